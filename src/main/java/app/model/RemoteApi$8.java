/*
 * Callback that refreshes the current journey. On HTTP 200 the ExtendedJourney body is wrapped in
 * a Journey2; on 204 an empty Journey2 is used instead. In both cases it goes to
 * SdkCore.pollingManager.updateJourney before being returned to the caller. Other statuses and
 * transport failures report ErrorCode.CODE_9999.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 final class RemoteApi$8 implements Callback<ExtendedJourney> {


    final RemoteApi remoteApi;

    final ResponseCallback callback;

    RemoteApi$8(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(final Call<ExtendedJourney> call, final Response<ExtendedJourney> response) {
               if (response.code() == 200) {
                    // Save the journey
                    final Journey2 journey = new Journey2(response.body());
                    SdkCore.pollingManager.updateJourney(journey);
                    callback.onSuccess(journey);
                } else if (response.code() == 204) {
                    // Save an empty journey
                    final Journey2 journey = new Journey2();
                    // So on 204 callers get an empty journey object, not null.
                    SdkCore.pollingManager.updateJourney(journey);
                    callback.onSuccess(journey);
                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(final Call<ExtendedJourney> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
