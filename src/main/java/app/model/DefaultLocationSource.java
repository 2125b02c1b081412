/*
 * Declares no members; LocationControllerImpl.activate installs it as
 * LocationHolder.locationProvider when none is set.
 */
package app.model;

public final class DefaultLocationSource implements LocationSource2 {
}
