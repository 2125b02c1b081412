package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads GeoJSON text into the Geo* model by its "type" member.
 */
public final class GeoParser {

    private GeoParser() {
    }

    public static GeoObject parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        String type = json.getString("type");
        if ("FeatureCollection".equals(type)) {
            return new GeoFeatureCollection(json);
        }
        if ("Feature".equals(type)) {
            return new GeoFeature(json);
        }
        return parseGeometry(json);
    }

    static GeoGeometry parseGeometry(JSONObject json) throws JSONException {
        if ("GeometryCollection".equals(json.optString("type"))) {
            return new GeoGeometryCollection(json);
        }
        return new GeoGeometry(json);
    }
}
