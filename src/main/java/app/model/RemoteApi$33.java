/*
 * Callback that merges home-zone occupancy from the server into the locally stored parkings. On
 * HTTP 200 it loads all parkings, resets each one's occupiedSpots to zero, and copies
 * occupiedSpots and vehicleIds from the zone with the same id. Only when the merged list differs
 * from a fresh load are the parkings converted to VlgParking, written in a Realm transaction, and
 * the reloaded list pushed to vehicleStore.vehiclesSubject. The merged list goes to the caller
 * either way. 204, other statuses and transport failures all report ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$33 implements Callback<List<HomeZonesDetails>> {

     final RemoteApi remoteApi;

     final ResponseCallback callback;

    RemoteApi$33(RemoteApi remoteApi, ResponseCallback callback) {
        this.remoteApi=remoteApi;
        this.callback    = callback;

    }

            @Override
            public void onResponse(final Call<List<HomeZonesDetails>> call, final Response<List<HomeZonesDetails>> response) {
               if (response.code() == 200) {

                    final VehicleStore vehicleStore = SdkCore.vehicleStore;
                    final List<Parking> parkings = VehicleStore.loadAll();

                    for (final Parking parking : parkings) {
                        // The reset comes first, so a parking with no matching zone in the reply
                        // ends with 0 spots, though its vehicleIds keep their stored value. If two
                        // zones share an id, the later one in the reply wins.
                        parking.occupiedSpots = 0;
                        for (HomeZonesDetails homeZone : response.body()) {
                            if (homeZone.id.contentEquals(parking.id)) {
                                if (homeZone.id.contentEquals(parking.id)) {
                                    parking.occupiedSpots = homeZone.occupiedSpots;
                                    parking.vehicleIds = homeZone.vehicles;
                                }
                            }
                        }
                    }

                    // The second loadAll gives the stored state to compare against; when the two
                    // lists are equal, the write and the emission are both skipped.
                    if (!parkings.equals(VehicleStore.loadAll())) {
                        final List<VlgParking> parkingRecords = new ArrayList<>();
                        for (final Parking parking : parkings) {
                            parkingRecords.add(new VlgParking(parking));
                        }
                        // The Realm instance is closed right after the synchronous transaction,
                        // and the list emitted afterwards is read back after the commit.
                        final Realm realm = Realm.getDefaultInstance();

                        realm.executeTransaction(new VehicleStore$2(vehicleStore, parkingRecords));
                        realm.close();

                        vehicleStore.vehiclesSubject.onNext(VehicleStore.loadAll());
                    }

                    callback.onSuccess(parkings);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(final Call<List<HomeZonesDetails>> call, final Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
