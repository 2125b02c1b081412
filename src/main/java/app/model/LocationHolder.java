/*
 * Two public static slots that any code can read or replace.
 */
package app.model;

public final class LocationHolder {
  public static LocationSource locationSource;
  public static LocationSource2 locationProvider;
}
