/*
 * Builds a Realm-storable city record from a City2 by copying its scalar fields one by one and
 * converting its nested lists. Each HomeZone2 becomes a VlgHomeZone, and each Layer3 becomes an
 * RlmLayer, which in turn converts its parkings. Both constructors first reset every field through
 * its setter, and the copying constructor then overwrites them from the source. equals, hashCode
 * and toString all cover the same fourteen fields and read them through the getters.
 */
package app.model;

import java.util.Iterator;
import java.util.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class RlmCity extends RealmObject implements CityRealmProxyInterface {

    /**
     * id is the primary key. As a boxed Integer it starts as null and is copied unchanged from
     * city.id.
     */
    @PrimaryKey
    private Integer id;
    private String name;
    /**
     * lat and lon are boxed Doubles, so a missing coordinate stays null rather than becoming 0.0,
     * and equals compares them with Double.equals.
     */
    private Double lat;
    private Double lon;
    private Integer radius;
    private Integer zoomLevel;
    private String iconUrl;
    private Integer vehiclesInService;
    private String culture;
    private String timeZone;
    /**
     * homezones and layers stay null under the no-argument constructor, and under the copying
     * constructor when the matching source list is null.
     */
    private RealmList<VlgHomeZone> homezones;
    private RealmList<RlmLayer> layers;
    private String termsAndConditionsUrl;
    private String termsAndConditionsUpdateDate;

    public RlmCity() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setName(null);
        setLat(null);
        setLon(null);
        setRadius(null);
        setZoomLevel(null);
        setIconUrl(null);
        setVehiclesInService(null);
        setCulture(null);
        setTimeZone(null);
        setHomezones(null);
        setLayers(null);
        setTermsAndConditionsUrl(null);
        setTermsAndConditionsUpdateDate(null);
    }

    /**
     * city must not be null, because the first read of city.id would throw NullPointerException.
     * Scalar values are copied without any conversion.
     */
    public RlmCity(City2 city) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every field is reset to null through its setter before copying, so the copy below starts
        // from the same all-null state as the no-argument constructor.
        setId(null);
        setName(null);
        setLat(null);
        setLon(null);
        setRadius(null);
        setZoomLevel(null);
        setIconUrl(null);
        setVehiclesInService(null);
        setCulture(null);
        setTimeZone(null);
        setHomezones(null);
        setLayers(null);
        setTermsAndConditionsUrl(null);
        setTermsAndConditionsUpdateDate(null);

        // Source values are read directly as fields, not through getters. A null source value
        // simply stays null here.
        setId(city.id);
        setName(city.name);
        setLat(city.lat);
        setLon(city.lon);
        setRadius(city.radius);
        setZoomLevel(city.zoomLevel);
        setIconUrl(city.iconUrl);
        setVehiclesInService(city.vehiclesInService);
        setCulture(city.culture);
        setTimeZone(city.timeZone);
        setTermsAndConditionsUrl(city.termsAndConditionsUrl);
        setTermsAndConditionsUpdateDate(city.termsAndConditionsUpdateDate);

        // A null source list leaves homezones null, while an empty one gives an empty RealmList, so the
        // two cases stay apart. Entries keep the source iteration order. A null entry throws
        // NullPointerException inside the VlgHomeZone constructor.
        if (city.homezones != null) {
            Iterator<HomeZone2> homezonesIterator = city.homezones.iterator();
            // The RealmList must be set before the loop because each element is added through
            // getHomezones(), not through a local variable.
            setHomezones(new RealmList<VlgHomeZone>());
            while(homezonesIterator.hasNext()) {
                HomeZone2 homeZone = homezonesIterator.next();
                getHomezones().add(new VlgHomeZone(homeZone));
            }
        }

        // Same rules as for homezones: null stays null and empty becomes an empty RealmList. Each Layer,
        // with its parking content, is converted by the RlmLayer constructor.
        if (city.layers != null) {
            Iterator<Layer3> layersIterator = city.layers.iterator();
            setLayers(new RealmList<RlmLayer>());
            while(layersIterator.hasNext()) {
                Layer3 layer = layersIterator.next();
                getLayers().add(new RlmLayer(layer));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() must match exactly, so an RlmCity proxy subclass instance and a plain RlmCity
        // are never equal, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;
        RlmCity city = (RlmCity) o;
        // All fourteen fields take part. The constructor keeps a null list apart from an empty
        // one, so a city whose homezones is null does not equal one with an empty list, because
        // Objects.equals(null, empty) is false. Doubles compare by Double.equals: NaN equals NaN,
        // but 0.0 does not equal -0.0.
        return Objects.equals(getId(), city.getId()) &&
                Objects.equals(getName(), city.getName()) &&
                Objects.equals(getLat(), city.getLat()) &&
                Objects.equals(getLon(), city.getLon()) &&
                Objects.equals(getRadius(), city.getRadius()) &&
                Objects.equals(getZoomLevel(), city.getZoomLevel()) &&
                Objects.equals(getIconUrl(), city.getIconUrl()) &&
                Objects.equals(getVehiclesInService(), city.getVehiclesInService()) &&
                Objects.equals(getCulture(), city.getCulture()) &&
                Objects.equals(getTimeZone(), city.getTimeZone()) &&
                Objects.equals(getHomezones(), city.getHomezones()) &&
                Objects.equals(getLayers(), city.getLayers()) &&
                Objects.equals(getTermsAndConditionsUrl(), city.getTermsAndConditionsUrl()) &&
                Objects.equals(getTermsAndConditionsUpdateDate(), city.getTermsAndConditionsUpdateDate());
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen values that equals compares, so equal cities hash alike. Null
        // fields contribute 0 inside Objects.hash.
        return Objects.hash(getId(), getName(), getLat(), getLon(), getRadius(), getZoomLevel(), getIconUrl(), getVehiclesInService(), getCulture(), getTimeZone(), getHomezones(), getLayers(), getTermsAndConditionsUrl(), getTermsAndConditionsUpdateDate());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints one labelled line per field. Each value passes through toIndentedString, so a
        // multi-line nested value stays indented under its label.
        sb.append("class RlmCity {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    name: ").append(toIndentedString(getName())).append("\n");
        sb.append("    lat: ").append(toIndentedString(getLat())).append("\n");
        sb.append("    lon: ").append(toIndentedString(getLon())).append("\n");
        sb.append("    radius: ").append(toIndentedString(getRadius())).append("\n");
        sb.append("    zoomLevel: ").append(toIndentedString(getZoomLevel())).append("\n");
        sb.append("    iconUrl: ").append(toIndentedString(getIconUrl())).append("\n");
        sb.append("    vehiclesInService: ").append(toIndentedString(getVehiclesInService())).append("\n");
        sb.append("    culture: ").append(toIndentedString(getCulture())).append("\n");
        sb.append("    timeZone: ").append(toIndentedString(getTimeZone())).append("\n");
        sb.append("    homezones: ").append(toIndentedString(getHomezones())).append("\n");
        sb.append("    layers: ").append(toIndentedString(getLayers())).append("\n");
        sb.append("    termsAndConditionsUrl: ").append(toIndentedString(getTermsAndConditionsUrl())).append("\n");
        sb.append("    termsAndConditionsUpdateDate: ").append(toIndentedString(getTermsAndConditionsUpdateDate())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns "null" for a null value. Otherwise it returns the value's toString with four spaces
     * inserted after every newline, so "a\nb" becomes "a\n    b".
     */
    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * Stores the given list reference itself, not a copy, so later changes made through that same
     * list show up in this city. setHomezones works the same way.
     */
    @Override
    public void setLayers(RealmList layers) {
        this.layers = layers;
    }

    @Override
    public void setVehiclesInService(Integer vehiclesInService) {
        this.vehiclesInService = vehiclesInService;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setTermsAndConditionsUpdateDate(String termsAndConditionsUpdateDate) {
        this.termsAndConditionsUpdateDate = termsAndConditionsUpdateDate;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Double getLat() {
        return lat;
    }

    @Override
    public RealmList getHomezones() {
        return homezones;
    }

    @Override
    public Double getLon() {
        return lon;
    }

    @Override
    public void setHomezones(RealmList homezones) {
        this.homezones = homezones;
    }

    @Override
    public Integer getRadius() {
        return radius;
    }

    @Override
    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Override
    public String getCulture() {
        return culture;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public Integer getVehiclesInService() {
        return vehiclesInService;
    }

    @Override
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public void setZoomLevel(Integer zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void setCulture(String culture) {
        this.culture = culture;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public Integer getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    @Override
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @Override
    public RealmList getLayers() {
        return layers;
    }

    @Override
    public String getTermsAndConditionsUpdateDate() {
        return termsAndConditionsUpdateDate;
    }

    @Override
    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

}
