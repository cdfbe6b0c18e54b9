/*
 * Shows the detail screen for one chemical element chosen by the caller. onCreate reads the atomic
 * number and type from the launching intent's extras and builds the prefix "element_<number>_". It
 * then looks up every property as a string resource by name at run time, so which properties an
 * element has is decided by the resources, not by this code. Each property row is filled and shown
 * when its resource exists and hidden when it does not. Per-section counters hide a section whose
 * rows are all missing, and per-panel counters hide or re-margin the two panels that group the
 * sections.
 */
package galnolix.apps.periodictable.hd;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * All work happens once in onCreate. Beyond that pass, the only state kept is the title views and
 * the preferences handle held in fields; the support action bar hosts the custom title layout.
 */
public class ElementDetail extends ActionBarActivity
{
  /**
   * Extra key for the element's type as an int. It is copied into Element.Type, which then drives
   * the title badge's background and text and the color of the shell diagram.
   */
  public static final String TYPE = "type";
  /**
   * Extra key for the atomic number as an int, which forms the resource prefix: 26 gives names
   * such as element_26_name. If the key is absent, Bundle.getInt yields 0 and the prefix becomes
   * element_0_.
   */
  public static final String NUMBER = "number";
  /**
   * The title views live in the custom action-bar view, not in the content layout. onCreate
   * therefore finds them through that view rather than through the activity's findViewById.
   */
  private RegularRobotoTextView tvElementFullName;
  private BoldRobotoTextView tvElementType;
  private BoldRobotoTextView tvAtomicNumber;
  private BoldRobotoTextView tvGroup;
  private BoldRobotoTextView tvPeriod;
  private BoldRobotoTextView tvBlock;
  private BoldRobotoTextView tvCasNumber;
  /**
   * Opened in onCreate from the private preferences file PREFS_PT. It is only read, for the
   * IS_EXTRA_BUNDLE flag that decides whether the shell diagram animates.
   */
  private SharedPreferences ptSettings = null;
  
  /**
   * The home (up) button finishes this activity, returning to the screen that launched it, and
   * returns true to report the event as handled. Any other item goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
          // Handle item selection
          switch (item.getItemId()) {
              case android.R.id.home:
                  finish();
                  return true;
              default:
                  return super.onOptionsItemSelected(item);
          }
  }  

  /**
   * Builds the whole screen in one pass. The title bar comes first, then seven content sections in
   * a fixed order, each ending with its own visibility check. After the fourth and seventh
   * sections come the visibility and margins of the top and bottom panels. The launching intent
   * must carry extras, because getExtras is used without a null check.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.detail);
  
    ptSettings = getSharedPreferences("PREFS_PT", MODE_PRIVATE);
    // getSupportActionBar is used without a null check, so the theme must supply an action bar.
    // The text title is turned off and the custom view turned on so element_title takes its place,
    // while the up arrow stays.
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(R.layout.element_title);

    // The custom view can only be fetched after setCustomView has inflated it. The casts require
    // element_title to declare these ids with these exact Roboto view types, otherwise a
    // ClassCastException is thrown.
    View customTitle = actionBar.getCustomView();
    tvElementFullName = (RegularRobotoTextView) customTitle.findViewById(R.id.tvElementFullName);
    tvElementType = (BoldRobotoTextView) customTitle.findViewById(R.id.tvElementType);
    tvAtomicNumber = (BoldRobotoTextView) customTitle.findViewById(R.id.tvAtomicNumber);
    tvGroup = (BoldRobotoTextView) customTitle.findViewById(R.id.tvGroup);
    tvPeriod = (BoldRobotoTextView) customTitle.findViewById(R.id.tvPeriod);
    tvBlock = (BoldRobotoTextView) customTitle.findViewById(R.id.tvBlock);
    tvCasNumber = (BoldRobotoTextView) customTitle.findViewById(R.id.tvCasNumber);
   
    // Missing keys are not detected here: Bundle.getInt returns 0 for them, and that 0 flows into
    // the resource prefix below.
    Bundle bundle = getIntent().getExtras();
    Element     currentElement = new Element();
    // Only these two fields of the new Element are set. The type-based calls further down
    // (drawable, text and color) depend on Type being assigned first.
    currentElement.AtomicNumber = bundle.getInt(NUMBER);
    currentElement.Type = bundle.getInt(TYPE);
  
    // Every property resource name is this prefix plus a suffix. For atomic number 8, the name
    // lookup becomes element_8_name and the Latin name lookup element_8_latin_name.
    String elementStringBase = "element_" + currentElement.AtomicNumber + "_";
    StringBuilder sbElementFullName = new StringBuilder();
    // The title is built as "name (symbol)". Unlike the optional properties further down, the
    // header lookups pass the identifier straight to getString. An id of 0 for a missing resource
    // makes getString throw Resources.NotFoundException. Every element number therefore needs
    // name, symbol, atomic_number, group, period, block and cas_number strings.
    sbElementFullName.append(getString(getResources().getIdentifier(elementStringBase + "name", "string", getPackageName())));
    sbElementFullName.append(" (");
    sbElementFullName.append(getString(getResources().getIdentifier(elementStringBase + "symbol", "string", getPackageName())));
    sbElementFullName.append(")");
    
    tvElementFullName.setText(sbElementFullName.toString());
    tvElementType.setBackgroundResource(currentElement.getTypeDrawableResId(false));
    // The type label may span several lines in its resource. Each newline is replaced by a space
    // so the label reads on one line in the title.
    tvElementType.setText(getString(currentElement.getTypeText()).replace("\n", " "));
    // The table-position values are read as strings from resources, not from the Element object,
    // so they are shown exactly as stored.
    tvAtomicNumber.setText(getString(getResources().getIdentifier(elementStringBase + "atomic_number", "string", getPackageName())));
    tvGroup.setText(getString(getResources().getIdentifier(elementStringBase + "group", "string", getPackageName())));
    tvPeriod.setText(getString(getResources().getIdentifier(elementStringBase + "period", "string", getPackageName())));
    tvBlock.setText(getString(getResources().getIdentifier(elementStringBase + "block", "string", getPackageName())));
    tvCasNumber.setText(getString(getResources().getIdentifier(elementStringBase + "cas_number", "string", getPackageName())));

    int nbContent;
    int countGone;
    // countGone starts at a section's item count and drops by one for each hidden item, so it
    // reaches 0 only when every item in the section is hidden. countGoneForPanel works the same
    // way one level up: it starts at 4 for the four sections of the top panel and drops by one per
    // hidden section.
    int countGoneForPanel = 4; 
    
    /*Content 1 : Overview*/
    
    nbContent = 4;
    // nbContent must equal the number of counted rows that follow. If it were larger, the section
    // could never be hidden; if smaller, the section could be hidden while some of its rows are
    // still visible. The overview counts four rows: English name, Latin name, discovery year and
    // discoverer.
    countGone = nbContent;
    
    BoldRobotoTextView tvEnglishName = (BoldRobotoTextView) findViewById(R.id.tvEnglishName);
    Locale currentLanguageLocale = getResources().getConfiguration().locale;
    String currentLanguage = currentLanguageLocale.getLanguage();
    // The English-name row is considered only when the UI language is not English.
    if (!currentLanguage.equals(Locale.ENGLISH.getLanguage())) {
      // The label format is read before the assets switch to English. The label therefore stays in
      // the user's language, and only the element name placed inside it comes from the English
      // configuration.
      String strTextFormat = getString(R.string.desc_english_name);
      // A copy of the current configuration is changed, so the activity's own configuration object
      // is left untouched. The copy differs from it only in locale.
      Configuration conf = new Configuration(getResources().getConfiguration());
      conf.locale = Locale.ENGLISH;
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // Switches the shared assets to the English configuration for the lookup below
      new Resources(getAssets(), metrics, conf);
      
      // The identifier itself does not depend on the locale. The lookup sits inside the English
      // switch so that getString(nameId) below reads the value while the English configuration is
      // active. An id of 0 hides the row.
      int nameId = getResources().getIdentifier(elementStringBase + "name", "string", getPackageName());
      if (nameId != 0) {
        // String.format fills the label's placeholder with the name, and Html.fromHtml renders any
        // markup in the result.
        tvEnglishName.setText(Html.fromHtml(String.format(strTextFormat, getString(nameId))));
        tvEnglishName.setVisibility(View.VISIBLE);
      } else {
        tvEnglishName.setVisibility(View.GONE);
        countGone--;
      }
      
      // Restores the current configuration
      conf = new Configuration(getResources().getConfiguration());
      // This runs before the Latin-name lookup and every later lookup, which would otherwise still
      // read from the English configuration set above.
      new Resources(getAssets(), metrics, conf);
      
    } else {
      // In an English UI the row is hidden without any lookup and counted as gone, exactly as if
      // the resource were missing.
      tvEnglishName.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvLatinName = (BoldRobotoTextView) findViewById(R.id.tvLatinName);
    // Every optional property from here on follows one pattern. getIdentifier returns 0 when no
    // string of that name exists, and only then is the row hidden and the counter lowered. A
    // nonzero id is read with getString and placed into the row's label format.
    int latinNameId = getResources().getIdentifier(elementStringBase + "latin_name", "string", getPackageName());
    if (latinNameId != 0) {
      // Rows passed through Html.fromHtml render markup in their formats or values. Rows set with
      // the plain string show any markup characters as typed.
      tvLatinName.setText(Html.fromHtml(getString(R.string.desc_latin_name, getString(latinNameId))));
      tvLatinName.setVisibility(View.VISIBLE);
    } else {
      tvLatinName.setVisibility(View.GONE);
      countGone--;    
    }
    
    BoldRobotoTextView tvDiscoveryYear = (BoldRobotoTextView) findViewById(R.id.tvDiscoveryYear);
    int discoveryYearId = getResources().getIdentifier(elementStringBase + "discovery_year", "string", getPackageName());
    if (discoveryYearId != 0) {
      String discoveryYear = getString(discoveryYearId);
      // A value containing a minus sign has every minus removed and is wrapped in the bc format
      // before the label format is applied. For "-3000", the bc format receives "3000". Values
      // without a minus pass through unchanged.
      if (discoveryYear.contains("-")) {
        discoveryYear = getString(R.string.bc, discoveryYear.replace("-",""));
      }
      tvDiscoveryYear.setText(getString(R.string.desc_discovery_year, discoveryYear));
      tvDiscoveryYear.setVisibility(View.VISIBLE);
    } else {
      tvDiscoveryYear.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvDiscoverer = (BoldRobotoTextView) findViewById(R.id.tvDiscoverer);
    int discovererId = getResources().getIdentifier(elementStringBase + "discoverer", "string", getPackageName());
    if (discovererId != 0) {
      tvDiscoverer.setText(Html.fromHtml(getString(R.string.desc_discoverer, getString(discovererId))));
      tvDiscoverer.setVisibility(View.VISIBLE);
    } else {
      tvDiscoverer.setVisibility(View.GONE);
      countGone--;
    }    
    
    // A section is hidden only when all its rows were hidden; a single visible row keeps it shown.
    findViewById(R.id.llOverview).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    // Each hidden section lowers the top panel's count. The check comes after the section's last
    // row, so it sees the final counter.
    if (countGone == 0) countGoneForPanel--;
    
    /*Content 2 : Atomic Properties*/
    
    nbContent = 8;
    // Eight counted rows. The shell diagram below is not one of them; it follows the
    // electrons-per-shell resource without touching countGone.
    countGone = nbContent;
    
    BoldRobotoTextView tvAtomicWeight = (BoldRobotoTextView) findViewById(R.id.tvAtomicWeight);
    int atomicWeightId = getResources().getIdentifier(elementStringBase + "atomic_weight", "string", getPackageName());
    // In this section, only atomic weight and electron configuration go through Html.fromHtml; the
    // other rows are set as plain text.
    if (atomicWeightId != 0) {
      tvAtomicWeight.setText(Html.fromHtml(getString(R.string.desc_atomic_weight, getString(atomicWeightId))));
      tvAtomicWeight.setVisibility(View.VISIBLE);
    } else {
      tvAtomicWeight.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvOxidationStates = (BoldRobotoTextView) findViewById(R.id.tvOxidationStates);
    int oxidationStatesId = getResources().getIdentifier(elementStringBase + "oxidation_states", "string", getPackageName());
    if (oxidationStatesId != 0) {
      tvOxidationStates.setText(getString(R.string.desc_oxidation_states, getString(oxidationStatesId)));
      tvOxidationStates.setVisibility(View.VISIBLE);
    } else {
      tvOxidationStates.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvGasAtomicMultiplicities = (BoldRobotoTextView) findViewById(R.id.tvGasAtomicMultiplicities);
    int gasAtomicMultiplicitiesId = getResources().getIdentifier(elementStringBase + "gas_atomic_multiplicities", "string", getPackageName());
    if (gasAtomicMultiplicitiesId != 0) {
      tvGasAtomicMultiplicities.setText(getString(R.string.desc_gas_atomic_multiplicities, getString(gasAtomicMultiplicitiesId)));
      tvGasAtomicMultiplicities.setVisibility(View.VISIBLE);
    } else {
      tvGasAtomicMultiplicities.setVisibility(View.GONE);
      countGone--;
    }
    
    // Shell letters by position: the nth number in the shell string gets the nth letter. The
    // string may hold at most seven numbers, because an eighth would index past this array.
    String[] shells = {"K", "L", "M", "N", "O", "P", "Q"};
    String electronsPerShellArray[];
    StringBuilder sbElectronsPerShell;
    
    BoldRobotoTextView tvElectronsPerShell = (BoldRobotoTextView) findViewById(R.id.tvElectronsPerShell);
    int electronsPerShellId = getResources().getIdentifier(elementStringBase + "eletrons_per_shell", "string", getPackageName());
    if (electronsPerShellId != 0) {
      // The value is split on single spaces. For "2 8 1", the loop builds "K2 L8 M1 " and trim
      // removes the trailing space. Two spaces in a row would produce an empty entry that still
      // uses up a shell letter.
      electronsPerShellArray = getString(electronsPerShellId).split(" ");
      sbElectronsPerShell = new StringBuilder();
      for (int i = 0 ; i < electronsPerShellArray.length ; i++) {
        sbElectronsPerShell.append(shells[i]);
        sbElectronsPerShell.append(electronsPerShellArray[i]);
        sbElectronsPerShell.append(" ");
      }
      tvElectronsPerShell.setText(getString(R.string.desc_electrons_per_shell, sbElectronsPerShell.toString().trim()));
      tvElectronsPerShell.setVisibility(View.VISIBLE);
    } else {
      tvElectronsPerShell.setVisibility(View.GONE);
      countGone--;
    }
    
    AtomSystem asElectronShell = (AtomSystem) findViewById(R.id.asElectronShell);
    // The diagram reuses electronsPerShellId from above, so it is shown and hidden together with
    // the text row. Its visibility does not change countGone or the section check.
    if (electronsPerShellId != 0) {
      // The diagram receives the raw space-separated shell string, not the lettered text, along
      // with the element symbol and the color resolved from the element type.
      asElectronShell.setData(getString(electronsPerShellId),
          getString(getResources().getIdentifier(elementStringBase + "symbol", "string", getPackageName())),
          getResources().getColor(currentElement.getTypeColorResId()));
      asElectronShell.setVisibility(View.VISIBLE);
      // Animation starts only when the stored IS_EXTRA_BUNDLE flag is true. A missing key reads as
      // false, so the diagram stays still by default.
      if (ptSettings.getBoolean("IS_EXTRA_BUNDLE", false)) {
        asElectronShell.startAnimation();
      }
    } else {
      asElectronShell.setVisibility(View.GONE);
    }
    
    String electronConfigurationArray[];
    StringBuilder sbElectronConfiguration;
    // Subshell letters in search order. For each configuration token, the first letter from this
    // list that occurs anywhere in the token marks where the superscript starts.
    String subshells[] = {"s", "p", "d", "f", "g", "h", "i"};
    
    BoldRobotoTextView tvElectronConfiguration = (BoldRobotoTextView) findViewById(R.id.tvElectronConfiguration);
    int electronConfigurationId = getResources().getIdentifier(elementStringBase + "electron_configuration", "string", getPackageName());
    if (electronConfigurationId != 0) {
      electronConfigurationArray = getString(electronConfigurationId).split(" ");
      sbElectronConfiguration = new StringBuilder();
      // Each space-separated token is split at the letter found: the part up to and including that
      // letter stays normal, and the rest becomes a small superscript. For "3d10", neither s nor p
      // occurs, d is found at index 1, and the output is "3d<small><sup>10</sup></small>".
      for (int i = 0 ; i < electronConfigurationArray.length ; i++) {
        String subShell = electronConfigurationArray[i];
        int posSymbol = -1;
        // The search follows the list order, not the position in the token, and stops at the first
        // letter found. A token containing two of these letters is split at the one that comes
        // earlier in the list.
        for (int j = 0 ; j < subshells.length ; j++) {
          final int pos = subShell.indexOf(subshells[j]);
          if (pos != -1) {
            posSymbol = pos;
            break;
          }
        }
        // When no listed letter occurs, posSymbol stays -1. The plain part is then empty and the
        // whole token goes into the superscript.
        sbElectronConfiguration.append(subShell.substring(0, posSymbol + 1));
        sbElectronConfiguration.append("<small><sup>" + subShell.substring(posSymbol + 1) + "</sup></small>");
        sbElectronConfiguration.append(" ");
      }
      // The assembled markup loses its final space, is placed into the label format, and is
      // rendered with Html.fromHtml so the superscripts display.
      tvElectronConfiguration.setText(Html.fromHtml(getString(R.string.desc_electron_configuration, sbElectronConfiguration.toString().trim())));
      tvElectronConfiguration.setVisibility(View.VISIBLE);
    } else {
      tvElectronConfiguration.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvAtomicRadius = (BoldRobotoTextView) findViewById(R.id.tvAtomicRadius);
    int atomicRadiusId = getResources().getIdentifier(elementStringBase + "atomic_radius", "string", getPackageName());
    if (atomicRadiusId != 0) {
      tvAtomicRadius.setText(getString(R.string.desc_atomic_radius, getString(atomicRadiusId)));
      tvAtomicRadius.setVisibility(View.VISIBLE);
    } else {
      tvAtomicRadius.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvCovalentRadius = (BoldRobotoTextView) findViewById(R.id.tvCovalentRadius);
    int covalentRadiusId = getResources().getIdentifier(elementStringBase + "covalent_radius", "string", getPackageName());
    if (covalentRadiusId != 0) {
      tvCovalentRadius.setText(getString(R.string.desc_covalent_radius, getString(covalentRadiusId)));
      tvCovalentRadius.setVisibility(View.VISIBLE);
    } else {
      tvCovalentRadius.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvVanDerWaalsRadius = (BoldRobotoTextView) findViewById(R.id.tvVanDerWaalsRadius);
    int vanDerWaalsRadiusId = getResources().getIdentifier(elementStringBase + "van_der_waals_radius", "string", getPackageName());
    if (vanDerWaalsRadiusId != 0) {
      tvVanDerWaalsRadius.setText(getString(R.string.desc_van_der_waals_radius, getString(vanDerWaalsRadiusId)));
      tvVanDerWaalsRadius.setVisibility(View.VISIBLE);
    } else {
      tvVanDerWaalsRadius.setVisibility(View.GONE);
      countGone--;
    }
    
    // This section is hidden only when all eight text rows are gone. The shell diagram's
    // visibility plays no part in this check.
    findViewById(R.id.llAtomicProperties).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;
    
    /*Content 3 : Thermodynamic Properties*/
    
    nbContent = 8;
    // Eight thermodynamic rows, each using the same lookup-and-hide pattern.
    countGone = nbContent;
    
    BoldRobotoTextView tvBoilingPoint = (BoldRobotoTextView) findViewById(R.id.tvBoilingPoint);
    int boilingPointId = getResources().getIdentifier(elementStringBase + "boiling_point", "string", getPackageName());
    if (boilingPointId != 0) {
      tvBoilingPoint.setText(getString(R.string.desc_boiling_point, getString(boilingPointId)));
      tvBoilingPoint.setVisibility(View.VISIBLE);
    } else {
      tvBoilingPoint.setVisibility(View.GONE);
      countGone--;
    }
        
    BoldRobotoTextView tvMeltingPoint = (BoldRobotoTextView) findViewById(R.id.tvMeltingPoint);
    int meltingPointId = getResources().getIdentifier(elementStringBase + "melting_point", "string", getPackageName());
    if (meltingPointId != 0) {
      tvMeltingPoint.setText(getString(R.string.desc_melting_point, getString(meltingPointId)));
      tvMeltingPoint.setVisibility(View.VISIBLE);
    } else {
      tvMeltingPoint.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvNeelPoint = (BoldRobotoTextView) findViewById(R.id.tvNeelPoint);
    int neelPointId = getResources().getIdentifier(elementStringBase + "neel_point", "string", getPackageName());
    if (neelPointId != 0) {
      tvNeelPoint.setText(getString(R.string.desc_neel_point, getString(neelPointId)));
      tvNeelPoint.setVisibility(View.VISIBLE);
    } else {
      tvNeelPoint.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvPhase = (BoldRobotoTextView) findViewById(R.id.tvPhase);
    int phaseId = getResources().getIdentifier(elementStringBase + "phase", "string", getPackageName());
    if (phaseId != 0) {
      tvPhase.setText(getString(R.string.desc_phase, getString(phaseId)));
      tvPhase.setVisibility(View.VISIBLE);
    } else {
      tvPhase.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvFusionHeat = (BoldRobotoTextView) findViewById(R.id.tvFusionHeat);
    int fusionHeatId = getResources().getIdentifier(elementStringBase + "fusion_heat", "string", getPackageName());
    if (fusionHeatId != 0) {
      // Fusion heat and the three rows after it pass through Html.fromHtml, so their formats or
      // values can carry markup. The four rows above are set as plain strings.
      tvFusionHeat.setText(Html.fromHtml(getString(R.string.desc_fusion_heat, getString(fusionHeatId))));
      tvFusionHeat.setVisibility(View.VISIBLE);
    } else {
      tvFusionHeat.setVisibility(View.GONE);
      countGone--;
    }  
                
    BoldRobotoTextView tvSpecificHeat = (BoldRobotoTextView) findViewById(R.id.tvSpecificHeat);
    int specificHeatId = getResources().getIdentifier(elementStringBase + "specific_heat", "string", getPackageName());
    if (specificHeatId != 0) {
      tvSpecificHeat.setText(Html.fromHtml(getString(R.string.desc_specific_heat, getString(specificHeatId))));
      tvSpecificHeat.setVisibility(View.VISIBLE);
    } else {
      tvSpecificHeat.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvThermalExpansion = (BoldRobotoTextView) findViewById(R.id.tvThermalExpansion);
    int thermalExpansionId = getResources().getIdentifier(elementStringBase + "thermal_expansion", "string", getPackageName());
    if (thermalExpansionId != 0) {
      tvThermalExpansion.setText(Html.fromHtml(getString(R.string.desc_thermal_expansion, getString(thermalExpansionId))));
      tvThermalExpansion.setVisibility(View.VISIBLE);
    } else {
      tvThermalExpansion.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvVaporizationHeat = (BoldRobotoTextView) findViewById(R.id.tvVaporizationHeat);
    int vaporizationHeatId = getResources().getIdentifier(elementStringBase + "vaporization_heat", "string", getPackageName());
    if (vaporizationHeatId != 0) {
      tvVaporizationHeat.setText(Html.fromHtml(getString(R.string.desc_vaporization_heat, getString(vaporizationHeatId))));
      tvVaporizationHeat.setVisibility(View.VISIBLE);
    } else {
      tvVaporizationHeat.setVisibility(View.GONE);
      countGone--;
    }  
    
    // This is the third section that can lower the top panel's count.
    findViewById(R.id.llThermodynamicProperties).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;
    
    /*Content 4 : Material Properties*/
    
    nbContent = 14;
    // Fourteen material rows, matching the number of lookups that follow.
    countGone = nbContent;
    
    BoldRobotoTextView tvColor = (BoldRobotoTextView) findViewById(R.id.tvColor);
    int colorId = getResources().getIdentifier(elementStringBase + "color", "string", getPackageName());
    if (colorId != 0) {
      tvColor.setText(getString(R.string.desc_color, getString(colorId)));
      tvColor.setVisibility(View.VISIBLE);
    } else {
      tvColor.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvBrinellHardness = (BoldRobotoTextView) findViewById(R.id.tvBrinellHardness);
    int brinellHardnessId = getResources().getIdentifier(elementStringBase + "brinell_hardness", "string", getPackageName());
    if (brinellHardnessId != 0) {
      tvBrinellHardness.setText(getString(R.string.desc_brinell_hardness, getString(brinellHardnessId)));
      tvBrinellHardness.setVisibility(View.VISIBLE);
    } else {
      tvBrinellHardness.setVisibility(View.GONE);
      countGone--;
    }    
    
    BoldRobotoTextView tvBulkModulus = (BoldRobotoTextView) findViewById(R.id.tvBulkModulus);
    int bulkModulusId = getResources().getIdentifier(elementStringBase + "bulk_modulus", "string", getPackageName());
    if (bulkModulusId != 0) {
      tvBulkModulus.setText(getString(R.string.desc_bulk_modulus, getString(bulkModulusId)));
      tvBulkModulus.setVisibility(View.VISIBLE);
    } else {
      tvBulkModulus.setVisibility(View.GONE);
      countGone--;
    }    
    
    BoldRobotoTextView tvDensity = (BoldRobotoTextView) findViewById(R.id.tvDensity);
    int densityId = getResources().getIdentifier(elementStringBase + "density", "string", getPackageName());
    if (densityId != 0) {
      // Density, liquid density, molar volume, sound speed and thermal conductivity are rendered
      // as HTML; the other material rows are plain text.
      tvDensity.setText(Html.fromHtml(getString(R.string.desc_density, getString(densityId))));
      tvDensity.setVisibility(View.VISIBLE);
    } else {
      tvDensity.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvLiquidDensity = (BoldRobotoTextView) findViewById(R.id.tvLiquidDensity);
    int liquidDensityId = getResources().getIdentifier(elementStringBase + "liquid_density", "string", getPackageName());
    if (liquidDensityId != 0) {
      tvLiquidDensity.setText(Html.fromHtml(getString(R.string.desc_liquid_density, getString(liquidDensityId))));
      tvLiquidDensity.setVisibility(View.VISIBLE);
    } else {
      tvLiquidDensity.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvMohsHardness = (BoldRobotoTextView) findViewById(R.id.tvMohsHardness);
    int mohsHardnessId = getResources().getIdentifier(elementStringBase + "mohs_hardness", "string", getPackageName());
    if (mohsHardnessId != 0) {
      tvMohsHardness.setText(getString(R.string.desc_mohs_hardness, getString(mohsHardnessId)));
      tvMohsHardness.setVisibility(View.VISIBLE);
    } else {
      tvMohsHardness.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvMolarVolume = (BoldRobotoTextView) findViewById(R.id.tvMolarVolume);
    int molarVolumeId = getResources().getIdentifier(elementStringBase + "molar_volume", "string", getPackageName());
    if (molarVolumeId != 0) {
      tvMolarVolume.setText(Html.fromHtml(getString(R.string.desc_molar_volume, getString(molarVolumeId))));
      tvMolarVolume.setVisibility(View.VISIBLE);
    } else {
      tvMolarVolume.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvRefractiveIndex = (BoldRobotoTextView) findViewById(R.id.tvRefractiveIndex);
    int refractiveIndexId = getResources().getIdentifier(elementStringBase + "refractive_index", "string", getPackageName());
    if (refractiveIndexId != 0) {
      tvRefractiveIndex.setText(getString(R.string.desc_refractive_index, getString(refractiveIndexId)));
      tvRefractiveIndex.setVisibility(View.VISIBLE);
    } else {
      tvRefractiveIndex.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvPoissonRatio = (BoldRobotoTextView) findViewById(R.id.tvPoissonRatio);
    int poissonRatioId = getResources().getIdentifier(elementStringBase + "poisson_ratio", "string", getPackageName());
    if (poissonRatioId != 0) {
      tvPoissonRatio.setText(getString(R.string.desc_poisson_ratio, getString(poissonRatioId)));
      tvPoissonRatio.setVisibility(View.VISIBLE);
    } else {
      tvPoissonRatio.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvShearModulus = (BoldRobotoTextView) findViewById(R.id.tvShearModulus);
    int shearModulusId = getResources().getIdentifier(elementStringBase + "shear_modulus", "string", getPackageName());
    if (shearModulusId != 0) {
      tvShearModulus.setText(getString(R.string.desc_shear_modulus, getString(shearModulusId)));
      tvShearModulus.setVisibility(View.VISIBLE);
    } else {
      tvShearModulus.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvSoundSpeed = (BoldRobotoTextView) findViewById(R.id.tvSoundSpeed);
    int soundSpeedId = getResources().getIdentifier(elementStringBase + "sound_speed", "string", getPackageName());
    if (soundSpeedId != 0) {
      tvSoundSpeed.setText(Html.fromHtml(getString(R.string.desc_sound_speed, getString(soundSpeedId))));
      tvSoundSpeed.setVisibility(View.VISIBLE);
    } else {
      tvSoundSpeed.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvThermalConductivity = (BoldRobotoTextView) findViewById(R.id.tvThermalConductivity);
    int thermalConductivityId = getResources().getIdentifier(elementStringBase + "thermal_conductivity", "string", getPackageName());
    if (thermalConductivityId != 0) {
      tvThermalConductivity.setText(Html.fromHtml(getString(R.string.desc_thermal_conductivity, getString(thermalConductivityId))));
      tvThermalConductivity.setVisibility(View.VISIBLE);
    } else {
      tvThermalConductivity.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvVickersHardness = (BoldRobotoTextView) findViewById(R.id.tvVickersHardness);
    int vickersHardnessId = getResources().getIdentifier(elementStringBase + "vickers_hardness", "string", getPackageName());
    if (vickersHardnessId != 0) {
      tvVickersHardness.setText(getString(R.string.desc_vickers_hardness, getString(vickersHardnessId)));
      tvVickersHardness.setVisibility(View.VISIBLE);
    } else {
      tvVickersHardness.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvYoungModulus = (BoldRobotoTextView) findViewById(R.id.tvYoungModulus);
    int youngModulusId = getResources().getIdentifier(elementStringBase + "young_modulus", "string", getPackageName());
    if (youngModulusId != 0) {
      tvYoungModulus.setText(getString(R.string.desc_young_modulus, getString(youngModulusId)));
      tvYoungModulus.setVisibility(View.VISIBLE);
    } else {
      tvYoungModulus.setVisibility(View.GONE);
      countGone--;
    }
    
    // This is the last section of the top panel. After this line, countGoneForPanel holds how many
    // of the four top sections are visible, from 0 to 4.
    findViewById(R.id.llMaterialProperties).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;
    
    LinearLayout llTopProperties = (LinearLayout) findViewById(R.id.llTopProperties);
    // With exactly one visible section, every child's right margin is set to 0, hidden children
    // included. The change is made in onCreate, before the first layout pass, so it takes effect
    // without a layout request.
    if (countGoneForPanel == 1) {
      for (int i = 0 ; i < llTopProperties.getChildCount() ; i++) {
        ((LinearLayout.LayoutParams) llTopProperties.getChildAt(i).getLayoutParams()).rightMargin = 0;
      }
    }
    // The top panel is hidden only when all four of its sections were hidden.
    llTopProperties.setVisibility((countGoneForPanel == 0) ?View.GONE : View.VISIBLE);
    
    /*Content 5 : Chemical Properties*/
    
    nbContent = 3;
    countGone = nbContent;
    // The bottom panel reuses the counter, starting it from this section's count of 3. That value
    // equals the bottom panel's three sections (chemical, nuclear and electromagnetic). If either
    // number changes, this line must be set on its own.
    countGoneForPanel = countGone;
    
    BoldRobotoTextView tvElectronegativity = (BoldRobotoTextView) findViewById(R.id.tvElectronegativity);
    int electronegativityId = getResources().getIdentifier(elementStringBase + "electronegativity", "string", getPackageName());
    if (electronegativityId != 0) {
      tvElectronegativity.setText(getString(R.string.desc_electronegativity, getString(electronegativityId)));
      tvElectronegativity.setVisibility(View.VISIBLE);
    } else {
      tvElectronegativity.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvValence = (BoldRobotoTextView) findViewById(R.id.tvValence);
    int valenceId = getResources().getIdentifier(elementStringBase + "valence", "string", getPackageName());
    if (valenceId != 0) {
      tvValence.setText(getString(R.string.desc_valence, getString(valenceId)));
      tvValence.setVisibility(View.VISIBLE);
    } else {
      tvValence.setVisibility(View.GONE);
      countGone--;
    }    
    
    BoldRobotoTextView tvElectronAffinity = (BoldRobotoTextView) findViewById(R.id.tvElectronAffinity);
    int electronAffinityId = getResources().getIdentifier(elementStringBase + "electron_affinity", "string", getPackageName());
    if (electronAffinityId != 0) {
      tvElectronAffinity.setText(Html.fromHtml(getString(R.string.desc_electron_affinity, getString(electronAffinityId))));
      tvElectronAffinity.setVisibility(View.VISIBLE);
    } else {
      tvElectronAffinity.setVisibility(View.GONE);
      countGone--;
    }  
    
    // The chemical rows live in llReactivity. When all three rows are hidden, that layout is
    // hidden and the bottom panel count drops.
    findViewById(R.id.llReactivity).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;
    
    /*Content 6 : Nuclear Properties*/
    
    nbContent = 5;
    // Five nuclear rows. All of them are set as plain strings; none pass through Html.fromHtml.
    countGone = nbContent;
    
    BoldRobotoTextView tvRadioactive = (BoldRobotoTextView) findViewById(R.id.tvRadioactive);
    int radioactiveId = getResources().getIdentifier(elementStringBase + "radioactive", "string", getPackageName());
    if (radioactiveId != 0) {
      tvRadioactive.setText(getString(R.string.desc_radioactive, getString(radioactiveId)));
      tvRadioactive.setVisibility(View.VISIBLE);
    } else {
      tvRadioactive.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvHalfLife = (BoldRobotoTextView) findViewById(R.id.tvHalfLife);
    int halfLifeId = getResources().getIdentifier(elementStringBase + "half_life", "string", getPackageName());
    if (halfLifeId != 0) {
      tvHalfLife.setText(getString(R.string.desc_half_life, getString(halfLifeId)));
      tvHalfLife.setVisibility(View.VISIBLE);
    } else {
      tvHalfLife.setVisibility(View.GONE);
      countGone--;
    }    
    
    BoldRobotoTextView tvLifetime = (BoldRobotoTextView) findViewById(R.id.tvLifetime);
    int lifetimeId = getResources().getIdentifier(elementStringBase + "lifetime", "string", getPackageName());
    if (lifetimeId != 0) {
      tvLifetime.setText(getString(R.string.desc_lifetime, getString(lifetimeId)));
      tvLifetime.setVisibility(View.VISIBLE);
    } else {
      tvLifetime.setVisibility(View.GONE);
      countGone--;
    }   
    
    BoldRobotoTextView tvNeutronCrossSection = (BoldRobotoTextView) findViewById(R.id.tvNeutronCrossSection);
    int neutronCrossSectionId = getResources().getIdentifier(elementStringBase + "neutron_cross_section", "string", getPackageName());
    if (neutronCrossSectionId != 0) {
      tvNeutronCrossSection.setText(getString(R.string.desc_neutron_cross_section, getString(neutronCrossSectionId)));
      tvNeutronCrossSection.setVisibility(View.VISIBLE);
    } else {
      tvNeutronCrossSection.setVisibility(View.GONE);
      countGone--;
    }   
    
    BoldRobotoTextView tvDecayMode = (BoldRobotoTextView) findViewById(R.id.tvDecayMode);
    int decayModeId = getResources().getIdentifier(elementStringBase + "decay_mode", "string", getPackageName());
    if (decayModeId != 0) {
      tvDecayMode.setText(getString(R.string.desc_decay_mode, getString(decayModeId)));
      tvDecayMode.setVisibility(View.VISIBLE);
    } else {
      tvDecayMode.setVisibility(View.GONE);
      countGone--;
    }
    
    findViewById(R.id.llNuclearProperties).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;
    
    /*Content 7 : Electromagnetic Properties*/
    
    nbContent = 9;
    // Nine electromagnetic rows; this is the last section of the bottom panel.
    countGone = nbContent;
    
    BoldRobotoTextView tvElectricalConductivity = (BoldRobotoTextView) findViewById(R.id.tvElectricalConductivity);
    int electricalConductivityId = getResources().getIdentifier(elementStringBase + "electrical_conductivity", "string", getPackageName());
    if (electricalConductivityId != 0) {
      // Conductivity and the mass and molar susceptibility rows are rendered as HTML; the other
      // six rows of this section are plain text.
      tvElectricalConductivity.setText(Html.fromHtml(getString(R.string.desc_electrical_conductivity, getString(electricalConductivityId))));
      tvElectricalConductivity.setVisibility(View.VISIBLE);
    } else {
      tvElectricalConductivity.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvElectricalType = (BoldRobotoTextView) findViewById(R.id.tvElectricalType);
    int electricalTypeId = getResources().getIdentifier(elementStringBase + "electrical_type", "string", getPackageName());
    if (electricalTypeId != 0) {
      tvElectricalType.setText(getString(R.string.desc_electrical_type, getString(electricalTypeId)));
      tvElectricalType.setVisibility(View.VISIBLE);
    } else {
      tvElectricalType.setVisibility(View.GONE);
      countGone--;
    }
    
    BoldRobotoTextView tvMagneticType = (BoldRobotoTextView) findViewById(R.id.tvMagneticType);
    int magneticTypeId = getResources().getIdentifier(elementStringBase + "magnetic_type", "string", getPackageName());
    if (magneticTypeId != 0) {
      tvMagneticType.setText(getString(R.string.desc_magnetic_type, getString(magneticTypeId)));
      tvMagneticType.setVisibility(View.VISIBLE);
    } else {
      tvMagneticType.setVisibility(View.GONE);
      countGone--;
    }     
    
    BoldRobotoTextView tvVolumeMagneticSusceptibility = (BoldRobotoTextView) findViewById(R.id.tvVolumeMagneticSusceptibility);
    int volumeMagneticSusceptibilityId = getResources().getIdentifier(elementStringBase + "volume_magnetic_susceptibility", "string", getPackageName());
    if (volumeMagneticSusceptibilityId != 0) {
      tvVolumeMagneticSusceptibility.setText(getString(R.string.desc_volume_magnetic_susceptibility, getString(volumeMagneticSusceptibilityId)));
      tvVolumeMagneticSusceptibility.setVisibility(View.VISIBLE);
    } else {
      tvVolumeMagneticSusceptibility.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvMassMagneticSusceptibility = (BoldRobotoTextView) findViewById(R.id.tvMassMagneticSusceptibility);
    int massMagneticSusceptibilityId = getResources().getIdentifier(elementStringBase + "mass_magnetic_susceptibility", "string", getPackageName());
    if (massMagneticSusceptibilityId != 0) {
      tvMassMagneticSusceptibility.setText(Html.fromHtml(getString(R.string.desc_mass_magnetic_susceptibility, getString(massMagneticSusceptibilityId))));
      tvMassMagneticSusceptibility.setVisibility(View.VISIBLE);
    } else {
      tvMassMagneticSusceptibility.setVisibility(View.GONE);
      countGone--;
    }  
    
    BoldRobotoTextView tvMolarMagneticSusceptibility = (BoldRobotoTextView) findViewById(R.id.tvMolarMagneticSusceptibility);
    int molarMagneticSusceptibilityId = getResources().getIdentifier(elementStringBase + "molar_magnetic_susceptibility", "string", getPackageName());
    if (molarMagneticSusceptibilityId != 0) {
      tvMolarMagneticSusceptibility.setText(Html.fromHtml(getString(R.string.desc_molar_magnetic_susceptibility, getString(molarMagneticSusceptibilityId))));
      tvMolarMagneticSusceptibility.setVisibility(View.VISIBLE);
    } else {
      tvMolarMagneticSusceptibility.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvResistivity = (BoldRobotoTextView) findViewById(R.id.tvResistivity);
    int resistivityId = getResources().getIdentifier(elementStringBase + "resistivity", "string", getPackageName());
    if (resistivityId != 0) {
      tvResistivity.setText(getString(R.string.desc_resistivity, getString(resistivityId)));
      tvResistivity.setVisibility(View.VISIBLE);
    } else {
      tvResistivity.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvSuperconductingPoint = (BoldRobotoTextView) findViewById(R.id.tvSuperconductingPoint);
    int superconductingPointId = getResources().getIdentifier(elementStringBase + "superconducting_point", "string", getPackageName());
    if (superconductingPointId != 0) {
      tvSuperconductingPoint.setText(getString(R.string.desc_superconducting_point, getString(superconductingPointId)));
      tvSuperconductingPoint.setVisibility(View.VISIBLE);
    } else {
      tvSuperconductingPoint.setVisibility(View.GONE);
      countGone--;
    }      
    
    BoldRobotoTextView tvCuriePoint = (BoldRobotoTextView) findViewById(R.id.tvCuriePoint);
    int curiePointId = getResources().getIdentifier(elementStringBase + "curie_point", "string", getPackageName());
    if (curiePointId != 0) {
      tvCuriePoint.setText(getString(R.string.desc_curie_point, getString(curiePointId)));
      tvCuriePoint.setVisibility(View.VISIBLE);
    } else {
      tvCuriePoint.setVisibility(View.GONE);
      countGone--;
    }      
    
    // After this line, countGoneForPanel holds the number of visible bottom sections, from 0 to 3.
    findViewById(R.id.llElectromagneticProperties).setVisibility((countGone == 0) ?View.GONE : View.VISIBLE);
    if (countGone == 0) countGoneForPanel--;

    LinearLayout llBottomProperties = (LinearLayout) findViewById(R.id.llBottomProperties);
    // The single-section rule from the top panel applies here too: with one visible section, all
    // children's right margins go to 0 before the first layout.
    if (countGoneForPanel == 1) {
      for (int i = 0 ; i < llBottomProperties.getChildCount() ; i++) {
        ((LinearLayout.LayoutParams) llBottomProperties.getChildAt(i).getLayoutParams()).rightMargin = 0;
      }
    }
    // The bottom panel disappears only when none of its three sections has a visible row.
    llBottomProperties.setVisibility((countGoneForPanel == 0) ?View.GONE : View.VISIBLE);
  }
}
