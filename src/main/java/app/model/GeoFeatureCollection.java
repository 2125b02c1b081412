package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON FeatureCollection, holding the entries of its "features" member.
 */
public final class GeoFeatureCollection extends GeoObject {

    public final List<GeoFeature> features = new ArrayList<>();

    public GeoFeatureCollection(JSONObject json) throws JSONException {
        JSONArray items = json.optJSONArray("features");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                features.add(new GeoFeature(items.getJSONObject(i)));
            }
        }
    }

    @Override
    public String getType() {
        return "FeatureCollection";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONArray items = new JSONArray();
        for (GeoFeature feature : features) {
            items.put(feature.toJson());
        }
        return new JSONObject().put("type", getType()).put("features", items);
    }
}
