/*
 * First registration step: it collects a phone number, to be sent with the +86 prefix, and
 * acceptance of the terms. Listeners set up in init re-run checkConfirmBtn on every edit and every
 * checkbox toggle. That check enables confirm only for an 11-digit number starting with 1 and a
 * ticked box. Confirming saves the prefixed number in RegistrationPrefs and sends a createUser
 * request. Success or ErrorCode.CODE_3001 advance the workflow through completeAction; any other
 * error shows a dialog. The underlined terms text opens WebActivity.
 */
package com.melrivio.carshare.registration;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.activities.WebActivity;
import com.melrivio.carshare.whed.R;

import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.RemoteApi$20;
import app.model.DialogHelper;
import app.model.EmptyCallback;
import app.model.ErrorCode;
import app.model.ResponseCallback;
import app.model.RemoteApi;
import app.model.UserRegistration;

public class PhoneNumberFragment extends RegistrationWorkflowFragment {

    @BindView(R.id.registration_phone_value)
    AppCompatEditText phoneNumber;
    @BindView(R.id.registration_terms_and_conditions_check)
    AppCompatCheckBox termsAndConditionsCheck;
    @BindView(R.id.terms_and_conditions_txt)
    TextView termsAndConditionsTxt;
    @BindView(R.id.registration_phone_number_confirm_btn)
    AppCompatButton confirmBtn;
    @BindView(R.id.registration_phone_number_confirm_btn_progress)
    View confirmBtnProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_phone_number_fragment, container, false);
        ButterKnife.bind(this, view);
        // init must run after binding, because it attaches listeners to the bound views.
        init();
        return view;
    }

    private void init() {
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfirmBtn();
            }
        });
        termsAndConditionsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkConfirmBtn();
            }
        });
        // ORs the underline flag into the existing paint flags, keeping any flags already set.
        termsAndConditionsTxt.setPaintFlags(termsAndConditionsTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * matches requires the whole string to fit the pattern, so the number must be exactly 11
     * digits with a leading 1. For example, "10000000000" passes, while a 10-digit entry, one
     * containing spaces, or "+8610000000000" fails.
     */
    private boolean isValidPhoneNumber(String number) {
        return number.matches("^1\\d{10}");
    }

    private void checkConfirmBtn() {
        // Both conditions must hold at the same moment, so unticking the box or editing the number
        // into an invalid form disables confirm again.
        confirmBtn.setEnabled(isValidPhoneNumber(phoneNumber.getText().toString()) && termsAndConditionsCheck.isChecked());
    }

    private ResponseCallback<Void> createUserCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
            completeAction();
        }

        // ErrorCode.CODE_3001 takes its own path: it requests a PIN reset for the full number with
        // an EmptyCallback and still advances the workflow. Any other code shows its message
        // resource under the general error title and hides the progress view, which lets
        // onNextClick run again.
        @Override
        public void onFailure(ErrorCode errorCode) {
            String title = getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
            String msg = getString(errorCode.getMessageResource());
            if (errorCode.equals(ErrorCode.CODE_3001)) {
                SdkCore.transferManager.resetPinCode(getCompletePhoneNumber(), new EmptyCallback());
                completeAction();
            } else {
                BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder()
                        .setCancelable(true)
                        .setNegativeId(R.string.TXT_GENERAL_OK)
                        .setMessage(msg)
                        .setTitle(title);
                DialogHelper.showDialog(getActivity(), dialog.create(), "user_create_error_dlg");
                confirmBtnProgress.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * The progress view doubles as the in-flight flag, so taps are ignored while a request is
     * pending.
     */
    @OnClick(R.id.registration_phone_number_confirm_btn)
    public void onNextClick(View v) {
        if (v.isEnabled() && confirmBtnProgress.getVisibility() != View.VISIBLE) {
            // The number is saved before the request is sent, so it is stored even when user
            // creation fails.
            RegistrationPrefs.get(getContext()).setMobileNumber(getCompletePhoneNumber());
            confirmBtnProgress.setVisibility(View.VISIBLE);
            RemoteApi transferManager = SdkCore.transferManager;
            String completePhoneNumber = getCompletePhoneNumber();
            ResponseCallback<Void> callback = this.createUserCallback;
            // When isApiReady is false, no request is sent and the progress view is hidden
            // straight away.
            if (transferManager.isApiReady()) {
                UserRegistration registration = new UserRegistration();
                // Login and phone number are both the prefixed form; for example, input
                // "10000000000" is sent as "+8610000000000". The locale is fixed at zh_CN.
                registration.login = completePhoneNumber;
                registration.phoneNumber = completePhoneNumber;
                registration.locale = "zh_CN";
                // The request is queued with enqueue and handled by a RemoteApi$20 constructed
                // from the manager and createUserCallback.
                transferManager.apiClient.registrationApi.createUser(registration).enqueue(new RemoteApi$20(transferManager, callback));
            } else {
                confirmBtnProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setActive() {

    }

    /**
     * Prepends +86 to the raw field text with no trimming.
     */
    private String getCompletePhoneNumber() {
        return "+86" + phoneNumber.getText().toString();
    }

    /**
     * Opens WebActivity with the terms page address passed in the "url" extra.
     */
    @OnClick(R.id.terms_and_conditions_txt)
    public void onTermsAndConditionsClick() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://www.rental-service.example/termsandcondition");
        getActivity().startActivity(intent);
    }
}
