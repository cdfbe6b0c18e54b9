/*
 * Gathers the setup that the tests share, all of it through the app's private preferences file.
 * start commits the promo flag before building the activity, so the flag is in place while setup
 * reads it. Tests call shown after start and after every lifecycle change, because layout and
 * posted work run only when the main looper is idled.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's preferences, its start and its menu. */
final class TestApp {
    private TestApp() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PeriodicTable.PREFS_APP, Context.MODE_PRIVATE);
    }

    /** Starts the launcher activity with the promo already answered. */
    static ActivityController<PeriodicTable> start() {
        prefs().edit().putBoolean(PeriodicTable.IS_SHOW_PROMO_OUR_PREF, false).commit();
        return Robolectric.buildActivity(PeriodicTable.class).setup();
    }

    /** The fragment in the container, once it has been laid out. */
    static Fragment shown(PeriodicTable activity) {
        // Advances the main looper's clock by one second and runs everything posted up to then,
        // including delayed tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static boolean selectMenu(PeriodicTable activity, int id) {
        // The RoboMenuItem carries only the id, which is enough for the activity's handler to act
        // as it would on a real tap.
        return activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
