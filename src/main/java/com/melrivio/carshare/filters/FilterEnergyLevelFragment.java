/*
 * Filter section with a seek bar for the minimum energy level of vehicles. On creation, the bar's
 * maximum is set to the largest model autonomy when the remote config asks for autonomy, or to 100
 * otherwise. The stored minimum is restored and five scale labels are spread evenly from 0 to that
 * maximum. The shared vehicle filters are updated only when the user releases the bar or when
 * execute resets it to 0.
 */
package com.melrivio.carshare.filters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import java.util.List;

import app.model.ActionCallback;
import app.model.RemoteConfigDownloader;
import app.model.VehicleFilters;
import app.model.VehicleModel3;
import app.model.SdkCore;

public class FilterEnergyLevelFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ActionCallback {

    @BindView(R.id.energy_level_seekbar)
    SeekBar energyLevelSeekBar;
    @BindViews({R.id.energy_level_val_1_5, R.id.energy_level_val_2_5, R.id.energy_level_val_3_5, R.id.energy_level_val_4_5, R.id.energy_level_val_5_5})
    List<TextView> scaleValues;

    /**
     * Stays 0 when autonomy is used and no model has an autonomy value, and that hides the whole
     * section below.
     */
    private Integer maxLevel = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter_energy_level_fragment, container, false);
        ButterKnife.bind(this, view);

        if (RemoteConfigDownloader.config.filters.useAutonomy) {
            List<VehicleModel3> vehicleModel3s = SdkCore.realmStore.loadModelFilters();
            for (VehicleModel3 autonomy : vehicleModel3s) {
                if (autonomy.autonomy != null)
                    maxLevel = Math.max(autonomy.autonomy, maxLevel);
            }
        } else {
            maxLevel = 100;
        }
        if (maxLevel == 0) view.setVisibility(View.GONE);
        energyLevelSeekBar.setMax(maxLevel);
        energyLevelSeekBar.setOnSeekBarChangeListener(this);
        // SeekBar clamps progress to the range 0 to maxLevel, so a stored minimum above a smaller
        // maximum is shown at the end of the bar.
        energyLevelSeekBar.setProgress(SdkCore.vehicleFilters.filters.minEnergyLevel.intValue());
        for (int i = 0; i < scaleValues.size(); i++) {
            final TextView scaleValue = scaleValues.get(i);
            // Multiplying before dividing keeps the labels even. With maxLevel 350 and five
            // labels, i from 0 to 4 gives 0, 87, 175, 262 and 350, because integer division rounds
            // down.
            final int value = maxLevel * i / (scaleValues.size() - 1);
            scaleValue.setText(String.valueOf(value));
        }
        return view;
    }

    @Override
    public final void execute() {
        // Applies at once, because calling setProgress in code does not fire the stop-tracking
        // callback that normally applies the filter.
        energyLevelSeekBar.setProgress(0);
        applyEnergyLevel();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The filter is applied only on release, so it is not run again for every intermediate value
     * while the user drags.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applyEnergyLevel();
    }

    /**
     * Copies the bar's current position into the shared filter state and runs the filtering again.
     */
    private void applyEnergyLevel() {
        VehicleFilters filterManager = SdkCore.vehicleFilters;
        int progress = energyLevelSeekBar.getProgress();
        filterManager.filters.minEnergyLevel = progress;
        filterManager.applyFilters();
    }
}
