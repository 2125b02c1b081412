package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GeoJSON object: a geometry, a feature or a feature collection. GeoParser reads one from text.
 */
public abstract class GeoObject {

    /**
     * The GeoJSON "type" member, such as "Point", "Feature" or "FeatureCollection".
     */
    public abstract String getType();

    /**
     * Writes this object back as GeoJSON.
     */
    public abstract JSONObject toJson() throws JSONException;
}
