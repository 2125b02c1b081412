/*
 * Binds the exit button of PictureLicenseActivity to onExitClick and detaches it again in unbind,
 * which may run only once.
 */
package com.melrivio.carshare.registration;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureLicenseActivity_ViewBinding implements Unbinder {
        private PictureLicenseActivity target;

        private View exitClickView;

        /**
         * The window's decor view serves as the search root, so the button is found anywhere in
         * the activity's layout.
         */
        public PictureLicenseActivity_ViewBinding(PictureLicenseActivity target) {
            this(target, target.getWindow().getDecorView());
        }

        public PictureLicenseActivity_ViewBinding(final PictureLicenseActivity target, View source) {
            this.target = target;

            View view;
            view = Utils.findRequiredView(source, R.id.picture_license_exit_btn, "method 'onExitClick'");
            exitClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onExitClick();
                }
            });
        }

        @Override
        public void unbind() {
            PictureLicenseActivity target = this.target;
            // A second unbind throws, since target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Removing the listener means the button view no longer references the activity.
            exitClickView.setOnClickListener(null);
            exitClickView = null;
        }
    }
