/*
 * Looks up the three radio buttons in an inflated view and stores them in a CleanlinessDialog's
 * fields, then clears those fields again on unbind. The constructor must run after the layout is
 * inflated, and unbind may run only once.
 */
package com.melrivio.carshare.dialog;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class CleanlinessDialog_ViewBinding implements Unbinder {
    private CleanlinessDialog target;

    public CleanlinessDialog_ViewBinding(CleanlinessDialog target, View view) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is absent or the view is not
        // an AppCompatRadioButton.
        target.radioHappy = Utils.findRequiredViewAsType(view, R.id.radio_happy, "field 'radioHappy'", AppCompatRadioButton.class);
        target.radioNeutral = Utils.findRequiredViewAsType(view, R.id.radio_neutral, "field 'radioNeutral'", AppCompatRadioButton.class);
        target.radioSad = Utils.findRequiredViewAsType(view, R.id.radio_sad, "field 'radioSad'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
        CleanlinessDialog target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.radioHappy = null;
        target.radioNeutral = null;
        target.radioSad = null;
    }
}
