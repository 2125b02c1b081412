/*
 * Extends the base binding with the parking card's four views. The base direction and expander
 * views are bound first. All four lookups are required, so a layout missing any of these ids makes
 * binding fail with an exception that names the field. unbind clears these fields and then hands
 * off to the base unbind.
 */
package com.melrivio.carshare.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public final class BottomSheetParkingFragment_ViewBinding extends BottomSheetFragment_ViewBinding {
    /**
     * Separate target typed to the subclass. Its null check makes a second unbind throw before the
     * base unbind is reached.
     */
    private BottomSheetParkingFragment target;

    public BottomSheetParkingFragment_ViewBinding(BottomSheetParkingFragment target, View source) {
        // The base constructor must run first. It binds the optional direction and expander views
        // on the same target.
        super(target, source);

        this.target = target;

        target.detailsUrlView = Utils.findRequiredView(source, R.id.details_url, "field 'detailsUrlView'");
        target.availableVehiclesView = Utils.findRequiredView(source, R.id.parking_details_vehicles_container, "field 'availableVehiclesView'");
        target.availablesVehiclesHeader = Utils.findRequiredViewAsType(source, R.id.parking_vehicles_available, "field 'availablesVehiclesHeader'", TextView.class);
        target.vehicleListView = Utils.findRequiredViewAsType(source, R.id.available_vehicles_list, "field 'vehicleListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BottomSheetParkingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailsUrlView = null;
        target.availableVehiclesView = null;
        target.availablesVehiclesHeader = null;
        target.vehicleListView = null;

        // Called last, so the base class's fields and click listeners are cleared after this
        // class's own.
        super.unbind();
    }
}
