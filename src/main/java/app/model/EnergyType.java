/*
 * Maps energy type strings to constants used in filters. fromValue matches exactly and
 * case-sensitively, so "Electric" or null yields null rather than UNKNOWN.
 */
package app.model;

/**
 *     EnergyType mapper
 */
public enum EnergyType
{

	UNKNOWN( "unknown"),
	HYBRID( "hybrid" ),
	FUEL( "fuel" ),
	ELECTRIC( "electric" );

	private String	value;

	EnergyType(String v)	{
		value = v;
	}

	public String getValue()	{
		return value;
	}

	@Override
	public	String	toString()	{
		return String.valueOf( value );
	}

	public static EnergyType fromValue( String v )	{
		for( EnergyType b	:	EnergyType.values()	)	{
			if( String.valueOf( b.value ).equals( v ) )	{
				return b;
			}
		}
		return null;
	}
}
