/*
 * Runs a magnifier camera screen that shows the first listed camera's preview on a TextureView
 * through the legacy Camera API and lets the user zoom, toggle a torch and a grid, and save
 * snapshots. Zoom comes in two stages: the camera's hardware zoom index Zoom goes up to maxZoom
 * first, and after that the view itself is scaled by TZoom up to 5x. The static camera handle is
 * opened in onResume and again when the surface becomes available, and it is released and nulled
 * in onPause or when the surface is destroyed, so every handler checks it for null. Capturing
 * needs storage permission, then writes a PNG through GetScaled, registers it with the media
 * scanner and, depending on a preference, shows it in a popup with share and delete actions.
 */
package com.pd.magnifycam;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import sweetedge.extra.PLog;
import sweetedge.picture.PGalleryUpdate;
import sweetedge.popup.PDialog;
import sweetedge.popup.PToast;
import sweetedge.preference.PSharedPreference;
import sweetedge.screen.PScreen;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MainActivity extends AppCompatActivity {

    /**
     * Highest hardware zoom index the camera reports; it bounds Zoom and is re-read when the
     * surface appears and on each auto-zoom tick.
     */
    static int maxZoom;
    /**
     * Display rotation captured once in onCreate; openCamera uses it to pick the preview
     * orientation.
     */
    static int rotation;
    /**
     * Read only by the log line in the surface callback.
     */
    static int cameraWidth, cameraHeight;
    /**
     * Single camera handle, set to null whenever it is released so that click, zoom and flash
     * handlers can test for a live camera.
     */
    static Camera mCamera;
    static TextureView mTextureView;
    static long startedTime;
    int widthofScreen, heightofScreen;
    ImageView cameraFlash, cameraGrid, capture, viewImage;
    Typeface tf;
    RelativeLayout bottombar, dialogview;
    CheckBox isShow;
    TextView CameraZoomp, CameraZoomm;
    RelativeLayout ImagePopup;
    ImageView del, share;
    ImageView gridOverlay, focusImg;
    Button ok;
    // Custom Zoom
    int Zoom = 0;
    /**
     * Software zoom factor applied as the view's scale, kept between 1 and 5 in steps of 0.5, and
     * used again by GetScaled to crop saved images.
     */
    double TZoom = 1;
    long timeinm;
    /**
     * Torch state; every path that changes it also swaps the flash icon to match.
     */
    boolean isFlash = false;
    /**
     * Stop flag checked by the auto-zoom runnable.
     */
    boolean isStarted = false;
    String mPath;
    /**
     * The zoom buttons and the auto-zoom share handler and runnable; a press replaces both, so a
     * later release removes only the most recent runnable.
     */
    Handler handler;
    Runnable runnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When the saved-image popup is showing, Back hides it instead of leaving the activity.
        if (ImagePopup.getVisibility() == View.VISIBLE) {
            ImagePopup.setVisibility(View.INVISIBLE);
            LoadAdClass1.showIAd(MainActivity.this);
        } else
            super.onBackPressed();
    }

    public TextureView.SurfaceTextureListener myListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // Opens the camera on the surface now that it exists; maxZoom is read from it right after.
            openCamera(texture);
            PLog.print("Available " + width + " x " + height);
            PLog.print("Camera  " + cameraWidth + " x " + cameraHeight);
            // Read after openCamera so the zoom buttons have an upper bound before the first
            // press.
            maxZoom = mCamera.getParameters().getMaxZoom();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // camera no longer renders into it.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview and releases the camera so it is not held while paused; nulling it
        // tells onResume and the handlers that no camera is open.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Returns true when write access is already granted or the SDK is below 23; otherwise it
     * starts a request with ID as the request code and returns false, so the caller must act again
     * once the result arrives.
     */
    public boolean isStoragePermissionGranted(int ID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        ID);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissionsList[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        // 555 is the code the capture button passes; replaying the click saves the picture as soon
        // as the user grants access.
        if (requestCode == 555) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capture.performClick();
            }
        }
    }

    /**
     * With ask false this only checks, which is how onResume calls it; with ask true it also
     * requests the camera permission under code 100.
     */
    public boolean isCameraPermission(boolean ask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (ask)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            100);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("*", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets flash, grid and both zoom stages to 1x on every resume. The surface may not exist
        // yet on the first resume, and the listener registered next opens the camera again once it
        // does.
        if (isCameraPermission(false)) {
            cameraFlash.setImageResource(R.drawable.flash);
            gridOverlay.setVisibility(View.INVISIBLE);
            isFlash = false;
            openCamera(mTextureView.getSurfaceTexture());
            mTextureView.setSurfaceTextureListener(myListener);
            Camera.Parameters param = mCamera.getParameters();
            Zoom = 0;
            TZoom = 1;
            param.setZoom(0);
            mCamera.setParameters(param);
            // Puts the view scale back to match TZoom = 1.
            mTextureView.setScaleX((float) TZoom);
            mTextureView.setScaleY((float) TZoom);
        }
    }

    private void openCamera(SurfaceTexture surface) {
        // Camera id 0 is the first camera the device lists. A handle that onResume opened before
        // the surface existed is let go first, since the camera can't be opened twice.
        if (mCamera != null) mCamera.release();
        mCamera = Camera.open(0);
        Matrix matrix = new Matrix();
        Camera.Size size = mCamera.getParameters().getPreviewSize();

        // Maps display rotation to the preview's display orientation in degrees; for example,
        // portrait ROTATION_0 turns the preview by 90 so the sensor's frames look upright on
        // screen.
        switch (rotation) {
            case Surface.ROTATION_0:
                mCamera.setDisplayOrientation(90);
                matrix.setScale(-1, 1, size.height, size.width);
                break;
            case Surface.ROTATION_90:
                mCamera.setDisplayOrientation(0);
                matrix.setScale(-1, 1, size.height, size.width);
                break;
            case Surface.ROTATION_180:
                mCamera.setDisplayOrientation(270);
                matrix.setScale(-1, 1, size.height, size.width);
                break;
            case Surface.ROTATION_270:
                mCamera.setDisplayOrientation(180);
                matrix.setScale(-1, 1, size.height, size.width);
                break;
        }

        PLog.print("Changes");
        Camera.Parameters params = mCamera.getParameters();
        // Chooses the preview size from the view's current size and makes the picture size equal
        // to it.
        setBestPreviewSize(params);

        // Continuous focus is set only when the camera lists it, because setParameters throws on
        // an unsupported mode.
        if (params.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Any exception from these three calls is caught and ignored, so openCamera returns
        // normally even when the preview did not start.
        try {
            mCamera.setParameters(params);
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (Exception e) {

        }
    }

    /**
     * Sizes whose width/height ratio lies within 0.5 of h/w are candidates, and the candidate
     * whose height is closest to h wins; with strict < the first one wins a tie. For a 1080x1920
     * view the target is about 1.78, and 1920x1080 (height gap 840) beats 1280x720 (gap 1200). A
     * null list returns null.
     */
    private static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.5;
        double targetRatio = (double) h / w;
        if (sizes == null) return null;
        Camera.Size optSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // No size within the aspect tolerance: pick the closest height
        if (optSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optSize;
    }

    /**
     * Uses the view's laid-out width and height and writes only into params; the caller applies
     * them with setParameters.
     */
    public void setBestPreviewSize(Camera.Parameters params) {
        Camera.Size optSize = getOptimalPreviewSize(params.getSupportedPreviewSizes(),mTextureView.getWidth(), mTextureView.getHeight());
        params.setPreviewSize(optSize.width, optSize.height);
        params.setPictureSize(optSize.width, optSize.height);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PScreen.FullScreenButShowStatusbar(this);

        setContentView(R.layout.activity_main);

        rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        widthofScreen = mDisplayMetrics.widthPixels;
        heightofScreen = mDisplayMetrics.heightPixels;

        focusImg = findViewById(R.id.focus);
        focusImg.setVisibility(View.INVISIBLE);

        ok = findViewById(R.id.ok);
        isShow = findViewById(R.id.isShow);

        dialogview = findViewById(R.id.dialogview);
        // Giving the dialog a click listener makes it consume taps, so they don't reach the views
        // beneath it.
        dialogview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTextureView = findViewById(R.id.mycamview);

        // A saved preference decides whether the intro dialog appears at start.
        if (SharedPrefs.getShow(MainActivity.this)) {
            dialogview.setVisibility(View.VISIBLE);
        } else {
            dialogview.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A checked box saves false so the dialog stays hidden on later launches; either
                // way it is hidden now.
                if (isShow.isChecked()) {
                    SharedPrefs.setShow(MainActivity.this, false);
                } else {
                    dialogview.setVisibility(View.INVISIBLE);

                }
                dialogview.setVisibility(View.GONE);
            }
        });

        timeinm = System.currentTimeMillis();
        CameraZoomp = findViewById(R.id.cameraZoomp);
        CameraZoomm = findViewById(R.id.cameraZoomm);
        capture = findViewById(R.id.capture);
        tf = Typeface.createFromAsset(this.getAssets(), "pbdeveloper.ttf");

        bottombar = findViewById(R.id.bottom);
        cameraFlash = findViewById(R.id.cameraFlash1);
        cameraGrid = findViewById(R.id.cameraGrid);
        gridOverlay = findViewById(R.id.gridView);
        gridOverlay.setVisibility(View.INVISIBLE);

        CameraZoomm.setTypeface(tf);
        CameraZoomp.setTypeface(tf);

        ImagePopup = findViewById(R.id.ImagePopup);
        del = findViewById(R.id.del);
        share = findViewById(R.id.shre);
        viewImage = findViewById(R.id.viewimage);

        cameraGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridOverlay.getVisibility() == View.VISIBLE)
                    gridOverlay.setVisibility(View.INVISIBLE);
                else
                    gridOverlay.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the preview re-applies continuous focus and plays the focus marker: the scale-up
        // animation shows it, its end starts the scale-down, and the end of that hides it again.
        mTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null) {
                    final Camera.Parameters param = mCamera.getParameters();
                    if (param.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    mCamera.setParameters(param);
                    PLog.print("Animation");
                    final Animation scaleDownAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_down);
                    final Animation scaleUpAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale_up);
                    scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            focusImg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            focusImg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            focusImg.startAnimation(scaleDownAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    focusImg.startAnimation(scaleUpAnimation);
                }
            }
        });

        ImagePopup.setVisibility(View.GONE);

        // Auto-zoom runs when the "ZO" preference is true, which is its default. After 500 ms it
        // raises Zoom by one every 10 ms while Zoom < maxZoom - 1, so with maxZoom 30 it stops at
        // 29.
        if (PSharedPreference.getBoolean(MainActivity.this, "ZO", true)) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        Camera.Parameters param = mCamera.getParameters();
                        maxZoom = param.getMaxZoom();
                        if (!isStarted && Zoom < maxZoom - 1) {
                            PLog.print("zoom");
                            Zoom++;
                            if (Zoom == maxZoom) {
                                isStarted = true;
                            }
                            param.setZoom(Zoom);
                            mCamera.setParameters(param);
                            handler.postDelayed(runnable, 10);
                        }
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        }

        // Holding zoom-out first shrinks the view scale by 0.5 every 100 ms down to 1, and then
        // lowers the hardware zoom one step every 20 ms down to 0. The exact TZoom == 1 test works
        // because 0.5 steps are exact in binary.
        CameraZoomm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mCamera != null) {
                                Camera.Parameters param = mCamera.getParameters();
                                if (TZoom >= 1.5) {
                                    TZoom -= 0.5;
                                    PLog.print("TZ " + TZoom);
                                    mTextureView.setScaleX((float) TZoom);
                                    mTextureView.setScaleY((float) TZoom);
                                    handler.postDelayed(runnable, 100);
                                } else if (TZoom == 1 && Zoom > 0) {
                                    PLog.print("Zm " + Zoom);
                                    Zoom--;
                                    handler.postDelayed(runnable, 20);
                                    param.setZoom(Zoom);
                                    mCamera.setParameters(param);
                                }
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(runnable);
                }
                // Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here to stop
                // the repeat.
                return true;
            }
        });

        // Holding zoom-in mirrors zoom-out in reverse: hardware zoom rises one step per 20 ms up
        // to maxZoom, and then the view scale rises by 0.5 per 100 ms. From TZoom 1 that takes 8
        // ticks to reach 5.0, where it stops.
        CameraZoomp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mCamera != null) {
                                Camera.Parameters param = mCamera.getParameters();
                                if (Zoom < maxZoom) {
                                    PLog.print("Zp " + Zoom);
                                    Zoom++;
                                    param.setZoom(Zoom);
                                    mCamera.setParameters(param);
                                    handler.postDelayed(runnable, 20);
                                } else if (Zoom == maxZoom && TZoom < 5) {
                                    TZoom += 0.5;
                                    PLog.print("TZ " + TZoom);
                                    mTextureView.setScaleX((float) TZoom);
                                    mTextureView.setScaleY((float) TZoom);
                                    handler.postDelayed(runnable, 100);
                                }
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(runnable);
                }
                return true;
            }
        });

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission this only starts the request; onRequestPermissionsResult
                // clicks the button again once access is granted.
                if (isStoragePermissionGranted(555)) {
                    File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder)
                    );

                    folder.mkdirs();

                    PLog.print("Directory done");
                    // The current time in milliseconds gives each capture its own file name under
                    // the configured folder.
                    String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder) + "/Cam" + System.currentTimeMillis() + ".png";
                    File imageFile = new File(path);

                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(imageFile);
                        int quality = 100;

                        // The view's bitmap goes through GetScaled, which crops by TZoom so the
                        // saved image matches the magnified view, and is written as PNG.
                        GetScaled(MainActivity.this, mTextureView.getBitmap(), (float) TZoom).compress(Bitmap.CompressFormat.PNG, quality, outputStream);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure it returns before the media scan and the popup; the finally
                        // block still closes the stream.
                        return;
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Registers the new file so gallery apps can list it.
                    PGalleryUpdate.UpdatewithMediaScanner(MainActivity.this, path);

                    // The "AO" preference, true by default, chooses between showing the image
                    // popup and just showing a toast.
                    if (PSharedPreference.getBoolean(MainActivity.this, "AO", true)) {
                        openImage(path);
                    } else
                        PToast.showT(MainActivity.this, "Image Saved !");
                }
            }
        });

        cameraFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between torch and off, restarts the preview, and updates the icon and
                // isFlash together so the next tap goes the other way.
                if (!isFlash && mCamera != null) {
                    {
                        Camera.Parameters params = mCamera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(params);
                        mCamera.startPreview();
                        isFlash = true;
                        cameraFlash.setImageResource(R.drawable.flash_on);
                    }
                } else if (mCamera != null) {
                    {
                        Camera.Parameters params = mCamera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        mCamera.startPreview();
                        cameraFlash.setImageResource(R.drawable.flash);
                        isFlash = false;
                    }
                }
            }
        });
    }

    /**
     * Draws the photo into a new bitmap of the same size and config, cropping its centre first
     * when TZoom > 1, and then stamps the launcher icon in the bottom-right corner.
     */
    private Bitmap GetScaled(Context context, Bitmap photo, float TZoom) {
        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), photo.getConfig());
        Canvas canvas = new Canvas(bitmap);
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        if (TZoom > 1) {

            PLog.print("Bmp is TZoomed Starts");

            // For a 1080x1920 bitmap at TZoom 2 the crop is 540x960 starting at (270, 480), and it
            // is then stretched back to 1080x1920.
            int nWidth = (int) (width / TZoom);
            int nHeight = (int) (height / TZoom);

            // Crop the centre region matching the on-screen scale, then stretch it back to full size
            Bitmap bmp = Bitmap.createBitmap(photo, width / 2 - nWidth / 2, height / 2 - nHeight / 2, nWidth, nHeight);

            PLog.print("Bmp is TZoomed");
            photo = Bitmap.createScaledBitmap(bmp, width, height, true);
        }
        canvas.drawBitmap(photo, 0f, 0f, paint);
        PLog.print("width = " + width + " x " + height);

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The logo is a square one seventh of the width, 154 px for 1080, placed so the gap to the
        // right and bottom edges is 0.3 of its size (x = 1080 - 200.2).
        logo = Bitmap.createScaledBitmap(logo, width / 7, width / 7, true);

        canvas.drawBitmap(logo, (float) (width - logo.getWidth() * 1.3), (float) (height - logo.getHeight() * 1.3), paint);

        return bitmap;
    }

    /**
     * Turns the torch off, shows the saved file in the popup through Picasso, and adds pinch zoom
     * with PhotoViewAttacher. The share and delete listeners are set again on each call so they
     * act on this path.
     */
    protected void openImage(final String path) {

        if (isFlash) {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            mCamera.startPreview();
            cameraFlash.setImageResource(R.drawable.flash);
            isFlash = false;
        }

        ImagePopup.setVisibility(View.VISIBLE);
        Picasso.with(this).load(new File(path)).into(viewImage);
        new PhotoViewAttacher(viewImage);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.print("share");
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The authority must match the app's FileProvider declaration, and the
                    // read-grant flag lets the receiving app open the content URI.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".provider", new File(path)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, "Captured with Magnify Camera App");
                    startActivity(Intent.createChooser(intent, "Share Image!"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PToast.showT(MainActivity.this, "Sharing of Image is not Supported by your Phone !");
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; the popup closes whether or not the
                        // file still existed.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            File file = new File(path);

                            if (file.exists()) {
                                PLog.print("Path Deleted");
                                if (file.delete())
                                    PToast.showT(MainActivity.this, "Deleted !");
                                LoadAdClass1.showIAd(MainActivity.this);
                            }

                            ImagePopup.setVisibility(View.GONE);
                        }
                    }
                };
                PDialog.showSimple(MainActivity.this, listener, "Delete", "Are you sure you want to delete Image", "Yes", "No");
            }
        });
    }
}
