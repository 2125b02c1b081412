/*
 * Asks the user to rate cleanliness with three tinted radio buttons, happy preselected, inside an
 * AlertDialog. The dialog's title, message and buttons come from string ids in the arguments. On
 * the positive button, dispatchClick encodes the choice and the inTrip flag into one numeric id
 * and sends it for the current journey. Every button click then reaches the base dispatchClick.
 */
package com.melrivio.carshare.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import app.model.BaseAlertDialog;
import app.model.Journey2;
import app.model.Logger;
import app.model.SdkCore;

/**
 * A BaseAlertDialog convenience class to create and show an alert dialog.
 */
public class CleanlinessDialog extends BaseAlertDialog {

  @BindView(R.id.radio_happy)
  AppCompatRadioButton radioHappy;

  @BindView(R.id.radio_neutral)
  AppCompatRadioButton radioNeutral;

  @BindView(R.id.radio_sad)
  AppCompatRadioButton radioSad;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {

    final Bundle args = getArguments();
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    if (args.containsKey("title_id")) {
      builder.setTitle(args.getInt("title_id"));
    }

    if (args.containsKey("message_id")) {
      builder.setMessage(args.getInt("message_id"));
    }

    if (args.containsKey("positive_id")) {
      // Passing this as the listener requires the base class to be a
      // DialogInterface.OnClickListener; only keys present in the arguments create buttons.
      builder.setPositiveButton(args.getInt("positive_id"), this);
    }

    if (args.containsKey("negative_id")) {
      builder.setNegativeButton(args.getInt("negative_id"), this);
    }

    final View view = View.inflate(getActivity(), R.layout.cleanliness_dialog, null);
    ButterKnife.bind(this, view);

    // Each radio button gets the shared unselected color, and its own color when checked.
    CompoundButtonCompat.setButtonTintList(radioHappy, buildTintList(R.color.emoticon_happy));
    CompoundButtonCompat.setButtonTintList(radioNeutral, buildTintList(R.color.emoticon_neutral));
    CompoundButtonCompat.setButtonTintList(radioSad, buildTintList(R.color.emoticon_sad));

    // Happy is preselected, so an untouched dialog reports the happy code.
    radioHappy.setChecked(true);

    builder.setView(view);

    final AlertDialog dialog = builder.create();
    setCancelable(false);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);

    return dialog;
  }

  private ColorStateList buildTintList(int selectedColor) {

    // ColorStateList uses the first state set that matches the view's state; these two sets
    // exclude each other, so unchecked maps to emoticon_unselected and checked maps to
    // selectedColor.
    int[][] states = new int[][] {
        new int[] { -android.R.attr.state_checked },    // not checked
        new int[] { android.R.attr.state_checked }      // checked
    };

    int[] colors = new int[] {
        ContextCompat.getColor(getContext(), R.color.emoticon_unselected),
        ContextCompat.getColor(getContext(), selectedColor)
    };

    return new ColorStateList(states, colors);
  }

  @Override public final void dispatchClick(int which) {

    switch (which) {
      case Dialog.BUTTON_POSITIVE:
        // Emit cleanliness report.
        final List<Long> cleanlinessReport = new ArrayList<>();
        cleanlinessReport.add(buildReportId());

        // Check if a booking was found.
        final Journey2 currentJourney = SdkCore.pollingManager.journey;
        // TextUtils.isEmpty covers both a null and an empty id, so without a journey id nothing is
        // sent, but the click is still dispatched.
        if (!TextUtils.isEmpty(currentJourney.id)) {
          SdkCore.transferManager.reportJourney(currentJourney.vehicleId, currentJourney.id, cleanlinessReport, new CleanlinessDialog$1(this));
        }
        break;
      default:
        break;
    }

    // Default dispatcher
    super.dispatchClick(which);
  }

  private long buildReportId() {

    // Building needed part of the report ID : '4002(00)' or '4001(00)'.
    final Bundle args = getArguments();
    // For example, inTrip true with the sad button checked gives "40" + "02" + "03" = "400203",
    // returned as 400203; a missing inTrip argument counts as false.
    String reportId = "40".concat(args.getBoolean("inTrip", false) ? "02" : "01");

    // If none of the three is checked, no suffix is added and the id has four digits, for example
    // 4001.
    if (radioHappy.isChecked()) {
      reportId = reportId.concat("01");
    } else if (radioNeutral.isChecked()) {
      reportId = reportId.concat("02");
    } else if (radioSad.isChecked()) {
      reportId = reportId.concat("03");
    }

    long value;
    try {
      value = Long.valueOf(reportId);
    } catch (NumberFormatException e) {
      Logger.e("Report ID cannot be returned : %s", e.getMessage());
      // The string holds only digits, but if parsing still failed, -1 would be returned and sent
      // as the report id.
      value = -1l;
    }

    return value;
  }

  /**
   * Builder that creates a new {@link CleanlinessDialog} fragment.
   *
   * @see BaseAlertDialog.Builder
   */
  public static final class Builder extends BaseAlertDialog.Builder<Builder> {

    @Override
    public final DialogFragment create() {
      final CleanlinessDialog f = new CleanlinessDialog();
      applyTo(f);
      return f;
    }
  }
}
