/*
 * Callback for a request typed as returning a Journey, but the body is never read. HTTP 200
 * reports success with null; any other status, and any transport failure, reports
 * ErrorCode.CODE_1230.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$2 implements Callback<Journey> {

    final RemoteApi remoteApi;

    final ResponseCallback callback;

    public RemoteApi$2(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback= callback;
    }


            @Override
            public void onResponse(Call<Journey> call, Response<Journey> response) {
               if (response.code() == 200) {
                    // Callers get null here, not the journey that was returned.
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(ErrorCode.CODE_1230);
                }
            }

            @Override
            public void onFailure(Call<Journey> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_1230);
            }

}
