package app.model;

public final class DistanceFormatter {

    /**
     * Utility method to get a formatted distance
     *
     * @param distance the distance in meters to be formatted, value below and equal to 1000m formatted in meter, value above 1000 formatted in km
     * @return the formatted distance
     */
    public static String formatDistance(double distance) {
        // 1500 gives " 1.5 km" (width 4), while exactly 1000 stays "1000 m". The separator is a
        // no-break space.
        return (1000.0d < distance) ? String.format("%1$4.1f%2$s", (distance / 1000d), "\u00A0km") : String.format(
                "%1$d%2$s", StrictMath.round(distance), "\u00A0m");
    }

}
