/*
 * Holds the Firebase Analytics instance for AnalyticsTracker; isAvailable only checks that
 * getInstance returned non-null.
 */
package app.model;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

final class FirebaseTracker {

    FirebaseAnalytics analytics;

    FirebaseTracker(Context context){
        analytics = FirebaseAnalytics.getInstance(context);
    }

    final boolean isAvailable(){
        return analytics != null;
    }
}
