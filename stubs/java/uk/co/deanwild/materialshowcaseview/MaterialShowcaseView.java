package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (not served here): an
 * overlay over the whole activity in the mask colour, with a round window over the target view and
 * the title, the content text and a dismiss button beside it (below a target in the upper half,
 * above one in the lower half). It fades in after its delay and fades out when dismissed. When
 * single use, a showcase that was dismissed once is not shown again.
 */
public class MaterialShowcaseView extends FrameLayout {

    static final long DEFAULT_DELAY = 0;
    static final long DEFAULT_FADE_TIME = 300;
    static final String DEFAULT_MASK_COLOUR = "#dd335075";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final LinearLayout contentBox;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private final List<IShowcaseListener> listeners = new ArrayList<>();
    private View target;
    private long delay = DEFAULT_DELAY;
    private long fadeDuration = DEFAULT_FADE_TIME;
    private boolean singleUse;
    private PrefsManager prefsManager;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        maskPaint.setColor(Color.parseColor(DEFAULT_MASK_COLOUR));
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        int padding = dp(16);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(padding, padding, padding, padding);
        titleView = addText(context, 20, Typeface.BOLD);
        contentView = addText(context, 16, Typeface.NORMAL);
        dismissView = addText(context, 16, Typeface.BOLD);
        dismissView.setPadding(0, padding, 0, 0);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(Context context, int sizeSp, int style) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTypeface(null, style);
        textView.setVisibility(GONE);
        contentBox.addView(textView);
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setConfig(ShowcaseConfig config) {
        delay = config.delay;
        fadeDuration = config.fadeDuration;
        maskPaint.setColor(config.maskColor);
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        listeners.add(listener);
    }

    public void removeShowcaseListener(IShowcaseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds the showcase over the activity after its delay.
     *
     * @return false when it is single use and was already shown
     */
    public boolean show(final Activity activity) {
        if (singleUse && prefsManager.hasFired()) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                setAlpha(0f);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                animate().alpha(1f).setDuration(fadeDuration);
                for (IShowcaseListener listener : new ArrayList<>(listeners)) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, delay);
        return true;
    }

    /**
     * Fades out and leaves the window; a single-use showcase is then remembered as shown.
     */
    public void hide() {
        if (singleUse) {
            prefsManager.setFired();
        }
        animate().alpha(0f).setDuration(fadeDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
                for (IShowcaseListener listener : new ArrayList<>(listeners)) {
                    listener.onShowcaseDismissed(MaterialShowcaseView.this);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        int[] circle = targetCircle();
        if (circle != null && circle[1] > getHeight() / 2) {
            params.gravity = Gravity.BOTTOM;
            params.topMargin = 0;
            params.bottomMargin = getHeight() - (circle[1] - circle[2]);
        } else if (circle != null) {
            params.gravity = Gravity.TOP;
            params.topMargin = circle[1] + circle[2];
            params.bottomMargin = 0;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Centre x, centre y and radius of the window over the target, in this view's coordinates. */
    private int[] targetCircle() {
        if (target == null || target.getWidth() == 0) {
            return null;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        int radius = Math.max(target.getWidth(), target.getHeight()) / 2 + dp(10);
        return new int[]{targetLocation[0] - ownLocation[0] + target.getWidth() / 2,
                targetLocation[1] - ownLocation[1] + target.getHeight() / 2, radius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        int[] circle = targetCircle();
        if (circle != null) {
            maskPath.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    /** The overlay takes every touch outside its dismiss button. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            setText(showcaseView.titleView, text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            setText(showcaseView.contentView, text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            setText(showcaseView.dismissView, text);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.maskPaint.setColor(maskColour);
            return this;
        }

        /**
         * Shows this showcase only until it has been dismissed once, remembered under the id.
         */
        public Builder singleUse(String showcaseID) {
            showcaseView.singleUse = true;
            showcaseView.prefsManager = new PrefsManager(activity, showcaseID);
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
