package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleFiltersTest {

    private final VehicleModel3 smallCity = model(1, EnergyType.ELECTRIC, 5);
    private final VehicleModel3 otherCity = model(2, EnergyType.ELECTRIC, 5);
    private final VehicleModel3 fuelCar = model(3, EnergyType.FUEL, 5);
    private final VehicleModel3 twoSeater = model(4, EnergyType.ELECTRIC, 2);
    private final VehicleOption3 childSeat = option(10);
    private final VehicleOption3 roofRack = option(11);

    @Before
    public void emptyDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        RealmConfiguration configuration = new RealmConfiguration.Builder().build();
        Realm.deleteRealm(configuration);
        Realm.setDefaultConfiguration(configuration);
        SdkPrefs.prefs = context.getSharedPreferences("melrivio_sdk_prefs", 0);
    }

    /** Each vehicle but A fails exactly one filter: model, option, energy type, energy level, seats. */
    @Test
    public void onlyVehiclesMatchingEveryFilterAreListed() {
        VehicleRepository repository = VehicleRepository.getInstance();
        repository.saveModelFilters(Arrays.asList(smallCity, otherCity, fuelCar, twoSeater));
        repository.saveOptionFilters(Arrays.asList(childSeat, roofRack));
        VehicleFilters filters = VehicleFilters.getInstance();
        filters.load();
        repository.saveVehicles(Arrays.asList(
                vehicle("A", smallCity, 80, childSeat),
                vehicle("B", otherCity, 80, childSeat),
                vehicle("C", smallCity, 80, roofRack),
                vehicle("D", fuelCar, 80, childSeat),
                vehicle("E", smallCity, 40, childSeat),
                vehicle("F", twoSeater, 80, childSeat)));
        assertEquals(6, filters.vehicles.size());

        filters.filters.modelsId = new ArrayList<>(Arrays.asList(1, 3, 4));
        filters.filters.optionsId = new ArrayList<>(Collections.singletonList(10));
        filters.filters.energyTypes = new ArrayList<>(Collections.singletonList(EnergyType.ELECTRIC));
        filters.filters.minEnergyLevel = 50;
        filters.filters.minSeats = 4;
        filters.applyFilters();

        assertEquals(1, filters.vehicles.size());
        assertEquals("A", filters.vehicles.get(0).vehicleId);
        assertEquals(Integer.valueOf(10), filters.vehicles.get(0).options.get(0).optionId);
    }

    private static VehicleModel3 model(int id, EnergyType energyType, int seats) {
        VehicleModel3 model = new VehicleModel3();
        model.modelId = id;
        model.name = "model " + id;
        model.energyType = energyType;
        model.seats = seats;
        return model;
    }

    private static VehicleOption3 option(int id) {
        VehicleOption3 option = new VehicleOption3();
        option.optionId = id;
        option.name = "option " + id;
        return option;
    }

    private static Vehicle vehicle(String id, VehicleModel3 model, int energyLevel, VehicleOption3 option) {
        Vehicle vehicle = new Vehicle();
        vehicle.vehicleId = id;
        vehicle.energyLevel = energyLevel;
        vehicle.model = model;
        vehicle.options = Arrays.asList(option);
        return vehicle;
    }
}
