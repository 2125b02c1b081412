/*
 * Interpolates between two packed ARGB integer colours for Android property animations. It raises
 * RGB to the power 2.2 before blending linearly by fraction, then raises the result to 1/2.2 to
 * convert it back, while alpha is blended directly.
 */
package app.model;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
    private static final ColorEvaluator instance = new ColorEvaluator();
    public static ColorEvaluator getInstance() { return ColorEvaluator.instance; }

    @Override
    public final java.lang.Object evaluate(final float fraction, final java.lang.Object startValue, final java.lang.Object endValue) {
        int startInt = (Integer)startValue;
        // Each channel is unpacked to the range 0 to 1; for example, 0xFF8000FF gives A 1, R about
        // 0.502, G 0 and B 1.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >>  8) & 0xff) / 255.0f;
        float startB = ( startInt        & 0xff) / 255.0f;

        int endInt = (Integer)endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >>  8) & 0xff) / 255.0f;
        float endB = ( endInt        & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float)Math.pow(startR, 2.2);
        startG = (float)Math.pow(startG, 2.2);
        startB = (float)Math.pow(startB, 2.2);

        endR = (float)Math.pow(endR, 2.2);
        endG = (float)Math.pow(endG, 2.2);
        endB = (float)Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        r = (float)Math.pow(r, 1.0/2.2) * 255.0f;
        g = (float)Math.pow(g, 1.0/2.2) * 255.0f;
        b = (float)Math.pow(b, 1.0/2.2) * 255.0f;

        // Example: at fraction 0.5 from opaque black to opaque white, each colour channel is 0.5
        // in linear space. 0.5 raised to 1/2.2, times 255, rounds to 186, which gives 0xFFBABABA.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
