/*
 * Registration workflow page for paying with Alipay or WeChat; it parallels PaymentActivity but
 * reports back to the workflow. Options are fetched only when setActive is called, not when the
 * view is created. An empty list or a failed fetch advances the workflow through completeAction
 * without any payment. Choosing a block sets selectedPsp and enables confirm, and confirming calls
 * the matching pay method with the stored PaymentData. Success advances the workflow; failure
 * shows a dialog and hides the progress view.
 */
package com.melrivio.carshare.registration;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import java.util.List;

import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.Logger;
import app.model.PaymentData;
import app.model.PaymentMethod;
import app.model.ResponseCallback;

public class PaymentFragment extends RegistrationWorkflowFragment {

    @BindView(R.id.payment_amount_txt)
    TextView paymentAmount;
    @BindView(R.id.alipay_block)
    View alipayBlock;
    @BindView(R.id.wechat_block)
    View wechatBlock;
    @BindView(R.id.alipay_ico)
    AppCompatImageView alipayIco;
    @BindView(R.id.wechat_ico)
    AppCompatImageView wechatIco;
    @BindView(R.id.registration_payment_confirm_btn)
    AppCompatButton confirmBtn;
    @BindView(R.id.registration_payment_confirm_btn_progress)
    View confirmBtnProgress;

    /**
     * Stays UNKNOWN until a block is tapped. In that case onNextClick starts no payment.
     */
    private PaymentMethod selectedPsp = PaymentMethod.UNKNOWN;
    private PaymentData paymentDataAlipay;
    private PaymentData paymentDataWechat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_payment_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each call sends a new options request. Its callback overwrites the stored PaymentData and
     * reveals the blocks again.
     */
    @Override
    public void setActive() {
        SdkCore.transferManager.fetchPaymentOptions(paymentOptionsCallback);
    }

    /**
     * With no options there is nothing to pay, so the page completes at once. Otherwise the label
     * shows the first entry's amount and currency symbol, and each ALIPAY or WECHAT entry is
     * stored and its block made visible. For example, with [WECHAT, ALIPAY] the label comes from
     * the WECHAT entry and both blocks appear. Entries of other types are only logged.
     */
    private ResponseCallback<List<PaymentData>> paymentOptionsCallback = new ResponseCallback<List<PaymentData>>() {
        @Override
        public void onSuccess(List<PaymentData> paymentData) {
            if (paymentData.isEmpty()) {
                completeAction();
            } else {
                paymentAmount.setText(getString(R.string.TXT_REGISTRATION_PAYMENT_AMOUNT, paymentData.get(0).amount, paymentData.get(0).currency.getSymbol()));
                for (PaymentData data : paymentData) {
                    switch (data.type) {
                        case ALIPAY:
                            paymentDataAlipay = data;
                            alipayBlock.setVisibility(View.VISIBLE);
                            break;
                        case WECHAT:
                            paymentDataWechat = data;
                            wechatBlock.setVisibility(View.VISIBLE);
                            break;
                        default:
                            Logger.d("Unknown payment system");
                    }
                }
            }
        }

        // A failed fetch shows the error and still completes the page, so registration moves on
        // past payment.
        @Override
        public void onFailure(ErrorCode errorCode) {
            String msg = getString(errorCode.getMessageResource());
            BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setNegativeId(R.string.TXT_GENERAL_OK)
                    .setMessage(msg)
                    .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
            DialogHelper.showDialog(getActivity(), dialog.create(), "payment_data_error_dlg");
            completeAction();
        }
    };

    /**
     * Success hands control straight back to the workflow; this page shows no success dialog.
     */
    private ResponseCallback<Void> paymentCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            completeAction();
        }

        // Only the progress view is reset. The button is never disabled here, because onNextClick
        // treats a visible progress view as its busy flag, so hiding it allows a retry.
        @Override
        public void onFailure(ErrorCode errorCode) {
            BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setNegativeId(R.string.TXT_GENERAL_OK)
                    .setMessageId(R.string.TXT_PAYMENT_FAILED_MESSAGE)
                    .setTitleId(R.string.TXT_PAYMENT_FAILED_TITLE);
            DialogHelper.showDialog(getActivity(), dialog.create(), "payment_error_dlg");
            confirmBtnProgress.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The accent tint marks Alipay as chosen and the disabled colour greys out WeChat.
     * onWechatClick does the reverse.
     */
    @OnClick(R.id.alipay_block)
    public void onAlipayClick() {
        alipayIco.setColorFilter(ContextCompat.getColor(getContext(), R.color.tint), PorterDuff.Mode.SRC_IN);
        wechatIco.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disable_btn), PorterDuff.Mode.SRC_IN);
        selectedPsp = PaymentMethod.ALIPAY;
        confirmBtn.setEnabled(true);
    }

    @OnClick(R.id.wechat_block)
    public void onWechatClick() {
        alipayIco.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disable_btn), PorterDuff.Mode.SRC_IN);
        wechatIco.setColorFilter(ContextCompat.getColor(getContext(), R.color.tint), PorterDuff.Mode.SRC_IN);
        selectedPsp = PaymentMethod.WECHAT;
        confirmBtn.setEnabled(true);
    }

    /**
     * A visible progress view means a payment is in flight, so taps are ignored until
     * paymentCallback.onFailure hides it again.
     */
    @OnClick(R.id.registration_payment_confirm_btn)
    public void onNextClick(View v) {
        if (v.isEnabled() && confirmBtnProgress.getVisibility() != View.VISIBLE) {
            confirmBtnProgress.setVisibility(View.VISIBLE);
            switch (selectedPsp) {
                case WECHAT:
                    SdkCore.transferManager.payWithWechat(getActivity(), paymentDataWechat, paymentCallback);
                    break;
                case ALIPAY:
                    SdkCore.transferManager.payWithAlipay(getActivity(), paymentDataAlipay, paymentCallback);
                    break;
                default:
                    break;
            }
        }
    }
}
