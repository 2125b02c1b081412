/*
 * Callback for a single located vehicle. HTTP 200 wraps the body in a Vehicle and returns it, and
 * 204 returns null. Any other status, or a transport failure, reports ErrorCode.CODE_9999. Unlike
 * the list callbacks, it saves nothing to a store.
 */
package app.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 final class RemoteApi$9 implements Callback<LocatedVehicle> {


    final RemoteApi remoteApi;
   final ResponseCallback callback;

    RemoteApi$9(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback= callback;

    }

            @Override
            public void onResponse(Call<LocatedVehicle> call, Response<LocatedVehicle> response) {
               if (response.code() == 200) {
                   final Vehicle vehicle = new Vehicle(response.body());

                    // Notify caller
                    callback.onSuccess(vehicle);

               } else if (response.code() == 204) {
                    // Callers must handle a null success result, which stands for the 204
                    // no-content case.
                    callback.onSuccess(null);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<LocatedVehicle> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }
}
