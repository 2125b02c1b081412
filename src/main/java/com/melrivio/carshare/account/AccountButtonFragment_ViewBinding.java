/*
 * Binds AccountButtonFragment's five image buttons (root, collapse, menu, business and personal)
 * both to its ImageView fields and to its tap handlers, each through a debounced ButterKnife click
 * listener. It keeps its own references to the five views so that unbind can detach their
 * listeners after nulling the fragment's fields. One binding serves one view hierarchy and cannot
 * be unbound twice.
 */
package com.melrivio.carshare.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountButtonFragment_ViewBinding implements Unbinder {
    private AccountButtonFragment target;
    private View collapseView;
    private View businessView;
    private View menuView;
    private View rootView;
    private View personalView;

    
    public AccountButtonFragment_ViewBinding(final AccountButtonFragment target, View source) {
        this.target = target;

        View view;
        // Each button takes the same two steps: findRequiredView throws with the quoted
        // description if the id is absent, then castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.account_button_root, "field 'buttonRoot' and method 'onRootButtonClick'");
        target.buttonRoot = Utils.castView(view, R.id.account_button_root, "field 'buttonRoot'", ImageView.class);
        // The view is held apart from target.buttonRoot, so unbind can still reach it after
        // nulling the fragment's fields.
        this.rootView = view;
        // Taps go to fragment methods that check the animating flag themselves; the listener adds
        // only the debounce against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onRootButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_button_collapse, "field 'buttonCollapse' and method 'onCollapseButtonClick'");
        target.buttonCollapse = Utils.castView(view, R.id.account_button_collapse, "field 'buttonCollapse'", ImageView.class);
        this.collapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCollapseButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_button_menu, "field 'buttonMenu' and method 'onMenuButtonClick'");
        target.buttonMenu = Utils.castView(view, R.id.account_button_menu, "field 'buttonMenu'", ImageView.class);
        this.menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMenuButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_button_business, "field 'buttonBusiness' and method 'onBusinessButtonClick'");
        target.buttonBusiness = Utils.castView(view, R.id.account_button_business, "field 'buttonBusiness'", ImageView.class);
        this.businessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onBusinessButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_button_personal, "field 'buttonPersonal' and method 'onPersonalButtonClick'");
        target.buttonPersonal = Utils.castView(view, R.id.account_button_personal, "field 'buttonPersonal'", ImageView.class);
        this.personalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onPersonalButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountButtonFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first so the fragment keeps no views once its hierarchy is gone;
        // listeners are then removed through this binding's own references.
        target.buttonRoot = null;
        target.buttonCollapse = null;
        target.buttonMenu = null;
        target.buttonBusiness = null;
        target.buttonPersonal = null;

        rootView.setOnClickListener(null);
        rootView = null;
        collapseView.setOnClickListener(null);
        collapseView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        businessView.setOnClickListener(null);
        businessView = null;
        personalView.setOnClickListener(null);
        personalView = null;
    }
}
