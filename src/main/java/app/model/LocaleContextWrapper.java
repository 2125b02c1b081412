package app.model;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps an activity's base context and applies the active account's locale to it. Before the SDK
 * is initialized there is no account store yet, and the context is left as it is.
 */
public final class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
        if (SdkPrefs.prefs != null) {
            AppUtils.applyUserLocale(base);
        }
    }
}
