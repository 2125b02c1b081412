package app.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * VehicleFilters manager class.
 */
public final class VehicleFilters {

    /** The single instance of the VehicleFilters. */
    private static final VehicleFilters instance = new VehicleFilters();

    /** The minimum number of seats among the vehicle models. */
    private int minSeats = 0;

    /** The vehicle filters. */
    public Filter filters;

    /** The vehicles relay. */
    private final bcb<List<Vehicle>>  vehiclesRelay = bcb.d();

    /** The vehicle count relay. */
    public final bcb<Integer> vehicleCount = bcb.d();

    /** The active filters count relay. */
    private final bcb<Integer>  activeFilterCount = bcb.d();

    /** The active vehicles. */
    public List<Vehicle> vehicles = new ArrayList<>();

    /**
     * Returns the unique instance of this class.
     *
     * @return the instance
     */
    public static VehicleFilters getInstance() {
        return instance;
    }

    /**
     * Constructor.
     */
    private VehicleFilters() {
    }

    /**
     * Computes the minimum number of seats and initializes filters with saved values in the preferences.
     */
    public final void load() {

        // Computes the minimum over all stored models, e.g. seats 2, 5 and 4 give 2. With no
        // models minSeats stays Integer.MAX_VALUE, so the seat filter in applyFilters never
        // applies. A null seats value throws on unboxing.
        int seats = Integer.MAX_VALUE;
        for (VehicleModel3 model : VehicleRepository.loadModelFilters()) {
            seats = seats > model.seats.intValue() ? model.seats.intValue() : seats;
        }
        minSeats = seats;

        Filter defaultFilters = new Filter();
        // The saved value is the JSON written by applyFilters; a missing or empty value falls back
        // to a default Filter.
        String filtersStr = SdkPrefs.prefs.getString("active_filters", "");
        if (!TextUtils.isEmpty(filtersStr)) {
            filters = (new Gson()).fromJson(filtersStr, Filter.class);
        } else {
            filters = defaultFilters;
        }
    }

    /**
     * Set the current model filters, using the active models of the filter
     *
     * @param activeModels The models to be active
     */
    public final void setModelFilters(VehicleModel3... activeModels) {

        // filters is null until load() runs, so call load() first. The list is replaced rather
        // than merged, and calling with no arguments clears it.
        filters.modelsId.clear();
        for (VehicleModel3 model : activeModels) {
            filters.modelsId.add(model.modelId);
        }
        applyFilters();
    }

    /**
     * Set the current option filters, using the active options of the filters
     *
     * @param activeOptions The options to be active
     */
    public final void setOptionFilters(VehicleOption3... activeOptions) {

        filters.optionsId.clear();
        for (VehicleOption3 option : activeOptions) {
            filters.optionsId.add(option.optionId);
        }
        applyFilters();
    }

    /**
     * Set the current energy type filters
     *
     * @param activeEnergyTypes The energy types to be active
     */
    public final void setEnergyTypes(EnergyType... activeEnergyTypes) {

        filters.energyTypes.clear();
        for (EnergyType type : activeEnergyTypes) {
            filters.energyTypes.add(type);
        }
        applyFilters();
    }

    /**
     * Applies current filters to the stored vehicles and saves the filters in the preferences.
     */
    public final void applyFilters() {
        // Counts each selected value, not each category. For example, two models and one option
        // give 3.
        Integer filterCount = 0;

        bcx realm = bcx.k();
        bdj query = realm.a(StoredVehicle.class);

        if (!filters.modelsId.isEmpty()) {
            Integer[] ids = new Integer[filters.modelsId.size()];
            for (int i = 0; i < filters.modelsId.size(); i++) {
                ids[i] = filters.modelsId.get(i);
                filterCount += 1;
            }
            query = query.a("model.id", ids);
        }

        if (!filters.optionsId.isEmpty()) {
            for (Integer optionId : filters.optionsId) {
                // One query call per option id, each counted separately.
                query = query.a("options.id", optionId);
                filterCount += 1;
            }
        }

        if (!filters.energyTypes.isEmpty()) {
            String[] ids = new String[filters.energyTypes.size()];
            for (int i = 0; i < filters.energyTypes.size(); i++) {
                ids[i] = filters.energyTypes.get(i).getValue();
                filterCount += 1;
            }
            query = query.a("model.energyType", ids);
        }

        // A minimum of 0 means no energy filter. The value must be non-null, since it is unboxed
        // here.
        if (filters.minEnergyLevel > 0) {
            query = query.a("energyLevel", filters.minEnergyLevel.intValue());
            filterCount += 1;
        }

        // A seat minimum at or below the smallest model's seats is not applied or counted. For
        // example, with a smallest model of 2 seats, a filter of 2 counts as none, while 4
        // applies.
        if (filters.minSeats > minSeats) {
            query = query.a("model.seats", filters.minSeats.intValue());
            filterCount += 1;
        }

        List results = query.b();
        List<Vehicle> filteredVehicles = new ArrayList<>();
        // Each result is copied into a Vehicle before the handle is closed below; only these
        // copies are emitted and kept.
        for (StoredVehicle storedVehicle : (List<StoredVehicle>) results) {
            Vehicle vehicle = new Vehicle(storedVehicle);
            filteredVehicles.add(vehicle);
        }
        realm.close();

        // Emissions happen before the save, and the vehicles field is assigned last.
        activeFilterCount.a_(filterCount);
        vehiclesRelay.a_(filteredVehicles);
        vehicleCount.a_(filteredVehicles.size());

        // apply() writes in the background, and the filters are saved even when no vehicle
        // matches.
        SdkPrefs.prefs
            .edit()
            .putString("active_filters", (new Gson()).toJson(filters))
            .apply();

        vehicles = filteredVehicles;
    }

    /**
     * Subscribes to vehicles emissions.
     *
     * @param observer the observer
     * @return the disposable
     */
    public final axt subscribeVehicles(aya<List<Vehicle>> observer) {
        return vehiclesRelay
            .a(axp.a())
            .b()
            .a(observer);
    }

    /**
     * Subscribes to filter count emissions.
     *
     * @param observer the observer
     * @return the disposable
     */
    public final axt subscribeActiveFilterCount(aya<Integer> observer) {
        return activeFilterCount
            .a(axp.a())
            .b()
            .a(observer);
    }
}
