/*
 * Binds AccountFragment's seven display views (three text fields, three badges and the work ID
 * layout) to its fields. It binds the three document image buttons both to fields and to click
 * handlers through debounced ButterKnife listeners. Only the three clickable views are kept in the
 * binding, since they alone need their listeners removed on unbind.
 */
package com.melrivio.carshare.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountFragment_ViewBinding implements Unbinder {
    private AccountFragment target;
    private View idDocumentsView;
    private View drivingDocumentsView;
    private View workDocumentsView;

    
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and type-checks, throwing with the quoted description
        // if the id is missing or the view has another class; the badges use findRequiredView
        // because any View will do.
        target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_value, "field 'userName'", TextView.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.account_phone_value, "field 'userPhone'", TextView.class);
        target.userLang = Utils.findRequiredViewAsType(source, R.id.account_lang_value, "field 'userLang'", TextView.class);
        target.identityDocumentsBadge = Utils.findRequiredView(source, R.id.account_identity_documents_badge, "field 'identityDocumentsBadge'");
        target.drivingDocumentsBadge = Utils.findRequiredView(source, R.id.account_driving_documents_badge, "field 'drivingDocumentsBadge'");
        target.workDocumentsLayout = Utils.findRequiredViewAsType(source, R.id.account_workid_layout, "field 'workDocumentsLayout'", LinearLayout.class);
        target.workDocumentsBadge = Utils.findRequiredView(source, R.id.account_work_documents_badge, "field 'workDocumentsBadge'");
        View view;
        // A clickable view takes two steps, a required lookup then castView, so the same view is
        // stored both in the fragment field and in this binding.
        view = Utils.findRequiredView(source, R.id.account_id_documents_imageButton, "field 'accountIdDocumentsImage' and method 'onIdDocumentsClick'");
        target.accountIdDocumentsImage = Utils.castView(view, R.id.account_id_documents_imageButton, "field 'accountIdDocumentsImage'", ImageView.class);
        this.idDocumentsView = view;
        // The fragment may later detach this listener with setOnClickListener(null) once a
        // document is complete; unbind still clears it again through idDocumentsView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onIdDocumentsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_driving_documents_imageButton, "field 'accountDrivingDocumentsImage' and method 'onDrivingDocumentsClick'");
        target.accountDrivingDocumentsImage = Utils.castView(view, R.id.account_driving_documents_imageButton, "field 'accountDrivingDocumentsImage'", ImageView.class);
        this.drivingDocumentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onDrivingDocumentsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_work_documents_imageButton, "field 'accountWorkDocumentsImage' and method 'onWorkDocumentsClick'");
        target.accountWorkDocumentsImage = Utils.castView(view, R.id.account_work_documents_imageButton, "field 'accountWorkDocumentsImage'", ImageView.class);
        this.workDocumentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onWorkDocumentsClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountFragment target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fragment fields are nulled so the fragment keeps no views after its view is
        // destroyed; listeners are then removed through the binding's own references.
        target.userName = null;
        target.userPhone = null;
        target.userLang = null;
        target.identityDocumentsBadge = null;
        target.drivingDocumentsBadge = null;
        target.workDocumentsLayout = null;
        target.workDocumentsBadge = null;
        target.accountIdDocumentsImage = null;
        target.accountDrivingDocumentsImage = null;
        target.accountWorkDocumentsImage = null;

        idDocumentsView.setOnClickListener(null);
        idDocumentsView = null;
        drivingDocumentsView.setOnClickListener(null);
        drivingDocumentsView = null;
        workDocumentsView.setOnClickListener(null);
        workDocumentsView = null;
    }
}
