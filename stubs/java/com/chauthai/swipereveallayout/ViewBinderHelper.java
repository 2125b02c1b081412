package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (not served here): keeps the
 * open/closed state of each list row's SwipeRevealLayout by row id, so that a recycled layout shows
 * the state of the row it is bound to; optionally only one row is open at a time.
 */
public class ViewBinderHelper {

    private final Map<String, Integer> mapStates = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Map<String, SwipeRevealLayout> mapLayouts = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    private volatile boolean openOnlyOne = false;

    /**
     * Binds the layout to the row id and shows that row's state: a row seen for the first time,
     * or last closed, closing or dragged, is shown closed; an open or opening one open.
     */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        if (swipeLayout.mOnLayoutCount < 2) {
            swipeLayout.requestLayout();
        }
        mapLayouts.values().remove(swipeLayout);
        mapLayouts.put(id, swipeLayout);
        swipeLayout.mAborted = true;
        swipeLayout.mDragHelper.abort();
        swipeLayout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int state) {
                mapStates.put(id, state);
                if (openOnlyOne) {
                    closeOthers(id, swipeLayout);
                }
            }
        });
        Integer state = mapStates.get(id);
        if (state == null) {
            mapStates.put(id, SwipeRevealLayout.STATE_CLOSE);
            swipeLayout.close(false);
        } else if (state == SwipeRevealLayout.STATE_CLOSE || state == SwipeRevealLayout.STATE_CLOSING
                || state == SwipeRevealLayout.STATE_DRAGGING) {
            swipeLayout.close(false);
        } else {
            swipeLayout.open(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    private void closeOthers(String id, SwipeRevealLayout swipeLayout) {
        synchronized (mapLayouts) {
            for (Map.Entry<String, SwipeRevealLayout> entry : mapLayouts.entrySet()) {
                if (!entry.getKey().equals(id) && entry.getValue() != swipeLayout) {
                    mapStates.put(entry.getKey(), SwipeRevealLayout.STATE_CLOSE);
                    entry.getValue().close(true);
                }
            }
        }
    }
}
