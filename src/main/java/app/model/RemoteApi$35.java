/*
 * Callback that, on HTTP 200, replaces the journey held by SdkCore.pollingManager with an empty
 * Journey2 and then reports success with null. Any other status, or a transport failure, reports
 * ErrorCode.CODE_1220.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$35 implements Callback<Void> {
        final RemoteApi remoteApi;
    final ResponseCallback callback;

    public RemoteApi$35(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
               if (response.code() == 200) {
                    // Clear the saved journey
                    SdkCore.pollingManager.updateJourney(new Journey2());
                    // The empty journey is handed over before this callback fires.
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(ErrorCode.CODE_1220);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_1220);
            }

}
