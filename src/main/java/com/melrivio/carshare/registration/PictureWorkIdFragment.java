/*
 * Collects front and back photos of a work ID. The two upload URLs come from the arguments on
 * first creation and from saved state afterwards, and onSaveInstanceState writes them back. Each
 * picked photo is shown and handed to FileUploadService with its side's URL. Confirm is enabled
 * once both sides have been picked, and confirm or skip ends the step through completeAction.
 */
package com.melrivio.carshare.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.services.FileUploadService;
import com.melrivio.carshare.whed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.NameValuePair;

public class PictureWorkIdFragment extends PhotoPickingFragment {
    private static final String KEY_UPLOAD_URL_WORKID_URL_1 = "UPLOAD_URL_WORKID_URL_1";
    private static final String KEY_UPLOAD_URL_WORKID_URL_2 = "UPLOAD_URL_WORKID_URL_2";

    /**
     * Stays null when the fragment had no arguments; an arguments bundle without the key gives an
     * empty string instead.
     */
    private String uploadUrlWorkId1;
    private String uploadUrlWorkId2;

    @BindView(R.id.front_photo)
    ImageView frontPhoto;

    @BindView(R.id.back_photo)
    ImageView backPhoto;

    @BindView(R.id.registration_workid_skip_btn)
    AppCompatButton skipBtn;

    @BindView(R.id.registration_workid_confirm_btn)
    AppCompatButton confirmBtn;

    @BindView(R.id.registration_workid_confirm_btn_progress)
    View confirmBtnProgress;

    /**
     * Set as soon as the upload service is started for that side, not when an upload finishes;
     * this fragment receives no upload result.
     */
    private boolean hasUploadedSuccessfullyFrontWorkId;
    private boolean hasUploadedSuccessfullyBackWorkId;

    private boolean fromWizardRegistration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_workid_fragment, container, false);
        ButterKnife.bind(this, view);

        // Missing arguments make getArguments() null; the exception leaves the flag false.
        try {
            this.fromWizardRegistration = getArguments().getBoolean("FROM_WIZARD_REGISTRATION");
        } catch (Exception e) {
            this.fromWizardRegistration = false;
        }

        // On first creation the URLs come from the arguments; after recreation they come from what
        // onSaveInstanceState stored, so they survive configuration changes.
        if (savedInstanceState == null) {
            final Bundle extras = getArguments();
            if (extras == null) {
                uploadUrlWorkId1 = null;
                uploadUrlWorkId2 = null;
            } else {
                uploadUrlWorkId1 = extras.getString(KEY_UPLOAD_URL_WORKID_URL_1, "");
                uploadUrlWorkId2 = extras.getString(KEY_UPLOAD_URL_WORKID_URL_2, "");
            }
        } else {
            uploadUrlWorkId1 = savedInstanceState.getString(KEY_UPLOAD_URL_WORKID_URL_1);
            uploadUrlWorkId2 = savedInstanceState.getString(KEY_UPLOAD_URL_WORKID_URL_2);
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both URLs, possibly null, are stored so onCreateView can restore them when
        // savedInstanceState is present.
        outState.putString(KEY_UPLOAD_URL_WORKID_URL_1, uploadUrlWorkId1);
        outState.putString(KEY_UPLOAD_URL_WORKID_URL_2, uploadUrlWorkId2);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.registration_workid_skip_btn)
    public void onSkipClick() {
        completeAction();
    }

    @OnClick(R.id.registration_workid_confirm_btn)
    public void onNextClick(View confirmBtn) {
        // Same guard as for licences: a visible progress view marks a completion that is already
        // scheduled, so repeat clicks add no second completeAction, which runs about 1500 ms later
        // on the main thread.
        if (confirmBtn.isEnabled() && this.confirmBtnProgress.getVisibility() != View.VISIBLE) {
            this.confirmBtnProgress.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    completeAction();
                }
            }, 1500);
        }
    }

    @Override @SuppressWarnings("ConstantConditions")
    protected void onPhotoSelected(String photoName, Uri uri) {
        // Each side starts its own upload with its own URL, the front with the first and the back
        // with the second. Other names change nothing.
        switch (photoName) {
            case "front":
                hasUploadedSuccessfullyFrontWorkId = true;
                frontPhoto.setVisibility(View.VISIBLE);
                frontPhoto.setImageURI(uri);
                manageReportResponse(uri, uploadUrlWorkId1) ;
                // Checked again right away, since no upload callback exists to trigger the check
                // later.
                checkConfirmAvailability();
                break;
            case "back":
                hasUploadedSuccessfullyBackWorkId = true;
                backPhoto.setVisibility(View.VISIBLE);
                backPhoto.setImageURI(uri);
                manageReportResponse(uri, uploadUrlWorkId2) ;
                checkConfirmAvailability();
                break;
        }
    }

    @OnClick(R.id.registration_workid_front)
    public void onFrontClick() {
        pickPhoto("front");
    }

    @OnClick(R.id.registration_workid_back)
    public void onBackClick() {
        pickPhoto("back");
    }

    @Override
    public void setActive() { }

    private void checkConfirmAvailability() {
        // Example: after only the front photo the button stays disabled; picking the back photo
        // enables it, and picking either side again keeps it enabled.
        this.confirmBtn.setEnabled(hasUploadedSuccessfullyFrontWorkId && hasUploadedSuccessfullyBackWorkId);
    }

    /**
     * Starts FileUploadService with one pair: the local path of the URI (for the camera's URI, the
     * file it wrote) as key and the target URL as value.
     */
    private void manageReportResponse(Uri uri, String object) {
        NameValuePair toUpload = new NameValuePair();
        toUpload.key = uri.equals(cameraOutputUri) ? cameraOutputFile.getAbsolutePath() : uri.getPath();
        toUpload.value = object;

        Intent in1 = new Intent(getContext(), FileUploadService.class);
        List<NameValuePair> toUploadList = new ArrayList<>();
        toUploadList.clear();
        toUploadList.add(toUpload);


        // The one-element list goes into the intent under "file_to_upload"; the cast selects
        // putExtra's Serializable overload, since there is none for a plain List.
        in1.putExtra("file_to_upload", (Serializable) toUploadList);
        // The service is started through the hosting activity, so this must run while the fragment
        // is attached.
        getActivity().startService(in1);
    }
}
