/*
 * Opens the app's screens by the route a user takes, through the manifest's launcher entry and the
 * intents the screens actually start. launch resolves and builds the launcher activity. tap and
 * chosen follow a click to the intent it starts. camera prepares the fake device and then taps
 * MenuPage's camera tile. Permissions given with grant apply to the whole application from then on
 * in the test.
 */
package com.pd.magnifycam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opens the app's screens the way a user reaches them. */
class Screens {

    /** MenuPage, resolved from the launcher's intent. */
    static MenuPage launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves through the manifest, so if the launcher activity changes, the cast to MenuPage
        // below fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // views are laid out and clickable.
        return (MenuPage) Robolectric.buildActivity(page, intent).setup().get();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps view id of from and opens the activity that the tap starts, with its intent. */
    static <T extends Activity> ActivityController<T> tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue and gives null if the tap started
        // nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Taps view id of from and returns the intent offered in the chooser that the tap opens. */
    static Intent chosen(Activity from, int id) {
        from.findViewById(id).performClick();
        // Intent.createChooser wraps the real intent in EXTRA_INTENT, and the chooser itself is
        // never opened.
        return shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The camera screen as MenuPage's camera tile starts it, on a device with that zoom and focus. */
    static ActivityController<MainActivity> camera(int maxZoom, String... focusModes) throws ClassNotFoundException {
        Camera device = Camera.open(0);
        Camera.Parameters params = device.getParameters();
        // max-zoom is set as a raw parameter; AUTO is the starting focus mode and focusModes is
        // the list the device reports, empty when none are passed.
        params.set("max-zoom", maxZoom);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        shadowOf(params).setSupportedFocusModes(focusModes);
        // The device is released so that the screen can open camera 0 itself.
        device.release();
        // The camera permission is granted up front so the tile starts MainActivity instead of
        // asking.
        grant(Manifest.permission.CAMERA);
        return tap(launch(), R.id.app_layout, MainActivity.class);
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the next millis of fake time, moving the
        // clock forward by that much.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
