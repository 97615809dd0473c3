// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.extra;

import android.util.Log;

public class PLog {

    public static void print(String text) {
        Log.d("PLog", text);
    }
}
