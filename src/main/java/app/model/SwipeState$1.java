package app.model;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Map;

/**
 * Drag listener of one row: records the row's drag state under its id and, with enabled set,
 * closes the other rows' layouts when this row is dragged or opens.
 */
public final class SwipeState$1 implements SwipeRevealLayout.DragStateChangeListener {
  final SwipeState swipeState;
  final String id;
  final SwipeRevealLayout swipeLayout;

  public SwipeState$1(SwipeState swipeState, String id, SwipeRevealLayout swipeLayout) {
    this.swipeState = swipeState;
    this.id = id;
    this.swipeLayout = swipeLayout;
  }

  @Override
  public void onDragStateChanged(int state) {
    swipeState.states.put(id, state);
    if (swipeState.enabled && state != SwipeRevealLayout.STATE_CLOSE
        && state != SwipeRevealLayout.STATE_CLOSING) {
      synchronized (swipeState.layouts) {
        for (Map.Entry<String, SwipeRevealLayout> entry : swipeState.layouts.entrySet()) {
          if (!entry.getKey().equals(id) && entry.getValue() != swipeLayout) {
            swipeState.states.put(entry.getKey(), SwipeRevealLayout.STATE_CLOSE);
            entry.getValue().close(true);
          }
        }
      }
    }
  }
}
