package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GeoJSON Feature: one geometry and its properties. Missing properties read as an empty object.
 */
public final class GeoFeature extends GeoObject {

    public final GeoGeometry geometry;
    public final JSONObject properties;

    public GeoFeature(GeoGeometry geometry) {
        this.geometry = geometry;
        this.properties = new JSONObject();
    }

    public GeoFeature(JSONObject json) throws JSONException {
        JSONObject geometryJson = json.optJSONObject("geometry");
        this.geometry = geometryJson == null ? null : GeoParser.parseGeometry(geometryJson);
        JSONObject propertiesJson = json.optJSONObject("properties");
        this.properties = propertiesJson == null ? new JSONObject() : propertiesJson;
    }

    @Override
    public String getType() {
        return "Feature";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("type", getType())
                .put("geometry", geometry == null ? JSONObject.NULL : geometry.toJson())
                .put("properties", properties);
    }
}
