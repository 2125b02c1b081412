/*
 * Callback that fetches vehicle model filters. A 200 reply is turned item by item into
 * VehicleModel3 objects, saved with SdkCore.realmStore.saveModelFilters and passed to the caller.
 * A 204 reply has no body, so it saves and returns an empty list. Other statuses and transport
 * failures report ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$16 implements Callback<List<VehicleModel2>> {

    final RemoteApi remoteApi;
    final ResponseCallback callback;

    RemoteApi$16(RemoteApi remoteApi,  ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback    = callback;
    }

            @Override
            public void onResponse(Call<List<VehicleModel2>> call, Response<List<VehicleModel2>> response) {
               if (response.code() == 200) {
                    final List<VehicleModel3> vehicleModels = new ArrayList<>();
                    for (final VehicleModel2 vehicleModel : response.body()
                             ) {
                        vehicleModels.add(new VehicleModel3(vehicleModel));
                    }

                    // Saving comes before onSuccess, so listeners that read the stored filters
                    // during the callback see this list.
                    SdkCore.realmStore.saveModelFilters(vehicleModels);
                    callback.onSuccess(vehicleModels);

                } else if (response.code() == 204) {

                    final List<VehicleModel3> vehicleModels = new ArrayList<>();
                    SdkCore.realmStore.saveModelFilters(vehicleModels);
                    callback.onSuccess(vehicleModels);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<List<VehicleModel2>> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
