/*
 * Declares a single factory that builds a PropertyValuesHolder from a PointF property and a Path.
 */
package app.model;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

public interface PointFValuesFactory {
    PropertyValuesHolder ofPointF(final Property<?, PointF> property, final Path path);
}
