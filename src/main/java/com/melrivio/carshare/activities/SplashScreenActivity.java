package com.melrivio.carshare.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.melrivio.carshare.appupdate.AppUpdateHelper;
import com.melrivio.carshare.whed.R;

import app.model.AppInitializer;
import app.model.AppUtils;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import app.model.DialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Launcher. Runs the app initialization and shows its progress, then asks the version server
 * whether an update is forced. A forced update (from the remote config or the version server)
 * leaves only the update prompt; otherwise the map opens and this screen finishes.
 */
public final class SplashScreenActivity extends AppCompatActivity implements BaseAlertDialog.AlertCallback, AppUpdateHelper.UpdateListener {

    private Disposable progressSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.splash_progress);

        AppInitializer initializer = AppInitializer.getInstance();
        initializer.start();
        progressSubscription = initializer.initProgressSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer progress) throws Exception {
                        progressBar.setProgress(progress);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A connectivity or sign-in failure still opens the map, which offers the retry.
                        if ("Need Force Update".equals(throwable.getMessage())) {
                            showUpdatePrompt(AppUtils.getMarketUrl());
                        } else {
                            checkUpdate();
                        }
                    }
                },
                new Action() {
                    @Override
                    public void run() throws Exception {
                        checkUpdate();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        ByteUtils2.closeAll(progressSubscription);
        super.onDestroy();
    }

    private void checkUpdate() {
        AppUpdateHelper updateHelper = new AppUpdateHelper();
        updateHelper.setListener(this);
        updateHelper.checkUpdate();
    }

    /**
     * Runs on an OkHttp thread.
     */
    @Override
    public void onCheckResult(String content, final String url, final AppUpdateHelper.UpdateType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == AppUpdateHelper.UpdateType.FORCE) {
                    showUpdatePrompt(url);
                } else {
                    openMap();
                }
            }
        });
    }

    @Override
    public void onCheckFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openMap();
            }
        });
    }

    private void openMap() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showUpdatePrompt(String url) {
        BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder().setTitleId(R.string.TXT_FORCE_UPDATE_TITLE).setMessageId(R.string.TXT_FORCE_UPDATE_MESSAGE).setPositiveId(R.string.TXT_FORCE_UPDATE_BUTTON).setCancelable(false);
        builder.args.putString("url", url);
        DialogHelper.showDialog(this, builder.create(), "force_update_dlg");
    }

    @Override
    public void onPositiveClick(Bundle args, String tag) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getPlayStoreUrl())));
        }
        finish();
    }

    @Override
    public void onNegativeClick(Bundle args, String tag) {
    }

    @Override
    public void onNeutralClick(Bundle args, String tag) {
    }
}
