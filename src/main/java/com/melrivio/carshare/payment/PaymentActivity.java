/*
 * Standalone screen for paying with Alipay or WeChat. onCreate asks SdkCore.transferManager for
 * payment options, and the options callback shows the amount, keeps one PaymentData per provider
 * and reveals that provider's block. Tapping a block records the choice in selectedPsp and enables
 * the confirm button. Confirming passes the stored PaymentData for that choice to the matching pay
 * call. Its callback either shows a success dialog that closes the screen or a failure dialog that
 * re-enables the button. The back key and the exit button both just finish the activity.
 */
package com.melrivio.carshare.payment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import java.util.List;

import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.CoreActivity;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.Logger;
import app.model.PaymentData;
import app.model.PaymentMethod;
import app.model.ResponseCallback;

public class PaymentActivity extends CoreActivity {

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
    @BindView(R.id.payment_activity_confirm_btn)
    AppCompatButton confirmBtn;
    @BindView(R.id.payment_activity_confirm_btn_progress)
    View confirmBtnProgress;

    /**
     * Records which provider block was tapped last. It stays UNKNOWN until a block is clicked, and
     * while it is UNKNOWN onNextClick reaches the default branch and starts no payment.
     */
    private PaymentMethod selectedPsp = PaymentMethod.UNKNOWN;
    /**
     * Set only by paymentOptionsCallback. If the list holds several ALIPAY entries, the last one
     * wins; the same holds for wechatPaymentData.
     */
    private PaymentData alipayPaymentData;
    private PaymentData wechatPaymentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        // Binding has to come before the fetch below, because the callback writes to the bound
        // views.
        ButterKnife.bind(this);

        SdkCore.transferManager.fetchPaymentOptions(paymentOptionsCallback);
    }

    /**
     * Handles the fetched option list. The amount label is formatted once, from the first entry's
     * amount and currency symbol, so amounts of later entries are never shown. For example, with
     * [ALIPAY, WECHAT] the label comes from the ALIPAY entry and both blocks become visible. An
     * empty list changes nothing, and entries of any other type are only logged.
     */
    private ResponseCallback<List<PaymentData>> paymentOptionsCallback = new ResponseCallback<List<PaymentData>>() {
        @Override
        public void onSuccess(List<PaymentData> paymentData) {
            if (!paymentData.isEmpty()) {
                paymentAmount.setText(getString(R.string.TXT_REGISTRATION_PAYMENT_AMOUNT, paymentData.get(0).amount, paymentData.get(0).currency.getSymbol()));
                for (PaymentData data : paymentData) {
                    switch (data.type) {
                        case ALIPAY:
                            alipayPaymentData = data;
                            alipayBlock.setVisibility(View.VISIBLE);
                            break;
                        case WECHAT:
                            wechatPaymentData = data;
                            wechatBlock.setVisibility(View.VISIBLE);
                            break;
                        default:
                            Logger.d("Unknown payment system");
                    }
                }
            }
        }

        @Override
        public void onFailure(ErrorCode errorCode) {
            String msg = getString(errorCode.getMessageResource());
            BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setNegativeId(R.string.TXT_GENERAL_OK)
                    .setMessage(msg)
                    .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
            DialogHelper.showDialog(PaymentActivity.this, dialog.create(), "payment_error_dlg");
        }
    };

    /**
     * Result of the pay call. On success, the dialog's OK button calls onExitClick, which finishes
     * the activity; neutral and negative clicks do nothing.
     */
    private ResponseCallback<Void> paymentCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            BaseAlertDialog dialog = (BaseAlertDialog) new BaseAlertDialog.Builder<>()
                    .setCancelable(true)
                    .setPositiveId(R.string.TXT_GENERAL_OK)
                    .setMessageId(R.string.TXT_PAYMENT_SUCCESS_MESSAGE)
                    .setTitleId(R.string.TXT_PAYMENT_SUCCESS_TITLE)
                    .create();
            dialog.listener = new BaseAlertDialog.AlertCallback() {
                @Override
                public void onPositiveClick(Bundle arg, String dlgTag) {
                    onExitClick();
                }

                @Override
                public void onNeutralClick(Bundle arg, String dlgTag) {
                }

                @Override
                public void onNegativeClick(Bundle arg, String dlgTag) {
                }
            };
            DialogHelper.showDialog(PaymentActivity.this, dialog, "payment_success_dlg");
        }

        // Hides the progress view and re-enables the button, undoing what onNextClick did, so the
        // user can retry, possibly after choosing the other provider.
        @Override
        public void onFailure(ErrorCode errorCode) {
            BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setNegativeId(R.string.TXT_GENERAL_OK)
                    .setMessageId(R.string.TXT_PAYMENT_FAILED_MESSAGE)
                    .setTitleId(R.string.TXT_PAYMENT_FAILED_TITLE);
            DialogHelper.showDialog(PaymentActivity.this, dialog.create(), "payment_error_dlg");
            confirmBtnProgress.setVisibility(View.INVISIBLE);
            confirmBtn.setEnabled(true);
        }
    };

    /**
     * Tints the Alipay icon with the accent colour and greys the WeChat icon, so only the current
     * choice looks selected. onWechatClick does the mirror image.
     */
    @OnClick(R.id.alipay_block)
    public void onAlipayClick() {
        alipayIco.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tint), PorterDuff.Mode.SRC_IN);
        wechatIco.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.text_disable_btn), PorterDuff.Mode.SRC_IN);
        selectedPsp = PaymentMethod.ALIPAY;
        confirmBtn.setEnabled(true);
    }

    @OnClick(R.id.wechat_block)
    public void onWechatClick() {
        alipayIco.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.text_disable_btn), PorterDuff.Mode.SRC_IN);
        wechatIco.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tint), PorterDuff.Mode.SRC_IN);
        selectedPsp = PaymentMethod.WECHAT;
        confirmBtn.setEnabled(true);
    }

    /**
     * The enabled check, plus disabling the button before the call starts, keeps a second tap from
     * launching a second payment while one is pending. Only paymentCallback.onFailure turns the
     * button back on.
     */
    @OnClick(R.id.payment_activity_confirm_btn)
    public void onNextClick(View v) {
        if (v.isEnabled()) {
            confirmBtnProgress.setVisibility(View.VISIBLE);
            v.setEnabled(false);
            switch (selectedPsp) {
                case WECHAT:
                    SdkCore.transferManager.payWithWechat(this, wechatPaymentData, paymentCallback);
                    break;
                case ALIPAY:
                    SdkCore.transferManager.payWithAlipay(this, alipayPaymentData, paymentCallback);
                    break;
                default:
                    break;
            }
        }
    }


    @OnClick(R.id.payment_exit_btn)
    public void onExitClick() {
        finish();
    }

    /**
     * Routes the back key through onExitClick, so both ways out behave the same.
     */
    @Override
    public void onBackPressed() {
        onExitClick();
    }
}
