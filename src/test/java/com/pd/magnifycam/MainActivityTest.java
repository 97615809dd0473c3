/*
 * Checks the camera screen against Robolectric's fake camera: the intro overlay, opening and
 * releasing the device, stepped zoom, tap-to-focus, the grid and the torch. Every test opens the
 * screen through Screens.camera, which sets the device's max zoom and focus modes first. State is
 * then read back through the static MainActivity.mCamera and mTextureView. Timed behaviour is
 * moved on with idle, which advances the main looper's clock, so the millisecond counts mark when
 * a step must, or must not yet, have happened.
 */
package com.pd.magnifycam;

import static com.pd.magnifycam.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void press(MainActivity camera, int id, int action) {
        // Sends one event at (0, 0) with times 0 and no meta state; the tests change only the
        // action.
        camera.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static Camera.Parameters device() {
        // Gets fresh parameters from whichever camera the screen holds at the moment of the call.
        return MainActivity.mCamera.getParameters();
    }

    @Test
    public void introShowsUntilItsBoxIsTickedAndOkPressed() throws Exception {
        MainActivity camera = Screens.camera(0).get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.dialogview).getVisibility());
        // Pressing OK without the box ticked hides the intro for this visit only, so the next
        // opening shows it again.
        camera.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.dialogview).getVisibility());

        camera = Screens.camera(0).get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.dialogview).getVisibility());
        ((CheckBox) camera.findViewById(R.id.isShow)).setChecked(true);
        // Because the box was ticked before OK, the choice is stored and the third opening starts
        // with the intro GONE.
        camera.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.dialogview).getVisibility());

        camera = Screens.camera(0).get();
        assertEquals(View.GONE, camera.findViewById(R.id.dialogview).getVisibility());
    }

    @Test
    public void previewOpensCameraZeroAndPauseReleasesIt() throws Exception {
        ActivityController<MainActivity> screen = Screens.camera(0, "auto", "continuous-picture");
        // The screen holds a camera before its texture is ready. The surface callback must release
        // that one and open camera 0 again, previewing at a supported size, with
        // continuous-picture focus because the device lists it.
        Camera early = MainActivity.mCamera;
        screen.get().myListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertTrue(shadowOf(early).isReleased());
        Camera device = MainActivity.mCamera;
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(device).isPreviewing());
        assertTrue(device().getSupportedPreviewSizes().contains(device().getPreviewSize()));
        assertEquals("continuous-picture", device().getFocusMode());

        // Zoom values are set to nonzero before pausing, so the checks after resume show they are
        // reset: Zoom 0, device zoom 0 and view scale 1.
        screen.get().Zoom = 3;
        screen.get().TZoom = 2;
        screen.pause();
        assertTrue(shadowOf(device).isReleased());
        // Pausing releases the device and clears the static field.
        assertNull(MainActivity.mCamera);
        screen.resume();
        assertEquals(0, screen.get().Zoom);
        assertEquals(0, device().getZoom());
        assertEquals(1f, MainActivity.mTextureView.getScaleX(), 0);
    }

    @Test
    public void zoomStepsUpAfterStart() throws Exception {
        Screens.camera(10);
        // With max zoom 10, nothing has changed 400 ms after start, and by 1000 ms the device zoom
        // must be 9.
        idle(400);
        assertEquals(0, device().getZoom());
        idle(600);
        assertEquals(9, device().getZoom());
    }

    @Test
    public void holdingPlusZoomsThenScalesAndMinusUndoesIt() throws Exception {
        MainActivity camera = Screens.camera(2).get();
        // Lets the timed start-up steps run out before the buttons are pressed.
        idle(1000);
        press(camera, R.id.cameraZoomp, MotionEvent.ACTION_DOWN);
        idle(1000);
        // Max zoom is 2, so holding plus for a second raises the device zoom to 2 and then goes on
        // by scaling the preview view, reaching 5 by the end.
        assertEquals(2, device().getZoom());
        assertEquals(5f, MainActivity.mTextureView.getScaleX(), 0);
        press(camera, R.id.cameraZoomp, MotionEvent.ACTION_UP);

        press(camera, R.id.cameraZoomm, MotionEvent.ACTION_DOWN);
        // Minus undoes the steps in reverse: after 150 ms the scale has dropped one unit to 4
        // while the device zoom is still 2, and a second later they are back to 1 and 0.
        idle(150);
        assertEquals(4f, MainActivity.mTextureView.getScaleX(), 0);
        assertEquals(2, device().getZoom());
        idle(1000);
        assertEquals(1f, MainActivity.mTextureView.getScaleX(), 0);
        assertEquals(0, device().getZoom());
        press(camera, R.id.cameraZoomm, MotionEvent.ACTION_UP);

        press(camera, R.id.cameraZoomp, MotionEvent.ACTION_DOWN);
        idle(250);
        press(camera, R.id.cameraZoomp, MotionEvent.ACTION_UP);
        // A 250 ms hold stops part way, and after release the scale must stay where it is instead
        // of carrying on to 5.
        float held = MainActivity.mTextureView.getScaleX();
        idle(1000);
        assertEquals(held, MainActivity.mTextureView.getScaleX(), 0);
        assertNotEquals(5f, held, 0);
    }

    @Test
    public void tapFocusesAndShowsTheMarker() throws Exception {
        MainActivity camera = Screens.camera(0, "auto", "continuous-picture").get();
        Camera.Parameters params = device();
        // The device is set to auto first, so the return to continuous-picture proves that the tap
        // is what sets it.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        MainActivity.mCamera.setParameters(params);
        MainActivity.mTextureView.performClick();
        assertEquals("continuous-picture", device().getFocusMode());
        View marker = camera.findViewById(R.id.focus);
        idle(600);
        // The marker runs two animations and is hidden again within 600 ms.
        assertEquals(2, shadowOf(marker).getAnimations().size());
        assertEquals(View.INVISIBLE, marker.getVisibility());

        // A device that offers only auto focus keeps auto after the tap.
        Screens.camera(0, "auto");
        MainActivity.mTextureView.performClick();
        assertEquals("auto", device().getFocusMode());
    }

    @Test
    public void gridButtonShowsAndHidesTheGrid() throws Exception {
        MainActivity camera = Screens.camera(0).get();
        camera.findViewById(R.id.cameraGrid).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.gridView).getVisibility());
        camera.findViewById(R.id.cameraGrid).performClick();
        // The second tap hides the grid as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void torchButtonSwitchesTheTorchAndItsIcon() throws Exception {
        MainActivity camera = Screens.camera(0).get();
        ImageView torch = camera.findViewById(R.id.cameraFlash1);
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device().getFlashMode());
        // The icon is checked by the resource it was created from: flash_on while the torch is on,
        // flash once it is off.
        assertEquals(R.drawable.flash_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, device().getFlashMode());
        assertEquals(R.drawable.flash, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }
}
