package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap of the Mapbox Maps SDK for Android: the camera,
 * the markers, the style's sources and layers, and the listeners of one MapView. Camera moves are
 * applied at once (no animation frames); their finish and idle callbacks follow on the main
 * thread, as the SDK delivers them.
 */
public final class MapboxMap {

    /** Zoom range of the SDK. */
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    private LatLngBounds cameraTargetBounds;
    private CancelableCallback pendingCallback;

    private final Map<Long, Annotation> annotations = new LinkedHashMap<>();
    private long nextAnnotationId;
    private final Map<String, Source> sources = new HashMap<>();
    private final List<Layer> layers = new ArrayList<>();

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnScrollListener onScrollListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnCameraIdleListener onCameraIdleListener;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(mapView, cameraPosition);
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(cameraPosition, OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    /**
     * Limits the camera target to the bounds; null lifts the limit. The current target is moved
     * inside at once.
     */
    public void setLatLngBoundsForCameraTarget(LatLngBounds latLngBounds) {
        cameraTargetBounds = latLngBounds;
        setCamera(cameraPosition);
    }

    /**
     * The camera that centres the bounds and fits them in the view less the padding (left, top,
     * right, bottom). Before the view is laid out the zoom stays as it is.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        LatLng center = bounds.getCenter();
        double zoom = cameraPosition.zoom;
        int width = mapView.getWidth() - padding[0] - padding[2];
        int height = mapView.getHeight() - padding[1] - padding[3];
        if (width > 0 && height > 0) {
            double lonSpan = bounds.getLonEast() - bounds.getLonWest();
            double latSpan = bounds.getLatNorth() - bounds.getLatSouth();
            double zoomForWidth = lonSpan <= 0 ? MAX_ZOOM
                    : log2(width / (lonSpan * Projection.pixelsPerDegreeLongitude(mapView, 0)));
            double zoomForHeight = latSpan <= 0 ? MAX_ZOOM
                    : log2(height / (latSpan * Projection.pixelsPerDegreeLatitude(mapView, 0, center.getLatitude())));
            zoom = Math.min(zoomForWidth, zoomForHeight);
        }
        return new CameraPosition.Builder().target(center).zoom(zoom).build();
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /**
     * Cancels a move still waiting for its finish callback, announces the new one, applies it and
     * then, on the main thread, finishes it and reports the camera idle.
     */
    private void moveCamera(CameraPosition position, int reason, final CancelableCallback callback) {
        cancelPendingMove();
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        setCamera(position);
        pendingCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingCallback == callback) {
                    pendingCallback = null;
                    if (callback != null) {
                        callback.onFinish();
                    }
                    if (onCameraIdleListener != null) {
                        onCameraIdleListener.onCameraIdle();
                    }
                }
            }
        });
    }

    private void cancelPendingMove() {
        handler.removeCallbacksAndMessages(null);
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            if (onCameraMoveCanceledListener != null) {
                onCameraMoveCanceledListener.onCameraMoveCanceled();
            }
            callback.onCancel();
        }
    }

    /** Applies the zoom range and the target bounds, then redraws. */
    private void setCamera(CameraPosition position) {
        LatLng target = position.target;
        if (cameraTargetBounds != null && !cameraTargetBounds.contains(target)) {
            target = new LatLng(
                    Math.max(cameraTargetBounds.getLatSouth(), Math.min(cameraTargetBounds.getLatNorth(), target.getLatitude())),
                    Math.max(cameraTargetBounds.getLonWest(), Math.min(cameraTargetBounds.getLonEast(), target.getLongitude())));
        }
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition.Builder().target(target).zoom(zoom).build();
        mapView.invalidate();
    }

    // Gestures, called by MapView

    void onGestureStarted() {
        cancelPendingMove();
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_GESTURE);
        }
    }

    void onGestureEnded() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /** Moves the camera so that the map follows a finger that moved by (-dx, -dy) pixels. */
    void scrollBy(float dx, float dy) {
        LatLng target = getProjection().fromScreenLocation(
                new PointF(mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy));
        setCamera(new CameraPosition.Builder(cameraPosition).target(target).build());
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
    }

    void zoomBy(double zoomDelta) {
        setCamera(new CameraPosition.Builder(cameraPosition).zoom(cameraPosition.zoom + zoomDelta).build());
    }

    /**
     * A tap on a marker (the topmost one, its icon's box) goes to the marker listener; a tap
     * elsewhere goes to the map listener with the tapped coordinates.
     */
    void onTap(float x, float y) {
        List<Annotation> markers = getAnnotations();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Annotation annotation = markers.get(i);
            if (annotation instanceof Marker && mapView.iconBounds((Marker) annotation).contains(x, y)) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick((Marker) annotation);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new PointF(x, y)));
        }
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        pendingCallback = null;
    }

    // Annotations

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        marker.setId(nextAnnotationId++);
        marker.setMapboxMap(this);
        annotations.put(marker.getId(), marker);
        mapView.invalidate();
        return marker;
    }

    public void updateMarker(Marker updatedMarker) {
        mapView.invalidate();
    }

    public Annotation getAnnotation(long id) {
        return annotations.get(id);
    }

    /** In the order they were added, which is the drawing order. */
    public List<Annotation> getAnnotations() {
        return new ArrayList<>(annotations.values());
    }

    public void removeAnnotation(long id) {
        Annotation annotation = annotations.remove(id);
        if (annotation != null) {
            annotation.setMapboxMap(null);
            mapView.invalidate();
        }
    }

    // Style

    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String sourceId) {
        return (T) sources.get(sourceId);
    }

    /**
     * Puts the layer under the layer named below; when there is no such layer (this stand-in
     * loads no style) it goes on top.
     */
    public void addLayerBelow(Layer layer, String below) {
        int index = layers.size();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(below)) {
                index = i;
                break;
            }
        }
        layers.add(index, layer);
    }

    public Layer getLayer(String layerId) {
        for (Layer layer : layers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    // Listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
        onCameraMoveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnScrollListener {
        void onScroll();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
