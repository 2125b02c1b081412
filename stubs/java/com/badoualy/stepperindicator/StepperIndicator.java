package com.badoualy.stepperindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.badoualy.stepperindicator.StepperIndicator (not served here): a row of step
 * circles joined by lines. Steps before the current one are filled and the current one is ringed
 * in the theme's accent colour; later steps are grey. Bound to a ViewPager it follows the page.
 */
public class StepperIndicator extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float circleRadius;
    private int stepCount;
    private int currentStep;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circleRadius = 8 * density;
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = attributes.getColor(0, Color.rgb(0x3F, 0x51, 0xB5));
        attributes.recycle();
        circlePaint.setColor(Color.LTGRAY);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        indicatorPaint.setColor(accent);
        indicatorPaint.setStrokeWidth(2 * density);
    }

    /**
     * Takes the step count from the pager's adapter and follows its selected page.
     */
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() != null) {
            setStepCount(pager.getAdapter().getCount());
        }
        setCurrentStep(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentStep(position);
            }
        });
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * circleRadius + circlePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getPaddingLeft() + circleRadius + circlePaint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - circleRadius - circlePaint.getStrokeWidth();
        float step = stepCount > 1 ? (right - left) / (stepCount - 1) : 0;
        for (int i = 0; i < stepCount; i++) {
            float centerX = stepCount > 1 ? left + i * step : getWidth() / 2f;
            if (i < stepCount - 1) {
                canvas.drawLine(centerX + circleRadius, centerY, centerX + step - circleRadius, centerY,
                        i < currentStep ? indicatorPaint : circlePaint);
            }
            if (i < currentStep) {
                indicatorPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, circleRadius, indicatorPaint);
            } else if (i == currentStep) {
                indicatorPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, circleRadius, indicatorPaint);
                indicatorPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, circleRadius / 2, indicatorPaint);
            } else {
                canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
            }
        }
    }
}
