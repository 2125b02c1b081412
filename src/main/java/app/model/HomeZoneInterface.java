/*
 * String accessors for id, name, coordinates and datavalidity, implemented by HomeZoneProxy below.
 */
package app.model;

public interface HomeZoneInterface {

    String getName();
    String getId();
    void setId(String id);
    void setName(String name);
    String getCoordinates();
    void setCoordinates(String coordinates);

    String getDatavalidity();

    void setDatavalidity(String datavalidity);
}
