/*
 * Turns the range of seat counts among the stored vehicle models into a seek bar that sets the
 * minimum number of seats in the shared filter. onCreateView scans the models for the smallest and
 * largest count, maps the bar's zero-based progress onto that range and restores the stored
 * minimum. The filter is written and applied only when the user lifts the thumb, or when execute
 * resets the bar to the lowest count.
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
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import app.model.ActionCallback;
import app.model.VehicleModel3;
import app.model.SdkCore;

public class FilterSeatFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ActionCallback {

    @BindView(R.id.seats_seekbar)
    SeekBar seatsSeekBar;

    @BindView(R.id.filter_seats_max_text)
    TextView seatsMaxNumber;
    @BindView(R.id.filter_seats_min_text)
    TextView seatsMinNumber;

    /**
     * These start values are replaced by the first real seat count in the min/max scan.
     */
    private Integer minSeats = Integer.MAX_VALUE;
    private Integer maxSeats = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter_seat_fragment, container, false);
        ButterKnife.bind(this, view);

        for (VehicleModel3 m : SdkCore.realmStore.loadModelFilters())
        {
            minSeats = Math.min(m.seats, minSeats);
            maxSeats = Math.max(m.seats, maxSeats);
        }

        // Progress is an offset from minSeats. Example: models with 2, 4 and 7 seats give a range
        // of 0..5, and a stored minimum of 4 restores progress 2.
        seatsSeekBar.setMax(maxSeats - minSeats);
        seatsMinNumber.setText(String.format("%d", minSeats));
        seatsMaxNumber.setText(String.format("%d", maxSeats));
        seatsSeekBar.setOnSeekBarChangeListener(this);
        seatsSeekBar.setProgress(SdkCore.vehicleFilters.filters.minSeats - minSeats);

        // When every model has the same seat count there is nothing to choose, so the panel is
        // hidden.
        if (minSeats.equals(maxSeats))
        {
            view.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applySeatFilter();
    }

    @Override
    public final void execute() {
        seatsSeekBar.setProgress(0);
        applySeatFilter();
    }

    private void applySeatFilter() {
        // Maps the offset back: progress 2 with minSeats 2 stores a minimum of 4 seats, then
        // reapplies all filters.
        SdkCore.vehicleFilters.filters.minSeats = seatsSeekBar.getProgress() + minSeats;
        SdkCore.vehicleFilters.applyFilters();
    }

}
