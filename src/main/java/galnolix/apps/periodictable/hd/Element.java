/*
 * Holds one element's atomic number, type code and optional name, and maps the type code to the
 * color, border drawable and label resources that views use to draw it. The three lookup methods
 * share one pattern: a switch over the ten TYPE_ constants that returns -1 when Type matches none
 * of them. That is the case for an element built with the no-argument constructor, whose Type
 * stays -1. Cell views read AtomicNumber to build per-element resource names.
 */
package galnolix.apps.periodictable.hd;

public class Element
{
	/**
	 * Type codes run from 0 to 9, and each value picks one branch in every lookup method below, so
	 * a new type needs a case in all three.
	 */
	public static final int TYPE_OTHER_NON_METALS = 0;
	public static final int TYPE_NOBLE_GASES = 1;
	public static final int TYPE_HALOGENS = 2;
	public static final int TYPE_METALLOIDS = 3;
	public static final int TYPE_POST_TRANSITION_METALS = 4;
	public static final int TYPE_TRANSITION_METALS = 5;
	public static final int TYPE_LANTHANOIDS = 6;
	public static final int TYPE_ACTINOIDS = 7;
	public static final int TYPE_ALKALINE_EARTH_METALS = 8;
	public static final int TYPE_ALKALI_METALS = 9;

	/**
	 * Stays -1 only when the no-argument constructor is used, because the other constructors store
	 * the given index plus one.
	 */
	public int AtomicNumber = -1;
	public int Type = -1;
	public String Name = null;

	public Element()
	{
	}

	/**
	 * @param atomicNumber zero-based index; stored incremented by one
	 * @param type
	 */
	public Element(int atomicNumber, int type)
	{
		// For example, index 0 stores 1 and index 25 stores 26, which later forms names such as
		// element_26_symbol.
		AtomicNumber = atomicNumber + 1;
		Type = type;
	}
	
	/**
	 * @param atomicNumber zero-based index; stored incremented by one
	 * @param type
	 * @param name
	 */
	public Element(int atomicNumber, int type, String name)
	{
		AtomicNumber = atomicNumber + 1;
		Type = type;
		Name = name;
	}
	
	// --------------------------------------------------------------------------------------------
	/**
	 * @return color resource of the element type, or -1 for an unknown type
	 */
	public int getTypeColorResId()
	{
		// Starts at -1, so an unmatched Type falls through the switch and comes back as -1 rather
		// than as a resource id.
		int colorResId = -1;

		// Only Type is read, so the result does not depend on AtomicNumber or Name.
		switch(Type)
		{
			case TYPE_OTHER_NON_METALS :
				colorResId = R.color.type_other_nonmetals;
				break;
			case TYPE_NOBLE_GASES :
				colorResId = R.color.type_noble_gases;
				break;
			case TYPE_HALOGENS :
				colorResId = R.color.type_halogens;
				break;
			case TYPE_METALLOIDS :
				colorResId = R.color.type_metalloids;
				break;
			case TYPE_POST_TRANSITION_METALS :
				colorResId = R.color.type_post_transition_metals;
				break;
			case TYPE_TRANSITION_METALS :
				colorResId = R.color.type_transition_metals;
				break;
			case TYPE_LANTHANOIDS :
				colorResId = R.color.type_lanthanoids;
				break;
			case TYPE_ACTINOIDS :
				colorResId = R.color.type_actinoids;
				break;
			case TYPE_ALKALINE_EARTH_METALS :
				colorResId = R.color.type_alkaline_earth_metals;
				break;
			case TYPE_ALKALI_METALS :
				colorResId = R.color.type_alkali_metals;
				break;
		}

		return colorResId;
	}

	// --------------------------------------------------------------------------------------------
	/**
	 * @param isActivated
	 * @return border drawable of the element type, or -1 for an unknown type
	 */
	public int getTypeDrawableResId(boolean isActivated)
	{
		// isActivated picks the _on variant of the same type's border. For example, a halogen
		// gives border_type_halogens_on when true and border_type_halogens when false.
		int drawableResId = -1;

		switch(Type)
		{
			case TYPE_OTHER_NON_METALS :
				drawableResId = isActivated ? R.drawable.border_type_other_nonmetals_on : R.drawable.border_type_other_nonmetals;
				break;
			case TYPE_NOBLE_GASES :
				drawableResId = isActivated ? R.drawable.border_type_noble_gases_on : R.drawable.border_type_noble_gases;
				break;
			case TYPE_HALOGENS :
				drawableResId = isActivated ? R.drawable.border_type_halogens_on : R.drawable.border_type_halogens;
				break;
			case TYPE_METALLOIDS :
				drawableResId = isActivated ? R.drawable.border_type_metalloids_on : R.drawable.border_type_metalloids;
				break;
			case TYPE_POST_TRANSITION_METALS :
				drawableResId = isActivated ? R.drawable.border_type_post_transition_metals_on : R.drawable.border_type_post_transition_metals;
				break;
			case TYPE_TRANSITION_METALS :
				drawableResId = isActivated ? R.drawable.border_type_transition_metals_on : R.drawable.border_type_transition_metals;
				break;
			case TYPE_LANTHANOIDS :
				drawableResId = isActivated ? R.drawable.border_type_lanthanoids_on : R.drawable.border_type_lanthanoids;
				break;
			case TYPE_ACTINOIDS :
				drawableResId = isActivated ? R.drawable.border_type_actinoids_on : R.drawable.border_type_actinoids;
				break;
			case TYPE_ALKALINE_EARTH_METALS :
				drawableResId = isActivated ? R.drawable.border_type_alkaline_earth_metals_on : R.drawable.border_type_alkaline_earth_metals;
				break;
			case TYPE_ALKALI_METALS :
				drawableResId = isActivated ? R.drawable.border_type_alkali_metals_on : R.drawable.border_type_alkali_metals;
				break;
		}

		return drawableResId;
	}
	
	/**
	 * @return string resource naming the element type, or -1 for an unknown type
	 */
	public int getTypeText()
	{
		// Returns the id of a string resource rather than the text itself, so it must be resolved
		// with getString or passed to a setText(int) overload.
		int resIdText = -1;

		switch(Type)
		{
			case TYPE_OTHER_NON_METALS :
				resIdText = R.string.type_element_othernonmetals;
				break;
			case TYPE_NOBLE_GASES :
				resIdText = R.string.type_element_noble_gases;
				break;
			case TYPE_HALOGENS :
				resIdText = R.string.type_element_halogens;
				break;
			case TYPE_METALLOIDS :
				resIdText = R.string.type_element_metalloids;
				break;
			case TYPE_POST_TRANSITION_METALS :
				resIdText = R.string.type_element_post_transition_metals;
				break;
			case TYPE_TRANSITION_METALS :
				resIdText = R.string.type_element_transition_metals;
				break;
			case TYPE_LANTHANOIDS :
				resIdText = R.string.type_element_lanthanoids;
				break;
			case TYPE_ACTINOIDS :
				resIdText = R.string.type_element_actinoids;
				break;
			case TYPE_ALKALINE_EARTH_METALS :
				resIdText = R.string.type_element_alkaline_earth_metals;
				break;
			case TYPE_ALKALI_METALS :
				resIdText = R.string.type_element_alkali_metals;
				break;
		}

		return resIdText;
	}
	
	public String getName()
	{
		// Null when the element was built without a name.
		return Name;
	}

}
