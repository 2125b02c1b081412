package backend;

import backend.Server.Reply;
import backend.Server.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Server.fail;

/**
 * The state and rules of the backend stand-in: identity tokens, the carshare API (cities, mapping,
 * vehicles, bookings and journeys, user, documents, registration, PIN, devices, payments, reports),
 * the remote config, the document-upload gateway, the app-version check, images, uploads and web
 * pages. Seeded from data.json; every answer is computed from the request and this state.
 */
final class Backend {

    private static final List<String> ACTIVE = Arrays.asList("BOOKED", "IN_TRIP", "PAUSED");

    final String base;
    final JsonObject settings;
    final JsonArray streets;
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final JsonObject clients;
    final Map<String, JsonObject> homezones = new LinkedHashMap<>();
    private final Map<String, JsonObject> layers = new LinkedHashMap<>();
    private final Map<String, JsonObject> models = new LinkedHashMap<>();
    private final Map<String, JsonObject> options = new LinkedHashMap<>();
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray documentTypes;

    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, String[]> pins = new HashMap<>();            // user id -> {pin, expiry millis}
    private final Map<String, Journey> journeys = new LinkedHashMap<>();
    private final Map<String, List<Long>> cancellations = new HashMap<>();
    private final Map<String, Slot> slots = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private int sequence;

    /** A token's holder: the user (null for a guest), the client it was issued to, its expiry. */
    static final class Session {
        final String userId;
        final JsonObject client;
        final long expires;

        Session(final String userId, final JsonObject client, final long expires) {
            this.userId = userId;
            this.client = client;
            this.expires = expires;
        }
    }

    /** A journey: a booking that may become a trip, with its BLE key. */
    static final class Journey {
        final String id;
        final String userId;
        final String vehicleId;
        final long expires;
        final String sessionKey;
        final String keyToken;
        String state = "BOOKED";   // BOOKED, IN_TRIP, PAUSED, ENDED, CANCELLED, EXPIRED
        long tripStart;
        long tripEnd;
        double price;
        JsonElement tripDetails = new JsonObject();

        Journey(final String id, final String userId, final String vehicleId, final long expires,
                final String sessionKey, final String keyToken) {
            this.id = id;
            this.userId = userId;
            this.vehicleId = vehicleId;
            this.expires = expires;
            this.sessionKey = sessionKey;
            this.keyToken = keyToken;
        }
    }

    /** An upload URL: a report item or a user's document page, and the file uploaded to it. */
    static final class Slot {
        final String id;
        final String token;
        final String userId;
        final String documentType;   // null for a report item
        final String name;
        String fileId;

        Slot(final String id, final String token, final String userId, final String documentType, final String name) {
            this.id = id;
            this.token = token;
            this.userId = userId;
            this.documentType = documentType;
            this.name = name;
        }
    }

    static final class StoredFile {
        final String id;
        final String token;
        final String contentType;
        final byte[] bytes;

        StoredFile(final String id, final String token, final String contentType, final byte[] bytes) {
            this.id = id;
            this.token = token;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Backend(final JsonObject seed, final String base) {
        this.base = base;
        random.nextBytes(secret);
        settings = seed.getAsJsonObject("settings");
        clients = seed.getAsJsonObject("clients");
        streets = seed.getAsJsonArray("streets");
        documentTypes = seed.getAsJsonArray("documentTypes");
        index(seed, "cities", cities);
        index(seed, "homezones", homezones);
        index(seed, "layers", layers);
        index(seed, "models", models);
        index(seed, "options", options);
        index(seed, "vehicles", vehicles);
        index(seed, "users", users);
        for (final JsonObject user : users.values()) {
            final JsonObject documents = user.has("documents") ? user.getAsJsonObject("documents") : new JsonObject();
            for (final String type : documents.keySet()) {
                for (final JsonElement name : documents.getAsJsonArray(type)) {
                    final Slot slot = slot(user.get("id").getAsString(), type, name.getAsString());
                    slot.fileId = store("image/png", Images.square(96, Images.color(null, type + name), true)).id;
                }
            }
            user.add("devices", new JsonArray());
        }
    }

    private static void index(final JsonObject seed, final String key, final Map<String, JsonObject> into) {
        for (final JsonElement element : seed.getAsJsonArray(key)) {
            into.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- identity

    /** POST identity/token: password, client_credentials and refresh_token grants (RFC 6749 errors). */
    Reply token(final Map<String, String> form) {
        JsonObject client = null;
        for (final String kind : clients.keySet()) {
            if (clients.getAsJsonObject(kind).get("clientId").getAsString().equals(form.get("client_id"))) {
                client = clients.getAsJsonObject(kind);
            }
        }
        if (client == null || !client.get("clientSecret").getAsString().equals(form.get("client_secret"))) {
            return oauthError(401, "invalid_client", "Unknown client or wrong client secret");
        }
        final List<String> allowed = Arrays.asList(client.get("scope").getAsString().split(" "));
        final String scope = form.get("scope");
        if (scope != null && !allowed.containsAll(Arrays.asList(scope.trim().split(" +")))) {
            return oauthError(400, "invalid_scope", "Scope not granted to this client: " + scope);
        }
        final boolean anonymous = client == clients.getAsJsonObject("anonymous");
        final String grant = form.getOrDefault("grant_type", "");
        switch (grant) {
            case "client_credentials":
                if (!anonymous) return oauthError(400, "unauthorized_client", "This client signs users in");
                return issue(null, client);
            case "password": {
                if (anonymous) return oauthError(400, "unauthorized_client", "This client only signs guests in");
                final String login = form.get("username");
                final String password = form.get("password");
                if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
                    return oauthError(400, "invalid_request", "username and password are required");
                }
                final JsonObject user = findUser(login);
                if (user == null || !passwordMatches(user, password)) {
                    return oauthError(400, "invalid_grant", "Wrong login or password");
                }
                return issue(user.get("id").getAsString(), client);
            }
            case "refresh_token": {
                final Session session = refreshTokens.get(form.getOrDefault("refresh_token", ""));
                if (session == null || session.client != client) {
                    return oauthError(400, "invalid_grant", "Unknown refresh token");
                }
                refreshTokens.remove(form.get("refresh_token"));
                return issue(session.userId, client);
            }
            default:
                return oauthError(400, "unsupported_grant_type", "Unsupported grant_type: " + grant);
        }
    }

    private static Reply oauthError(final int status, final String error, final String description) {
        final JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return Reply.json(status, body);
    }

    /** A JWT (HS256, sub = user id or "guest") whose session the server keeps. */
    private Reply issue(final String userId, final JsonObject client) {
        final long now = System.currentTimeMillis();
        final int lifetime = settings.get("tokenLifetimeSeconds").getAsInt();
        final JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId == null ? "guest" : userId);
        claims.addProperty("client_id", client.get("clientId").getAsString());
        claims.addProperty("scope", client.get("scope").getAsString());
        claims.addProperty("iat", now / 1000);
        claims.addProperty("exp", now / 1000 + lifetime);
        claims.addProperty("jti", randomHex(8));
        final Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        final String unsigned = url.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + url.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        final String accessToken = unsigned + "." + url.encodeToString(hmac(unsigned));
        final Session session = new Session(userId, client, now + lifetime * 1000L);
        tokens.put(accessToken, session);
        final JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", lifetime);
        body.addProperty("scope", client.get("scope").getAsString());
        if (userId != null) {
            final String refreshToken = randomHex(24);
            refreshTokens.put(refreshToken, session);
            body.addProperty("refresh_token", refreshToken);
        }
        return Reply.json(200, body);
    }

    private JsonObject findUser(final String login) {
        for (final JsonObject user : users.values()) {
            if (login.equalsIgnoreCase(text(user, "email")) || login.equals(text(user, "phoneNumber"))
                    || login.equals(text(user, "login"))) {
                return user;
            }
        }
        return null;
    }

    /** The user's password, or the PIN last issued to the user (once, within its lifetime). */
    private boolean passwordMatches(final JsonObject user, final String password) {
        if (password.equals(text(user, "password"))) return true;
        final String[] pin = pins.get(user.get("id").getAsString());
        if (pin != null && pin[0].equals(password) && Long.parseLong(pin[1]) > System.currentTimeMillis()) {
            pins.remove(user.get("id").getAsString());
            return true;
        }
        return false;
    }

    /** The PIN last sent to this phone number, as the SMS would show it. */
    String pinFor(final String phone) {
        final JsonObject user = findUser(phone);
        final String[] pin = user == null ? null : pins.get(user.get("id").getAsString());
        return pin == null ? null : pin[0];
    }

    private Session authenticate(final Request r) {
        final String authorization = r.header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw fail(401, "notAuthorized", "Missing bearer token");
        }
        final Session session = tokens.get(authorization.substring(7).trim());
        if (session == null || session.expires < System.currentTimeMillis()) {
            throw fail(401, "notAuthorized", "Unknown or expired token");
        }
        if (!session.client.get("apiKey").getAsString().equals(r.header("X-API-Key"))) {
            throw fail(401, "notAuthorized", "Missing or wrong X-API-Key");
        }
        return session;
    }

    private JsonObject customer(final Session session) {
        if (session.userId == null) throw fail(403, "notAuthorized", "A signed-in customer is needed");
        return users.get(session.userId);
    }

    // ---------------------------------------------------------------- carshare API

    /** The carshare API, the same under anonymous/ and secure/: the token decides who calls. */
    Reply api(final Request r, final List<String> p) {
        final Session session = authenticate(r);
        final String m = r.method;
        final String path = String.join("/", p);
        final int n = p.size();
        final String a = n > 0 ? p.get(0) : "";
        if (m.equals("GET")) {
            if (path.equals("cities")) return list(cityList());
            if (path.equals("mapping/layers")) return list(mapAll(layers, this::layer));
            if (path.equals("mapping/homezones")) return list(mapAll(homezones, this::homezone));
            if (path.equals("models")) return list(mapAll(models, this::model));
            if (path.equals("options")) return list(mapAll(options, this::option));
            if (n == 2 && a.equals("availableVehicles")) return availableVehicles(p.get(1), r.query);
            if (n == 2 && a.equals("zonesDetails")) return zonesDetails(p.get(1));
            if (path.equals("user")) return Reply.json(200, userResult(customer(session)));
            if (path.equals("user/profile")) return Reply.json(200, profile(customer(session)));
            if (path.equals("user/documents")) return Reply.json(200, documents(customer(session)));
            if (path.equals("user/currentJourney")) return currentJourney(customer(session), r, false);
            if (path.equals("user/currentJourney/vehicle")) return currentJourney(customer(session), r, true);
            if (path.equals("paymentOptions")) return paymentOptions(customer(session));
        } else if (m.equals("POST")) {
            if (n == 3 && a.equals("vehicles") && p.get(2).equals("journey")) return book(customer(session), p.get(1));
            if (n == 5 && a.equals("vehicles") && p.get(2).equals("journeys") && p.get(4).equals("reports")) {
                return report(customer(session), p.get(1), p.get(3), r.json());
            }
            if (n == 3 && a.equals("journeys")) return journeyAction(customer(session), p.get(1), "POST " + p.get(2), r);
            if (path.equals("usersWithInvoice")) return createUser(r.json().getAsJsonObject());
            if (n == 2 && a.equals("password")) return sendPin(p.get(1));
            if (path.equals("user")) return updateUser(customer(session), r.json().getAsJsonObject());
            if (path.equals("user/agreements")) return agree(customer(session), r.json().getAsInt());
            if (path.equals("user/notifyAppPaymentTransaction")) return notifyPayment(customer(session), r.json().getAsJsonObject());
            if (path.equals("device/notification")) return registerDevice(customer(session), r.json().getAsJsonObject());
        } else if (m.equals("PUT")) {
            if (path.equals("user")) return updateUser(customer(session), r.json().getAsJsonObject());
        } else if (m.equals("DELETE")) {
            if (n == 3 && a.equals("journeys")) return journeyAction(customer(session), p.get(1), "DELETE " + p.get(2), r);
            if (n == 4 && path.startsWith("device/notification/")) return unregisterDevice(customer(session), p.get(2), p.get(3));
        }
        return Reply.error(404, "notFound", "No such endpoint: " + m + " " + path);
    }

    private static Reply list(final JsonArray array) {
        return array.size() == 0 ? Reply.empty(204) : Reply.json(200, array);
    }

    private static JsonArray mapAll(final Map<String, JsonObject> map, final java.util.function.Function<JsonObject, JsonObject> render) {
        final JsonArray array = new JsonArray();
        for (final JsonObject item : map.values()) array.add(render.apply(item));
        return array;
    }

    private static JsonObject known(final Map<String, JsonObject> map, final String id) {
        final JsonObject item = map.get(id);
        if (item == null) throw fail(404, "notFound", "Unknown id " + id);
        return item;
    }

    private JsonArray cityList() {
        final JsonArray array = new JsonArray();
        for (final JsonObject city : cities.values()) {
            final JsonObject o = copy(city, "id", "name", "radius", "zoomLevel", "culture", "timeZone",
                    "termsAndConditionsUpdateDate", "homezoneIds", "layerIds");
            o.add("position", position(city.get("lat").getAsDouble(), city.get("lon").getAsDouble()));
            o.addProperty("iconUrl", base + "/images/cities/" + city.get("id").getAsString());
            int inService = 0;
            for (final JsonObject vehicle : vehicles.values()) {
                if (vehicle.get("cityId").equals(city.get("id"))) inService++;
            }
            o.addProperty("vehiclesInService", inService);
            o.addProperty("termsAndConditionsUrl", base + "/web/terms/" + city.get("id").getAsString());
            array.add(o);
        }
        return array;
    }

    /** {id, zone: FeatureCollection whose features hold a GeometryCollection of the zone polygon}. */
    private JsonObject homezone(final JsonObject zone) {
        final JsonObject polygon = new JsonObject();
        polygon.addProperty("type", "Polygon");
        final JsonArray rings = new JsonArray();
        rings.add(zone.getAsJsonArray("polygon"));
        polygon.add("coordinates", rings);
        final JsonObject collection = new JsonObject();
        collection.addProperty("type", "GeometryCollection");
        final JsonArray geometries = new JsonArray();
        geometries.add(polygon);
        collection.add("geometries", geometries);
        final JsonObject properties = new JsonObject();
        properties.addProperty("name", text(zone, "name"));
        final JsonObject o = new JsonObject();
        o.addProperty("id", zone.get("id").getAsString());
        o.add("zone", featureCollection(feature(zone.get("id").getAsString(), collection, properties)));
        return o;
    }

    /** {id, content: FeatureCollection of parking points (poiId, type, name, description, capacity, url)}. */
    private JsonObject layer(final JsonObject layer) {
        final JsonArray features = new JsonArray();
        for (final JsonElement element : layer.getAsJsonArray("parkings")) {
            final JsonObject parking = element.getAsJsonObject();
            final JsonObject point = new JsonObject();
            point.addProperty("type", "Point");
            point.add("coordinates", lonLat(parking.get("lat").getAsDouble(), parking.get("lon").getAsDouble()));
            final JsonObject properties = new JsonObject();
            properties.addProperty("poiId", parking.get("id").getAsString());
            properties.addProperty("type", "parking");
            properties.addProperty("name", parking.get("name").getAsString());
            properties.addProperty("description", Geo.place(this, parking.get("lat").getAsDouble(), parking.get("lon").getAsDouble()).label);
            properties.addProperty("capacity", parking.get("capacity").getAsInt());
            properties.addProperty("url", base + "/web/parkings/" + parking.get("id").getAsString());
            features.add(feature(parking.get("id").getAsString(), point, properties));
        }
        final JsonObject o = new JsonObject();
        o.addProperty("id", layer.get("id").getAsString());
        o.add("content", featureCollection(features));
        return o;
    }

    private JsonObject model(final JsonObject model) {
        final JsonObject o = copy(model, "id", "name", "manufacturer", "energyType", "autonomyUnit", "seats", "autonomy");
        icons(o, "/images/models/" + model.get("id").getAsString());
        return o;
    }

    private JsonObject option(final JsonObject option) {
        final JsonObject o = copy(option, "id", "name", "description");
        icons(o, "/images/options/" + option.get("id").getAsString());
        return o;
    }

    /** iconsUrl and its signed query (tokenIconsUrl), which the image path checks. */
    private void icons(final JsonObject o, final String path) {
        o.addProperty("iconsUrl", base + path);
        o.addProperty("tokenIconsUrl", "sig=" + signature(path));
    }

    private JsonObject vehicleDescription(final JsonObject vehicle) {
        final JsonObject o = copy(vehicle, "id", "plate", "name", "cityId", "modelId", "optionIds");
        o.addProperty("model", text(models.get(vehicle.get("modelId").getAsString()), "name"));
        icons(o, "/images/models/" + vehicle.get("modelId").getAsString());
        return o;
    }

    private JsonObject locatedVehicle(final JsonObject vehicle) {
        final double lat = vehicle.get("lat").getAsDouble();
        final double lon = vehicle.get("lon").getAsDouble();
        final JsonObject status = new JsonObject();
        status.addProperty("energyLevel", vehicle.get("energyLevel").getAsInt());
        final JsonObject address = new JsonObject();
        address.addProperty("label", Geo.place(this, lat, lon).label);
        final JsonObject location = new JsonObject();
        location.add("address", address);
        location.add("position", position(lat, lon));
        final JsonObject o = new JsonObject();
        o.add("status", status);
        o.add("description", vehicleDescription(vehicle));
        o.add("location", location);
        return o;
    }

    private boolean free(final JsonObject vehicle) {
        return journeyOn(vehicle.get("id").getAsString()) == null;
    }

    /** GET availableVehicles/{cityId}: the city's free vehicles inside the (open-sided) bounding box. */
    private Reply availableVehicles(final String cityId, final Map<String, String> query) {
        known(cities, cityId);
        final JsonArray array = new JsonArray();
        for (final JsonObject vehicle : vehicles.values()) {
            final double lat = vehicle.get("lat").getAsDouble();
            final double lon = vehicle.get("lon").getAsDouble();
            if (vehicle.get("cityId").getAsString().equals(cityId) && free(vehicle)
                    && lon >= bound(query, "minLon", -180) && lon <= bound(query, "maxLon", 180)
                    && lat >= bound(query, "minLat", -90) && lat <= bound(query, "maxLat", 90)) {
                array.add(locatedVehicle(vehicle));
            }
        }
        return list(array);
    }

    private static double bound(final Map<String, String> query, final String name, final double open) {
        final String value = query.get(name);
        return value == null || value.isEmpty() ? open : Double.parseDouble(value);
    }

    /** GET zonesDetails/{cityId}: per parking, the vehicles standing on it and the free ones among them. */
    private Reply zonesDetails(final String cityId) {
        final JsonObject city = known(cities, cityId);
        final double radius = settings.get("parkingRadiusMeters").getAsDouble();
        final JsonArray array = new JsonArray();
        for (final JsonElement layerId : city.getAsJsonArray("layerIds")) {
            for (final JsonElement element : known(layers, layerId.getAsString()).getAsJsonArray("parkings")) {
                final JsonObject parking = element.getAsJsonObject();
                int occupied = 0;
                final JsonArray free = new JsonArray();
                for (final JsonObject vehicle : vehicles.values()) {
                    if (Geo.distance(parking.get("lat").getAsDouble(), parking.get("lon").getAsDouble(),
                            vehicle.get("lat").getAsDouble(), vehicle.get("lon").getAsDouble()) <= radius) {
                        occupied++;
                        if (free(vehicle)) free.add(vehicle.get("id").getAsString());
                    }
                }
                final JsonObject o = new JsonObject();
                o.addProperty("id", parking.get("id").getAsString());
                o.addProperty("type", "parking");
                o.addProperty("occupiedSpots", occupied);
                o.add("vehicles", free);
                array.add(o);
            }
        }
        return Reply.json(200, array);
    }

    // ---------------------------------------------------------------- journeys

    private void expireBookings() {
        final long now = System.currentTimeMillis();
        for (final Journey journey : journeys.values()) {
            if (journey.state.equals("BOOKED") && journey.expires < now) journey.state = "EXPIRED";
        }
    }

    private Journey activeJourney(final String userId) {
        expireBookings();
        for (final Journey journey : journeys.values()) {
            if (journey.userId.equals(userId) && ACTIVE.contains(journey.state)) return journey;
        }
        return null;
    }

    private Journey journeyOn(final String vehicleId) {
        expireBookings();
        for (final Journey journey : journeys.values()) {
            if (journey.vehicleId.equals(vehicleId) && ACTIVE.contains(journey.state)) return journey;
        }
        return null;
    }

    /** POST vehicles/{id}/journey: books a free vehicle; one active journey per user. */
    private Reply book(final JsonObject user, final String vehicleId) {
        final JsonObject vehicle = known(vehicles, vehicleId);
        final String userId = user.get("id").getAsString();
        if (activeJourney(userId) != null) {
            return Reply.error(422, "vehicleAllreadyBookedToCustomer", "You already have a booking or a trip");
        }
        if (!free(vehicle)) {
            return Reply.error(422, "vehicleNotFreeOrBadRFID", "The vehicle is not free");
        }
        final List<Long> cancelled = cancellations.computeIfAbsent(userId, k -> new ArrayList<>());
        cancelled.removeIf(time -> time < System.currentTimeMillis() - 3600_000L);
        if (cancelled.size() >= settings.get("maxCancellationsPerHour").getAsInt()) {
            return Reply.error(422, "vehicleBookingRefusedForExcessiveUse", "Too many cancelled bookings in the last hour");
        }
        // The key of the vehicle's box (seeded): the app reaches the box over Bluetooth with it.
        final Journey journey = new Journey("j-" + (++sequence), userId, vehicleId,
                System.currentTimeMillis() + settings.get("bookingMinutes").getAsLong() * 60_000L,
                text(vehicle, "sessionKey"), text(vehicle, "token"));
        journeys.put(journey.id, journey);
        return Reply.json(200, journeyJson(journey, false, false, null));
    }

    private Reply currentJourney(final JsonObject user, final Request r, final boolean vehicleOnly) {
        final Journey journey = activeJourney(user.get("id").getAsString());
        if (journey == null) return Reply.empty(204);
        final double[] position = userPosition(r);
        followDriver(journey, position);
        if (vehicleOnly) return Reply.json(200, locatedVehicle(vehicles.get(journey.vehicleId)));
        return Reply.json(200, journeyJson(journey, true, "true".equals(r.query.get("includeKey")), position));
    }

    /** The journeys/{id}/... actions with their 403 rules. */
    private Reply journeyAction(final JsonObject user, final String journeyId, final String action, final Request r) {
        final Journey journey = journeys.get(journeyId);
        expireBookings();
        if (journey == null || !journey.userId.equals(user.get("id").getAsString())) {
            return Reply.error(404, "notFound", "No such journey " + journeyId);
        }
        final JsonObject vehicle = vehicles.get(journey.vehicleId);
        final double[] position = userPosition(r);
        final boolean inTrip = journey.state.equals("IN_TRIP") || journey.state.equals("PAUSED");
        switch (action) {
            case "DELETE booking":
                if (!journey.state.equals("BOOKED")) return Reply.error(403, "noBookingToCancel", "There is no booking to cancel");
                journey.state = "CANCELLED";
                cancellations.computeIfAbsent(journey.userId, k -> new ArrayList<>()).add(System.currentTimeMillis());
                return Reply.empty(200);
            case "POST trip":
                if (!journey.state.equals("BOOKED")) return invalidState(journey);
                if (!near(vehicle, position)) return notInRange();
                journey.state = "IN_TRIP";
                journey.tripStart = System.currentTimeMillis();
                journey.tripDetails = r.json();
                vehicle.addProperty("locked", false);
                return Reply.json(200, journeyJson(journey, false, false, position));
            case "DELETE trip":
                if (!inTrip) return invalidState(journey);
                if (!Geo.inHomeZone(this, vehicle)) return Reply.error(403, "vehicleNotInZone", "The vehicle is outside every home zone");
                if (!flag(vehicle, "cardPresent")) return Reply.error(403, "cardMissing", "The fuel card is not in its holder");
                if (!flag(vehicle, "keyPresent")) return Reply.error(403, "keyMissing", "The key is not in its holder");
                if (!flag(vehicle, "doorsClosed")) return Reply.error(403, "doorsOrWindowsNotClosed", "Close the doors and windows");
                journey.state = "ENDED";
                journey.tripEnd = System.currentTimeMillis();
                final long minutes = Math.max(1, (journey.tripEnd - journey.tripStart + 59_999L) / 60_000L);
                journey.price = minutes * models.get(vehicle.get("modelId").getAsString()).get("pricePerMinute").getAsDouble();
                user.addProperty("balance", user.get("balance").getAsDouble() + journey.price);
                vehicle.addProperty("locked", true);
                return Reply.empty(200);
            case "POST pause":
                followDriver(journey, position);
                if (!journey.state.equals("IN_TRIP")) return invalidState(journey);
                if (!flag(vehicle, "doorsClosed")) return Reply.error(403, "doorsOrWindowsNotClosed", "Close the doors and windows");
                journey.state = "PAUSED";
                vehicle.addProperty("locked", true);
                return Reply.json(200, journeyJson(journey, true, false, position));
            case "DELETE pause":
                if (!journey.state.equals("PAUSED")) return invalidState(journey);
                if (!flag(vehicle, "reachable")) return Reply.error(403, "notReachableVehicle", "The vehicle does not answer");
                if (!near(vehicle, position)) return notInRange();
                journey.state = "IN_TRIP";
                vehicle.addProperty("locked", false);
                return Reply.empty(200);
            case "POST lock":
                followDriver(journey, position);
                if (!inTrip) return invalidState(journey);
                if (!flag(vehicle, "doorsClosed")) return Reply.error(403, "doorsOrWindowsNotClosed", "Close the doors and windows");
                vehicle.addProperty("locked", true);
                return Reply.json(200, journeyJson(journey, false, false, position));
            case "DELETE lock":
                if (!inTrip) return invalidState(journey);
                if (!near(vehicle, position)) return notInRange();
                vehicle.addProperty("locked", false);
                return Reply.json(200, journeyJson(journey, false, false, position));
            case "POST tripinformation":
                if (!ACTIVE.contains(journey.state)) return invalidState(journey);
                journey.tripDetails = r.json();
                return Reply.json(200, journey.tripDetails);
            default:
                return Reply.error(404, "notFound", "No such journey action " + action);
        }
    }

    /**
     * What a vehicle's box reports over its own link after carrying out a driver's Bluetooth
     * request (Activate starts the trip, Confirm pauses it, Switch resumes it, Active ends the
     * booking) on the active journey of the vehicle with that box.
     */
    void boxReport(final String deviceName, final String command) {
        for (final JsonObject vehicle : vehicles.values()) {
            final Journey journey = deviceName.equals(text(vehicle, "deviceName")) ? journeyOn(text(vehicle, "id")) : null;
            if (journey == null) continue;
            if (command.equals("Activate")) journey.tripStart = System.currentTimeMillis();
            if (command.equals("Active")) cancellations.computeIfAbsent(journey.userId, k -> new ArrayList<>()).add(System.currentTimeMillis());
            journey.state = command.equals("Confirm") ? "PAUSED" : command.equals("Active") ? "CANCELLED" : "IN_TRIP";
            vehicle.addProperty("locked", !journey.state.equals("IN_TRIP"));
        }
    }

    private static Reply invalidState(final Journey journey) {
        return Reply.error(403, "invalidTripUseState", "Not allowed while the journey is " + journey.state);
    }

    private static Reply notInRange() {
        return Reply.error(403, "proximityControlNotInRange", "You are too far from the vehicle");
    }

    /** The user's position from the user-lat/user-lon headers ("" or absent: unknown). */
    private static double[] userPosition(final Request r) {
        try {
            return new double[]{Double.parseDouble(r.header("user-lat")), Double.parseDouble(r.header("user-lon"))};
        } catch (final NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Proximity control: passes when the position is unknown or within proximityMeters. */
    private boolean near(final JsonObject vehicle, final double[] position) {
        return position == null || Geo.distance(position[0], position[1], vehicle.get("lat").getAsDouble(),
                vehicle.get("lon").getAsDouble()) <= settings.get("proximityMeters").getAsDouble();
    }

    /** While a trip runs with the car unlocked, the car is where its driver is. */
    private void followDriver(final Journey journey, final double[] position) {
        final JsonObject vehicle = vehicles.get(journey.vehicleId);
        if (journey.state.equals("IN_TRIP") && position != null && !flag(vehicle, "locked")) {
            vehicle.addProperty("lat", position[0]);
            vehicle.addProperty("lon", position[1]);
        }
    }

    private static boolean flag(final JsonObject vehicle, final String name) {
        return !vehicle.has(name) || vehicle.get(name).getAsBoolean();
    }

    /** Journey (extended = false) or ExtendedJourney, with the relations its state allows. */
    private JsonObject journeyJson(final Journey journey, final boolean extended, final boolean includeKey, final double[] user) {
        final JsonObject vehicle = vehicles.get(journey.vehicleId);
        final boolean locked = flag(vehicle, "locked");
        final JsonObject o = new JsonObject();
        o.addProperty("id", journey.id);
        o.addProperty("energyLevel", vehicle.get("energyLevel").getAsInt());
        o.addProperty("vehicleId", journey.vehicleId);
        o.add("position", position(vehicle.get("lat").getAsDouble(), vehicle.get("lon").getAsDouble()));
        final List<String> rel = new ArrayList<>();
        if (journey.state.equals("BOOKED")) {
            final JsonObject booking = new JsonObject();
            booking.addProperty("expiration", Instant.ofEpochMilli(journey.expires).toString());
            booking.addProperty("inRange", user != null && near(vehicle, user));
            o.add("booking", booking);
            rel.addAll(Arrays.asList("bookingDelete", "tripCreate"));
        } else {
            final JsonObject trip = new JsonObject();
            trip.addProperty("inZone", Geo.inHomeZone(this, vehicle));
            o.add("trip", trip);
            rel.add("tripDelete");
            if (journey.state.equals("PAUSED")) {
                rel.add(extended ? "tripResume" : "unlock");
            } else if (extended) {
                rel.addAll(Arrays.asList("tripPause", locked ? "doorsOpen" : "doorsClose"));
            } else {
                rel.add(locked ? "unlock" : "lock");
            }
        }
        if (includeKey) {
            final JsonObject key = new JsonObject();
            key.addProperty("token", journey.keyToken);
            key.addProperty("sessionKey", journey.sessionKey);
            key.addProperty("deviceName", vehicle.get("deviceName").getAsString());
            o.add("key", key);
        }
        final JsonArray relations = new JsonArray();
        for (final String relation : rel) relations.add(relation);
        o.add("rel", relations);
        return o;
    }

    /**
     * POST vehicles/{v}/journeys/{j}/reports: one upload item per reported category (its id is the
     * category's); the app posts the picture to url?tk=token.
     */
    private Reply report(final JsonObject user, final String vehicleId, final String journeyId, final JsonElement body) {
        final Journey journey = journeys.get(journeyId);
        if (journey == null || !journey.userId.equals(user.get("id").getAsString()) || !journey.vehicleId.equals(vehicleId)) {
            return Reply.error(404, "notFound", "No journey " + journeyId + " of yours on vehicle " + vehicleId);
        }
        final JsonArray items = new JsonArray();
        for (final JsonElement category : body.getAsJsonObject().getAsJsonArray("categories")) {
            final Slot slot = newSlot(journey.userId, null, journeyId + "/" + category.getAsLong());
            final JsonObject item = new JsonObject();
            item.addProperty("id", category.getAsLong());
            item.addProperty("url", base + "/uploads/" + slot.id);
            item.addProperty("token", slot.token);
            items.add(item);
        }
        return list(items);
    }

    // ---------------------------------------------------------------- user, documents, registration

    private JsonObject userResult(final JsonObject user) {
        final JsonObject o = copy(user, "id", "cityId", "accountType", "email", "firstName", "lastName", "locale", "phoneNumber");
        o.add("agreements", user.has("agreements") ? user.get("agreements") : new JsonArray());
        o.addProperty("preferredUsername", user.has("firstName") ? text(user, "firstName")
                : user.has("email") ? text(user, "email") : text(user, "phoneNumber"));
        return o;
    }

    /** {role, status, balance, currency, refreshDate}; the status follows the documents unless set. */
    private JsonObject profile(final JsonObject user) {
        final JsonObject o = new JsonObject();
        o.addProperty("role", "customer");
        o.addProperty("status", user.has("status") ? text(user, "status") : documentsComplete(user) ? "Pending" : "Incomplete");
        o.addProperty("balance", String.format(Locale.US, "%.2f", user.get("balance").getAsDouble()));
        o.addProperty("currency", text(user, "currency"));
        o.addProperty("refreshDate", Instant.now().toString());
        return o;
    }

    private boolean documentsComplete(final JsonObject user) {
        for (final JsonElement element : documentTypes) {
            final JsonObject type = element.getAsJsonObject();
            if (type.get("mandatory").getAsBoolean()) {
                for (final JsonElement name : type.getAsJsonArray("files")) {
                    if (slot(user.get("id").getAsString(), type.get("type").getAsString(), name.getAsString()).fileId == null) return false;
                }
            }
        }
        return true;
    }

    /** GET user/documents: the document types, and per type the files uploaded and the URLs still open. */
    private JsonObject documents(final JsonObject user) {
        final JsonArray types = new JsonArray();
        final JsonArray documents = new JsonArray();
        for (final JsonElement element : documentTypes) {
            final JsonObject type = documentType(element.getAsJsonObject());
            types.add(type);
            documents.add(document(user, element.getAsJsonObject()));
        }
        final JsonObject o = new JsonObject();
        o.add("documentTypes", types);
        o.add("documents", documents);
        return o;
    }

    private static JsonObject documentType(final JsonObject type) {
        final JsonObject o = copy(type, "type", "mandatory");
        o.addProperty("numberUploadUrl", type.getAsJsonArray("files").size());
        return o;
    }

    private JsonObject document(final JsonObject user, final JsonObject type) {
        final JsonArray uploaded = new JsonArray();
        final JsonArray open = new JsonArray();
        for (final JsonElement name : type.getAsJsonArray("files")) {
            final Slot slot = slot(user.get("id").getAsString(), type.get("type").getAsString(), name.getAsString());
            final JsonObject file = new JsonObject();
            file.addProperty("name", slot.name);
            if (slot.fileId == null) {
                file.addProperty("url", uploadUrl(slot));
                open.add(file);
            } else {
                final StoredFile stored = files.get(slot.fileId);
                file.addProperty("url", base + "/files/" + stored.id + "?token=" + stored.token);
                uploaded.add(file);
            }
        }
        final JsonObject o = new JsonObject();
        o.add("documentType", documentType(type));
        o.add("files", uploaded);
        o.add("uploadUrls", open);
        return o;
    }

    /** PUT user (UserDataV4) / POST user (UserRegistration): 201 with the updated user. */
    private Reply updateUser(final JsonObject user, final JsonObject body) {
        for (final String field : Arrays.asList("firstName", "lastName", "middleName", "email", "locale", "gender", "cityId", "accountType")) {
            if (body.has(field) && !body.get(field).isJsonNull()) user.add(field, body.get(field));
        }
        return Reply.json(201, userResult(user));
    }

    /**
     * POST usersWithInvoice: a new customer; a login, e-mail or phone already known gives 422. A
     * customer made with a phone number and no password gets a PIN by SMS, as POST password/{phone}.
     */
    private Reply createUser(final JsonObject body) {
        final String login = text(body, "login");
        final String email = text(body, "email");
        final String phone = text(body, "phoneNumber");
        if (login == null && email == null && phone == null) {
            return Reply.error(422, "identityLoginOrPasswordMissing", "A login, e-mail or phone number is needed");
        }
        for (final String identity : Arrays.asList(login, email, phone)) {
            if (identity != null && findUser(identity) != null) {
                return Reply.error(422, "identityLoginAlreadyExist", "This login already exists: " + identity);
            }
        }
        final JsonObject user = new JsonObject();
        user.addProperty("id", "u-" + (users.size() + 1));
        for (final String field : Arrays.asList("login", "password", "email", "phoneNumber", "firstName", "lastName", "locale", "cityId")) {
            if (body.has(field) && !body.get(field).isJsonNull()) user.add(field, body.get(field));
        }
        if (login != null && email == null && login.contains("@")) user.addProperty("email", login);
        if (login != null && phone == null && login.startsWith("+")) user.addProperty("phoneNumber", login);
        user.addProperty("accountType", body.has("accountType") ? body.get("accountType").getAsInt() : 0);
        user.addProperty("balance", 0.0);
        user.addProperty("currency", "CNY");
        user.add("agreements", new JsonArray());
        user.add("devices", new JsonArray());
        users.put(user.get("id").getAsString(), user);
        if (phone != null && !user.has("password")) sendPin(phone);   // the first sign-in code, by SMS
        return Reply.empty(201);
    }

    /** POST password/{phone}: a fresh 6-digit PIN, "sent by SMS" (printed), accepted once as password. */
    private Reply sendPin(final String phone) {
        final JsonObject user = findUser(phone);
        if (user == null) return Reply.error(404, "notFound", "No customer with phone number " + phone);
        final String pin = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        final long expires = System.currentTimeMillis() + settings.get("pinMinutes").getAsLong() * 60_000L;
        pins.put(user.get("id").getAsString(), new String[]{pin, String.valueOf(expires)});
        System.out.println("[backend] SMS to " + phone + ": your sign-in code is " + pin);
        return Reply.empty(200);
    }

    private Reply agree(final JsonObject user, final int cityId) {
        known(cities, String.valueOf(cityId));
        final JsonArray agreements = new JsonArray();
        for (final JsonElement agreement : user.getAsJsonArray("agreements")) {
            if (agreement.getAsJsonObject().get("cityId").getAsInt() != cityId) agreements.add(agreement);
        }
        final JsonObject agreement = new JsonObject();
        agreement.addProperty("cityId", cityId);
        agreement.addProperty("date", Instant.now().toString());
        agreements.add(agreement);
        user.add("agreements", agreements);
        return Reply.empty(200);
    }

    private Reply registerDevice(final JsonObject user, final JsonObject body) {
        final String token = text(body, "deviceToken");
        final String application = text(body, "applicationName");
        if (token == null || application == null) return Reply.error(400, "missingParameter", "deviceToken and applicationName are required");
        final JsonPrimitive device = new JsonPrimitive(application + "/" + token);
        if (!user.getAsJsonArray("devices").contains(device)) user.getAsJsonArray("devices").add(device);
        return Reply.empty(200);
    }

    private Reply unregisterDevice(final JsonObject user, final String application, final String token) {
        if (!user.getAsJsonArray("devices").remove(new JsonPrimitive(application + "/" + token))) {
            return Reply.error(404, "notFound", "This device is not registered");
        }
        return Reply.empty(200);
    }

    // ---------------------------------------------------------------- payments

    /** GET paymentOptions: an Alipay and a WeChat order for the balance due, none when nothing is due. */
    private Reply paymentOptions(final JsonObject user) {
        final double due = user.get("balance").getAsDouble();
        final JsonObject o = new JsonObject();
        if (due > 0) {
            final String amount = String.format(Locale.US, "%.2f", due);
            final String orderId = "o-" + (++sequence);
            final JsonObject order = new JsonObject();
            order.addProperty("userId", user.get("id").getAsString());
            order.addProperty("amount", due);
            orders.put(orderId, order);
            final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            final String alipay = "app_id=" + text(settings, "alipayAppId")
                    + "&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"Carshare balance\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp
                    + "&version=1.0&sign_type=HMAC-SHA256&sign=" + signature(orderId + amount);
            final JsonObject wechat = new JsonObject();
            wechat.addProperty("appid", text(settings, "wechatAppId"));
            wechat.addProperty("partnerid", text(settings, "wechatPartnerId"));
            wechat.addProperty("prepayid", orderId);
            wechat.addProperty("noncestr", randomHex(8));
            wechat.addProperty("timestamp", timestamp);
            wechat.addProperty("package", "Sign=WXPay");
            wechat.addProperty("sign", signature(orderId + amount));
            o.add("alipay", paymentModel(amount, user, alipay));
            o.add("wechat", paymentModel(amount, user, wechat.toString()));
        }
        return Reply.json(200, o);
    }

    private static JsonObject paymentModel(final String amount, final JsonObject user, final String invokeUri) {
        final JsonObject model = new JsonObject();
        model.addProperty("amountToPay", amount);
        model.addProperty("amountCurrency", text(user, "currency"));
        model.addProperty("providerInvokeUri", invokeUri);
        return model;
    }

    /** POST user/notifyAppPaymentTransaction: a successful provider result (9000) pays the order once. */
    private Reply notifyPayment(final JsonObject user, final JsonObject body) {
        final JsonObject request = body.getAsJsonObject("paymentRequest");
        final JsonObject model = request.has("alipay") ? request.getAsJsonObject("alipay") : request.getAsJsonObject("wechat");
        final String uri = text(model, "providerInvokeUri");
        final java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("\"(?:out_trade_no|prepayid)\":\"(o-\\d+)\"").matcher(String.valueOf(uri));
        final JsonObject order = matcher.find() ? orders.get(matcher.group(1)) : null;
        if (order == null || !order.get("userId").getAsString().equals(user.get("id").getAsString())) {
            return Reply.error(404, "paymentReferenceNotFound", "Unknown order");
        }
        final JsonObject result = body.has("providerResponse") ? body.getAsJsonObject("providerResponse") : new JsonObject();
        final String status = text(result, "resultStatus");
        // 9000 is Alipay's success status; WxPayHandler reports a WeChat success the same way.
        if ("9000".equals(status) && !order.has("paid")) {
            order.addProperty("paid", Instant.now().toString());
            user.addProperty("balance", user.get("balance").getAsDouble() - order.get("amount").getAsDouble());
        }
        return Reply.empty(200);
    }

    // ---------------------------------------------------------------- other hosts

    /** GET urls.appConfiguration: {"android":{"forceInstall":..,"minBuildNumber":..}}. */
    Reply remoteConfig() {
        final JsonObject o = new JsonObject();
        o.add("android", settings.getAsJsonObject("android").deepCopy());
        return Reply.json(200, o);
    }

    /** AppUpdateHelper: GET share_car/?m=app&api_op=..&action=get_version&device=android. */
    Reply appVersion(final Request r) {
        final JsonObject o = new JsonObject();
        final String device = r.query.get("device");
        if (!"app".equals(r.query.get("m")) || !"get_version".equals(r.query.get("action"))
                || !("android".equals(device) || "ios".equals(device))) {
            o.addProperty("code", "400");
            o.addProperty("error", "Expected m=app, action=get_version and device=android or ios");
            return Reply.json(400, o);
        }
        final JsonObject version = settings.getAsJsonObject("appVersion");
        o.addProperty("code", "200");
        o.addProperty("device", device);
        o.addProperty("type", text(version, "type"));
        o.addProperty("iosContent", text(version, "content"));
        o.addProperty("msg", "ok");
        o.addProperty("size", text(version, "size"));
        o.addProperty("error", "");
        o.addProperty("version", text(version, "version"));
        o.addProperty("path", base + "/web/download?device=" + device + "&version=" + text(version, "version"));
        return Reply.json(200, o);
    }

    /**
     * The document-upload gateway: POST middleware/profiles/{idcards|live-photo|dlcards} with
     * {user_id, side, image (base64)} (live-photo also name, id_card_number). It cannot read the
     * picture, so the card data it "recognises" is derived from the picture's bytes and the user;
     * the picture becomes the user's document page.
     */
    Reply gateway(final String kind, final JsonElement request) {
        final JsonObject body = request.getAsJsonObject();
        final JsonObject user = users.get(String.valueOf(text(body, "user_id")));
        if (user == null) return verification(422, false, "Unknown user_id", null);
        final byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(text(body, "image")));
        } catch (final IllegalArgumentException e) {
            return verification(422, false, "The image is not base64", null);
        }
        final boolean jpeg = image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8;
        final boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) return verification(422, false, "The image is not a JPEG or PNG picture", null);
        final String side = text(body, "side");
        final byte[] digest = sha256(image);
        final String profileName = ((user.has("firstName") ? text(user, "firstName") : "") + " "
                + (user.has("lastName") ? text(user, "lastName") : "")).trim();
        // A customer who registered by phone has no name yet: the card's is then made from the picture.
        final String name = profileName.isEmpty() ? "Zhang " + digits(digest, 4) : profileName;
        final JsonObject data = new JsonObject();
        switch (kind) {
            case "idcards":
                if (!"front".equals(side) && !"back".equals(side)) return verification(422, false, "side must be front or back", null);
                if ("front".equals(side)) {
                    user.addProperty("idCardName", name);
                    user.addProperty("idCardNumber", idNumber(digest));
                    data.addProperty("name", name);
                    data.addProperty("id_card_number", idNumber(digest));
                } else {
                    data.addProperty("id_card_valid_period", validPeriod(digest));
                }
                keepDocument(user, "identityCard", side, jpeg, image);
                return verification(200, true, "ID card " + side + " recognised", data);
            case "live-photo":
                if (!user.has("idCardNumber")) return verification(200, false, "Upload the front of the ID card first", null);
                if (!text(user, "idCardName").equals(text(body, "name")) || !text(user, "idCardNumber").equals(text(body, "id_card_number"))) {
                    return verification(200, false, "The name or ID number does not match the ID card", null);
                }
                data.addProperty("name", text(user, "idCardName"));
                data.addProperty("id_card_number", text(user, "idCardNumber"));
                return verification(200, true, "The face matches the ID card", data);
            case "dlcards":
                if (!"front".equals(side) && !"back".equals(side)) return verification(422, false, "side must be front or back", null);
                data.addProperty("name", name);
                data.addProperty("dl_card_number", user.has("idCardNumber") ? text(user, "idCardNumber") : idNumber(digest));
                data.addProperty("dl_card_file_no", digits(digest, 12));
                data.addProperty("dl_card_valid_period", validPeriod(digest));
                keepDocument(user, "licence", side, jpeg, image);
                return verification(200, true, "Driving licence " + side + " recognised", data);
            default:
                return verification(404, false, "No such gateway endpoint " + kind, null);
        }
    }

    private static Reply verification(final int status, final boolean result, final String message, final JsonObject data) {
        final JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return Reply.json(status, o);
    }

    private void keepDocument(final JsonObject user, final String type, final String side, final boolean jpeg, final byte[] image) {
        slot(user.get("id").getAsString(), type, side).fileId = store(jpeg ? "image/jpeg" : "image/png", image).id;
    }

    /** An 18-character PRC ID number (GB 11643: area, birth date, sequence, check character). */
    private static String idNumber(final byte[] digest) {
        final int year = 1960 + (digest[0] & 0xFF) % 40;
        final String body = String.format(Locale.US, "310101%04d%02d%02d%03d",
                year, 1 + (digest[1] & 0xFF) % 12, 1 + (digest[2] & 0xFF) % 28, ((digest[3] & 0xFF) << 2 | (digest[4] & 3)) % 1000);
        final int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    private static String validPeriod(final byte[] digest) {
        final int year = 2010 + (digest[5] & 0xFF) % 10;
        final int month = 1 + (digest[6] & 0xFF) % 12;
        final int day = 1 + (digest[7] & 0xFF) % 28;
        return String.format(Locale.US, "%04d.%02d.%02d-%04d.%02d.%02d", year, month, day, year + 20, month, day);
    }

    private static String digits(final byte[] digest, final int count) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; text.length() < count; i++) text.append((digest[i % digest.length] & 0xFF) % 10);
        return text.toString();
    }

    /** GET images/{cities|models|options}/{id}/android/{density}/{file}: a PNG in the item's colour. */
    Reply image(final Request r, final String kind, final String id, final String density, final String file) {
        final Map<String, JsonObject> items = kind.equals("cities") ? cities : kind.equals("models") ? models
                : kind.equals("options") ? options : null;
        if (items == null || !items.containsKey(id)) return Reply.error(404, "notFound", "No image for " + kind + "/" + id);
        if (!kind.equals("cities") && !signature("/images/" + kind + "/" + id).equals(r.query.get("sig"))) {
            return Reply.error(403, "notAuthorized", "Missing or wrong sig");
        }
        final double scale = density.equals("mdpi") ? 1 : density.equals("hdpi") ? 1.5 : density.equals("xhdpi") ? 2
                : density.equals("xxhdpi") ? 3 : density.equals("xxxhdpi") ? 4 : 0;
        if (scale == 0 || !file.endsWith(".png")) return Reply.error(404, "notFound", "No such density or file: " + density + "/" + file);
        final int size = file.startsWith("small") ? 16 : file.startsWith("model") ? 64 : file.contains("car") ? 40 : 32;
        final int color = Images.color(text(items.get(id), "color"), kind + id);
        return new Reply(200, "image/png", Images.square((int) Math.round(size * scale), color, file.contains("selected") && !file.contains("unselected")));
    }

    private Slot slot(final String userId, final String documentType, final String name) {
        for (final Slot slot : slots.values()) {
            if (userId.equals(slot.userId) && documentType.equals(slot.documentType) && name.equals(slot.name)) return slot;
        }
        return newSlot(userId, documentType, name);
    }

    private Slot newSlot(final String userId, final String documentType, final String name) {
        final Slot slot = new Slot(String.valueOf(++sequence), randomHex(12), userId, documentType, name);
        slots.put(slot.id, slot);
        return slot;
    }

    private String uploadUrl(final Slot slot) {
        return base + "/uploads/" + slot.id + "?token=" + slot.token;
    }

    private StoredFile store(final String contentType, final byte[] bytes) {
        final StoredFile file = new StoredFile("f-" + (++sequence), randomHex(12), contentType, bytes);
        files.put(file.id, file);
        return file;
    }

    /** POST uploads/{id}?token=.. (or ?tk=..): multipart with an "image" part (FileUploadService) → 200. */
    Reply upload(final Request r, final String id) {
        final Slot slot = slots.get(id);
        if (slot == null) return Reply.error(404, "notFound", "No such upload URL");
        if (!slot.token.equals(r.query.getOrDefault("tk", r.query.get("token")))) return Reply.error(403, "notAuthorized", "Missing or wrong token");
        final Multipart.Part image = Multipart.part(r.body, r.header("Content-Type"), "image");
        if (image == null || image.bytes.length == 0) return Reply.error(400, "missingParameter", "A multipart part named image is required");
        final boolean jpeg = image.bytes.length > 2 && (image.bytes[0] & 0xFF) == 0xFF && (image.bytes[1] & 0xFF) == 0xD8;
        final boolean png = image.bytes.length > 4 && image.bytes[1] == 'P' && image.bytes[2] == 'N' && image.bytes[3] == 'G';
        final StoredFile file = store(jpeg ? "image/jpeg" : png ? "image/png" : image.contentType, image.bytes);
        slot.fileId = file.id;
        final JsonObject o = new JsonObject();
        o.addProperty("id", slot.id);
        o.addProperty("url", base + "/files/" + file.id + "?token=" + file.token);
        o.addProperty("size", file.bytes.length);
        return Reply.json(200, o);
    }

    Reply file(final Request r, final String id) {
        final StoredFile file = files.get(id);
        if (file == null || !file.token.equals(r.query.get("token"))) return Reply.error(404, "notFound", "No such file");
        return new Reply(200, file.contentType, file.bytes);
    }

    /** The web pages the app opens (urls.* with ?UserToken= or ?userUICulture=, terms, parkings, download). */
    Reply webPage(final Request r, final List<String> p) {
        final Session session = tokens.get(String.valueOf(r.query.get("UserToken")));
        final JsonObject user = session == null || session.userId == null || session.expires < System.currentTimeMillis()
                ? null : users.get(session.userId);
        final String culture = r.query.getOrDefault("userUICulture", user == null ? "" : String.valueOf(text(user, "locale")));
        final String page = p.get(0);
        if (Arrays.asList("account", "billing", "myTrips", "freeMinute").contains(page) && user == null) {
            return Reply.html(401, "Sign in first", "<p>This page needs a valid UserToken.</p>");
        }
        switch (page) {
            case "terms": {
                final JsonObject city = known(cities, p.size() > 1 ? p.get(1) : "");
                return Reply.html(200, "Terms and conditions - " + text(city, "name"),
                        "<p>Version of " + text(city, "termsAndConditionsUpdateDate") + " (" + culture + ").</p>");
            }
            case "parkings":
                for (final JsonObject layer : layers.values()) {
                    for (final JsonElement element : layer.getAsJsonArray("parkings")) {
                        final JsonObject parking = element.getAsJsonObject();
                        if (p.size() > 1 && parking.get("id").getAsString().equals(p.get(1))) {
                            final double lat = parking.get("lat").getAsDouble();
                            final double lon = parking.get("lon").getAsDouble();
                            int free = 0;
                            for (final JsonObject vehicle : vehicles.values()) {
                                if (free(vehicle) && Geo.distance(lat, lon, vehicle.get("lat").getAsDouble(), vehicle.get("lon").getAsDouble())
                                        <= settings.get("parkingRadiusMeters").getAsDouble()) free++;
                            }
                            return Reply.html(200, text(parking, "name"), "<p>" + Geo.place(this, lat, lon).label + "</p><p>"
                                    + parking.get("capacity").getAsInt() + " spaces, " + free + " vehicles free to book.</p>");
                        }
                    }
                }
                return Reply.html(404, "No such parking", "");
            case "account":
                return Reply.html(200, "My account", "<p>" + text(user, "firstName") + " " + text(user, "lastName") + "</p><p>"
                        + text(user, "email") + " " + text(user, "phoneNumber") + "</p><p>Status: " + text(profile(user), "status") + "</p>");
            case "billing":
                return Reply.html(200, "Billing", "<p>Balance due: " + text(profile(user), "balance") + " " + text(user, "currency") + "</p>");
            case "myTrips": {
                final StringBuilder rows = new StringBuilder("<ul>");
                for (final Journey journey : journeys.values()) {
                    if (journey.userId.equals(user.get("id").getAsString()) && journey.state.equals("ENDED")) {
                        rows.append("<li>").append(text(vehicles.get(journey.vehicleId), "name")).append(", ")
                                .append(Instant.ofEpochMilli(journey.tripStart)).append(", ")
                                .append((journey.tripEnd - journey.tripStart) / 60_000L).append(" min, ")
                                .append(String.format(Locale.US, "%.2f %s", journey.price, text(user, "currency"))).append("</li>");
                    }
                }
                return Reply.html(200, "My trips", rows.append("</ul>").toString());
            }
            case "download":
                return Reply.html(200, "Version " + r.query.get("version") + " for " + r.query.get("device"),
                        "<p>" + text(settings.getAsJsonObject("appVersion"), "content") + "</p>");
            case "freeMinute":
            case "faq":
            case "contact":
            case "registration":
            case "forgot":
                return Reply.html(200, page, "<p>Help desk: " + text(settings, "supportPhone") + " (" + culture + ").</p>");
            default:
                return Reply.html(404, "No such page", "");
        }
    }

    /** GET v1/carshare/qr?user=: a PNG pattern of the user's id (a stand-in, not a real QR code). */
    Reply qrCode(final String userId) {
        if (userId == null || !users.containsKey(userId)) return Reply.error(404, "notFound", "Unknown user");
        return new Reply(200, "image/png", Images.pattern(sha256(("qr:" + userId).getBytes(StandardCharsets.UTF_8)), 8));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject copy(final JsonObject from, final String... fields) {
        final JsonObject o = new JsonObject();
        for (final String field : fields) {
            if (from.has(field)) o.add(field, from.get(field).deepCopy());
        }
        return o;
    }

    static String text(final JsonObject o, final String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    private static JsonObject position(final double lat, final double lon) {
        final JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        return o;
    }

    static JsonArray lonLat(final double lat, final double lon) {
        final JsonArray array = new JsonArray();
        array.add(lon);
        array.add(lat);
        return array;
    }

    static JsonObject feature(final String id, final JsonObject geometry, final JsonObject properties) {
        final JsonObject o = new JsonObject();
        o.addProperty("type", "Feature");
        o.addProperty("id", id);
        o.add("geometry", geometry);
        o.add("properties", properties);
        return o;
    }

    private static JsonObject featureCollection(final JsonElement features) {
        final JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        if (features.isJsonArray()) {
            o.add("features", features);
        } else {
            final JsonArray array = new JsonArray();
            array.add(features);
            o.add("features", array);
        }
        return o;
    }

    private String randomHex(final int bytes) {
        final byte[] data = new byte[bytes];
        random.nextBytes(data);
        final StringBuilder text = new StringBuilder();
        for (final byte b : data) text.append(String.format("%02x", b));
        return text.toString();
    }

    private byte[] hmac(final String text) {
        try {
            final javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (final java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String signature(final String text) {
        final StringBuilder hex = new StringBuilder();
        for (final byte b : Arrays.copyOf(hmac(text), 8)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static byte[] sha256(final byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
