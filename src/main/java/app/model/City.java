package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.List;

/**
 * City of the API (GET cities).
 */
public final class City {

    @SerializedName("id")
    public Integer id = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("position")
    public Position2 position = null;

    @SerializedName("radius")
    public Integer radius = null;

    @SerializedName("zoomLevel")
    public Integer zoomLevel = null;

    @SerializedName("iconUrl")
    public String iconUrl = null;

    @SerializedName("vehiclesInService")
    public Integer vehiclesInService = null;

    @SerializedName("culture")
    public String culture = null;

    @SerializedName("timeZone")
    public String timeZone = null;

    @SerializedName("termsAndConditionsUrl")
    public String termsAndConditionsUrl = null;

    @SerializedName("termsAndConditionsUpdateDate")
    public DateTime termsAndConditionsUpdateDate = null;

    @SerializedName("homezoneIds")
    public List<String> homezoneIds = null;

    @SerializedName("layerIds")
    public List<String> layerIds = null;
}
