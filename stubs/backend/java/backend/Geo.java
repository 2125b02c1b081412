package backend;

import backend.Server.Reply;
import backend.Server.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Geometry of the backend stand-in: distances, home-zone tests, street addresses, and the Mapbox
 * Directions v5 and Geocoding v5 (mapbox.places) answers in the shapes mapbox-java-services 2.2.9
 * parses. Routes are L-shaped (along the parallel, then the meridian) between the waypoints.
 */
final class Geo {

    private static final double EARTH_RADIUS = 6371008.8;
    private static final double METERS_PER_DEGREE = EARTH_RADIUS * Math.PI / 180;

    private Geo() {}

    static double distance(final double lat1, final double lon1, final double lat2, final double lon2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Whether the vehicle stands inside one of its city's home zones. */
    static boolean inHomeZone(final Backend backend, final JsonObject vehicle) {
        final JsonObject city = backend.cities.get(vehicle.get("cityId").getAsString());
        for (final JsonElement id : city.getAsJsonArray("homezoneIds")) {
            final JsonObject zone = backend.homezones.get(id.getAsString());
            if (zone != null && inRing(vehicle.get("lat").getAsDouble(), vehicle.get("lon").getAsDouble(), zone.getAsJsonArray("polygon"))) {
                return true;
            }
        }
        return false;
    }

    /** Ray casting over a ring of [lon, lat] points. */
    static boolean inRing(final double lat, final double lon, final JsonArray ring) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            final double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble();
            final double yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            final double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble();
            final double yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /** A street address: the nearest seeded street, numbered every 20 m, odd on its left side. */
    static final class Place {
        JsonObject city;
        JsonObject street;
        String number;
        String label;
    }

    static Place place(final Backend backend, final double lat, final double lon) {
        final Place place = new Place();
        for (final JsonObject city : backend.cities.values()) {
            if (distance(lat, lon, city.get("lat").getAsDouble(), city.get("lon").getAsDouble()) <= city.get("radius").getAsDouble()) {
                place.city = city;
            }
        }
        double best = 300;
        for (final JsonElement element : backend.streets) {
            final JsonObject street = element.getAsJsonObject();
            // Local metric frame centred on the point.
            final double scale = Math.cos(Math.toRadians(lat)) * METERS_PER_DEGREE;
            final double ax = (street.getAsJsonArray("from").get(0).getAsDouble() - lon) * scale;
            final double ay = (street.getAsJsonArray("from").get(1).getAsDouble() - lat) * METERS_PER_DEGREE;
            final double bx = (street.getAsJsonArray("to").get(0).getAsDouble() - lon) * scale;
            final double by = (street.getAsJsonArray("to").get(1).getAsDouble() - lat) * METERS_PER_DEGREE;
            final double length = Math.hypot(bx - ax, by - ay);
            final double t = Math.max(0, Math.min(1, (-ax * (bx - ax) - ay * (by - ay)) / (length * length)));
            final double away = Math.hypot(ax + t * (bx - ax), ay + t * (by - ay));
            if (away <= best) {
                best = away;
                place.street = street;
                final boolean left = (bx - ax) * (-ay) - (by - ay) * (-ax) > 0;
                place.number = String.valueOf(2 * (int) (t * length / 20) + (left ? 1 : 2));
            }
        }
        final String cityName = place.city == null ? null : place.city.get("name").getAsString();
        if (place.street != null) {
            place.label = place.number + " " + place.street.get("name").getAsString() + ", "
                    + place.street.get("district").getAsString() + (cityName == null ? "" : ", " + cityName);
        } else {
            place.label = cityName != null ? cityName : String.format(Locale.US, "%.5f, %.5f", lat, lon);
        }
        return place;
    }

    private static Reply mapboxError(final int status, final String code, final String message) {
        final JsonObject o = new JsonObject();
        if (code != null) o.addProperty("code", code);
        o.addProperty("message", message);
        return Reply.json(status, o);
    }

    private static boolean tokenValid(final Backend backend, final Request r) {
        return backend.settings.get("mapboxAccessToken").getAsString().equals(r.query.get("access_token"));
    }

    /** GET directions/v5/{user}/{profile}/{lon,lat;lon,lat...}. */
    static Reply directions(final Backend backend, final Request r, final String profile, final String coordinates) {
        if (!tokenValid(backend, r)) return mapboxError(401, null, "Not Authorized - Invalid Token");
        final double speed = profile.equals("walking") ? 1.4 : profile.equals("cycling") ? 4.2
                : profile.equals("driving") ? 11.1 : profile.equals("driving-traffic") ? 8.3 : 0;
        if (speed == 0) return mapboxError(404, "ProfileNotFound", "Profile not found");
        final List<double[]> points = new ArrayList<>();
        try {
            for (final String pair : coordinates.split(";")) {
                final String[] lonLat = pair.split(",");
                points.add(new double[]{Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])});
            }
        } catch (final RuntimeException e) {
            return mapboxError(422, "InvalidInput", "Coordinates must be lon,lat pairs separated by ';'");
        }
        if (points.size() < 2 || points.size() > 25) return mapboxError(422, "InvalidInput", "Between 2 and 25 coordinates are needed");
        final List<double[]> line = new ArrayList<>();
        line.add(points.get(0));
        final JsonArray legs = new JsonArray();
        final JsonArray waypoints = new JsonArray();
        double total = 0;
        for (int i = 0; i < points.size(); i++) {
            final double[] to = points.get(i);
            final Place place = place(backend, to[0], to[1]);
            final JsonObject waypoint = new JsonObject();
            waypoint.addProperty("name", place.street == null ? "" : place.street.get("name").getAsString());
            waypoint.add("location", Backend.lonLat(to[0], to[1]));
            waypoints.add(waypoint);
            if (i == 0) continue;
            final double[] from = points.get(i - 1);
            final double[] corner = {from[0], to[1]};
            final double length = distance(from[0], from[1], corner[0], corner[1]) + distance(corner[0], corner[1], to[0], to[1]);
            line.add(corner);
            line.add(to);
            total += length;
            final JsonObject leg = new JsonObject();
            leg.addProperty("distance", length);
            leg.addProperty("duration", length / speed);
            leg.addProperty("summary", waypoints.get(i - 1).getAsJsonObject().get("name").getAsString() + ", " + waypoint.get("name").getAsString());
            leg.add("steps", new JsonArray());
            legs.add(leg);
        }
        final JsonObject route = new JsonObject();
        route.addProperty("distance", total);
        route.addProperty("duration", total / speed);
        route.addProperty("weight", total / speed);
        route.addProperty("weight_name", "duration");
        final String geometries = r.query.getOrDefault("geometries", "polyline");
        if (geometries.equals("geojson")) {
            final JsonObject lineString = new JsonObject();
            lineString.addProperty("type", "LineString");
            final JsonArray coordinatesArray = new JsonArray();
            for (final double[] point : line) coordinatesArray.add(Backend.lonLat(point[0], point[1]));
            lineString.add("coordinates", coordinatesArray);
            route.add("geometry", lineString);
        } else {
            route.addProperty("geometry", polyline(line, geometries.equals("polyline6") ? 6 : 5));
        }
        route.add("legs", legs);
        final JsonArray routes = new JsonArray();
        routes.add(route);
        final JsonObject o = new JsonObject();
        o.addProperty("code", "Ok");
        o.add("waypoints", waypoints);
        o.add("routes", routes);
        return Reply.json(200, o);
    }

    /** The Google encoded-polyline algorithm over (lat, lon) points. */
    static String polyline(final List<double[]> points, final int precision) {
        final double factor = Math.pow(10, precision);
        final StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (final double[] point : points) {
            final long lat = Math.round(point[0] * factor);
            final long lon = Math.round(point[1] * factor);
            for (long delta : new long[]{lat - lastLat, lon - lastLon}) {
                delta = delta < 0 ? ~(delta << 1) : delta << 1;
                while (delta >= 0x20) {
                    out.append((char) ((0x20 | (delta & 0x1f)) + 63));
                    delta >>= 5;
                }
                out.append((char) (delta + 63));
            }
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    /** GET geocoding/v5/mapbox.places/{lon},{lat}.json: reverse geocoding to address, place, country. */
    static Reply geocode(final Backend backend, final Request r, final String mode, final String query) {
        if (!mode.startsWith("mapbox.places")) return mapboxError(404, null, "Not Found");
        if (!tokenValid(backend, r)) return mapboxError(401, null, "Not Authorized - Invalid Token");
        final String text = query.endsWith(".json") ? query.substring(0, query.length() - 5) : query;
        final JsonArray features = new JsonArray();
        final JsonArray queryEcho = new JsonArray();
        final String[] parts = text.split(",");
        double lat = 0;
        double lon = 0;
        boolean reverse = parts.length == 2;
        try {
            lon = Double.parseDouble(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
        } catch (final RuntimeException e) {
            reverse = false;
        }
        if (reverse) {
            queryEcho.add(lon);
            queryEcho.add(lat);
            final Place place = place(backend, lat, lon);
            final JsonObject city = place.city;
            final String country = city == null ? null : city.get("country").getAsString();
            if (place.street != null) {
                final JsonObject address = carmen("address." + Math.abs(place.label.hashCode()), "address",
                        place.street.get("name").getAsString(), place.label + (country == null ? "" : ", " + country), lat, lon);
                address.addProperty("address", place.number);
                final JsonArray context = new JsonArray();
                context.add(context("postcode", place.street.get("postcode").getAsString(), null));
                context.add(context("locality", place.street.get("district").getAsString(), null));
                if (city != null) {
                    context.add(context("place", city.get("name").getAsString(), null));
                    context.add(context("country", country, city.get("countryCode").getAsString()));
                }
                address.add("context", context);
                features.add(address);
            }
            if (city != null) {
                features.add(carmen("place." + city.get("id").getAsString(), "place", city.get("name").getAsString(),
                        city.get("name").getAsString() + ", " + country, city.get("lat").getAsDouble(), city.get("lon").getAsDouble()));
                features.add(carmen("country." + city.get("countryCode").getAsString(), "country", country, country,
                        city.get("lat").getAsDouble(), city.get("lon").getAsDouble()));
            }
        } else {
            for (final String word : text.split("\\s+")) queryEcho.add(word.toLowerCase(Locale.ROOT));
        }
        final int limit = Integer.parseInt(r.query.getOrDefault("limit", "5"));
        final JsonArray limited = new JsonArray();
        for (int i = 0; i < features.size() && i < limit; i++) limited.add(features.get(i));
        final JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        o.add("query", queryEcho);
        o.add("features", limited);
        o.addProperty("attribution", "Backend stand-in: addresses computed from the seeded streets.");
        return Reply.json(200, o);
    }

    private static JsonObject carmen(final String id, final String type, final String text, final String placeName,
                                     final double lat, final double lon) {
        final JsonObject point = new JsonObject();
        point.addProperty("type", "Point");
        point.add("coordinates", Backend.lonLat(lat, lon));
        final JsonObject feature = Backend.feature(id, point, new JsonObject());
        final JsonArray placeType = new JsonArray();
        placeType.add(type);
        feature.add("place_type", placeType);
        feature.addProperty("relevance", 1);
        feature.addProperty("text", text);
        feature.addProperty("place_name", placeName);
        feature.add("center", Backend.lonLat(lat, lon));
        return feature;
    }

    private static JsonObject context(final String kind, final String text, final String shortCode) {
        final JsonObject o = new JsonObject();
        o.addProperty("id", kind + "." + Math.abs(text.hashCode()));
        o.addProperty("text", text);
        if (shortCode != null) o.addProperty("short_code", shortCode);
        return o;
    }
}
