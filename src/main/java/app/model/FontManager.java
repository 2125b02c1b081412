package app.model;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces by style, keyed by the style's name; AppUtils.overrideAppFonts fills it from
 * the assets. A style without an entry has no typeface.
 */
public final class FontManager {

    public enum FontStyle { Normal, Bold, Italic, BoldItalic }

    private static final FontManager instance = new FontManager();

    public final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return instance;
    }

    public Typeface getTypeface(FontStyle style) {
        return typefaces.get(style.toString());
    }
}
