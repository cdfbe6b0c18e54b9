/*
 * Builds a scrollable solubility table at runtime from string-array resources: a strip of cation
 * tokens, a column of anion names and tokens, and a grid of 23 anion rows by 27 cells.
 * onCreateView links three TwoDScrollView instances to one another, then fills anions, cations and
 * the grid in that order before setting the legend font. Each grid cell's layout is chosen from a
 * numeric code stored after "=" in its resource string. A button calls the host's runPurchase, and
 * onResume hides that panel once the IS_EXTRA_BUNDLE preference is true.
 */
package galnolix.apps.periodictable.hd;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SolubilityFragment extends Fragment {
		
	// Resource names of the anion rows (view ids and "solubility_table_" arrays)
	private static final String[] ANION_NAMES = new String[]{"hydroxides", "fluorides",
		"chlorides", "bromides", "iodides", "sulphides", "sulfates", "hydrosulfates",
		"sulphites", "perchlorates", "chlorates", "nitrates", "nitrites", "phosphates",
		"hydrophosphates", "dihydrophospates", "acetates", "dichromates", "chromates",
		"permanganates", "carbonates", "bicarbonates", "silicates"};

	/**
	 * Loaded from assets in each onCreateView. fillAnions measures text with it, so it must be set
	 * before that call.
	 */
	private Typeface fontCondensed;
	private View view;
	private SharedPreferences ptSettings = null;
	private RelativeLayout rlExtraBundle = null;
	
	public static SolubilityFragment newInstance() {
		
		return new SolubilityFragment();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		      Bundle savedInstanceState) {
		
		fontCondensed = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoCondensed-Regular.ttf");
		
		view = inflater.inflate(R.layout.solubility_table_fragment, container, false);
		
		// Panel holding the purchase button, hidden in onResume when the preference is set.
		rlExtraBundle = (RelativeLayout) view.findViewById(R.id.rlExtraBundle);
		
		TwoDScrollView content = (TwoDScrollView) view.findViewById(R.id.scroll_content);
		TwoDScrollView anions = (TwoDScrollView) view.findViewById(R.id.scroll_anions);
	    TwoDScrollView kations = (TwoDScrollView) view.findViewById(R.id.scroll_kat);
	    
	    // The cast requires the host activity to be PeriodicTable; any other host throws
	    // ClassCastException on click.
	    view.findViewById(R.id.btnExtraBundle).setOnClickListener(
	    		new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {
					
						((PeriodicTable)getActivity()).runPurchase();
					}
	    		});
	
	    // Each scroll view is given the other two through setListener. The anion and cation views
	    // also get scroll types 1 and 2, and the content view gets no setScrollType call.
	    content.setListener(anions);
	    content.setListener(kations);
	    anions.setListener(content);
	    anions.setListener(kations);
	    anions.setScrollType(1);
	    kations.setListener(content);
	    kations.setListener(anions);
	    kations.setScrollType(2);

	    // All three fills look up children of the view field, so they must run after it is
	    // inflated above.
	    fillAnions(inflater);
	    fillKations(inflater);
	    fillContent(inflater);
		
	    setTypeFaceForLegenda(); 
		
	    return view;

	    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ptSettings = getActivity().getSharedPreferences("PREFS_PT", 
				getActivity().MODE_PRIVATE);
	}
	
	@Override
	public void onResume() {
	    
		super.onResume();
		
		// ptSettings is set in onActivityCreated, which runs before onResume. This code only hides
		// the panel and never shows it again.
		if(ptSettings.getBoolean("IS_EXTRA_BUNDLE", false)) {
			rlExtraBundle.setVisibility(View.GONE);
		}
		
	}
	
	private void fillKations(LayoutInflater inflater) {
	    
		LinearLayout kations = (LinearLayout) view.findViewById(R.id.kations);
	    String[] kationTokens = getResources().
	    		getStringArray(R.array.solubility_table_kations_tokens);
	    
	    // The token array must hold at least 27 entries, the same column count the grid uses.
	    for (int i = 0; i < 27; i++) {
	      TextView tvToken = (TextView) inflater.inflate(R.layout.solubility_table_tv_token_kation,
	          kations, false);
	      tvToken.setText(Html.fromHtml(kationTokens[i]));
	      kations.addView(tvToken);
	    }
	}

	private void fillAnions(LayoutInflater inflater) {
	    
		LinearLayout llAnions = (LinearLayout) view.findViewById(R.id.anions);
	    LinearLayout llAnionsNames = (LinearLayout) view.findViewById(R.id.anions_name);
	    
	    String[] anionNames = getResources().
	    		getStringArray(R.array.solubility_table_anion_names);
	    
	    String[] anionTokens = getResources().
	    		getStringArray(R.array.solubility_table_anion_tokens);
	    
	    
	    int width = 0;
	    
	    TextView tvSizeAnion = (TextView) inflater.inflate(
	      R.layout.solubility_table_tv_name_anions, llAnionsNames, false);
	   
	    tvSizeAnion.setTypeface(fontCondensed);
	    
	    // First pass finds the widest name as drawn in the condensed font, padded with three
	    // leading and two trailing spaces, so every name cell can share one width.
	    for (int i = 0; i < 23; i++) {
	      
	    	if(tvSizeAnion.getPaint().measureText("   " + anionNames[i] + "  ") > width) {
	        
	    		width = (int) tvSizeAnion.getPaint().measureText("   " + anionNames[i] + "  ");
	      }
	    	
	    }
	   
	    
	    for (int i = 0; i < 23; i++) {
	      
	    	TextView tvToken = (TextView) inflater.inflate(
	        R.layout.solubiltiy_table_tv_token_anion, llAnions, false);
	      // Three &nbsp; entities indent the token, because plain spaces would be collapsed by
	      // Html.fromHtml.
	      tvToken.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;" + anionTokens[i]));
	      llAnions.addView(tvToken);
	      
	      TextView tvAnionName = (TextView) inflater.inflate(
	        R.layout.solubility_table_tv_name_anions, llAnionsNames, false);
	      
	      // The text has only the leading spaces, so the two trailing spaces measured above leave
	      // slack at the right edge.
	      tvAnionName.setWidth(width);
	      tvAnionName.setText("   " + anionNames[i]);
	      tvAnionName.setTypeface(fontCondensed);
	     
	      llAnionsNames.addView(tvAnionName);
	      
	    }
	  }
	
	private void fillContent(LayoutInflater inflater) {
	    
		LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
	    ArrayList<LinearLayout> listLLAnions = new ArrayList<LinearLayout>();
	    ArrayList<String[]> content = new ArrayList<String[]>();

	    // Each ANION_NAMES entry names both a view id and an array, so "fluorides" resolves to the
	    // id fluorides and the array solubility_table_fluorides. If either is missing,
	    // getIdentifier returns 0 and the lookup fails.
	    for (int i = 0; i < 23; i++) {
	    	
	      int id = getResources().getIdentifier(ANION_NAMES[i], "id", 
	    		  getActivity().getPackageName());
	      
	      listLLAnions.add((LinearLayout) view.findViewById(id));
	      
	      int idValue = getResources().getIdentifier(
	        "solubility_table_" + ANION_NAMES[i], "array", 
	        getActivity().getPackageName());
	      
	      content.add(getResources().getStringArray(idValue));
	      
	    }

	    for (int j = 0; j < listLLAnions.size(); j++) {
	      
	    	for (int i = 0; i < 27; i++) {
	        
	    		// Each entry has the form text=code, so "X=1" shows "X" in the low_soluble layout.
	    		// An entry without "=" or with a non-integer code throws, and every array needs at
	    		// least 27 entries.
	    		String[] value = content.get(j)[i].split("=");
	    		// llContent only supplies layout parameters for inflation; the cell is added to
	    		// its anion row.
	    		TextView item = getCorrelateTV(Integer.valueOf(value[1]), inflater, llContent);
	    		item.setText(value[0]);
	    		listLLAnions.get(j).addView(item);
	      }
	    }
	  }

	/**
	 * Codes 0 to 3 select the soluble, low_soluble, no_soluble and destroy layouts. Any other
	 * code, negatives included, falls to the common value layout.
	 */
	private TextView getCorrelateTV(int token, LayoutInflater inflater, ViewGroup viewGroup) {
	    TextView view;
	    
	    switch (token) {
	    
	      case 0:
	        view = (TextView) inflater.inflate(R.layout.solubility_table_tv_soluble,
	            viewGroup, false);
	        break;
	      case 1:
	        view = (TextView) inflater.inflate(R.layout.solubility_table_tv_low_soluble,
	            viewGroup, false);
	        break;
	      case 2:
	        view = (TextView) inflater.inflate(R.layout.solubility_table_tv_no_soluble,
	            viewGroup, false);
	        break;
	      case 3:
	        view = (TextView) inflater.inflate(R.layout.solubility_table_tv_destroy,
	            viewGroup, false);
	        break;
	      default:
	        view = (TextView) inflater.inflate(R.layout.solubility_table_tv_value_common,
	            viewGroup, false);
	        break;
	      
	    }
	    
	    return view;
	  }

	/**
	 * Only the typeface changes here; text and colors come from the layout, which must contain all
	 * seven ids.
	 */
	private void setTypeFaceForLegenda() {
	    
		TextView soluble = (TextView) view.findViewById(R.id.tv_soluble_descr);
	    TextView lowSoluble = (TextView) view.findViewById(R.id.tv_low_soluble_descr);
	    TextView noSoluble = (TextView) view.findViewById(R.id.tv_no_soluble_descr);
	    TextView destroy = (TextView) view.findViewById(R.id.tv_destroy_descr);
	    TextView noData = (TextView) view.findViewById(R.id.tv_no_data_descr);
	    TextView noExist = (TextView) view.findViewById(R.id.tv_no_exist_descr);
	    TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);

	    soluble.setTypeface(fontCondensed);
	    lowSoluble.setTypeface(fontCondensed);
	    noSoluble.setTypeface(fontCondensed);
	    destroy.setTypeface(fontCondensed);
	    noData.setTypeface(fontCondensed);
	    noExist.setTypeface(fontCondensed);
	    tvHeader.setTypeface(fontCondensed);
	  }

	
}
