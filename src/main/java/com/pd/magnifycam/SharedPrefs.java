/*
 * Keeps one boolean under the key SHOW in the private preferences file NAME. getShow gives true
 * until setShow stores otherwise, and apply writes in the background.
 */
package com.pd.magnifycam;

import android.content.Context;

/**
 * Whether the camera screen's intro overlay is shown. It is until the user ticks its box.
 */
public class SharedPrefs {

    static final String NAME = "SharedPrefs", SHOW = "show";

    public static boolean getShow(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(SHOW, true);
    }

    public static void setShow(Context context, boolean show) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW, show).apply();
    }
}
