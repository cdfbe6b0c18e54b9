/*
 * Builds one square, colored table cell for a single element, sized by the caller's cellPixelSize,
 * with its background picked from the element's type drawable. The constructors store the tip flag
 * and table mode, then setMainContent lays out one of two vertical stacks. A normal cell gets the
 * atomic number and symbol, plus the name and atomic weight unless the mode is MODE_TABLE_1X, and
 * addElementContent fills them from per-element string resources. A tip cell shows lanthanoid or
 * actinoid range text. Afterwards setActivated only swaps the background between the plain and
 * activated drawables.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class MiniElementView extends LinearLayout {
    private Context mContext;
    private Resources mResources;
    /**
     * Kept after construction because addElementContent builds resource names from its
     * AtomicNumber and setActivated reads its type drawable.
     */
    private Element element;
    private RegularRobotoTextView tvAtomicNumber;
    private BoldRobotoTextView tvSymbol;
    private RegularRobotoTextView tvName;
    private RegularRobotoTextView tvAtomicWeight;

    private int colorBlack;
    private int standardMargin;
    private int mini_margin;
    /**
     * Chooses the tip layout instead of the element layout; it must already be set when
     * setMainContent runs, since that method reads it.
     */
    private boolean isLanActTip = false;
    /**
     * Both constructors overwrite the -1 default before any layout code reads it, so every size
     * and margin choice sees the caller's mode.
     */
    private int modeTable = -1;

    /**
     * Sets the tip flag and the mode first because setMainContent branches on both while it builds
     * the child views.
     */
    public MiniElementView(Context context, int cellPixelSize, Element element, boolean isLanActTip, int curModeTable) {
        super(context);
        this.isLanActTip = isLanActTip;
        this.modeTable = curModeTable;
        setMainContent(context, element, cellPixelSize);
    }

    /**
     * Leaves isLanActTip false, so this form always produces a normal element cell.
     */
    public MiniElementView(Context context, int cellPixelSize, Element element, int curModeTable) {
        super(context);
        this.modeTable = curModeTable;
        setMainContent(context, element, cellPixelSize);
    }

    private void setMainContent(Context context, Element element, int cellPixelSize) {
        mContext = context;
        mResources = mContext.getResources();
        this.element = element;

        colorBlack = mResources.getColor(R.color.black);

        standardMargin = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
        // MODE_TABLE_1X gets a tighter outer margin; for example, a standard dimension of 8 px
        // becomes 4 px here, and each side of the cell then gets 2 px.
        if (modeTable == PeriodicTable.MODE_TABLE_1X){
            standardMargin = standardMargin / 2;
        }
        mini_margin = getResources().getDimensionPixelSize(R.dimen.mini_margin);
        // The mini margin goes the other way in MODE_TABLE_1X, so a 2 px dimension becomes 4 px
        // and only affects the atomic number's right inset.
        if (modeTable == PeriodicTable.MODE_TABLE_1X){
            mini_margin = mini_margin * 2;
        }

        // Width and height are both cellPixelSize, so the cell stays square, and the outer margin
        // on each side is half of the adjusted standardMargin.
        LayoutParams llElementItemLayoutParams = new LayoutParams(cellPixelSize, cellPixelSize);
        llElementItemLayoutParams.setMargins(standardMargin / 2, standardMargin / 2, standardMargin / 2, standardMargin / 2);

        setLayoutParams(llElementItemLayoutParams);

        // Starts with the non-activated drawable; setActivated later passes true or false to
        // switch it.
        setBackgroundResource(this.element.getTypeDrawableResId(false));
        setOrientation(LinearLayout.VERTICAL);

        // Normal cells get their views built first and their text filled after, because
        // addElementContent skips any view that was not created.
        if (!isLanActTip) {
            addElementView();
            addElementContent();
        }
        else {
            RegularRobotoTextView tvLanActAtomicNumbers = new RegularRobotoTextView(mContext);
            tvLanActAtomicNumbers.setTextColor(colorBlack);
            tvLanActAtomicNumbers.setIncludeFontPadding(false);

            // The tip's range text reuses the same atomic-number size as a normal cell, mini
            // outside MODE_TABLE_1X and nano inside it.
            tvLanActAtomicNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(((modeTable != PeriodicTable.MODE_TABLE_1X) ? R.dimen.text_size_mini_atomic_number : R.dimen.text_size_nano_atomic_number)));

            tvLanActAtomicNumbers.setGravity(Gravity.CENTER_HORIZONTAL);

            LayoutParams lanActAtomicNumbersLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lanActAtomicNumbersLayoutParams.topMargin = standardMargin;
            addView(tvLanActAtomicNumbers, lanActAtomicNumbersLayoutParams);

            RegularRobotoTextView tvLanActTip = new RegularRobotoTextView(mContext);
            tvLanActTip.setTextColor(colorBlack);
            tvLanActTip.setIncludeFontPadding(false);

            tvLanActTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(((modeTable != PeriodicTable.MODE_TABLE_1X) ? R.dimen.text_size_mini_symbol_for_lan_act_tip : R.dimen.text_size_nano_symbol_for_lan_act_tip)));

            tvLanActTip.setGravity(Gravity.CENTER);

            // Zero height with weight 1 makes the tip text take all vertical space left below the
            // range line, and CENTER gravity centers it there.
            LayoutParams symbolLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            symbolLayoutParams.weight = 1;
            addView(tvLanActTip, symbolLayoutParams);

            // Only lanthanoids and actinoids get text; for any other type, both tip views stay empty.
            switch (element.Type) {
                case Element.TYPE_LANTHANOIDS:
                    tvLanActAtomicNumbers.setText(getResources().getString(R.string.elements_lanthanoids_atomic_numbers));
                    tvLanActTip.setText(getResources().getString(R.string.elements_lanthanoids_tip));
                    break;
                case Element.TYPE_ACTINOIDS:
                    tvLanActAtomicNumbers.setText(getResources().getString(R.string.elements_actinoids_atomic_numbers));
                    tvLanActTip.setText(getResources().getString(R.string.elements_actinoids_tip));
                    break;
            }
        }
    }

    private void addElementView() {
        // Only normal cells become clickable; tip cells never call this.
        setClickable(true);

        /* Атомный номер */
        tvAtomicNumber = new RegularRobotoTextView(mContext);
        tvAtomicNumber.setTextColor(colorBlack);
        tvAtomicNumber.setIncludeFontPadding(false);
        tvAtomicNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(((modeTable != PeriodicTable.MODE_TABLE_1X) ? R.dimen.text_size_mini_atomic_number : R.dimen.text_size_nano_atomic_number)));

        LayoutParams atomicNumberLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        atomicNumberLayoutParams.gravity = Gravity.RIGHT;
        // The atomic number sits top-right, inset by both margins, so in MODE_TABLE_1X with 4 px
        // and 4 px it sits 8 px from the right edge.
        atomicNumberLayoutParams.rightMargin = standardMargin + mini_margin;
        atomicNumberLayoutParams.topMargin = standardMargin;

        addView(tvAtomicNumber, atomicNumberLayoutParams);

        /* Обозначение */
        tvSymbol = new BoldRobotoTextView(mContext);
        tvSymbol.setTextColor(colorBlack);
        tvSymbol.setIncludeFontPadding(false);

        tvSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(((modeTable != PeriodicTable.MODE_TABLE_1X) ? R.dimen.text_size_mini_symbol : R.dimen.text_size_nano_symbol)));

        tvSymbol.setGravity(Gravity.CENTER);

        // As in the tip layout, the symbol fills whatever height the number, name and weight rows
        // leave, and stays centered in it.
        LayoutParams symbolLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        symbolLayoutParams.weight = 1;
        addView(tvSymbol, symbolLayoutParams);

        // Name and atomic weight exist only outside MODE_TABLE_1X; in that mode tvName and
        // tvAtomicWeight stay null, and addElementContent's null checks skip them.
        if (modeTable != PeriodicTable.MODE_TABLE_1X) {
            /* Название */
            tvName = new RegularRobotoTextView(mContext);
            tvName.setTextColor(colorBlack);
            tvName.setIncludeFontPadding(false);

            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.text_size_mini_name));

            tvName.setGravity(Gravity.CENTER_HORIZONTAL);

            LayoutParams nameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addView(tvName, nameLayoutParams);

            /* Атомная масса */
            tvAtomicWeight = new RegularRobotoTextView(mContext);
            tvAtomicWeight.setTextColor(colorBlack);
            tvAtomicWeight.setIncludeFontPadding(false);

            tvAtomicWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.text_size_mini_atomic_weight));

            tvAtomicWeight.setGravity(Gravity.CENTER_HORIZONTAL);

            LayoutParams atomicWeightLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            atomicWeightLayoutParams.bottomMargin = standardMargin;
            addView(tvAtomicWeight, atomicWeightLayoutParams);
        }
    }

    private void addElementContent() {
        // Resource names are built from the atomic number; element 26 gives
        // element_26_atomic_number, element_26_symbol and so on. getIdentifier returns 0 when no
        // string has that name, so each shown element needs these entries.
        String elementResourcePrefix = "element_" + element.AtomicNumber + "_";
        /* Атомный номер */
        if (tvAtomicNumber != null)
            tvAtomicNumber.setText(mResources.getIdentifier(elementResourcePrefix + "atomic_number", "string", mContext.getPackageName()));
        /* Обозначение */
        if (tvSymbol != null)
            tvSymbol.setText(mResources.getIdentifier(elementResourcePrefix + "symbol", "string", mContext.getPackageName()));
        /* Название */
        if (tvName != null)
            tvName.setText(mResources.getIdentifier(elementResourcePrefix + "name", "string", mContext.getPackageName()));
        /* Атомная масса */
        if (tvAtomicWeight != null)
            tvAtomicWeight.setText(mResources.getIdentifier(elementResourcePrefix + "atomic_weight", "string", mContext.getPackageName()));
    }

    public Element getElement() {
        return element;
    }

    @Override
    public void setActivated(boolean activated) {
        // Doesn't call the superclass; the activated state is shown only by swapping the
        // background drawable for the element's type.
        setBackgroundResource(element.getTypeDrawableResId(activated));
    }
}
