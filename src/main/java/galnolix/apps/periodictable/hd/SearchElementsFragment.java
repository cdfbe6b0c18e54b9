/*
 * Builds an alphabetically sorted list of all 118 elements, each tagged with a category, and shows
 * it in a ListView that narrows by name prefix as the user types. onActivityCreated fills the
 * shared elementList from string resources, sorts it, then wires the search box to the inner
 * adapter. The adapter either points back at that full list or swaps in a filtered list produced
 * by its Filter. Tapping a row opens ElementDetail with the element's number and type and records
 * the number under CURRENT_ELEMENT in the app preferences.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Setup runs in two steps: onCreateView binds the views and the click listener, and
 * onActivityCreated loads preferences, the element list and the adapter. The click and text
 * handlers rely on both steps having run.
 */
public class SearchElementsFragment extends Fragment {

	private final int ELEMENT_COUNT = 118;

	private EditText etSearch = null;
	private ListView lvElementList = null;
	/**
	 * Full list sorted by name. The adapter displays this object directly when unfiltered, and
	 * filtering reads it without changing it.
	 */
	private ArrayList<Element> elementList = null;

	public SharedPreferences ptSettings = null;
	
	ElementListAdapter adapter;

	/**
	 * Пустой конструктор требуемый для Fragment
	 */
	public SearchElementsFragment() {
		// The instance survives a configuration change, but onCreateView and onActivityCreated
		// still run again, so the views and the list are rebuilt each time.
		setRetainInstance(true); // сохраняет фрагмент при смене ориентации
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(
				R.layout.fragment_search_elements, null);

		etSearch = (EditText) fragmentView.findViewById(R.id.etSearch);
		lvElementList = (ListView) fragmentView.findViewById(R.id.lvElementList);
		
		lvElementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	             
				// Reads the item from the ListView, so it comes from whichever list the adapter
				// currently shows, filtered or full, not from elementList by index.
				Element currentElement = (Element) 
						lvElementList.getItemAtPosition(position);

				Intent detailIntent = new Intent(getActivity(), 
						ElementDetail.class);
				detailIntent.putExtra("number", currentElement.AtomicNumber);
				detailIntent.putExtra("type", currentElement.Type);
				startActivity(detailIntent);
				
				// ptSettings is assigned in onActivityCreated before the adapter is set, so it
				// exists before any row can be tapped. commit writes synchronously.
				SharedPreferences.Editor editorPrefs = ptSettings.edit();
				editorPrefs.putInt("CURRENT_ELEMENT", currentElement.AtomicNumber);
				editorPrefs.commit();
				
			}
					
		});
	
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ptSettings = getActivity().getSharedPreferences(PeriodicTable.PREFS_APP,
				Context.MODE_PRIVATE);

		elementList = new ArrayList<Element>(ELEMENT_COUNT);
		
		/*List for determine type of element*/
		
		ArrayList<Integer> otherNonMetals = new ArrayList<Integer> (
				Arrays.asList(1, 6, 7, 8, 15, 16, 34));
		
		ArrayList<Integer> alkaliMetals = new ArrayList<Integer> (
				Arrays.asList(3, 11, 19, 37, 55, 87));
		
		ArrayList<Integer> alkaliEarthMetals = new ArrayList<Integer> (
				Arrays.asList(4, 12, 20, 38, 56, 88));
		
		ArrayList<Integer> metalloids = new ArrayList<Integer> (
				Arrays.asList(5, 14, 32, 33, 51, 52, 84));
		
		ArrayList<Integer> nobleGases = new ArrayList<Integer> (
				Arrays.asList(2, 10, 18, 36, 54, 86, 118));
		
		ArrayList<Integer> halogens = new ArrayList<Integer> (
				Arrays.asList(9, 17, 35, 53, 85, 117));
		
		ArrayList<Integer> postTransitionMetals = new ArrayList<Integer> (
				Arrays.asList(13, 31, 49, 50, 81, 82, 83, 113, 114, 115, 116));
		
		// Every number from 1 to 118 falls into exactly one branch below, so this -1 is always
		// replaced before use.
		int type = -1;
		
		for (int i = 0; i < ELEMENT_COUNT; i++) {
			
			int trueNumber = i + 1; // Ибо отсчет с 0

			if (otherNonMetals.contains(trueNumber)) {
				type = Element.TYPE_OTHER_NON_METALS;
			} else if (alkaliMetals.contains(trueNumber)) {
				type = Element.TYPE_ALKALI_METALS;
			} else if (alkaliEarthMetals.contains(trueNumber)) {
				type = Element.TYPE_ALKALINE_EARTH_METALS;
			} else if (metalloids.contains(trueNumber)) {
				type = Element.TYPE_METALLOIDS;
			} else if (nobleGases.contains(trueNumber)) {
				type = Element.TYPE_NOBLE_GASES;
			} else if (halogens.contains(trueNumber)) {
				type = Element.TYPE_HALOGENS;
			} else if (postTransitionMetals.contains(trueNumber)) {
				type = Element.TYPE_POST_TRANSITION_METALS;
			} else if ((trueNumber >= 21 && trueNumber <= 30) || 
					  (trueNumber >= 39 && trueNumber <= 48) || 
					  (trueNumber >= 72 && trueNumber <= 80) ||
					  (trueNumber >= 104 && trueNumber <= 112)) {
				type = Element.TYPE_TRANSITION_METALS;
			} else if (trueNumber >= 57 && trueNumber <= 71) {
				type = Element.TYPE_LANTHANOIDS;
			} else if (trueNumber >= 89 && trueNumber <= 103) {
				type = Element.TYPE_ACTINOIDS;
			}

			// For element 26 this gives "element_26_", and the name is then looked up at runtime
			// as the string resource "element_26_name".
			String elementResourcePrefix = "element_" + trueNumber + "_";

			int elementNameResId = getResources().getIdentifier(
					elementResourcePrefix + "name", "string", 
					getActivity().getPackageName());

			String currElementName = getString(elementNameResId);

			// The first argument is the zero-based index i, so element 26 is built with 25.
			Element currElement = new Element(i, type, currElementName);
			elementList.add(currElement);
		}
		
		/*
		 * Сортировка списка по алфавиту (имени элемента) в
		 * порядке возрастания через анонимный класс
		 */
		Collections.sort(elementList, new Comparator<Element>() {
            @Override
            public int compare(Element lhs, Element rhs) {
                String elementNameLeft = lhs.getName();
                String elementNameRight = rhs.getName();                    
                // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive and
                // not locale-aware, and uppercase letters come before lowercase ones.
                return elementNameLeft.compareTo(elementNameRight);                  
            }
		});
		
		// The watcher uses the adapter field, which is only assigned at the end of this method, so
		// the adapter must exist before the box receives text. Emptying the box restores the full
		// list directly instead of running the filter.
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.length() == 0) {
					adapter.populateOriginalData();
				} else {
					adapter.performSearch(s.toString());
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
			
		});
		
		adapter = new ElementListAdapter(getActivity());
		lvElementList.setAdapter(adapter);
		
	}

	/**
	 * mElementList is the list on screen. It is either the same object as elementList or a new
	 * list built by the Filter.
	 */
	public class ElementListAdapter extends BaseAdapter implements Filterable{
		
		private LayoutInflater inflater;
		private ArrayList<Element> mElementList;
		
		
		public ElementListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		
			populateOriginalData();
			
		}

		public void populateOriginalData() {

			// Shows the outer list itself, not a copy, and refreshes the rows.
			mElementList = elementList;
			notifyDataSetChanged();
			
		}

		public void performSearch(String searchWord) {
			
			// Filtering runs on a background thread. publishResults swaps the list later on the UI
			// thread, unless the text has changed since, so a stale result is dropped.
			getFilter().filter(searchWord);

		}
		
		@Override
		public int getCount() {
			
			return mElementList.size();

		}

		@Override
		public Element getItem(int position) {
			
			return mElementList.get(position);

		}

		@Override
		public long getItemId(int position) {
			
			// Ids are positions in the current list, so they change whenever filtering changes the
			// rows.
			return position;

		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			ViewHolder holder = null;

			// A recycled row already carries its ViewHolder as its tag, so only new rows are
			// inflated and searched for tvName.
			if (convertView == null) {

				holder = new ViewHolder();

				// Inflate the layout
				convertView = inflater.inflate(R.layout.row_simple_list, 
						parent, false);

				// Holder pattern assignment
				holder.tvName = (TextView)convertView.findViewById(R.id.tvName);

				convertView.setTag(holder);

			} else {

				// Get the ViewHolder back to get fast access to the TextViews
				holder = (ViewHolder) convertView.getTag();

			}

			// Get the current element

			Element element = getItem(position);

			holder.tvName.setText(element.getName());

			return convertView;
		}

		class ViewHolder {

			TextView tvName;

		}

		@Override
		public Filter getFilter() {
			
			// A new Filter is created on every call, so each performSearch gets a fresh one.
			return new Filter() {
				
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				
					// The unchecked cast holds because performFiltering only ever stores an
					// ArrayList<Element> in values.
					if(filterResults != null && charSequence.toString().equals(etSearch.getText().toString())){
					
						mElementList = (ArrayList<Element>) filterResults.values;
						notifyDataSetChanged();
		
					}
				
				}
				
				@Override
				protected FilterResults performFiltering(CharSequence searchWord) {
				
					FilterResults results = new FilterResults();
				
					// Empty input returns the full list itself. Through the watcher this path is
					// not reached, because empty text calls populateOriginalData instead.
					if(searchWord == null || searchWord.length() == 0){
					
						results.values = elementList;
						results.count = elementList.size();
					
					} else {

						ArrayList<Element> filteredElementList = new ArrayList<Element>();
						
						for(Element element : elementList){
							
							// Both sides are lowercased and trimmed, so the query "  ne " becomes
							// "ne" and matches any name starting with "Ne" or "ne". Matches keep
							// the sorted order of elementList.
							if(element.getName().toLowerCase().trim().
									startsWith(searchWord.toString().toLowerCase().trim())){
								
								filteredElementList.add(element);
							
							}
						
						}
						
						results.values = filteredElementList;
						results.count = filteredElementList.size();
					
					}
				
					return results;
					
				}
			};	
		}
	}
}
