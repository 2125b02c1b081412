/*
 * Reads parking records from Realm and replaces the stored layer records, publishing the parking
 * list through a BehaviorSubject. findById, loadAll and exists wrap or test VlgParking rows, while
 * saveVehicles writes RlmLayer rows and then emits loadAll.
 */
package app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;

public final class VehicleStore {
	private static final VehicleStore INSTANCE = new VehicleStore();
	public final BehaviorSubject<List<Parking>> vehiclesSubject = BehaviorSubject.create();

	private VehicleStore() {
	}

	public static VehicleStore getInstance() {
		return INSTANCE;
	}

	public static Parking findById(String paramString) {
		VlgParking parking = DbQueries.findByString(VlgParking.class, "id", paramString);
		if (parking == null)
			return null;
		return new Parking(parking);
	}

	public static List<Parking> loadAll() {
		List localList = (List) DbQueries.getAll(VlgParking.class);
		ArrayList localArrayList = new ArrayList();
		if (localList != null) {
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext())
				localArrayList.add(new Parking((VlgParking) localIterator.next()));
		}
		return localArrayList;
	}

	public static boolean exists(String paramString) {
		Realm localRealm = Realm.getDefaultInstance();
		// Matches a parking whose vehicleIds list holds an entry whose value equals the given id.
		VlgParking parking = (VlgParking) localRealm.where(VlgParking.class).equalTo("vehicleIds.value", paramString).findFirst();
		localRealm.close();
		return parking != null;
	}

	public final void saveVehicles(List<Layer3> layerList) {
		final List localList = new ArrayList();
		Iterator localIterator = layerList.iterator();
		while (localIterator.hasNext()) {
			Layer3 layer = (Layer3) localIterator.next();
			localList.add(new RlmLayer(layer));
		}
		Realm localRealm = Realm.getDefaultInstance();
		localRealm.executeTransaction(new Realm.Transaction() {
			@Override
			public final void execute(Realm realm) {
				// Deleting all layers and inserting the new ones in one transaction leaves exactly
				// the given layers stored; an empty list clears them.
				realm.delete(RlmLayer.class);
				realm.insertOrUpdate(localList);
			}
		});
		localRealm.close();
		// The emitted list is read after the transaction is committed and the Realm is closed.
		vehiclesSubject.onNext(loadAll());
	}
}
