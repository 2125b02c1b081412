package com.melrivio.carshare.filters;

import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import app.model.EnergyType;
import app.model.SdkCore;
import app.model.Vehicle;
import app.model.VehicleModel3;
import app.model.VehicleOption3;
import backend.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter screen, opened from the map's filter tool, against the vehicles of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private Server server;
    private FiltersActivity filters;

    @Before
    public void openFromTheMap() throws Exception {
        server = AppTestSupport.startBackendAndApp();
        MainActivity map = AppTestSupport.openMap();
        waitUntil(() -> vehicles().size() >= 3);
        map.findViewById(R.id.filter).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), next.getComponent().getClassName());
        filters = Robolectric.buildActivity(FiltersActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private static List<String> vehicles() {
        List<String> ids = new ArrayList<>();
        for (Vehicle vehicle : SdkCore.vehicleFilters.vehicles) ids.add(vehicle.vehicleId);
        return ids;
    }

    /** Taps the tile whose entry (model, option or energy type) shows the given name. */
    private void tap(int grid, String name) {
        GridView view = filters.findViewById(grid);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object key = ((AbstractMap.SimpleEntry<?, ?>) view.getAdapter().getItem(i)).getKey();
            String text = key instanceof VehicleModel3 ? ((VehicleModel3) key).name
                    : key instanceof VehicleOption3 ? ((VehicleOption3) key).name : ((EnergyType) key).getValue();
            if (text.equals(name)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, view.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private void releaseEnergyLevelAt(int level) {
        FilterEnergyLevelFragment panel = (FilterEnergyLevelFragment) filters.getSupportFragmentManager().findFragmentByTag("energyLevel");
        SeekBar seekBar = filters.findViewById(R.id.energy_level_seekbar);
        seekBar.setProgress(level);
        panel.onStopTrackingTouch(seekBar);
    }

    /**
     * Each filter narrows the map's vehicles and Apply keeps them; reopened, Close puts back the
     * filters the screen opened with, and Reset clears every panel (Close then keeps them cleared).
     */
    @Test
    public void filtersTheMapsVehicles() {
        List<String> all = vehicles();
        assertTrue(all.contains("v-2") && all.contains("v-3"));
        // Every model has 5 seats: nothing to choose, so that panel is not shown.
        assertEquals(View.GONE, filters.getSupportFragmentManager().findFragmentByTag("numberOfSeats").getView().getVisibility());

        tap(R.id.models_grid_view, "Zoe");
        assertTrue(!vehicles().contains("v-3") && vehicles().contains("v-2"));
        tap(R.id.energy_type_grid_view, "electric");
        tap(R.id.options_grid_view, "GPS");
        releaseEnergyLevelAt(50);
        assertEquals(0, vehicles().size());
        releaseEnergyLevelAt(40);
        assertEquals(1, vehicles().size());
        assertEquals("v-2", vehicles().get(0));
        filters.findViewById(R.id.filter_apply_btn).performClick();
        assertTrue(filters.isFinishing());
        assertEquals("v-2", vehicles().get(0));

        filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        releaseEnergyLevelAt(90);
        assertEquals(0, vehicles().size());
        filters.findViewById(R.id.filter_close_btn).performClick();
        assertEquals("v-2", vehicles().get(0));
        assertEquals(40, SdkCore.vehicleFilters.filters.minEnergyLevel.intValue());

        filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        filters.findViewById(R.id.filter_reset_btn).performClick();
        filters.findViewById(R.id.filter_close_btn).performClick();
        assertEquals(all, vehicles());
        assertTrue(SdkCore.vehicleFilters.filters.modelsId.isEmpty() && SdkCore.vehicleFilters.filters.optionsId.isEmpty());
        assertEquals(0, SdkCore.vehicleFilters.filters.minEnergyLevel.intValue());
    }
}
