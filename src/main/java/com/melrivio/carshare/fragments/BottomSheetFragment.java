/*
 * Base class for the bottom sheet cards. On attach it finds the activity's bottom_sheet view,
 * stretches it to the parent's height and sets up its BottomSheetBehavior: not hideable,
 * collapsed, and with a peek height capped by the subclass's getPeekHeight. Once the view exists,
 * ButterKnife binds the optional expander and direction views. Their clicks either toggle the
 * sheet between collapsed and expanded or open a map-app chooser for latLng. Both click handlers
 * use bottomSheetBehavior, which onAttach sets only when the context is an Activity that has a
 * bottom_sheet view.
 */
package com.melrivio.carshare.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.whed.R;

import app.model.AnalyticsTracker;
import app.model.ContentFragment;
import app.model.DialogHelper;
import app.model.ViewUtils;
import app.model.Logger;

/**
 * Common logic for bottom sheet cards
 */
public abstract class BottomSheetFragment extends ContentFragment {
    @Nullable
    @BindView(R.id.expander)
    View expanderView;
    @Nullable
    @BindView(R.id.direction)
    View directionView;
    /**
     * Target coordinate for onDirectionClick's geo query. The parking subclass restores it from
     * the saved-state key lat_lng.
     */
    protected LatLng latLng;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    /** Whether the fragment is currently paused */
    boolean paused = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With a non-Activity context nothing is configured, and bottomSheetBehavior stays null.
        if (context instanceof Activity) {
                this.bottomSheetView = ViewUtils.findViewOrNull((Activity)context, R.id.bottom_sheet);
                if (this.bottomSheetView == null) {
                    // Without a bottom sheet in the activity, the dialog registered under this
                    // fragment's tag is dismissed and setup stops.
                    DialogHelper.dismissDialog((FragmentActivity)context, getTag());
                    return;
                }
                // Stretch the bottom sheet to the parent's height
                this.matchParentHeight();
                this.bottomSheetView.setBackgroundResource(R.drawable.bottom_sheet_bg);

                // BottomSheetBehavior.from throws unless the view's CoordinatorLayout params carry
                // a BottomSheetBehavior.
                this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetView);
                // Not hideable, so the sheet can only move between collapsed and expanded, never
                // off screen.
                this.bottomSheetBehavior.setHideable(false);
            Point size = new Point();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
            // Passing base 1 returns the fraction resource as a plain multiplier of the display
            // height.
            float proportion = getResources().getFraction(R.fraction.vehicle_bottom_sheet_height, 1, 1);
            // Takes the smaller of the screen fraction and the subclass height. For example, a
            // 1920 px display with fraction 0.3 gives 576, and a subclass height of 400 px makes
            // the peek 400.
            this.bottomSheetBehavior.setPeekHeight(Math.min(
                Math.round(size.y * proportion), getPeekHeight()
            ));
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onPause() {
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // request focus for the sheet's content
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Optional
    @OnClick(R.id.direction)
    public void onDirectionClick() {
        try {
            // Create a Uri from an intent string. Use the result to create an Intent.
            final Uri gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%1$s,%2$s",
                String.valueOf(latLng.getLatitude()), String.valueOf(latLng.getLongitude())));

            final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            // Only offer the chooser when some app can handle the intent
            final boolean domains = getActivity().getPackageManager()
                .queryIntentActivities(mapIntent, 0).size() > 0;

            if (domains) {
                startActivity(Intent.createChooser(mapIntent, getString(R.string.TXT_GENERAL_CHOOSE_NAV_APP)));
            }
        } catch (ActivityNotFoundException ex) {
            Logger.error(ex, "Failed to start navigation");
        } finally {
            // Runs whether or not the chooser was shown or starting it failed, so the sheet
            // collapses and the event is logged every time.
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            AnalyticsTracker.logEvent("ui_action", "use_navigation");
        }
    }

    @Optional
    @OnClick(R.id.expander)
    public void onExpanderClick() {
        // Only the two settled states toggle. A tap while the sheet is dragging or settling is
        // ignored.
        switch (bottomSheetBehavior.getState()) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            default:
                break;
        }
    }

    /**
     * Subclass-supplied upper bound, in pixels, for the peek height computed in onAttach.
     */
    abstract int getPeekHeight();

    void matchParentHeight() {
        // The cast requires the sheet to sit directly in a CoordinatorLayout. onAttach calls this
        // before obtaining the behavior.
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)bottomSheetView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheetView.setLayoutParams(lp);
    }

}
