/*
 * Runs the main menu and two slide-in panels that sit inside its own layout: an album grid of
 * every file under the external-storage folder named by R.string.folder, and a full-image preview
 * with share and delete. The gallery tile checks storage permission, creates that folder and
 * slides the album in; the true load flag makes openScreenAnim rebuild the lists through syncAlbum
 * when the animation starts. Tapping a grid cell stores the file in the static Path, which the
 * preview, share and delete handlers all read. Back closes the preview first, then the album, then
 * the activity.
 */
package com.pd.magnifycam;

import albumn.Function;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sweetedge.decoration.PSetTypeface;
import sweetedge.default_package.PRateShareETC;
import sweetedge.extra.PLog;
import sweetedge.picture.PGalleryUpdate;
import sweetedge.popup.PDialog;
import sweetedge.popup.PToast;
import sweetedge.statusbar.PStatusBar;

public class MenuPage extends AppCompatActivity {

    TextView rate, share, Title;
    ImageView ads_Image, shar, del;

    LinearLayout app, gallery, settings, albumnActivity;
    /**
     * Static, and reassigned in every onCreate, so the newest instance of this activity owns the
     * preview panel and image.
     */
    static RelativeLayout galleryPreview;
    AdView adView;

    static ImageView GalleryPreviewImg;
    SingleAlbumAdapter adapter;
    /**
     * Path is the absolute path of the grid cell last tapped; it must be set before
     * ShowGalleryPreview, share or delete run.
     */
    public static String Path, AlbumName;
    /**
     * Parallel lists: index i in both refers to the same file. The adapter holds these same list
     * objects, not copies, so changing them changes what the grid shows.
     */
    ArrayList<String> ImageList = new ArrayList<>();
    ArrayList<String> NameList = new ArrayList<>();
    GridView galleryGridView;
    ImageView suggest;
    Animation openscreen, closescreen;

    /**
     * Opens the preview with isload false, so the album is not relisted, and has Glide load the
     * file at Path into the preview image.
     */
    public void ShowGalleryPreview(Context context) {

        openScreenAnim(galleryPreview, false);
        Glide.with(context).load(new File(MenuPage.Path)).into(MenuPage.GalleryPreviewImg);
    }

    /**
     * Loads slide_in again on each call and replaces the openscreen field. The view becomes
     * VISIBLE only when the animation ends, so until then onBackPressed treats the panel as
     * closed.
     */
    public void openScreenAnim(final View view, final boolean isload) {
        openscreen = AnimationUtils.loadAnimation(this, R.anim.slide_in);

        openscreen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isload) {
                    PStatusBar.changeColor(getWindow(), getResources().getColor(R.color.colorAccent));
                    AlbumName = getResources().getString(R.string.folder);
                    galleryGridView = findViewById(R.id.galleryGridView);
                    // Width in dp is pixels divided by densityDpi/160; for example 720 px at 320
                    // dpi gives 720 / 2 = 360 dp, which keeps the layout's column width.
                    float screenWidthDp = getResources().getDisplayMetrics().widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

                    // Below 360 dp each column is (width − 17) / 2 dp so that two columns fit; for
                    // example 320 dp gives 151.5 dp, converted to pixels and rounded.
                    if (screenWidthDp < 360) {
                        float dp = (screenWidthDp - 17) / 2;
                        float px = Function.convertDpToPixel(dp, getApplicationContext());
                        galleryGridView.setColumnWidth(Math.round(px));
                    }
                    ImageList.clear();
                    NameList.clear();
                    syncAlbum();


                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);

            }
        });


        view.startAnimation(openscreen);
    }

    /**
     * Hides the view when the slide-out ends. With isLoad true it then slides the album in again
     * with a reload, so the grid and the title count reflect a deletion.
     */
    public void closeScreenAnim(final View view, final boolean isLoad) {
        closescreen = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        closescreen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                if (isLoad) {
                    openScreenAnim(albumnActivity, true);
                }
            }
        });
        view.startAnimation(closescreen);
    }

    @Override
    public void onBackPressed() {
        // The preview is checked first because it opens from the album. While a panel is still
        // sliding in it is not yet VISIBLE, so back falls through to the next case.
        if (galleryPreview.getVisibility() == View.VISIBLE) {
            closeScreenAnim(galleryPreview, false);
        } else if (albumnActivity.getVisibility() == View.VISIBLE) {
            closeScreenAnim(albumnActivity, false);
            // Restores the menu status-bar colour set in onCreate, which opening the album had
            // switched to colorAccent.
            PStatusBar.changeColor(getWindow(), Color.parseColor("#380989"));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_page);
        PStatusBar.changeColor(getWindow(), Color.parseColor("#380989"));
        share = findViewById(R.id.share);
        rate = findViewById(R.id.rate);
        PSetTypeface.setTextViewBulk(this, new TextView[]{rate, share, findViewById(R.id.appname),
                findViewById(R.id.gallery), findViewById(R.id.settings)}, "appfont.ttf");

        // The ad helper is initialised before the interstitial and the banner load; the delete
        // handler later calls showIAd on the same helper.
        LoadAdClass1.init(this);
        LoadAdClass1.LoadIAd(this);
        adView = findViewById(R.id.ad_view);
        LoadAdClass1.LoadBanner(adView);
        ads_Image = findViewById(R.id.ads);
        app = findViewById(R.id.app_layout);
        gallery = findViewById(R.id.gallery_layout);
        settings = findViewById(R.id.setting_layout);
        GalleryPreviewImg = findViewById(R.id.GalleryPreviewImg);
        suggest = findViewById(R.id.suggestimg);
        galleryPreview = findViewById(R.id.gallery_preview);
        // Both panels start INVISIBLE, so onBackPressed begins in the plain-menu state.
        galleryPreview.setVisibility(View.INVISIBLE);
        albumnActivity = findViewById(R.id.albumnactivity);
        albumnActivity.setVisibility(View.INVISIBLE);

        shar = findViewById(R.id.shre);
        del = findViewById(R.id.del);
        Title = findViewById(R.id.title_gallery);
        new Suggest(this, suggest);
        shar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.print("share");

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // getUriForFile throws when Path lies outside the paths configured for the
                    // provider with this authority; the catch below turns that into a toast.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MenuPage.this, getPackageName() + ".provider", new File(Path)));
                    // The read grant lets the chosen receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, "Captured with Magnify Camera App");
                    startActivity(Intent.createChooser(intent, "Share Image!"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PToast.showT(MenuPage.this, "Sharing of Image is not Supported by your Phone !");
                }


            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                PLog.print("Not Loaded");
                                // The file is deleted before the album reopens, so the relisting
                                // in syncAlbum no longer finds it. The media scan lets other gallery
                                // apps drop it too.
                                boolean deleted = new File(MenuPage.Path).delete();
                                PGalleryUpdate.UpdatewithMediaScanner(MenuPage.this, MenuPage.Path);

                                // The toast shows only when delete returned true; the preview
                                // closes and the album reloads in either case.
                                if (deleted)
                                    PToast.showT(MenuPage.this, "Deleted");

                                // Passing true chains the reopen: once the preview has slid out,
                                // the album slides in again and syncAlbum relists the folder.
                                closeScreenAnim(galleryPreview, true);
                                LoadAdClass1.showIAd(MenuPage.this);


                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };


                PDialog.showSimple(MenuPage.this, listener, "Delete", "Are you sure you want to delete Image", "Yes", "No");
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRateShareETC.rate(MenuPage.this);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRateShareETC.share(MenuPage.this, "Download Magnify camera and get Ultra Zooming Upto 100x : ");
            }
        });

        PAds.loadAds(this, this, false, ads_Image);
        ads_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens only once PAds reports it ready; otherwise another load is
                // requested, this time with true instead of the false used at startup.
                if (PAds.isDialogReady) {
                    PAds.showAppDialog();
                } else {
                    PAds.loadAds(MenuPage.this, MenuPage.this, true, ads_Image);
                }
            }
        });

        app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If the permission is missing, a request is raised and false is returned, so the
                // user has to tap again after granting it.
                if (isCameraPermissionGranted()) {
                    Intent i = new Intent(MenuPage.this, MainActivity.class);
                    startActivity(i);
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isStoragePermissionGranted()) {
                    // This must be the same folder that syncAlbum lists. mkdirs does nothing when the
                    // folder already exists.
                    File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder));

                    folder.mkdirs();
                    openScreenAnim(albumnActivity, true);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens only after the storage permission check succeeds, in the same way
                // as the gallery tile.
                if (isStoragePermissionGranted()) {
                    Intent i = new Intent(MenuPage.this, SettingsActivity.class);
                    startActivity(i);
                }
            }
        });




    }

    /**
     * Returns true when storage write is granted or the API level is below 23. Otherwise it starts
     * a request with code 100 and returns false at once, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("*", "Permission is granted");
                return true;
            } else {


                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("*", "Permission is granted");
            return true;
        }
    }

    /**
     * Works like the storage check but for CAMERA, with request code 200.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("*", "Permission is granted");
                return true;
            } else {


                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("*", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 100 and 200 match the storage and camera requests made by the two check methods.
        switch (requestCode) {

            case 100:

                if (grantResults.length > 0) {
                }
                break;

            case 200:


                // After the camera is granted, the storage check runs next, and it raises a
                // storage request of its own if that permission is still missing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    isStoragePermissionGranted();
                }
                break;

        }
    }


    /**
     * Caches a grid row's image and label views; getView stores it in the row's tag, so a recycled
     * row skips the findViewById calls.
     */
    public class SingleAlbumViewHolder {
        ImageView galleryImg;
        TextView nametxt;

    }

    /**
     * Walks the folder depth-first and flattens the files of every subfolder into one list.
     * listFiles returns null for a path that is missing or unreadable; the loop then throws, and
     * syncAlbum catches it and shows an empty grid.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        for (File file : parentDir.listFiles()) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
            }
        }

        return inFiles;
    }

    /**
     * Rebuilds both lists, attaches a new adapter and click handler, and updates the title. The
     * lists are filled before the adapter is set, so the first layout already has them; for
     * example, 3 files give the title "Gallery (3)".
     */
    public void syncAlbum() {
        ImageList.clear();
        NameList.clear();
        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder);

        try {
            List<File> files = getListFiles(new File(path));
            for (int i = 0; i < files.size(); i++) {

                // The full path is used for loading and for Path, and the bare file name is shown
                // as the cell label.
                ImageList.add(files.get(i).toString());
                NameList.add(files.get(i).getName());
            }

        } catch (Exception e) {

        }

        adapter = new SingleAlbumAdapter(MenuPage.this, ImageList, NameList);
        galleryGridView.setAdapter(adapter);
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ImageList directly, because the adapter shows this same list in
                // the same order.
                MenuPage.Path = ImageList.get(position);
                ShowGalleryPreview(MenuPage.this);
            }
        });

        if (ImageList.size() == 0) {
            PToast.showT(this, "No Picture, Empty Gallery !");
        }
        Title.setText("Gallery (" + ImageList.size() + ")");
    }

    /**
     * Adapter over the two parallel lists; getItem and getItemId both return the position rather
     * than the path.
     */
    class SingleAlbumAdapter extends BaseAdapter {

        private ArrayList<String> img = new ArrayList<>();
        private ArrayList<String> name = new ArrayList<>();
        private Activity activity;

        public SingleAlbumAdapter(Activity activity, ArrayList<String> img, ArrayList<String> name) {
            this.activity = activity;
            this.name = name;
            this.img = img;
        }

        /*********
         * Size of the passed image list
         ************/
        public int getCount() {

            PLog.print("data size : " + img.size());

            return img.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            SingleAlbumViewHolder holder;
            View rowView;

            // A null convertView means no row is available to recycle, so a row is inflated and
            // its holder is attached; otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new SingleAlbumViewHolder();

                rowView = LayoutInflater.from(activity).inflate(R.layout.single_row_albumn, parent, false);


                holder.galleryImg = rowView.findViewById(R.id.galleryImage);
                holder.nametxt = rowView.findViewById(R.id.imgname);

                rowView.setTag(holder);
            } else {
                holder = (SingleAlbumViewHolder) convertView.getTag();
                rowView = convertView;
            }

            holder.galleryImg.setId(position);
            holder.nametxt.setId(position);

            try {
                // Glide loads the file in the background; a new request for the same recycled
                // ImageView replaces the earlier one, so a row does not end up with an older
                // cell's image.
                Glide.with(activity).load(new File(img.get(position))).into(holder.galleryImg);


                holder.nametxt.setText(name.get(position));

                return rowView;
            } catch (Exception ex) {

            }
            return null;
        }
    }
}
