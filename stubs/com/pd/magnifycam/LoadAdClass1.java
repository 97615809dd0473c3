// Ad stand-in for the app's interstitial and banner glue: no ad is loaded or shown.
package com.pd.magnifycam;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

public class LoadAdClass1 {

    public static void init(Activity activity) {
    }

    public static void LoadIAd(Activity activity) {
    }

    public static void LoadBanner(AdView adView) {
    }

    public static void showIAd(Activity activity) {
    }
}
