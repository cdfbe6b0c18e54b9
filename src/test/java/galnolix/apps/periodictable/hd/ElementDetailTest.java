/*
 * Opens ElementDetail directly, with an element number and type in the intent. It checks the
 * action-bar title view, the formatted text rows, which optional rows are hidden, and the
 * AtomSystem picture. The pixel checks repeat the geometry of AtomSystem.onDraw, so any change to
 * those formulas must be made here too. Time is moved through Robolectric's clock shadow, whose
 * uptime onDraw reads for the animation.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementDetailTest {

    private static ElementDetail open(int number, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElementDetail.class)
                .putExtra(ElementDetail.NUMBER, number).putExtra(ElementDetail.TYPE, type);
        return Robolectric.buildActivity(ElementDetail.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Draws the laid-out view into a new bitmap of its own size; with NATIVE graphics the pixels
     * are real and can be read back.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void detailShowsTitleShellsAndOnlyTheRowsWithData() {
        ElementDetail detail = open(11, Element.TYPE_ALKALI_METALS);
        View title = detail.getSupportActionBar().getCustomView();
        assertEquals("Sodium (Na)", text(title, R.id.tvElementFullName));
        assertEquals("Alkali metals", text(title, R.id.tvElementType));
        assertEquals("11", text(title, R.id.tvAtomicNumber));
        assertEquals("1", text(title, R.id.tvGroup));
        assertEquals("3", text(title, R.id.tvPeriod));
        assertEquals("s", text(title, R.id.tvBlock));
        assertEquals("7440-23-5", text(title, R.id.tvCasNumber));

        assertEquals("Electrons per shell: K2 L8 M1", text(detail.getWindow().getDecorView(), R.id.tvElectronsPerShell));
        TextView configuration = (TextView) detail.findViewById(R.id.tvElectronConfiguration);
        assertEquals("Electron configuration: 1s2 2s2 2p6 3s1", configuration.getText().toString());
        // There is one superscript span per subshell count, and 1s2 2s2 2p6 3s1 has four. Spans
        // leave the plain string unchanged, which is why the check above sees "1s2".
        assertEquals(4, ((Spanned) configuration.getText()).getSpans(0, configuration.length(), SuperscriptSpan.class).length);
        assertEquals("Discovery year: 1807", text(detail.getWindow().getDecorView(), R.id.tvDiscoveryYear));

        assertEquals(View.GONE, detail.findViewById(R.id.tvOxidationStates).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvEnglishName).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llNuclearProperties).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llReactivity).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llBottomProperties).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.asElectronShell).getVisibility());

        // Up navigation is handled and ends the activity.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void negativeDiscoveryYearIsShownBeforeChrist() {
        ElementDetail iron = open(26, Element.TYPE_TRANSITION_METALS);
        // A negative stored year is shown as its positive value followed by BC.
        assertEquals("Discovery year: 5000 BC", text(iron.getWindow().getDecorView(), R.id.tvDiscoveryYear));
    }

    @Test
    public void atomDrawsOneRingPerShellWithItsElectrons() {
        AtomSystem atom = (AtomSystem) open(11, Element.TYPE_ALKALI_METALS).findViewById(R.id.asElectronShell);
        Bitmap picture = draw(atom);
        // These are integer halves, while onDraw uses float halves. On an odd width the two differ
        // by half a pixel, which the electron dot covers.
        int cx = atom.getWidth() / 2;
        int cy = atom.getHeight() / 2;
        float outer = Math.min(cx, cy) * 0.95f;
        float nucleus = outer / 5f;
        int[] ring = new int[4];
        for (int shell = 1; shell <= 3; shell++) {
            // Uses the same formula as onDraw with three shells. Index 0 is unused, so ring[n] is
            // shell n.
            ring[shell] = Math.round(nucleus + (outer - nucleus) * shell / 3);
        }
        // The same colour as AtomSystem's electron paint.
        int electron = Color.rgb(0x1E, 0x3A, 0x8A);
        // K holds 2 electrons (at 0 and 180 degrees), M holds 1 (at 0 degrees only).
        assertEquals(electron, picture.getPixel(cx + ring[1], cy));
        assertEquals(electron, picture.getPixel(cx - ring[1], cy));
        assertEquals(electron, picture.getPixel(cx + ring[3], cy));
        assertNotEquals(electron, picture.getPixel(cx - ring[3], cy));
        // L holds 8: one every 45 degrees.
        int diagonal = Math.round(ring[2] * (float) Math.sqrt(0.5));
        assertEquals(electron, picture.getPixel(cx + diagonal, cy + diagonal));
    }

    @Test
    public void atomTurnsOnlyWhenTheExtraBundleIsOwned() {
        AtomSystem still = (AtomSystem) open(11, Element.TYPE_ALKALI_METALS).findViewById(R.id.asElectronShell);
        Bitmap before = draw(still);
        // Moves the uptime that AtomSystem reads. An atom that is not animating keeps elapsed at
        // 0, so it draws the same picture.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(before.sameAs(draw(still)));

        // Stored before the second open, which the test expects to start the animation. 500 ms
        // turns the innermost ring by 2π·500/4000, an eighth of a turn, so the pixels change.
        TestApp.prefs().edit().putBoolean(PeriodicTable.IS_EXTRA_BUNDLE, true).commit();
        AtomSystem turning = (AtomSystem) open(11, Element.TYPE_ALKALI_METALS).findViewById(R.id.asElectronShell);
        before = draw(turning);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(before.sameAs(draw(turning)));
    }
}
