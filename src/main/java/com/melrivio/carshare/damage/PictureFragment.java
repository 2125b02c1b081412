/*
 * Lets the user attach a photo to the current damage report, either by tapping a button or
 * automatically when remote config turns on auto capture. launchCamera creates a timestamped file
 * in the app's external files directory and stores its absolute path in report.comment. It then
 * grants camera apps access through a FileProvider URI and starts the capture. onActivityResult
 * checks that the file exists, animates a thumbnail in and finishes the section two seconds later.
 * The done button finishes the section without a photo.
 */
package com.melrivio.carshare.damage;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.model.DamageReportSectionFragment;
import app.model.Logger;
import app.model.RemoteConfigDownloader;

public class PictureFragment extends DamageReportSectionFragment {

    @BindView(R.id.damage_report_picture) ImageView damagePicture;
    @BindView(R.id.take_picture_btn) View pictureBtn;
    @BindView(R.id.start_progress_picture) View progressView;
    @BindView(R.id.report_done_button) View doneBtn;

    /**
     * Set while an auto capture is waiting in the 1500 ms handler, so repeated visibility
     * callbacks queue at most one camera launch.
     */
    private boolean autoCaptureScheduled = false;

    public PictureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.damage_picture_fragment, container, false);

        ButterKnife.bind(this, view);

        // In auto mode only the progress view shows. Its visibility then doubles as the
        // auto-capture switch checked in setUserVisibleHint.
        if (RemoteConfigDownloader.config.features.damageReport.autoTakePicture) {
            progressView.setVisibility(View.VISIBLE);
        }
        else {
            doneBtn.setVisibility(View.VISIBLE);
            pictureBtn.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @OnClick(R.id.take_picture_btn)
    public void onTakePictureClick()  {
        // Stays unclickable until onActivityResult for request 4113 re-enables it, so two taps do
        // not start two captures.
        pictureBtn.setClickable(false);
        launchCamera();
    }


    @OnClick(R.id.report_done_button)
    public void onDoneClick()   {
        // The guard keeps a late tap from finishing an already finished section.
        if (!sectionDone)   {
            finishSection();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 4113 is the request code launchCamera passes to startActivityForResult. Any other code
        // goes to super.
        switch(requestCode) {

            case 4113    :
                pictureBtn.setClickable(true);
                if (resultCode == Activity.RESULT_OK)   {
                    Logger.debug("damage report picture taken");
                    // RESULT_OK alone is not trusted: the file at the path launchCamera stored
                    // must exist.
                    if (new File(report.comment).exists()) {
                        pictureBtn.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        doneBtn.setVisibility(View.GONE);
                        Bitmap bitmap = BitmapFactory.decodeFile(report.comment);
                        // Both thumbnail sides use the picture-height dimension, and
                        // extractThumbnail scales and centre-crops. A 4000 x 3000 photo with a 300
                        // px dimension becomes a 300 x 300 crop of its middle.
                        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, getResources().getDimensionPixelSize(R.dimen.damage_report_picture_height), getResources().getDimensionPixelSize(R.dimen.damage_report_picture_height));
                        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.damage_report_picture_in);
                        animator.setTarget(damagePicture);
                        animator.setStartDelay(800);
                        damagePicture.setImageBitmap(thumbImage);
                        // Scale starts at 0 so the animator can grow the picture in. The
                        // animator's own start is delayed 800 ms.
                        damagePicture.setScaleX(0F);
                        damagePicture.setScaleY(0F);
                        damagePicture.setVisibility(View.VISIBLE);
                        animator.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 2000 ms the section finishes only if it is not already
                                // finished and the picture is still shown.
                                if (!sectionDone && damagePicture.getVisibility() == View.VISIBLE) { // section hasn't changed?
                                    finishSection();
                                }
                            }

                        }, 2000); // delay before going to the next section
                    } else {
                        Logger.debug("generated picture file cannot be found ");
                        // The path is cleared so the report does not point at a missing file. The
                        // buttons return for a retry, and hiding the progress view stops any
                        // further auto capture.
                        report.comment = "";
                        progressView.setVisibility(View.GONE);
                        doneBtn.setVisibility(View.VISIBLE);
                        pictureBtn.setVisibility(View.VISIBLE);
                    }
                }
                else    {
                    Logger.warning("damage report picture error");
                    // On cancel or failure the progress view is hidden, so setUserVisibleHint will
                    // not relaunch the camera. The manual buttons take over.
                    progressView.setVisibility(View.GONE);
                    doneBtn.setVisibility(View.VISIBLE);
                    pictureBtn.setVisibility(View.VISIBLE);
                }
                break;
            default: super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void launchCamera() {

        FragmentActivity activity = getActivity();
        File pictureDir = getContext().getExternalFilesDir("report_pictures");

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name follows pic_<yyyyMMdd_HHmmss>.jpg, taken from the device clock.
        String imageFileName = "pic_" + timeStamp + ".jpg";

        File pictureFile = new File(pictureDir, imageFileName);
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that provider authority.
        Uri photoURI = FileProvider.getUriForFile(activity, "com.melrivio.carshare.whed.fileprovider", pictureFile);

        // The camera writes to the file behind photoURI; its path is what gets checked, shown and
        // uploaded.
        report.comment = pictureFile.getAbsolutePath();


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Read and write access on the content URI is granted to every activity that can handle
        // the capture intent, because the camera app writes into this app's file through that URI.
        List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getContext().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The result arrives in this fragment's onActivityResult under the same request code.
        startActivityForResult(intent, 4113);
    }

    // manually checking the visibility of the fragment
    @Override
    public void onResume() {
        super.onResume();
        // Re-running the hint on resume lets a page that is already visible schedule its auto
        // capture. After a camera result the progress view is already gone, so the camera is not
        // relaunched.
        setUserVisibleHint(getUserVisibleHint());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A capture is scheduled only when the page is visible, auto mode is still waiting
        // (progress view shown) and no capture is already pending.
        if (isVisibleToUser && progressView.getVisibility() == View.VISIBLE && !autoCaptureScheduled) {
            autoCaptureScheduled = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is reset before the check, so a later visibility change can
                    // schedule again even if this launch is skipped.
                    autoCaptureScheduled = false;
                    // The launch is skipped if the fragment stopped being resumed during the 1500
                    // ms wait.
                    if (isResumed()) {
                        launchCamera();
                    }
                }
            }, 1500);
        }
    }

}
