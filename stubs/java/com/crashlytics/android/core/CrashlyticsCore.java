package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore of the Crashlytics SDK (not served
 * here): the core kit and its disabled switch. Enabled or not, it reports to no host.
 */
public class CrashlyticsCore extends Kit {

    CrashlyticsCore() {
    }

    public static class Builder {

        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
