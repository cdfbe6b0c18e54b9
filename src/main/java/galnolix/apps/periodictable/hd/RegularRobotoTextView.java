/*
 * TextView subclass whose constructors mirror TextView's, so it works from XML or code; each one
 * then applies Typeface.DEFAULT through setRobotoTypeFace.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularRobotoTextView extends TextView {
    public static Typeface fontRobotoRegular = null;

    public RegularRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRobotoTypeFace();
    }

    public RegularRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRobotoTypeFace();
    }

    public RegularRobotoTextView(Context context) {
        super(context);
        setRobotoTypeFace();
    }

    public void setRobotoTypeFace() {

        // Applies the platform default typeface whatever the name says; the static field above is
        // not read here.
        setTypeface(Typeface.DEFAULT);
    }
}
