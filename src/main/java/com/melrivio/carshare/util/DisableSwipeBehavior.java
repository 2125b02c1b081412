package com.melrivio.carshare.util;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.View;

/**
 * Snackbar behavior that keeps the bar from being swiped away, so only the code dismisses it.
 */
public class DisableSwipeBehavior extends BaseTransientBottomBar.Behavior {

    @Override
    public boolean canSwipeDismissView(View child) {
        return false;
    }
}
