package app.model;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Swipe state of a list's rows, by row id: the last drag state of each row, the layout each row is
 * shown in, and the rows that cannot be swiped. With enabled set, only one row is open at a time.
 */
public final class SwipeState {
  public final Map<String, Integer> states = Collections.synchronizedMap(new HashMap<String, Integer>());
  public final Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
  public final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<String>());
  public volatile boolean enabled;
}
