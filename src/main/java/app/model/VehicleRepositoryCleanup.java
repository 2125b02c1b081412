package app.model;

import io.realm.Realm;

/**
 * Cleans the vehicle repository
 */
public final class VehicleRepositoryCleanup implements Realm.Transaction {

    /**
     * The repository instance to be updated
     */
    final VehicleRepository repository;

    /**
     * Creates a new repository cleaner
     *
     * @param instance The vehicle repository
     */
    public VehicleRepositoryCleanup(VehicleRepository instance) {
        repository = instance;
    }

    /**
     * Makes only the class-level call that saveVehicles makes first, with no list write or relay
     * emission afterwards.
     */
    @Override
    public final void execute(Realm realm) {

        // Logs before the call, inside the same callback.
        Logger.debug("cleanup vehicles from the database");
        realm.delete(VlgVehicle.class);
    }
}
