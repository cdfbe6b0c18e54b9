/*
 * Builds a classic periodic table in code inside a fragment and keeps one element selected at a
 * time. onActivityCreated first sorts atomic numbers 1 to 118 into category types. It then sizes a
 * square cell so ten cell-heights fit the screen height and nineteen columns fit its width. It
 * nests LinearLayouts inside the layout's RelativeLayout: group headers, the first three periods
 * around a large card and legend, periods 4 to 7, a tip row and the two f-block rows. Each
 * clickable cell is tagged with its Integer atomic number, which onClick and
 * restoreCurrentElementPosition use to find cells and to store the selection under
 * CURRENT_ELEMENT; a repeat tap, a long press or a tap on the large card opens ElementDetail.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as the click listener for every tagged element cell; the selection state lives in the
 * prev fields below.
 */
public class PeriodicTableClassicFragment extends Fragment implements View.OnClickListener
{
    /**
     * Static, so shared across instances; onActivityCreated fills them with platform defaults only
     * while they are still null, so a typeface assigned beforehand is kept.
     */
    public static Typeface fontRobotoRegular = null;
    public static Typeface fontRobotoBold = null;

    /**
     * Pixel margins read from dimension resources in onActivityCreated; -1 means not yet loaded.
     */
    private int mainMargin = -1;
    private int miniMargin = -1;

    private final int ELEMENT_COUNT = 118;

    /**
     * Indexed by atomic number minus one, so elementList.get(n - 1) is element n.
     */
    private ArrayList<Element> elementList;
    /**
     * Large card showing the selected element; tapping it opens detail for prevElementView.
     */
    private LinearLayout elementBigView;
    /**
     * Group and period headers last highlighted; the next selection resets them to no background
     * and the regular typeface.
     */
    private TextView prevGroupView;
    private TextView prevPeriodView;
    /**
     * Currently selected cell, or null before the first click; onClick compares against it to
     * detect a repeat tap.
     */
    private MiniElementClassicView prevElementView;
    /**
     * Holds the whole generated table, and every tag lookup searches it.
     */
    private RelativeLayout rlMain = null;
    /**
     * Taken from the host activity; holds the CURRENT_ELEMENT atomic number.
     */
    private SharedPreferences ptSettings = null;

    public static PeriodicTableClassicFragment newInstance()
    {
        return new PeriodicTableClassicFragment();
    }

    public PeriodicTableClassicFragment()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reselects the stored element each time the fragment resumes; onActivityCreated has
        // already filled rlMain by then.
        restoreCurrentElementPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the empty container; the table itself is built in onActivityCreated.
        return inflater.inflate(R.layout.periodic_table_classic_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The host must be PeriodicTable, or this cast fails.
        ptSettings = ((PeriodicTable)getActivity()).ptSettings;

        if (fontRobotoRegular == null)
        {
            fontRobotoRegular = Typeface.DEFAULT;
        }

        if (fontRobotoBold == null)
        {
            fontRobotoBold = Typeface.DEFAULT_BOLD;

        }

        // Categories come from explicit atomic-number lists, checked in order, then from ranges
        // for transition metals, lanthanoids and actinoids.
        elementList = new ArrayList<Element>(ELEMENT_COUNT);

        ArrayList<Integer > otherNonMetals = new ArrayList<Integer>(Arrays.asList(1, 6, 7, 8, 15, 16, 34));
        ArrayList<Integer > alkaliMetals = new ArrayList<Integer>(Arrays.asList(3, 11, 19, 37, 55, 87));
        ArrayList<Integer > alkaliEarthMetals = new ArrayList<Integer>(Arrays.asList(4, 12, 20, 38, 56, 88));
        ArrayList<Integer > metalloids = new ArrayList<Integer>(Arrays.asList(5, 14, 32, 33, 51, 52, 84));
        ArrayList<Integer > nobleGases = new ArrayList<Integer>(Arrays.asList(2, 10, 18, 36, 54, 86, 118));
        ArrayList<Integer > halogens = new ArrayList<Integer>(Arrays.asList(9, 17, 35, 53, 85, 117));
        ArrayList<Integer > postTransitionMetals = new ArrayList<Integer>(Arrays.asList(13, 31, 49, 50, 81, 82, 83, 113, 114, 115, 116));

        // Every number from 1 to 118 matches one of the branches below, so this -1 start value is
        // never passed to Element.
        int type = -1;

        for (int i = 0; i < ELEMENT_COUNT; i++)
        {
            int trueNumber = i + 1;
            if (otherNonMetals.contains(trueNumber)) {
                type = Element.TYPE_OTHER_NON_METALS;
            }
            else if (alkaliMetals.contains(trueNumber)) {
                type = Element.TYPE_ALKALI_METALS;
            }
            else if (alkaliEarthMetals.contains(trueNumber)) {
                type = Element.TYPE_ALKALINE_EARTH_METALS;
            }
            else if (metalloids.contains(trueNumber)) {
                type = Element.TYPE_METALLOIDS;
            }
            else if (nobleGases.contains(trueNumber)) {
                type = Element.TYPE_NOBLE_GASES;
            }
            else if (halogens.contains(trueNumber)) {
                type = Element.TYPE_HALOGENS;
            }
            else if (postTransitionMetals.contains(trueNumber)) {
                type = Element.TYPE_POST_TRANSITION_METALS;
            }
            else if (((trueNumber >= 21) && (trueNumber <= 30)) ||
                     ((trueNumber >= 39) && (trueNumber <= 48)) ||
                     ((trueNumber >= 72) && (trueNumber <= 80)) ||
                     ((trueNumber >= 104) && (trueNumber <= 112)) )
            {
                // Groups 3 to 12 of periods 4 to 7; 57 and 89 fall outside these ranges and are
                // caught by the lanthanoid and actinoid branches.
                type = Element.TYPE_TRANSITION_METALS;
            }
            else if ((trueNumber >= 57) && (trueNumber <= 71)) {
                type = Element.TYPE_LANTHANOIDS;
            }
            else if ((trueNumber >= 89) && (trueNumber <= 103)) {
                type = Element.TYPE_ACTINOIDS;
            }

            // Element receives the zero-based index i, not the atomic number.
            elementList.add(new Element(i, type));
        }

        // Reads actionBarSize from the light AppCompat style; getDimensionPixelSize falls back to
        // 0 if the attribute is absent, and recycle releases the array.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(R.style.Theme_AppCompat_Light, new int[]{R.attr.actionBarSize});
        int actionBarSize = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        mainMargin = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);
        miniMargin = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int allowedHeight;
        int allowedWidth;
        // Display.getSize exists from API 13; older devices use getWidth and getHeight.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            allowedHeight = size.y;
            allowedWidth = size.x;
        }
        else
        {
            allowedHeight = display.getHeight();
            allowedWidth = display.getWidth();
        }

        allowedHeight -= mainMargin * 2;

        allowedWidth -= mainMargin * 2;

        allowedHeight -= actionBarSize;

        allowedHeight -= 20;

        // Ten cell heights cover nine full rows (seven periods, two f-block rows) plus the
        // half-height group header and tip rows. For example, 800 px tall with mainMargin 8 and a
        // 56 px action bar gives (800 - 16 - 56 - 20) / 10 = 70.
        allowedHeight /= 10;

        int usedHeight = allowedHeight;

        // Shrink the cell size until it is even and the whole table fits the available width
        while (true)
        {
            // Only even sizes are tried, so the usedHeight / 2 half-cells are exact.
            if (((usedHeight % 2) == 0))
            {
                // 18 cells plus a half-cell period column plus 19 columns with 1 px margins on
                // each side (38 px), matching createGroupHeaders. Continuing the example on a 1280
                // px wide screen (1264 allowed), 70 gives 1333 and 68 gives 1296, both too wide.
                // Odd 69 and 67 are skipped, and 66 gives 1259, which fits.
                int tempTableWidth = (usedHeight * 18) + ((usedHeight / 2) * 1) + 19 * 2;
                if (tempTableWidth < allowedWidth) {
                    break;
                }
            }
            usedHeight--;
        }

        // Index into beginElementOrder, advanced as each of the first 18 cells is created.
        int elementNumber = 0;

        rlMain = (RelativeLayout)getActivity().findViewById(R.id.rlMainTable);

        // Atomic numbers of the first three periods in column order (groups 1, 2, 13-17, 18)
        int[] beginElementOrder = new int[]{1, 3, 11, 4, 12,
                5, 13, 6, 14, 7,
                15, 8, 16, 9, 17,
                2, 10, 18
        };
        
        LinearLayout.LayoutParams llDefaultWrapContentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width repeats the fitted table width so the grid matches the header row, and
        // CENTER_IN_PARENT centres it in rlMain.
        RelativeLayout.LayoutParams llMainLayoutParams = new RelativeLayout.LayoutParams((18 * usedHeight) + (usedHeight / 2) * 1 + 19 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        llMainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        
        LinearLayout llMain = new LinearLayout(getActivity());
        llMain.setLayoutParams(llMainLayoutParams);
        llMain.setOrientation(LinearLayout.VERTICAL);

        // llMain stacks rows top to bottom: group headers, the top block, then the rows of periods
        // 4 to 7 and below.
        llMain.addView(createGroupHeaders(usedHeight));

        LinearLayout llTopElements = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llTopElementsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llTopElements.setLayoutParams(llTopElementsLayoutParams);
        llTopElements.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the two-cell columns (groups 2 and 13 to 17) with periods 2 and
        // 3 of the three-cell columns.
        llTopElements.setGravity(Gravity.BOTTOM);
        llMain.addView(llTopElements);
        
        LinearLayout ll3Periods = new LinearLayout(getActivity());
        ll3Periods.setLayoutParams(llDefaultWrapContentLayoutParams);
        ll3Periods.setOrientation(LinearLayout.VERTICAL);
        llTopElements.addView(ll3Periods);

        // Headers for periods 1 to 3 form their own column left of group 1.
        for ( int i = 1; i < 4; i++ ) {
            ll3Periods.addView(createPeriodHeaderView(usedHeight, i));
        }

        LinearLayout ll1Group3Elements = new LinearLayout(getActivity());
        ll1Group3Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
        ll1Group3Elements.setOrientation(LinearLayout.VERTICAL);
        llTopElements.addView(ll1Group3Elements);

        // Group 1 takes entries 0 to 2 of beginElementOrder (1, 3, 11).
        for (int i = 1; i < 4; i++) {
            int trueNumber = beginElementOrder[elementNumber++];
            // The Integer tag lets findViewWithTag locate the cell and lets onClick store the
            // selection.
            MiniElementClassicView tempMiniElement = new MiniElementClassicView(getActivity(), usedHeight, elementList.get(trueNumber - 1));
            tempMiniElement.setTag(trueNumber);
            tempMiniElement.setOnClickListener(this);
            ll1Group3Elements.addView(tempMiniElement);
        }

        LinearLayout ll2Group2Elements = new LinearLayout(getActivity());
        ll2Group2Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
        ll2Group2Elements.setOrientation(LinearLayout.VERTICAL);
        llTopElements.addView(ll2Group2Elements);

        // Group 2 holds only periods 2 and 3 (4 and 12).
        for (int i = 1; i < 3; i++) {
            int trueNumber = beginElementOrder[elementNumber++];
            MiniElementClassicView tempMiniElement = new MiniElementClassicView(getActivity(), usedHeight, elementList.get(trueNumber - 1));
            tempMiniElement.setTag(trueNumber);
            tempMiniElement.setOnClickListener(this);
            ll2Group2Elements.addView(tempMiniElement);
        }
        
        LinearLayout llBigElementAndLegend = new LinearLayout(getActivity());
        // Zero width with weight 1 makes this block take the space between the group 2 and group
        // 13 columns, where groups 3 to 12 have no cells in periods 1 to 3.
        LinearLayout.LayoutParams llBigElementAndLegendLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llBigElementAndLegendLayoutParams.setMargins(mainMargin * 2, mainMargin * 2, mainMargin * 2, mainMargin * 2);
        llBigElementAndLegendLayoutParams.weight=1;
        llBigElementAndLegend.setLayoutParams(llBigElementAndLegendLayoutParams);
        llBigElementAndLegend.setOrientation(LinearLayout.HORIZONTAL);
        llTopElements.addView(llBigElementAndLegend);

        elementBigView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.element_big_classic, null);
        elementBigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens detail for whichever element is currently selected.
                showElementDetail(prevElementView);
            }
        });
        // The card is three cells wide; the legend beside it takes the remaining width.
        LinearLayout.LayoutParams elementBigViewparams = new LinearLayout.LayoutParams(usedHeight * 3, LinearLayout.LayoutParams.MATCH_PARENT);
        elementBigViewparams.setMargins(0,0,mainMargin,0);
        elementBigView.setLayoutParams(elementBigViewparams);
        llBigElementAndLegend.addView(elementBigView);

        LinearLayout llLegend = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.legend_classic, null);
        LinearLayout.LayoutParams lpLegendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLegendParams.setMargins(mainMargin, 0, 0, 0);
        llLegend.setLayoutParams(lpLegendParams);
        llBigElementAndLegend.addView(llLegend);

        // Five columns for groups 13 to 17, each taking the next two entries, e.g. 5 and 13 for
        // group 13.
        for ( int m = 1; m < 6; m++) {
            LinearLayout ll13_to_17Group2Elements = new LinearLayout(getActivity());
            ll13_to_17Group2Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
            ll13_to_17Group2Elements.setOrientation(LinearLayout.VERTICAL);
            llTopElements.addView(ll13_to_17Group2Elements);

            for (int i = 1; i < 3; i++) {
                int trueNumber = beginElementOrder[elementNumber++];
                MiniElementClassicView tempMiniElement = new MiniElementClassicView(getActivity(), usedHeight, elementList.get(trueNumber - 1));
                tempMiniElement.setTag(trueNumber);
                tempMiniElement.setOnClickListener(this);
                ll13_to_17Group2Elements.addView(tempMiniElement);
            }
        }

        LinearLayout ll18Group3Elements = new LinearLayout(getActivity());
        ll18Group3Elements.setLayoutParams(llDefaultWrapContentLayoutParams);
        ll18Group3Elements.setOrientation(LinearLayout.VERTICAL);
        llTopElements.addView(ll18Group3Elements);

        // Group 18 takes the last three entries (2, 10, 18), leaving elementNumber at 18.
        for (int i = 1; i < 4; i++) {
            int trueNumber = beginElementOrder[elementNumber++];
            MiniElementClassicView tempMiniElement = new MiniElementClassicView(getActivity(), usedHeight, elementList.get(trueNumber - 1));
            tempMiniElement.setTag(trueNumber);
            tempMiniElement.setOnClickListener(this);
            ll18Group3Elements.addView(tempMiniElement);
        }

        // Period 4 starts at 19; from here cells are numbered in sequence.
        int trueNumber = elementNumber + 1;

        // Becomes true once numbering wraps from 119 back to 57 for the f-block rows, and then
        // stops the 57 and 89 placeholder substitution from firing again.
        boolean isAddedCommonElements = false;

        // Periods 4-7, then the lanthanoid and actinoid rows; row 8 holds the isotopes tip
        for ( int i = 4; i <= 10; i++ ) {
            // Row 8 is the half-height tip line instead of element cells.
            if ( i == 8 ) {
                llMain.addView(createNoStabledIsotopesTipView(usedHeight));
            }
            else{
                LinearLayout llElements = new LinearLayout(getActivity());
                llElements.setLayoutParams(llDefaultWrapContentLayoutParams);
                llElements.setOrientation(LinearLayout.HORIZONTAL);
                llMain.addView(llElements);

                // F-block rows start at j = 3, so their 15 cells sit under groups 3 to 17.
                int beginNumber = (i == 9) || (i == 10) ? 3 : 0;

                // j = 0 is the period header or spacer; for j from 1 to 18, j equals the group
                // number.
                for ( int j = beginNumber; j < 19; j++) {
                    if (j > beginNumber) {
                        if ( isAddedCommonElements == false ) {
                            // In period 6, group 3 gets a placeholder for 57 and numbering jumps
                            // to 72; period 7 does the same with 89 and 104. Placeholders get no
                            // tag or listener, so tag lookups find the f-block cells instead.
                            if (trueNumber == 57) {
                                trueNumber = 72;
                                llElements.addView(new MiniElementClassicView(getActivity(), usedHeight, elementList.get(56), true));
                                continue;
                            }
                            else if (trueNumber == 89) {
                                trueNumber = 104;
                                llElements.addView(new MiniElementClassicView(getActivity(), usedHeight, elementList.get(88), true));
                                continue;
                            }
                        }

                        // After 118 closes period 7, trueNumber is 119 at the first lanthanoid
                        // cell and restarts at 57.
                        if ( trueNumber > 118 ) {
                            trueNumber = 57;
                            isAddedCommonElements = true;
                        }

                        // After 71 fills the lanthanoid row, the actinoid row continues at 89
                        // instead of 72, giving 57 to 71 and then 89 to 103.
                        if ( isAddedCommonElements && ( trueNumber == 72 ) ) {
                            trueNumber = 89;
                        }

                        MiniElementClassicView tempMiniElement = new MiniElementClassicView(getActivity(), usedHeight, elementList.get(trueNumber - 1));
                        // The tag takes the value before the increment, so it matches the element
                        // just placed.
                        tempMiniElement.setTag(trueNumber++);
                        tempMiniElement.setOnClickListener(this);
                        llElements.addView(tempMiniElement);
                    }
                    else{
                        if (beginNumber == 0) {
                            // Headers for periods 4 to 7 get tags tvPeriod4 to tvPeriod7.
                            llElements.addView(createPeriodHeaderView(usedHeight, i));
                        }
                        else{
                            // A cell-tall spacer with weight 1 stands in for the header column and
                            // groups 1 and 2.
                            View viewEmpty = new View(getActivity());
                            LinearLayout.LayoutParams viewEmptyLayoutParams = new LinearLayout.LayoutParams(0, usedHeight);
                            viewEmptyLayoutParams.setMargins(1,1,1,1);
                            viewEmptyLayoutParams.weight=1;
                            viewEmpty.setLayoutParams(viewEmptyLayoutParams);
                            llElements.addView(viewEmpty);
                        }
                    }
                }
            }
        }

        // The table joins the view hierarchy only after every row is built.
        rlMain.addView(llMain);
    }

    private void restoreCurrentElementPosition()
    {
        // The stored number, default 1, is autoboxed to match the Integer cell tags. A click is
        // forced only when nothing is selected or the selection differs, because clicking the
        // already selected cell would open ElementDetail through onClick.
        MiniElementClassicView currentElement = (MiniElementClassicView)rlMain.findViewWithTag(ptSettings.getInt("CURRENT_ELEMENT", 1));
        if ( ( prevElementView == null ) || ( currentElement.getElement().AtomicNumber != prevElementView.getElement().AtomicNumber ) ) {
            currentElement.performClick();
        }
    }

    private TextView createPeriodHeaderView(int usedHeight, int i) {
        // Half a cell wide and one cell tall with 1 px margins, matching the empty corner of the
        // group header row.
        LinearLayout.LayoutParams llPeriodItemLayoutParams = new LinearLayout.LayoutParams((usedHeight / 2) * 1,usedHeight);
        llPeriodItemLayoutParams.setMargins(1,1,1,1);
        TextView newPeriod = new TextView(getActivity());
        newPeriod.setText(Integer.toString(i));
        newPeriod.setTag("tvPeriod" + Integer.toString(i));
        newPeriod.setGravity(Gravity.CENTER);
        newPeriod.setTypeface(fontRobotoRegular);
        newPeriod.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
        newPeriod.setTextColor(Color.BLACK);
        newPeriod.setLayoutParams(llPeriodItemLayoutParams);
        return newPeriod;
    }

    /**
     * One row of 19 items: a half-cell empty corner above the period column, then groups 1 to 18,
     * each one cell wide and half a cell tall, tagged tvGroup1 to tvGroup18 for onClick.
     */
    private LinearLayout createGroupHeaders(int usedHeight) {
        LinearLayout.LayoutParams llGroupsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout llGroups = new LinearLayout(getActivity());
        llGroups.setLayoutParams(llGroupsLayoutParams);
        llGroups.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llGroupItemLayoutParams = new LinearLayout.LayoutParams(usedHeight*1,(usedHeight / 2) * 1);
        LinearLayout.LayoutParams llEmptyGroupItemLayoutParams = new LinearLayout.LayoutParams((usedHeight / 2) * 1,(usedHeight / 2) * 1);
        llGroupItemLayoutParams.setMargins(1,1,1,1);
        llEmptyGroupItemLayoutParams.setMargins(1,1,1,1);

        for ( int i = 0; i < 19; i++) {
            if (i > 0) {
                TextView newGroup = new TextView(getActivity());
                newGroup.setText(Integer.toString(i));
                newGroup.setTag("tvGroup" + Integer.toString(i));
                newGroup.setGravity(Gravity.CENTER);
                newGroup.setTypeface(fontRobotoRegular);
                newGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.old_text_size_group_period_header));
                newGroup.setTextColor(Color.BLACK);
                newGroup.setLayoutParams(llGroupItemLayoutParams);
                llGroups.addView(newGroup);
            }
            else{
                View emptyView = new View(getActivity());
                emptyView.setLayoutParams(llEmptyGroupItemLayoutParams);
                llGroups.addView(emptyView);
            }
        }

        return llGroups;
    }

    private BoldRobotoTextView createNoStabledIsotopesTipView(int usedHeight) {
        BoldRobotoTextView noStabledIsotopesTip = new BoldRobotoTextView(getActivity());
        noStabledIsotopesTip.setText(R.string.nostabled_isotopes_tip);
        noStabledIsotopesTip.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        noStabledIsotopesTip.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimensionPixelSize(R.dimen.old_isotopes_tip));
        noStabledIsotopesTip.setTextColor(Color.BLACK);
        // Half a cell high and right-aligned, filling the gap between period 7 and the f-block
        // rows; the right margin is five mini margins.
        LinearLayout.LayoutParams noStabledIsotopesTipLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,usedHeight / 2);
        noStabledIsotopesTipLayoutParams.setMargins(miniMargin, miniMargin, miniMargin * 5, miniMargin);
        noStabledIsotopesTip.setLayoutParams(noStabledIsotopesTipLayoutParams);
        return noStabledIsotopesTip;
    }

    private void showElementDetail(View v) {
        // The caller must pass a MiniElementClassicView; its atomic number and type go to
        // ElementDetail as the extras number and type.
        MiniElementClassicView elementView = (MiniElementClassicView)v;

        Intent detailIntent = new Intent(getActivity(), ElementDetail.class);
        detailIntent.putExtra("number", elementView.getElement().AtomicNumber);
        detailIntent.putExtra("type", elementView.getElement().Type);
        startActivity(detailIntent);
    }

    @Override
    public void onClick(View view) {

        // Only tagged element cells register this listener, so the cast holds.
        MiniElementClassicView elementView = (MiniElementClassicView)view;

        if ( prevElementView != null ) {
            // Tapping the selected cell again opens its detail instead of reselecting it.
            if (elementView.getElement().AtomicNumber == prevElementView.getElement().AtomicNumber) {
                showElementDetail(elementView);
                return;
            }

            // Undoes the previous selection: deactivates the cell, drops its long-press shortcut
            // and clears its legend entry's border.
            prevElementView.setActivated(false);
            prevElementView.setOnLongClickListener(null);
            getActivity().findViewById(getLegendViewIdByType(prevElementView.getElement().Type)).setBackgroundResource(0);
        }

        elementView.setActivated(true);
        // getLegendViewIdByType maps the element type to its legend view, which gets a selection
        // border.
        getActivity().findViewById(getLegendViewIdByType(elementView.getElement().Type)).setBackgroundResource(R.drawable.border_type_selected);
        elementView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showElementDetail(view);
                return true;
            }
        });

        // Per-element strings are looked up by name, e.g. element 8 reads element_8_group,
        // element_8_period and so on.
        String elementResourcePrefix = "element_" + Integer.toString(elementView.getElement().AtomicNumber) + "_";

        String groupValue = getString(getResources( ).getIdentifier(elementResourcePrefix + "group", "string", getActivity( ).getPackageName( )));
        String periodValue = getString(getResources( ).getIdentifier(elementResourcePrefix + "period", "string", getActivity( ).getPackageName( )));
        // Previous headers are cleared before the new ones are highlighted.
        if ( prevGroupView != null ) {
            prevGroupView.setBackgroundResource(0);
            prevGroupView.setTypeface(fontRobotoRegular);
        }
        if ( prevPeriodView != null ) {
            prevPeriodView.setBackgroundResource(0);
            prevPeriodView.setTypeface(fontRobotoRegular);
        }

        TextView groupView;
        // When the group string equals groupna, no group header is highlighted, and prevGroupView
        // keeps the old header, already cleared above.
        if ( ! groupValue.equals( getString( R.string.groupna ) ) ) {
            groupView = (TextView)rlMain.findViewWithTag("tvGroup" + groupValue);
            groupView.setBackgroundResource(R.drawable.border_period_and_group);
            groupView.setTypeface(fontRobotoBold);
            prevGroupView = groupView;
        }

        // The lookup expects periodValue to be a number from 1 to 7, the only tvPeriod tags
        // created.
        TextView periodView = (TextView)rlMain.findViewWithTag("tvPeriod" + periodValue);
        periodView.setBackgroundResource(R.drawable.border_period_and_group);
        periodView.setTypeface(fontRobotoBold);
        prevPeriodView = periodView;

        // The card background follows the element's type drawable; the text views below get
        // resource ids, so setText(int) loads the strings.
        elementBigView.setBackgroundResource(elementView.getElement().getTypeDrawableResId(false));
        ((TextView)elementBigView.findViewById(R.id.tvBigAtomicNumber)).setText(getResources().getIdentifier(elementResourcePrefix + "atomic_number", "string", getActivity().getPackageName()));
        ((TextView)elementBigView.findViewById(R.id.tvBigSymbol)).setText(getResources().getIdentifier(elementResourcePrefix + "symbol", "string", getActivity().getPackageName()));
        ((TextView)elementBigView.findViewById(R.id.tvBigElementName)).setText(getResources().getIdentifier(elementResourcePrefix + "name", "string", getActivity().getPackageName()));
        ((TextView)elementBigView.findViewById(R.id.tvBigElementAtomicWeight)).setText(getResources().getIdentifier(elementResourcePrefix + "atomic_weight", "string", getActivity().getPackageName()));
        String electronsPerShell =  getString(getResources().getIdentifier(elementResourcePrefix + "eletrons_per_shell", "string", getActivity().getPackageName()));
        // Spaces become hyphens, e.g. "2 8 1" shows as "2-8-1".
        electronsPerShell = electronsPerShell.replace(" ", "-");
        ((TextView)elementBigView.findViewById(R.id.tvBigElementElectronsPerShell)).setText(electronsPerShell);

        // Recorded first so the next tap and restoreCurrentElementPosition compare against it.
        prevElementView = elementView;

        SharedPreferences.Editor editorPrefs = ptSettings.edit();
        editorPrefs.putInt("CURRENT_ELEMENT", (Integer)prevElementView.getTag());
        // commit writes synchronously and stores the tagged atomic number.
        editorPrefs.commit();
    }

    /**
     * Maps each of the ten category types to its legend view id; any other value returns -1.
     */
    public int getLegendViewIdByType( int type ) {
        int resId = -1;
        switch( type )
        {
            case Element.TYPE_OTHER_NON_METALS:
                resId = R.id.llTypeOtherNonmetals;
                break;
            case Element.TYPE_NOBLE_GASES:
                resId = R.id.llTypeNobleGases;
                break;
            case Element.TYPE_HALOGENS:
                resId = R.id.llTypeHalogens;
                break;
            case Element.TYPE_METALLOIDS:
                resId = R.id.llTypeMetalloids;
                break;
            case Element.TYPE_POST_TRANSITION_METALS:
                resId = R.id.llTypePostTransitionMetals;
                break;
            case Element.TYPE_TRANSITION_METALS:
                resId = R.id.llTypeTransitionMetals;
                break;
            case Element.TYPE_LANTHANOIDS:
                resId = R.id.llTypeLanthanoids;
                break;
            case Element.TYPE_ACTINOIDS:
                resId = R.id.llTypeActinoids;
                break;
            case Element.TYPE_ALKALINE_EARTH_METALS:
                resId = R.id.llTypeAlkalineEarthMetals;
                break;
            case Element.TYPE_ALKALI_METALS:
                resId = R.id.llTypeAlkaliMetals;
                break;
        }

        return resId;
    }
}
