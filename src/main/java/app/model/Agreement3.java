/*
 * Flat value holder pairing a city id with an agreement string. It is built either from the
 * Agreement getters or from the Agreement2 fields, compares by value over both fields, and prints
 * as an indented multi-line string.
 */
package app.model;

import java.util.Objects;

public final class Agreement3	{
	public Integer cityId = null;
	public String agreement = null;

	public	Agreement3(	)	{

	}

	public	Agreement3(	Agreement r	)	{
		cityId = r.getCityId();
		agreement = r.getDate();
	}

	public	Agreement3(	Agreement2 h	)	{
		cityId = h.cityId;
		// The date is stored as its toString text, so a null date throws NullPointerException
		// here.
		agreement = h.date.toString();
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		if ( o == null || getClass() != o.getClass() )
			return false;

		Agreement3 r = (Agreement3)o;

		return Objects.equals( cityId, r.cityId ) &&

			Objects.equals( agreement, r.agreement );
	}

	@Override
	public int hashCode() {
		return Objects.hash( cityId, agreement );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgAgreement {\n");

		br.append("    cityId: ").append(toDisplayString(cityId)).append("\n");
		br.append("    agreement: ").append(toDisplayString(agreement)).append("\n");
		br.append("}");
		return br.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private static String toDisplayString( Object o )	{
		if(o	==	null) return "null";

		// For example "a\nb" becomes "a\n    b", so nested values line up under their field name.
		return o.toString().replace("\n", "\n    ");
	}
}
