// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.statusbar;

import android.view.Window;
import android.view.WindowManager;

public class PStatusBar {

    public static void changeColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
