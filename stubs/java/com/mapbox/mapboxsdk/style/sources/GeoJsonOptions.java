package com.mapbox.mapboxsdk.style.sources;

import java.util.HashMap;

/**
 * Stand-in for com.mapbox.mapboxsdk.style.sources.GeoJsonOptions of the Mapbox Maps SDK for
 * Android: the options of a GeoJSON source, by their style-spec names.
 */
public class GeoJsonOptions extends HashMap<String, Object> {

    /** Douglas-Peucker simplification tolerance. */
    public GeoJsonOptions withTolerance(float tolerance) {
        put("tolerance", tolerance);
        return this;
    }
}
