// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.screen;

import android.app.Activity;
import android.view.View;

public class PScreen {

    /** Hides the navigation bar and keeps the status bar shown. */
    public static void FullScreenButShowStatusbar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
