/*
 * Maps currency code strings to constants with display symbols. fromValue matches exactly and
 * case-sensitively, and falls back to UNKNOWN for null or unmatched input.
 */
package app.model;

/**
 *     Currency mapper
 */
public enum Currency
{

	UNKNOWN( "unknown", "" ),
	EUROS( "EUR","€"),
	YUAN( "CNY","¥"),
;

	private String	value;
	private String	symbol;

	Currency(String v, String s)	{
		value = v;
		symbol = s;
	}

	public String getValue()	{
		return value;
	}

	public String getSymbol()	{
		return symbol;
	}

	@Override
	public	String	toString()	{
		return String.valueOf( value );
	}

	public static Currency fromValue( String v )	{
		for( Currency b	:	Currency.values()	)	{
			if( String.valueOf( b.value ).equals( v ) )	{
				return b;
			}
		}
		return UNKNOWN;
	}
}
