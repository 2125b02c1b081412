/*
 * Declares the get/set contract for a vehicle option's fields, which the option proxy's copy
 * methods read and write through.
 */
package app.model;

public interface VehicleOptionInterface {
    public String getName();

    public Integer getId();

    public void setId(Integer value);

    public void setName(String value);

    public void setDescription(String value);

    public String getDescription();

    public void setIconUrl(String value);

    public String getIconUrl();
}
