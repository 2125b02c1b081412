package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics of the Crashlytics SDK (not served here): the
 * kit given to Fabric.with. There is no crash-report host, so crashes are reported nowhere.
 */
public class Crashlytics extends Kit {

    Crashlytics() {
    }

    public static class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
