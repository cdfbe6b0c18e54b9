/*
 * Starts the main activity and checks what it does at launch and from its menu. That covers list
 * navigation opened on the periodic table section, and the promo dialog with its two answers. It
 * also covers the view-mode chooser swapping the table fragment and storing MODE_TABLE, the
 * extra-bundle banner in the 2X table, and the rate-app link. The promo tests build the activity
 * with Robolectric.buildActivity directly, then read shared preferences to see what was stored.
 */
package galnolix.apps.periodictable.hd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsClassicTableWithNavigationOnPeriodicTable() {
        PeriodicTable activity = TestApp.start().get();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        assertEquals(PeriodicTable.SECTION_PERIODIC_TABLE, actionBar.getSelectedNavigationIndex());
        assertTrue(TestApp.shown(activity) instanceof PeriodicTableClassicFragment);
    }

    @Test
    public void promoShowsUntilAnsweredWithNoThanks() {
        PeriodicTable first = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        // The dialog fragment is looked up by its tag, "promo_dialog".
        DialogFragment promo = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("promo_dialog");
        assertTrue(promo.getDialog().isShowing());
        ((AlertDialog) promo.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();

        // The read defaults to true, so a false result must have been stored by the click.
        assertFalse(TestApp.prefs().getBoolean(PeriodicTable.IS_SHOW_PROMO_OUR_PREF, true));
        assertNull(shadowOf(first).getNextStartedActivity());
        PeriodicTable second = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        // A second launch reads the stored flag and adds no promo fragment.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("promo_dialog"));
    }

    @Test
    public void promoDownloadOpensTheStoreAndClearsTheFlag() {
        PeriodicTable activity = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        DialogFragment promo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("promo_dialog");
        ((AlertDialog) promo.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the end of the link is checked: the id parameter naming the package to open.
        assertTrue(store.getDataString().endsWith("?id=galnolix.apps.eiv"));
        assertFalse(TestApp.prefs().getBoolean(PeriodicTable.IS_SHOW_PROMO_OUR_PREF, true));
    }

    @Test
    public void viewModeSwapsTheClassicTableForThe1XTable() {
        PeriodicTable activity = TestApp.start().get();
        assertTrue(TestApp.selectMenu(activity, R.id.mnuViewMode));
        TestApp.idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose_table_view_dialog");
        AlertDialog dialog = (AlertDialog) chooser.getDialog();
        // Three view modes are offered.
        assertEquals(3, dialog.getListView().getCount());

        // The current mode changes nothing.
        dialog.getListView().performItemClick(null, PeriodicTable.MODE_TABLE_CLASSIC, 0);
        assertTrue(TestApp.shown(activity) instanceof PeriodicTableClassicFragment);
        // Choosing the mode already in use writes nothing, so MODE_TABLE is still absent.
        assertFalse(TestApp.prefs().contains("MODE_TABLE"));

        TestApp.selectMenu(activity, R.id.mnuViewMode);
        TestApp.idle();
        chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose_table_view_dialog");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, PeriodicTable.MODE_TABLE_1X, 1);

        // Choosing 1X stores it and replaces the shown fragment with a PeriodicTableFragment whose
        // MODE_TABLE field holds the same mode.
        assertEquals(PeriodicTable.MODE_TABLE_1X, TestApp.prefs().getInt("MODE_TABLE", -1));
        PeriodicTableFragment table = (PeriodicTableFragment) TestApp.shown(activity);
        assertEquals(PeriodicTable.MODE_TABLE_1X, table.MODE_TABLE);
        // In 1X the banner stays hidden even though the bundle is not owned.
        assertEquals(View.GONE, table.getView().findViewById(R.id.rlExtraBundle).getVisibility());
    }

    @Test
    public void table2XShowsTheExtraBundleBannerUntilTheBundleIsOwned() {
        // Stored before start, so the activity opens straight into the 2X table.
        TestApp.prefs().edit().putInt("MODE_TABLE", PeriodicTable.MODE_TABLE_2X).commit();
        PeriodicTable activity = TestApp.start().get();
        View banner = TestApp.shown(activity).getView().findViewById(R.id.rlExtraBundle);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The purchase answers unpaid: the banner stays.
        banner.findViewById(R.id.btnExtraBundle).performClick();
        TestApp.idle();
        // Ownership is read with a default of false, so false here means the failed purchase
        // stored nothing.
        assertFalse(TestApp.prefs().getBoolean(PeriodicTable.IS_EXTRA_BUNDLE, false));

        TestApp.prefs().edit().putBoolean(PeriodicTable.IS_EXTRA_BUNDLE, true).commit();
        // A fresh activity reads ownership at start, so the banner is hidden there.
        PeriodicTable owner = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        assertEquals(View.GONE, TestApp.shown(owner).getView().findViewById(R.id.rlExtraBundle).getVisibility());
    }

    @Test
    public void rateAppOpensTheStorePageOrReturnsFalseWithoutAnAppForIt() {
        PeriodicTable activity = TestApp.start().get();
        assertTrue(TestApp.selectMenu(activity, R.id.mnuRateApp));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("?id=galnolix.apps.periodictable.hd"));

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, and the menu handler then returns false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(TestApp.selectMenu(activity, R.id.mnuRateApp));
    }
}
