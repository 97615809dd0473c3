// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.preference;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's default shared preferences. */
public class PSharedPreference {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
