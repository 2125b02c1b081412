/*
 * Map layer holding a list of Parking entries, built from a stored RlmLayer or from a Layer2 whose
 * content is GeoJSON. The Layer2 path serializes the content with Gson and parses it with
 * GeoParser. It then keeps a Parking for each feature whose converted id is non-null.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * JSON model of a Layer object
 */
public final class Layer3	{
	public String id = null;
	public List<Parking> content = null;

	public	Layer3(	)	{

	}

	public	Layer3(	RlmLayer r	)	{
		id = r.getId();
		// A null source content leaves content null, whereas the Layer2 path always yields a list.
		if ( r.getContent() != null ) {
			Iterator iter = r.getContent().iterator();
			content = new ArrayList();
			while ( iter.hasNext() ) {
				content.add( new Parking( (VlgParking)iter.next() ) );
			}
		}
	}

	public	Layer3(	Layer2 h	)	{
		id = h.id;
		JsonObject	fmapRep = new Gson().toJsonTree( h.content ).getAsJsonObject();
		GeoObject	parkingRes = null;
		try
		{
			parkingRes = GeoParser.parse( fmapRep.toString() );
		}
		catch(	JSONException	e	)
		{
			// A parse failure is logged and leaves parkingRes null, so content becomes an empty
			// list instead of the constructor failing.
			Logger.e( " Layer Content geojson error : %s", e.getMessage() );
		}
		List<Parking> resParkings = new ArrayList<>();
		// Only a result whose type is "FeatureCollection" is read; any other type string also
		// yields an empty list.
		if ( parkingRes != null && parkingRes.getType().contentEquals( "FeatureCollection" ) )	{
			for (	GeoFeature	ftRes	:	((GeoFeatureCollection)parkingRes).features )	{
				Parking	p	=	new	Parking( ftRes );
				if(	p.id !=	null	)	{
					resParkings.add(	p	);
				}
			}
		}
		content = resParkings;
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		if ( o == null || getClass() != o.getClass() )
			return false;

		Layer3 l = (Layer3)o;

		return Objects.equals( id, l.id ) &&

			Objects.equals( content, l.content );
	}

	@Override
	public int hashCode() {
		return Objects.hash( id, content );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgLayer {\n");

		br.append("    id: ").append(toDisplayString(id)).append("\n");
		br.append("    content: ").append(toDisplayString(content)).append("\n");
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
