/*
 * Main screen: action bar list navigation switches the container between the periodic table and
 * the solubility chart, and the periodic table variant comes from the stored MODE_TABLE
 * preference. In-app billing goes through IabHelper: setup starts in onCreate, a successful setup
 * queries inventory, and the search menu item launches the purchase flow while the extra bundle is
 * not owned. Both billing listeners record ownership in shared preferences and rebuild the menu. A
 * promo dialog appears at startup until one of its buttons clears its flag. onDestroy disposes the
 * helper and nulls it, which the callbacks check before doing anything.
 */
package galnolix.apps.periodictable.hd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import galnolix.apps.periodictable.hd.util.IabHelper;
import galnolix.apps.periodictable.hd.util.IabResult;
import galnolix.apps.periodictable.hd.util.Inventory;
import galnolix.apps.periodictable.hd.util.PublicKeyGenerator;
import galnolix.apps.periodictable.hd.util.Purchase;

public class PeriodicTable extends ActionBarActivity implements ActionBar.OnNavigationListener {
    /**
     * These positions must match the order of the navigation adapter entries built in onCreate:
     * app name first, solubility chart second.
     */
    public static final int SECTION_PERIODIC_TABLE = 0;
    public static final int SECTION_SOLUBILITY_TABLE = 1;
    /**
     * Only MODE_TABLE_CLASSIC picks the classic fragment; MODE_TABLE_1X and MODE_TABLE_2X both use
     * PeriodicTableFragment.
     */
    public static final int MODE_TABLE_CLASSIC = 0;
    public static final int MODE_TABLE_1X = 1;
    public static final int MODE_TABLE_2X = 2;

    public static final String PREFS_APP = "PREFS_PT";
    public static final String IS_SHOW_PROMO_OUR_PREF = "IS_SHOW_PROMO_OUR";

    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";

    /**
     * Assigned in onCreate before billing setup starts, since both billing listeners and the menu
     * handlers read and write it.
     */
    public SharedPreferences ptSettings = null;

    // (arbitrary) request code for the purchase flow
    public static final int RC_REQUEST = 10001;

    public static final String SKU_PT_EXTRA_BUNDLE = "extrabundle";
    public static final String IS_EXTRA_BUNDLE = "IS_EXTRA_BUNDLE";

    // The helper object
    IabHelper mHelper;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e("PT", "Failed to query inventory: " + result);
                return;
            }

            // If the extra bundle is owned, remember it
            Purchase extraBundlePurchase = inventory.getPurchase(SKU_PT_EXTRA_BUNDLE);
            // Writes only when the flag is not already set, so repeated queries don't commit or
            // rebuild the menu again; nothing here clears the flag when the item is absent.
            if (extraBundlePurchase != null && !ptSettings.getBoolean(IS_EXTRA_BUNDLE, false)) {
                ptSettings.edit().putBoolean(IS_EXTRA_BUNDLE, true).commit();
                supportInvalidateOptionsMenu();
            }
        }
    };

    // Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d("PT", "Error purchasing: " + result);
                return;
            }
            // Any other SKU is ignored; for the bundle the flag is saved and the menu rebuilt so a
            // later search tap opens search instead of purchasing.
            if (purchase.getSku().equals(SKU_PT_EXTRA_BUNDLE)) {
                // bought the extra bundle
                ptSettings.edit().putBoolean(IS_EXTRA_BUNDLE, true).commit();
                supportInvalidateOptionsMenu();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the helper after dispose is what the listeners' mHelper == null checks rely on
        // to drop late callbacks.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // When the given tab is selected, show the tab contents in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment curFragment = null;

        switch (position)
        {
            case SECTION_PERIODIC_TABLE:
                // The mode is read on each selection, so switching back to the table section
                // always reflects the latest stored mode.
                int modeTable = ptSettings.getInt("MODE_TABLE", MODE_TABLE_CLASSIC);
                switch (modeTable){
                    case MODE_TABLE_CLASSIC:
                        curFragment = PeriodicTableClassicFragment.newInstance();
                        break;
                    default:
                        curFragment = PeriodicTableFragment.newInstance();
                        break;
                }
                break;
            case SECTION_SOLUBILITY_TABLE:
                curFragment = SolubilityFragment.newInstance();
                break;
        }
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // replace removes whatever fragment the container held, so only one section is shown at a
        // time.
        transaction.replace(R.id.container, curFragment);
        transaction.commit();
        // Rebuilding the menu lets onPrepareOptionsMenu show or hide view mode and search for the
        // newly selected section.
        supportInvalidateOptionsMenu();

        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Sets the dropdown back to the position that onSaveInstanceState stored under the same
        // key.
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            getSupportActionBar().setSelectedNavigationItem(
                    savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialize the current dropdown position.
        outState.putInt(STATE_SELECTED_NAVIGATION_ITEM,
                getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must come before billing setup and the promo check, both of which use ptSettings.
        ptSettings = getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);

        String base64EncodedPublicKey = PublicKeyGenerator.getPublicKey();
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        if (mHelper != null) {
            try {
                // Setup finishes through the callback; on success, inventory is queried only if
                // onDestroy has not nulled the helper in the meantime.
                mHelper.startSetup(new
                                           IabHelper.OnIabSetupFinishedListener() {
                                               public void onIabSetupFinished(IabResult result) {
                                                   if (!result.isSuccess()) {
                                                       Log.e("PT", "Problem setting up In-app Billing: " + result);
                                                   } else {
                                                       // Have we been disposed of in the meantime? If so, quit.
                                                       if (mHelper != null)
                                                           mHelper.queryInventoryAsync(mGotInventoryListener);
                                                   }
                                               }
                                           });
            } catch (Exception e) {
                // Any exception from setup is logged and the activity goes on; later purchase
                // attempts still go through runPurchase.
                Log.e("PT", "In-app Billing is not installed");
            }
        }

        final ActionBar actionBar = getSupportActionBar();

        // Hide the actionBar title
        actionBar.setDisplayShowTitleEnabled(false);
        // List navigation shows a dropdown in the action bar; the title is hidden so the dropdown
        // takes its place.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        ArrayAdapter<String> navigationAdapter = new ArrayAdapter<String>(
                actionBar.getThemedContext(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                new String[]{
                        getString(R.string.app_name),
                        getString(R.string.solubility_chart)});


        // Registering this activity as the listener routes every dropdown selection to
        // onNavigationItemSelected.
        actionBar.setListNavigationCallbacks(navigationAdapter, this);

        // Defaults to true, so the promo shows at each launch until downloadClick or noThanksClick
        // stores false.
        if (ptSettings.getBoolean(IS_SHOW_PROMO_OUR_PREF, true)) {
            DialogFragment newFragment = PromoDialogFragment.newInstance(R.string.our_new_application);
            newFragment.show(getSupportFragmentManager(), "promo_dialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            // Results the helper reports as unhandled go to the superclass; when mHelper is null
            // nothing is forwarded.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d("PT", "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mnuRateApp = menu.findItem(R.id.mnuRateApp);
        MenuItem mnuViewMode = menu.findItem(R.id.mnuViewMode);
        MenuItem mnuSearch = menu.findItem(R.id.mnuSearch);

        // Periodic table shows view mode and search; solubility hides both. Any other index keeps
        // the inflated visibility.
        switch (getSupportActionBar().getSelectedNavigationIndex())
        {
            case SECTION_PERIODIC_TABLE:
                mnuViewMode.setVisible(true);
                mnuSearch.setVisible(true);
                break;
            case SECTION_SOLUBILITY_TABLE:
                mnuViewMode.setVisible(false);
                mnuSearch.setVisible(false);
                break;
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.mnuViewMode:
                new ChooseTableViewDialogFragment().show(getSupportFragmentManager(), "choose_table_view_dialog");
                result = true;
                break;
            case R.id.mnuSearch:
                // Search is gated by the stored bundle flag; without it the tap starts the
                // purchase flow instead.
                if (ptSettings.getBoolean(PeriodicTable.IS_EXTRA_BUNDLE, false)) {
                    Intent intentSearch = new Intent(this, SearchElementsActivity.class);
                    startActivity(intentSearch);
                }
                else {
                    runPurchase();
                }
                result = true;
                break;
            case R.id.mnuRateApp:
                // If no installed app can open the store link, the item is reported as not
                // handled.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=galnolix.apps.periodictable.hd"));
                    startActivity(intent);
                    result = true;
                }
                catch (ActivityNotFoundException e) {
                    result = false;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Replaces the container by the given mode alone, without reading the preference or rebuilding
     * the menu. The Integer is unboxed for the comparison, so it must not be null.
     */
    public void refreshTableView(Integer modeTable) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment curFragment = modeTable == MODE_TABLE_CLASSIC ? PeriodicTableClassicFragment.newInstance() : PeriodicTableFragment.newInstance();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.container, curFragment);
        transaction.commit();
    }

    public void runPurchase() {
        if (mHelper != null) {
            String payload = "";
            try {
                // The request code and purchase listener are handed to the helper, and
                // onActivityResult passes results back to it.
                mHelper.launchPurchaseFlow(this, SKU_PT_EXTRA_BUNDLE, PeriodicTable.RC_REQUEST, mPurchaseFinishedListener, payload);
                supportInvalidateOptionsMenu();
            } catch (Exception e) {
                // The same message is shown when launching throws and when there is no helper.
                Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
                Log.e("PT", "IAP is being absent");
            }
        }
        else {
            Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the promo dialog's positive button; the flag is committed before the store
     * opens.
     */
    public void downloadClick() {
        // set preference flag
        SharedPreferences.Editor editorPrefs = ptSettings.edit();
        editorPrefs.putBoolean(IS_SHOW_PROMO_OUR_PREF, false);
        editorPrefs.commit();

        // run PlayMarket
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=galnolix.apps.eiv"));
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // No installed app can open the store link; the flag stays cleared.
        }
    }

    /**
     * Called from the promo dialog's negative button; it only stores false so the promo stops
     * appearing.
     */
    public void noThanksClick() {
        SharedPreferences.Editor editorPrefs = ptSettings.edit();
        editorPrefs.putBoolean(IS_SHOW_PROMO_OUR_PREF, false);
        editorPrefs.commit();
    }

    public static class PromoDialogFragment extends DialogFragment {

        /**
         * The title resource id goes into the fragment arguments, which the framework keeps across
         * fragment recreation, rather than into a field.
         */
        public static PromoDialogFragment newInstance(int num) {
            PromoDialogFragment f = new PromoDialogFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("title", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");

            // Both button listeners cast the host activity to PeriodicTable, so this dialog must
            // be shown from that activity.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setIcon(R.drawable.promo)
                    .setMessage(R.string.our_new_application_message)
                    .setPositiveButton(R.string.download,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((PeriodicTable) getActivity()).downloadClick();
                                }
                            }
                    )
                    .setNegativeButton(R.string.no_thanks,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((PeriodicTable) getActivity()).noThanksClick();
                                }
                            }
                    )
                    .create();
        }
    }
}
