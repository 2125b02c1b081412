/*
 * Email-and-password sign-in screen filling BaseActivity's hooks for layout, view setup, toolbar
 * setup and clicks. A sign click first checks the validation group, then shows a waiting dialog
 * and calls signInCustomer with the email, the password and the account type taken from the
 * "account_type_key" extra. The callback either registers the push token and finishes with
 * RESULT_OK, or shows an error dialog and dismisses the waiting one. The remember choice is
 * written to preferences after every sign attempt that passes validation, and remote config can
 * force it on and hide it.
 */
package com.melrivio.carshare.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.melrivio.carshare.whed.R;
import com.melrivio.carshare.widgets.validation.ValidatedEditText;

import app.model.ActionCallback3;
import app.model.AccountManager;
import app.model.AnalyticsTracker;
import app.model.BaseActivity;
import app.model.BaseAlertDialog;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.FieldValidator;
import app.model.KeyboardUtils;
import app.model.Logger;
import app.model.ProgressMessageDialog;
import app.model.PushNotifications;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.TextValues;
import app.model.ValidationGroup;
import app.model.SdkCore;
import app.model.ViewUtils;

public final class SignInActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private ValidatedEditText emailField;
    private ValidatedEditText passwordField;
    private CheckedTextView rememberCheckBox;

    /**
     * Gathers the input fields so a single hasErrors/showErrors call covers them all; cleared in
     * onDestroy.
     */
    private final ValidationGroup validationGroup = new ValidationGroup();

    // Signed in

    private ResponseCallback<Void> loginCallback = new ResponseCallback<Void>() {

        // Runs after the user manager reports a successful sign-in; the caller receives RESULT_OK
        // as this activity finishes.
        @Override
        public void onSuccess(Void value) {
            // Register the push token.
            PushNotifications.registerPushToken();
            // Provide the success to the caller.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(ErrorCode code) {
            String message;
            // CODE_1103 is the one error whose message names an account type, read from the same
            // extra that was passed to signInCustomer.
            if (code.equals(ErrorCode.CODE_1103)) {
                String account;
                switch ((AccountManager.AccountType) getIntent().getSerializableExtra("account_type_key")) {
                    case PERSONAL:
                        account = getString(R.string.TXT_MULTI_ACCOUNT_PERSONAL);
                        break;
                    case BUSINESS:
                        account = getString(R.string.TXT_MULTI_ACCOUNT_BUSINESS);
                        break;
                    default:
                        Logger.debug("Unknown account type. Should not pass here");
                        // "#" is the text put into the message when the type is neither personal
                        // nor business.
                        account = "#";
                        break;
                }
                message = getString(R.string.TXT_MULTI_ACCOUNT_WRONG_TYPE, account);
            } else {
                // Every other error code supplies its own string resource.
                message = getString(code.getMessageResource());
            }
            DialogHelper.showDialog(SignInActivity.this,
                    new BaseAlertDialog.Builder()
                            .setCancelable(true)
                            .setNegativeId(R.string.TXT_GENERAL_OK).setMessage(message)
                            .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE).create(),
                    "error_dlg");
            // Both dialogs are addressed by tag, so the waiting dialog shown before the sign-in
            // call is the one dismissed here.
            DialogHelper.dismissDialog(SignInActivity.this, "waiting_dlg");
        }

    };

    @Override
    public final int getLayoutId() {
        return R.layout.sign_activity;
    }

    @Override
    public final void setUpViews() {
        final View signButton = ViewUtils.requireView(this, R.id.
                sign);
        signButton.setOnClickListener(this);
        final TextView forgotButton = (TextView) ViewUtils.requireView(this, R.id.
                forgot);
        forgotButton.setOnClickListener(this);
        // OR-ing keeps the existing paint flags and adds only the underline.
        forgotButton.setPaintFlags(
                forgotButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        emailField = (ValidatedEditText) ViewUtils.requireView(this, R.id.
                email);
        passwordField = (ValidatedEditText) ViewUtils.requireView(this, R.id.
                password);

        // Neither field gets a format rule, yet both still join the group so the sign click runs
        // one check over them.
        emailField.setValidator(FieldValidator.NO_VALIDATION);
        passwordField.setValidator(FieldValidator.NO_VALIDATION);

        validationGroup.register(emailField);
        validationGroup.register(passwordField);

        // Android's generic username filter removes characters it does not accept from typed or
        // pasted email input.
        emailField.setFilters(new InputFilter[] {new LoginFilter.UsernameFilterGeneric()});
        // The password field's keyboard action is handled by onEditorAction below, which can
        // submit the form.
        passwordField.setOnEditorActionListener(this);

        rememberCheckBox = (CheckedTextView) ViewUtils.requireView(this, R.id.
                remember);
        rememberCheckBox.setOnClickListener(this);
        // When remote config forces remember, the box is checked and made invisible, which still
        // keeps its space in the layout; otherwise the saved choice is restored, defaulting to
        // checked when nothing was saved.
        if (RemoteConfigDownloader.config.loginSettings.rememberForced) {
            rememberCheckBox.setChecked(true);
            rememberCheckBox.setVisibility(View.INVISIBLE);
        } else {
            rememberCheckBox.setChecked(preferences.getBoolean("remember", true));
        }

        final Bundle extras = getIntent().getExtras();
        // A caller can prefill the email through "login_key"; the null default keeps the field
        // unchanged when that extra is absent.
        if (extras != null && extras.getString("login_key", null) != null) {
            emailField.setValue(extras.getString("login_key"));
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setLogo(R.drawable.img_mapscreen_logo);
        }
    }

    @Override
    public final void runAction(ActionCallback3 actionCallback) {
        if (actionCallback != null) {
            actionCallback.setHomeButtonEnabled(true);
            actionCallback.setTitleEnabled(true);
            actionCallback.setHomeIcon(R.drawable.ic_chevron_left);
            // The title view is looked up by id and used without a null check.
            TextView title = (TextView) findViewById(R.id.toolbar_menu_title);
            title.setText(R.string.TXT_BTN_BACK_MAP);
        }
    }

    // Listeners for events

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen(this, "Login Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        validationGroup.clear();
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
        // Send and Done on the password keyboard simulate a sign click and consume the event; any
        // other action returns false so default handling applies.
        switch (action) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                ViewUtils.requireView(this, R.id.sign).
                        performClick(); // go to submit
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in setUpViews; ids not matched here go to
        // BaseActivity.
        switch (view.getId()) {
            case R.id.remember:
                rememberCheckBox.toggle();
                break;
            case R.id.forgot:
                // The reset page URL comes from remote config and is opened with the app's
                // language string.
                openUrlWithCulture(RemoteConfigDownloader.config.urls.forgot,
                        getString(R.string.language));
                break;
            case R.id.sign:
                AnalyticsTracker.logEvent("ui_action", "log_in");
                // An invalid form shows its errors and returns before the waiting dialog, so the
                // remember choice is not saved in that case.
                if (validationGroup.hasErrors()) {
                    validationGroup.showErrors();
                    return;
                }
                // The finally block hides the keyboard and saves the remember choice even if
                // showing the dialog or starting sign-in throws; the exception still propagates.
                try {
                    DialogHelper.showDialog(this, new ProgressMessageDialog.Builder()
                                    .setMessageId(R.string.TXT_GENERAL_WAIT_MOMENT).create(),
                            "waiting_dlg");
                    SdkCore.userManager.signInCustomer(TextValues.textOf(emailField),
                            TextValues.textOf(passwordField),
                            (AccountManager.AccountType) getIntent().getSerializableExtra(
                                    "account_type_key"), loginCallback);
                } finally {
                    KeyboardUtils.hideKeyboard(view);
                    // apply writes the preference asynchronously without blocking the click.
                    preferences.edit().putBoolean("remember",
                            rememberCheckBox.isChecked()).apply();
                }
                break;
            default:
                super.onClick(view);
        }
    }

}
