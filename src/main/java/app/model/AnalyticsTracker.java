/*
 * Sends each analytics call to Google Analytics, Firebase and Facebook, checking every target's
 * availability separately so one missing target never blocks the others. init must run before any
 * log method, because the three static trackers start null and every log method dereferences them;
 * init in turn builds a FacebookTracker that reads RemoteConfigDownloader.config, so that config
 * must already be set. Plain events carry category and action. Parameterised events add their
 * values as a joined label for Google and as bundle entries for Firebase and Facebook. Dirty
 * events go only to Google, and screen views go to Google and Firebase.
 */
package app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Used to record analytics events to multiple targets
 */
public final class AnalyticsTracker {

    /**
     * Shared by all the static log methods and null until init assigns it.
     */
    private static GoogleTracker googleTracker;
    private static FirebaseTracker firebaseTracker;
    private static FacebookTracker facebookTracker;


    /**
     * Builds all three trackers and logs OK or KO for each; a second call replaces the earlier
     * trackers.
     */
    public static void init(Application application){

        googleTracker = new GoogleTracker(application.getApplicationContext());
        firebaseTracker = new FirebaseTracker(application.getApplicationContext());
        facebookTracker = new FacebookTracker(application);
        Logger.info("Analytics initialization : Google -> %s , Firebase -> %s , FaceBook -> %s",
                googleTracker.isAvailable() ? "OK" : "KO",
                firebaseTracker.isAvailable() ? "OK" : "KO",
                facebookTracker.isAvailable() ? "OK" : "KO");
    }

    public static void logEvent(String category, String eventAction){
        // Google Analytics
        if (googleTracker.isAvailable()) {
            // A null label leaves the hit unlabelled, and setNewSession makes each event start a
            // new Google session.
            googleTracker.tracker.send(new HitBuilders.EventBuilder()
                    .setNewSession()
                    .setLabel(null)
                    .setAction(eventAction)
                    .setCategory(category)
                    .build());
            Logger.debug("Google Event recorded:\n\tCategory: %s\tAction: %s", category, eventAction);
        }

        // Firebase Analytics
        if (firebaseTracker.isAvailable()) {
            // Firebase takes the action as the event name and the category as a bundle entry.
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            firebaseTracker.analytics.logEvent(eventAction, bundle);
            Logger.debug("Firebase Event recorded:\n\tCategory: %s\tAction: %s", category, eventAction);
        }

        // Facebook
        if (facebookTracker.isAvailable()){
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            facebookTracker.logger.logEvent(eventAction, bundle);
            Logger.debug("Facebook Event recorded: \tAction: %s\tCategory: %s",  eventAction, category);
        }
    }

    /**
     * params is iterated by each available target, so a null map fails as soon as any target is
     * available.
     */
    public static void logEventWithParams(String category, String eventAction, Map<String, String> params){
        // Google Analytics, the non-empty parameter values are joined into the label
        if (googleTracker.isAvailable()) {
            // Non-empty values are joined with ';' in the map's iteration order: values "a", ""
            // and "b" give "a;b". Null counts as empty for TextUtils.isEmpty.
            String eventLabel = "";
            for(String param : params.values()){
                if(!TextUtils.isEmpty(param)){
                    if(!(TextUtils.isEmpty(eventLabel))){
                        eventLabel += ";";
                    }
                    eventLabel += param;
                }
            }
            googleTracker.tracker.send(new HitBuilders.EventBuilder()
                    .setNewSession()
                    .setLabel(eventLabel)
                    .setAction(eventAction)
                    .setCategory(category)
                    .build());
            Logger.debug("Google Event recorded:\n\tCategory: %s\tAction: %s\tLabel: %s", category, eventAction, eventLabel);
        }

        // Firebase Analytics
        if (firebaseTracker.isAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            // Parameters go in after category, so a parameter keyed "category" replaces it.
            for(Map.Entry<String, String> entry : params.entrySet()){
                bundle.putString(entry.getKey(), entry.getValue());
            }
            firebaseTracker.analytics.logEvent(eventAction, bundle);
            Logger.debug("Firebase Event recorded:\n\tCategory: %s\tAction: %s", category, eventAction);
        }

        // Facebook
        facebookTracker.logEvent(category, eventAction, params);
    }

    /**
     * Sends to Google only, under the fixed category dynamic_data, and only when the
     * dirtyEventsEnabled remote flag is on.
     */
    public static void logDirtyEvent(String eventAction, String... params){
        // The flag is a Boolean that is unboxed here, so a config without it throws instead of
        // skipping.
        if(RemoteConfigDownloader.config.features.dirtyEventsEnabled){
            if (googleTracker.isAvailable()) {
                // Same join as logEventWithParams but over the varargs: ("x", null, "y") gives
                // "x;y".
                String eventLabel = "";
                for(String param : params){
                    if(!TextUtils.isEmpty(param)){
                        if(!(TextUtils.isEmpty(eventLabel))){
                            eventLabel += ";";
                        }
                        eventLabel += param;
                    }
                }
                googleTracker.tracker.send(new HitBuilders.EventBuilder()
                        .setNewSession()
                        .setLabel(eventLabel)
                        .setAction(eventAction)
                        .setCategory("dynamic_data")
                        .build());
                Logger.debug("Google Dirty Event recorded:\n\tCategory: %s\tAction: %s\tLabel: %s", "dynamic_data", eventAction, eventLabel);
            }
        }
    }

    /**
     * Facebook receives no screen views.
     */
    public static void logScreen(Activity activity, final String screenName){
        if(googleTracker.isAvailable()) {
            // Google Analytics
            googleTracker.tracker.set("&cd", screenName);
            // The screen view takes its name from the &cd value set on the tracker just before,
            // and that value stays set for later hits.
            googleTracker.tracker.send(new HitBuilders.ScreenViewBuilder().build());
            Logger.debug("Google Screen recorded: %s", screenName);
        }
        if(firebaseTracker.isAvailable()) {
            // With a null class override, Firebase records the screen under the given activity's
            // own class.
            firebaseTracker.analytics.setCurrentScreen(activity, screenName, null);
            Logger.debug("Firebase Screen Recorded: %s", screenName);
        }
    }
}
