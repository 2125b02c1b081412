/*
 * Connects AccountActivity's logout and exit buttons to their handlers through ButterKnife's
 * debounced click listener. On unbind it detaches both listeners and drops its references.
 */
package com.melrivio.carshare.account;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;
    private View logoutView;
    private View exitView;

    
    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception quoting this description if the layout lacks the
        // id, so both buttons must exist in account_activity.
        view = Utils.findRequiredView(source, R.id.account_logout_btn, "method 'onLogoutClick'");
        this.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onLogoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_exit_btn, "method 'onExitClick'");
        this.exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onExitClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        logoutView.setOnClickListener(null);
        logoutView = null;
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
