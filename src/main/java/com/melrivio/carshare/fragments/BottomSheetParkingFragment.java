/*
 * Parking card in the bottom sheet. It fills the name and address texts from fragment arguments.
 * When the remote config enables parking details, it also shows a link that opens web_url in
 * WebActivity. If requested, it lists the vehicles parked there, resolved from plate strings
 * through the realm store. Tapping a listed vehicle selects it through SelectionHolder. The
 * argument keys read are name, address, web_url, vehicles_visible and available_vehicles, and
 * latLng is restored from the saved-state key lat_lng.
 */
package com.melrivio.carshare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.activities.WebActivity;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model.AnalyticsTracker;
import app.model.ContentFragment;
import app.model.RemoteConfigDownloader;
import app.model.SelectionHolder;
import app.model.TextViewHelper;
import app.model.Vehicle;
import app.model.ViewUtils;
import app.model.SdkCore;

/**
 * Implements the adapter's click listener so that taps on a vehicle row arrive in onVehicleClick.
 */
public final class BottomSheetParkingFragment extends BottomSheetFragment implements ParkingAvailableVehiclesAdapter.VehicleClickListener {
    @BindView(R.id.details_url)
    View detailsUrlView;
    @BindView(R.id.parking_details_vehicles_container)
    View availableVehiclesView;
    @BindView(R.id.parking_vehicles_available)
    TextView availablesVehiclesHeader;
    @BindView(R.id.available_vehicles_list)
    RecyclerView vehicleListView;
    private ParkingAvailableVehiclesAdapter availableVehiclesAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.bottom_sheet_parking;
    }

    @Override
    final int getPeekHeight() {
        // Pixel cap that the base onAttach compares against the screen-fraction peek height.
        return getResources().getDimensionPixelSize(R.dimen.parking_bottom_sheet_height);
    }

    @Override
    protected final void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        // With no saved state, latLng keeps whatever value it already had.
        if (savedState != null) {
            latLng = savedState.getParcelable("lat_lng");
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // The ternary maps text1 to the "name" argument and text2 to "address".
        for (int id : new int[]{android.R.id.text1, android.R.id.text2}) {
            TextView textview = (TextView) ViewUtils.requireView(view, id);
            TextViewHelper.setText(textview, arguments.getCharSequence(
                id == android.R.id.text1 ? "name" : "address"));
        }
        // Binding resolves this class's ViewBinding, whose super constructor also fills the base
        // class's optional views.
        ButterKnife.bind(this, view);

        // When the feature is off, the link and vehicle list keep their layout visibility and get
        // no click handler.
        if (RemoteConfigDownloader.config.features.parkingDetailsEnabled) {
            // A missing or empty web_url hides the link, but the click listener is still attached.
            this.detailsUrlView.setVisibility(TextUtils.isEmpty(arguments.getCharSequence("web_url", ""))
                ? View.GONE : View.VISIBLE);
            this.detailsUrlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetParkingFragment.this.getActivity()
                        .startActivity(new Intent(BottomSheetParkingFragment.this.getContext(), WebActivity.class)
                            .putExtra("url", arguments.getCharSequence("web_url", "")));
                }
            });


            // Needs both the visibility flag and the plate list. Either one alone leaves the list
            // hidden.
            if (arguments.getBoolean("vehicles_visible", false)
                && arguments.containsKey("available_vehicles")) {

                vehicleListView.setHasFixedSize(true);
                this.availableVehiclesAdapter = new ParkingAvailableVehiclesAdapter(getContext(), this);
                vehicleListView.setAdapter(this.availableVehiclesAdapter);
                // Disable nested scrolling of the enclosing scroll view while the list is being dragged
                vehicleListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                ((NestedScrollView) v.getParent().getParent().getParent()).setNestedScrollingEnabled(false);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                ((NestedScrollView) v.getParent().getParent().getParent()).setNestedScrollingEnabled(true);
                                break;
                        }

                        // Handle RecyclerView touch events. This must return true to receive more events.
                        v.onTouchEvent(event);
                        // After forwarding the event to the RecyclerView by hand, the listener
                        // consumes it so that the rest of the gesture keeps arriving here.
                        return true;
                    }
                });
                availableVehiclesView.setVisibility(View.VISIBLE);
                List<Vehicle> vehicles = new ArrayList<>();
                // Plates with no stored vehicle are skipped. For example, three plates with one
                // unknown give two rows and a header count of 2.
                for (String plate : Objects.requireNonNull(arguments.getStringArrayList("available_vehicles"))) {
                    Vehicle vehicle = SdkCore.realmStore.findVehicle(plate);
                    if (vehicle != null) {
                        vehicles.add(vehicle);
                    }
                }
                // Replaces the adapter's list in place and then notifies, so the RecyclerView
                // redraws every row.
                this.availableVehiclesAdapter.vehicles.clear();
                this.availableVehiclesAdapter.vehicles.addAll(vehicles);
                this.availableVehiclesAdapter.notifyDataSetChanged();
                availablesVehiclesHeader.setText(
                    getString(R.string.TXT_CARDETAILS_VEHICLES_AVAILABLE, vehicles.size())
                );

            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Logged after the base setup, on every attach.
        AnalyticsTracker.logEvent("ui_action", "parking_card_opened");
    }

    @Override
    public final void onVehicleClick(String plate) {
        SelectionHolder.getInstance().selectVehicle(plate);
    }


    /**
     * Adds nothing to ContentFragment.Builder. It supplies itself as the self type so chained
     * calls return this Builder.
     */
    public final static class Builder extends ContentFragment.Builder<Builder> {

    }
}
