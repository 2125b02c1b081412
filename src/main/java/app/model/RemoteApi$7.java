/*
 * Callback for a request typed as returning TripDetails, whose body is not passed on. HTTP 200
 * reports success with a null result; any other status, or a transport failure, reports
 * ErrorCode.CODE_1270.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$7 implements Callback<TripDetails> {

    final RemoteApi remoteApi;
    final ResponseCallback callback;

    public RemoteApi$7(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(final Call<TripDetails> call, final Response<TripDetails> response) {
               // A 204 or any other 2xx reply is treated as a failure.
               if (response.code() == 200) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(ErrorCode.CODE_1270);
                }
            }

            @Override
            public void onFailure(final Call<TripDetails> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_1270);
            }

}
