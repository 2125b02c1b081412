package com.melrivio.carshare.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melrivio.carshare.fragments.ParkingAvailableVehiclesAdapter;

import app.model.CoreActivity;
import app.model.SdkCore;
import app.model.SelectionHolder;

/**
 * The vehicle list of the map's `vehicles` tool: the vehicles the filters let through, in the rows
 * of the parking card. A tap selects the vehicle, which opens its card on the map.
 */
public class VehiclesActivity extends CoreActivity implements ParkingAvailableVehiclesAdapter.VehicleClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ParkingAvailableVehiclesAdapter adapter = new ParkingAvailableVehiclesAdapter(this, this);
        adapter.vehicles.addAll(SdkCore.vehicleFilters.vehicles);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    public void onVehicleClick(String vehicleId) {
        SelectionHolder.getInstance().selectVehicle(vehicleId);
        finish();
    }
}
