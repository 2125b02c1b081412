/*
 * Callback for the vehicle option filter list. A 200 reply wraps each VehicleOption2 in a
 * VehicleOption3, saves the list with SdkCore.realmStore.saveOptionFilters and returns it; a 204
 * reply saves and returns an empty list. Anything else, including a transport failure, reports
 * ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$17 implements Callback<List<VehicleOption2>> {

    final RemoteApi remoteApi;

    final ResponseCallback callback;

    RemoteApi$17(RemoteApi remoteApi,  ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback    = callback;

    }

            @Override
            public void onResponse(Call<List<VehicleOption2>> call, Response<List<VehicleOption2>> response) {
               if (response.code() == 200) {
                    final List<VehicleOption3> vehicleOptions = new ArrayList<>();
                    for (final VehicleOption2 vehicleOption : response.body()
                             ) {
                        vehicleOptions.add(new VehicleOption3(vehicleOption));
                    }

                    SdkCore.realmStore.saveOptionFilters(vehicleOptions);
                    callback.onSuccess(vehicleOptions);

               } else if (response.code() == 204) {

                    // A 204 response has no body to loop over, so an empty list is built and still
                    // passed to both the store and the caller.
                    final List<VehicleOption3> vehicleOptions = new ArrayList<>();

                    SdkCore.realmStore.saveOptionFilters(vehicleOptions);
                    callback.onSuccess(vehicleOptions);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<List<VehicleOption2>> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }
}
