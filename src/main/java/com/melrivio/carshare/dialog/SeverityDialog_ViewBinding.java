/*
 * Stores the three severity radio buttons of an inflated layout in a SeverityDialog's fields and
 * clears them on unbind. Lookups throw, naming the field, when an id is missing or the view has
 * another type.
 */
package com.melrivio.carshare.dialog;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class SeverityDialog_ViewBinding implements Unbinder {
    private SeverityDialog target;

    public SeverityDialog_ViewBinding(SeverityDialog target, View view) {
        this.target = target;
        target.radioLight = Utils.findRequiredViewAsType(view, R.id.radio_light, "field 'radioLight'", AppCompatRadioButton.class);
        target.radioDeep = Utils.findRequiredViewAsType(view, R.id.radio_deep, "field 'radioDeep'", AppCompatRadioButton.class);
        target.radioDent = Utils.findRequiredViewAsType(view, R.id.radio_dent, "field 'radioDent'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
        SeverityDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is dropped first, so a repeated call fails the check above.
        this.target = null;

        target.radioLight = null;
        target.radioDeep = null;
        target.radioDent = null;
    }
}
