package app.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Offers a method to sanitize a string.
 */
public final class StringSanitizer {

    /**
     * Replaces the line breaks, spaces, parenthesis and dashes in the given string with underscores.
     *
     * @param source the string to sanitize
     * @return the resulting string containing the underscores, or null if the source is empty.
     */
    public static String sanitizeString(@Nullable String source) {
        // For example, "(01) 23-45" becomes "_01__23_45", while tabs are kept. Null and "" both
        // return null.
        return TextUtils.isEmpty(source) ? null : source.replaceAll("[\\n\\r ()-]", "_");
    }
}
