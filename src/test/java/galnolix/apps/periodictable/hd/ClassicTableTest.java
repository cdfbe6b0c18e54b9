/*
 * Drives the classic table fragment through taps on element tiles, which are found by their
 * Integer tags. The checks cover the big tile's texts, the bold and shaded group and period
 * headers, and the shaded element-type legend. They also cover the stored CURRENT_ELEMENT
 * preference and which taps start ElementDetail.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicTableTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A header counts as highlighted only when both hold: its typeface is the DEFAULT_BOLD
     * instance and it has a background.
     */
    private static boolean highlighted(View root, String headerTag) {
        TextView header = (TextView) root.findViewWithTag(headerTag);
        return header.getTypeface() == Typeface.DEFAULT_BOLD && header.getBackground() != null;
    }

    @Test
    public void storedElementIsRestoredAndATapSelectsAnother() {
        // commit() writes synchronously, so the value is in place before the activity reads it at
        // start.
        TestApp.prefs().edit().putInt("CURRENT_ELEMENT", 26).commit();
        PeriodicTable activity = TestApp.start().get();
        View table = TestApp.shown(activity).getView();
        assertEquals("Fe", text(table, R.id.tvBigSymbol));
        assertNotNull(activity.findViewById(R.id.llTypeTransitionMetals).getBackground());

        // The Integer 11 matches the tile's tag through equals; the headers use String tags
        // instead.
        table.findViewWithTag(11).performClick();

        assertEquals("11", text(table, R.id.tvBigAtomicNumber));
        assertEquals("Na", text(table, R.id.tvBigSymbol));
        assertEquals("Sodium", text(table, R.id.tvBigElementName));
        assertEquals("22.98976928", text(table, R.id.tvBigElementAtomicWeight));
        assertEquals("2-8-1", text(table, R.id.tvBigElementElectronsPerShell));
        assertEquals(true, highlighted(table, "tvGroup1"));
        assertEquals(true, highlighted(table, "tvPeriod3"));
        // Group 8 and period 4 belong to iron, the element shown before the tap, so these checks
        // prove the old highlight is cleared.
        assertEquals(false, highlighted(table, "tvGroup8"));
        assertEquals(false, highlighted(table, "tvPeriod4"));
        assertNotNull(activity.findViewById(R.id.llTypeAlkaliMetals).getBackground());
        assertNull(activity.findViewById(R.id.llTypeTransitionMetals).getBackground());
        assertEquals(11, TestApp.prefs().getInt("CURRENT_ELEMENT", -1));
        // A first tap only selects; it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondTapLongPressAndBigTileOpenTheDetail() {
        PeriodicTable activity = TestApp.start().get();
        View table = TestApp.shown(activity).getView();
        View sodium = table.findViewWithTag(11);
        sodium.performClick();
        // The second tap, on the tile that is already selected, is the one that opens the detail.
        sodium.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElementDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra(ElementDetail.NUMBER, -1));
        assertEquals(Element.TYPE_ALKALI_METALS, detail.getIntExtra(ElementDetail.TYPE, -1));

        sodium.performLongClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the action just before it.
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra(ElementDetail.NUMBER, -1));
        ((View) table.findViewById(R.id.tvBigSymbol).getParent()).performClick();
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra(ElementDetail.NUMBER, -1));
    }

    @Test
    public void lanthanoidHighlightsItsPeriodButNoGroup() {
        PeriodicTable activity = TestApp.start().get();
        View table = TestApp.shown(activity).getView();
        table.findViewWithTag(11).performClick();

        // The earlier sodium tap lit group 1, so the false check on it below proves that selecting
        // lanthanum clears the old group.
        table.findViewWithTag(57).performClick();

        assertEquals("La", text(table, R.id.tvBigSymbol));
        assertEquals(false, highlighted(table, "tvGroup1"));
        assertEquals(false, highlighted(table, "tvGroup3"));
        assertEquals(true, highlighted(table, "tvPeriod6"));
        assertNotNull(activity.findViewById(R.id.llTypeLanthanoids).getBackground());
    }
}
