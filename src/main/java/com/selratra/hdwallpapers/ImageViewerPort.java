/*
 * Shows one wallpaper full screen and lets the user save it, share it, mark it as a favorite or
 * set it as wallpaper. onCreate builds the image URL and fileName from the intent extras according
 * to the host code, and derives a download size from the dimensions extra and the screen height.
 * It then fills the shared bitmap field either from a copy already saved under Pictures/10000 HD
 * Wallpapers (isImageSaved, loadImageFromStorage) or from the network through Glide (loadImage).
 * Save, share and set-wallpaper all read that one bitmap, and the more button opens the action
 * menu only once imageLoaded is true. When a set-wallpaper tap has to start a network load,
 * setWallpaperPending makes the Glide callback open the wallpaper dialog once the bitmap arrives,
 * and WallpaperSetTask then runs setWallpaper off the main thread. Banner and interstitial ads
 * gated by AdGate, server counters for downloads and likes, and a rate prompt driven by stored
 * counters run alongside.
 */
package com.selratra.hdwallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.favorites.AdGate;
import app.favorites.FavoriteUploader;
import app.favorites.MediaScanListener;
import app.favorites.PreferenceStore;
import app.favorites.ViewerAdCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener only for the more button, which opens and closes the
 * action menu. The other buttons get their own anonymous listeners in onCreate.
 */
public class ImageViewerPort extends AppCompatActivity implements View.OnClickListener{
    /**
     * screenHeight starts as the display height, but onCreate replaces it with the image height
     * when the image is not taller than the screen. It is then used as Glide's override height and
     * as the height passed to suggestDesiredDimensions.
     */
    public int screenHeight = 0, screenWidth = 0;
    /**
     * imageWidth and imageHeight come from the dimensions extra. scaleRatio and scaledWidth are
     * only filled when the image is taller than the screen.
     */
    public double scaleRatio = 0, imageWidth, imageHeight, scaledWidth;
    /**
     * downloadWidth is the width passed to Glide's override. networkStatus is read once in
     * onCreate and compared with FavoriteUploader.noNetworkType.
     */
    public int downloadWidth = 0, networkStatus;
    /**
     * The single image shared by display, save, share and set-wallpaper. It is set by the Glide
     * callback, by isImageSaved on Q and newer, or by loadImageFromStorage below Q.
     */
    public Bitmap bitmap;
    public ImageView imageView;
    /**
     * fileName is the last path segment of the final imageUrl. It names the saved file and the
     * media store row, and it is how isImageSaved recognises an earlier save.
     */
    public String imageUrl, host, category = "", fileName, filePath, imageDimensions, imageId;
    /**
     * Counts load attempts, starting at 1 for the first one. onLoadFailed increments it and never
     * resets it.
     */
    public int retryCount = 1;
    public ProgressBar progressBar;
    public FloatingActionButton saveButton, shareButton, setWallpaperButton, likeButton, moreButton;
    public Animation fabOpenAnimation,fabCloseAnimation, rotateClockwiseAnimation, rotateAntiClockwiseAnimation;
    public TextView saveText, shareText, likeText, setWallpaperText;
    public CardView saveCardView, shareCardView, likeCardView, setWallpaperCardView;
    public PreferenceStore preferenceManager;
    public FavoriteUploader favoriteUploader;

    public String likeUrl = "http://backend.example/10K_HD_New/V3/10k_hd_like_increment.php";
    public String downloadUrl = "http://backend.example/10K_HD_New/V3/10k_hd_download_increment.php";
    public String setWallpaperTarget = "Home";
    public String playStoreUrl = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
    /**
     * Raised by the set-wallpaper button and cleared only in the Glide success callback, which
     * then opens the wallpaper dialog.
     */
    public boolean setWallpaperPending = false;
    /**
     * imageLoaded gates the more-button menu in onClick. fabMenuOpen records whether that menu is
     * currently shown so the next tap reverses it.
     */
    public boolean imageLoaded = false, isFavorite = false, fabMenuOpen = false;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;

    // POST request
    public StringRequest downloadCountRequest = new StringRequest(Request.Method.POST, downloadUrl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }){
        // getParams is called when Volley sends the request, not when this field is built. The
        // field initializer runs before onCreate, but imageId has been assigned by the time the
        // request goes out.
        @Override
        protected Map<String, String> getParams() {
            // The only POST parameter is the image id, for example id=123 when the intent's id
            // extra was "123".
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", imageId);
            return parameters;
        }
    };

    // POST request
    public StringRequest likeCountRequest = new StringRequest(Request.Method.POST, likeUrl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }){
        // As with the download request, imageId is read at send time, which happens after a like
        // tap in onCreate's listener.
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", imageId);
            return parameters;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_layout_new_crop);
        favoriteUploader = new FavoriteUploader();
        preferenceManager = new PreferenceStore(getBaseContext());
        // Read only here. A connection that comes or goes later is not noticed by the
        // set-wallpaper button or the startup load.
        networkStatus = favoriteUploader.getNetworkType(getBaseContext());

        // Counts viewer openings for AdGate. onBackPressed sets it back to 0 after an interstitial
        // is shown.
        AdGate.viewCount++;

        adContainer = findViewById(R.id.ad_container);
        bannerAdView=new AdView(getBaseContext());
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_id));
        adContainer.addView(bannerAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        // Adaptive banner width in dp
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Converts the screen width from pixels to dp for the adaptive banner; for example, 1080
        // px at density 3.0 gives a 360 dp banner width.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(getBaseContext(), adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

        // The interstitial is requested only if AdGate allows an ad when the viewer opens.
        // Otherwise interstitialAd stays null and every show branch below falls into its else
        // path.
        if (AdGate.shouldShowAd()){
            loadInterstitialAd();
        }

        //Get device screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        Intent intent = getIntent();
        host = intent.getStringExtra("host");
        category = intent.getStringExtra("category");
        imageUrl = intent.getStringExtra("url");

        // Spaces are percent-encoded before any URL is built, so "my pic" becomes "my%20pic". The
        // encoded form also ends up in fileName, since fileName is cut from this URL.
        imageUrl = imageUrl.replaceAll(" ", "%20");

        // The host extra picks the URL pattern. For "DO" a category of "Nature Art" and an id of
        // "12" give the file name Nature_Art_Wallpaper_12.jpg inside that category's Thumbs
        // folder. Any other host leaves imageUrl as it arrived.
        if(host.equals("DO")){
            category = category.replace(" ", "_");
            fileName = category + "_Wallpaper_" + imageUrl+".jpg";
            imageUrl = "https://cdn.example/10K_HD_Wall/" + category + "/Thumbs/" + category + "_Wallpaper_" + imageUrl +".jpg";
        }
        else if(host.equals("IG")){
            fileName = imageUrl+".jpg";
            imageUrl = "https://i.imgur.com/" + imageUrl +".jpg";
        }
        else if(host.equals("FL")){
            // For "FL" the extra holds a path, so "abc/def" yields "def_o_d.jpg". That matches the
            // last segment of the URL built on the next line.
            String[] items = imageUrl.split("/");
            fileName = items[items.length - 1];
            fileName = fileName + "_o_d.jpg";
            imageUrl = "https://live.staticflickr.com/65535/" + imageUrl + "_o_d.jpg";
        }
        // Concatenating with an empty string turns a missing id extra into the text "null" instead
        // of a null reference. preferenceManager and the POST bodies therefore always get a
        // string.
        imageId = ""+intent.getStringExtra("id");
        imageDimensions = intent.getStringExtra("dimensions");
        //Filename
        String[] items = imageUrl.split("/");
        // Takes the last segment of the final URL, which replaces any fileName set in the branches
        // above; for all three hosts that segment equals the name those branches built.
        fileName = items[items.length - 1];
        // Full path of the pre-Q saved copy. The save button's media scan uses it, and it points
        // at the same directory and name as the File written there.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Pictures/10000 HD Wallpapers/"+fileName;

        imageView = findViewById(R.id.image);
        imageView.setDrawingCacheEnabled(true);

        //Calculations for scaling image
        String[] dimensionItems = imageDimensions.split("x");
        // Strips everything but digits and dots from each half. A dimensions extra of "1920 x
        // 1080" splits into "1920 " and " 1080", which become 1920 and 1080. The extra must hold
        // two whole numbers around an x for the split and parseInt to succeed.
        dimensionItems[0] = dimensionItems[0].replaceAll("[^\\d.]", "");
        dimensionItems[1] = dimensionItems[1].replaceAll("[^\\d.]", "");
        imageWidth = Integer.parseInt(dimensionItems[0]);
        imageHeight = Integer.parseInt(dimensionItems[1]);

        //Resize image if needed
        if(screenHeight < imageHeight){
            // A taller-than-screen image is scaled to the screen height with its aspect kept. For
            // a 3000x4000 image on a 2000 px screen, the ratio is 0.75, scaledWidth 1500.0, and
            // Glide is asked for 1500x2000.
            scaleRatio = imageWidth/imageHeight;
            scaledWidth = scaleRatio * screenHeight;
            downloadWidth = (int) scaledWidth;
        }
        else{
            // An image no taller than the screen is fetched at its own size, and screenHeight
            // becomes the image height. A 1080x1920 image on a 2340 px screen gives an override of
            // 1080x1920.
            downloadWidth = (int) imageWidth;
            screenHeight = (int) imageHeight;
        }
        progressBar = findViewById(R.id.download_progress);
        fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open); // loads open animation on fab
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close); // loads close animation on fab
        rotateClockwiseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise); // load clockwise animation on fab
        rotateAntiClockwiseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise); // load anticlockwise animation on fab
        saveText = findViewById(R.id.save_text);
        shareText = findViewById(R.id.share_text);
        likeText = findViewById(R.id.like_text);
        setWallpaperText = findViewById(R.id.set_wall_text);
        saveCardView = findViewById(R.id.save_cardview);
        shareCardView = findViewById(R.id.share_cardview);
        likeCardView = findViewById(R.id.like_cardview);
        setWallpaperCardView = findViewById(R.id.set_wall_cardview);

        moreButton = findViewById(R.id.more_button);
        saveButton = findViewById(R.id.save_button);
        shareButton = findViewById(R.id.share_button);
        likeButton = findViewById(R.id.like_button);
        setWallpaperButton = findViewById(R.id.set_wallpaper_button);

        // Only the favorite case changes the icon and label here. A non-favorite keeps whatever
        // the layout declares.
        isFavorite = preferenceManager.isLiked(imageId);

        if(isFavorite){
            likeButton.setImageResource(R.mipmap.like_on);
            likeText.setText("Remove From Favorites");
        }
        moreButton.setOnClickListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Q on, saving goes through the media store and needs no storage permission.
                // An IOException is swallowed, so no toast appears.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        saveBitmapToGallery(bitmap);
                    } catch (IOException e) { //Do Nothing

                    }
                }
                else {
                    // Permission requests return at once and answer later in
                    // onRequestPermissionsResult. The write below runs in this same tap: if
                    // writing is not yet granted, the failure lands in the catch, and the code 200
                    // result handler saves again through saveBitmapToGallery once permission is
                    // given.
                    if (ContextCompat.checkSelfPermission(ImageViewerPort.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(ImageViewerPort.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                400);
                    }
                    if (ContextCompat.checkSelfPermission(ImageViewerPort.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(ImageViewerPort.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                200);
                    }
                    String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

                    File dir = new File(file_path + "/10000 HD Wallpapers/");
                    // mkdirs creates Pictures/10000 HD Wallpapers and any missing parents, and
                    // does nothing if the folder already exists.
                    dir.mkdirs();

                    File file = new File(dir, fileName);
                    // Deleting first makes a repeat save replace the earlier copy with the same
                    // fileName.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            FileOutputStream fOut = new FileOutputStream(file);
                            // JPEG at quality 100. The stream is flushed and closed before the
                            // scan is requested so the scanner reads the finished file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            // The scan is for filePath, which is the same file written just above.
                            // MediaScanListener receives this activity for the scan callback.
                            MediaScannerConnection.scanFile(ImageViewerPort.this.getBaseContext(), new String[]{filePath}, null, new MediaScanListener(ImageViewerPort.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // After a save, the interstitial is shown only if one has loaded and AdGate
                // currently allows it. Showing resets errorCount and the threshold, while every
                // skipped chance increments errorCount.
                if (interstitialAd != null && AdGate.shouldShowAd()){
                    interstitialAd.show(ImageViewerPort.this);
                    AdGate.errorCount = 0;
                    AdGate.resetThreshold();
                }else{
                    AdGate.errorCount++;
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ad gate as the save button, checked before the favorite state changes.
                if (interstitialAd!=null && AdGate.shouldShowAd()){
                    interstitialAd.show(ImageViewerPort.this);
                    AdGate.errorCount = 0;
                    AdGate.resetThreshold();
                }else{
                    AdGate.errorCount++;
                }

                // Removing a favorite only updates local state and the button; the server like
                // count is not touched. Adding one bumps the local likes counter that
                // onBackPressed checks against 6, records the id, uploads it, and posts the like
                // increment through a fresh request queue.
                if(isFavorite){
                    preferenceManager.removeLiked(imageId);
                    likeButton.setImageResource(R.mipmap.like_off);
                    likeText.setText("Add To Favorites");
                    isFavorite = false;
                }
                else{
                    preferenceManager.incrementLikes();
                    preferenceManager.addLiked(imageId);
                    favoriteUploader.uploadFavorite(imageId, getBaseContext());
                    Volley.newRequestQueue(ImageViewerPort.this).add(likeCountRequest); //Increment like count in server
                    likeButton.setImageResource(R.mipmap.like_on);
                    likeText.setText("Remove From Favorites");
                    isFavorite = true;
                }
            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised before branching. Only the Glide success callback clears it, so it
                // matters only when the final else starts a network load.
                setWallpaperPending = true;
                // On Q and newer, isImageSaved decodes the stored copy into bitmap as a side
                // effect. It also returns true once any earlier load has set imageLoaded, so after
                // a network load the dialog opens at once.
                if (isImageSaved()){
                    loadImageFromStorage();
                    if (!isFinishing()){
                        showSetWallpaperDialog();
                    }
                }
                else if(networkStatus == FavoriteUploader.noNetworkType && !isFinishing())
                {
                    // Offline with no stored copy, the tap ends at the dialog, and
                    // setWallpaperPending stays raised until a later successful Glide load.
                    showNoInternetDialog();
                }
                else
                {
                    loadImage();
                }
            }
        });

        // A stored copy is preferred over the network. A networkStatus of noNetworkType counts as
        // offline; it is read once in onCreate and never refreshed.
        if (isImageSaved()){
            loadImageFromStorage();
        }else{
            if(networkStatus == FavoriteUploader.noNetworkType && !isFinishing())
            {
                showNoInternetDialog();
            }
            else
            {
                loadImage();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 200 is the write-storage request from the save button. When granted, it saves
            // the current bitmap if one is loaded.
            case 200:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (bitmap != null && !bitmap.isRecycled()) {
                        try {
                            saveBitmapToGallery(bitmap);
                        } catch (IOException e) {
                            //Do Nothing
                        }
                    }
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    // shouldShowRequestPermissionRationale is true after an ordinary denial and
                    // false once the user chose not to be asked again. Only in the first case is
                    // the request repeated straight away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ImageViewerPort.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        int dialogTheme = androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, 0);
                        final Context contextThemeWrapper = new ContextThemeWrapper(this, androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, dialogTheme));
                        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper
                                .getSystemService(LAYOUT_INFLATER_SERVICE);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ImageViewerPort.this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        200);
                            }
                        };

                        ActivityCompat.requestPermissions(ImageViewerPort.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                200);

                    }
                }
                // Each case returns so the write and read codes never fall through into each
                // other.
                return;

            // Code 400 is the read-storage request from the save button and loadImageFromStorage.
            // When granted, this re-enters loadImageFromStorage, which now passes its permission
            // check and decodes the saved copy.
            case 400:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadImageFromStorage();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(ImageViewerPort.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        int dialogTheme = androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, 0);
                        final Context contextThemeWrapper = new ContextThemeWrapper(this, androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, dialogTheme));
                        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper
                                .getSystemService(LAYOUT_INFLATER_SERVICE);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ImageViewerPort.this,
                                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                        400);
                            }
                        };

                        // As with code 200, the request is repeated at once after an ordinary
                        // denial, and nothing happens after a permanent one.
                        ActivityCompat.requestPermissions(ImageViewerPort.this,
                                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                400);

                    }
                }
                return;
        }
    }

    public void showSetWallpaperDialog(){
        // On M and older the target is always Home, so setWallpaper's Lock and Both branches are
        // reached only through the dialog on newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            //Set wall for api 23 and below without user preference
            setWallpaperTarget = "Home";
            // A new task is made for every request because an AsyncTask instance can be executed
            // only once.
            WallpaperSetTask setWallpaperTask = new WallpaperSetTask(getBaseContext());
            setWallpaperTask.execute();
        }else{
            //Show Set Wallpaper Dialog for user preference
            final String[] items = {"Home Screen", "Lock Screen", "Home and Lock Screen"};

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ImageViewerPort.this);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index follows the order of items, so tapping "Lock Screen" gives which 1
                    // and the target "Lock". The task starts as soon as an item is chosen, with no
                    // confirm step.
                    if(which == 0){
                        setWallpaperTarget = "Home";
                    }
                    else if(which == 1){
                        setWallpaperTarget = "Lock";
                    }
                    else if(which == 2){
                        setWallpaperTarget = "Both";
                    }
                    WallpaperSetTask setWallpaperTask = new WallpaperSetTask(getBaseContext());
                    setWallpaperTask.execute();
                }
            };
            builder.setItems(items, listener);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Requests one interstitial. Success stores it in interstitialAd, and failure sets the field
     * to null so every show check skips it.
     */
    public void loadInterstitialAd(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        InterstitialAd.load(ImageViewerPort.this,
                getString(R.string.interstitial_ad_id),
                adRequest, new InterstitialCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdLoaded) {
                        interstitialAd = interstitialAdLoaded;
                        // Here this is the InterstitialCallback instance, not the activity, so
                        // ViewerAdCallback reaches the viewer through that callback's outer field.
                        interstitialAd.setFullScreenContentCallback(new ViewerAdCallback(this));
                    }
                });
    }

    /**
     * The interstitial load callback. It hands ViewerAdCallback the viewer as its outer.
     */
    public class InterstitialCallback extends InterstitialAdLoadCallback {
        /**
         * Captured when the callback is created, so it always names the activity that asked for
         * the ad.
         */
        public final ImageViewerPort outer = ImageViewerPort.this;
    }

    /**
     * Both branches write the current bitmap as share.jpg in a cache folder, overwriting the last
     * shared image. They then hand a FileProvider content URI to a chooser. getUriForFile throws
     * IllegalArgumentException unless a provider registered under this authority covers that
     * file's folder.
     */
    public void shareImage(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // Q and newer use the internal cache subfolder imageview. The same path is
                    // rebuilt below to get the URI after the stream is closed.
                    File file = new File(ImageViewerPort.this.getCacheDir(), "imageview");
                    file.mkdirs();
                    String shareImagePath = file + "/share.jpg";
                    FileOutputStream outputStream = new FileOutputStream(shareImagePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(ImageViewerPort.this.getCacheDir(), "imageview");
                File image = new File(file, "share.jpg");
                Uri uri = FileProvider.getUriForFile(ImageViewerPort.this,
                        BuildConfig.APPLICATION_ID + ".provider", image);
                if (uri != null) {
                    // Create the share intent
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Provide read access
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ContentResolver contentResolver = ImageViewerPort.this.getContentResolver();
                    shareIntent.setDataAndType(uri, contentResolver.getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setType clears the data URI set two lines above, so receivers get the image
                    // through EXTRA_STREAM.
                    shareIntent.setType("image/*");
                    // Launch the Intent
                    startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                }
            } else {
                File file;
                try {
                    // Below Q the file lives in the external cache. Nothing is written or shared
                    // when the bitmap is missing or recycled.
                    file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "share.jpg");
                    if(bitmap != null && !bitmap.isRecycled()){
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        file.setReadable(true, false);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK is set with setFlags, and the read grant is then added with
                        // addFlags so both flags are kept.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getBaseContext(), BuildConfig.APPLICATION_ID +".provider", file));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
                    }

                } catch (IOException e){
                    //Do Nothing
                }
            }
        }

    /**
     * Shows a start toast on the main thread, runs setWallpaper on a background thread, then shows
     * a done toast and possibly the rate prompt back on the main thread.
     */
    public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {
        public WallpaperSetTask(Context baseContext) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Toasts go through the application context and are skipped once the activity is
            // finishing.
            if (getApplicationContext() != null && !ImageViewerPort.this.isFinishing()){
                Toast.makeText(ImageViewerPort.this.getApplicationContext(), "Please Wait! Setting wallpaper is in progress", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            setWallpaper();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (getApplicationContext() != null && !ImageViewerPort.this.isFinishing()){
                Toast.makeText(ImageViewerPort.this.getApplicationContext(), "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
            }

            // Every completed run offers the rate dialog until the user has chosen Sure, which
            // stores the Rated status.
            if (getApplicationContext() != null
                    && !ImageViewerPort.this.isFinishing()
                    && !preferenceManager.getRatingStatus().equals("Rated")){
                showRateDialog();
            }
        }
    }

    /**
     * Runs on the AsyncTask's background thread and picks a branch from setWallpaperTarget.
     * IOExceptions are caught and printed inside each branch, so the task always reaches
     * onPostExecute.
     */
    public void setWallpaper(){
      if (setWallpaperTarget.equals("Home")){
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          // The bitmap is compressed to JPEG at quality 100 in memory and read back as a stream,
          // because setStream takes a stream rather than a Bitmap.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
          byte[] byteArray = stream.toByteArray();
          ByteArrayInputStream bs=new ByteArrayInputStream(byteArray);

          try {
              if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                  // A null crop hint uses the whole image, true allows backup, and FLAG_SYSTEM
                  // limits the change to the home screen.
                  WallpaperManager.getInstance(ImageViewerPort.this).setStream(bs, null, true, WallpaperManager.FLAG_SYSTEM);
              }else{
                  WallpaperManager myWallpaperManager = WallpaperManager.getInstance(ImageViewerPort.this);
                  try {
                      if (bitmap != null && !bitmap.isRecycled()){
                          myWallpaperManager.setBitmap(bitmap);
                          // Asks for twice the screen width; a 1080x1920 screen requests
                          // 2160x1920. Note that screenHeight may have been replaced by the image
                          // height in onCreate.
                          myWallpaperManager.suggestDesiredDimensions(2 * screenWidth, screenHeight);
                      }
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
      }else if (setWallpaperTarget.equals("Lock")){
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
          byte[] byteArray = stream.toByteArray();
          ByteArrayInputStream bs=new ByteArrayInputStream(byteArray);
          try {
              // On M and older nothing happens for Lock, but showSetWallpaperDialog never chooses
              // Lock there.
              if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                  WallpaperManager.getInstance(ImageViewerPort.this).setStream(bs, null, true, WallpaperManager.FLAG_LOCK);
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
      } else if (setWallpaperTarget.equals("Both")) {
          WallpaperManager myWallpaperManager = WallpaperManager
                  .getInstance(ImageViewerPort.this);
          try {
              if (bitmap != null && !bitmap.isRecycled()){
                  // Both starts with setBitmap, then writes the lock screen from a fresh JPEG
                  // stream with FLAG_LOCK below.
                  myWallpaperManager.setBitmap(bitmap);
                  myWallpaperManager.suggestDesiredDimensions(2 * screenWidth, screenHeight);
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
          byte[] byteArray = stream.toByteArray();
          ByteArrayInputStream bs=new ByteArrayInputStream(byteArray);
          try {
              if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                  WallpaperManager.getInstance(ImageViewerPort.this).setStream(bs, null, true, WallpaperManager.FLAG_LOCK);
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
    }

    /**
     * The dialog only reports the problem; Ok dismisses it and retries nothing.
     */
    public void showNoInternetDialog(){
        AlertDialog.Builder noInternetAlertDialog = new AlertDialog.Builder(ImageViewerPort.this);
        noInternetAlertDialog.setTitle("No Internet");
        noInternetAlertDialog.setMessage("Unable to download wallpaper. Please check your Internet Connection.");
        noInternetAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = noInternetAlertDialog.create();
        alert.show();
    }

    /**
     * Next Time only dismisses, so later triggers in onBackPressed and WallpaperSetTask can show
     * it again.
     */
    public void showRateDialog(){
        AlertDialog.Builder rateAlertDialog = new AlertDialog.Builder(ImageViewerPort.this);

        rateAlertDialog.setTitle("Rate This App");
        rateAlertDialog.setMessage("If you enjoy the app, please take a moment to rate us.");
        rateAlertDialog.setNegativeButton("Next Time",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();

                    }
                });

        rateAlertDialog.setPositiveButton("Sure",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Rated is stored before the store page is opened, so the prompts stop
                        // even when no app can open the link.
                        preferenceManager.setRatingStatus("Rated");
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                        } catch (ActivityNotFoundException e){
                            Toast.makeText(ImageViewerPort.this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                });

        final AlertDialog rateAlert = rateAlertDialog.create();
        rateAlert.show();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image has been loaded, so the menu cannot open before there is
        // a bitmap to act on.
        if(imageLoaded){
            if (fabMenuOpen){
                shareButton.startAnimation(fabCloseAnimation);
                saveButton.startAnimation(fabCloseAnimation);
                likeButton.startAnimation(fabCloseAnimation);
                setWallpaperButton.startAnimation(fabCloseAnimation);
                moreButton.startAnimation(rotateAntiClockwiseAnimation);
                saveText.startAnimation(fabCloseAnimation);
                shareText.startAnimation(fabCloseAnimation);
                likeText.startAnimation(fabCloseAnimation);
                setWallpaperText.startAnimation(fabCloseAnimation);
                saveCardView.startAnimation(fabCloseAnimation);
                shareCardView.startAnimation(fabCloseAnimation);
                likeCardView.startAnimation(fabCloseAnimation);
                setWallpaperCardView.startAnimation(fabCloseAnimation);
                // Closing makes the four action buttons unclickable, in step with the close
                // animation. Opening makes them clickable again.
                shareButton.setClickable(false);
                saveButton.setClickable(false);
                likeButton.setClickable(false);
                setWallpaperButton.setClickable(false);
                fabMenuOpen = false;
            }
            else {
                shareButton.startAnimation(fabOpenAnimation);
                saveButton.startAnimation(fabOpenAnimation);
                likeButton.startAnimation(fabOpenAnimation);
                setWallpaperButton.startAnimation(fabOpenAnimation);
                moreButton.startAnimation(rotateClockwiseAnimation);
                saveText.startAnimation(fabOpenAnimation);
                shareText.startAnimation(fabOpenAnimation);
                likeText.startAnimation(fabOpenAnimation);
                setWallpaperText.startAnimation(fabOpenAnimation);
                saveCardView.startAnimation(fabOpenAnimation);
                shareCardView.startAnimation(fabOpenAnimation);
                likeCardView.startAnimation(fabOpenAnimation);
                setWallpaperCardView.startAnimation(fabOpenAnimation);
                shareButton.setClickable(true);
                saveButton.setClickable(true);
                likeButton.setClickable(true);
                setWallpaperButton.setClickable(true);
                fabMenuOpen = true;
                // Re-applies the favorite label in case it changed since the menu was last opened.
                if(isFavorite){
                    likeText.setText("Remove From Favorites");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is ready and allowed, it is shown, the dismiss, error and view
        // counters are cleared, the threshold is reset, and the activity finishes.
        if (interstitialAd!= null && AdGate.shouldShowAd()){
            interstitialAd.show(ImageViewerPort.this);
            AdGate.dismissCount = 0;
            AdGate.errorCount = 0;
            AdGate.viewCount = 0;
            AdGate.resetThreshold();
        }else{
            int bigWallViews = preferenceManager.getBigWallViews();
            // bigWallViews counts successful network loads from loadImage. At 6 or more, and with
            // no Rated status, the rate dialog is shown and the counter is set to 0. The method
            // then returns so the activity stays open, and the next back press goes on to finish.
            if(bigWallViews>=6 && !preferenceManager.getRatingStatus().equals("Rated")){
                showRateDialog();
                // The counter is written straight through the store's shared preferences under
                // this key, with commit so the write is synchronous.
                SharedPreferences.Editor editor = preferenceManager.sharedPreferences.edit();
                editor.putInt("Big_Wall_Views", 0);
                editor.commit();
                return;
            }
            int likes = preferenceManager.getLikes();
            // likes is the local counter raised by each added favorite. At 6 or more it triggers
            // the same prompt, resets to 0 and keeps the activity open.
            if(likes>=6 && !preferenceManager.getRatingStatus().equals("Rated")){
                showRateDialog();
                preferenceManager.setLikes(0);
                return;
            }
        }

        finish();
    }

    /**
     * Q and newer insert a media store row and write through its stream. Older versions write the
     * file directly and broadcast a scan for filePath. The stream is closed even if compression
     * throws, and the toast is shown only once the bytes are written.
     */
    public final void saveBitmapToGallery(Bitmap edited_bit) throws IOException {
        String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "10000 HD Wallpapers";
        OutputStream fos = null;
        File image = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            // The display name is fileName, so a later isImageSaved on Q finds this row by name.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,     relativeLocation);


            // insert returns the new row's URI, and the output stream below writes the image bytes
            // into that row.
            final Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = getContentResolver().openOutputStream(imageUri);

        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), relativeLocation);
            dir.mkdirs();
            // Below Q the file goes into the same folder and name that filePath points to, so the
            // scan broadcast below is about this file.
            image = new File(dir, fileName);
            fos = new FileOutputStream(image);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(filePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            ImageViewerPort.this.sendBroadcast(mediaScanIntent);
        }
        try {
            if (edited_bit!=null && !edited_bit.isRecycled())
                edited_bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            fos.close();
        }
        Toast.makeText(getBaseContext(), "Saved in the Gallery", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call, retries included, shows the progress bar and posts the download count again.
     * Glide then fetches imageUrl resized to downloadWidth by screenHeight with a centre crop.
     */
    public void loadImage(){
        progressBar.setVisibility(View.VISIBLE);
        Volley.newRequestQueue(ImageViewerPort.this).add(downloadCountRequest); //Increment download count on server
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .override(downloadWidth, screenHeight)
                .centerCrop()
                .into(new Target<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource!=null && !resource.isRecycled()){
                            bitmap = resource;
                            if (bitmap!=null && !bitmap.isRecycled())
                                imageView.setImageBitmap(bitmap);
                            progressBar.setVisibility(View.INVISIBLE);
                            imageLoaded = true;
                            // Each successful network load raises the stored view count that
                            // onBackPressed compares with 6.
                            int bigWallViews = preferenceManager.getBigWallViews();
                            preferenceManager.setBigWallViews(bigWallViews+1);
                            // Completes a set-wallpaper tap that had to wait for this download;
                            // the flag is cleared first so it fires only once.
                            if(setWallpaperPending){
                                setWallpaperPending = false;
                                if (!ImageViewerPort.this.isFinishing()){
                                    showSetWallpaperDialog();
                                }

                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        //Do Nothing
                    }

                    @Override
                    public void setRequest(com.bumptech.glide.request.Request downloadRequest) {
                        //Do Nothing
                    }

                    @Override
                    public void getSize(SizeReadyCallback sizeReadyCallback) {
                    }

                    @Override
                    public void onStop() {
                    }

                    // The count starts at 1: the first failure makes it 2 and retries, the second
                    // makes 3 and retries, and the third makes 4 and shows the toast. It is never
                    // reset, so a later call that fails shows the toast at once.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Retry up to three attempts in total
                        retryCount++;
                        if(retryCount<=3){
                            loadImage();
                        }
                        else
                            Toast.makeText(getBaseContext(), "Failed To Load Wallpaper. Please Try Again.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback sizeReadyCallback) {

                    }

                    @Override
                    public com.bumptech.glide.request.Request getRequest() {
                        // Returning null and ignoring setRequest means Glide keeps no request on
                        // this target, so each call to loadImage builds a new target.
                        return null;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onDestroy() {

                    }

                });

    }

    /**
     * This only acts below Q, because on newer versions isImageSaved already decoded the stored
     * copy. Without read permission it requests code 400 and returns, and the permission result
     * calls back in here. A copy that does not decode leaves the bitmap as it was, and
     * imageLoaded is set even then.
     */
    public void loadImageFromStorage(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(ImageViewerPort.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(ImageViewerPort.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        400);
            }else{
                // Decodes the same file that filePath points to; decodeFile returns null for a
                // missing or undecodable file.
                Bitmap stored = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Pictures/10000 HD Wallpapers/"+fileName);
                if (stored != null) bitmap = stored;
                if (bitmap!=null && !bitmap.isRecycled() && imageView!=null){
                    imageView.setImageBitmap(bitmap);
                }
                imageLoaded = true;
            }
        }
    }

    /**
     * On Q and newer, every media store image whose relative path contains Pictures/10000 HD
     * Wallpapers and whose display name equals fileName is decoded into bitmap and shown, so with
     * several matches the last one wins. A match that does not decode falls back to loadImage. The
     * method returns imageLoaded rather than whether a row matched. Below Q it only checks that
     * the file exists.
     */
    public boolean isImageSaved(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "10000 HD Wallpapers";
            ContentResolver contentResolver = getContentResolver();
            String selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
            // The pattern is wrapped in % wildcards so a stored path such as Pictures/10000 HD
            // Wallpapers/ with a trailing slash still matches.
            String[] selectionArgs = new String[]{"%"+relativeLocation+"%"};
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATE_ADDED};
            // Sorting by display name only fixes the order in which matching rows are visited.
            String order = MediaStore.Images.Media.DISPLAY_NAME + " ASC";
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    order);
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumn);
                if (name.equals(fileName)){
                    long id = cursor.getLong(idColumn);
                    Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    //Loading Bitmap from URI
                    try {
                        InputStream storedImage = getBaseContext().getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(storedImage);
                        storedImage.close();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        byte[] byteArray = stream.toByteArray();

                        //Setting Bitmap to Image View
                        if (bitmap!=null){
                            imageView.setImageBitmap(bitmap);
                        }else {
                            loadImage();
                        }
                    } catch (IOException e) {
                        //Do Nothing
                        e.printStackTrace();
                    }
                    // Set for every name match, even when the decode failed and loadImage was
                    // started instead.
                    imageLoaded = true;
                }
            }
            cursor.close();
            if (imageLoaded)
                return true;
            else return false;
        }else {
            // Recomputes the name from imageUrl into a local that shadows the field; it gives the
            // same value onCreate stored in fileName.
            String[] imageUrlSplit = imageUrl.split("/");
            String fileName = imageUrlSplit[imageUrlSplit.length - 1];
            File sdCard = Environment.getExternalStorageDirectory();
            File file = new File(sdCard, "/Pictures/10000 HD Wallpapers/"+fileName);
            return file.exists();
        }
    }
}
