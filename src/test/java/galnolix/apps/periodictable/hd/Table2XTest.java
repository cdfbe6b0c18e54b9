/*
 * Checks under Robolectric that the MODE_TABLE_2X table picks up an element stored in the
 * preferences when the activity resumes. It must then show that element's symbol and its group,
 * period and block. It must also scroll the table so that the element's cell, which starts out of
 * view, becomes visible.
 */
package galnolix.apps.periodictable.hd;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Table2XTest {

    @Test
    public void returnSelectsTheStoredElementAndScrollsItIntoView() {
        // The mode is written before start so that the activity builds the 2X table from the
        // beginning.
        TestApp.prefs().edit().putInt("MODE_TABLE", PeriodicTable.MODE_TABLE_2X).commit();
        ActivityController<PeriodicTable> controller = TestApp.start();
        View table = TestApp.shown(controller.get()).getView();
        View fermium = table.findViewWithTag(100);
        // getLocalVisibleRect returns false while the cell is wholly clipped, so this shows the
        // cell starts off screen.
        assertFalse(fermium.getLocalVisibleRect(new Rect()));

        // The search screen stored another element; coming back resumes the table.
        TestApp.prefs().edit().putInt("CURRENT_ELEMENT", 100).commit();
        // Pausing and then resuming runs onResume again, which is where the stored element is read
        // back.
        controller.pause().resume();
        TestApp.shown(controller.get());

        assertEquals("Fm", ((TextView) table.findViewById(R.id.tvBigSymbol)).getText().toString());
        assertEquals("n/a, 7, f", ((TextView) table.findViewById(R.id.tvGroupPeriodBlock)).getText().toString());
        TwoDScrollView scroll = (TwoDScrollView) table.findViewById(R.id.svMainTable);
        // Both offsets must be positive: the table has scrolled right and down to reach the cell.
        assertTrue(scroll.getScrollX() > 0 && scroll.getScrollY() > 0);
        assertTrue(fermium.getLocalVisibleRect(new Rect()));
    }
}
