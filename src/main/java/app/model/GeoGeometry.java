package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GeoJSON geometry (Point, Polygon, ...) kept as its JSON object, coordinates included.
 */
public class GeoGeometry extends GeoObject {

    private final JSONObject json;

    public GeoGeometry(JSONObject json) {
        this.json = json;
    }

    @Override
    public String getType() {
        return json.optString("type");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return json;
    }

    /**
     * The geometry as JSON, read for its "coordinates".
     */
    public final JSONObject getJson() throws JSONException {
        return toJson();
    }
}
