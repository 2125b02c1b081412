/*
 * Callback for a list of Layer2 items. On HTTP 200 each item is wrapped in a Layer3, and the list
 * goes to SdkCore.vehicleStore.saveVehicles and then to the caller. On 204 an empty list is saved
 * and returned. Other statuses and transport failures report ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$31 implements Callback<List<Layer2>> {

    final RemoteApi remoteApi;

    final ResponseCallback callback;

    RemoteApi$31(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback= callback;
    }

            @Override
            public void onResponse(Call<List<Layer2>> call, Response<List<Layer2>> response) {
               if (response.code() == 200) {
                   final List<Layer3> layers = new ArrayList<>();
                    for (final Layer2 layer : response.body()
                             ) {
                        layers.add(new Layer3(layer));
                    }

                    // Storing before onSuccess means code triggered by the callback reads the
                    // layers just received.
                    SdkCore.vehicleStore.saveVehicles(layers);
                    callback.onSuccess(layers);

                } else if (response.code() == 204) {

                   final List<Layer3> layers = new ArrayList<>();
                    SdkCore.vehicleStore.saveVehicles(layers);
                    callback.onSuccess(layers);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<List<Layer2>> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
