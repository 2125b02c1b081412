/*
 * City model filled either from a stored RlmCity or from a City, copying the scalar fields and
 * converting nested home zones and layers to HomeZone2 and Layer3. The City path reads coordinates
 * from its position, appends a format placeholder to the icon URL, and then calls
 * resolveReferences, which loads each referenced home zone and layer by id through DbQueries.
 * equals and hashCode cover all fourteen fields, lists included, so list order and element
 * equality matter.
 */
package app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class City2	{
	public Integer id = null;
	public String name = null;
	public Double lat = null;
	public Double lon = null;
	public Integer radius = null;
	public Integer zoomLevel = null;
	public String iconUrl = null;
	public Integer vehiclesInService = null;
	public String culture = null;
	public String timeZone = null;
	public List<HomeZone2> homezones = null;
	public List<Layer3> layers = null;
	public String termsAndConditionsUrl = null;
	public String termsAndConditionsUpdateDate = null;

	public	City2(	)	{

	}

	public	City2(	RlmCity r	)	{
		id = r.getId();
		name = r.getName();
		lat = r.getLat();
		lon = r.getLon();
		radius = r.getRadius();
		zoomLevel = r.getZoomLevel();
		iconUrl = r.getIconUrl();
		vehiclesInService = r.getVehiclesInService();
		culture = r.getCulture();
		timeZone = r.getTimeZone();
		// A list stays null when the source list is null, but a non-null empty source gives an
		// empty list, so the two cases compare unequal in equals.
		if ( r.getHomezones() != null ) {
			Iterator iter = r.getHomezones().iterator();
			homezones = new ArrayList();
			while ( iter.hasNext() ) {
				// The raw iterator casts each element to VlgHomeZone and wraps it in a new
				// HomeZone2, keeping source order.
				homezones.add( new HomeZone2( (VlgHomeZone)iter.next() ) );
			}
		}
		if ( r.getLayers() != null ) {
			Iterator iter = r.getLayers().iterator();
			layers = new ArrayList();
			while ( iter.hasNext() ) {
				// Each RlmLayer becomes a Layer3, whose own constructor converts its parking
				// content in turn.
				layers.add( new Layer3( (RlmLayer)iter.next() ) );
			}
		}
		termsAndConditionsUrl = r.getTermsAndConditionsUrl();
		termsAndConditionsUpdateDate = r.getTermsAndConditionsUpdateDate();
	}

	public	City2(	City h	)	{
		id = h.id;
		name = h.name;
		lat = h.position.lat;
		lon = h.position.lon;
		radius = h.radius;
		zoomLevel = h.zoomLevel;
		// Appends "/%1$s", a String.format positional placeholder, so a base of "icons" becomes
		// "icons/%1$s".
		iconUrl = h.iconUrl+"/%1$s";
		vehiclesInService = h.vehiclesInService;
		culture = h.culture;
		timeZone = h.timeZone;
		termsAndConditionsUrl = h.termsAndConditionsUrl;
		// Stored as toString text; a null update date throws NullPointerException.
		termsAndConditionsUpdateDate = h.termsAndConditionsUpdateDate.toString();
		// Runs after the scalar copies and sets homezones and layers only when the matching id
		// list is non-null; otherwise they stay null.
		resolveReferences( h );
	}

	/**
	 * Looks up the stored home zones and layers referenced by id.
	 */
	private void resolveReferences( City h )	{
		VlgHomeZone	hzFromId;
		RlmLayer	lrFromId;
		List<HomeZone2>	homezonesList	=	null;
		List<Layer3>	layersList	=	null;

		// Ids with no stored match are skipped, so three ids with one missing give a two-element
		// list, and an empty id list gives an empty list.
		if ( h.homezoneIds != null )	{
			homezonesList	= new	ArrayList<>();
			for (	String	sid	:	h.homezoneIds	)	{
				hzFromId	=	DbQueries.findByString(	VlgHomeZone.class,	"id", sid	);
				if ( hzFromId != null )	{
					homezonesList.add( new HomeZone2( hzFromId ) );
				}
			}
			homezones	=	homezonesList;
		}
		if ( h.layerIds != null )	{
			layersList	= new	ArrayList<>();
			for (	String	sid	:	h.layerIds	)	{
				// Same lookup as for home zones, against stored RlmLayer records matched on "id".
				lrFromId	=	DbQueries.findByString(	RlmLayer.class,	"id", sid	);
				if ( lrFromId != null )	{
					layersList.add( new Layer3( lrFromId ) );
				}
			}
			layers	=	layersList;
		}
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		if ( o == null || getClass() != o.getClass() )
			return false;

		City2 h = (City2)o;

		// Boxed numbers compare by value through Objects.equals, and a null matches only null.
		return Objects.equals( id, h.id ) &&

			Objects.equals( name, h.name ) &&

			Objects.equals( lat, h.lat ) &&

			Objects.equals( lon, h.lon ) &&

			Objects.equals( radius, h.radius ) &&

			Objects.equals( zoomLevel, h.zoomLevel ) &&

			Objects.equals( iconUrl, h.iconUrl ) &&

			Objects.equals( vehiclesInService, h.vehiclesInService ) &&

			Objects.equals( culture, h.culture ) &&

			Objects.equals( timeZone, h.timeZone ) &&

			Objects.equals( homezones, h.homezones ) &&

			Objects.equals( layers, h.layers ) &&

			Objects.equals( termsAndConditionsUrl, h.termsAndConditionsUrl ) &&

			Objects.equals( termsAndConditionsUpdateDate, h.termsAndConditionsUpdateDate );
	}

	@Override
	public int hashCode() {
		return Objects.hash( id, name, lat, lon, radius, zoomLevel, iconUrl, vehiclesInService, culture, timeZone, homezones, layers, termsAndConditionsUrl, termsAndConditionsUpdateDate );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgCity {\n");

		br.append("    id: ").append(toDisplayString(id)).append("\n");
		br.append("    name: ").append(toDisplayString(name)).append("\n");
		br.append("    lat: ").append(toDisplayString(lat)).append("\n");
		br.append("    lon: ").append(toDisplayString(lon)).append("\n");
		br.append("    radius: ").append(toDisplayString(radius)).append("\n");
		br.append("    zoomLevel: ").append(toDisplayString(zoomLevel)).append("\n");
		br.append("    iconUrl: ").append(toDisplayString(iconUrl)).append("\n");
		br.append("    vehiclesInService: ").append(toDisplayString(vehiclesInService)).append("\n");
		br.append("    culture: ").append(toDisplayString(culture)).append("\n");
		br.append("    timeZone: ").append(toDisplayString(timeZone)).append("\n");
		// Lists print through their own toString, so the lines of each nested element are shifted
		// right by four spaces.
		br.append("    homezones: ").append(toDisplayString(homezones)).append("\n");
		br.append("    layers: ").append(toDisplayString(layers)).append("\n");
		br.append("    termsAndConditionsUrl: ").append(toDisplayString(termsAndConditionsUrl)).append("\n");
		br.append("    termsAndConditionsUpdateDate: ").append(toDisplayString(termsAndConditionsUpdateDate)).append("\n");
		br.append("}");
		return br.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private static String toDisplayString( Object o )	{
		if(o	==	null) return "null";

		return o.toString().replace("\n", "\n    ");
	}
}
