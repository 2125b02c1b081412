/*
 * Maps the unit strings "km", "mi" and "unknown" to constants. fromValue matches exactly and
 * case-sensitively, and returns null, not UNKNOWN, when nothing matches.
 */
package app.model;

/**
 *     DistanceUnit mapper
 */
public enum DistanceUnit
{

	KM( "km" ),
	MI( "mi" ),
	UNKNOWN( "unknown" );

	private String	value;

	DistanceUnit( String v )	{
		value = v;
	}

	public String getValue()	{
		return value;
	}

	@Override
	public	String	toString()	{
		return String.valueOf( value );
	}

	public static DistanceUnit fromValue( String v )	{
		for( DistanceUnit b	:	DistanceUnit.values()	)	{
			if( String.valueOf( b.value ).equals( v ) )	{
				return b;
			}
		}
		return null;
	}
}
