/*
 * Connects CarPartFragment's annotated fields and its click handler to the inflated layout, and
 * detaches them again. The constructor looks up each required view and stores it in the fragment's
 * field. For the seven part markers it also keeps its own reference and installs a listener that
 * forwards the click to onPartClick. ButterKnife.bind(this, view) in CarPartFragment creates this
 * object by its class name. unbind clears the fragment's fields and the marker listeners, and it
 * may run only once.
 */
package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarPartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  private CarPartFragment target;

  /**
   * Own references to the marker views, kept so unbind can still detach their listeners after the
   * fragment's fields have been nulled.
   */
  private View carPartFrontView;
  private View carPartFrontLeftView;
  private View carPartFrontRightView;
  private View carPartRearView;
  private View carPartRearLeftView;
  private View carPartRearRightView;
  private View carPartRoofView;

  public CarPartFragment_ViewBinding(final CarPartFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // RelativeLayout. The description string names the field in that error.
    target.screenLayout = Utils.findRequiredViewAsType(source, R.id.car_part_layout, "field 'screenLayout'", RelativeLayout.class);
    // Plain View fields need no type check, so findRequiredView only fails when the id is absent.
    target.car = Utils.findRequiredView(source, R.id.car_picture, "field 'car'");
    // The same looked-up view becomes both the fragment field and the click source, so the
    // fragment can later call setSelected on the exact view that was tapped.
    carPartFrontView = Utils.findRequiredView(source, R.id.car_part_front, "field 'carPartFront' and method 'onPartClick'");
    target.carPartFront = carPartFrontView;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // being dispatched, so a fast double tap does not reach onPartClick twice.
    carPartFrontView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        // The clicked view itself is passed on, and onPartClick tells the seven markers apart by
        // its id.
        target.onPartClick(clickedView);
      }
    });
    carPartFrontLeftView = Utils.findRequiredView(source, R.id.car_part_front_left, "field 'carPartFrontLeft' and method 'onPartClick'");
    target.carPartFrontLeft = carPartFrontLeftView;
    carPartFrontLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartFrontRightView = Utils.findRequiredView(source, R.id.car_part_front_right, "field 'carPartFrontRight' and method 'onPartClick'");
    target.carPartFrontRight = carPartFrontRightView;
    carPartFrontRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearView = Utils.findRequiredView(source, R.id.car_part_rear, "field 'carPartRear' and method 'onPartClick'");
    target.carPartRear = carPartRearView;
    carPartRearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearLeftView = Utils.findRequiredView(source, R.id.car_part_rear_left, "field 'carPartRearLeft' and method 'onPartClick'");
    target.carPartRearLeft = carPartRearLeftView;
    carPartRearLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearRightView = Utils.findRequiredView(source, R.id.car_part_rear_right, "field 'carPartRearRight' and method 'onPartClick'");
    target.carPartRearRight = carPartRearRightView;
    carPartRearRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    // The roof marker gets a click listener like the others, but CarPartFragment never translates
    // it.
    carPartRoofView = Utils.findRequiredView(source, R.id.car_part_roof, "field 'carPartRoof' and method 'onPartClick'");
    target.carPartRoof = carPartRoofView;
    carPartRoofView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CarPartFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before any field is touched.
    this.target = null;

    target.screenLayout = null;
    target.car = null;
    target.carPartFront = null;
    target.carPartFrontLeft = null;
    target.carPartFrontRight = null;
    target.carPartRear = null;
    target.carPartRearLeft = null;
    target.carPartRearRight = null;
    target.carPartRoof = null;

    // Detaching each listener drops its captured reference to the fragment, so a marker view that
    // stays reachable no longer keeps the fragment alive.
    carPartFrontView.setOnClickListener(null);
    carPartFrontView = null;
    carPartFrontLeftView.setOnClickListener(null);
    carPartFrontLeftView = null;
    carPartFrontRightView.setOnClickListener(null);
    carPartFrontRightView = null;
    carPartRearView.setOnClickListener(null);
    carPartRearView = null;
    carPartRearLeftView.setOnClickListener(null);
    carPartRearLeftView = null;
    carPartRearRightView.setOnClickListener(null);
    carPartRearRightView = null;
    carPartRoofView.setOnClickListener(null);
    carPartRoofView = null;
  }
}
