package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON GeometryCollection. Built from JSON it holds the entries of the "geometries" member,
 * and none when that member is absent.
 */
public final class GeoGeometryCollection extends GeoGeometry {

    public final List<GeoGeometry> geometries = new ArrayList<>();

    public GeoGeometryCollection() {
        super(null);
    }

    public GeoGeometryCollection(JSONObject json) throws JSONException {
        super(json);
        JSONArray items = json.optJSONArray("geometries");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                geometries.add(GeoParser.parseGeometry(items.getJSONObject(i)));
            }
        }
    }

    @Override
    public String getType() {
        return "GeometryCollection";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONArray items = new JSONArray();
        for (GeoGeometry geometry : geometries) {
            items.put(geometry.toJson());
        }
        return new JSONObject().put("type", getType()).put("geometries", items);
    }
}
