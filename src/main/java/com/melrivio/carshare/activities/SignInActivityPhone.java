/*
 * Phone-number sign-in with a one-time code. The number is checked with the PHONE_NUMBER rule, and
 * a code is requested through the send button or the get-code link only when the text is "1"
 * followed by ten digits; it is always sent with a "+86" prefix. After a request the link is
 * disabled and a sixty-second countdown is shown, driven by an RxJava interval on the main thread,
 * before it is re-enabled. The sign button is enabled only while the terms box is checked, and
 * signing in passes the full number and the entered code to signInCustomer with the account type
 * extra.
 */
package com.melrivio.carshare.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.whed.R;
import com.melrivio.carshare.widgets.validation.ValidatedEditText;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.model.ActionCallback3;
import app.model.AccountManager;
import app.model.AnalyticsTracker;
import app.model.BaseActivity;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import app.model.DialogHelper;
import app.model.EmptyCallback;
import app.model.ErrorCode;
import app.model.FieldValidator;
import app.model.KeyboardUtils;
import app.model.Logger;
import app.model.ProgressMessageDialog;
import app.model.PushNotifications;
import app.model.ResponseCallback;
import app.model.TextValues;
import app.model.ValidationGroup;
import app.model.SdkCore;
import app.model.ViewUtils;

public final class SignInActivityPhone extends BaseActivity {

  private PinEntryEditText pinField;
  private ValidatedEditText phoneNumberField;
  private final ValidationGroup formValidator = new ValidationGroup();
  /**
   * Gates the sign button: its checked state is copied to the button's enabled state on each
   * click.
   */
  private AppCompatCheckBox termsCheckBox = null;

  /**
   * The running countdown; it is handed to ByteUtils2.closeAll before a new countdown starts and
   * when the activity is destroyed.
   */
  private Disposable timerSubscription;

  // Signed in
  private ResponseCallback<Void> codeCallback = new ResponseCallback<Void>() {

    // On success the push token is registered and the caller receives RESULT_OK as the activity
    // finishes.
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
      // A failed attempt empties the code field so the next try starts from a blank code.
      pinField.setText("");
      String message;
      // CODE_1103 gets a message naming the account type from the "account_type_key" extra; "#" is
      // used for any other type.
      if (code.equals(ErrorCode.CODE_1103)) {
        String account;
        switch ((AccountManager.AccountType) getIntent()
            .getSerializableExtra("account_type_key")) {
          case PERSONAL:
            account = getString(R.string.TXT_MULTI_ACCOUNT_PERSONAL);
            break;
          case BUSINESS:
            account = getString(R.string.TXT_MULTI_ACCOUNT_BUSINESS);
            break;
          default:
            Logger.debug("Unknown account type. Should not pass here");
            account = "#";
            break;
        }
        message = getString(R.string.TXT_MULTI_ACCOUNT_WRONG_TYPE, account);
      } else {
        message = getString(code.getMessageResource());
      }
      DialogHelper.showDialog(SignInActivityPhone.this,
          new BaseAlertDialog.Builder()
          .setCancelable(true)
          .setNegativeId(R.string.TXT_GENERAL_OK).setMessage(message)
          .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE).create(),
          "error_dlg");
      DialogHelper.dismissDialog(SignInActivityPhone.this,
          "waiting_dlg");
    }

  };

  @Override
  public final int getLayoutId() {
    return R.layout.sign_activity_phone;
  }

  @Override
  public final void setUpViews() {
    final View signButton = ViewUtils.requireView(this, R.id.
        sign);
    signButton.setOnClickListener(this);
    final View forgotButton = ViewUtils.requireView(this, R.id.
        forgot);
    forgotButton.setOnClickListener(this);
    final View sendCodeButton = ViewUtils.requireView(this, R.id.
        send_pin_btn);
    sendCodeButton.setOnClickListener(this);

    phoneNumberField = (ValidatedEditText) ViewUtils.requireView(this, R.id.
        phone_number);
    pinField = (PinEntryEditText) ViewUtils.requireView(this, R.id.
        phone_pin_code);
    termsCheckBox = (AppCompatCheckBox) ViewUtils.requireView(this, R.id.
        registration_terms_and_conditions_check);

    // Starts disabled; only a click on the terms checkbox can enable it.
    signButton.setEnabled(false);

    phoneNumberField.setValidator(FieldValidator.PHONE_NUMBER);
    // Only the phone number joins the group; the code field has no validator, so the sign click
    // checks the number alone.
    formValidator.register(phoneNumberField);

    pinField.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
      @Override
      public void onPinEntered(CharSequence pin) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden once the last code digit is entered.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      }
    });

    pinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean isFocused) {
        // Leaving the code field discards a partly typed code.
        if (!isFocused) {
          pinField.setText("");
        }
      }
    });

    termsCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        signButton.setEnabled(((AppCompatCheckBox) v).isChecked());
      }
    });

    // Sets the link's idle look: enabled, get-the-code text, tint color and bold; the send button
    // is shown, while the didn't-receive row is made invisible but keeps its space.
    final AppCompatTextView forgot = (AppCompatTextView) ViewUtils.requireView(this, R.id.
        forgot);
    forgot.setEnabled(true);
    forgot.setText(R.string.TXT_REGISTRATION_GET_THE_CODE);
    forgot.setTextColor(
        ContextCompat.getColor(getBaseContext(), R.color.tint));
    forgot.setTypeface(null, Typeface.BOLD);
    ViewUtils.requireView(this, R.id.send_pin_btn).setVisibility(View.VISIBLE);
    ViewUtils.requireView(this, R.id.didnt_receive_layout).setVisibility(View.INVISIBLE);

    final Bundle extras = getIntent().getExtras();
    // A caller can prefill the phone number through "login_key"; the field is left alone when the
    // extra is absent.
    if (extras != null && extras.getString("login_key", null) != null) {
      phoneNumberField.setValue(extras.getString("login_key"));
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
    formValidator.clear();
    // Ends the countdown together with the activity's other teardown.
    ByteUtils2.closeAll(timerSubscription);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // The send button and the get-code link share one path, so either one requests a code.
      case R.id.send_pin_btn:
      case R.id.forgot:
        final AppCompatTextView forgot = (AppCompatTextView) ViewUtils.requireView(this, R.id.
            forgot);
        // The link is disabled during a countdown, so repeat requests are ignored; matches needs
        // the whole text to fit, so "13812345678" passes while "1381234567" or "+8613812345678"
        // fails and sends focus back to the number field.
        if (!forgot.isEnabled() || !phoneNumberField.getText().toString()
            .matches("^1\\d{10}")) {
          phoneNumberField.requestFocus();
          break;
        }
        // The request's result is discarded through an empty callback; the UI switches to the
        // waiting state straight away.
        SdkCore.transferManager
            .resetPinCode(getFullPhoneNumber(), new EmptyCallback());
        ViewUtils.requireView(this, R.id.send_pin_btn)
            .setVisibility(View.GONE);
        ViewUtils.requireView(this, R.id.didnt_receive_layout)
            .setVisibility(View.VISIBLE);
        forgot.setEnabled(false);
        forgot.setTextColor(
            ContextCompat.getColor(getBaseContext(),
                R.color.background_disable_btn));
        forgot.setTypeface(null, Typeface.NORMAL);
        // A new request first ends any earlier countdown, so two timers never write to the link.
        ByteUtils2.closeAll(timerSubscription);
        // Countdown until a new code may be requested
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS).take(61)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).share()
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long seconds) throws Exception {
                // Each tick value is the number of elapsed seconds. Tick 0 shows 60, tick 59 shows
                // 1, and tick 60 re-enables the button, restores its original look and ends the countdown.
                if (seconds == 60) {
                  forgot.setEnabled(true);
                  forgot.setText(R.string.TXT_REGISTRATION_GET_THE_CODE);
                  forgot.setTextColor(
                      ContextCompat.getColor(getBaseContext(), R.color.tint));
                  forgot.setTypeface(null, Typeface.BOLD);
                } else {
                  forgot.setText(
                      getString(R.string.TXT_REGISTRATION_TRY_AGAIN_IN,
                          60 - seconds));
                  forgot.setTextColor(
                      ContextCompat.getColor(getBaseContext(),
                          R.color.background_disable_btn));
                  forgot.setTypeface(null, Typeface.NORMAL);
                }
              }
            });
        break;
      // The sign path checks only the registered phone-number rule, not the eleven-digit pattern
      // used for code requests.
      case R.id.sign:
        AnalyticsTracker.logEvent("ui_action", "log_in");
        if (formValidator.hasErrors()) {
          formValidator.showErrors();
          return;
        }
        try {
          DialogHelper.showDialog(this, new ProgressMessageDialog.Builder()
                  .setMessageId(R.string.TXT_GENERAL_WAIT_MOMENT).create(),
              "waiting_dlg");
          // The prefixed number serves as the login and the entered code as its secret.
          SdkCore.userManager.signInCustomer(getFullPhoneNumber(),
              TextValues.textOf(pinField),
              (AccountManager.AccountType) getIntent().getSerializableExtra(
                  "account_type_key"), codeCallback);
        } finally {
          // The keyboard is hidden even if the dialog or the sign-in call throws.
          KeyboardUtils.hideKeyboard(view);
        }
        break;
      default:
        super.onClick(view);
    }
  }

  private String getFullPhoneNumber() {
    // Prepends "+86" to the raw field text, so "13812345678" becomes "+8613812345678"; nothing is
    // trimmed or reformatted.
    return "+86" + phoneNumberField.getText().toString();
  }

}
