package app.model;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;

/**
 * Vehicle repository
 *
 */
public final class VehicleRepository {

    private static final VehicleRepository instance = new VehicleRepository();

    private final BehaviorSubject<List<Vehicle>>  vehiclesRelay = BehaviorSubject.create();

    private VehicleRepository() {

    }

    /**
     * Returns the singleton instance of the vehicle repository
     * @return the singleton instance of the vehicle repository
     */
    public static VehicleRepository getInstance() {

        return instance;
    }

    /**
     * Save vehicles to database
     *
     * @param vehicles The vehicles to save in the database
     */
    final void saveVehicles(List<Vehicle> vehicles) {

        // Conversion happens before the callback; the callback writes these copies while the relay
        // receives the original list.
        final List<VlgVehicle> vehiclesClone = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {
            vehiclesClone.add(new VlgVehicle(vehicle));
        }

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                realm.delete(VlgVehicle.class);
                realm.insertOrUpdate(vehiclesClone);
                // The relay emission and sensor refresh run inside the callback, after both writes
                // and before close().
                vehiclesRelay.onNext(vehicles);
                SdkCore.vehicleFilters.applyFilters();
            }
        });

        realm.close();
    }

    /**
     * Save vehicle model filters to database
     *
     * @param modelFilters The list to save in the database
     */
    final void saveModelFilters(List<VehicleModel3> modelFilters) {

        final List<VehicleModel> modelFiltersClone = new ArrayList<>();
        for (VehicleModel3 filter : modelFilters) {
            modelFiltersClone.add(new VehicleModel(filter));
        }

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                realm.delete(VehicleModel.class);
                realm.insertOrUpdate(modelFiltersClone);
            }
        });

        realm.close();
    }

    /**
     * Loads the saved model filters from the database.
     *
     * @return the list of saved model filters.
     */
    public static List<VehicleModel3> loadModelFilters() {

        // A null result is treated as no models, so this never returns null.
        List<VehicleModel> dbModels = DbQueries.getAll(VehicleModel.class);

        List<VehicleModel3> models = new ArrayList<>();

        if (dbModels != null) {

            for (VehicleModel dbModel : dbModels) {
                models.add(new VehicleModel3(dbModel));
            }
        }

        return models;
    }

    /**
     * Save vehicle option filters to database
     *
     * @param optionFilters The list to save in the database
     */
    final void saveOptionFilters(List<VehicleOption3> optionFilters) {

        final List<VehicleOption> optionFiltersClone = new ArrayList<>();
        for (VehicleOption3 filter : optionFilters) {
            optionFiltersClone.add(new VehicleOption(filter));
        }

        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                realm.delete(VehicleOption.class);
                realm.insertOrUpdate(optionFiltersClone);
            }
        });

        realm.close();
    }

    /**
     * Loads the saved option filters from the database.
     *
     * @return the list of saved option filters.
     */
    public static List<VehicleOption3> loadOptionFilters() {

        // A null result is treated as no options, so this never returns null.
        List<VehicleOption> dbOptions = DbQueries.getAll(VehicleOption.class);

        List<VehicleOption3> options = new ArrayList<>();

        if (dbOptions != null) {

            for (VehicleOption option : dbOptions) {
                options.add(new VehicleOption3(option));
            }
        }

        return options;
    }

    /**
     * Finds a vehicle in the database.
     *
     * @param plate the id of the vehicle.
     * @return the vehicle, null if not found.
     */
    public static Vehicle findVehicle(String plate) {

        // The plate argument is matched against the "id" field. No match returns null.
        VlgVehicle dbVehicle = DbQueries
            .findByString(VlgVehicle.class, "id", plate);

        Vehicle vehicle = null;

        if (dbVehicle != null) {
            vehicle = new Vehicle(dbVehicle);
        }

        return vehicle;
    }
}
