/*
 * Collects a driving licence in two steps. The user picks a front and a back photo, and each one
 * is shown and uploaded together with the subject of the active account's access token. One shared
 * upload callback then either fills the card number, validity and file number fields from the
 * returned data, or shows an error dialog and opens the way for manual entry. One check decides
 * whether confirm is enabled, and it runs again after every text change and every upload result.
 * Confirm shows a spinner and finishes the step after a delay; skip is visible only when the
 * arguments mark the registration wizard.
 */
package com.melrivio.carshare.registration;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.sdk.model.swg.DLVerificationModel;
import com.melrivio.carshare.whed.R;

import app.model.BaseAlertDialog;
import app.model.DialogHelper;
import app.model.ErrorCode;
import app.model.JwtParser;
import app.model.ResponseCallback;
import app.model.SdkCore;

public class PictureLicenseFragment extends PhotoPickingFragment {

    @BindView(R.id.card_number)
    EditText cardNumber;

    @BindView(R.id.validity_period)
    EditText validityPeriod;

    @BindView(R.id.file_number)
    EditText fileNumber;

    @BindView(R.id.front_photo)
    ImageView frontPhoto;

    @BindView(R.id.back_photo)
    ImageView backPhoto;

    @BindView(R.id.pic_upload_progress)
    View uploadProgress;

    @BindView(R.id.registration_license_skip_btn)
    AppCompatButton skipBtn;

    @BindView(R.id.registration_license_confirm_btn)
    AppCompatButton confirmBtn;

    @BindView(R.id.registration_license_confirm_btn_progress)
    View confirmBtnProgress;

    /**
     * Set as soon as a photo of that side is handed to the upload, before its result arrives. Both
     * must be true for the photo half of the confirm rule unless hasOCRFailed is set.
     */
    private boolean hasUploadedFrontLicense;
    private boolean hasUploadedBackLicense;
    /**
     * Set on any upload failure and never cleared here, so after one failed upload the confirm
     * rule no longer needs both photos.
     */
    private boolean hasOCRFailed;

    /**
     * Read once from the arguments in onCreateView and used only to show or hide the skip button.
     */
    private boolean fromWizardRegistration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_license_fragment, container, false);
        ButterKnife.bind(this, view);

        // getArguments() is null when the fragment was created without arguments; the exception is
        // caught and the flag falls back to false, which is also what getBoolean returns when the
        // key is absent.
        try {
            this.fromWizardRegistration = getArguments().getBoolean("FROM_WIZARD_REGISTRATION");
        } catch (Exception e) {
            this.fromWizardRegistration = false;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.fromWizardRegistration) {
            this.skipBtn.setVisibility(View.VISIBLE);
        } else {
            this.skipBtn.setVisibility(View.GONE);
        }

        // Each of the three fields re-runs the confirm check after every edit, whether the user
        // typed it or setText in the upload callback wrote it.
        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                checkConfirmAvailability();
            }
        });

        fileNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                checkConfirmAvailability();
            }
        });

        validityPeriod.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                checkConfirmAvailability();
            }
        });
    }


    @OnClick(R.id.registration_license_skip_btn)
    public void onSkipClick() {
        completeAction();
    }

    @OnClick(R.id.registration_license_confirm_btn)
    public void onNextClick(View confirmBtn) {
        // The progress view doubles as an in-flight marker: once it is visible further clicks are
        // ignored, so each attempt schedules only one delayed completeAction.
        if (confirmBtn.isEnabled() && this.confirmBtnProgress.getVisibility() != View.VISIBLE) {
            this.confirmBtnProgress.setVisibility(View.VISIBLE);

            // The no-argument Handler posts to the calling thread's looper, here the main thread
            // of the click, so completeAction runs on the UI thread about 1500 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    completeAction();
                }
            }, 1500);
        }
    }

    @Override @SuppressWarnings("ConstantConditions")
    protected void onPhotoSelected(String photoName, Uri uri) {
        // The subject claim of the active account's JWT access token goes with every upload.
        String subject = JwtParser.parseJwtSubject(SdkCore.userManager.getActiveAccount().accessToken).subject;
        // Only "front" and "back" are handled; any other name starts no upload.
        switch (photoName) {
            case "front":
                hasUploadedFrontLicense = true;
                frontPhoto.setVisibility(View.VISIBLE);
                frontPhoto.setImageURI(uri);
                SdkCore.transferManager.uploadDlCard(getContext(), subject, "front", uri, pictureCallback);
                // While this view is visible, onFrontClick and onBackClick refuse to pick another
                // photo, so these buttons start at most one upload at a time.
                uploadProgress.setVisibility(View.VISIBLE);
                break;
            case "back":
                hasUploadedBackLicense = true;
                backPhoto.setVisibility(View.VISIBLE);
                backPhoto.setImageURI(uri);
                SdkCore.transferManager.uploadDlCard(getContext(), subject, "back", uri, pictureCallback);
                uploadProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shared by both sides, so a result does not say which side it came from; every result updates
     * the same three fields.
     */
    private ResponseCallback<DLVerificationModel> pictureCallback = new ResponseCallback<DLVerificationModel>() {
        @Override
        @SuppressWarnings("ConstantConditions")
        public void onSuccess(DLVerificationModel data) {

            cardNumber.setFocusableInTouchMode(true);
            validityPeriod.setFocusableInTouchMode(true);
            fileNumber.setFocusableInTouchMode(true);

            // A field is overwritten only by a non-null value, so text from an earlier result or
            // typed by the user stays when the new result lacks that value.
            if (data.getData().getCardNumber() != null) {
                cardNumber.setText(data.getData().getCardNumber());
            }
            if (data.getData().getValidPeriod() != null) {
                validityPeriod.setText(data.getData().getValidPeriod());
            }
            if (data.getData().getFileNo() != null) {
                fileNumber.setText(data.getData().getFileNo());
            }

            uploadProgress.setVisibility(View.INVISIBLE);

            checkConfirmAvailability();
        }

        @Override public void onFailure(ErrorCode errorCode) {

            // With this flag set, checkConfirmAvailability no longer needs both photos, so the
            // user can go on by typing the three values by hand.
            hasOCRFailed = true;

            cardNumber.setFocusableInTouchMode(true);
            validityPeriod.setFocusableInTouchMode(true);
            fileNumber.setFocusableInTouchMode(true);

            String errorMessage;
            // Four codes get their own messages; every other code uses the message resource
            // carried by the error code itself.
            switch (errorCode) {
                case CODE_8001:
                    errorMessage = getString(R.string.TXT_OCR_ERROR_422);
                    break;
                case CODE_8002:
                    errorMessage = getString(R.string.TXT_OCR_ERROR_500);
                    break;
                case CODE_8003:
                    errorMessage = getString(R.string.TXT_OCR_ERROR_1001);
                    break;
                case CODE_8004:
                    errorMessage = getString(R.string.TXT_OCR_ERROR_1002);
                    break;
                default:
                    errorMessage = getString(errorCode.getMessageResource());
            }

            DialogHelper.showDialog(getActivity(), new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setNegativeId(R.string.TXT_GENERAL_OK)
                    .setMessage(errorMessage)
                    .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE)
                    .create(), "login_error_dlg");

            // Hiding the confirm spinner too lets onNextClick accept a click again after a
            // failure.
            confirmBtnProgress.setVisibility(View.INVISIBLE);
            uploadProgress.setVisibility(View.INVISIBLE);

            checkConfirmAvailability();
        }
    };

    @OnClick(R.id.registration_license_front)
    public void onFrontClick() {
        if (uploadProgress.getVisibility() != View.VISIBLE) {
            pickPhoto("front");
        }
    }

    @OnClick(R.id.registration_license_back)
    public void onBackClick() {
        if (uploadProgress.getVisibility() != View.VISIBLE) {
            pickPhoto("back");
        }
    }

    @Override
    public void setActive() { }

    private void checkConfirmAvailability() {
        // && binds tighter than ||, so the rule is ((front && back) || ocrFailed) and every field
        // holds at least two characters. Example: both photos uploaded, card number "AB", validity
        // "12", file number "7" gives false, because the file number has only one character.
        this.confirmBtn.setEnabled((hasUploadedFrontLicense && hasUploadedBackLicense || hasOCRFailed)&& cardNumber.getText().length() > 1 && validityPeriod.getText().length() > 1 && fileNumber.getText().length() > 1);
    }
}
