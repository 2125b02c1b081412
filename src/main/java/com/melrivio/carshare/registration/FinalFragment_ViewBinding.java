/*
 * Binds FinalFragment's single confirm button. The constructor finds the button in the inflated
 * view, stores it as an AppCompatButton in confirmBtn, and routes debounced clicks to onNextClick
 * along with the clicked view.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinalFragment_ViewBinding implements Unbinder {
    private FinalFragment target;

    private View viewConfirmBtn;

    public FinalFragment_ViewBinding(final FinalFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.registration_final_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
        // Looked up a second time from the found view, this time with a type check, so a layout
        // whose view for this id is not an AppCompatButton fails at bind time.
        target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.registration_final_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FinalFragment target = this.target;
        // unbind works only once; a repeat call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmBtn = null;

        // Removing the listener drops its captured reference to the fragment.
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
