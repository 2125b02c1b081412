/*
 * Collects identity-card data during registration. The user picks front, back and selfie photos.
 * The front and back photos are uploaded for text recognition, and the results fill the name,
 * number and validity fields. The selfie is posted together with the typed name and number.
 * onPhotoSelected starts each upload, pictureCallback writes ID results into the fields, and photo
 * picks, ID upload results and text edits all re-run checkConfirmAvailability. Confirm sends the
 * name as a profile update and then calls completeAction, while skip, shown only when opened from
 * the wizard, calls completeAction directly.
 */
package com.melrivio.carshare.registration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.model.swg.IDVerificationModel;
import com.melrivio.carshare.whed.R;

import app.model.Account2;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import app.model.DialogHelper;
import app.model.EmptyCallback;
import app.model.ErrorCode;
import app.model.JwtParser;
import app.model.ResponseCallback;
import app.model.RemoteApi;
import app.model.RemoteApi$21;
import app.model.RemoteApi$25;
import app.model.UserDataV4;
import app.model.SdkCore;

public class PictureIdFragment extends PhotoPickingFragment {

    /**
     * Upload flags are set as soon as a photo is picked, before its upload finishes. hasOCRFailed
     * is set by any failed ID or selfie upload and lets confirm enable without all three photos,
     * so the user can type the fields by hand.
     */
    private boolean hasUploadedFrontPhoto;
    private boolean hasUploadedBackPhoto;
    private boolean hasUploadedSelfie;
    private boolean fromWizardRegistration;
    private boolean hasOCRFailed;
    /**
     * Keeps onResume from adding a second set of text watchers. It is reset in onCreateView
     * because a new view brings new EditText instances that have no watchers yet.
     */
    private boolean watchersAdded;
    /**
     * When true, recognition results and failures make the matching fields focusable in touch mode
     * so the user can correct or type them.
     */
    private boolean allowEditOnSuccessFailure = true;

    /**
     * Selfie image; read by the selfie upload and cleared when that upload fails.
     */
    private Uri faceUri;

    /**
     * The views below are assigned by PictureIdFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView and set back to null on unbind, so they are only valid while the view exists.
     */
    @BindView(R.id.id_name)
    EditText idName;
    @BindView(R.id.id_number)
    EditText idNumber;
    @BindView(R.id.validity_period)
    EditText validityPeriod;
    @BindView(R.id.front_photo)
    ImageView frontPhoto;
    @BindView(R.id.back_photo)
    ImageView backPhoto;
    @BindView(R.id.face_photo)
    ImageView facePhoto;
    @BindView(R.id.pic_upload_progress)
    View uploadProgress;
    @BindView(R.id.registration_id_skip_btn)
    AppCompatButton skipBtn;
    @BindView(R.id.registration_id_confirm_btn)
    AppCompatButton confirmBtn;
    @BindView(R.id.registration_id_confirm_btn_progress)
    View confirmBtnProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_id_fragment, container, false);
        ButterKnife.bind(this, view);
        watchersAdded = false;
        // getArguments returns null when the fragment was created without arguments, and the call
        // then throws; the catch treats that like a missing key, which Bundle.getBoolean already
        // reports as false.
        try {
            fromWizardRegistration = getArguments().getBoolean("FROM_WIZARD_REGISTRATION");
        } catch (Exception e) {
            fromWizardRegistration = false;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip is offered only inside the wizard flow; outside it the button takes no layout
        // space.
        if(fromWizardRegistration)
            skipBtn.setVisibility(View.VISIBLE);
        else
            skipBtn.setVisibility(View.GONE);

        // onResume runs on every return to the fragment, so without this guard each resume would
        // stack another watcher on each field and run the check several times per edit.
        if (watchersAdded)
            return;
        watchersAdded = true;
        idName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfirmAvailability();
            }
        });

        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfirmAvailability();
            }
        });

        validityPeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkConfirmAvailability();
            }
        });
    }

    @OnClick(R.id.registration_id_skip_btn)
    public void onSkipClick() {
        completeAction();
    }

    @OnClick(R.id.registration_id_confirm_btn)
    public void onNextClick(View view) {
        // The progress check makes a second tap a no-op once confirm has started, since
        // confirmBtnProgress is only hidden again by an ID upload or selfie failure.
        if (view.isEnabled() && confirmBtnProgress.getVisibility() != View.VISIBLE) {
            //update name
            RemoteApi transferManager = SdkCore.transferManager;
            String name = idName.getText().toString();
            EmptyCallback callback = new EmptyCallback();
            // The whole entered name goes into lastName with an empty firstName, e.g. "Ana Lopez"
            // is sent as lastName "Ana Lopez". Nothing is sent when the API is not ready, and
            // completeAction runs at once either way without waiting for the update, whose outcome
            // goes to an EmptyCallback.
            if (transferManager.isApiReady()) {
                UserDataV4 userData = new UserDataV4();
                userData.firstName = "";
                userData.lastName = name;
                transferManager.apiClient.userApi.update(userData)
                        .enqueue(new RemoteApi$21(transferManager, callback));
            }
            confirmBtnProgress.setVisibility(View.VISIBLE);
            completeAction();
        }
    }

    @Override
    protected void onPhotoSelected(String id, Uri uri) {
        // The access token's subject is passed as the user id for every upload; the id strings in
        // the switch match those given to pickPhoto by the click handlers.
        Account2 accData = SdkCore.userManager.getActiveAccount();
        JwtParser.JwtPayload jwt = JwtParser.parseJwtSubject(accData.accessToken);
        switch (id) {
            case "front":
                // The flag is set before the upload result arrives, so confirm availability
                // reflects a picked photo, not a recognised one.
                hasUploadedFrontPhoto = true;
                frontPhoto.setVisibility(View.VISIBLE);
                frontPhoto.setImageURI(uri);
                SdkCore.transferManager.uploadIdCard(getContext(), jwt.subject, "front",
                        uri, pictureIdFrontCallback);
                // While this progress view is visible the three click handlers ignore new picks,
                // until pictureCallback hides it.
                uploadProgress.setVisibility(View.VISIBLE);
                break;
            case "back":
                hasUploadedBackPhoto = true;
                backPhoto.setVisibility(View.VISIBLE);
                backPhoto.setImageURI(uri);
                SdkCore.transferManager.uploadIdCard(getContext(), jwt.subject, "back",
                        uri, pictureIdBackCallback);
                uploadProgress.setVisibility(View.VISIBLE);
                break;
            case "face":
                hasUploadedSelfie = true;
                facePhoto.setVisibility(View.VISIBLE);
                facePhoto.setImageURI(uri);
                faceUri = uri;

                RemoteApi transferManager = SdkCore.transferManager;
                Context context = getContext();
                // Name and number are read at selfie time, so they carry whatever recognition
                // filled in or the user typed by then, and may be empty if no ID photo was
                // processed yet.
                String name = idName.getText().toString();
                String number = idNumber.getText().toString();
                // The image is compressed to Base64 and sent inside a JSON body; unlike the ID
                // photos, no progress view is shown, and nothing is sent when the API is not
                // ready.
                if (transferManager.isApiReady()) {
                    String image = ByteUtils2.compressImageToBase64(context, faceUri);
                    JsonObject selfieData = new JsonObject();
                    selfieData.addProperty("user_id", jwt.subject);
                    selfieData.addProperty("image", image);
                    selfieData.addProperty("name", name);
                    selfieData.addProperty("id_card_number", number);
                    transferManager.gateway().docUploadApi.uploadSelfie(selfieData)
                            .enqueue(new RemoteApi$25(transferManager, selfieCallback));
                }
                break;
        }
        // Re-evaluated after every pick, including an id that matches no case.
        checkConfirmAvailability();
    }

    @OnClick(R.id.registration_id_front)
    public void onFrontClick() {
        // Picking is ignored while an ID upload is running, so a front and a back upload never
        // overlap.
        if (uploadProgress.getVisibility() != View.VISIBLE)
            pickPhoto("front");
    }

    @OnClick(R.id.registration_id_back)
    public void onBackClick() {
        if (uploadProgress.getVisibility() != View.VISIBLE)
            pickPhoto("back");
    }

    @OnClick(R.id.registration_id_face_recognition)
    public void onFaceRecognitionClick() {
        if (uploadProgress.getVisibility() != View.VISIBLE)
            pickPhoto("face");
    }

    /**
     * Front and back results share pictureCallback for filling fields and error dialogs; these
     * wrappers add the side-specific handling on failure.
     */
    private ResponseCallback<IDVerificationModel> pictureIdFrontCallback = new ResponseCallback<IDVerificationModel>() {
        @Override
        public void onSuccess(IDVerificationModel result) {
            pictureCallback.onSuccess(result);
        }

        @Override
        public void onFailure(ErrorCode code) {
            // A failure switches confirm to manual entry: hasOCRFailed drops the three-photo
            // requirement, and name and number become editable. The photo stays visible so the
            // user sees what was rejected.
            hasOCRFailed = true;
            pictureCallback.onFailure(code);
            frontPhoto.setVisibility(View.VISIBLE);
            if (allowEditOnSuccessFailure) {
                idName.setFocusableInTouchMode(true);
                idNumber.setFocusableInTouchMode(true);
            }
        }
    };

    private ResponseCallback<IDVerificationModel> pictureIdBackCallback = new ResponseCallback<IDVerificationModel>() {
        @Override
        public void onSuccess(IDVerificationModel result) {
            pictureCallback.onSuccess(result);
        }

        @Override
        public void onFailure(ErrorCode code) {
            // A back-side failure unlocks only the validity period field.
            hasOCRFailed = true;
            pictureCallback.onFailure(code);
            backPhoto.setVisibility(View.VISIBLE);
            if (allowEditOnSuccessFailure)
                validityPeriod.setFocusableInTouchMode(true);
        }
    };

    private ResponseCallback<IDVerificationModel> pictureCallback = new ResponseCallback<IDVerificationModel>() {
        @Override
        public void onSuccess(IDVerificationModel result) {
            // Each field is written only when its value is non-null, so a result without a name
            // leaves a name filled earlier untouched.
            if(result != null && result.getData() != null){
                if(result.getData().getName() != null){
                    String name = result.getData().getName();
                    idName.setText(name);
                    if (allowEditOnSuccessFailure) {
                        idName.setFocusableInTouchMode(true);
                    }
                }
                if(result.getData().getIdNumber() != null){
                    String number = result.getData().getIdNumber();
                    idNumber.setText(number);
                    if (allowEditOnSuccessFailure) {
                        idNumber.setFocusableInTouchMode(true);
                    }
                }
                if(result.getData().getValidPeriod() != null){
                    validityPeriod.setText(result.getData().getValidPeriod());
                    if (allowEditOnSuccessFailure) {
                        validityPeriod.setFocusableInTouchMode(true);
                    }
                }
            }

            // INVISIBLE keeps the indicator's layout space; hiding it re-enables the photo click
            // handlers.
            uploadProgress.setVisibility(View.INVISIBLE);
            checkConfirmAvailability();
        }

        @Override
        public void onFailure(ErrorCode code) {
            String errorMsg = "";
            // Codes 8001 to 8004 map to dedicated recognition messages; any other code shows its
            // own message resource.
            switch (code) {
                case CODE_8001:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_422);
                    break;
                case CODE_8002:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_500);
                    break;
                case CODE_8003:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_1001);
                    break;
                case CODE_8004:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_1002);
                    break;
                default:
                    errorMsg = getString(code.getMessageResource());
                    break;
            }
            DialogFragment loginErrorDlg = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setPositiveId(R.string.TXT_GENERAL_OK)
                    .setMessage(errorMsg)
                    .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE).create();
            DialogHelper.showDialog(getActivity(), loginErrorDlg, "login_error_dlg");
            // Hiding confirmBtnProgress lets confirm be tapped again after a failure.
            confirmBtnProgress.setVisibility(View.INVISIBLE);
            uploadProgress.setVisibility(View.INVISIBLE);

            checkConfirmAvailability();
        }
    };

    private ResponseCallback<IDVerificationModel> selfieCallback = new ResponseCallback<IDVerificationModel>() {
        @Override
        public void onSuccess(IDVerificationModel result) {
        }

        @Override
        public void onFailure(ErrorCode code) {
            // Uses the same error mapping and dialog tag as the ID uploads, and also sets
            // hasOCRFailed, so confirm can enable once the three fields hold enough text.
            hasOCRFailed = true;
            String errorMsg = "";
            switch (code) {
                case CODE_8001:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_422);
                    break;
                case CODE_8002:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_500);
                    break;
                case CODE_8003:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_1001);
                    break;
                case CODE_8004:
                    errorMsg = getString(R.string.TXT_OCR_ERROR_1002);
                    break;
                default:
                    errorMsg = getString(code.getMessageResource());
                    break;
            }
            DialogFragment loginErrorDlg = new BaseAlertDialog.Builder()
                    .setCancelable(true)
                    .setPositiveId(R.string.TXT_GENERAL_OK)
                    .setMessage(errorMsg)
                    .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE).create();
            DialogHelper.showDialog(getActivity(), loginErrorDlg, "login_error_dlg");
            confirmBtnProgress.setVisibility(View.INVISIBLE);
            facePhoto.setVisibility(View.VISIBLE);
            faceUri = null;
            checkConfirmAvailability();
        }
    };

    /**
     * Enabled when either all three photos were picked or any upload failed, and every field holds
     * at least two characters. E.g. front and back picked, no selfie and no failure gives false
     * whatever the fields hold; after a failure, name "Li", number "12", validity "ab" gives true,
     * while a name of just "A" keeps it disabled.
     */
    private void checkConfirmAvailability() {
        confirmBtn.setEnabled((hasUploadedFrontPhoto && hasUploadedBackPhoto && hasUploadedSelfie || hasOCRFailed)
                && idName.getText().length() > 1
                && idNumber.getText().length() > 1
                && validityPeriod.getText().length() > 1);
    }

    @Override
    public void setActive() {
        // no action
    }

}
