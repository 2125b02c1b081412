/*
 * Indeterminate progress indicator that draws a filled wedge growing clockwise from twelve
 * o'clock. An endlessly repeating two-second linear animation drives progress from 0 to max each
 * cycle. The animation starts when the view is attached and visible, and is cancelled when the
 * view is hidden or detached.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.melrivio.carshare.whed.R;

public final class CircleProgress extends View {

  private final float padding;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();
  private final Animation animation;

  private float progress;
  private float max = 100;

  public CircleProgress(Context context) {
    this(context, null);
  }

  public CircleProgress(Context context, AttributeSet attrs) {
    super(context, attrs);

    padding = context.getResources().getDimension(R.dimen.default_padding);
    paint.setColor(ContextCompat.getColor(context, R.color.button_ripple));
    // This animation transforms nothing. It only maps interpolatedTime (0 to 1) to progress, so
    // with max 100, half a second into a cycle gives 25, which is a 90-degree wedge.
    animation = new Animation() {

      @Override
      protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        setProgress(max * interpolatedTime);
      }
    };

    animation.setRepeatCount(Animation.INFINITE);
    animation.setInterpolator(new LinearInterpolator());
    animation.setDuration(2000);
  }

  public final void setMax(float max) {
    if (max != this.max) {
      // Clamped to at least 1, so the division in onDraw never divides by zero. For example,
      // setMax(0) stores 1.
      this.max = StrictMath.max(1, max);
      invalidate();
    }
  }

  @Override
  protected final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Guards against a call that arrives before the constructor has assigned the animation field.
    if (animation != null) {
      switch (visibility) {
        case VISIBLE:
          startAnimation(animation);
          break;

        default:
          animation.cancel();
          break;
      }
    }
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (animation != null && getVisibility() == VISIBLE) {
      startAnimation(animation);
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animation != null) {
      animation.cancel();
    }
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Insets the oval by half the padding on each side and widens it by half a pixel. A 100x100
    // view with padding 16 gets an oval from 7.5 to 92.5.
    bounds.set(-0.5f, -0.5f, getWidth() - padding + 0.5f, getHeight() - padding + 0.5f);
    bounds.offset(padding / 2f, padding / 2f);

    // Passing true for useCenter draws a pie wedge rather than an arc outline.
    canvas.drawArc(bounds, -90, 360 * progress / max, true, paint);
  }

  private void setProgress(float progress) {
    // Redraws only when the value actually changes.
    if (progress != this.progress) {
      this.progress = progress;
      invalidate();
    }
  }
}
