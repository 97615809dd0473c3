/*
 * Reaches the settings screen through MenuPage's settings tile and checks that each switch changes
 * what the camera screen does. The switches persist between SettingsActivity instances, so a
 * second settings() call reads back the value the first one set. Each switch is flipped before the
 * camera screen is opened.
 */
package com.pd.magnifycam;

import static com.pd.magnifycam.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings screen as MenuPage's settings tile opens it, with storage granted. */
    private static SettingsActivity settings() throws Exception {
        // Granting storage first lets the tile open settings directly instead of asking.
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Screens.tap(Screens.launch(), R.id.setting_layout, SettingsActivity.class).get();
    }

    @Test
    public void settingsTileAsksForStorageThenOpensBothSwitchesOn() throws Exception {
        MenuPage page = Screens.launch();
        page.findViewById(R.id.setting_layout).performClick();
        // Without storage, the tile only asks, with code 100.
        assertEquals(100, shadowOf(page).getLastRequestedPermission().requestCode);

        SettingsActivity settings = settings();
        assertTrue(((CompoundButton) settings.findViewById(R.id.zo)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.ao)).isChecked());
    }

    /**
     * Frame supplies the preview bitmap that the capture saves.
     */
    @Test
    @Config(shadows = CaptureTest.Frame.class)
    public void autoOpenOffKeepsAndSavesWithAToast() throws Exception {
        settings().findViewById(R.id.ao).performClick();
        // A fresh screen reads the stored value, which shows that the click was persisted.
        assertFalse(((CompoundButton) settings().findViewById(R.id.ao)).isChecked());

        MainActivity camera = Screens.camera(0).get();
        camera.findViewById(R.id.capture).performClick();
        // With auto-open off, the capture still saves but only shows a toast, and the popup never
        // appears.
        assertEquals("Image Saved !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, camera.findViewById(R.id.ImagePopup).getVisibility());
    }

    @Test
    public void autoZoomOffLeavesTheZoomAtZero() throws Exception {
        settings().findViewById(R.id.zo).performClick();
        Screens.camera(10);
        idle(1000);
        // Uses the same max zoom and wait as zoomStepsUpAfterStart, where the zoom reaches 9; here
        // it must stay at 0.
        assertEquals(0, MainActivity.mCamera.getParameters().getZoom());
    }
}
