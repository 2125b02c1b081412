package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;

/**
 * Stand-in for com.mapbox.mapboxsdk.maps.MapView of the Mapbox Maps SDK for Android, whose native
 * renderer is not served here. It renders no tiles: it fills its area with a plain colour and
 * draws each marker's icon at its position (bottom centre of the icon on the point), through the
 * linear Projection of the camera. A tap, a drag and a pinch act on the map as in the SDK
 * (marker or map click, scroll, zoom) when the UiSettings allow them.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = Color.rgb(0xE8, 0xE6, 0xE1);

    private final MapboxMap mapboxMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private boolean gestureInProgress;
    private boolean destroyed;
    private String styleUrl;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mapboxMap = new MapboxMap(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mapboxMap.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mapboxMap.getUiSettings().isScrollGesturesEnabled()) {
                    return false;
                }
                startGesture();
                mapboxMap.scrollBy(distanceX, distanceY);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (!mapboxMap.getUiSettings().isZoomGesturesEnabled()) {
                    return false;
                }
                startGesture();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mapboxMap.zoomBy(Math.log(detector.getScaleFactor()) / Math.log(2));
                return true;
            }
        });
    }

    private void startGesture() {
        if (!gestureInProgress) {
            gestureInProgress = true;
            mapboxMap.onGestureStarted();
        }
    }

    /**
     * Hands the map over on the main thread once this call has returned, as the SDK does when the
     * map is ready; never after onDestroy.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    /** Kept only: this stand-in loads no style. */
    public void setStyleUrl(String url) {
        styleUrl = url;
    }

    // Lifecycle: without a renderer, tiles or location engine there is nothing to start, pause,
    // save or release except the pending callbacks.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        mapboxMap.onDestroy();
    }

    // Drawing and touch

    /** The box a marker's icon covers on the view: its bottom centre sits on the marker. */
    RectF iconBounds(Marker marker) {
        PointF point = mapboxMap.getProjection().toScreenLocation(marker.getPosition());
        Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float width = bitmap == null ? 0 : bitmap.getWidth();
        float height = bitmap == null ? 0 : bitmap.getHeight();
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        for (Annotation annotation : mapboxMap.getAnnotations()) {
            if (annotation instanceof Marker) {
                Marker marker = (Marker) annotation;
                if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                    RectF bounds = iconBounds(marker);
                    canvas.drawBitmap(marker.getIcon().getBitmap(), bounds.left, bounds.top, null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureInProgress) {
            gestureInProgress = false;
            mapboxMap.onGestureEnded();
        }
        return true;
    }
}
