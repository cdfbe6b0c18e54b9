/*
 * A TextView subclass whose constructors each apply a condensed font loaded from the app's assets.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CondensedRobotoTextView
	extends TextView
{

	/**
	 * Shared by every instance, so the first view built loads the font and every later view reuses
	 * it.
	 */
	public static Typeface fontRobotoCondensed = null;

	public CondensedRobotoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setRobotoTypeFace();
	}

	public CondensedRobotoTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setRobotoTypeFace();
	}		

	public CondensedRobotoTextView(Context context)
	{
		super(context);
		setRobotoTypeFace();
	}		


	// --------------------------------------------------------------------------------------------
	public void setRobotoTypeFace()
	{
		if (fontRobotoCondensed == null)
		{
			// The asset is read only on the first call, through this view's context.
			fontRobotoCondensed = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Regular.ttf");
		}
		setTypeface(fontRobotoCondensed);
	}

}
