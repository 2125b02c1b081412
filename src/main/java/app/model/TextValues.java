package app.model;

import android.widget.TextView;

/**
 * Reads the text of an input field as a plain string.
 */
public final class TextValues {

    public static String textOf(TextView view) {
        return view.getText().toString();
    }
}
