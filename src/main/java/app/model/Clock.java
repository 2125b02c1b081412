package app.model;

/**
 * Defines functions to work with the current time.
 */
public interface Clock {

  /**
   * Returns the current time, in milliseconds.
   *
   * @return the current time in milliseconds
   */
  long getCurrentTime();
}
