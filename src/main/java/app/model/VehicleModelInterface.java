/*
 * Declares the get/set contract for a vehicle model's fields. The proxy implements it over table
 * columns, and its copy methods move values between objects only through these accessors.
 */
package app.model;

public interface VehicleModelInterface {
    public Integer getId();
    public void setId(Integer value);
    public void setName(String value);
    public String getName();
    public void setAutonomy(Integer value);
    public void setManufacturer(String value);
    public String getManufacturer();
    public void setSeats(Integer value);
    public void setEnergyType(String value);
    public String getEnergyType();
    public void setAutonomyUnit(String value);
    public String getAutonomyUnit();
    public void setIconUrl(String value);
    public Integer getAutonomy();
    public Integer getSeats();

    String getIconUrl();
}
