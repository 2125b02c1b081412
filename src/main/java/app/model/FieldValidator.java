package app.model;

import com.melrivio.carshare.whed.R;

import java.util.regex.Pattern;

/**
 * The rules an input field's whole text must match, each with the error it shows otherwise.
 */
public enum FieldValidator {
    NO_VALIDATION(null, 0),
    // A mainland China mobile number without its "+86" prefix: 11 digits starting with 1.
    PHONE_NUMBER("^1\\d{10}", R.string.TXT_VALIDATION_PHONE_NUMBER);

    private final Pattern pattern;
    public final int errorResId;

    FieldValidator(String regex, int errorResId) {
        this.pattern = regex == null ? null : Pattern.compile(regex);
        this.errorResId = errorResId;
    }

    public boolean isValid(CharSequence text) {
        return pattern == null || pattern.matcher(text).matches();
    }
}
