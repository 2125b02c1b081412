/*
 * Picks a drawable density folder name from the screen density of the given context and joins it
 * with a caller-given folder into a relative path of the form android/density/folder.
 */
package app.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

/**
 * Offers a method to get the appropriate drawable folder for a densityDpi.
 */
public final class DensityFolder {

    @NonNull
    public static String getDrawableFolder(@NonNull Context context, @NonNull String folder) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String drawableFolder;
        switch (metrics.densityDpi) {
            case 160:
                drawableFolder = "mdpi";
                break;

            case 213:
            case 240:
                drawableFolder = "hdpi";
                break;

            case 280:
            case 320:
                drawableFolder = "xhdpi";
                break;

            case 360:
            case 400:
            case 420:
            case 480:
                drawableFolder = "xxhdpi";
                break;

            default:
                // Densities outside the listed ones fall back by range: below 160 gives mdpi,
                // above 480 gives xxhdpi, and an unlisted value in between, such as 300, logs a
                // warning and gives mdpi.
                if (metrics.densityDpi < 160) {
                    drawableFolder = "mdpi";
                } else if (metrics.densityDpi > 480) {
                    drawableFolder = "xxhdpi";
                } else {
                    Logger.warning("Not able to retrieve the device density. Returning mdpi by default");
                    drawableFolder = "mdpi";
                }
                break;
        }
        // For example, density 320 and folder icons yield android/xhdpi/icons.
        return String.format("android/%1$s/%2$s", drawableFolder, folder);
    }

}
