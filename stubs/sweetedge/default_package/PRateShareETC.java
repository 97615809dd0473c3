// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.default_package;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PRateShareETC {

    /** Opens the app's store page. */
    public static void rate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /** A share chooser with the text followed by the app's store link. */
    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                text + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
