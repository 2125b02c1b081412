/*
 * Connects PaymentActivity to its layout. The constructor finds each required view under source
 * and stores it in the activity's package-visible fields. It also hooks the two provider blocks,
 * the confirm button and the exit button to the activity's click handlers through
 * DebouncingOnClickListener, which drops clicks that arrive in quick succession. The views that
 * carry listeners are also kept here so unbind can detach them. unbind may run once.
 */
package com.melrivio.carshare.payment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private PaymentActivity target;

    private View viewAlipayBlock;

    private View viewWechatBlock;

    private View viewConfirmBtn;

    private View viewExitBtn;

    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;

        // Holds each view that gets a listener, so the same found instance is both assigned to the
        // activity field and remembered for unbind.
        View view;
        // The quoted description names the field in the exception Utils throws if the id is
        // missing from the layout.
        target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.payment_amount_txt, "field 'paymentAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.alipay_block, "field 'alipayBlock' and method 'onAlipayClick'");
        target.alipayBlock = view;
        viewAlipayBlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAlipayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_block, "field 'wechatBlock' and method 'onWechatClick'");
        target.wechatBlock = view;
        viewWechatBlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onWechatClick();
            }
        });
        target.alipayIco = Utils.findRequiredViewAsType(source, R.id.alipay_ico, "field 'alipayIco'", AppCompatImageView.class);
        target.wechatIco = Utils.findRequiredViewAsType(source, R.id.wechat_ico, "field 'wechatIco'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.payment_activity_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
        // The confirm button is looked up again from the found view, this time with an
        // AppCompatButton type check, so a layout where this id has a different type fails here
        // rather than on first use.
        target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.payment_activity_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the clicked view on, so onNextClick can test and change its enabled
                // state.
                target.onNextClick(clickedView);
            }
        });
        target.confirmBtnProgress = Utils.findRequiredView(source, R.id.payment_activity_confirm_btn_progress, "field 'confirmBtnProgress'");
        // The exit button has no field in the activity; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.payment_exit_btn, "method 'onExitClick'");
        viewExitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExitClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second call throws here instead of dereferencing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paymentAmount = null;
        target.alipayBlock = null;
        target.wechatBlock = null;
        target.alipayIco = null;
        target.wechatIco = null;
        target.confirmBtn = null;
        target.confirmBtnProgress = null;

        // Removing the listeners drops their captured reference to the activity, so the views stop
        // holding it.
        viewAlipayBlock.setOnClickListener(null);
        viewAlipayBlock = null;
        viewWechatBlock.setOnClickListener(null);
        viewWechatBlock = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewExitBtn.setOnClickListener(null);
        viewExitBtn = null;
    }
}
