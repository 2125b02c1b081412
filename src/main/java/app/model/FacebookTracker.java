/*
 * Wraps the Facebook app events logger. The logger is created only when the remote config enables
 * Facebook; otherwise it stays null, isAvailable returns false, and AnalyticsTracker skips
 * Facebook.
 */
package app.model;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

final class FacebookTracker {

    AppEventsLogger logger;

    FacebookTracker(Application application) {
        // The enabled flag is unboxed, so config.facebook and its flag must be set before
        // construction.
        if(RemoteConfigDownloader.config.facebook.enabled) {
            FacebookSdk.sdkInitialize(application.getApplicationContext());
            AppEventsLogger.activateApp(application);
            this.logger = AppEventsLogger.newLogger(application.getApplicationContext());
        }
    }

    final boolean isAvailable(){
        // True only when the SDK reports itself initialised and this instance created its logger.
        return FacebookSdk.isInitialized() && logger != null;
    }

    final void logEvent(String category, String eventAction, Map<String, String> params){
        if(isAvailable()){
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            // Parameters go in after category, so a parameter keyed "category" replaces it.
            for(Map.Entry<String, String> entry : params.entrySet()){
                bundle.putString(entry.getKey(), entry.getValue());
            }
            logger.logEvent(eventAction, bundle);
            Logger.debug("Facebook Event recorded: \tAction: %s\tCategory: %s",  eventAction, category);
        }
    }

}
