package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Stand-in for com.mapbox.mapboxsdk.annotations.Annotation of the Mapbox Maps SDK for Android:
 * something placed on a map, known by the id the map gave it.
 */
public abstract class Annotation {

    private long id = -1;
    protected MapboxMap mapboxMap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }
}
