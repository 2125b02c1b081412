/*
 * Wires a RegistrationExitDialog to its inflated layout. The two buttons are stored in fields and
 * given click listeners that call the dialog's click methods, and the title and message views are
 * stored as well. The button views are also kept here, so unbind can detach their listeners after
 * clearing the dialog's fields.
 */
package com.melrivio.carshare.dialog;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegistrationExitDialog_ViewBinding implements Unbinder {
    private RegistrationExitDialog target;

    private View positiveView;
    private View negativeView;

    public RegistrationExitDialog_ViewBinding(final RegistrationExitDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView lets the same view be both assigned to a field and
        // given a listener. Each step throws with the quoted description if it fails.
        view = Utils.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
        target.positiveBtn = Utils.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'", AppCompatButton.class);
        positiveView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not dispatch
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public final void doClick(View v) {
                                        target.onPositiveClick();
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.popup_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
        target.negativeBtn = Utils.castView(view, R.id.popup_negative_btn, "field 'negativeBtn'", AppCompatButton.class);
        negativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public final void doClick(View v) {
                                        target.onNegativeClick();
                                    }
                                }
        );
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.popup_title_txt, "field 'titleTxt'", TextView.class);
        target.messageTxt = Utils.findRequiredViewAsType(source, R.id.popup_message_txt, "field 'messageTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        RegistrationExitDialog target = this.target;
        // A second unbind throws here instead of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.positiveBtn = null;
        target.negativeBtn = null;

        target.titleTxt = null;
        target.messageTxt = null;

        // Removing the listeners stops a late click from calling into the released dialog.
        positiveView.setOnClickListener(null);
        positiveView = null;
        negativeView.setOnClickListener(null);
        negativeView = null;
    }
}
