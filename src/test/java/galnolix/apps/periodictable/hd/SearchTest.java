/*
 * Covers search from both ends. First, the main activity's search menu either goes through the
 * purchase flow or opens SearchElementsActivity, depending on whether the extra bundle is owned.
 * Second, the search screen's own list: its sorted contents, prefix filtering and the detail it
 * opens.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import galnolix.apps.periodictable.hd.util.IabHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs after every test and clears the owned mark, so one test marking the bundle owned does
     * not carry into the next.
     */
    @After
    public void nothingOwned() {
        IabHelper.markOwnedForTest(PeriodicTable.SKU_PT_EXTRA_BUNDLE, false);
    }

    private static String name(ListView list, int position) {
        return ((Element) list.getItemAtPosition(position)).getName();
    }

    /** The filter runs on its own thread and hands its result to the main thread. */
    private static void waitForCount(ListView list, int count) throws InterruptedException {
        // Allows up to 200 rounds of 10 ms, about two seconds. Each sleep gives the filter thread
        // time, and TestApp.idle is called so the result handed to the main thread gets applied.
        // On timeout, the assert below reports the count that was reached.
        for (int i = 0; i < 200 && list.getCount() != count; i++) {
            Thread.sleep(10);
            TestApp.idle();
        }
        assertEquals(count, list.getCount());
    }

    @Test
    public void searchWithoutTheBundleRunsThePurchaseAndStaysLocked() {
        PeriodicTable activity = TestApp.start().get();
        assertTrue(TestApp.selectMenu(activity, R.id.mnuSearch));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(TestApp.prefs().getBoolean(PeriodicTable.IS_EXTRA_BUNDLE, false));
        // The failure is visible only through the log under tag "PT".
        assertTrue(ShadowLog.getLogsForTag("PT").stream().anyMatch(log -> log.msg.startsWith("Error purchasing")));
    }

    @Test
    public void ownedBundleIsStoredAtStartAndOpensSearch() {
        IabHelper.markOwnedForTest(PeriodicTable.SKU_PT_EXTRA_BUNDLE, true);
        PeriodicTable activity = TestApp.start().get();
        assertTrue(TestApp.prefs().getBoolean(PeriodicTable.IS_EXTRA_BUNDLE, false));

        TestApp.selectMenu(activity, R.id.mnuSearch);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchElementsActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void searchListsSortedNamesFiltersByPrefixAndOpensTheDetail() throws Exception {
        SearchElementsActivity activity = Robolectric.buildActivity(SearchElementsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvElementList);
        assertEquals(118, list.getCount());
        assertEquals("Actinium", name(list, 0));
        for (int i = 1; i < 118; i++) {
            // Requiring strictly less than zero also rules out duplicate names.
            assertTrue(name(list, i - 1).compareTo(name(list, i)) < 0);
        }

        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        // Lower-case input matches names starting with "Ca", so the prefix match ignores case.
        search.setText("ca");
        waitForCount(list, 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(name(list, i).startsWith("Ca"));
        }
        search.setText("");
        // Asserted at once, without waiting for the filter thread.
        assertEquals(118, list.getCount());
        search.setText("ca");
        waitForCount(list, 5);

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElementDetail.class.getName(), detail.getComponent().getClassName());
        // The first sorted match is Cadmium, number 48. Clicking it both opens the detail and
        // stores it as CURRENT_ELEMENT.
        assertEquals(48, detail.getIntExtra(ElementDetail.NUMBER, -1));
        assertEquals(48, TestApp.prefs().getInt("CURRENT_ELEMENT", -1));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
