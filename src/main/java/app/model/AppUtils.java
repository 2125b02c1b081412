/*
 * Android helpers: URI parsing, menu toggling, applying the active account's language, styling
 * text with FontManager fonts, rendering drawables and views to bitmaps, and store links.
 * overrideAppFonts replaces entries in FontManager's typeface map, and applyStyle reads that map,
 * so fonts must be overridden before text is styled. applyUserLocale changes process-wide state:
 * the default Locale and the given Resources' configuration.
 */
package app.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrivio.carshare.whed.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
    /**
     * Applied after '-' becomes '_': group 1 is the language, group 3 the country, group 5 the
     * text after "_#". "pt-BR" gives "pt", "BR" and null; "en_GB_x" has no '#' and does not match
     * at all.
     */
    private final static Pattern localePattern = Pattern.compile("^([^_]*)(_([^_]*)(_#(.*))?)?$");


    //this method parses a working string into a valid uri
    @NonNull
    public static Uri parseUri(@Nullable String workingUri) {
        // Null and empty input both give Uri.EMPTY, never null, and isValidUri treats that result
        // as invalid.
        return TextUtils.isEmpty(workingUri) ? Uri.EMPTY : Uri.parse(workingUri);
    }


    //this method check if the uri is a valid string
    public static boolean isValidUri(@Nullable Uri workingUri) {
        return (workingUri != null) && !Uri.EMPTY.equals(workingUri);
    }

    //Set SIgn Out Visible
    public static void setSignOutVisible(Menu menu, boolean visibility) {
        // Hiding also disables the item; menus without a sign-out item are left unchanged.
        final MenuItem signOut = menu.findItem(R.id.sign_out);
        if (signOut != null) {
            signOut.setVisible(visibility);
            signOut.setEnabled(visibility);
        }
    }

    // apply the current user locale to the whole app
    public static void applyUserLocale(Context context) {
        Locale newLocale = null;
        Locale mLocale = null;
        final Account2 mActiveAccount = SdkCore.userManager.getActiveAccount();
        Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        // With no active account nothing changes, not even the default Locale.
        if (mActiveAccount == null) {
            return;
        }
        // Guests follow the system locale: the first entry of the locale list on API 24 and above,
        // the single locale field before that.
        if (mActiveAccount.type == AccountManager.AccountType.GUEST.getValue()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            }
            else {
                newLocale = Resources.getSystem().getConfiguration().locale;
            }
        }
        else {
            final String mLanguage = mActiveAccount.lang;
            if (!TextUtils.isEmpty(mLanguage)) {
                final Matcher matcher = localePattern.matcher(mLanguage.replace('-', '_'));

                if (matcher.find()) {
                    // The most specific form present wins: language, country and variant, then
                    // language and country, then language alone. If every group is empty,
                    // newLocale stays null and nothing is applied.
                    if (!TextUtils.isEmpty(matcher.group(5))) {
                        newLocale = new Locale(matcher.group(1), matcher.group(3), matcher.group(5));
                    }
                    else if (!TextUtils.isEmpty(matcher.group(3))) {
                        newLocale = new Locale(matcher.group(1), matcher.group(3));
                    }
                    else if (!TextUtils.isEmpty(matcher.group(1))) {
                        newLocale = new Locale(matcher.group(1));
                    }


                }

            }

        }


        // No update is made when the locale already equals the configuration's. The default Locale
        // gets the full locale, but the resources get only its language, so "en_GB" leaves the
        // resources on "en".
        if (newLocale != null && !configuration.locale.equals(newLocale)) {
            mLocale = newLocale;

            Locale.setDefault(mLocale);
            final Configuration config = new Configuration(configuration);
            if (ApiLevelUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                config.setLocale(new Locale(mLocale.getLanguage()));
            }
            else {
                config.locale = new Locale(mLocale.getLanguage());
            }
            resources.updateConfiguration(config, null);
        }
    }


    @Nullable
    public static CharSequence applyNormalStyle(@Nullable CharSequence string) {
        return applyStyle(string, Typeface.NORMAL);
    }

    @Nullable
    public static CharSequence applyStyle(@Nullable CharSequence string, int style) {
        if (!TextUtils.isEmpty(string)) {
            final SpannableString stringSpan = new SpannableString(string);
            final Typeface typeface;
            // Unknown style constants fall back to the Normal font.
            switch (style) {
                case Typeface.BOLD:
                    typeface = FontManager.getInstance().getTypeface(FontManager.FontStyle.Bold);
                    break;
                case Typeface.ITALIC:
                    typeface = FontManager.getInstance().getTypeface(FontManager.FontStyle.Italic);
                    break;
                case Typeface.BOLD_ITALIC:
                    typeface = FontManager.getInstance().getTypeface(FontManager.FontStyle.BoldItalic);
                    break;
                case Typeface.NORMAL:
                    typeface = FontManager.getInstance().getTypeface(FontManager.FontStyle.Normal);
                    break;
                default:
                    typeface = FontManager.getInstance().getTypeface(FontManager.FontStyle.Normal);
                    break;
            }

            // Drawing uses only the looked-up typeface and skips StyleSpan's own draw styling; a
            // null typeface leaves the paint's font as it is. INCLUSIVE_INCLUSIVE also covers text
            // later inserted at either end.
            stringSpan.setSpan(new StyleSpan(style) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (typeface != null) {
                        ds.setTypeface(typeface);
                    }
                }
            }, 0, stringSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            string = stringSpan;
        }
        return string;
    }

    public static int generateUniqueId() {
        // Milliseconds since boot modulo Integer.MAX_VALUE; two calls in the same millisecond
        // return the same id.
        return (int) (SystemClock.elapsedRealtime() % Integer.MAX_VALUE);
    }

    public static Bitmap drawableToBitmap(Context context, @DrawableRes int resId) throws IllegalArgumentException {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size; a drawable without one reports -1, which
        // createBitmap rejects with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    public static Bitmap viewToBitmap(View view) {
        // Overwrites the view's layout params with wrap_content, discarding its previous sizing.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(params);

        // Unspecified specs let the view take its desired size, and the layout at 0,0 gives it
        // those bounds; a zero width or height makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap image = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        //Render this view (and all of its children) to the given Canvas
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return image;
    }


    /**
     * Only the Bold and Normal entries are replaced; Italic and BoldItalic keep whatever
     * FontManager already had.
     */
    public static void overrideAppFonts(@NonNull Context context) {
        try {
            final AssetManager assets = context.getAssets();
            final FontManager instance = FontManager.getInstance();


            final Typeface bold = Typeface.createFromAsset(assets, "fonts/fontBold");
            instance.typefaces.put(FontManager.FontStyle.Bold.toString(), bold);
            final Typeface regular = Typeface.createFromAsset(assets, "fonts/fontDefault");
            instance.typefaces.put(FontManager.FontStyle.Normal.toString(), regular);
        }
        catch (Exception e) {
            // Failures are logged, not rethrown; a failed bold load also skips the normal font,
            // since both loads share this try block.
            Logger.warn(e, "Failed to override app fonts : %s", e.getMessage());
        }
    }


    public static String getMarketUrl() {
        return "market://details?id=com.example.carsharing";
    }

    /**
     * Same listing as getMarketUrl, given as an http link instead of the market: scheme.
     */
    public static String getPlayStoreUrl() {
        return "http://play.google.com/store/apps/details?id=com.example.carsharing";
    }

}
