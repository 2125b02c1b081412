package com.lanviza.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.lanviza.p.BitmapUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Extends a GLSurfaceView with a canvas so OpenGL view could be rendered by a default
 * canvas as well
 */
public class GLCaptureView extends GLSurfaceView {
    private final Object lock = new Object();
    private GLSurfaceView target;

    public GLCaptureView(Context context, GLSurfaceView target) {
        super(context);
        this.target = target;
    }

    public GLCaptureView(Context context) {
        super(context);
    }

    public void setTarget(GLSurfaceView target){
        this.target = target;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Skips the capture until the target has a non-zero size.
        if(this.target.getWidth()<=0 || this.target.getHeight()<=0) {
            return;
        }

        // set once the capture has finished, so a notify sent before waiting is not lost
        final boolean[] done = {false};

        // The capture runs on the target's GL thread while this UI thread blocks below. Both
        // callbacks set done, and onError may run synchronously before the wait starts.
        captureFrame(target, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // Drawn from the GL thread while onDraw is still blocked, so the canvas is still
                // in use.
                canvas.drawBitmap(bitmap, new Matrix(), new Paint());
                // notify the UI thread
                synchronized(lock){
                    done[0] = true;
                    lock.notify();
                }
            }

            @Override
            public void onError(String message) {
                //let go the lock in case of Exceptions
                synchronized(lock){
                    done[0] = true;
                    lock.notify();
                }
            }
        });

        // An interrupt ends the wait early and onDraw returns without the frame.
        synchronized(lock){
            try{
                // Wait until the GL thread has delivered the frame or an error
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException ignored) {}

        }
    }

    private void captureFrame(final GLSurfaceView view, final BitmapCallback callback) {
        try {
            // queueEvent runs this on the target's GL thread, where its EGL context is current, so
            // the GL handle below belongs to the target.
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                    GL10 gl = (GL10)((EGL10)EGLContext.getEGL()).eglGetCurrentContext().getGL();
                    Bitmap bitmap = BitmapUtils.createBitmapFromGLSurface(0, 0, view.getWidth(), view.getHeight(), gl);

                    // make sure bmp is not null
                    if (bitmap == null) {
                        callback.onError("createBitmapFromGLSurface returned null");
                    } else {
                        callback.onBitmap(bitmap);
                    }
                    } catch (Exception e) {
                        callback.onError("createBitmapFromGLSurface Exception, " + e.getMessage());
                    } catch (OutOfMemoryError e) {
                        callback.onError("createBitmapFromGLSurface OutOfMemoryError, " + e.getMessage());
                    }
                }
            });
        }
        catch (Exception e) {
            callback.onError("drawGLSurfaceViewOnTheCanvas Exception, " + e.getMessage());
        }
        catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to still
            // release the waiting UI thread.
            callback.onError("drawGLSurfaceViewOnTheCanvas OutOfMemoryError, " + e.getMessage());
        }
    }

    /**
     * onDraw waits until one of these is called.
     */
    public interface BitmapCallback {
        public void onBitmap(Bitmap bitmap);
        public void onError(String message);
    }
}
