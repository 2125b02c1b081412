package app.model;

import android.view.View;
import android.widget.TextView;

/**
 * Text of the card views, which the cards find as plain Views. A null text is shown as empty.
 */
public final class TextViewHelper {

    private TextViewHelper() {
    }

    public static void setText(View view, CharSequence text) {
        ((TextView) view).setText(text == null ? "" : text);
    }

    public static CharSequence getText(TextView view) {
        return view.getText();
    }
}
