package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served here): a FrameLayout
 * of two children, the secondary (back) view first and the main (front) view last. Dragging the
 * main view to the left, or open(), slides it aside and reveals the secondary view at the right
 * edge; close() slides it back. A released drag settles open or closed, whichever side of half
 * way (or fling direction) it is on. The drag state goes to the DragStateChangeListener. A layout
 * with its drag locked cannot be dragged.
 */
public class SwipeRevealLayout extends FrameLayout {

    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    /** Layout passes so far; a layout bound before it was measured twice asks for another. */
    public int mOnLayoutCount;
    /** Set while a drag left over from a recycled row is dropped, so it reports no state. */
    public boolean mAborted;
    public ViewDragHelper mDragHelper;

    private View mainView;
    private View secondaryView;
    private int state = STATE_CLOSE;
    /** Left of the main view when closed, as the FrameLayout lays it out. */
    private int closedLeft;
    private DragStateChangeListener dragStateChangeListener;
    private boolean lockDrag;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                mAborted = false;
                return !lockDrag && child == mainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(closedLeft() - secondaryView.getWidth(), Math.min(closedLeft(), left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return secondaryView.getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && mainView.getLeft() < closedLeft() - secondaryView.getWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? closedLeft() - secondaryView.getWidth() : closedLeft(), mainView.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int dragState) {
                int previous = state;
                if (dragState == ViewDragHelper.STATE_DRAGGING) {
                    state = STATE_DRAGGING;
                } else if (dragState == ViewDragHelper.STATE_IDLE) {
                    state = mainView.getLeft() == closedLeft() ? STATE_CLOSE : STATE_OPEN;
                }
                if (dragStateChangeListener != null && !mAborted && previous != state) {
                    dragStateChangeListener.onDragStateChanged(state);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondaryView = getChildAt(0);
        mainView = getChildAt(getChildCount() - 1);
    }

    private int closedLeft() {
        return closedLeft;
    }

    /**
     * Lays the children out as a FrameLayout, moves the secondary view to the right edge, and
     * puts the main view back where the state says: open, closed, or where a drag or slide has
     * it now.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mAborted = false;
        int offset = mainView.getLeft() - closedLeft;
        super.onLayout(changed, left, top, right, bottom);
        closedLeft = mainView.getLeft();
        secondaryView.offsetLeftAndRight(getWidth() - getPaddingRight() - secondaryView.getRight());
        if (state == STATE_OPEN) {
            offset = -secondaryView.getWidth();
        } else if (state == STATE_CLOSE) {
            offset = 0;
        }
        mainView.offsetLeftAndRight(offset);
        mOnLayoutCount++;
    }

    /**
     * Opens at once (animation false) or by sliding (true).
     */
    public void open(boolean animation) {
        mAborted = false;
        moveMainViewTo(closedLeft() - secondaryView.getWidth(), animation, STATE_OPEN, STATE_OPENING);
    }

    /**
     * Closes at once (animation false) or by sliding (true).
     */
    public void close(boolean animation) {
        mAborted = false;
        moveMainViewTo(closedLeft(), animation, STATE_CLOSE, STATE_CLOSING);
    }

    private void moveMainViewTo(int left, boolean animation, int endState, int movingState) {
        if (animation) {
            state = movingState;
            mDragHelper.smoothSlideViewTo(mainView, left, mainView.getTop());
            if (dragStateChangeListener != null) {
                dragStateChangeListener.onDragStateChanged(state);
            }
        } else {
            state = endState;
            mDragHelper.abort();
            mainView.offsetLeftAndRight(left - mainView.getLeft());
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }
}
