/*
 * Lists the kinds of map marker; MarkerManager chooses icons, badging and removal by these values.
 */
package app.model;

public enum MarkerType {
    JOURNEY_VEHICLE,
    FREE_VEHICLE,
    PARKING,
    USER_POS,
    CITY
}
