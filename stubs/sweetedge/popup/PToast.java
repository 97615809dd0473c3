// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.popup;

import android.content.Context;
import android.widget.Toast;

public class PToast {

    public static void showT(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
