// Ad stand-in for the app-suggestion ad on the home screen: it shows none and hides its icon.
package com.pd.magnifycam;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class Suggest {

    public Suggest(Activity activity, ImageView image) {
        image.setVisibility(View.GONE);
    }
}
