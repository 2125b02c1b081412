/*
 * Connects PictureIdFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's package-private fields and attaches click listeners that
 * forward to the fragment's handlers. The clicked views are also kept in private fields here so
 * unbind can detach their listeners. unbind clears everything the constructor set and may run only
 * once per instance.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureIdFragment_ViewBinding implements Unbinder {
        /**
         * Held only between construction and unbind; null marks the bindings as already cleared.
         */
        private PictureIdFragment target;

        private View skipClickView;
        private View confirmClickView;
        private View frontClickView;
        private View backClickView;
        private View faceClickView;

        /**
         * findRequiredView throws when an id is missing from source, and the description string
         * names the field or method in that error, so a layout that lacks one of these ids fails
         * at bind time rather than later.
         */
        public PictureIdFragment_ViewBinding(final PictureIdFragment target, View source) {
            this.target = target;

            target.idName = Utils.findRequiredViewAsType(source, R.id.id_name, "field 'idName'", EditText.class);
            target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", EditText.class);
            target.validityPeriod = Utils.findRequiredViewAsType(source, R.id.validity_period, "field 'validityPeriod'", EditText.class);
            target.frontPhoto = Utils.findRequiredViewAsType(source, R.id.front_photo, "field 'frontPhoto'", ImageView.class);
            target.backPhoto = Utils.findRequiredViewAsType(source, R.id.back_photo, "field 'backPhoto'", ImageView.class);
            target.facePhoto = Utils.findRequiredViewAsType(source, R.id.face_photo, "field 'facePhoto'", ImageView.class);
            target.uploadProgress = Utils.findRequiredView(source, R.id.pic_upload_progress, "field 'uploadProgress'");

            View view;
            view = Utils.findRequiredView(source, R.id.registration_id_skip_btn, "field 'skipBtn' and method 'onSkipClick'");
            target.skipBtn = Utils.castView(view, R.id.registration_id_skip_btn, "field 'skipBtn'", AppCompatButton.class);
            skipClickView = view;
            // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSkipClick();
                }
            });

            view = Utils.findRequiredView(source, R.id.registration_id_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
            target.confirmBtn = Utils.castView(view, R.id.registration_id_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
            confirmClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The clicked view is passed on because onNextClick checks isEnabled on it.
                    target.onNextClick(p0);
                }
            });

            target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_id_confirm_btn_progress, "field 'confirmBtnProgress'");

            // The photo areas have no matching fields in the fragment, only click handlers, so
            // only the view is kept for unbind.
            view = Utils.findRequiredView(source, R.id.registration_id_front, "method 'onFrontClick'");
            frontClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFrontClick();
                }
            });

            view = Utils.findRequiredView(source, R.id.registration_id_back, "method 'onBackClick'");
            backClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackClick();
                }
            });

            view = Utils.findRequiredView(source, R.id.registration_id_face_recognition, "method 'onFaceRecognitionClick'");
            faceClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFaceRecognitionClick();
                }
            });
        }

        @Override
        public void unbind() {
            PictureIdFragment target = this.target;
            // A second unbind throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
            target.idName = null;
            target.idNumber = null;
            target.validityPeriod = null;
            target.frontPhoto = null;
            target.backPhoto = null;
            target.facePhoto = null;
            target.uploadProgress = null;
            target.skipBtn = null;
            target.confirmBtn = null;
            target.confirmBtnProgress = null;

            // Removing the listeners stops the views from reaching the fragment through the
            // anonymous listeners.
            skipClickView.setOnClickListener(null);
            skipClickView = null;
            confirmClickView.setOnClickListener(null);
            confirmClickView = null;
            frontClickView.setOnClickListener(null);
            frontClickView = null;
            backClickView.setOnClickListener(null);
            backClickView = null;
            faceClickView.setOnClickListener(null);
            faceClickView = null;
        }
    }
