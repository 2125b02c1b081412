/*
 * Callback for a journey action whose body is ignored, with a finer error mapping for HTTP 403. A
 * 200 reply reports success with null. On any other status the result starts as
 * ErrorCode.CODE_1240. Only for 403 is the error body parsed as a JourneyApiError, and its code
 * can narrow the result to one of CODE_1241 to CODE_1244. A transport failure always reports
 * CODE_1240.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$3 implements Callback<Void> {

    final RemoteApi remoteApi;
    final ResponseCallback callback;

    public RemoteApi$3(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
               if (response.code() == 200) {
                    callback.onSuccess(null);
                } else {
                    ErrorCode errorCode = ErrorCode.CODE_1240;
                    // Only a 403 body is read. A 403 with VEHICLENOTINZONE gives CODE_1241, while
                    // a 404 or 500 stays at CODE_1240 without any parsing.
                    if (response.code() == 403) {
                        // Try to get more accurate error code.
                        final JourneyApiError journeyApiError
                                = RemoteApi.convertErrorBody(remoteApi, response.errorBody(), JourneyApiError.class);

                        // convertErrorBody returns null when the body cannot be read or converted;
                        // in that case the generic CODE_1240 is kept.
                        if (journeyApiError != null) {
                            switch (journeyApiError.code) {
                                case VEHICLENOTINZONE:
                                    errorCode = ErrorCode.CODE_1241;
                                    break;
                                case CARDMISSING:
                                    errorCode = ErrorCode.CODE_1242;
                                    break;
                                case KEYMISSING:
                                    errorCode = ErrorCode.CODE_1243;
                                    break;
                                case DOORSORWINDOWSNOTCLOSED:
                                    errorCode = ErrorCode.CODE_1244;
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
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_1240);
            }

}
