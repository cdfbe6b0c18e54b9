/*
 * Builds one square periodic-table cell as a vertical LinearLayout of bold text views over a
 * border drawable chosen by the element's type. Both constructors go through setMainContent, which
 * sizes the cell and picks a compact or full layout from the screen configuration. In element mode
 * it adds the text views and fills them from per-element string resources; in tip mode it shows a
 * lanthanoid or actinoid placeholder instead. setActivated later swaps the background to the
 * highlighted border of the same type, and getElement tells callers which element a cell shows.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MiniElementClassicView
		extends LinearLayout
{
	private Context mContext;
	private Resources mResources;
	private Element element;
	/**
	 * Must be set before setMainContent runs, because that method reads it to choose between the
	 * element layout and the placeholder tip.
	 */
	private boolean isLanActTip = false;

	private BoldRobotoTextView tvAtomicNumber;
	private BoldRobotoTextView tvSymbol;
	private BoldRobotoTextView tvName;
	private BoldRobotoTextView tvAtomicWeight;

	/**
	 * True for the compact layout, which shows only the number and symbol; false adds rows for the
	 * name and atomic weight.
	 */
	private boolean sizeMicro;

	private int colorBlack;

	private int standardMargin;
	private int mini_margin;
	

	public MiniElementClassicView(Context context, int cellPixelSize, Element element)
	{
		super(context);
		setMainContent(context, element, cellPixelSize);
	}
	
	/**
	 * @param lanAct show the lanthanoid/actinoid placeholder tip instead of the element
	 */
	public MiniElementClassicView(Context context, int cellPixelSize, Element element, boolean lanAct)
	{
		super(context);
		isLanActTip = lanAct;
		setMainContent(context, element, cellPixelSize);
	}

	// --------------------------------------------------------------------------------------------
	private void setMainContent(Context context, Element element, int cellPixelSize)
	{
		mContext = context;
		mResources = mContext.getResources();

		this.element = element;

		// Layout parameters to define size and margins
		LinearLayout.LayoutParams llElementItemLayoutParams = 
			new LinearLayout.LayoutParams(cellPixelSize, cellPixelSize);
		// One pixel on every side, so a cell of cellPixelSize takes cellPixelSize plus 2 pixels in
		// each direction. For example, 60 becomes 62.
		llElementItemLayoutParams.setMargins(1, 1, 1, 1);
		setLayoutParams(llElementItemLayoutParams);

		// Set background
		setBackgroundResource(this.element.getTypeDrawableResId(false));
		
		// определимся какой экран
		Configuration conf = getResources().getConfiguration();
		int screenSize = conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean smallest7inch = false;
		// smallestScreenWidthDp exists only from API 13, so on older devices smallest7inch stays
		// false and the screen size class alone decides.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			if (conf.smallestScreenWidthDp < 800)
			{
				smallest7inch = true;
			}
		}

		// The full layout needs an xlarge size class and, on API 13 and later, a smallest width of
		// at least 800dp. For example, an xlarge screen with a smallest width of 768dp still gets
		// the compact layout.
		if ((screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) && !smallest7inch)
		{
			sizeMicro = false;
		} else {
			sizeMicro = true;
		}

		// Color and margins are read here because addElementView and the tip branch below both use
		// them.
		colorBlack = mResources.getColor(R.color.black);

		standardMargin = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);
		mini_margin = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);

		setOrientation(LinearLayout.VERTICAL);

		// Place content
		if (!isLanActTip)
		{
			// addElementView must run first, because it creates the text views that
			// addElementContent then fills, and it leaves the name and weight views null in
			// compact mode.
			addElementView();
			addElementContent();
		} else {
			BoldRobotoTextView tvLanActAtomicNumbers = new BoldRobotoTextView(mContext);
			tvLanActAtomicNumbers.setTextColor(colorBlack);
			tvLanActAtomicNumbers.setIncludeFontPadding(false);
			tvLanActAtomicNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number));
			tvLanActAtomicNumbers.setGravity(Gravity.CENTER_HORIZONTAL);
			LayoutParams lanActAtomicNumbersLayoutParams =
				new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lanActAtomicNumbersLayoutParams.topMargin = standardMargin;
			addView(tvLanActAtomicNumbers, lanActAtomicNumbersLayoutParams);
			
			BoldRobotoTextView tvLanActTip = new BoldRobotoTextView(mContext);
			tvLanActTip.setTextColor(colorBlack);
			tvLanActTip.setIncludeFontPadding(false);
			tvLanActTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol_for_lan_act_tip));
			tvLanActTip.setGravity(Gravity.CENTER);
			// Height 0 with weight 1 makes the tip take whatever height the number row leaves in
			// the cell.
			LayoutParams symbolLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			symbolLayoutParams.weight = 1;
			if (sizeMicro)
			{
				symbolLayoutParams.bottomMargin = standardMargin;
			}
			addView(tvLanActTip, symbolLayoutParams);
			
			// Text
			switch (element.Type)
			{
				case Element.TYPE_LANTHANOIDS :
					tvLanActAtomicNumbers.setText(getResources().getString(R.string.elements_lanthanoids_atomic_numbers));
					tvLanActTip.setText(getResources().getString(R.string.elements_lanthanoids_tip));
					break;
				case Element.TYPE_ACTINOIDS :
					tvLanActAtomicNumbers.setText(getResources().getString(R.string.elements_actinoids_atomic_numbers));
					tvLanActTip.setText(getResources().getString(R.string.elements_actinoids_tip));
					break;
			}
		}
	}

	// --------------------------------------------------------------------------------------------
	private void addElementView()
	{
		// Set clickable 
		setClickable(true);

		// Add AtomicNumber TextView
		tvAtomicNumber = new BoldRobotoTextView(mContext);
		tvAtomicNumber.setTextColor(colorBlack);
		tvAtomicNumber.setIncludeFontPadding(false);
		tvAtomicNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
			mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number));
		LayoutParams atomicNumberLayoutParams = 
			new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Right-aligned with an extra mini margin, so the atomic number sits in the top-right
		// corner of the cell.
		atomicNumberLayoutParams.gravity = Gravity.RIGHT;
		atomicNumberLayoutParams.rightMargin = standardMargin + mini_margin;
		atomicNumberLayoutParams.topMargin = standardMargin;
		addView(tvAtomicNumber, atomicNumberLayoutParams);

		// Symbol
		tvSymbol = new BoldRobotoTextView(mContext);
		tvSymbol.setTextColor(colorBlack);
		tvSymbol.setIncludeFontPadding(false);
		tvSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
			mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol));
		tvSymbol.setGravity(Gravity.CENTER);
		LayoutParams symbolLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		symbolLayoutParams.weight = 1;
		// In compact mode the symbol is the last row, so it carries the bottom margin; in full
		// mode the atomic weight row carries it instead.
		if (sizeMicro)
		{
			symbolLayoutParams.bottomMargin = standardMargin;
		}
		addView(tvSymbol, symbolLayoutParams);

		// Name
		if (!sizeMicro)
		{
			tvName = new BoldRobotoTextView(mContext);
			tvName.setTextColor(colorBlack);
			tvName.setIncludeFontPadding(false);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_name));
			tvName.setGravity(Gravity.CENTER_HORIZONTAL);
			LayoutParams nameLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			addView(tvName, nameLayoutParams);
		}

		// AtomicWeight
		if (!sizeMicro)
		{
			tvAtomicWeight = new BoldRobotoTextView(mContext);
			tvAtomicWeight.setTextColor(colorBlack);
			tvAtomicWeight.setIncludeFontPadding(false);
			tvAtomicWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_weight));
			tvAtomicWeight.setGravity(Gravity.CENTER_HORIZONTAL);
			LayoutParams atomicWeightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			atomicWeightLayoutParams.bottomMargin = standardMargin;
			addView(tvAtomicWeight, atomicWeightLayoutParams);
		}

	}

	// --------------------------------------------------------------------------------------------
	private void addElementContent()
	{
		// Resource names are built from the one-based AtomicNumber. For example, AtomicNumber 8
		// looks up element_8_symbol and element_8_name among the string resources of the app's
		// package.
		String elementResourcePrefix = "element_" + element.AtomicNumber + "_";
		
		// The null checks cover compact mode, where tvName and tvAtomicWeight are never created.
		if (tvAtomicNumber != null)
		{
			// getIdentifier returns 0 when no string has that name, and setText with id 0 throws
			// Resources.NotFoundException, so every string these rows read must exist for the
			// element.
			tvAtomicNumber.setText(
				mResources.getIdentifier(elementResourcePrefix + "atomic_number", "string", mContext.getPackageName()));
		}

		if (tvSymbol != null)
		{
			tvSymbol.setText(
				mResources.getIdentifier(elementResourcePrefix + "symbol", "string", mContext.getPackageName()));
		}

		if (tvName != null)
		{
			tvName.setText(
				mResources.getIdentifier(elementResourcePrefix + "name", "string", mContext.getPackageName()));
		}

		if (tvAtomicWeight != null)
		{
			tvAtomicWeight.setText(
				mResources.getIdentifier(elementResourcePrefix + "atomic_weight", "string", mContext.getPackageName()));
		}
		
	}

	// --------------------------------------------------------------------------------------------
	public Element getElement()
	{
		return element;
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public void setActivated(boolean activated)
	{
		// Обрабатываем состояние 
		setBackgroundResource(element.getTypeDrawableResId(activated));
	}
	

}
