/*
 * Multiplies dp by densityDpi over the 160 dpi default, and the float cast keeps the ratio from
 * being cut down by integer division.
 */
package albumn;

import android.content.Context;
import android.util.DisplayMetrics;

public class Function {

    /**
     * Converts density-independent pixels to screen pixels, e.g. 151.5 dp at 320 dpi gives 303 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
