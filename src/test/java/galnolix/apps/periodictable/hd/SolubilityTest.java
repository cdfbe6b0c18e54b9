/*
 * Opens the solubility chart by selecting its action-bar navigation item. It checks the grid of
 * cells, their codes and colours, the shared condensed font and the extra-bundle banner. It also
 * checks how the grid and its anion and cation header panes scroll together. Scrolling is
 * exercised through TwoDScrollView in two ways: direct scrollTo calls on the grid, and synthetic
 * touch drags on the anion pane built by drag.
 */
package galnolix.apps.periodictable.hd;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolubilityTest {

    private static View openChart() {
        PeriodicTable activity = TestApp.start().get();
        activity.getSupportActionBar().setSelectedNavigationItem(PeriodicTable.SECTION_SOLUBILITY_TABLE);
        SolubilityFragment chart = (SolubilityFragment) TestApp.shown(activity);
        return chart.getView();
    }

    /**
     * Sends a down, four evenly spaced moves and an up, all with the same timestamps. From y 300
     * to 180 the moves land on 270, 240, 210 and 180, so the view sees 120 px in total.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void chartShows23AnionRowsOf27CellsStyledByCode() {
        View chart = openChart();
        LinearLayout content = (LinearLayout) chart.findViewById(R.id.ll_content);
        // One row per anion, each with one cell per cation, matching the two header strips checked
        // below.
        assertEquals(23, content.getChildCount());
        for (int row = 0; row < 23; row++) {
            assertEquals(27, ((LinearLayout) content.getChildAt(row)).getChildCount());
        }
        assertEquals(27, ((LinearLayout) chart.findViewById(R.id.kations)).getChildCount());
        assertEquals(23, ((LinearLayout) chart.findViewById(R.id.anions)).getChildCount());
        // The banner is visible because the bundle is not owned by default; the next test flips
        // this.
        assertEquals(View.VISIBLE, chart.findViewById(R.id.rlExtraBundle).getVisibility());

        // Silver chloride (Ag+ is the 18th cation) is "I=2": the insoluble style.
        TextView silverChloride = (TextView) ((LinearLayout) chart.findViewById(R.id.chlorides)).getChildAt(17);
        assertEquals("I", silverChloride.getText().toString());
        assertEquals(chart.getResources().getColor(R.color.solubility_no_soluble),
                ((ColorDrawable) silverChloride.getBackground()).getColor());
        // The fourth cation column of the chlorides row, expected to use the soluble colour.
        TextView sodiumChloride = (TextView) ((LinearLayout) chart.findViewById(R.id.chlorides)).getChildAt(3);
        assertEquals(chart.getResources().getColor(R.color.solubility_soluble),
                ((ColorDrawable) sodiumChloride.getBackground()).getColor());

        TextView hydroxides = (TextView) ((LinearLayout) chart.findViewById(R.id.anions_name)).getChildAt(0);
        // The anion names carry three leading spaces as part of their text.
        assertEquals("   Hydroxides", hydroxides.getText().toString());
        // The same asset font as the condensed cells.
        Typeface condensed = silverChloride.getTypeface();
        assertNotEquals(Typeface.DEFAULT, condensed);
        // assertSame requires one shared Typeface instance across cells, names and legend, not
        // just an equal one.
        assertSame(condensed, hydroxides.getTypeface());
        assertSame(condensed, ((TextView) chart.findViewById(R.id.tv_soluble_descr)).getTypeface());
    }

    @Test
    public void ownedBundleHidesTheBanner() {
        TestApp.prefs().edit().putBoolean(PeriodicTable.IS_EXTRA_BUNDLE, true).commit();
        assertEquals(View.GONE, openChart().findViewById(R.id.rlExtraBundle).getVisibility());
    }

    @Test
    public void gridScrollMovesAnionsVerticallyAndCationsHorizontally() {
        View chart = openChart();
        TwoDScrollView grid = (TwoDScrollView) chart.findViewById(R.id.scroll_content);
        TwoDScrollView anions = (TwoDScrollView) chart.findViewById(R.id.scroll_anions);
        TwoDScrollView cations = (TwoDScrollView) chart.findViewById(R.id.scroll_kat);

        // The grid takes both axes, while the anion pane takes only y and the cation pane only x,
        // as the expected values show.
        grid.scrollTo(40, 30);
        assertEquals(40, grid.getScrollX());
        assertEquals(30, grid.getScrollY());
        assertEquals(0, anions.getScrollX());
        assertEquals(30, anions.getScrollY());
        assertEquals(40, cations.getScrollX());
        assertEquals(0, cations.getScrollY());

        // Clamped to the grid's size.
        grid.scrollTo(-5, 100000);
        // -5 clamps to 0 and 100000 clamps to the rows' height minus the grid's height, and the
        // followers copy these clamped values.
        assertEquals(0, grid.getScrollX());
        View rows = grid.getChildAt(0);
        assertEquals(rows.getHeight() - grid.getHeight(), grid.getScrollY());
        assertEquals(grid.getScrollY(), anions.getScrollY());
        assertEquals(0, cations.getScrollX());
    }

    @Test
    public void dragOnTheAnionPaneMovesTheGridVertically() {
        View chart = openChart();
        TwoDScrollView grid = (TwoDScrollView) chart.findViewById(R.id.scroll_content);
        TwoDScrollView anions = (TwoDScrollView) chart.findViewById(R.id.scroll_anions);
        grid.scrollTo(40, 0);

        // Moving the finger up 120 px scrolls the content down by 120.
        drag(anions, 20, 300, 20, 180);

        assertEquals(120, anions.getScrollY());
        assertEquals(120, grid.getScrollY());
        // The source pane is vertical-only, so no x passes to the grid; the grid keeps 40 and the
        // cation pane keeps its earlier 40.
        assertEquals(40, grid.getScrollX());
        assertEquals(40, ((TwoDScrollView) chart.findViewById(R.id.scroll_kat)).getScrollX());
    }
}
