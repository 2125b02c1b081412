/*
 * Retrofit callback that handles a list of LocatedVehicle results. A 200 reply is converted one by
 * one into Vehicle objects, saved through SdkCore.realmStore.saveVehicles and then handed to the
 * callback. A 204 reply saves and returns an empty list instead. Every other status, and any
 * network or parsing failure that Retrofit reports, ends in ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$12 implements Callback<List<LocatedVehicle>> {

    final RemoteApi remoteApi;
  final   ResponseCallback callback;

  RemoteApi$12(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi = remoteApi;
        this.callback    = callback;
    }

            @Override
            public void onResponse(Call<List<LocatedVehicle>> call, Response<List<LocatedVehicle>> response) {
               if (response.code() == 200) {
                    final List<Vehicle> vehicles = new ArrayList<>();
                    for (final LocatedVehicle vehicle: response.body()
                             ) {
                        vehicles.add(new Vehicle(vehicle));
                    }

                    // The store is written before onSuccess runs, so code reacting to the callback
                    // already finds the new list saved.
                    SdkCore.realmStore.saveVehicles(vehicles);
                    callback.onSuccess(vehicles);

               } else if (response.code() == 204) {

                    final List<Vehicle> vehicles = new ArrayList<>();
                    SdkCore.realmStore.saveVehicles(vehicles);
                    callback.onSuccess(vehicles);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<List<LocatedVehicle>> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
