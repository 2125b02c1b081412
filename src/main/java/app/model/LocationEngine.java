package app.model;

import android.content.Context;

/**
 * Location engines abstract the underlying platform location services.
 * <p>
 * Use the Factory to obtain an engine.
 */
public interface LocationEngine {

  void activate();

  void deactivate();

  boolean isActive();

  /**
   * Factory used to obtain an instance of a LocationEngine.
   */
  final class Factory {
    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    /**
     * Every call returns a new engine bound to this factory's context, and no engine is shared
     * between calls.
     */
    public LocationEngine create() {
      return new LocationControllerImpl(context);
    }
  }
}
