/*
 * Binds the agreement message and switch of an inflated terms layout into a
 * TermsAndConditionsDialog and routes taps on the link view to its onLinkClick. The link view is
 * kept only so unbind can remove its listener. Unbind clears the dialog's fields and may run only
 * once.
 */
package com.melrivio.carshare.dialog;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsAndConditionsDialog_ViewBinding implements Unbinder {
    private TermsAndConditionsDialog target;

    private View linkView;

    public TermsAndConditionsDialog_ViewBinding(final TermsAndConditionsDialog target, View source) {
        this.target = target;

        View view;
        target.agreementMessage = Utils.findRequiredViewAsType(source, R.id.tandc_message, "field 'agreementMessage'", TextView.class);
        target.agreementSwitch = Utils.findRequiredViewAsType(source, R.id.tandc_accept_switch, "field 'agreementSwitch'", SwitchCompat.class);
        // The link has no field on the dialog, so the lookup needs no cast.
        view = Utils.findRequiredView(source, R.id.tandc_link, "method 'onLinkClick'");
        linkView = view;
        // The listener is debounced, so a rapid second tap does not open the URL twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public final void doClick(View v) {
                                        target.onLinkClick();
                                    }
                                }
        );
    }

    @Override
    public void unbind() {
        TermsAndConditionsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.agreementMessage = null;
        target.agreementSwitch = null;

        // Detaching the listener stops a late tap from calling onLinkClick on a released dialog.
        linkView.setOnClickListener(null);
        linkView = null;
    }
}
