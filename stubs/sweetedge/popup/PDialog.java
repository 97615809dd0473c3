// Stand-in for the maker's helper library sweetedge, which no registry serves.
package sweetedge.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PDialog {

    /** A dialog whose "yes" and "no" buttons are both answered by listener. */
    public static void showSimple(Context context, DialogInterface.OnClickListener listener, String title,
            String message, String yes, String no) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(yes, listener).setNegativeButton(no, listener).show();
    }
}
