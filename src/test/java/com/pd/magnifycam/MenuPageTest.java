/*
 * Exercises the launcher screen, MenuPage, and the album and preview panels it shows inside itself
 * rather than as separate activities. openAlbum seeds empty files under the MagnifyCam folder,
 * grants storage and taps the gallery tile, and openPreview then taps the second grid item. Other
 * tests cover the rate, share, ads and camera tiles, the fonts and status bar colours, and the
 * order in which back closes the panels. Most checks first wait with idle, so that posted work and
 * animations on the main looper have run.
 */
package com.pd.magnifycam;

import static com.pd.magnifycam.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuPageTest {

    private MenuPage page;

    /** The launcher opens MenuPage; the gallery tile, with storage granted, opens the album. */
    private void openAlbum(String... names) throws Exception {
        // The files are only created, with no content, because the tests count them and read their
        // names without decoding them.
        File folder = new File(Environment.getExternalStorageDirectory(), "MagnifyCam");
        for (String name : names) {
            File file = new File(folder, name);
            // mkdirs creates MagnifyCam and any subfolder such as old on the way, and
            // createNewFile leaves an existing file as it is.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        Screens.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Screens.launch();
        page.findViewById(R.id.gallery_layout).performClick();
        // Gives the album 400 ms to open and list the folder.
        idle(400);
    }

    private void openPreview() throws Exception {
        // Position 1 with a null view is the second listed file; the grid's own order decides
        // which name that is, so the tests compare against ImageList rather than a name.
        openAlbum("Cam1.png", "Cam2.png");
        ((GridView) page.findViewById(R.id.galleryGridView)).performItemClick(null, 1, 1);
        idle(400);
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.title_gallery)).getText().toString();
    }

    @Test
    public void startsWithLabelsInAppFontAndItsStatusBarColour() throws Exception {
        page = Screens.launch();
        for (int id : new int[]{R.id.rate, R.id.share, R.id.appname, R.id.gallery, R.id.settings}) {
            TextView label = page.findViewById(id);
            // The typeface is checked by the asset family it was created from.
            assertEquals("appfont.ttf", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
        }
        // #380989 is the home panel's status bar colour, and it is checked again after the album
        // closes.
        assertEquals(Color.parseColor("#380989"), page.getWindow().getStatusBarColor());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.albumnactivity).getVisibility());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        page = Screens.launch();
        page.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The URI carries the application's package name.
        assertEquals(Uri.parse("market://details?id=com.pd.magnifycam"), store.getData());
    }

    @Test
    public void shareOpensATextChooserWithTheMessage() throws Exception {
        page = Screens.launch();
        Intent text = Screens.chosen(page, R.id.share);
        assertEquals("text/plain", text.getType());
        // Only the start of the text is checked, because the share helper appends the store link
        // after the message.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Magnify camera"));
    }

    @Test
    public void adsIconLoadsAgainWhenNoDialogIsReady() throws Exception {
        page = Screens.launch();
        // PAds.loadAds logs once per call and PAds.isDialogReady is never set, so a tap on the
        // icon must cause exactly one more load.
        int loads = ShadowLog.getLogsForTag("PAds").size();
        page.findViewById(R.id.ads).performClick();
        assertEquals(loads + 1, ShadowLog.getLogsForTag("PAds").size());
    }

    @Test
    public void cameraTileAsksForTheCameraThenStorageAndStartsTheCamera() throws Exception {
        page = Screens.launch();
        page.findViewById(R.id.app_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Request code 200 asks for the camera first.
        assertEquals(200, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        Screens.grant(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{0});
        // Granting the camera leads straight into the storage request, code 100, the same code the
        // settings tile uses.
        assertEquals(100, shadowOf(page).getLastRequestedPermission().requestCode);
        // Earlier starts are cleared so the next check sees the start from this second tap, which
        // must open MainActivity.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.app_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryListsEveryFileUnderTheFolder() throws Exception {
        // The listing includes the subfolder and the non-picture file, so all three are counted.
        openAlbum("Cam1.png", "old/Cam2.png", "old/notes.txt");
        assertEquals(View.VISIBLE, page.findViewById(R.id.albumnactivity).getVisibility());
        assertEquals(3, ((GridView) page.findViewById(R.id.galleryGridView)).getAdapter().getCount());
        assertEquals("Gallery (3)", title());
        // While the album is open the status bar takes colorAccent.
        assertEquals(page.getResources().getColor(R.color.colorAccent), page.getWindow().getStatusBarColor());
    }

    @Test
    public void emptyGalleryMakesTheFolderAndSaysSo() throws Exception {
        openAlbum();
        // With nothing saved yet, opening the album creates the folder itself.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MagnifyCam").isDirectory());
        assertEquals("Gallery (0)", title());
        assertEquals("No Picture, Empty Gallery !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridItemOpensThePreviewWithThatFile() throws Exception {
        openPreview();
        assertEquals(View.VISIBLE, page.findViewById(R.id.gallery_preview).getVisibility());
        // The tapped file's path goes into the static MenuPage.Path, which the delete test below
        // treats as the file on show.
        assertEquals(page.ImageList.get(1), MenuPage.Path);
    }

    @Test
    public void previewShareSendsTheFile() throws Exception {
        openPreview();
        Intent send = Screens.chosen(page, R.id.shre);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A readable stream shows that the content URI points at an existing file.
        assertNotNull(page.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void previewDeleteAsksAndYesRemovesTheFile() throws Exception {
        openPreview();
        File shown = new File(MenuPage.Path);
        page.findViewById(R.id.del).performClick();
        // Pressing No keeps the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(shown.exists());

        page.findViewById(R.id.del).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is labelled Yes.
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 800 ms wait covers the delete, the media scanner notice, the toast and the return to
        // the album, whose title now counts the one file left.
        idle(800);
        assertFalse(shown.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shown.getPath()));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.gallery_preview).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.albumnactivity).getVisibility());
        assertEquals("Gallery (1)", title());
    }

    @Test
    public void backClosesThePreviewThenTheAlbumThenLeaves() throws Exception {
        openPreview();
        // Each back closes one layer: preview to album, then album to the home panel with its
        // #380989 status bar, and only the third back finishes the activity.
        page.onBackPressed();
        idle(400);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.gallery_preview).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.albumnactivity).getVisibility());
        page.onBackPressed();
        idle(400);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.albumnactivity).getVisibility());
        assertEquals(Color.parseColor("#380989"), page.getWindow().getStatusBarColor());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
