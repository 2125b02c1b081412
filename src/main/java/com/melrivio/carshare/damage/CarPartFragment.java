/*
 * Shows a car picture with seven tappable part markers, moves six of them around the picture once
 * its size is known, and records the part the user taps in the shared damage report.
 * CarPartFragment_ViewBinding routes every marker click to onPartClick. That method writes a code
 * to report.partOne and calls finishSection. After that, sectionDone makes further taps do
 * nothing.
 */
package com.melrivio.carshare.damage;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.DamageReportSectionFragment;
import app.model.Logger;

public class CarPartFragment extends DamageReportSectionFragment {

    @BindView(R.id.car_part_layout) RelativeLayout screenLayout;
    @BindView(R.id.car_picture) View car;

    @BindView(R.id.car_part_front) View carPartFront;
    @BindView(R.id.car_part_front_left) View carPartFrontLeft;
    @BindView(R.id.car_part_front_right) View carPartFrontRight;
    @BindView(R.id.car_part_rear) View carPartRear;
    @BindView(R.id.car_part_rear_left) View carPartRearLeft;
    @BindView(R.id.car_part_rear_right) View carPartRearRight;
    @BindView(R.id.car_part_roof) View carPartRoof;

    public CarPartFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.damage_car_part_fragment, container, false);
        ButterKnife.bind(this, view);

        // The picture's size is only known after a layout pass, so the marker offsets are computed
        // in a global layout listener rather than right after inflation.
        car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the offsets apply once per inflated view
                // instead of on every later layout pass.
                car.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect carRect = new Rect();
                car.getGlobalVisibleRect(carRect);

                // Translations are relative to each marker's laid-out position. For a 400 x 800 px
                // visible rect, front moves up 400 and rear moves down 400. The four side markers
                // move 200 up or down and 200 left or right. The roof marker is never moved.
                // Integer division truncates toward zero, so a height of 801 still gives 400.
                carPartFront.setTranslationY(-1 * carRect.height() / 2);
                carPartRear.setTranslationY(carRect.height() / 2);
                carPartFrontLeft.setTranslationY(-1 * carRect.height() / 4);
                carPartFrontLeft.setTranslationX(-1 * carRect.width() / 2);
                carPartFrontRight.setTranslationY(-1 * carRect.height() / 4);
                carPartFrontRight.setTranslationX(carRect.width() / 2);
                carPartRearLeft.setTranslationY(carRect.height() / 4);
                carPartRearLeft.setTranslationX(-1 * carRect.width() / 2);
                carPartRearRight.setTranslationY(carRect.height() / 4);
                carPartRearRight.setTranslationX(carRect.width() / 2);
            }
        });

        return view;
    }


    @OnClick({R.id.car_part_front, R.id.car_part_front_left, R.id.car_part_front_right, R.id.car_part_rear, R.id.car_part_rear_left, R.id.car_part_rear_right, R.id.car_part_roof})
    public void onPartClick(View partView)   {

        // Once the section is finished, later taps change neither the code nor the selection, and
        // do not call finishSection again.
        if (sectionDone)   {
            return;
        }

        String partCode;

        // The default branch is reached only by an id outside the @OnClick list. It returns
        // without touching the report or the section.
        switch (partView.getId()) {     // magic strings
            case R.id.car_part_front          : partCode = "04" ; break ;
            case R.id.car_part_front_left     : partCode = "03" ; break ;
            case R.id.car_part_front_right    : partCode = "06" ; break ;
            case R.id.car_part_rear           : partCode = "08" ; break ;
            case R.id.car_part_rear_left      : partCode = "02" ; break ;
            case R.id.car_part_rear_right     : partCode = "05" ; break ;
            case R.id.car_part_roof           : partCode = "07" ; break ;
            default :
                Logger.error("should not pass here !");
                return;
        }

        // The tapped marker is shown as selected before the section is closed, and it stays the
        // only code stored in partOne.
        partView.setSelected(true);
        report.partOne = partCode;
        finishSection();
    }

}
