package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for com.mapbox.mapboxsdk.maps.Projection of the Mapbox Maps SDK for Android: converts
 * between points on the map view and coordinates. It is a plain linear projection around the
 * camera target: at zoom z the whole world is 512 dp * 2^z wide, as in Mapbox GL, and a degree of
 * latitude is 1 / cos(target latitude) times as tall as a degree of longitude is wide, which is
 * what Web Mercator gives near the target.
 */
public class Projection {

    private final MapView mapView;
    private final CameraPosition camera;

    Projection(MapView mapView, CameraPosition camera) {
        this.mapView = mapView;
        this.camera = camera;
    }

    /** Pixels per degree of longitude at the given zoom. */
    static double pixelsPerDegreeLongitude(MapView mapView, double zoom) {
        return 512 * Math.pow(2, zoom) * mapView.getResources().getDisplayMetrics().density / 360;
    }

    /** Pixels per degree of latitude at the given zoom, around the given latitude. */
    static double pixelsPerDegreeLatitude(MapView mapView, double zoom, double latitude) {
        return pixelsPerDegreeLongitude(mapView, zoom) / Math.cos(Math.toRadians(latitude));
    }

    public PointF toScreenLocation(LatLng location) {
        LatLng target = camera.target;
        double x = mapView.getWidth() / 2.0
                + (location.getLongitude() - target.getLongitude()) * pixelsPerDegreeLongitude(mapView, camera.zoom);
        double y = mapView.getHeight() / 2.0
                - (location.getLatitude() - target.getLatitude()) * pixelsPerDegreeLatitude(mapView, camera.zoom, target.getLatitude());
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        LatLng target = camera.target;
        double longitude = target.getLongitude()
                + (point.x - mapView.getWidth() / 2.0) / pixelsPerDegreeLongitude(mapView, camera.zoom);
        double latitude = target.getLatitude()
                - (point.y - mapView.getHeight() / 2.0) / pixelsPerDegreeLatitude(mapView, camera.zoom, target.getLatitude());
        return new LatLng(latitude, longitude);
    }
}
