package com.lanviza.c;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Floating overlay window that can be dragged around the screen.
 */
public class OverlayView extends FrameLayout {

    /**
     * Static, so a new overlay opens where the last one was dragged.
     */
    private static int lastX = 0;
    private static int lastY = 0;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int width;
    private int height;

    public OverlayView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Overlay size in pixels, used to centre the window under the finger.
        width = 144;
        height = 176;
    }
    
    @SuppressWarnings("deprecation")
	private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable, so key input stays with the app below. Not touch modal, so touches
        // outside the overlay reach other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // LEFT|TOP makes x and y offsets from the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        params.x = lastX;
        params.y = lastY;
        return params;
    }

    public void show(Context context) {
        try {
            layoutParams = this.createLayoutParams();
            windowManager.addView(this, layoutParams);		
        }
        catch (Throwable e) {
            // overlay could not be shown
        }
    }

    public void hide(Context context) {
        try {
            // Null marks the overlay as hidden, so onTouchEvent stops moving it.
            layoutParams = null;
            windowManager.removeView(this);	
        } 
        catch (Throwable e) {
        	// overlay was not shown
        }	
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != layoutParams) {
            // Centres on the finger: raw 300,400 gives x 228 and y 312. The window position is
            // clamped at 0.
            int x = (int)event.getRawX() - (int)(width / 2);
            int y = (int)event.getRawY() - (int)(height / 2);

            layoutParams.x = Math.max(x, 0);
            layoutParams.y = Math.max(y, 0);

            windowManager.updateViewLayout(OverlayView.this, layoutParams);	            

            lastX = layoutParams.x;
            lastY = layoutParams.y;
        }
        // We must call the super implementation so 'onClick' events are
        // executed properly.
        return super.onTouchEvent(event);
    }
}
