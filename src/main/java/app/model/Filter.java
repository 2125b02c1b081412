/*
 * Vehicle search criteria: lists of model ids, option ids and energy types, plus a minimum energy
 * level and a minimum seat count. Defaults are empty lists and zero. copy builds a new Filter with
 * fresh ArrayLists, so editing the copy's lists leaves the original's untouched, and clone just
 * returns copy.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class	Filter	{
	public List<Integer> modelsId = new ArrayList<>();
	public List<Integer> optionsId = new ArrayList<>();
	public List<EnergyType> energyTypes = new ArrayList<>();
	public Integer minEnergyLevel = 0;
	public Integer minSeats = 0;

	public	Filter(	)	{

	}

	/**
	 * Stores the given lists directly; copy is its only caller and always passes new lists.
	 */
	private	Filter(	List<Integer> i,
			List<Integer> o,
			List<EnergyType> et,
			Integer min,
			Integer s	)	{
		modelsId = i;
		optionsId = o;
		energyTypes = et;
		minEnergyLevel = min;
		minSeats = s;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy instead of super.clone, so it never throws CloneNotSupportedException.
		return	copy();
	}

	public final Filter copy()	{
		return	new	Filter(
			new ArrayList<>( modelsId ),
			new ArrayList<>( optionsId ),
			new ArrayList<>( energyTypes ),
			minEnergyLevel,
			minSeats );
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		// Because of the getClass check, an instance of a subclass never equals a plain Filter.
		if ( o == null || getClass() != o.getClass() )
			return false;

		Filter f = (Filter)o;

		return Objects.equals( modelsId, f.modelsId ) &&

			Objects.equals( optionsId, f.optionsId ) &&

			Objects.equals( energyTypes, f.energyTypes ) &&

			Objects.equals( minEnergyLevel, f.minEnergyLevel ) &&

			Objects.equals( minSeats, f.minSeats );
	}

	@Override
	public int hashCode() {
		return Objects.hash( modelsId, optionsId, energyTypes, minEnergyLevel, minSeats );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgFilter {\n");

		br.append("    modelsId: ").append(toDisplayString(modelsId)).append("\n");
		br.append("    optionsId: ").append(toDisplayString(optionsId)).append("\n");
		br.append("    energyTypes: ").append(toDisplayString(energyTypes)).append("\n");
		br.append("    minEnergyLevel: ").append(toDisplayString(minEnergyLevel)).append("\n");
		br.append("    minSeats: ").append(toDisplayString(minSeats)).append("\n");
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
