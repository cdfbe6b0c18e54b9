/*
 * A TextView subclass whose three constructors each call setRobotoTypeFace right after the
 * superclass constructor, so any typeface given by XML attributes or a style is replaced by the
 * platform default bold typeface.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extended TextView that always uses the default bold typeface.
 */
public class BoldRobotoTextView
	extends TextView
{

	public static Typeface fontRobotoBold = null;

	public BoldRobotoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setRobotoTypeFace();
	}

	public BoldRobotoTextView (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setRobotoTypeFace();
	}		

	public BoldRobotoTextView(Context context)
	{
		super(context);
		setRobotoTypeFace();
	}		


	// --------------------------------------------------------------------------------------------
	/**
	 * Sets the default bold typeface.
	 */
	public void setRobotoTypeFace()
	{
		// Uses the shared system bold typeface, so no font asset has to be loaded.
		setTypeface(Typeface.DEFAULT_BOLD);
	}

}
