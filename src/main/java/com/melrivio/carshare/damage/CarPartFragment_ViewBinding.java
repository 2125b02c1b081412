package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ClickListener;
import app.model.ViewFinder;

/**
 * Assigns CarPartFragment's fields from the inflated layout. It routes every part view's click to
 * onPartClick, which tells the parts apart only by view id.
 */
public class CarPartFragment_ViewBinding implements Unbinder {
  private CarPartFragment target;

  private View carPartFrontView;
  private View carPartFrontLeftView;
  private View carPartFrontRightView;
  private View carPartRearView;
  private View carPartRearLeftView;
  private View carPartRearRightView;
  private View carPartRoofView;

  public CarPartFragment_ViewBinding(final CarPartFragment target, View source) {
    this.target = target;

    target.screenLayout = ViewFinder.findRequiredViewAsType(source, R.id.car_part_layout, "field 'screenLayout'", RelativeLayout.class);
    target.car = ViewFinder.findRequiredView(source, R.id.car_picture, "field 'car'");
    // Each part view is kept in its own field and also assigned to the target. Its listener passes
    // the clicked view on, so onPartClick can switch on its id.
    carPartFrontView = ViewFinder.findRequiredView(source, R.id.car_part_front, "field 'carPartFront' and method 'onPartClick'");
    target.carPartFront = carPartFrontView;
    carPartFrontView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartFrontLeftView = ViewFinder.findRequiredView(source, R.id.car_part_front_left, "field 'carPartFrontLeft' and method 'onPartClick'");
    target.carPartFrontLeft = carPartFrontLeftView;
    carPartFrontLeftView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartFrontRightView = ViewFinder.findRequiredView(source, R.id.car_part_front_right, "field 'carPartFrontRight' and method 'onPartClick'");
    target.carPartFrontRight = carPartFrontRightView;
    carPartFrontRightView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearView = ViewFinder.findRequiredView(source, R.id.car_part_rear, "field 'carPartRear' and method 'onPartClick'");
    target.carPartRear = carPartRearView;
    carPartRearView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearLeftView = ViewFinder.findRequiredView(source, R.id.car_part_rear_left, "field 'carPartRearLeft' and method 'onPartClick'");
    target.carPartRearLeft = carPartRearLeftView;
    carPartRearLeftView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    carPartRearRightView = ViewFinder.findRequiredView(source, R.id.car_part_rear_right, "field 'carPartRearRight' and method 'onPartClick'");
    target.carPartRearRight = carPartRearRightView;
    carPartRearRightView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
    // All seven part views share one handler. Adding a part means adding a lookup here and a case
    // in onPartClick; otherwise the click ends in the default branch and is ignored.
    carPartRoofView = ViewFinder.findRequiredView(source, R.id.car_part_roof, "field 'carPartRoof' and method 'onPartClick'");
    target.carPartRoof = carPartRoofView;
    carPartRoofView.setOnClickListener(new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPartClick(clickedView);
      }
    });
  }
}
