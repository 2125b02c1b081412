/*
 * Binds the trip card's views into BottomSheetTripFragment on top of the base binding. It fills a
 * distance view, five action buttons, the layout container, the two icons, six text views and a
 * bluetooth debug indicator. Every lookup is required. Each button gets a debouncing listener for
 * its handler: cancel to onCancelClick, end to onEndClick, start to onStartClick, pause to
 * onPauseClick and resume to onResumeClick. unbind clears all fields and listeners and then calls
 * the base unbind.
 */
package com.melrivio.carshare.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BottomSheetTripFragment_ViewBinding extends BottomSheetFragment_ViewBinding {
    /**
     * Subclass-typed target. Setting it to null in unbind makes a repeated unbind throw
     * IllegalStateException.
     */
    private BottomSheetTripFragment target;

    /**
     * The button views are kept so unbind can detach their listeners. They come from required
     * lookups and are never null after construction.
     */
    private View cancelClickView;
    private View endClickView;
    private View startClickView;
    private View pauseClickView;
    private View resumeClickView;

    public BottomSheetTripFragment_ViewBinding(final BottomSheetTripFragment target, View source) {
        // The base binding runs first and wires the optional direction and expander views on the
        // same fragment.
        super(target, source);

        this.target = target;

        View view;
        target.distanceView = Utils.findRequiredView(source, R.id.distance, "field 'distanceView'");
        // The description string names both the field and the handler, so an exception for a
        // missing view identifies which binding failed.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBookingBtn' and method 'onCancelClick'");
        target.cancelBookingBtn = view;
        cancelClickView = view;
        // A debounced tap is forwarded to the fragment's cancel handler, so quick repeated taps do
        // not cancel twice.
        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_trip, "field 'endTripBtn' and method 'onEndClick'");
        target.endTripBtn = view;
        endClickView = view;
        // Same debounced forwarding for ending the trip.
        endClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onEndClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_trip, "field 'startTripBtn' and method 'onStartClick'");
        target.startTripBtn = view;
        startClickView = view;
        // Same debounced forwarding for starting the trip.
        startClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onStartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pause_trip, "field 'pauseTripBtn' and method 'onPauseClick'");
        target.pauseTripBtn = view;
        pauseClickView = view;
        // Same debounced forwarding for pausing the trip.
        pauseClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onPauseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.resume_trip, "field 'resumeTripBtn' and method 'onResumeClick'");
        target.resumeTripBtn = view;
        resumeClickView = view;
        // Same debounced forwarding for resuming the trip.
        resumeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onResumeClick();
            }
        });
        target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_trip_layout, "field 'linearLayoutContainer'", LinearLayout.class);
        target.vehicleIcon = Utils.findRequiredViewAsType(source, R.id.bottomsheet_trip_vehicle_icon, "field 'vehicleIcon'", AppCompatImageView.class);
        target.vehicleEnergyTypeIcon = Utils.findRequiredViewAsType(source, R.id.trip_energy_type_icon, "field 'vehicleEnergyTypeIcon'", AppCompatImageView.class);
        // Platform ids are reused for texts: title holds the plate, summary the address, text1 the
        // distance and text2 the energy value.
        target.vehiclePlateText = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'vehiclePlateText'", TextView.class);
        target.vehicleModelText = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_model_name, "field 'vehicleModelText'", TextView.class);
        target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleNameText'", TextView.class);
        target.vehicleAddressText = Utils.findRequiredViewAsType(source, android.R.id.summary, "field 'vehicleAddressText'", TextView.class);
        target.vehicleEnergyValueText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'vehicleEnergyValueText'", TextView.class);
        target.vehicleDistanceText = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'vehicleDistanceText'", TextView.class);
        // Also required, so the layout must contain this indicator even when it is not shown.
        target.bluetoothDebugIndicator = Utils.findRequiredView(source, R.id.bluetooth_debug_indicator, "field 'bluetoothDebugIndicator'");
    }

    @Override
    public void unbind() {
        BottomSheetTripFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.distanceView = null;
        target.cancelBookingBtn = null;
        target.endTripBtn = null;
        target.startTripBtn = null;
        target.pauseTripBtn = null;
        target.resumeTripBtn = null;
        target.linearLayoutContainer = null;
        target.vehicleIcon = null;
        target.vehicleEnergyTypeIcon = null;
        target.vehiclePlateText = null;
        target.vehicleModelText = null;
        target.vehicleNameText = null;
        target.vehicleAddressText = null;
        target.vehicleEnergyValueText = null;
        target.vehicleDistanceText = null;
        target.bluetoothDebugIndicator = null;

        // No null checks are needed here, unlike the base class, because the constructor set every
        // click view through a required lookup.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        endClickView.setOnClickListener(null);
        endClickView = null;
        startClickView.setOnClickListener(null);
        startClickView = null;
        pauseClickView.setOnClickListener(null);
        pauseClickView = null;
        resumeClickView.setOnClickListener(null);
        resumeClickView = null;

        // The base unbind runs last and clears the direction and expander bindings of the same
        // fragment.
        super.unbind();
    }
}
