package app.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * General purpose String utilities
 */
public final class StringUtils {

    // one reusable StringBuilder per thread
    private static final ThreadLocal<StringBuilderPool> builderPool = new ThreadLocal<StringBuilderPool>() {
        @Override
        protected StringBuilderPool initialValue() {
            return new StringBuilderPool();
        }
    };

    /**
     * Null safe string trimmer
     *
     * @param input the string to be trimmed
     * @return the trimmed input
     */
    @Nullable
    public static String trimString(@Nullable String input) {
        // null and "" come back unchanged, and anything else is trimmed.
        return !TextUtils.isEmpty(input) ? input.trim() : input;
    }

    /**
     * Convert first letter to title case and the rest of the string to lower case
     *
     * @param input the string to be capitalized
     */
    @Nullable
    public static String capitalizeFirst(@Nullable String input) {
        // "hELLO" becomes "Hello". A first char already in title case leaves the whole string
        // untouched. The rest is lowercased with the default locale.
        if (!TextUtils.isEmpty(input)) {
            char c = input.charAt(0);
            if (!Character.isTitleCase(c)) {
                input = String.format("%c%s", Character.toTitleCase(c), input.substring(1).toLowerCase());
            }
        }
        return input;
    }

    /**
     * Acquire a StringBuilder with a reasonably high capacity of 256. More capacity will be allocated if necessary.
     */
    public static StringBuilder acquireStringBuilder() {
        final StringBuilderPool pool = builderPool.get();
        // The first acquisition on a thread gets the pooled builder. Nested acquisitions get fresh
        // builders of capacity 256.
        return (1 == ++pool.depth) ? pool.builder : new StringBuilder(256);
    }

    /**
     * Release a previously acquired StringBuilder .
     *
     * @throws IllegalStateException    if more buffers than acquired are released
     * @throws IllegalArgumentException if a foreign StringBuilder instance is released that has not been acquired
     *                                  before.
     */
    public static void releaseStringBuilder(StringBuilder builder) {
        final StringBuilderPool pool = builderPool.get();
        // Releases must mirror acquisitions in reverse order. The pooled builder may be released
        // only when it is the last one outstanding.
        if (pool.depth <= 0) {
            throw new IllegalStateException("Cannot release more StringBuilders than have been acquired");
        }
        else if (1 == pool.depth && builder != pool.builder) {
            throw new IllegalArgumentException("Tried to release wrong StringBuilder instance");
        }
        // Cleared on release, so a released builder must not be read afterwards. The pooled one is
        // handed out again by the next acquire.
        builder.setLength(0); // reset
        pool.depth--;
    }

    static final class StringBuilderPool {
        final StringBuilder builder = new StringBuilder(256);
        int depth;
    }

    /**
     * context only gates the check. A null for any argument gives false.
     */
    public static final boolean containsBaseUrl(@Nullable String url, @Nullable String baseUrl, @Nullable Context context) {
        if (url != null && context != null && baseUrl != null) {
            // Drops any query string, so "page?x=1" is matched as "page".
            String baseUrlContains = baseUrl.split("[?]")[0];
            return url.contains(baseUrlContains);
        }
        return false;
    }

}
