/*
 * RecyclerView adapter that shows a list of vehicles, one row each, with an icon, plate,
 * energy-type icon and energy level. Taps on a row report the vehicle's id to the
 * VehicleClickListener given at construction. getItemCount and onBindViewHolder read the public
 * vehicles list directly, so code that changes the list must also notify the adapter.
 */
package com.melrivio.carshare.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import app.model.DensityFolder;
import app.model.RemoteConfigDownloader;
import app.model.Vehicle;

public final class ParkingAvailableVehiclesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Public and mutable. It starts empty, so the list shows no rows until a caller fills it.
     */
    public List<Vehicle> vehicles = new ArrayList<>();
    private final VehicleClickListener listener;

    public ParkingAvailableVehiclesAdapter(Context context, VehicleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_parking_list_item, parent, false);
        return new VehicleViewHolder(view);
    }

    @SuppressLint ("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Vehicle vehicle = vehicles.get(position);
        VehicleViewHolder vehicleViewHolder = (VehicleViewHolder) holder;
        // The density folder name is substituted into iconUrl by String.format. A URL with one %s
        // therefore gets the folder name in that spot.
        final String drawableFolder = DensityFolder.getDrawableFolder(context, "img_carlist_listcar.png");
        String vehicleUrlIcon = String.format(vehicle.iconUrl, drawableFolder);
        // Glide shows the bundled placeholder until the remote image loads. into() on a recycled
        // ImageView replaces that view's earlier request.
        Glide.with(context).load(vehicleUrlIcon)
                .apply(new RequestOptions())
                .apply(RequestOptions.placeholderOf(R.drawable.img_carlist_listcar))
                .into(vehicleViewHolder.vehiclePic);
        vehicleViewHolder.vehiclePlate.setText(vehicle.plate);

        // The default branch clears the icon, so a recycled row never keeps the previous vehicle's
        // energy icon.
        switch (vehicle.model.energyType) {
            case ELECTRIC:
                vehicleViewHolder.energyTypeIcon
                        .setImageResource(R.drawable.img_general_electric);
                break;
            case FUEL:
                vehicleViewHolder.energyTypeIcon
                        .setImageResource(R.drawable.img_general_petrol);
                break;
            case HYBRID:
                vehicleViewHolder.energyTypeIcon
                        .setImageResource(R.drawable.img_general_hybrid);
                break;
            default:
                vehicleViewHolder.energyTypeIcon.setImageDrawable(null);
                break;
        }
        // With autonomyInsteadOfEnergyLevel the model's unit is the unit; otherwise "%" is used, e.g.
        // energyLevel 80 shows "80%".
        final String energyUnit = RemoteConfigDownloader.config.features.autonomyInsteadOfEnergyLevel
                ? vehicle.model.autonomyUnit.toString()
                : "%";
        vehicleViewHolder.vehicleEnergyLevel
                .setText(TextUtils.concat(String.valueOf(vehicle.energyLevel), energyUnit));
        // A new listener is set on every bind and captures this row's vehicle, so a recycled row
        // reports the id of the vehicle now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onVehicleClick(vehicle.vehicleId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding, and must be bound before
     * onBindViewHolder uses them.
     */
    class VehicleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vehicle_icon)
        AppCompatImageView vehiclePic;
        @BindView(R.id.vehicle_plate)
        TextView vehiclePlate;
        @BindView(R.id.vehicle_energy_icon)
        AppCompatImageView energyTypeIcon;
        @BindView(R.id.vehicle_energy_level)
        TextView vehicleEnergyLevel;

        VehicleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface VehicleClickListener {
        void onVehicleClick(String vehicleId);
    }
}
