package com.melrivio.carshare.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ClickListener;
import app.model.ViewFinder;

/**
 * Assigns AccountButtonFragment's five ImageView fields and routes each view's clicks to its
 * handler. Every view is looked up once, cast, stored in the target and kept here.
 */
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
        // The description names both the field and the method, since this one view serves both.
        view = ViewFinder.findRequiredView(source, R.id.account_button_root, "field 'buttonRoot' and method 'onRootButtonClick'");
        // The cast receives the same id and field name as the lookup. The field is
        // package-visible, so this class can assign it.
        target.buttonRoot = ViewFinder.castView(view, R.id.account_button_root, "field 'buttonRoot'", ImageView.class);
        this.rootView = view;
        // Every click reaches the fragment, and the handlers themselves ignore clicks made during
        // an animation.
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onRootButtonClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.account_button_collapse, "field 'buttonCollapse' and method 'onCollapseButtonClick'");
        target.buttonCollapse = ViewFinder.castView(view, R.id.account_button_collapse, "field 'buttonCollapse'", ImageView.class);
        this.collapseView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCollapseButtonClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.account_button_menu, "field 'buttonMenu' and method 'onMenuButtonClick'");
        target.buttonMenu = ViewFinder.castView(view, R.id.account_button_menu, "field 'buttonMenu'", ImageView.class);
        this.menuView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMenuButtonClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.account_button_business, "field 'buttonBusiness' and method 'onBusinessButtonClick'");
        target.buttonBusiness = ViewFinder.castView(view, R.id.account_button_business, "field 'buttonBusiness'", ImageView.class);
        this.businessView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onBusinessButtonClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.account_button_personal, "field 'buttonPersonal' and method 'onPersonalButtonClick'");
        target.buttonPersonal = ViewFinder.castView(view, R.id.account_button_personal, "field 'buttonPersonal'", ImageView.class);
        this.personalView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onPersonalButtonClick();
            }
        });
    }
}
