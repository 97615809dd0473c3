/*
 * Drives the camera screen's capture button with a fixed fake frame, then checks what the saved
 * picture holds and what the popup after it does. Frame replaces TextureView.getBitmap, so every
 * capture starts from the same 140 by 200 image. capture() grants storage before the screen opens
 * and reaches the popup in one click. The first test takes the slower path, where the capture
 * waits for the storage request and the result callback finishes the save. Files land in
 * MagnifyCam under external storage, and each test reads back the first file listed there.
 */
package com.pd.magnifycam;

import static com.pd.magnifycam.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * NATIVE graphics mode gives bitmaps real pixel storage, so the frames that are drawn, compressed
 * and decoded here keep their colours; the Config adds Frame for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CaptureTest.Frame.class)
public class CaptureTest {

    /** Stands in for the camera's frame, which a TextureView has no surface for here: red, blue in the middle half. */
    @Implements(TextureView.class)
    public static class Frame extends ShadowTextureView {
        /**
         * Robolectric calls this in place of TextureView.getBitmap(), so the app gets this picture
         * whenever it grabs the preview.
         */
        @Implementation
        protected Bitmap getBitmap() {
            Bitmap frame = Bitmap.createBitmap(140, 200, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            Paint blue = new Paint();
            blue.setColor(Color.BLUE);
            // Left 35 to right 105 and top 50 to bottom 150 cover the middle 70 of 140 columns and
            // 100 of 200 rows, so a 2x zoom about the centre leaves only blue.
            new Canvas(frame).drawRect(35, 50, 105, 150, blue);
            return frame;
        }
    }

    private MainActivity camera;

    /**
     * Because storage is granted before the screen opens, one click saves at once without a
     * permission request; the method returns the first file listed in the folder.
     */
    private File capture() throws Exception {
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera = Screens.camera(0).get();
        camera.findViewById(R.id.capture).performClick();
        return new File(Environment.getExternalStorageDirectory(), "MagnifyCam").listFiles()[0];
    }

    @Test
    public void captureAsksForStorageThenSavesTheZoomedFrameWithLogoAndShowsIt() throws Exception {
        camera = Screens.camera(0).get();
        // The torch is switched on before the shot, and the check further down expects flash mode
        // off once the capture is done.
        camera.findViewById(R.id.cameraFlash1).performClick();
        // With TZoom 2 the test expects the middle of the frame scaled to full size, so a corner
        // that was red in Frame comes out blue.
        camera.TZoom = 2;
        camera.findViewById(R.id.capture).performClick();
        // Without storage granted, the click only asks, with request code 555, and writes nothing
        // yet.
        assertEquals(555, shadowOf(camera).getLastRequestedPermission().requestCode);
        File folder = new File(Environment.getExternalStorageDirectory(), "MagnifyCam");
        assertFalse(folder.exists());

        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, and feeding it back completes
        // the pending capture without another click.
        camera.onRequestPermissionsResult(555, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        File saved = folder.listFiles()[0];
        // The name is Cam plus digits with a .png extension, and the file is handed to the media
        // scanner by its path.
        assertTrue(saved.getName().matches("Cam\\d+\\.png"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(140, picture.getWidth());
        assertEquals(200, picture.getHeight());
        // Pixel (5, 5) is red in Frame but blue here, which shows the zoom; the bottom-right point
        // expects #380989, the same purple as MenuPage's status bar, where the logo is drawn.
        assertEquals(Color.BLUE, picture.getPixel(5, 5));
        assertEquals(Color.rgb(0x38, 0x09, 0x89), picture.getPixel(120, 180));

        assertEquals(Camera.Parameters.FLASH_MODE_OFF, MainActivity.mCamera.getParameters().getFlashMode());
        // The popup is shown as soon as the save is done.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ImagePopup).getVisibility());
        ImageView shown = camera.findViewById(R.id.viewimage);
        // The drawable arrives later, so the loop polls: each round sleeps 20 ms of real time and
        // advances the main looper 100 ms, for at most 250 rounds.
        for (int i = 0; i < 250 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void popupSharesTheFile() throws Exception {
        File saved = capture();
        // The share button opens a chooser, and the ACTION_SEND intent wrapped inside it carries a
        // content URI.
        Intent send = Screens.chosen(camera, R.id.shre);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A width of 140 shows that the stream resolves to the captured frame.
        assertEquals(140, BitmapFactory.decodeStream(camera.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void popupDeleteAsksAndYesRemovesTheFile() throws Exception {
        File saved = capture();
        camera.findViewById(R.id.del).performClick();
        // Pressing No must leave the file in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets the dialog's click handler run on the main looper before the checks.
        idle(10);
        assertTrue(saved.exists());
        camera.findViewById(R.id.del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(saved.exists());
        assertEquals("Deleted !", ShadowToast.getTextOfLatestToast());
        // After a delete the popup is GONE, whereas back leaves it INVISIBLE.
        assertEquals(View.GONE, camera.findViewById(R.id.ImagePopup).getVisibility());
    }

    @Test
    public void backClosesThePopupFirst() throws Exception {
        capture();
        // The first back only hides the popup and keeps the screen open; the second back finishes
        // the screen.
        camera.onBackPressed();
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.ImagePopup).getVisibility());
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }
}
