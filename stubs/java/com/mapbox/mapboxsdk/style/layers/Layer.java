package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.mapbox.mapboxsdk.style.layers.Layer of the Mapbox Maps SDK for Android: a
 * named style layer over a source, with its properties.
 */
public abstract class Layer {

    private final String id;
    private final String sourceId;
    private final Map<String, Object> properties = new HashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property.value);
        }
    }
}
