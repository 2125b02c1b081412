package app.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;
import io.realm.RealmQuery;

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
    private final BehaviorSubject<List<Vehicle>>  vehiclesRelay = BehaviorSubject.create();

    /** The vehicle count relay. */
    public final BehaviorSubject<Integer> vehicleCount = BehaviorSubject.create();

    /** The active filters count relay. */
    private final BehaviorSubject<Integer>  activeFilterCount = BehaviorSubject.create();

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

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<VlgVehicle> query = realm.where(VlgVehicle.class);

        if (!filters.modelsId.isEmpty()) {
            Integer[] ids = new Integer[filters.modelsId.size()];
            for (int i = 0; i < filters.modelsId.size(); i++) {
                ids[i] = filters.modelsId.get(i);
                filterCount += 1;
            }
            query = query.in("model.id", ids);
        }

        if (!filters.optionsId.isEmpty()) {
            for (Integer optionId : filters.optionsId) {
                // One query call per option id, each counted separately.
                query = query.equalTo("optionIds.id", optionId);
                filterCount += 1;
            }
        }

        if (!filters.energyTypes.isEmpty()) {
            String[] ids = new String[filters.energyTypes.size()];
            for (int i = 0; i < filters.energyTypes.size(); i++) {
                ids[i] = filters.energyTypes.get(i).getValue();
                filterCount += 1;
            }
            query = query.in("model.energyType", ids);
        }

        // A minimum of 0 means no energy filter. The value must be non-null, since it is unboxed
        // here.
        if (filters.minEnergyLevel > 0) {
            query = query.greaterThanOrEqualTo("energyLevel", filters.minEnergyLevel.intValue());
            filterCount += 1;
        }

        // A seat minimum at or below the smallest model's seats is not applied or counted. For
        // example, with a smallest model of 2 seats, a filter of 2 counts as none, while 4
        // applies.
        if (filters.minSeats > minSeats) {
            query = query.greaterThanOrEqualTo("model.seats", filters.minSeats.intValue());
            filterCount += 1;
        }

        List results = query.findAll();
        List<Vehicle> filteredVehicles = new ArrayList<>();
        // Each result is copied into a Vehicle before the handle is closed below; only these
        // copies are emitted and kept.
        for (VlgVehicle storedVehicle : (List<VlgVehicle>) results) {
            Vehicle vehicle = new Vehicle(storedVehicle);
            filteredVehicles.add(vehicle);
        }
        realm.close();

        // Emissions happen before the save, and the vehicles field is assigned last.
        activeFilterCount.onNext(filterCount);
        vehiclesRelay.onNext(filteredVehicles);
        vehicleCount.onNext(filteredVehicles.size());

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
    public final Disposable subscribeVehicles(Consumer<List<Vehicle>> observer) {
        return vehiclesRelay
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe(observer);
    }

    /**
     * Subscribes to filter count emissions.
     *
     * @param observer the observer
     * @return the disposable
     */
    public final Disposable subscribeActiveFilterCount(Consumer<Integer> observer) {
        return activeFilterCount
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe(observer);
    }
}
