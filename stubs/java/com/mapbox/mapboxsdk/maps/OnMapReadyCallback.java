package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for com.mapbox.mapboxsdk.maps.OnMapReadyCallback of the Mapbox Maps SDK for Android.
 */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
