// Ad stand-in for the house ad dialog: no dialog is ever ready, and a load only logs that.
package com.pd.magnifycam;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

public class PAds {

    public static boolean isDialogReady;

    public static void loadAds(Context context, Activity activity, boolean show, ImageView icon) {
        Log.i("PAds", "no ad to load");
    }

    public static void showAppDialog() {
    }
}
