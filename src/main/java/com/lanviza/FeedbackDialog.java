/*
 * Offers the user a feedback prompt when the device is shaken or start is called, then routes a
 * Yes either to a configured feedback URL or to ProvideFeedbackActivity. Shake detection and the
 * session are set up only when the app declares ProvideFeedbackActivity, so without it start does
 * nothing. showFeedbackPrompt holds a lock, limits prompts per session, saves one event bundle
 * through EventRecorder and keeps its id in bundleId until Yes opens feedback or No or cancel
 * discards it. dismissPrompt and reshowPrompt let a caller hide the prompt and bring it back with
 * the same bundle.
 */
package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.network.ApiClient;
import com.lanviza.d.DeviceStats;
import com.lanviza.core.ActivityTracker;
import com.lanviza.core.Config;
import com.lanviza.util.AppInfo;
import com.lanviza.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDialog {
    private static final String NO_INTERNET_MESSAGE = "There is no internet connection.";
    private static final String NO_CONNECTION_MESSAGE = "Could not connect. Please check your internet connection and restart the app.";

    private ShakeDetector sensorListener;
    private ActivityTracker activityTracker;

    /**
     * Prompts shown so far, compared with the session's maximum shake count; dismissPrompt lowers
     * it again.
     */
    private int shownCount = 0;
    private AlertDialog dialog = null;
    /**
     * Id of the saved event bundle for the current prompt; while it is set, a reshown prompt
     * reuses that bundle instead of saving a new one.
     */
    private Integer bundleId = null;
    /**
     * Seconds from session start to when the bundle was built, handed to the Yes listener.
     */
    private float elapsedSeconds;

    private FeedbackOptions feedbackOptions;
    private Config session;

    private final SensorManager sensorManager;
    private final Object lock = new Object();

    /**
     * Shows the feedback prompt when a shake is detected
     */
    private ShakeDetector.Listener resumeListener = new ShakeDetector.Listener() {
        @Override
        public void onShake() {
            showFeedbackPrompt();
        }
    };

    /**
     * A click listener for no button in prompt
     */
    private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dropping the saved event and clearing bundleId makes the next prompt build a fresh
            // bundle.
            DialogUtil.dismiss(FeedbackDialog.this.dialog);
            FeedbackDialog.this.dialog = null;
            EventRecorder.getInstance().cancelEvent(bundleId);
            bundleId = null;
        }
    };

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            FeedbackDialog.this.dialog = null;
            EventRecorder.getInstance().cancelEvent(bundleId);
            bundleId = null;
        }
    };

    /**
     * Show feedback prompt
     */
    private void showFeedbackPrompt() {

        synchronized (lock) {
            // With a maximum of 3, at most three prompts appear unless dismissPrompt gives a slot
            // back.
            if (shownCount < session.getOptions().getMaxShakesAllowed()) {

                Activity activity = activityTracker.getCurrent();
                if (activity == null) {
                    String tag = DebugLog.TAG;
                    return;
                }

                // Only one prompt at a time, and none while the feedback screen is already open.
                if (null != dialog || ProvideFeedbackActivity.isActive) {
                    return;
                }

                shownCount++;

                if (null == bundleId) {
                    // For example, 90,500 ms after the session start gives 90.5 seconds.
                    elapsedSeconds = (System.currentTimeMillis() - session.getStartTime()) / 1000.0f;

                    final Map bundle = new HashMap(7);

                    bundle.put(ApiMethods.KEY_SESSION_TOKEN, session.getRecorder().getSessionToken());
                    bundle.put(ApiMethods.KEY_TIMESTAMP, elapsedSeconds);
                    bundle.put(ApiMethods.KEY_FEEDBACK_OPTIONS, feedbackOptions);
                    bundle.put(ApiMethods.KEY_API_CLIENT, new ApiClient(session.getAppToken()));
                    bundle.put(ApiMethods.KEY_SCREEN_NAME, session.getScreenName());
                    bundle.put(ApiMethods.KEY_SCREENSHOT, DeviceStats.screenshot(session).get());
                    bundle.put(ApiMethods.KEY_TESTER_INFO, session.getTesterInfo());
                    bundle.put(ApiMethods.KEY_DEVICE_INFO, session.getDeviceInfo().toString());
                    bundle.put(ApiMethods.KEY_NETWORK_INFO, session.getNetworkInfo());
                    bundle.put(ApiMethods.KEY_BATTERY_INFO, session.getBatteryInfo());
                    bundle.put(ApiMethods.KEY_MEMORY_INFO, session.getMemoryInfo());
                    bundle.put(ApiMethods.KEY_CPU_INFO, session.getCpuInfo());
                    bundle.put(ApiMethods.KEY_PHONE_SIGNAL_INFO, session.getPhoneSignalInfo());
                    bundle.put(ApiMethods.KEY_GPS_INFO, session.getGpsInfo());
                    bundle.put(ApiMethods.KEY_DEVICE_ID, session.getDeviceId());

                    // saveEvent returns the id that the Yes listener later passes on to the
                    // feedback screen.
                    bundleId = EventRecorder.getInstance().saveEvent(bundle);
                }

                String tag = DebugLog.TAG;
                new StringBuilder().append(ApiMethods.LOG_FEEDBACK_PROMPT).append(", bundleId: ").append(bundleId);

                AlertDialog.Builder builder = DialogUtil.createBuilder(activity);

                builder.setTitle(ApiMethods.FEEDBACK_PROMPT_TITLE);
                builder.setMessage(ApiMethods.FEEDBACK_PROMPT_MESSAGE);

                // Not cancelable, so the user has to answer Yes or No.
                builder.setCancelable(false);
                builder.setIcon(android.R.drawable.ic_dialog_info);

                builder.setOnCancelListener(cancelListener);
                // The listener captures bundleId and elapsedSeconds as they are now, so later
                // changes to these fields don't reach it.
                builder.setPositiveButton("Yes", new FeedbackClickListener(bundleId, elapsedSeconds));
                builder.setNegativeButton("No", dismissListener);

                dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * A click listener for the yes button of the feedback prompt.
     */
    class FeedbackClickListener implements DialogInterface.OnClickListener {

        /**
         * feedbackType receives the bundle id; openFeedback sends it as the bundle id extra.
         */
        public FeedbackClickListener(int feedbackType, float sessionSeconds) {
            this.feedbackType = feedbackType;
            this.sessionSeconds = sessionSeconds;
        }

        private final int feedbackType;

        private final float sessionSeconds;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogUtil.dismiss(FeedbackDialog.this.dialog);
            FeedbackDialog.this.dialog = null;
            FeedbackDialog.this.openFeedback(feedbackType, sessionSeconds);
        }
    }

    /**
     * Shows the feedback prompt as if a shake was detected
     */
    public void start() {
        // session stays null when the constructor found no ProvideFeedbackActivity, and
        // showFeedbackPrompt needs it.
        if (null == session) {
            return;
        }
        resumeListener.onShake();
    }

    /**
     * Dismisses a currently-showing feedback prompt
     */
    public void dismissPrompt() {
        if (null != dialog) {
            // Gives back the slot this prompt used; dialog stays set so reshowPrompt can tell a
            // prompt was hidden.
            shownCount--;

            DialogUtil.dismiss(dialog);
        }
    }

    /**
     * If a feedback prompt has been dismissed, re-show it
     */
    public void reshowPrompt() {
        if (null != dialog) {
            // Clearing the reference lets the one-prompt check in showFeedbackPrompt pass;
            // bundleId is still set, so the same bundle is reused.
            dialog = null;

            showFeedbackPrompt();
        }
    }

    /**
     * Stores the activity tracker used to find the current activity; shake detection
     * is set up only when ProvideFeedbackActivity is available.
     */
    public FeedbackDialog(ActivityTracker activityTracker, Config session, Context context, SensorManager sensorManager) {
        this.activityTracker = activityTracker;
        this.sensorManager = sensorManager;

        if (AppInfo.hasActivity(context, ProvideFeedbackActivity.class)) {
            sensorListener = new ShakeDetector();
            sensorListener.addListener(resumeListener);

            this.session = session;
        } else {
            String tag = DebugLog.TAG;
        }
    }

    /**
     * Opens the feedback page
     */
    private void openFeedback(int feedbackType, float sessionSeconds) {
        Activity activity = activityTracker.getCurrent();
        if (activity == null) {
            String tag = DebugLog.TAG;
            return;
        }

        String tag = DebugLog.TAG;

        Intent intent;

        // A configured URL takes priority and is opened with an ACTION_VIEW intent carrying
        // session details as query parameters; otherwise the in-app screen gets the bundle id.
        if (null != feedbackOptions && null != feedbackOptions.getUrl()) {
            Uri uri = buildFeedbackUri(activity, feedbackOptions.getUrl(), sessionSeconds);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent(activity, ProvideFeedbackActivity.class);
            intent.putExtra(ApiMethods.EXTRA_BUNDLE_ID, feedbackType);
        }

        activity.startActivity(intent);
        // Cleared so the next prompt saves a new bundle rather than reusing this one.
        bundleId = null;
    }

    private Uri buildFeedbackUri(Context context, String url, float sessionSeconds) {
        // appendQueryParameter percent-encodes the raw session token.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendParam(uriBuilder, "sessionUrl", session.getRecorder().getSessionToken());
        appendParam(uriBuilder, "timestamp", String.valueOf(sessionSeconds));
        appendParam(uriBuilder, "user", session.getUserId());
        appendParam(uriBuilder, "platform", "android");
        appendParam(uriBuilder, "packageName", AppInfo.getPackageName(context));
        appendParam(uriBuilder, "versionName", AppInfo.getVersionName(context));
        appendParam(uriBuilder, "versionCode", String.valueOf(AppInfo.getVersionCode(context)));
        appendParam(uriBuilder, "screenName", session.getScreenName());
        return uriBuilder.build();
    }

    private Uri.Builder appendParam(Uri.Builder uriBuilder, String key, String value) {
        // Null values are left out, so a missing user id adds no user parameter.
        if (value != null) {
            uriBuilder.appendQueryParameter(key, value);
        }

        return uriBuilder;
    }

    /**
     * Shakes reach resumeListener only while this registration is in place; unregisterSensor
     * undoes it.
     */
    public void registerSensor() {
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    public void setOptions(FeedbackOptions options) {
        feedbackOptions = options;
    }
}
