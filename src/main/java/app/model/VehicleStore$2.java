package app.model;

import java.util.List;

import io.realm.Realm;

/**
 * Inserts or updates the given parkings without deleting the ones already stored.
 */
final class VehicleStore$2 implements Realm.Transaction {
	final VehicleStore store;
	final List rlmLayers;

	VehicleStore$2(VehicleStore store, List rlmLayers) {
		this.store = store;
		this.rlmLayers = rlmLayers;
	}

	@Override
	public final void execute(Realm realm) {
		List list = rlmLayers;
		realm.insertOrUpdate(list);
	}
}
