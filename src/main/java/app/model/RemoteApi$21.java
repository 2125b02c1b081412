/*
 * Callback for a create request whose body is typed as Object and ignored. Only HTTP 201 yields
 * onSuccess(null); every other status, or a transport failure, yields ErrorCode.CODE_9999.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$21 implements Callback<Object> {

    final RemoteApi remoteApi;

    final ResponseCallback callback;

    public RemoteApi$21(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback    = callback;
    }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
               // Even a 200 reply falls into the failure branch.
               if (response.code() == 201) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
