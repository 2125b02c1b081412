/*
 * Home zone model built from a stored VlgHomeZone or from a HomeZone whose zone is a feature
 * collection. The HomeZone path serializes the zone with Gson and reparses it as GeoJSON. It then
 * gathers the first geometry of each feature into one geometry collection, stored as JSON text in
 * coordinates, and sets datavalidity to 24 hours from now.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for a home zone
 */
public final class HomeZone2	{
	public String id = null;
	public String name = null;
	public String coordinates = null;
	public String datavalidity = null;

	public	HomeZone2(	)	{

	}

	public	HomeZone2(	VlgHomeZone r	)	{
		id = r.getId();
		name = r.getName();
		coordinates = r.getCoordinates();
		datavalidity = r.getDatavalidity();
	}

	public	HomeZone2(	HomeZone h	)	{
		id = h.id;
		// getAsJsonObject throws IllegalStateException if the zone does not serialize to a JSON
		// object, and the catch below does not handle that.
		JsonObject	fmapRep = new Gson().toJsonTree( h.zone ).getAsJsonObject();
		try
		{
			// Merge the first geometry of every feature into a single collection
			GeoFeatureCollection	fcRes	=	new	GeoFeatureCollection(	new JSONObject( fmapRep.toString() )	);
			GeoGeometryCollection	group	=	new	GeoGeometryCollection();
			for (	GeoFeature	feat	:	fcRes.features )	{
				// Set only inside the loop, so a collection with no features leaves name null
				// while coordinates holds an empty collection.
				name = "Home Zone";
				GeoGeometry	geom	=	new	GeoGeometryCollection( feat.geometry.toJson() ).geometries.get( 0 );
				group.geometries.add(	geom		);
			}
			coordinates	= new	GeoFeature( group ).geometry.toJson().toString();
			// Data stays valid for 24 hours from now
			DateTime now = new DateTime();
			// Adds 24 hours through the chronology's hours field; toString gives ISO-8601 text
			// with the local offset.
			datavalidity  = now.withMillis( now.getChronology().hours().add(now.getMillis(), 24) ).toString();
		}
		catch(	JSONException	e	)
		{
			Logger.e( "Error while parsing the HomeZone Feature : %s", e.getMessage() );
			// id stays set while the other fields are cleared, so a parse failure still gives a
			// zone with an id but no shape.
			name = null;
			coordinates = null;
			datavalidity = null;
		}
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		if ( o == null || getClass() != o.getClass() )
			return false;

		HomeZone2 h = (HomeZone2)o;

		return Objects.equals( id, h.id ) &&

			Objects.equals( name, h.name ) &&

			Objects.equals( coordinates, h.coordinates ) &&

			Objects.equals( datavalidity, h.datavalidity );
	}

	@Override
	public int hashCode() {
		return Objects.hash( id, name, coordinates, datavalidity );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgHomeZone {\n");

		br.append("    id: ").append(toDisplayString(id)).append("\n");
		br.append("    name: ").append(toDisplayString(name)).append("\n");
		br.append("    coordinates: ").append(toDisplayString(coordinates)).append("\n");
		br.append("    datavalidity: ").append(toDisplayString(datavalidity)).append("\n");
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
