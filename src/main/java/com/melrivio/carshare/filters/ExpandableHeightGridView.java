/*
 * A GridView that, once setExpanded(true) is called, measures itself tall enough to show every row
 * instead of scrolling; this suits grids placed inside a scrolling parent. Without expansion it
 * measures like a plain GridView.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MEASURED_SIZE_MASK with AT_MOST offers the largest height a measure spec can carry,
            // so the grid reports the full height of all its rows. That height is then written
            // into the layout params, which must already exist, so the parent lays the grid out at
            // that size.
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, newMeasureSpec);
            getLayoutParams().height = getMeasuredHeight();
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
