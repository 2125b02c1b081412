/*
 * Retrofit callback for a request with no response body. HTTP 200 reports success with a null
 * result; any other status, or a transport failure, reports ErrorCode.CODE_9999.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoteApi$14 implements Callback<Void> {

    final RemoteApi remoteApi;

    final ResponseCallback callback;

    public RemoteApi$14(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback=callback;
    }


            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
               // Other 2xx codes such as 201 or 204 are treated as failures here.
               if (response.code() == 200) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
