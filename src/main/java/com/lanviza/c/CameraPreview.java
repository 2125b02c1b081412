package com.lanviza.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanviza.p.BitmapUtils;
import com.lanviza.p.YuvConverter;

import java.util.Timer;
import java.util.TimerTask;

// Class handling camera interaction
public class CameraPreview {

    private static final int MAX_PREVIEW_SIZE = 75; // Camera preview output pixel size

    private int cameraId = -1;
    private Camera camera = null;
    private SurfaceView surfaceView;
    private ViewGroup parentView;

    private BufferRequeueTask requeueTask = new BufferRequeueTask();
    private Timer timer;
    private SurfaceCallback surfaceCallback = new SurfaceCallback();

    private WindowManager windowManager;
    private FrameListener frameListener;
    private byte cbBuffer[] = null;
    private boolean requeueBuffer = false;
    private int imageOrientation = 0;

    private int previewWidth = 0;
    private int previewHeight = 0;

    public CameraPreview(Context context, FrameListener fl) {
        frameListener = fl;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // Attach SurfaceView to parent (continue recording on old surfaceView)
    public void attach (ViewGroup parent) {
        if (null == parentView) {
            parentView = parent;
            parentView.addView(surfaceView);
        }
        // timer is null before the first attach and again after detach. Each attach then starts a
        // fresh timer and task that runs at once and every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            // A TimerTask can only be scheduled once
            requeueTask = new BufferRequeueTask();
            timer.schedule(requeueTask, 0, 1000);
        }
    }

    // Remove SurfaceView from its parent view
    public void detach () {
        // detach always clears parentView, so the next attach adds surfaceView again.
        if (parentView != null && surfaceView != null) {
            parentView.removeView(surfaceView);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        parentView = null;
    }

    public void destroy() {
        // Stops the requeue timer before the camera is released.
        detach();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        requeueBuffer = false;
    }

    public void start (Context parent) {
        openCamera(parent);
    }

    @SuppressWarnings("deprecation")
    private void openCamera(Context parent) {

        try {
            // The id is -1 when no camera faces front. Any exception in this block is swallowed
            // and the preview stays off.
            cameraId = findFrontCamera();

            camera = Camera.open(cameraId);

            // Find camera capabilities
            Camera.Parameters cp = camera.getParameters();

            // Select pictures size
            int width = 0;
            int height = 0;
            // Picks the smallest area, so 640x480 beats 1280x720. If the list is empty, width and
            // height stay 0.
            for (Camera.Size size : cp.getSupportedPictureSizes()) {
                // Grabbing lowest supported resolution
                if (width == 0 || (size.width * size.height) < (width * height)) {
                    width = size.width;
                    height = size.height;
                }
            }
            previewWidth = width;
            previewHeight = height;

            cp.setPreviewSize(width, height);
            camera.setParameters(cp);

            surfaceView = new SurfaceView(parent);
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(surfaceCallback);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            int wd = width;
            int he = height;
            imageOrientation = computeDisplayOrientation(cameraId);
            camera.setDisplayOrientation(imageOrientation);
            // At a quarter turn the displayed view swaps width and height.
            if (imageOrientation == 90 || imageOrientation == 270) {
                he = width;
                wd = height;
            }
            // Fits the longer side to MAX_PREVIEW_SIZE and keeps the aspect ratio. 320x240 at 90
            // degrees becomes wd 240 and he 320, then he 75 and wd 56.
            if (he > MAX_PREVIEW_SIZE || wd > MAX_PREVIEW_SIZE) {
                float aspectRatio = (float)wd / (float)he;
                if (aspectRatio >= 1.0) {
                    wd = MAX_PREVIEW_SIZE;
                    he = (int)((float)wd / aspectRatio);
                } else {
                    he = MAX_PREVIEW_SIZE;
                    wd = (int)(aspectRatio * (float)he);
                }
            }

            float dpiFactor = parent.getResources().getDisplayMetrics().density;
            // Converts to pixels by screen density. At density 2.0 the 56x75 example becomes
            // 112x150.
            holder.setFixedSize((int)((float)wd * dpiFactor), (int)((float)he * dpiFactor));

            // Create a raw buffer object to hold the data from each frame.  This is used by
            // PreviewCallback.setPreviewCallbackWithBuffer() to supply a buffer for the camera
            // preview callback to store a frame in.
            cbBuffer = new byte[width * height * 3]; // Largest buffer it can be (RGB)

            // Only this one buffer is ever queued. A buffered preview callback delivers frames
            // only while a buffer is queued, so at most one frame arrives per requeue, about once
            // a second.
            camera.addCallbackBuffer(cbBuffer);

            // Set the camera preview callback.
            PreviewFrameCallback cb = new PreviewFrameCallback(frameListener);

            camera.setPreviewCallbackWithBuffer(cb);
        } catch (Exception e) {
            // camera unavailable, preview stays disabled
        }
    }

    private int computeDisplayOrientation(int theCameraId) {
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(theCameraId, info);

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, a front sensor orientation of 270 at rotation 0 gives 270, which the
            // mirror step turns into 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Adding 360 keeps the value non-negative. Sensor 90 at rotation 180 gives 270.
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    private int findFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for(int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    class PreviewFrameCallback implements Camera.PreviewCallback {

        private int pixels[] = null;
        private final FrameListener listener;

        public PreviewFrameCallback(FrameListener fl) {
            listener = fl;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera_) {
            // Checks the outer field rather than camera_, because releaseCamera nulls it while a
            // frame may still be delivered.
            if (null == camera) {
                // ignore, already released
                return;
            }

            try {
                long start = System.currentTimeMillis();

                int width = camera_.getParameters().getPreviewSize().width;
                int height = camera_.getParameters().getPreviewSize().height;

                // (Re)create pixel buffer for bitmap when the size changes
                int len = width * height;
                // Reuses the array across frames, so only a size change allocates.
                if (pixels == null || pixels.length != len) {
                    pixels = new int[len];
                }

                YuvConverter.convert(pixels, data, width, height);

                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, width, 0, 0, width, height);

                // setDisplayOrientation does not rotate the preview bytes, so the bitmap is turned
                // by 360 minus the orientation: 270 degrees for 90.
                if (imageOrientation != 0) {
                    bmp = BitmapUtils.rotate(bmp, (float) (360 - imageOrientation));
                }

                listener.onFrame(start, bmp);
            } catch (Exception e) {
                // frame dropped
            }

            // Set even when the frame failed, so the timer still returns the buffer and frames
            // keep arriving.
            requeueBuffer = true;
        }
    }

    // Requeues the preview buffer once the last frame has been handled
    class BufferRequeueTask extends TimerTask {
        public void run() {
            if (requeueBuffer && null != camera) {
                // Clears the flag before queueing, so each handled frame requeues the buffer only
                // once.
                requeueBuffer = false;
                camera.addCallbackBuffer(cbBuffer);
            }
        }
    }

    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                // The preview starts only once the surface has a size. Without an opened camera
                // nothing happens.
                if (null == camera) {
                    return;
                }

                // Call startPreview() to start updating the preview surface.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                // preview could not be started
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
