/*
 * Connects MultiAccountFragment's list field and back button to views in a source view tree, and
 * undoes both on unbind. The constructor fills the target field and attaches a debounced listener
 * that calls onBackClick; unbind nulls the field and detaches the listener.
 */
package com.melrivio.carshare.account;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiAccountFragment_ViewBinding implements Unbinder {
    private MultiAccountFragment target;

    /**
     * Kept here so unbind can remove the listener after the target reference is gone.
     */
    private View backView;

    public MultiAccountFragment_ViewBinding(final MultiAccountFragment target, View source) {
        this.target = target;

        View view;
        target.accountList = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'accountList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.multi_account_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        MultiAccountFragment target = this.target;
        // The target is nulled on the first call, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountList = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
