/*
 * Callback for a booking request that returns the new journey. On HTTP 200 the body is wrapped in
 * a Journey2, handed to SdkCore.pollingManager.updateJourney and then returned to the caller.
 * Failures default to ErrorCode.CODE_1210. Only a 422 reply has its error body parsed as a
 * BookingApiError, and the code VEHICLEBOOKINGREFUSEDFOREXCESSIVEUSE gives CODE_1211 instead.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$34 implements Callback<Journey> {
    final RemoteApi remoteApi;
    final ResponseCallback callback;

    public RemoteApi$34(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(final Call<Journey> call, final Response<Journey> response) {
                // The polling manager is updated before the caller is told, so the caller is
                // notified only after the journey has been handed over.
                if (response.code() == 200) {
                    // Save the journey
                    final Journey2 journey = new Journey2(response.body());
                    SdkCore.pollingManager.updateJourney(journey);
                    callback.onSuccess(journey);
                } else {
                    final ErrorCode defaultError = ErrorCode.CODE_1210;
                    // Every other path reports the default CODE_1210 exactly once. This covers an
                    // unreadable 422 body, any other 422 error code and all statuses other than
                    // 422.
                    if (response.code() == 422) {
                        // Try to get more accurate error code.
                        final BookingApiError bookingApiError
                                = RemoteApi.convertErrorBody(remoteApi, response.errorBody(), BookingApiError.class);
                        if (bookingApiError != null) {
                            switch (bookingApiError.errorCode) {
                                case VEHICLEBOOKINGREFUSEDFOREXCESSIVEUSE:
                                    callback.onFailure(ErrorCode.CODE_1211);
                                    break;
                                default:
                                    callback.onFailure(defaultError);
                            }
                        } else {
                            callback.onFailure(defaultError);
                        }
                    } else {
                        callback.onFailure(defaultError);
                    }

                }
            }

            @Override
            public void onFailure(final Call<Journey> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_1210);
            }

}
