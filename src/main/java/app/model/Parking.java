/*
 * Parking or point-of-interest model, filled either from a VlgParking or from a GeoFeature's
 * properties and geometry. Each constructor ends with a non-null vehicleIds list. Equality,
 * hashing and the text form all cover the same ten fields.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public final class Parking {
  public String id = null;
  public String type = null;
  public String name = null;
  public String description = null;
  public Double lat = null;
  public Double lon = null;
  public List<String> vehicleIds = null;
  public Integer maxSpots = null;
  public Integer occupiedSpots = null;
  public String detailsUrl = null;

  public Parking() {}

  /**
   * Copies the scalar fields directly. Vehicle ids are unwrapped from their RealmString wrappers
   * into plain strings.
   */
  public Parking(final VlgParking parking) {
    this.id = parking.getId();
    this.type = parking.getType();
    this.name = parking.getName();
    this.description = parking.getDescription();
    this.lat = parking.getLat();
    this.lon = parking.getLon();
    this.maxSpots = parking.getMaxSpots();
    this.occupiedSpots = parking.getOccupiedSpots();
    this.detailsUrl = parking.getDetailsUrl();
    // Starts from an empty list, so a null source list still yields an empty, non-null vehicleIds.
    this.vehicleIds = new ArrayList<>();
    if (parking.getVehicleIds() != null) {
      for (RealmString vehicleId : parking.getVehicleIds()) {
        this.vehicleIds.add(vehicleId.getValue());
      }
    }
  }

  /**
   * Missing text properties become empty strings and a missing capacity becomes 0, because
   * optString and optInt never throw.
   */
  public Parking(final GeoFeature o) {
    try {
      this.type = o.properties.optString("type", "");
      this.name = o.properties.optString("name", "");
      this.description = o.properties.optString("description", "");
      this.id = o.properties.optString("poiId", "");
      this.maxSpots = o.properties.optInt("capacity", 0);
      this.detailsUrl = o.properties.optString("url", "");
      // Index 0 of the coordinates array is read as longitude and index 1 as latitude, following
      // GeoJSON's [lon, lat] order. For [13.4, 52.5], lon is 13.4 and lat is 52.5.
      this.lon = o.geometry.getJson().getJSONArray("coordinates").optDouble(0, 0);
      this.lat = o.geometry.getJson().getJSONArray("coordinates").optDouble(1, 0);
    } catch (JSONException e) {
      // getJSONArray throws when coordinates is missing or not an array. Both coordinates then
      // fall back to 0, while the properties read before the failure stay set.
      Logger.e("Error while parsing the Parking Feature : %s", e.getMessage());
      this.lon = 0d;
      this.lat = 0d;
    }
    // These two fields are set whether or not parsing failed: occupiedSpots is always 0 and the
    // list is always empty on this path.
    this.vehicleIds = new ArrayList<>();
    this.occupiedSpots = 0;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final Parking that = (Parking) o;
    // vehicleIds is compared as a List, so two parkings with the same ids in a different order are
    // not equal.
    return Objects.equals(id, that.id)
        && Objects.equals(type, that.type)
        && Objects.equals(name, that.name)
        && Objects.equals(description, that.description)
        && Objects.equals(lat, that.lat)
        && Objects.equals(lon, that.lon)
        && Objects.equals(vehicleIds, that.vehicleIds)
        && Objects.equals(maxSpots, that.maxSpots)
        && Objects.equals(occupiedSpots, that.occupiedSpots)
        && Objects.equals(detailsUrl, that.detailsUrl);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(
        id,
        type,
        name,
        description,
        lat,
        lon,
        vehicleIds,
        maxSpots,
        occupiedSpots,
        detailsUrl);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgParking, not this class's name.
    sb.append("class VlgParking {\n");

    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    type: ").append(formatValue(type)).append("\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    description: ").append(formatValue(description)).append("\n");
    sb.append("    lat: ").append(formatValue(lat)).append("\n");
    sb.append("    lon: ").append(formatValue(lon)).append("\n");
    sb.append("    vehicleIds: ").append(formatValue(vehicleIds)).append("\n");
    sb.append("    maxSpots: ").append(formatValue(maxSpots)).append("\n");
    sb.append("    occupiedSpots: ").append(formatValue(occupiedSpots)).append("\n");
    sb.append("    detailsUrl: ").append(formatValue(detailsUrl)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private static String formatValue(final Object o) {
    // Indenting continuation lines keeps nested multi-line values, such as the vehicleIds list,
    // aligned inside the block.
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }
}
