// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.decoration;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class PSetTypeface {

    /** Sets the typeface made from the asset font on each view. */
    public static void setTextViewBulk(Context context, TextView[] views, String font) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }
}
