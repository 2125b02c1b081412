/*
 * One registration step: the user types a six-digit pin for the phone number saved in
 * RegistrationPrefs and signs in with it as a customer. setActive reads that number, shows it, and
 * starts a 60-second countdown on the resend control. A tap on resend asks the transfer manager to
 * reset the pin and restarts the countdown. The confirm button is enabled only while the pin field
 * holds exactly six digits. Its tap calls signIn, whose callback finishes the activity, hands over
 * to completeAction, or shows an error dialog.
 */
package com.melrivio.carshare.registration;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.whed.R;

import java.util.concurrent.TimeUnit;

import app.model.AccountManager;
import app.model.AuthClient;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.PushNotifications;
import app.model.ResponseCallback;
import app.model.SdkCore;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PhonePinFragment extends RegistrationWorkflowFragment {
	@BindView(R.id.phone_number_txt)
	TextView phoneNumberTxt;
	@BindView(R.id.registration_phone_pin_value)
	PinEntryEditText pinNumber;
	@BindView(R.id.registration_get_the_code)
	AppCompatTextView getCodeBtn;
	@BindView(R.id.registration_phone_pin_confirm_btn)
	AppCompatButton confirmBtn;
	@BindView(R.id.registration_phone_pin_confirm_btn_progress)
	View confirmBtnProgress;

	/**
	 * Read from RegistrationPrefs in setActive and null before that, which is why onGetCodeClick
	 * checks it.
	 */
	private String phoneNumber;
	/**
	 * Subscription of the running countdown; it is replaced on each launchRetryCounter call and
	 * passed to closeAll in onDestroy.
	 */
	private Disposable timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.registration_phone_pin_fragment, container, false);
		ButterKnife.bind(this, root);
		init();

		return root;
	}

	private void init() {
		pinNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				// matches needs the whole text to be digits, so "12345" or "12345a" keep the
				// button disabled. Only a full six-digit entry enables it.
				boolean enable = s.toString().matches("\\d{6}");
				confirmBtn.setEnabled(enable);
			}
		});
	}

	@OnClick(R.id.registration_get_the_code)
	public void onGetCodeClick() {
		// The isEnabled check ignores taps during the countdown, while launchRetryCounter keeps
		// the control disabled. Without a number there is nothing to reset.
		if (getCodeBtn.isEnabled() && !TextUtils.isEmpty(phoneNumber)) {
			SdkCore.transferManager.resetPinCode(phoneNumber, new ResponseCallback<Void>() {
				@Override
				public void onSuccess(Void result) { }

				@Override
				public void onFailure(ErrorCode errorCode) { }
			});
			// The countdown starts right after the request is sent, whatever its result, so
			// another request is blocked for 60 seconds.
			launchRetryCounter();
		}
	}

	@SuppressLint("CheckResult")
	private void launchRetryCounter() {
		getCodeBtn.setEnabled(false);
		getCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.background_disable_btn));
		getCodeBtn.setTypeface(null, Typeface.NORMAL);

		long timeout = 60;
		// The previous subscription is passed to ByteUtils2.closeAll before timer is overwritten,
		// so its reference is not simply dropped.
		ByteUtils2.closeAll(timer);
		// interval emits 0, 1, 2 and so on, one second apart, and take(61) ends after 60. The
		// first tick, after one second, shows 60 - 0 = 60 seconds left, tick 59 shows 1, and tick
		// 60 re-enables the control. Ticks are observed on the main thread because they change
		// views.
		timer = Observable.interval(1, TimeUnit.SECONDS).take(timeout + 1)
						  .subscribeOn(Schedulers.io())
						  .observeOn(AndroidSchedulers.mainThread())
						  .share()
						  .subscribe(new Consumer<Long>() {
							  @Override
							  public void accept(Long aLong) {
								  // Only the last tick restores the enabled, bold, tinted look;
								  // every earlier tick keeps the disabled styling.
								  if (aLong == timeout) {
									  getCodeBtn.setEnabled(true);
									  getCodeBtn.setText(R.string.TXT_REGISTRATION_GET_THE_CODE);
									  getCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.tint));
									  getCodeBtn.setTypeface(null, Typeface.BOLD);
								  } else {
									  getCodeBtn.setText(getString(R.string.TXT_REGISTRATION_TRY_AGAIN_IN, timeout -
											  aLong));
									  getCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.background_disable_btn));
									  getCodeBtn.setTypeface(null, Typeface.NORMAL);
								  }
							  }
						  });
	}

	@OnClick(R.id.registration_phone_pin_confirm_btn)
	public void onNextClick(View v) {
		// The visible progress view serves as an in-flight flag: another tap while signIn is
		// pending is ignored. Only the failure callback hides it again.
		if (v.isEnabled() && confirmBtnProgress.getVisibility() != View.VISIBLE) {
			confirmBtnProgress.setVisibility(View.VISIBLE);
			SdkCore.userManager.signIn(AuthClient.ClientType.CUSTOMER, phoneNumber, pinNumber.getText().toString(),
					null, signInCallback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ByteUtils2.closeAll(timer);
	}

	@Override
	public void setActive() {
		launchRetryCounter();
		phoneNumber = RegistrationPrefs.get(getContext()).getMobileNumber();
		if (TextUtils.isEmpty(phoneNumber)) {
			getActivity().finish();
		}
		phoneNumberTxt.setText(getString(R.string.TXT_REGISTRATION_PHONE_REMINDER, phoneNumber));
	}

	/**
	 * Receives the signIn result started by onNextClick.
	 */
	private ResponseCallback<Void> signInCallback = new ResponseCallback<Void>() {
		@Override
		public void onSuccess(Void result) {
			PushNotifications.registerPushToken();
			// INCOMPLETE and UNKNOWN accounts go on through completeAction; any other client type
			// just closes the activity.
			switch (AccountManager.getActiveAccount().clientType) {
				case INCOMPLETE:
				case UNKNOWN:
					completeAction();
					break;
				default:
					getActivity().finish();
			}
		}

		@Override
		public void onFailure(ErrorCode errorCode) {
			String title = getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
			String message = getString(errorCode.getMessageResource());
			// CODE_1102 swaps the generic title and the code's own message for the pin-specific
			// pair. Every other code keeps the generic title with errorCode's message.
			if (errorCode.equals(ErrorCode.CODE_1102)) {		// invalid pinCode
				title = getString(R.string.TXT_REGISTRATION_PINCODE_POPUP_TITLE);
				message = getString(R.string.TXT_REGISTRATION_PINCODE_POPUP_MESSAGE);
			}
			DialogHelper.showDialog(getActivity(), new BaseAlertDialog.Builder()
					.setCancelable(true)
					.setNegativeId(R.string.TXT_GENERAL_OK)
					.setMessage(message)
					.setTitle(title)
					.create(), "login_error_dlg");
			// Hiding the progress view lets onNextClick accept another attempt.
			confirmBtnProgress.setVisibility(View.INVISIBLE);
		}
	};
}
