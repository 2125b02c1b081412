/*
 * Routes taps on the FAQ, contact, registration and login entries of SideMenuDisconnectedFragment
 * to onItemSelected through debounced listeners. It removes those listeners again on unbind. Each
 * entry is optional: a missing id leaves its field null, and unbind checks every field before
 * clearing it.
 */
package com.melrivio.carshare.fragments;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;

public class SideMenuDisconnectedFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so only the first unbind call succeeds.
     */
    private SideMenuDisconnectedFragment target;

    private View faqView;
    private View contactUsView;
    private View registrationView;
    private View loginView;

    /**
     * No views are stored on the fragment; only click listeners are attached.
     */
    public SideMenuDisconnectedFragment_ViewBinding(final SideMenuDisconnectedFragment target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.nav_faq);
        if (view != null) {
            faqView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
        view = source.findViewById(R.id.nav_contact_us);
        if (view != null) {
            contactUsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
        view = source.findViewById(R.id.nav_registration);
        if (view != null) {
            registrationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });
        }
        view = source.findViewById(R.id.nav_login);
        if (view != null) {
            loginView = view;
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
        SideMenuDisconnectedFragment target = this.target;
        // A second unbind throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        if (faqView != null) {
            faqView.setOnClickListener(null);
            this.faqView = null;
        }

        if (contactUsView != null) {
            contactUsView.setOnClickListener(null);
            this.contactUsView = null;
        }

        if (registrationView != null) {
            registrationView.setOnClickListener(null);
            this.registrationView = null;
        }

        if (loginView != null) {
            loginView.setOnClickListener(null);
            this.loginView = null;
        }
    }
}
