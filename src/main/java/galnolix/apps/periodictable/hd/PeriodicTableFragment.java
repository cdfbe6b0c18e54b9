/*
 * Builds a clickable periodic table grid in code, tracks which element is selected, and shows that
 * element's details in a large preview panel. onCreateView inflates the shell and wires the
 * purchase button. onActivityCreated then reads preferences, classifies all 118 elements, lays out
 * the grid inside rlMain, and sets the lookup tags that later code relies on. onResume restores
 * the saved selection through performClick, so it depends on the grid already existing. Each click
 * moves the highlight between cells, group and period headers and legend entries, then saves the
 * atomic number under CURRENT_ELEMENT; a repeat click on the selected cell opens ElementDetail
 * instead.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class PeriodicTableFragment extends Fragment implements OnClickListener
{
	/**
	 * Static, so every instance shares one typeface; onActivityCreated fills it only while null.
	 * Regular marks plain headers and bold marks the selected element's headers.
	 */
	public static Typeface fontRobotoRegular = null;
	public static Typeface fontRobotoBold = null;
	/**
	 * Indexed by atomic number minus one, so element 57 is at index 56.
	 */
	private ArrayList<Element> elementList;
	private LinearLayout llBigElement;
	/**
	 * The selected cell, null until the first click; it decides whether a click selects a cell or
	 * opens its detail screen.
	 */
	private MiniElementView prevElementView;
	/**
	 * The headers currently drawn bold and bordered, kept so the next selection can reset them.
	 */
	private TextView prevGroupView, prevPeriodView;
	/**
	 * These stay -1 until onActivityCreated reads them from resources, and they are halved in 1X
	 * mode.
	 */
	private int mainMargin = -1, cellPixelSize = -1, groupPeriodWidthOrHeightPixelSize = -1;
	private final int ELEMENT_COUNT = 118;
	private RelativeLayout rlMain = null;
	private TwoDScrollView svMainTable = null;
	private LinearLayout llLegend = null;
	/**
	 * Stays -1 until read from preferences; the value 2 is the only mode that can show the
	 * extra-bundle banner.
	 */
	public int MODE_TABLE = -1;
	private SharedPreferences ptSettings = null;
	private RelativeLayout rlExtraBundle = null;
	
	public static PeriodicTableFragment newInstance() 
	{
		return new PeriodicTableFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.periodic_table_fragment, container, false);
		rlExtraBundle = (RelativeLayout) rootView.findViewById(R.id.rlExtraBundle);
		// The cast assumes the host activity is PeriodicTable.
		rootView.findViewById(R.id.btnExtraBundle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				((PeriodicTable)getActivity()).runPurchase();
			}
		});
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// In mode 2 the banner shows only while the IS_EXTRA_BUNDLE flag is false; every other
		// mode hides it.
		if(MODE_TABLE == 2){
			if(ptSettings.getBoolean("IS_EXTRA_BUNDLE", false))
				rlExtraBundle.setVisibility(View.GONE);
			else
				rlExtraBundle.setVisibility(View.VISIBLE);
		}else
			rlExtraBundle.setVisibility(View.GONE);
		
		// This relies on onActivityCreated, which runs before onResume, having set ptSettings and
		// built rlMain.
		restoreCurrentElementPosition();
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The activity's preferences object is shared with onResume and onClick.
		ptSettings = ((PeriodicTable)getActivity()).ptSettings;
		MODE_TABLE = ptSettings.getInt("MODE_TABLE", PeriodicTable.MODE_TABLE_1X);
		
		if(fontRobotoRegular == null) //font cached
			fontRobotoRegular = Typeface.DEFAULT;
		if(fontRobotoBold == null) //font cached
			fontRobotoBold = Typeface.DEFAULT_BOLD;
		
		// The legend and the big preview belong to the activity's layout rather than rootView, so
		// they are looked up through the activity.
		llLegend = (LinearLayout)getActivity().findViewById(R.id.llLegend);
		
		llBigElement = (LinearLayout)getActivity().findViewById(R.id.llBigElement);
		// A tap on the big preview opens the detail screen for whichever cell is currently
		// selected.
		llBigElement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showElementDetail(prevElementView);
			}
		});
		
		//Element(atomic number, type); atomicNumber - 1
		elementList = new ArrayList<Element>(ELEMENT_COUNT);
		// Membership is tested in the order of the if-chain below, and the first match wins.
		ArrayList<Integer> otherNonMetals = new ArrayList<Integer>(
			Arrays.asList(1, 6, 7, 8, 15, 16, 34)
		);
		ArrayList<Integer> alkaliMetals = new ArrayList<Integer>(
			Arrays.asList(3, 11, 19, 37, 55, 87)
		);
		ArrayList<Integer> alkaliEarthMetals = new ArrayList<Integer>(
			Arrays.asList(4, 12, 20, 38, 56, 88)
		);
		ArrayList<Integer> metalloids = new ArrayList<Integer>(
			Arrays.asList(5, 14, 32, 33, 51, 52, 84)
		);
		ArrayList<Integer> nobleGases = new ArrayList<Integer>(
			Arrays.asList(2, 10, 18, 36, 54, 86, 118)
		);
		ArrayList<Integer> halogens = new ArrayList<Integer>(
			Arrays.asList(9, 17, 35, 53, 85, 117)
		);
		ArrayList<Integer> postTransitionMetals = new ArrayList<Integer>(
			Arrays.asList(13, 31, 49, 50, 81, 82, 83, 113, 114, 115, 116)
		);
		
		// type carries over between iterations, but every number from 1 to 118 matches a list or
		// range below, so no element inherits the previous type.
		int type = -1, trueNumber;
		for(int i=0; i<ELEMENT_COUNT; ++i)
		{
			trueNumber = i + 1;
			
			if(otherNonMetals.contains(trueNumber))
				type = Element.TYPE_OTHER_NON_METALS;
			else if(alkaliMetals.contains(trueNumber))
				type = Element.TYPE_ALKALI_METALS;
			else if(alkaliEarthMetals.contains(trueNumber))
				type = Element.TYPE_ALKALINE_EARTH_METALS;
			else if(metalloids.contains(trueNumber))
				type = Element.TYPE_METALLOIDS;
			else if(nobleGases.contains(trueNumber))
				type = Element.TYPE_NOBLE_GASES;
			else if(halogens.contains(trueNumber))
				type = Element.TYPE_HALOGENS;
			else if(postTransitionMetals.contains(trueNumber))
				type = Element.TYPE_POST_TRANSITION_METALS;
			else if((trueNumber >= 21 && trueNumber <= 30) || 
			   (trueNumber >= 39 && trueNumber <= 48) ||
			   (trueNumber >= 72 && trueNumber <= 80) ||
			   (trueNumber >= 104 && trueNumber <= 112))
				type = Element.TYPE_TRANSITION_METALS;
			else if(trueNumber >= 57 && trueNumber <= 71)
				type = Element.TYPE_LANTHANOIDS;
			else if(trueNumber >= 89 && trueNumber <= 103)
				type = Element.TYPE_ACTINOIDS;
			
			// The zero-based index is passed, matching the list position.
			elementList.add(new Element(i, type));
		}
		
		// In 1X mode the margin and cell size are halved, so a 40 px cell becomes 20 px.
		mainMargin = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
		if(MODE_TABLE == PeriodicTable.MODE_TABLE_1X)
			mainMargin /= 2;
		cellPixelSize = getResources().getDimensionPixelSize(R.dimen.cell_size);
		if(MODE_TABLE == PeriodicTable.MODE_TABLE_1X)
			cellPixelSize /= 2;
		groupPeriodWidthOrHeightPixelSize = getResources().getDimensionPixelSize(R.dimen.text_size_group_period_widht_or_height);
		
		int elementNumber = 0;
		
		rlMain = (RelativeLayout)getActivity().findViewById(R.id.rlMainTable);
		svMainTable = (TwoDScrollView)getActivity().findViewById(R.id.svMainTable);
		
		RelativeLayout.LayoutParams llMainLayoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, 
			LayoutParams.WRAP_CONTENT
		);
		// -1 is the value of RelativeLayout.TRUE, so the whole table is centred in rlMain.
		llMainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		LinearLayout llMain = new LinearLayout(getActivity());
		llMain.setLayoutParams(llMainLayoutParams);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setGravity(Gravity.RIGHT);
		
		// The group header row comes first, so it sits above every element row.
		llMain.addView(createGroupHeaders());
		
		LinearLayout.LayoutParams llDefaultWrapContentLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, 
			LayoutParams.WRAP_CONTENT
		);
		// Periods 1 to 3 are built as vertical columns in one row, because those periods have
		// gaps; BOTTOM gravity aligns the shorter columns with the bottom row.
		LinearLayout llTopElements = new LinearLayout(getActivity());
		LinearLayout.LayoutParams llTopElementsLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, 
			LayoutParams.WRAP_CONTENT
		);
		llTopElements.setLayoutParams(llTopElementsLayoutParams);
		llTopElements.setOrientation(LinearLayout.HORIZONTAL);
		llTopElements.setGravity(Gravity.BOTTOM);
		llMain.addView(llTopElements);
		
		LinearLayout ll3Periods = new LinearLayout(getActivity());
		ll3Periods.setLayoutParams(llDefaultWrapContentLayoutParams);
		ll3Periods.setOrientation(LinearLayout.VERTICAL);
		llTopElements.addView(ll3Periods);
		// Period headers 1 to 3 form the leftmost column.
		for(int i=1; i<4; ++i)
			ll3Periods.addView(createPeriodHeaderView(i));
				
		MiniElementView tempMiniElement;
		
		// Atomic numbers in column order, read top to bottom: group 1, group 2, groups 13 to 17,
		// then group 18. The loops below consume exactly 3+2+10+3 = 18 entries.
		int[] beginElementOrder = new int[]{1, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15, 8, 16, 9, 17, 2, 10, 18};
		
		LinearLayout ll1Group3Elements = new LinearLayout(getActivity());
		ll1Group3Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
		ll1Group3Elements.setOrientation(LinearLayout.VERTICAL);
		llTopElements.addView(ll1Group3Elements);
		for(int i=1; i<4; ++i){
			// The assignment inside the call stores the atomic number in trueNumber, which becomes
			// the tag. restoreCurrentElementPosition searches by that tag, and onClick saves it.
			tempMiniElement = new MiniElementView(getActivity(), cellPixelSize, elementList.get((trueNumber = beginElementOrder[elementNumber++]) - 1), MODE_TABLE);
			tempMiniElement.setTag(trueNumber);
			tempMiniElement.setOnClickListener(this);
			ll1Group3Elements.addView(tempMiniElement);
		}
		
		LinearLayout ll2Group2Elements = new LinearLayout(getActivity());
		ll2Group2Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
		ll2Group2Elements.setOrientation(LinearLayout.VERTICAL);
		llTopElements.addView(ll2Group2Elements);
		for(int i=1; i<3; ++i){
			tempMiniElement = new MiniElementView(getActivity(), cellPixelSize, elementList.get((trueNumber = beginElementOrder[elementNumber++]) - 1), MODE_TABLE);
			tempMiniElement.setTag(trueNumber);
			tempMiniElement.setOnClickListener(this);
			ll2Group2Elements.addView(tempMiniElement);
		}
		
		// A zero-width, weight-1 spacer stretches over the empty space between groups 2 and 13 in
		// periods 1 to 3.
		LinearLayout llEmptyView = new LinearLayout(getActivity());
		LinearLayout.LayoutParams llEmptyViewLayoutParams = new LinearLayout.LayoutParams(
			0, 
			LayoutParams.MATCH_PARENT
		);
		llEmptyViewLayoutParams.setMargins(mainMargin * 2, mainMargin * 2, mainMargin * 2, mainMargin * 2);
		llEmptyViewLayoutParams.weight = 1;
		llEmptyView.setLayoutParams(llEmptyViewLayoutParams);
		llEmptyView.setOrientation(LinearLayout.HORIZONTAL);
		llTopElements.addView(llEmptyView);
		
		// Five two-cell columns for groups 13 to 17, for example 5 above 13.
		for(int m=1; m<6; ++m){
			LinearLayout ll13_to_17Group2Elements = new LinearLayout(getActivity());
			ll13_to_17Group2Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
			ll13_to_17Group2Elements.setOrientation(LinearLayout.VERTICAL);
			llTopElements.addView(ll13_to_17Group2Elements);
			for(int i=1; i<3; ++i){
				tempMiniElement = new MiniElementView(getActivity(), cellPixelSize, elementList.get((trueNumber = beginElementOrder[elementNumber++]) - 1), MODE_TABLE);
				tempMiniElement.setTag(trueNumber);
				tempMiniElement.setOnClickListener(this);
				ll13_to_17Group2Elements.addView(tempMiniElement);
			}
		}
		
		// Group 18 holds three elements: 2, 10 and 18.
		LinearLayout ll18Group3Elements = new LinearLayout(getActivity());
		ll18Group3Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
		ll18Group3Elements.setOrientation(LinearLayout.VERTICAL);
		llTopElements.addView(ll18Group3Elements);
		for(int i=1; i<4; ++i){
			tempMiniElement = new MiniElementView(getActivity(), cellPixelSize, elementList.get((trueNumber = beginElementOrder[elementNumber++]) - 1), MODE_TABLE);
			tempMiniElement.setTag(trueNumber);
			tempMiniElement.setOnClickListener(this);
			ll18Group3Elements.addView(tempMiniElement);
		}
		
		//add below
		int currentNumber = ++elementNumber;
		// This turns true once numbering runs past 118, which moves currentNumber to the
		// lanthanoid and actinoid rows. Before the loop, elementNumber was 18 and its
		// pre-increment made currentNumber 19, the first element of period 4.
		boolean isAddedCommonElements = false;
		
		// i = 4 to 7 are periods 4 to 7, i = 8 is a vertical gap, and i = 9 and 10 are the two
		// detached f-block rows.
		for(int i=4; i<=10; ++i)
		{
			// A half-cell gap separates the main table from the f-block rows.
			if(i == 8){
				View emptyView = new View(getActivity());
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					cellPixelSize / 2
				));
				llMain.addView(emptyView);
			}else{
				LinearLayout llElements = new LinearLayout(getActivity());
				llElements.setLayoutParams(llDefaultWrapContentLayoutParams);
				llElements.setOrientation(LinearLayout.HORIZONTAL);
				llMain.addView(llElements);
				
				// Period rows use j = 0 for the header and j = 1 to 18 for eighteen cells. f-block
				// rows use j = 3 for a spacer and j = 4 to 18 for fifteen cells.
				int beginNumber = (i == 9 || i == 10) ? 3 : 0;
														
				for(int j=beginNumber; j<19; ++j){
					if(j > beginNumber){
						if(!isAddedCommonElements){
							if(currentNumber == 57){
								currentNumber = 72;
								llElements.addView(
									new MiniElementView(
										getActivity(), 
										cellPixelSize, 
										elementList.get(56),
										true,
										MODE_TABLE
									)
								);
								continue;
							}else if(currentNumber == 89){
								currentNumber = 104;
								llElements.addView(
									new MiniElementView(
										getActivity(), 
										cellPixelSize, 
										elementList.get(88),
										true,
										MODE_TABLE
									)
								);
								continue;
							}
						}
						
						// After 118 the counter is 119. The first f-block cell resets it to 57, so
						// row 9 gets 57 to 71.
						if(currentNumber > ELEMENT_COUNT){
							currentNumber = 57;
							isAddedCommonElements = true;
						}
							
						// Row 9 leaves the counter at 72, which is redirected to 89, so row 10
						// gets 89 to 103.
						if(isAddedCommonElements && currentNumber == 72)
							currentNumber = 89;
						
						// The post-increment uses the current number, then advances to the next
						// one.
						tempMiniElement = new MiniElementView(getActivity(), cellPixelSize, elementList.get((trueNumber = currentNumber++) - 1), MODE_TABLE);
						tempMiniElement.setTag(trueNumber);
						tempMiniElement.setOnClickListener(this);
						llElements.addView(tempMiniElement);
					}else{
						if(beginNumber == 0)
							llElements.addView(createPeriodHeaderView(i));
						else{
							// A weighted spacer in the f-block rows takes the place of the header
							// and the first two groups.
							View viewEmpty = new View(getActivity());
							LinearLayout.LayoutParams viewEmptyLayoutParams = new LinearLayout.LayoutParams(
								0, 
								cellPixelSize
							);
							viewEmptyLayoutParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
							viewEmptyLayoutParams.weight = 1;
							viewEmpty.setLayoutParams(viewEmptyLayoutParams);
							llElements.addView(viewEmpty);
						}
					}
				}
			}
		}
		
		// The grid becomes visible only once the fully built tree is attached here.
		rlMain.addView(llMain);
	}
	
	private void restoreCurrentElementPosition(){
		// Tags are boxed Integers, so the saved int finds the tagged cell by equality; the default
		// of 1 selects hydrogen.
		final MiniElementView currentElement = (MiniElementView)rlMain.findViewWithTag(ptSettings.getInt("CURRENT_ELEMENT", 1));
		// This skips the cell when it is already selected, for example when returning from
		// ElementDetail. Calling performClick on it again would reopen the detail screen.
		if(prevElementView == null || currentElement.getElement().AtomicNumber != prevElementView.getElement().AtomicNumber){
			// performClick goes through onClick, so the highlights, the preview and the saved
			// preference are all refreshed.
			currentElement.performClick();
			//move current scroll position
			new Handler().post(new Runnable() {
	            public void run() {
	            	int vLeft = getRelativeLeft(currentElement),
	            		vTop = getRelativeTop(currentElement);
	            	
	            	// Subtracting a third of the viewport places the cell about a third of the way
	            	// in; a cell at x = 900 in a 600 px-wide view scrolls to 700.
	            	vLeft -= (svMainTable.getWidth() / 3);
	            	vTop -= (svMainTable.getHeight() / 3);
	            	
	            	//instant scroll (scrollTo)
	            	svMainTable.scrollTo(vLeft, vTop);
	            }
	        });
		}
	}
	
	/**
	 * Adds each ancestor's left offset until the parent is rlMain, which gives the position in
	 * table coordinates; the view must sit inside rlMain.
	 */
	private int getRelativeLeft(View myView) {
        if (myView.getParent() == rlMain)
            return myView.getLeft();
        else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }

    /**
     * Same climb as getRelativeLeft, for the vertical offset.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == rlMain)
            return myView.getTop();
        else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }
	
	/**
	 * The header is as tall as a cell so it lines up with its row. The "tvPeriod" + number tag is
	 * what onClick searches for.
	 */
	private TextView createPeriodHeaderView(int period){
		LinearLayout.LayoutParams llPeriodItemLayoutParams = new LinearLayout.LayoutParams(
			groupPeriodWidthOrHeightPixelSize, 
			cellPixelSize
		);
		llPeriodItemLayoutParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		
		TextView newPeriod = new TextView(getActivity());
		newPeriod.setText(Integer.toString(period));
		newPeriod.setTag("tvPeriod" + period);
		newPeriod.setGravity(Gravity.CENTER);
		newPeriod.setTypeface(fontRobotoRegular);
		newPeriod.setTextSize(
			TypedValue.COMPLEX_UNIT_PX, 
			getResources().getDimensionPixelSize(
				MODE_TABLE != PeriodicTable.MODE_TABLE_1X ? R.dimen.text_size_group_period_header : R.dimen.text_size_group_period_header_nano
			)
		);
		newPeriod.setTextColor(Color.BLACK);
		newPeriod.setLayoutParams(llPeriodItemLayoutParams);
		
		return newPeriod;
	}
	
	/**
	 * Builds a row with an empty corner and headers 1 to 18, each as wide as a cell, tagged
	 * "tvGroup" + number for onClick.
	 */
	private LinearLayout createGroupHeaders(){
		LinearLayout.LayoutParams llGroupsLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, 
			LayoutParams.WRAP_CONTENT
		);
		LinearLayout llGroups = new LinearLayout(getActivity());
		llGroups.setLayoutParams(llGroupsLayoutParams);
		llGroups.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams llGroupItemLayoutParams = new LinearLayout.LayoutParams(
			cellPixelSize, 
			groupPeriodWidthOrHeightPixelSize
		);
		// The corner square has the period column's width, so the group headers line up above the
		// element columns.
		LinearLayout.LayoutParams llEmptyGroupItemLayoutParams = new LinearLayout.LayoutParams(
			groupPeriodWidthOrHeightPixelSize, 
			groupPeriodWidthOrHeightPixelSize
		);
		// One params object is shared by all eighteen headers, so changing it changes them all.
		llGroupItemLayoutParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		llEmptyGroupItemLayoutParams.setMargins(mainMargin / 2, mainMargin / 2, mainMargin / 2, mainMargin / 2);
		
		// i = 0 is the corner, and i = 1 to 18 become the group headers.
		for(int i=0; i<19; ++i)
		{
			if(i > 0){
				TextView newGroup = new TextView(getActivity());
				newGroup.setText(Integer.toString(i));
				newGroup.setTag("tvGroup" + i);
				newGroup.setGravity(Gravity.CENTER);
				newGroup.setTypeface(fontRobotoRegular);
				newGroup.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimensionPixelSize(
						MODE_TABLE != PeriodicTable.MODE_TABLE_1X ? R.dimen.text_size_group_period_header : R.dimen.text_size_group_period_header_nano
					)
				);
				newGroup.setTextColor(Color.BLACK);
				newGroup.setLayoutParams(llGroupItemLayoutParams);
				llGroups.addView(newGroup);
			}else{
				View emptyView = new View(getActivity());
				emptyView.setLayoutParams(llEmptyGroupItemLayoutParams);
				llGroups.addView(emptyView);
			}
		}
		
		return llGroups;
	}
	
	/**
	 * Passes the element's atomic number and type as the "number" and "type" extras to
	 * ElementDetail.
	 */
	private void showElementDetail(View v){
		MiniElementView elementView = (MiniElementView)v;
		Intent detailIntent = new Intent(getActivity(), ElementDetail.class);
		detailIntent.putExtra("number", elementView.getElement().AtomicNumber);
		detailIntent.putExtra("type", elementView.getElement().Type);
		
		startActivity(detailIntent);
	}
	
	/**
	 * Returns 0 for null; otherwise it sums top offsets up to llLegend, giving the entry's scroll
	 * position inside the legend.
	 */
	private int getRelativeTopLegend(View myView) {
		if(myView == null)
            return 0;
        else if (myView.getParent() == llLegend)
            return myView.getTop();
        else {
            return myView.getTop() + getRelativeTopLegend((View) myView.getParent());
        }
    }
	
	@Override
	public void onClick(View view) 
	{	
		// Only grid cells register this fragment as their listener, so the cast holds.
		MiniElementView elementView = (MiniElementView)view;
		
		if(prevElementView != null)
		{
			// A second tap on the selected cell opens its detail screen instead of selecting it
			// again.
			if(elementView.getElement().AtomicNumber == prevElementView.getElement().AtomicNumber){
				showElementDetail(elementView);
				return;
			}
				
			prevElementView.setActivated(false);
			prevElementView.setOnLongClickListener(null);
			// Background 0 removes the old type's legend highlight.
			getActivity().findViewById(getLegendViewIdByType(prevElementView.getElement().Type)).setBackgroundResource(0);
		}
		
		elementView.setActivated(true);
		final View legendElement = getActivity().findViewById(getLegendViewIdByType(elementView.getElement().Type));
		legendElement.setBackgroundResource(R.drawable.border_type_selected);

		//move legend scroll position
		new Handler().post(new Runnable() {
            public void run() {
            	// Scrolls the legend smoothly so the highlighted type entry sits at the top.
            	int topView = getRelativeTopLegend(legendElement);
            	final ScrollView vScrollView = (ScrollView)getActivity().findViewById(R.id.svLegend);
        		//animation scroll (smoothScrollTo)
            	vScrollView.smoothScrollTo(0, topView);
            }
        });
			
		// Only the selected cell opens details on long press, because deselection removes this
		// listener.
		elementView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showElementDetail(v);
				return true;
			}
		});
		
		// Text is looked up by resource name, for example element_8_group, element_8_symbol and so
		// on.
		String elementResourcePrefix = "element_" + elementView.getElement().AtomicNumber + "_";
		
		//Group and Period highlight
		String groupValue = getString(getResources().getIdentifier(elementResourcePrefix + "group", "string", getActivity().getPackageName()));
		// The group and period strings must match the header tags, for example "2" for tvPeriod2.
		String periodValue = getString(getResources().getIdentifier(elementResourcePrefix + "period", "string", getActivity().getPackageName()));
		
		//remove old Group and Period highlight
		if(prevGroupView != null){
			// Restores the previous headers to plain style before highlighting the new ones.
			prevGroupView.setBackgroundResource(0);
			prevGroupView.setTypeface(fontRobotoRegular);
		}
		if(prevPeriodView != null){
			prevPeriodView.setBackgroundResource(0);
			prevPeriodView.setTypeface(fontRobotoRegular);
		}
		
		TextView groupView, periodView;
		//Add new Group and Period highlight
		if(!groupValue.equals(getString(R.string.groupna))){
			// Elements whose group string equals groupna get no group highlight.
			groupView = (TextView)rlMain.findViewWithTag("tvGroup" + groupValue);
			groupView.setBackgroundResource(R.drawable.border_period_and_group);
			groupView.setTypeface(fontRobotoBold);
			prevGroupView = groupView;
		}
			
		// Every element has a period, so the period header is always highlighted.
		periodView = (TextView)rlMain.findViewWithTag("tvPeriod" + periodValue);
		periodView.setBackgroundResource(R.drawable.border_period_and_group);
		periodView.setTypeface(fontRobotoBold);
		prevPeriodView = periodView;
		
		// The preview's background follows the element's type drawable.
		llBigElement.setBackgroundResource(
			elementView.getElement().getTypeDrawableResId(false)
		);
		
		// The group, period and block line is joined with commas.
		String 
			groupText = getString(getResources().getIdentifier(elementResourcePrefix + "group", "string", getActivity().getPackageName())),
			periodText = getString(getResources().getIdentifier(elementResourcePrefix + "period", "string", getActivity().getPackageName())),
			blockText = getString(getResources().getIdentifier(elementResourcePrefix + "block", "string", getActivity().getPackageName()));
		
		((TextView)llBigElement.findViewById(R.id.tvGroupPeriodBlock)).setText(
			groupText + ", " + periodText + ", " + blockText
		);
		((TextView)llBigElement.findViewById(R.id.tvBigAtomicNumber)).setText(
			getResources().getIdentifier(elementResourcePrefix + "atomic_number", "string", getActivity().getPackageName())
		);
		((TextView)llBigElement.findViewById(R.id.tvBigSymbol)).setText(
			getResources().getIdentifier(elementResourcePrefix + "symbol", "string", getActivity().getPackageName())
		);
		((TextView)llBigElement.findViewById(R.id.tvBigElementName)).setText(
			getResources().getIdentifier(elementResourcePrefix + "name", "string", getActivity().getPackageName())
		);
		((TextView)llBigElement.findViewById(R.id.tvBigElementAtomicWeight)).setText(
			getResources().getIdentifier(elementResourcePrefix + "atomic_weight", "string", getActivity().getPackageName())
		);
		// Spaces become hyphens, so "2 8 1" is shown as "2-8-1".
		String electronsPerShell = getString(getResources().getIdentifier(elementResourcePrefix + "eletrons_per_shell", "string", getActivity().getPackageName())).replace(" ", "-");
		
		((TextView)llBigElement.findViewById(R.id.tvBigElementElectronsPerShell)).setText(
			electronsPerShell
		);
		
		// The selection is recorded here, so the next click on this same cell opens its detail
		// screen.
		prevElementView = elementView;
		
		// The tag holds the atomic number set when the cell was built. commit writes
		// synchronously, so onResume reads the latest value.
		SharedPreferences.Editor editorPrefs = ((PeriodicTable)getActivity()).ptSettings.edit();
		editorPrefs.putInt("CURRENT_ELEMENT", (Integer)prevElementView.getTag());
		editorPrefs.commit();
	}
	
	/**
	 * Maps each element type to its legend row id and returns -1 for any other value.
	 */
	public int getLegendViewIdByType(int type){
		switch(type){
			case Element.TYPE_OTHER_NON_METALS: return R.id.llTypeOtherNonmetals;
			case Element.TYPE_NOBLE_GASES: return R.id.llTypeNobleGases;
			case Element.TYPE_HALOGENS: return R.id.llTypeHalogens;
			case Element.TYPE_METALLOIDS: return R.id.llTypeMetalloids;
			case Element.TYPE_POST_TRANSITION_METALS: return R.id.llTypePostTransitionMetals;
			case Element.TYPE_TRANSITION_METALS: return R.id.llTypeTransitionMetals;
			case Element.TYPE_LANTHANOIDS: return R.id.llTypeLanthanoids;
			case Element.TYPE_ACTINOIDS: return R.id.llTypeActinoids;
			case Element.TYPE_ALKALINE_EARTH_METALS: return R.id.llTypeAlkalineEarthMetals;
			case Element.TYPE_ALKALI_METALS: return R.id.llTypeAlkaliMetals;
		}
		
		return -1;
	}
}
