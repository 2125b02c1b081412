/*
 * Looks up the four views of a vehicle list row by id and stores them in a VehicleViewHolder, then
 * nulls them again on unbind. findRequiredViewAsType fails if an id is missing from the row layout
 * or has the wrong view type, and it names the quoted field in the error.
 */
package com.melrivio.carshare.fragments;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding implements Unbinder {
    private ParkingAvailableVehiclesAdapter.VehicleViewHolder target;

    public ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding(ParkingAvailableVehiclesAdapter.VehicleViewHolder target, View source) {
        this.target = target;

        target.vehiclePic = Utils.findRequiredViewAsType(source, R.id.vehicle_icon, "field 'vehiclePic'", AppCompatImageView.class);
        target.vehiclePlate = Utils.findRequiredViewAsType(source, R.id.vehicle_plate, "field 'vehiclePlate'", TextView.class);
        target.energyTypeIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_energy_icon, "field 'energyTypeIcon'", AppCompatImageView.class);
        target.vehicleEnergyLevel = Utils.findRequiredViewAsType(source, R.id.vehicle_energy_level, "field 'vehicleEnergyLevel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingAvailableVehiclesAdapter.VehicleViewHolder target = this.target;
        // unbind may run only once; the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vehiclePic = null;
        target.vehiclePlate = null;
        target.energyTypeIcon = null;
        target.vehicleEnergyLevel = null;
    }
}
