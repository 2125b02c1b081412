package app.model;

/**
 * Cleans the vehicle repository
 */
public final class VehicleRepositoryCleanup implements bcx.a {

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
    public final void a(bcx realm) {

        // Logs before the call, inside the same callback.
        bov.b("cleanup vehicles from the database");
        realm.b(StoredVehicle.class);
    }
}
