/*
 * Switches named Mapbox style layers on and off and replaces the features of a GeoJSON source on a
 * MapboxMap held in a public field. The constructor does not set that map field, yet every method
 * dereferences it, so it must be assigned before any call. A layer or source lookup that finds
 * nothing is skipped without error.
 */
package app.model;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.melrivio.carshare.map.MapBoxFragment;

import java.util.ArrayList;

public final class HomeZoneLayers {
    public MapboxMap map;
    public final MapBoxFragment fragment;

    public HomeZoneLayers(MapBoxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null collection is swapped for an empty one, so passing null clears the source's features
     * instead of leaving the old ones on the map.
     */
    final void setSourceData(String sourceId, FeatureCollection featureCollection) {
        GeoJsonSource geoJsonSource = (GeoJsonSource) this.map.getSourceAs(sourceId);
        if (featureCollection == null) {
            featureCollection = FeatureCollection.fromFeatures(new ArrayList());
        }
        if (geoJsonSource != null) {
            geoJsonSource.setGeoJson(featureCollection);
        }
    }

    /**
     * The line and fill layers are switched together, so a zone's outline and its shading are
     * always shown or hidden as a pair.
     */
    final void setHomeZonesVisible(boolean visible) {
        if (visible) {
            showLayer("home-zones-line-layer");
            showLayer("home-zones-fill-layer");
            return;
        }
        hideLayer("home-zones-line-layer");
        hideLayer("home-zones-fill-layer");
    }

    final void setDirectionVisible(boolean visible) {
        if (visible) {
            showLayer("direction-layer");
        } else {
            hideLayer("direction-layer");
        }
    }

    /**
     * Visibility is changed through the layout property value ("visible" or "none") rather than by
     * removing the layer. The layer and its source therefore stay on the map and can be shown
     * again.
     */
    private void showLayer(String layerId) {
        Layer layer = this.map.getLayer(layerId);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility("visible"));
        }
    }

    private void hideLayer(String layerId) {
        Layer layer = this.map.getLayer(layerId);
        if (layer != null) {
            layer.setProperties(PropertyFactory.visibility("none"));
        }
    }
}
