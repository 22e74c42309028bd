/*
 * Runs the start screen: a pulsing start button leads on to ChooseOption, fixed buttons open other
 * apps' store pages, a ViewFlipper cycles images, and Facebook Audience Network and AdMob ads fill
 * the rest. Two XML lists are downloaded from the server into files in the app's private files
 * directory. AsyncTasks parse them off the main thread and apply the results on it: one list fills
 * fifteen fixed app slots, and the other feeds a grid shown in the exit flow. Pressing back shows
 * an interstitial or an exit layout whose buttons quit, return, or reveal that grid. State is
 * shared through fields: the parsed arrays, the adsEnabled, gridShown and imagesLoaded flags, and
 * ad objects, some read from static fields of MyApplicationClass.
 */
package com.dalladex.ditto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class A0B1C2D3 extends AppCompatActivity {
    private final String TAG = A0B1C2D3.class.getSimpleName();
    private ViewFlipper mViewFlipper;
    /**
     * Set only when the write-storage request comes back granted in onRequestPermissionsResult.
     */
    boolean storagePermissionGranted = false;
    int screenWidth;
    int screenHeight;
    float screenDensity;
    // the server is the setting ditto.server (host:port), by default the maker's own
    String serverMainScreenUrl = "http://" + System.getProperty("ditto.server", "203.0.113.10") + "/maneditor/firstscreen_Smarty.xml";
    /**
     * Parallel arrays for the exit grid. ReadUrlTask rebuilds all three at the same length, and
     * ImageAdapter and the grid click listener index them by the same position.
     */
    String[] appNames = null;
    /**
     * Exit-list URL built from the same server setting as serverMainScreenUrl. DownloadurlTask
     * fetches it.
     */
    String exitAdUrl = "http://" + System.getProperty("ditto.server", "203.0.113.10") + "/appwalletad/exitad_new.xml";
    Bitmap frontScreenBitmap;
    Context context = this;
    String[] appPackages = null;
    String[] appImageUrls = null;
    /**
     * Turns true once any slot icon reaches the end of GetImageClass.onPostExecute without
     * throwing. While it is still false, onRestart starts the slot download chain again.
     */
    boolean imagesLoaded = false;
    /**
     * Package ids for the fifteen slots, in XML order. It stays null until the slot XML parses,
     * and openStore treats null as "list not ready" and falls back to a publisher search.
     */
    String[] demoAppPackages = null;
    /**
     * Cleared when the user leaves for ChooseOption or exits. Once it is false, an AdMob native ad
     * that arrives later is still kept in unifiedNativeAd but is not put on screen.
     */
    boolean adsEnabled = true;
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Request codes handed to requestPermissions. onRequestPermissionsResult has a case only for
     * the write code, so the answer to the read request falls through the switch.
     */
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    Snackbar snackbar;
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    /**
     * Set by ImageAdapter when it draws the first grid cell. After that, onBackPressed stops
     * fetching the exit list again.
     */
    boolean gridShown = false;
    /**
     * The AdMob native ad on screen. A newly loaded one destroys this one before replacing it, and
     * onDestroy destroys whichever is left.
     */
    UnifiedNativeAd unifiedNativeAd;
    String selectedPackage;
    /**
     * Facebook native ad requested by loadNativeAd. Its listener compares each callback's ad with
     * this field so that it only inflates the current request.
     */
    private NativeAd nativeAd;
    /**
     * Exit-screen ad taken from MyApplicationClass.nativeAd2 by showNativeAd_exit. It is
     * unregistered before a newer shared ad replaces it.
     */
    private NativeAd nativeAd2;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout2;
    private LinearLayout adView2;
    InterstitialAd interstitialAd;
    //banner ads
    AdView bannerAd1;
    AdView bannerAd2;
    //layouts
    ImageButton startButton;
    ImageButton blendMeButton;
    ImageButton cutoutButton;
    ImageButton  manHairStyleButton;
    ImageButton manFormalPhotoButton;
    ImageButton policePhotoSuitButton;
    ImageButton hairColorButton;
    ImageButton boysPhotoEditorButton;
    ImageView logoView;
    ImageView frontScreenView;
    TextView appNameTextView;
    TextView moreAppsTextView ;
    Typeface customFont;
    RelativeLayout moreAppsLayout;
    Button appExitButton,appCancelButton;
    Button yesButton,noButton,exitButton;
    RelativeLayout exitLayout;
    RelativeLayout gifLayout;
    private GifImageView load_gif;
    GridView appGrid;


    /**
     * Checking read external storage permission
     */
    private boolean checkPermissionReadExtStorage(int requestCode){
        // On Android 6.0 and later a missing grant triggers the system dialog and returns false at
        // once. The answer arrives later in onRequestPermissionsResult, so callers must check
        // again. Older versions grant at install time, so the method returns true there.
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE )
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},requestCode);
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * Checking write external storage permission
     */
    private boolean checkPermissionWriteExtStorage(int requestCode){
        // Same pattern as the read check, for WRITE_EXTERNAL_STORAGE. The request code lets
        // onRequestPermissionsResult tell the two answers apart.
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE )
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }
    /**
     * When online, back toggles the exit layout. If the layout is hidden, a loaded interstitial
     * shows first and its onAdClosed reveals the layout; otherwise the layout appears at once. If
     * the layout is visible, it is hidden. When offline, back finishes the activity without the
     * exit flow.
     */
    @Override
    public void onBackPressed() {
        // The permission snackbar is shown with LENGTH_INDEFINITE, so it only goes away when
        // dismissed here or by its action.
        if(snackbar != null)
        {
            snackbar.dismiss();
        }
        if(isConnectingToInternet()){
            if(exitLayout.getVisibility() == View.INVISIBLE){
                if(interstitialAd.isLoaded() && interstitialAd != null) {

                    interstitialAd.show();
                }else {
                    exitLayout.setVisibility(View.VISIBLE);
                }
                // The exit list is fetched again on each back press until the grid has drawn a
                // cell. An earlier fetch that produced no grid therefore gets retried.
                if(!gridShown){
                    parseUrl();
                }
            }else{
                exitLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            // Clearing adsEnabled before finishing keeps an AdMob native callback that arrives
            // late from inflating an ad into the closing screen.
            adsEnabled = false;
            finish();
        }
    }
    /**
     * Builds the screen in a fixed order. Window flags come before setContentView, and the
     * interstitial starts loading early. Then views and click listeners are wired, and only when a
     * connection is reported are the network lists, native ads and banners started.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the framework throws if content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_a0_b1_c2_d3);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startButton = (ImageButton) findViewById(R.id.start);
        // The interstitial starts loading here. Its onAdClosed uses exitLayout, which is assigned
        // further down, long before any back press could show and close the ad.
        AdmobFullScreenAd(this);
        /*initializing of heart pulse animation*/
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        startButton.startAnimation(anim);
        //initializing of more app buttons
        blendMeButton = (ImageButton) findViewById(R.id.blend_me);
        cutoutButton = (ImageButton) findViewById(R.id.cutout);
        manHairStyleButton = (ImageButton) findViewById(R.id.man_hair_style_pro);
        manFormalPhotoButton = (ImageButton) findViewById(R.id.man_formal_photo);
        policePhotoSuitButton = (ImageButton) findViewById(R.id.police_photo_suit);
        hairColorButton = (ImageButton) findViewById(R.id.hair_color);
        boysPhotoEditorButton = (ImageButton) findViewById(R.id.boys_photo_editor);
        /*initializing of more app buttons animations*/
        blendMeButton.startAnimation(anim);
        cutoutButton.startAnimation(anim);
        manHairStyleButton.startAnimation(anim);
        manFormalPhotoButton.startAnimation(anim);
        policePhotoSuitButton.startAnimation(anim);
        hairColorButton.startAnimation(anim);
        boysPhotoEditorButton.startAnimation(anim);
        // get the screen size
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        screenDensity=getResources().getDisplayMetrics().density;
        //logo
        logoView= (ImageView)findViewById(R.id.logo);
        moreAppsTextView = (TextView)findViewById(R.id.text_moreapps);
        //gif load layout
        gifLayout = (RelativeLayout)findViewById(R.id.gif);
        load_gif = (GifImageView)findViewById(R.id.gifimage);
        load_gif.setImageResource(R.drawable.gif_image);
        //custom font
        customFont = Typeface.createFromAsset(getAssets(), "fonts/proxima.OTF");
        appNameTextView = (TextView)findViewById(R.id.appname);
        Typeface myfont = Typeface.createFromAsset(context.getAssets(), "fonts/MAIAN.TTF");
        appNameTextView.setTypeface(myfont);

        // Both permission dialogs are requested at start-up without waiting for answers. openApps
        // checks again before the start button can move on.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        //view flipper
        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mViewFlipper.setInAnimation(this,R.anim.fade_in);
        mViewFlipper.setOutAnimation(this,R.anim.fade_out);
        mViewFlipper.setAutoStart(true);
        mViewFlipper.setFlipInterval(2000);
        mViewFlipper.startFlipping();
        //front screen
        frontScreenView = (ImageView)findViewById(R.id.front_screen);
        // The front image is decoded once and fitted to the screen. It stays in the field so the
        // ad callbacks can clear it when an ad takes its place and restore it when loading fails.
        frontScreenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.front_screen);
        frontScreenBitmap = resizeImageToNewSize(frontScreenBitmap,screenWidth,screenHeight);
        frontScreenView.setImageBitmap(frontScreenBitmap);
        //more apps
        moreAppsLayout = (RelativeLayout)findViewById(R.id.exit_layout_more_apps);
        moreAppsLayout.setVisibility(View.INVISIBLE);
        appCancelButton = (Button)findViewById(R.id.app_cancel);
        appExitButton = (Button)findViewById(R.id.app_exit);
        // Cancel hides the app panel and constructs a FacebookNativeAd for this activity, the same
        // as the exit layout's No button.
        appCancelButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                moreAppsLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(A0B1C2D3.this);
            }
        });
        // Exit from the panel clears adsEnabled first so that no late AdMob ad is inflated while
        // finishing.
        appExitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                moreAppsLayout.setVisibility(View.INVISIBLE);
                adsEnabled = false;
                finish();
            }
        });
        //setting exit layout
        noButton = (Button)findViewById(R.id.no);
        yesButton = (Button)findViewById(R.id.yes);
        exitButton = (Button)findViewById(R.id.exit);
        exitLayout = (RelativeLayout)findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(A0B1C2D3.this);
            }
        });
        // Yes fetches the exit list again so the grid in the more-apps panel is current, then
        // swaps the exit layout for that panel.
        yesButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                parseUrl();
                exitLayout.setVisibility(View.INVISIBLE);
                moreAppsLayout.setVisibility(View.VISIBLE);
            }
        });
        exitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                exitLayout.setVisibility(View.INVISIBLE);
                adsEnabled = false;
                finish();
            }
        });

        // All network work depends on a connection being reported at creation: the Facebook native
        // ad, the slot chain, the exit list and the exit native ad. The more-apps label is hidden
        // only on this path, so offline it stays visible.
        if(isConnectingToInternet()){
            loadNativeAd();
            LoadAdAndImagesFromInternet loadImages = new LoadAdAndImagesFromInternet();
            loadImages.execute();
            parseUrl();
            showNativeAd_exit();
            moreAppsTextView.setVisibility(View.INVISIBLE);
        }


        appGrid = (GridView) findViewById(R.id.gridView1);
        // set item click listener
        appGrid.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(!isApplicationSentToBackground(getApplicationContext())){
                    try
                    {
                        // position indexes appPackages, which ReadUrlTask fills in the same order
                        // as the names and icons the adapter draws.
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackages[position]));
                        startActivity(intent);
                    } catch(ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackages[position]));
                        startActivity(intent);
                    }
                }
            }
        });
        // Opens the publisher's developer page, but only when online and in the foreground. The
        // try and the catch launch the same web URL.
        findViewById(R.id.more_apps).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(isConnectingToInternet()){
                    if(!isApplicationSentToBackground(getApplicationContext())){
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/developer?id=Dalladex+Technologies&hl=en")
                            ));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/developer?id=Dalladex+Technologies&hl=en")
                            ));
                        }
                    }
                }
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A missing browser is caught and ignored, so the tap does nothing instead of
                // crashing.
                if(!isApplicationSentToBackground(getApplicationContext())){
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                        Uri.parse("http://203.0.113.10/privacypolicynew.php")
                        ));
                    } catch (ActivityNotFoundException anfe) {

                    }
                }
            }
        });

        /*code for the banner adds*/
        if(isConnectingToInternet()){
            // Two Facebook rectangle banners 250 dp high are each added to their container before
            // loadAd, so they take space in the layout as soon as they load. Load errors are only
            // printed, and the banner stays empty.
            bannerAd1 = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID_1", AdSize.RECTANGLE_HEIGHT_250);
            // Registers device ids that receive test ads rather than live ones.
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_3");
            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
            // Add the ad view to your activity layout
            adContainer.addView(bannerAd1);
            // Set an ad listener to monitor the ad request outcome
            com.facebook.ads.AdListener adListener =new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("Not Show Adds" + adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            bannerAd1.setAdListener(adListener);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
            // Request an ad
            bannerAd1.loadAd();


            // Second banner, set up the same way as the first, for banner_container2.
            bannerAd2 = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID_2", AdSize.RECTANGLE_HEIGHT_250);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_3");
            // Find the Ad Container
            LinearLayout adContainer2 = (LinearLayout) findViewById(R.id.banner_container2);
            // Add the ad view to your activity layout
            adContainer2.addView(bannerAd2);
            com.facebook.ads.AdListener adListener2 =new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("Not Show Adds" + adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            bannerAd2.setAdListener(adListener2);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
            // Request an ad
            bannerAd2.loadAd();
        }
    }
    /**
     * Empties the app cache directory. Any exception from the walk is swallowed, so a cleanup
     * failure in onDestroy does not propagate.
     */
    public static void deleteCache(Context context)
    {
        try
        {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }
    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children. The
     * first child that fails stops the walk and returns false, leaving later siblings and this
     * directory in place. null or a path that does not exist returns false.
     */
    public static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir,children[i]));
                if (!success)
                {
                    return false;
                }
            }

            return dir.delete();
        }
        else if(dir!= null && dir.isFile())
        {
            return dir.delete();
        }
        else
        {
            return false;
        }
    }
    /**
     * Releases the ad views and the front bitmap, then clears the cache directory. The bitmap
     * field is nulled after recycle so that nothing later draws a recycled bitmap.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if(bannerAd1 !=null){
            bannerAd1.destroy();
        }
        if(bannerAd2 !=null){
            bannerAd2.destroy();
        }
        if (frontScreenBitmap != null) {
            frontScreenBitmap.recycle();
            frontScreenBitmap = null;
        }
        // Only asks the runtime for finalization and collection. freeMemory repeats the same
        // requests afterwards.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(this);
        freeMemory();
    }
    /**
     * On coming back to the activity, the exit native ad is rebuilt from whatever
     * MyApplicationClass now holds and flipping resumes. The slot download chain reruns if no icon
     * has loaded yet.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        showNativeAd_exit();
        if(mViewFlipper.isFlipping()==false){
            mViewFlipper.startFlipping();
        }
        if(imagesLoaded == false)
        {
            LoadAdAndImagesFromInternet loadImages = new LoadAdAndImagesFromInternet();
            loadImages.execute();
        }
    }
    @Override
    protected void onResume()
    {
        if(mViewFlipper.isFlipping()==false){
            mViewFlipper.startFlipping();
        }
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        mViewFlipper.stopFlipping();
        super.onPause();
    }
    /**
     * Handles only the write request. An empty grantResults, as from a cancelled dialog, counts as
     * denial and shows an indefinite snackbar whose ENABLE action opens this app's details page in
     * system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    storagePermissionGranted = true;
                }
                else{
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content),"App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The settings screen opens in a new task and is kept out of
                                    // history and recents, so returning from it lands back here.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }});

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    // snackbar_text is the design library's message view inside the snackbar,
                    // recoloured white to go with the red action.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Binds a loaded Facebook ad into native_ad_container. It inflates the ad layout, places the
     * AdChoices view, sets the text fields and registers the title and call-to-action as
     * clickable. Any exception is swallowed, leaving whatever views were added up to that point.
     */
    private void inflateAd(com.facebook.ads.NativeAd nativeAd) {
        try{
            // Drops any earlier binding of this ad before it is registered on the newly inflated
            // views.
            nativeAd.unregisterView();
            nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(this);
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_facebook,nativeAdLayout, false);
            // The container is not emptied first, so each call adds another ad view to it.
            nativeAdLayout.addView(adView);
            LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
            int deviceHeight = this.getResources().getDisplayMetrics().heightPixels;
            // Media height is a fixed share of the screen. On a 1920-pixel-high display it is 1920
            // / 3.5 = 548.57, truncated to 548 px.
            params.height = (int) (deviceHeight / 3.5);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between ads.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia,nativeAdIcon, clickableViews);
        }catch (Exception e){

        }

    }

    /**
     * Requests the Facebook native ad. On success it is inflated and the front image is cleared so
     * the ad shows instead. On error the front image is restored and an AdMob native ad is
     * requested as the fallback.
     */
    private void loadNativeAd() {
        nativeAd = new com.facebook.ads.NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                frontScreenView.setImageBitmap(frontScreenBitmap);
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                AdmobNativeAddLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // A callback for an ad other than the one now held in nativeAd is dropped.
                    return;
                }
                inflateAd(nativeAd);
                frontScreenView.setImageBitmap(null);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Creates and loads the AdMob interstitial that onBackPressed shows. Only onAdClosed acts: it
     * shows the exit layout, so closing the ad leaves the user at the same choice as when no ad
     * was ready.
     */
    public void AdmobFullScreenAd(final Context myContext){
        interstitialAd = new InterstitialAd(myContext);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        // Initiate a request to load an ad.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdClosed() {
                exitLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
        });
    }
    /**
     * Fallback AdMob native ad for fl_adplaceholder, started when the Facebook native ad fails.
     * The unified-ad listener stores the new ad and shows it only while adsEnabled. The general
     * listener clears the front image on load and restores it on failure.
     */
    public void AdmobNativeAddLoad(){

        MobileAds.initialize(this, ADMOB_APP_ID);
        // this request with the test device is built up but never sent
        new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdLoader.Builder builder = new AdLoader.Builder(A0B1C2D3.this, ADMOB_AD_UNIT_ID);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The previous ad is destroyed before the field is replaced, which frees
                        // its resources; onDestroy handles the last one.
                        if (unifiedNativeAd != null)
                            unifiedNativeAd.destroy();
                        unifiedNativeAd = ad;
                        if (adsEnabled) {
                            FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
                            if (unifiedNativeAd != null) {
                                // The ad and the fresh view go to PopulateUnifiedNativeAdView
                                // before the view replaces the placeholder's children, so the
                                // placeholder holds one ad at a time.
                                new PopulateUnifiedNativeAdView(ad, unifiedNativeAdView);
                                adPlaceholder.removeAllViews();
                                adPlaceholder.addView(unifiedNativeAdView);
                            }
                        }
                    }
                });
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                frontScreenView.setImageBitmap(frontScreenBitmap);
            }
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                frontScreenView.setImageBitmap(null);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Fills fl_adplaceholder2 with the AdMob native ad kept in MyApplicationClass, but only when
     * both builder2 and unifiedNativeAd are set there. Otherwise it calls SplashNativeAd and
     * AdmobNativeAddLoad on two new FacebookNativeAd objects. Exceptions while building the view
     * are swallowed.
     */
    public void AdmobNativeAddLoad2(){
        System.out.println("!!!!!!!!!!! ------------------------ " );
        if (MyApplicationClass.builder2 != null && MyApplicationClass.unifiedNativeAd != null)
        {
            try
            {
                FrameLayout adPlaceholder = (FrameLayout)findViewById(R.id.fl_adplaceholder2);
                UnifiedNativeAdView unifiedNativeAdView =(UnifiedNativeAdView)getLayoutInflater()
                        .inflate(R.layout.ad_unified_layout, null);
                if (MyApplicationClass.unifiedNativeAd == null)
                    return;

                new PopulateUnifiedNativeAdView(MyApplicationClass.unifiedNativeAd, unifiedNativeAdView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(unifiedNativeAdView);
            } catch (Exception e) {  }
        }
        else
        {
            new FacebookNativeAd(A0B1C2D3.this).SplashNativeAd(A0B1C2D3.this);
            new FacebookNativeAd(A0B1C2D3.this).AdmobNativeAddLoad(A0B1C2D3.this);
        }
    }

    /*	Redirecting to google play */
    public void AppPathAtPlayStore(String packageName) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }
    /*Performs garbage collection and finalisation when call*/
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * Returns true only when the top activity of the most recent task belongs to a different
     * package. An empty task list or any exception gives false, so callers go ahead with their
     * launch.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try
        {
            ActivityManager am = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        catch(Exception e){}
        return false;
    }
    public boolean isConnectingToInternet()
    {
        // Returns true for the first entry of getAllNetworkInfo whose state is CONNECTED. A
        // missing service, a null array or no connected entry gives false. Only the link state is
        // checked, not whether the server answers.
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Downloads one slot icon and sets it on its button. doInBackground ignores its arguments and
     * uses the URL given to the constructor, and any failure comes back as null.
     */
    public class GetImageClass extends AsyncTask<String, Void, Bitmap>
    {
        private String imageUrl;
        private ImageButton button;
        private GetImageClass(String imageUrl,ImageButton button)
        {
            this.imageUrl = imageUrl;
            this.button = button;
        }
        @Override
        protected Bitmap doInBackground(String... args)
        {
            try
            {
                return BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
            }
            catch(Exception e) {	return null;	}
        }
        @Override
        protected void onPostExecute(Bitmap image)
        {
            super.onPostExecute(image);
            // Collapses the loading-GIF layout to zero height as soon as any icon task finishes,
            // whether or not its download worked.
            gifLayout.getLayoutParams().height = 0;
            try
            {
                // Icons are fitted inside a quarter of the screen. On 1080x1920, a 400x300 image
                // gets ratios 270/400 = 0.675 and 480/300 = 1.6; the smaller one wins and the
                // result is 270x202.
                image = resizeImageToNewSize(image,screenWidth/4,screenHeight/4);
                button.setImageBitmap(image);
                imagesLoaded = true;
            }
            catch(Exception e){		}
        }
    }
    /**
     * Fills one of the fifteen fixed slots: it sets the name in customFont, gives the button's
     * parent the slot background and starts the icon download. Package ids for taps are read later
     * by openStore from demoAppPackages.
     */
    public void updateAd(int id,final String packageName,final String imageUrl,String appName)
    {
        int resID = 0;
        int appNameID = 0;
        // Only ids 0 to 14 have cases; any other id leaves both view ids at 0.
        switch(id)
        {
            case 0:
                appNameID = R.id.app_name1;
                resID = R.id.app_id1;
                break;
            case 1:
                appNameID = R.id.app_name2;
                resID =R.id.app_id2;
                break;
            case 2:
                appNameID = R.id.app_name3;
                resID =R.id.app_id3;
                break;
            case 3:
                appNameID = R.id.app_name4;
                resID =R.id.app_id4;
                break;
            case 4:
                appNameID = R.id.app_name5;
                resID =R.id.app_id5;
                break;
            case 5:
                appNameID = R.id.app_name6;
                resID =R.id.app_id6;
                break;
            case 6:
                appNameID = R.id.app_name7;
                resID =R.id.app_id7;
                break;
            case 7:
                appNameID = R.id.app_name8;
                resID =R.id.app_id8;
                break;
            case 8:
                appNameID = R.id.app_name9;
                resID =R.id.app_id9;
                break;
            case 9:
                appNameID = R.id.app_name10;
                resID =R.id.app_id10;
                break;
            case 10:
                appNameID = R.id.app_name11;
                resID =R.id.app_id11;
                break;
            case 11:
                appNameID = R.id.app_name12;
                resID =R.id.app_id12;
                break;
            case 12:
                appNameID = R.id.app_name13;
                resID =R.id.app_id13;
                break;
            case 13:
                appNameID = R.id.app_name14;
                resID =R.id.app_id14;
                break;
            case 14:
                appNameID = R.id.app_name15;
                resID =R.id.app_id15;
                break;
        }
        ImageButton imageButton = (ImageButton)findViewById(resID);
        TextView appNameTextView = (TextView)findViewById(appNameID);
        appNameTextView.setText(appName);
        appNameTextView.setTypeface(customFont);
        // The cast requires each slot button in the layout to sit directly inside a
        // RelativeLayout.
        RelativeLayout relativeLayout = (RelativeLayout)imageButton.getParent();
        relativeLayout.setBackgroundResource(R.drawable.apps_bg_shape);
        GetImageClass getImage = new GetImageClass(imageUrl,imageButton);
        getImage.execute();
    }
    /**
     * Shows the shared Facebook ad from MyApplicationClass.nativeAd2 in native_ad_container2,
     * using the same binding steps as inflateAd. When no shared ad exists it falls back to
     * AdmobNativeAddLoad2. Exceptions while binding are swallowed.
     */
    public void showNativeAd_exit(){
        if (MyApplicationClass.nativeAd2 != null){

            try{
                if (nativeAd2 != null) {
                    nativeAd2.unregisterView();
                }
                nativeAd2 = MyApplicationClass.nativeAd2;
                nativeAdLayout2 = (NativeAdLayout) findViewById(R.id.native_ad_container2);
                LayoutInflater inflater = LayoutInflater.from(this);
                adView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_facebook,nativeAdLayout2, false);
                // Unlike inflateAd, the container is emptied first, so repeated calls from
                // onRestart keep a single ad view.
                nativeAdLayout2.removeAllViews();
                nativeAdLayout2.addView(adView2);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd2, nativeAdLayout2);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = adView2.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView2.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView2.findViewById(R.id.native_ad_media);
                ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
                int deviceHeight = this.getResources().getDisplayMetrics().heightPixels;
                params.height = (int) (deviceHeight / 3.5);
                TextView nativeAdSocialContext = adView2.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView2.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView2.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView2.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd2.getAdvertiserName());
                nativeAdBody.setText(nativeAd2.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd2.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd2.getAdCallToAction());
                sponsoredLabel.setText(nativeAd2.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd2.registerViewForInteraction(adView2, nativeAdMedia,nativeAdIcon, clickableViews);
            }catch (Exception e){

            }

        }else {
            System.out.println("!!!!!!!!!!! facebook Ad NOT  loded in imageselection " );
            AdmobNativeAddLoad2();
        }
    }
    /**
     * Only starts AsyncTask_ServerMainScreenApps, which begins the slot chain: download the slot
     * XML, parse it, then fill each slot.
     */
    public class LoadAdAndImagesFromInternet extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... aurl)
        {
            AsyncTask_ServerMainScreenApps serverMainScreenTask =new AsyncTask_ServerMainScreenApps();
            serverMainScreenTask.execute();
            return null;
        }
    }
    /**
     * Grid adapter over appNames, appImageUrls and appPackages. getCount reads appPackages.length,
     * so the arrays must be filled before the adapter is set, which ReadUrlTask does.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context con;
        LayoutInflater inflater = null;
        public ImageAdapter(Context c)
        {
            System.out.println("^^^^^^^^^^^^^ grid view ");
            con = c;
        }
        @Override
        public int getCount()
        {
            return appPackages.length;
        }
        @Override
        public Object getItem(int position)
        {
            return position;
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        // builds the grid cell (icon and name) for each listed app
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled cells reuse convertView; a layout is inflated only for new cells.
            View view = convertView;
            if (convertView == null)
            {
                inflater = (LayoutInflater) con
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.gridimagelist1, null);
            }
            // Drawing any cell hides the logo and the more-apps label and sets gridShown, which
            // stops onBackPressed from fetching the list again.
            logoView.setVisibility(View.INVISIBLE);
            moreAppsTextView.setVisibility(View.INVISIBLE);
            Holder holder = new Holder();
            holder.layout = (RelativeLayout)view.findViewById(R.id.layout_shape);
            holder.imageView = (ImageView)view.findViewById(R.id.imageView1);
            holder.titleView = (TextView)view.findViewById(R.id.textView1);
            holder.titleView.setText(appNames[position]);
            Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Cond.otf");
            holder.titleView.setTypeface(myfont);
            gridShown = true;
            // Picasso loads the icon asynchronously, showing ad_logo until it arrives, and scales
            // it to fit inside the ImageView while keeping its aspect ratio.
            Picasso.with(con).load(appImageUrls[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(holder.imageView);
            return view;
        }
        /**
         * Groups one cell's views. A new Holder is built on every getView call.
         */
        public class Holder
        {
            RelativeLayout layout;
            ImageView imageView;
            TextView titleView;
        }
    }
    /**
     * Parses the saved exit-list XML in the background. On the main thread it rebuilds the three
     * grid arrays and sets a fresh adapter. A parse failure returns null, and the post step's
     * catch absorbs it, leaving the earlier arrays and adapter in place.
     */
    public class ReadUrlTask extends AsyncTask<String, Void,NodeList>
    {
        @Override
        protected void onPreExecute()
        {
        }
        @Override
        protected NodeList doInBackground(String... params)
        {
            System.out.println("^^^^^^^^^^^^^ dobackground nodelist ");
            try
            {
                File root = getFilesDir();
                String fName = "2131689511exitadd.xml";
                File file = new File(root, fName);
                FileInputStream fis = new FileInputStream(file.getPath());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references stay as reference nodes in the tree rather than being replaced
                // by their text.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(fis));
                fis.close();
                // normalize merges adjacent text nodes, so item(0) below gets an element's whole
                // text rather than a fragment.
                doc.getDocumentElement().normalize();
                // Each <application> element is one app, and document order becomes grid order.
                NodeList nodelist = doc.getElementsByTagName("application");
                System.out.println("Node" + nodelist.getLength());
                return nodelist;
            }catch (Exception e){
                System.out.println("XML Pasing Excpetion = " + e);
                return null;
            }
        }
        @Override
        protected void onPostExecute(NodeList nodesList)
        {
            System.out.println("^^^^^^^^^^^^^ onPost node ");
            try
            {
                int length = nodesList.getLength();
                // The arrays are replaced before the loop. An element missing apkid, appname or
                // imageurl, or one with no text, throws and ends the loop before setAdapter is
                // reached.
                appPackages = new String[length];
                appNames = new String[length];
                appImageUrls = new String[length];
                for (int i = 0; i < length; i++) {
                    Node node = nodesList.item(i);
                    Element fstElmnt = (Element) node;
                    NodeList name = fstElmnt.getElementsByTagName("apkid");
                    Element element = (Element) name.item(0);
                    name = element.getChildNodes();
                    // The first child of <apkid> is taken as its text, so
                    // <apkid>com.example.app</apkid> gives com.example.app.
                    String value1 = name.item(0).getNodeValue();
                    appPackages[i] = value1;
                    System.out.println("+++++value1"+ appPackages.length);

                    name = fstElmnt.getElementsByTagName("appname");
                    element = (Element) name.item(0);
                    name = element.getChildNodes();
                    String value2 = name.item(0).getNodeValue();
                    appNames[i] = value2;
                    System.out.println("++++++value2"+ appNames.length);

                    name = fstElmnt.getElementsByTagName("imageurl");
                    element = (Element) name.item(0);
                    name = element.getChildNodes();
                    String value3 = name.item(0).getNodeValue();
                    appImageUrls[i] = value3;
                    System.out.println("+++++++++++value3"+ appImageUrls.length);
                }
                if(appPackages != null && appImageUrls != null && appNames != null){
                    appGrid.setAdapter(new ImageAdapter(A0B1C2D3.this));
                }
            }catch (Exception e){
            }
        }
    }
    /**
     * Starts two tasks. ReadUrlTask parses whatever file an earlier download left, so the grid can
     * fill at once. DownloadurlTask fetches a fresh copy and then runs ReadUrlTask again. On a
     * first run with no file yet, the first parse fails and only the second one fills the grid.
     */
    public void parseUrl(){
        System.out.println("^^^^^^^^^^^^^ parse url ");
        ReadUrlTask readUrlTask = new ReadUrlTask();
        readUrlTask.execute();
        DownloadurlTask downloadTask = new DownloadurlTask();
        downloadTask.execute();
    }
    /**
     * Downloads the exit list from exitAdUrl into a fixed file name in the app's private files
     * directory, replacing the previous copy. Errors are printed and swallowed, and onPostExecute
     * parses the file whether or not the download worked.
     */
    public class DownloadurlTask extends AsyncTask<String, Void,URLConnection>{
        @Override
        protected void onPreExecute() {}

        @Override
        protected URLConnection doInBackground(String... params) {
            System.out.println("^^^^^^^^^^^^^ dobackground ");
            try
            {
                URL url = new URL(exitAdUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // an error answer throws here, before the list kept from the last download is deleted
                InputStream inputStream = urlConnection.getInputStream();
                File root = getFilesDir();
                String fName = "2131689511exitadd.xml";
                File file = new File(root, fName);
                if (file.exists()) {
                    if (file.delete()) {
                        System.out.println("******* file Deleted :");
                    } else {
                        System.out.println("******* file not Deleted :");
                    }
                }
                file.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; the > 0 test
                // also stops on a zero-byte read.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(URLConnection result) {
            System.out.println("^^^^^^^^^^^^^ onPost ");
            // Runs on the main thread after the download, so the grid is rebuilt from the newest
            // file when one was written.
            ReadUrlTask readUrlTask = new ReadUrlTask();
            readUrlTask.execute();
        }
    }
    /**
     * Same download steps as DownloadurlTask, for serverMainScreenUrl into the Demo_apps file.
     * onPostExecute then starts AsyncTaskRunnerNewImages to parse that file and fill the slots.
     */
    public class AsyncTask_ServerMainScreenApps extends AsyncTask<String, Void,URLConnection>{
        @Override
        protected void onPreExecute() {}

        @Override
        protected URLConnection doInBackground(String... params) {
            try
            {
                URL url = new URL(serverMainScreenUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // an error answer throws here, before the list kept from the last download is deleted
                InputStream inputStream = urlConnection.getInputStream();
                File root = getFilesDir();
                String fName = "2131689511Demo_apps.xml";
                File file = new File(root, fName);
                if (file.exists()) {

                    if (file.delete()) {
                        System.out.println("******* file Deleted :");
                    } else {
                        System.out.println("******* file not Deleted :");
                    }
                }

                file.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(URLConnection result) {
            AsyncTaskRunnerNewImages downloadRunner = new AsyncTaskRunnerNewImages();
            downloadRunner.execute();
        }
    }
    /**
     * Parses the saved slot XML. doInBackground sizes demoAppPackages to the number of
     * applications. onPostExecute fills it and calls updateAd for each entry in order, so element
     * i lands in slot i.
     */
    public class AsyncTaskRunnerNewImages extends AsyncTask<String, Void, NodeList>
    {
        @Override
        protected void onPreExecute()
        {}
        @Override
        protected NodeList doInBackground(String... params)
        {
            try
            {
                File root = getFilesDir();
                String fName = "2131689511Demo_apps.xml";
                File file = new File(root, fName);
                FileInputStream fis = new FileInputStream(file.getPath());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(fis));
                fis.close();
                doc.getDocumentElement().normalize();
                NodeList nodelist = doc.getElementsByTagName("application");

                System.out.println("Node" + nodelist.getLength());
                // Sized to the element count. With 12 applications, indices run 0 to 11, so taps
                // on slots 13 to 15 hit the bounds exception in openStore and keep its default
                // package.
                demoAppPackages = new String[nodelist.getLength()];
                return nodelist;
            }catch (Exception e){
                System.out.println("XML Pasing Excpetion = " + e);
                return null;
            }
        }
        @Override
        protected void onPostExecute(NodeList nodesList)
        {
            try
            {
                int length = nodesList.getLength();
                for (int i = 0; i < length; i++) {

                    Node node = nodesList.item(i);
                    Element fstElmnt = (Element) node;

                    NodeList name = fstElmnt.getElementsByTagName("apkid");
                    Element element = (Element) name.item(0);
                    name = element.getChildNodes();
                    String value = name.item(0).getNodeValue();
                    System.out.println("value"+ value);
                    demoAppPackages[i] = value;

                    name = fstElmnt.getElementsByTagName("appname");
                    element = (Element) name.item(0);
                    name = element.getChildNodes();
                    String value1 = name.item(0).getNodeValue();
                    System.out.println("value"+ value1);

                    name = fstElmnt.getElementsByTagName("imageurl");
                    element = (Element) name.item(0);
                    name = element.getChildNodes();
                    String value2 = name.item(0).getNodeValue();
                    System.out.println("value"+ value2);
                    // updateAd takes (id, package, imageUrl, name), so value2 (the imageurl) is
                    // passed before value1 (the appname).
                    updateAd(i,value,value2,value1);
                }
            }catch (Exception e){
            }
        }
    }
    /**
     * Scales to fit within maxWidth x maxHeight using the smaller of the two ratios, which keeps
     * the aspect ratio; smaller images are scaled up. An image already at exactly the target size
     * goes through createScaledBitmap unchanged in size. Any failure, such as a null image,
     * returns the input as given. Example: 1080x2400 into 1080x1920 gives ratios 1.0 and 0.8,
     * picks 0.8 and yields 864x1920.
     */
    public Bitmap resizeImageToNewSize(Bitmap image, int maxWidth, int maxHeight)
    {
        try
        {
            int width = image.getWidth();
            int height = image.getHeight();
            float x =maxWidth,y=maxHeight;
            if (height != maxHeight || width != maxWidth)
            {
                // scale to fit inside the target size, keeping the aspect ratio
                float ratioX = x / width;
                float ratioY = y / height;
                float ratioMain = ratioX < ratioY ? ratioX : ratioY;
                x = (int) (width * ratioMain);
                y = (int) (height * ratioMain);
            }
            // The true flag turns on bilinear filtering, which smooths the scaled pixels.
            image = Bitmap.createScaledBitmap(image, (int)x, (int) y, true);
        }catch (Exception e){}
        return image;
    }
    /**
     * Handles clicks by view id. The start button moves on to ChooseOption only when both storage
     * checks return true. Because && stops early, the read check and its request are skipped while
     * write is missing, so the user has to tap again after granting. Each app button opens its own
     * store page.
     */
    public void openApps(View view){
        switch (view.getId())
        {
            case R.id.start:
                if(checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)){
                    Intent intent = new Intent(this, ChooseOption.class);
                    startActivity(intent);
                    // adsEnabled is cleared once the next screen starts, so a late AdMob native ad
                    // is not inflated behind it.
                    adsEnabled = false;
                }
                break;
            case R.id.blend_me:
                selectedPackage = "com.dalladex.blendme";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.cutout:
                selectedPackage = "com.dalladex.CutOut";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.man_hair_style_pro:
                selectedPackage = "com.dalladex.manhairstylepro";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.man_formal_photo:
                selectedPackage = "com.dalladex.manformalphotosuit";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.police_photo_suit:
                selectedPackage = "com.dalladex.policephotosuit";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.hair_color:
                selectedPackage = "com.dalladex.haircolor";
                AppPathAtPlayStore(selectedPackage);
                break;
            case R.id.boys_photo_editor:
                selectedPackage = "com.dalladex.boysphotoeditor";
                AppPathAtPlayStore(selectedPackage);
                break;
            default:
                break;
        }
    }
    public void openStore(View view)
    {
        if(demoAppPackages == null)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Dalladex Technologies"));
                startActivity(intent);
            }
            catch (Exception e)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=pub:" + "Dalladex Technologies"));
                startActivity(intent);
            }

        }
        else
        {
            String packageName = "com.dalladex.echonatureeditor";
            // a slot past the end of the server's list keeps this default
            try {
                switch (view.getId())
                {
                    case R.id.app_id1:
                        packageName = demoAppPackages[0];
                        break;
                    case R.id.app_id2:
                        packageName = demoAppPackages[1];
                        break;
                    case R.id.app_id3:
                        packageName = demoAppPackages[2];
                        break;
                    case R.id.app_id4:
                        packageName = demoAppPackages[3];
                        break;
                    case R.id.app_id5:
                        packageName = demoAppPackages[4];
                        break;
                    case R.id.app_id6:
                        packageName = demoAppPackages[5];
                        break;
                    case R.id.app_id7:
                        packageName = demoAppPackages[6];
                        break;
                    case R.id.app_id8:
                        packageName = demoAppPackages[7];
                        break;
                    case R.id.app_id9:
                        packageName = demoAppPackages[8];
                        break;
                    case R.id.app_id10:
                        packageName = demoAppPackages[9];
                        break;
                    case R.id.app_id11:
                        packageName = demoAppPackages[10];
                        break;
                    case R.id.app_id12:
                        packageName = demoAppPackages[11];
                        break;
                    case R.id.app_id13:
                        packageName = demoAppPackages[12];
                        break;
                    case R.id.app_id14:
                        packageName = demoAppPackages[13];
                        break;
                    case R.id.app_id15:
                        packageName = demoAppPackages[14];
                        break;
                    default:
                        break;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
            try
            {
                // Same market-then-web fallback as AppPathAtPlayStore, applied to the package
                // picked from the slot.
                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
            }
        }
    }
}
