/*
 * Callback for an identity-card verification upload that passes the parsed IDVerificationModel
 * straight to the caller on HTTP 200. Failed statuses map one to one: 422 to CODE_8001, 500 to
 * CODE_8002, 1001 to CODE_8003 and 1002 to CODE_8004. Every other status, and any transport
 * failure, gives CODE_9999. It uses the same table as the anonymous callback in
 * RemoteApi.uploadIdCard.
 */
package app.model;

import com.melrivio.carshare.sdk.model.swg.IDVerificationModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$25 implements Callback<IDVerificationModel> {

     final RemoteApi remoteApi;
    final ResponseCallback callback;
    public RemoteApi$25(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(Call<IDVerificationModel> call, Response<IDVerificationModel> response) {
                if (response.code() == 200) {
                    callback.onSuccess(response.body());
                } else {
                    switch (response.code()) {
                        case 422:
                            callback.onFailure(ErrorCode.CODE_8001);
                            break;
                        case 500:
                            callback.onFailure(ErrorCode.CODE_8002);
                            break;
                        // 1001 and 1002 lie outside the standard HTTP range; they are matched
                        // against response.code() exactly as the server sends them.
                        case 1001:
                            callback.onFailure(ErrorCode.CODE_8003);
                            break;
                        case 1002:
                            callback.onFailure(ErrorCode.CODE_8004);
                            break;
                        default:
                            callback.onFailure(ErrorCode.CODE_9999);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<IDVerificationModel> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
