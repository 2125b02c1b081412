/*
 * Callback for a journey action typed as returning an ExtendedJourney whose body is not used. HTTP
 * 200 reports success with null. Other statuses start from ErrorCode.CODE_1250. A 403 reply has
 * its error body parsed as a JourneyApiError, and DOORSORWINDOWSNOTCLOSED narrows the result to
 * CODE_1251. Transport failures report CODE_1250.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$4 implements Callback<ExtendedJourney> {


    final RemoteApi remoteApi;
    final ResponseCallback callback;

    public RemoteApi$4(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(final Call<ExtendedJourney> call, final Response<ExtendedJourney> response) {
               if (response.code() == 200) {
                    callback.onSuccess(null);
                } else {
                    ErrorCode errorCode = ErrorCode.CODE_1250;
                    if (response.code() == 403) {
                        // Try to get more accurate error code.
                        final JourneyApiError journeyApiError
                                = RemoteApi.convertErrorBody(remoteApi, response.errorBody(), JourneyApiError.class);

                        // A null result from convertErrorBody, or any other JourneyApiError code,
                        // leaves the generic CODE_1250 in place.
                        if (journeyApiError != null) {
                            switch (journeyApiError.code) {
                                case DOORSORWINDOWSNOTCLOSED:
                                    errorCode = ErrorCode.CODE_1251;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onFailure(final Call<ExtendedJourney> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_1250);
            }

}
