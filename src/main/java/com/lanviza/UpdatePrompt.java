/*
 * Turns an update-check JSON result into a Yes/No dialog and, on Yes, launches AutoUpdateActivity
 * with the new version's details. parseUpdate must succeed before showPrompt shows anything, since
 * parseFailed starts true. Results reach UpdateListener as numbers: 1 for a parse failure, 0 for
 * no usable activity, 2 for No, and 3 or 4 from the update activity's success or failure
 * callbacks.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanviza.activities.AutoUpdateActivity;
import com.lanviza.util.DialogUtil;
import com.lanviza.util.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePrompt {
    /**
     * All three keys are required; a missing one throws JSONException, which sets parseFailed and
     * reports 1.
     */
    public void parseUpdate(JSONObject result) {
        try {
            this.appName = result.getString("appName");
            this.newVersion = result.getString("newVersion");
            this.upgradeUrl = result.getString("upgradeUrl");

            this.parseFailed = false;

        } catch (JSONException e) {
            parseFailed = true;

            String tag = DebugLog.TAG;
            listener.onUpdateResult(1);
        }
    }

    public void showPrompt(final Activity activity) {
        if (parseFailed) return;

        if (activity == null) {
            String tag = DebugLog.TAG;
            listener.onUpdateResult(0);
            return;
        }

        String message = "Would you like to download and install the new version?";
        // The suffix tells the user the update will ask for storage permission.
        if (!PermissionUtil.hasStoragePermission(activity)) {
            message += " (Storage permission will be required)";
        }

        dialog = DialogUtil.createBuilder(activity)
                .setTitle("New version is available")
                .setMessage(message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_popup_sync)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before appName is cleared, since the intent extras read it.
                        startUpdateActivity(activity);
                        UpdatePrompt.this.dialog = null;
                        // Clearing appName makes hasUpdate false.
                        UpdatePrompt.this.appName = null;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdatePrompt.this.dialog = null;
                        UpdatePrompt.this.appName = null;
                        listener.onUpdateResult(2);
                    }
                })
                .create();

        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            // Dismissing this way leaves appName set, so hasUpdate stays true and showPrompt can
            // show the prompt again.
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean hasUpdate() {
        return appName != null;
    }

    public UpdatePrompt(UpdateListener listener) {
        this.listener = listener;
    }

    private void startUpdateActivity(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            String tag = DebugLog.TAG;
            listener.onUpdateResult(0);
            return;
        }

        // Set before the activity starts, so its success or failure reaches this listener.
        AutoUpdateActivity.setCallback(new AutoUpdateActivity.Callback() {
            @Override
            public void onSuccess() {
                listener.onUpdateResult(3);
            }

            @Override
            public void onFailure() {
                listener.onUpdateResult(4);
            }
        });

        Intent intent = new Intent(activity, AutoUpdateActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task for AutoUpdateActivity before
        // starting it; CLEAR_TASK only takes effect with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("appName", appName);
        intent.putExtra("newVersion", newVersion);
        intent.putExtra("upgradeUrl", upgradeUrl);
        intent.putExtra("isUpgradeMandatory", false);

        activity.startActivity(intent);
    }

    private final UpdateListener listener;

    private String appName;
    private String newVersion;
    private String upgradeUrl;
    private AlertDialog dialog;
    private boolean parseFailed = true;

    public interface UpdateListener {
        /**
         * Reports the result code of the update flow.
         *
         * @param result numeric result code
         */
        void onUpdateResult(int result);
    }
}
