package app.model;

/**
 * Marks the location provider held in LocationHolder.locationProvider while a LocationEngine is
 * active.
 */
public interface LocationSource2 {
}
