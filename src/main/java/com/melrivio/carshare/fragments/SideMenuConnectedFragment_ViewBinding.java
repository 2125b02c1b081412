/*
 * Connects SideMenuConnectedFragment's fields to the views of its layout and routes taps to
 * onItemSelected, then undoes both on unbind. The welcome text, seven menu entries and two badges
 * are required, and findRequiredView fails when one is absent. The FAQ, contact and helpdesk
 * entries are optional and get a listener only if the layout contains them. Each clickable view is
 * also kept in a field here so unbind can remove its listener.
 */
package com.melrivio.carshare.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SideMenuConnectedFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which makes a second unbind throw.
     */
    private SideMenuConnectedFragment target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View navAccountView;
    private View navMultiAccountView;
    private View navQrCodeView;
    private View freeMinutesView;
    private View navMessagesView;
    private View navBillingView;
    private View navMyTripsView;
    /**
     * These three stay null when the layout lacks the matching id.
     */
    private View navFaqView;
    private View navContactUsView;
    private View navHelpdeskView;

    public SideMenuConnectedFragment_ViewBinding(final SideMenuConnectedFragment target, View source) {
        this.target = target;

        target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_connected_message, "field 'welcomeTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.nav_account, "field 'navAccount'");
        target.navAccount = view;
        navAccountView = view;
        // A DebouncingOnClickListener drops a click that arrives before the previous one has
        // finished being handled. A quick double tap therefore runs onItemSelected once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        // The badges are only stored; they take no clicks.
        target.accountBadge = Utils.findRequiredView(source, R.id.nav_account_badge, "field 'accountBadge'");
        view = Utils.findRequiredView(source, R.id.nav_multi_account, "field 'navMultiAccount'");
        target.navMultiAccount = view;
        navMultiAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_qr_code, "field 'navQrCode'");
        target.navQrCode = view;
        navQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_promo, "field 'freeMinutes'");
        target.freeMinutes = view;
        freeMinutesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_messages, "field 'navMessages'");
        target.navMessages = view;
        navMessagesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        target.messagesBadge = Utils.findRequiredView(source, R.id.nav_messages_badge, "field 'messagesBadge'");
        view = Utils.findRequiredView(source, R.id.nav_billing, "field 'navBilling'");
        target.navBilling = view;
        navBillingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_my_trips, "field 'navMyTrips'");
        target.navMyTrips = view;
        navMyTripsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        // Plain findViewById makes this entry optional, so a layout without nav_faq binds without
        // error.
        view = source.findViewById(R.id.nav_faq);
        if (view != null) {
            navFaqView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
        view = source.findViewById(R.id.nav_contact_us);
        if (view != null) {
            navContactUsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
        view = source.findViewById(R.id.nav_helpdesk);
        if (view != null) {
            navHelpdeskView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        SideMenuConnectedFragment target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.welcomeTextView = null;
        // Required views are cleared without checks because the constructor fails unless they
        // exist.
        target.navAccount = null;
        target.navMultiAccount = null;
        target.navQrCode = null;
        target.freeMinutes = null;
        target.navMessages = null;
        target.navBilling = null;
        target.navMyTrips = null;

        {
            navAccountView.setOnClickListener(null);
            this.navAccountView = null;
        }
        target.accountBadge = null;
        {
            navMultiAccountView.setOnClickListener(null);
            this.navMultiAccountView = null;
        }
        {
            navQrCodeView.setOnClickListener(null);
            this.navQrCodeView = null;
        }
        {
            freeMinutesView.setOnClickListener(null);
            this.freeMinutesView = null;
        }
        {
            navMessagesView.setOnClickListener(null);
            this.navMessagesView = null;
        }
        target.messagesBadge = null;
        {
            navBillingView.setOnClickListener(null);
            this.navBillingView = null;
        }
        {
            navMyTripsView.setOnClickListener(null);
            this.navMyTripsView = null;
        }
        // The optional views need null checks because the constructor may have left them unset.
        if (navFaqView != null) {
            navFaqView.setOnClickListener(null);
            this.navFaqView = null;
        }
        if (navContactUsView != null) {
            navContactUsView.setOnClickListener(null);
            this.navContactUsView = null;
        }
        if (navHelpdeskView != null) {
            navHelpdeskView.setOnClickListener(null);
            this.navHelpdeskView = null;
        }
    }
}
