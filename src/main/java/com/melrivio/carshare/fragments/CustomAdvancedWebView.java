/*
 * Lets a web page's file input be answered either by picking content or by taking a photo with any
 * installed camera app. openFileInput stores the page's callbacks and builds a chooser around an
 * ACTION_GET_CONTENT intent. It adds every camera activity to that chooser, each told to write to
 * a new JPEG in the external cache directory. onActivityResult passes that file's Uri to the
 * stored callback when the file exists, and otherwise leaves the result to the base class.
 * pendingPhotoUri carries the photo's target path from the first call to the second.
 */
package com.melrivio.carshare.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomAdvancedWebView extends AdvancedWebView {
    public CustomAdvancedWebView(Context context) {
        super(context);
    }

    public CustomAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaced on every openFileInput call and never cleared. onActivityResult treats a result as
     * a camera photo only if a file exists at this Uri's path.
     */
    private Uri pendingPhotoUri;

    @Override protected final void openFileInput(ValueCallback<Uri> filePathCallback,
                                                 ValueCallback<Uri[]> filePathCallbacks,
                                                 boolean allowMultiple) {
        // A callback still pending from an earlier request is answered with null before being
        // replaced, so the page is not left waiting on it.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = filePathCallback;
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = filePathCallbacks;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE exists from API 18, so older devices always get single selection.
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        contentSelectionIntent.setType(mUploadableFileTypes);
        File pictureDirectory = getContext().getExternalCacheDir();
        // The name is temp_ followed by the local date and time to the second, then .jpg, so two
        // calls within the same second produce the same file name.
        String filename = "temp" + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        pendingPhotoUri =
                Uri.fromFile(new File(pictureDirectory, filename));
        // Offer every camera app next to the file picker; a taken photo is written to pendingPhotoUri
        List<Intent> extraIntents = new ArrayList<>();
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = getContext().getPackageManager().queryIntentActivities(captureImageIntent, 0);
        for (final ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureImageIntent);
            // Setting both the component and the package ties each copy to one camera activity, so
            // the chooser lists every camera app as its own entry.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
            extraIntents.add(intent);
        }
        Intent chooserIntent =
                Intent.createChooser(contentSelectionIntent, getFileUploadPromptLabel());
        // EXTRA_INITIAL_INTENTS puts the camera entries in the same chooser as the content-picker
        // targets.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                extraIntents.toArray(new Parcelable[extraIntents.size()]));
        // A live fragment on API 11 or later launches the chooser and receives the result;
        // otherwise a live activity does. If neither is available nothing is launched and the
        // stored callbacks stay pending.
        if (mFragment != null && mFragment.get() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mFragment.get().startActivityForResult(chooserIntent, mRequestCodeFilePicker);
        }else if (mActivity != null && mActivity.get() != null) {
            mActivity.get().startActivityForResult(chooserIntent, mRequestCodeFilePicker);
        }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        boolean handled = false;
        // A photo taken with the camera wins over the picker result
        if ((requestCode == mRequestCodeFilePicker
                && resultCode == Activity.RESULT_OK
                && pendingPhotoUri != null
                && new File(pendingPhotoUri.getPath()).exists())) {
            handled = true;
            // The single-Uri callback takes precedence; the array callback gets a one-element
            // array. Each is nulled after use so the same result is not delivered twice.
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(pendingPhotoUri);
                mFileUploadCallbackFirst = null;
            } else if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(new Uri[]{pendingPhotoUri});
                mFileUploadCallbackSecond = null;
            }
        }
        // Cancellations, picker selections and camera runs that wrote no file all go to the base
        // class.
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
