package app.model;

import java.util.List;

/**
 * Inserts the given layers without deleting the ones already stored.
 */
final class VehicleStore$2 implements Database.Transaction {
	final VehicleStore store;
	final List rlmLayers;

	VehicleStore$2(VehicleStore store, List rlmLayers) {
		this.store = store;
		this.rlmLayers = rlmLayers;
	}

	@Override
	public final void execute(Database realm) {
		List localList = rlmLayers;
		realm.insertAll(localList);
	}
}
