/*
 * Account details content. When the view is built, it shows the active account's nickname, login
 * and language once. On every resume it fetches the user's documents to mark whether the driving
 * licence and identity card are complete. A complete document turns its button into a tinted,
 * non-clickable status icon. An incomplete or missing one shows a badge, and its button still
 * opens PictureLicenseActivity or PictureIdActivity. The work ID row is hidden after each
 * successful fetch.
 */
package com.melrivio.carshare.account;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.registration.DocTypeEnumPsaChina;
import com.melrivio.carshare.registration.PictureIdActivity;
import com.melrivio.carshare.registration.PictureLicenseActivity;
import com.melrivio.carshare.registration.PictureWorkIdActivity;
import com.melrivio.carshare.whed.R;

import app.model.Account2;
import app.model.ErrorCode;
import app.model.Logger;
import app.model.ResponseCallback;
import app.model.UserDocuments2;
import app.model.SdkCore;

public class AccountFragment extends Fragment {

    @BindView(R.id.account_user_value)
    TextView userName;
    @BindView(R.id.account_phone_value)
    TextView userPhone;
    @BindView(R.id.account_lang_value)
    TextView userLang;
    @BindView(R.id.account_identity_documents_badge)
    View identityDocumentsBadge;
    @BindView(R.id.account_driving_documents_badge)
    View drivingDocumentsBadge;
    @BindView(R.id.account_workid_layout)
    LinearLayout workDocumentsLayout;
    @BindView(R.id.account_work_documents_badge)
    View workDocumentsBadge;

    @BindView(R.id.account_driving_documents_imageButton)
    ImageView accountDrivingDocumentsImage;
    @BindView(R.id.account_id_documents_imageButton)
    ImageView accountIdDocumentsImage;
    @BindView(R.id.account_work_documents_imageButton)
    ImageView accountWorkDocumentsImage;

    /**
     * The work ID button does anything only when both URIs are set; they are passed on as string
     * extras.
     */
    private Uri workIdUrl1;
    private Uri workIdUrl2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_fragment, container, false);
        ButterKnife.bind(this, view);

        // An active account is required, since its fields are read directly.
        Account2 account = SdkCore.userManager.getActiveAccount();
        userName.setText(account.nickname);
        userPhone.setText(account.login);

        String lang = account.lang;
        // Any language code containing zh, in any case, is shown as the Simplified Chinese label:
        // "zh_CN" or "ZH" becomes 简体中文, while "en" is shown unchanged.
        if (lang.toLowerCase().contains("zh")) {
            lang = "简体中文";
        }
        userLang.setText(lang);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch runs on each resume, so the badges are refreshed whenever the screen comes
        // back into view.
        SdkCore.transferManager.fetchUserDocuments(new ResponseCallback() {
            @Override
            public final void onSuccess(Object response) {
                // The response can arrive after the fragment is detached; with no context,
                // ContextCompat.getColor below could not run, so the result is dropped.
                if (getContext() == null) {
                    return;
                }
                UserDocuments2 result = (UserDocuments2) response;
                // Documents are looked up by the string form of the DocTypeEnumPsaChina constant.
                // If the document is present and complete, the badge is hidden, the tap listener
                // is removed, and the icon is replaced, unrotated and tinted with emoticon_happy
                // via SRC_IN. If it is incomplete or absent, the badge is shown and the button
                // stays clickable.
                if (result.userDocument.containsKey(DocTypeEnumPsaChina.DRIVING_LICENCE.toString())) {
                    drivingDocumentsBadge.setVisibility(result.userDocument.get(DocTypeEnumPsaChina.DRIVING_LICENCE.toString()).complete ? View.GONE : View.VISIBLE);
                    if (result.userDocument.get(DocTypeEnumPsaChina.DRIVING_LICENCE.toString()).complete) {
                        accountDrivingDocumentsImage.setOnClickListener(null);
                        accountDrivingDocumentsImage.setImageResource(R.drawable.img_damage_report_submit);
                        accountDrivingDocumentsImage.setRotation(0);
                        accountDrivingDocumentsImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.emoticon_happy), PorterDuff.Mode.SRC_IN);

                    }
                }else {
                    drivingDocumentsBadge.setVisibility(View.VISIBLE);
                }

                // Same rules for the identity card.
                if (result.userDocument.containsKey(DocTypeEnumPsaChina.IDENTITY_CARD.toString())) {
                    identityDocumentsBadge.setVisibility(result.userDocument.get(DocTypeEnumPsaChina.IDENTITY_CARD.toString()).complete ? View.GONE : View.VISIBLE);
                    if (result.userDocument.get(DocTypeEnumPsaChina.IDENTITY_CARD.toString()).complete) {
                        accountIdDocumentsImage.setOnClickListener(null);
                        accountIdDocumentsImage.setImageResource(R.drawable.img_damage_report_submit);
                        accountIdDocumentsImage.setRotation(0);
                        accountIdDocumentsImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.emoticon_happy), PorterDuff.Mode.SRC_IN);
                    }
                }else {
                    identityDocumentsBadge.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE, so the row keeps its space in the layout.
                workDocumentsLayout.setVisibility(View.INVISIBLE);

                for (String doc : result.userDocument.keySet()){
                    Logger.debug("P# - User has document type: %s ", doc);
                }
            }

            @Override
            public final void onFailure(ErrorCode error) {
                Logger.debug("P# - Error while getting the docs");
                drivingDocumentsBadge.setVisibility(View.GONE);
                identityDocumentsBadge.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.account_id_documents_imageButton)
    public void onIdDocumentsClick() {
        Intent intent = new Intent(getContext(), PictureIdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.account_driving_documents_imageButton)
    public void onDrivingDocumentsClick() {
        Intent intent = new Intent(getContext(), PictureLicenseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.account_work_documents_imageButton)
    public void onWorkDocumentsClick() {
        if (workIdUrl1 == null || workIdUrl2 == null) {
            return;
        }
        Intent intent = new Intent(getContext(), PictureWorkIdActivity.class);
        intent.putExtra("UPLOAD_URL_WORKID_URL_1",workIdUrl1.toString());
        intent.putExtra("UPLOAD_URL_WORKID_URL_2",workIdUrl2.toString());
        startActivity(intent);
    }
}
