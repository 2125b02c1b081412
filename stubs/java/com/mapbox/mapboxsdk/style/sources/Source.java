package com.mapbox.mapboxsdk.style.sources;

/**
 * Stand-in for com.mapbox.mapboxsdk.style.sources.Source of the Mapbox Maps SDK for Android: a
 * named data source of the map's style.
 */
public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
