package app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VehicleStore {
	private static final VehicleStore INSTANCE = new VehicleStore();
	public final StateSubject<List<Parking>> vehiclesSubject = StateSubject.create();

	private VehicleStore() {
	}

	public static VehicleStore getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns null when no stored parking has this id.
	 */
	public static Parking findById(String paramString) {
		StoredParking parking = DbQueries.findByString(StoredParking.class, "id", paramString);
		if (parking == null)
			return null;
		return new Parking(parking);
	}

	/**
	 * Never returns null. A null query result gives an empty list.
	 */
	public static List<Parking> loadAll() {
		List localList = (List) DbQueries.getAll(StoredParking.class);
		ArrayList localArrayList = new ArrayList();
		if (localList != null) {
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext())
				localArrayList.add(new Parking((StoredParking) localIterator.next()));
		}
		return localArrayList;
	}

	/**
	 * Matches parkings whose vehicleIds list holds the given value.
	 */
	public static boolean exists(String paramString) {
		Database localRealm = Database.open();
		StoredParking parking = (StoredParking) localRealm.where(StoredParking.class).equalToValue("vehicleIds.value", paramString).findFirst();
		localRealm.close();
		return parking != null;
	}

	/**
	 * Replaces all stored layers with the given ones, then emits loadAll(), which holds the stored
	 * parkings. An empty list leaves no layers stored.
	 */
	public final void saveVehicles(List<Layer3> layerList) {
		final List localList = new ArrayList();
		Iterator localIterator = layerList.iterator();
		while (localIterator.hasNext()) {
			Layer3 layer = (Layer3) localIterator.next();
			localList.add(new RlmLayer(layer));
		}
		Database localRealm = Database.open();
		// Delete and insert run in one transaction, so a failure leaves neither applied on its
		// own.
		localRealm.runTransaction(new Database.Transaction() {
			@Override
			public final void execute(Database realm) {
				realm.deleteAll(RlmLayer.class);
				realm.insertAll(localList);
			}
		});
		localRealm.close();
		vehiclesSubject.emit(loadAll());
	}
}
