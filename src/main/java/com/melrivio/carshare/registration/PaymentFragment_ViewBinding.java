/*
 * Wires PaymentFragment to its inflated layout. Each required view is found under source and
 * written into the fragment's fields. The two provider blocks and the confirm button get debounced
 * listeners that call onAlipayClick, onWechatClick and onNextClick. Those three views are also
 * kept here so unbind can remove their listeners. unbind also nulls the fragment's fields and
 * throws IllegalStateException if called again. Unlike the activity's binding, it binds no exit
 * button.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private PaymentFragment target;

    private View viewAlipayBlock;

    private View viewWechatBlock;

    private View viewConfirmBtn;

    public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
        this.target = target;

        View view;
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
        view = Utils.findRequiredView(source, R.id.registration_payment_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
        // Looked up again from the found view with an AppCompatButton type check, so a mismatched
        // view type fails at bind time.
        target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.registration_payment_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is forwarded, because onNextClick checks its enabled state.
                target.onNextClick(clickedView);
            }
        });
        // Bound as a plain View; the fragment only toggles its visibility.
        target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_payment_confirm_btn_progress, "field 'confirmBtnProgress'");
    }

    @Override
    public void unbind() {
        PaymentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paymentAmount = null;
        target.alipayBlock = null;
        target.wechatBlock = null;
        target.alipayIco = null;
        target.wechatIco = null;
        target.confirmBtn = null;
        target.confirmBtnProgress = null;

        // Removing the listeners drops their captured reference to the fragment.
        viewAlipayBlock.setOnClickListener(null);
        viewAlipayBlock = null;
        viewWechatBlock.setOnClickListener(null);
        viewWechatBlock = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
