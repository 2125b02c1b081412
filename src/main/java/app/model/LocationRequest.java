package app.model;

/**
 * Request location updates
 */
public final class LocationRequest {

  /**
   * Defaults to one hour. PlatformLocationProvider passes only fastestInterval to the platform.
   */
  private long interval = 60 * 60 * 1000; // 1 hr
  public long fastestInterval = 10 * 60 * 1000; // 10 min

  /**
   * 0 requests updates however little the device has moved.
   */
  public float smallestDisplacement = 0f;

  public int priority = PRIORITY_BALANCED_POWER_ACCURACY;

  /**
   * setPriority accepts only these four values. Any other value makes PlatformLocationProvider
   * start nothing.
   */
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
  public static final int PRIORITY_LOW_POWER = 104;
  public static final int PRIORITY_NO_POWER = 105;

  /**
   * Sets the desired interval for active location updates, in milliseconds.
   * <p>
   * The fastest interval is lowered to this interval if it was larger.
   *
   * @param milliseconds the time interval, in milliseconds
   * @return newly configured LocationRequest
   */
  public LocationRequest setInterval(final long milliseconds) {
    this.interval = milliseconds;
    // Keeps fastestInterval at or below interval. setInterval(5 min) lowers the 10-minute default
    // to 5 minutes, while setInterval(2 h) leaves it at 10 minutes.
    if (interval < fastestInterval) {
      fastestInterval = interval;
    }
    return this;
  }

  /**
   * Sets the desired priority.
   *
   * @param priority one of PRIORITY_HIGH_ACCURACY, PRIORITY_BALANCED_POWER_ACCURACY, PRIORITY_LOW_POWER
   *                 or PRIORITY_NO_POWER.
   * @return newly configured LocationRequest
   */
  public LocationRequest setPriority(final int priority) {
    if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY
        && priority != PRIORITY_LOW_POWER && priority != PRIORITY_NO_POWER) {
      throw new IllegalArgumentException("Invalid priority: " + priority);
    }

    this.priority = priority;
    return this;
  }
}
