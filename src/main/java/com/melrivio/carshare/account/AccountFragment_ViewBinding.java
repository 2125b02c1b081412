package com.melrivio.carshare.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ClickListener;
import app.model.ViewFinder;

/**
 * Assigns AccountFragment's text views, badges and work-ID layout, and routes the three document
 * images to their click handlers.
 */
public class AccountFragment_ViewBinding implements Unbinder {
    private AccountFragment target;
    private View idDocumentsView;
    private View drivingDocumentsView;
    private View workDocumentsView;

    
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        // Field-only views are looked up and type-checked in one call. Clickable ones are looked
        // up first and cast afterwards, because the raw view is also kept for its listener.
        target.userName = ViewFinder.findRequiredViewAsType(source, R.id.account_user_value, "field 'userName'", TextView.class);
        target.userPhone = ViewFinder.findRequiredViewAsType(source, R.id.account_phone_value, "field 'userPhone'", TextView.class);
        target.userLang = ViewFinder.findRequiredViewAsType(source, R.id.account_lang_value, "field 'userLang'", TextView.class);
        // The badges are declared as plain View, so no cast is needed.
        target.identityDocumentsBadge = ViewFinder.findRequiredView(source, R.id.account_identity_documents_badge, "field 'identityDocumentsBadge'");
        target.drivingDocumentsBadge = ViewFinder.findRequiredView(source, R.id.account_driving_documents_badge, "field 'drivingDocumentsBadge'");
        target.workDocumentsLayout = ViewFinder.findRequiredViewAsType(source, R.id.account_workid_layout, "field 'workDocumentsLayout'", LinearLayout.class);
        target.workDocumentsBadge = ViewFinder.findRequiredView(source, R.id.account_work_documents_badge, "field 'workDocumentsBadge'");
        View view;
        view = ViewFinder.findRequiredView(source, R.id.account_id_documents_imageButton, "field 'accountIdDocumentsImage' and method 'onIdDocumentsClick'");
        target.accountIdDocumentsImage = ViewFinder.castView(view, R.id.account_id_documents_imageButton, "field 'accountIdDocumentsImage'", ImageView.class);
        this.idDocumentsView = view;
        // AccountFragment later replaces this listener with null once the matching document is
        // present.
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onIdDocumentsClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.account_driving_documents_imageButton, "field 'accountDrivingDocumentsImage' and method 'onDrivingDocumentsClick'");
        target.accountDrivingDocumentsImage = ViewFinder.castView(view, R.id.account_driving_documents_imageButton, "field 'accountDrivingDocumentsImage'", ImageView.class);
        this.drivingDocumentsView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onDrivingDocumentsClick();
            }
        });
        // The work-document image is bound and clickable even though its row is set INVISIBLE on
        // every successful fetch.
        view = ViewFinder.findRequiredView(source, R.id.account_work_documents_imageButton, "field 'accountWorkDocumentsImage' and method 'onWorkDocumentsClick'");
        target.accountWorkDocumentsImage = ViewFinder.castView(view, R.id.account_work_documents_imageButton, "field 'accountWorkDocumentsImage'", ImageView.class);
        this.workDocumentsView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onWorkDocumentsClick();
            }
        });
    }
}
