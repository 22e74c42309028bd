/*
 * Lets the user erase parts of an image and returns the result to the caller, while showing
 * interstitial and native ads around the editing. onCreate reads the "image_Uri" extra, decodes
 * and scales the image to fit the screen above a 120 dp band, and puts it in an EraserView. The
 * tool buttons switch that view's four state flags, its mode and its brush, and show the matching
 * slider panels. Done reads the view's bitmap, trims the transparent border, saves it as a PNG and
 * sends its URI back with result code 2. Ad objects are shared with other screens through static
 * fields of MyApplicationClass; isActive stops late ad callbacks from touching views after
 * onDestroy.
 */
package com.dalladex.ditto;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImageEraser extends AppCompatActivity {

    /**
     * Created in onCreate only after the image decodes, so it stays null when onCreate closes
     * early; onDestroy checks for that.
     */
    EraserView eraserView;
    ImageButton bgColorButton, repairButton;
    /**
     * Content URI string from the "image_Uri" extra, parsed with Uri.parse before it is opened.
     */
    String imageUri;
    TextView autoEraseText, eraserText, zoomText, undoText, redoText, adText, doneEraserText, bgColorText, repairText;
    public LinearLayout brush_offset_layout;
    public RelativeLayout threshold_layout, mainLayout;
    public RelativeLayout smoothness_layout, rootLayout;
    public SeekBar seek_brush, seek_offset, seek_threshold, seek_smooth;
    ImageButton autoEraserButton, eraserButton, zoomButton, undoButton, redoButton, adToolButton, doneEraserButton;
    /**
     * Each tap on the background button flips this: becoming true selects transparent_2, becoming
     * false selects transparent_1.
     */
    boolean isTransparent = false;
    /**
     * Set false in onDestroy. The native-ad callback still stores an ad that arrives later, but
     * returns before it looks up or changes any view.
     */
    boolean isActive = true;
    /**
     * Written only by saveBitmap; null means the last save wrote nothing, and the done handler
     * then keeps the eraser open.
     */
    Uri savedImageUri = null;
    /**
     * Rebuilt on each onResume and cancelled in onPause, because a cancelled Timer can't be
     * scheduled again.
     */
    Timer orientationTimer;
    ProgressDialog progressDialog;
    /**
     * toolLayout is the parent of the selected tool button, which stays highlighted. undoLayout is
     * the parent of the undo, redo or background button being flashed. Each button's parent must
     * be a RelativeLayout for the casts in the ResetColour methods.
     */
    RelativeLayout toolLayout, undoLayout, exitLayout;
    /**
     * Holds the decoded and scaled image, and later the trimmed copy made by done. It is recycled
     * in onDestroy.
     */
    Bitmap bitmap;
    Button yesButton, noButton;
    InterstitialAd admobInterstitialAd;
    final Context context = this;
    /**
     * Made while the activity is constructed, so it posts to the main thread; the delayed
     * highlight resets and the done work run there.
     */
    Handler handler = new Handler();
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    /**
     * Newest ad from AdmobNativeAddLoad. The previous one is destroyed when it is replaced, and
     * the current one is destroyed in onDestroy.
     */
    UnifiedNativeAd unifiedNativeAd;
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    /**
     * Facebook native ad copied from MyApplicationClass for the exit panel; its views are
     * unregistered before the next one is shown.
     */
    private NativeAd nativeAd2;
    private NativeAdLayout nativeAdLayout2;
    private LinearLayout adView2;
    /**
     * Set by the AdLoader listener in AdmobNativeAddLoad and read by the ad button to decide
     * whether showing the panel makes sense.
     */
    boolean admobAdLoaded;

    ImageButton adShowButton, closeAdButton;
    public RelativeLayout admobNativeShow;
    /**
     * Records whether showFullscreenAd_Share called show() on an interstitial; it is only printed.
     */
    boolean adShown = false;

    /**
     * Back does not leave the screen. It opens the exit panel and fills its native ad. Leaving
     * goes through the yes button, which calls super.onBackPressed and so skips this override.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
        showNativeAd_exit();
    }

    /**
     * Deletes the app's cache directory with everything in it. Any exception is swallowed, so a
     * partial delete goes unreported.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth first: each child is removed before its directory, because File.delete only removes a
     * directory once it is empty. The first child that fails stops the walk with false and leaves
     * the remaining entries. A null or missing path also gives false. Example: a directory holding
     * files a and b deletes a, then b, then returns the result of deleting the directory.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * When MyApplicationClass holds a Facebook native ad, renders it into native_ad_container2
     * inside the exit panel; otherwise falls back to AdmobNativeAddLoad2. Any exception while
     * building the views is swallowed, leaving the panel as it was.
     */
    private void showNativeAd_exit() {
        if (MyApplicationClass.nativeAd2 != null) {
            try {
                // Detaches views registered for the ad shown last time before the ad is registered
                // again at the end of this method.
                if (nativeAd2 != null) {
                    nativeAd2.unregisterView();
                }
                nativeAd2 = MyApplicationClass.nativeAd2;
                nativeAdLayout2 = (NativeAdLayout) findViewById(R.id.native_ad_container2);
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated without attaching, then added after removeAllViews, so each back press
                // replaces the earlier ad view instead of stacking another one.
                adView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_facebook, nativeAdLayout2, false);
                nativeAdLayout2.removeAllViews();
                nativeAdLayout2.addView(adView2);
                // Looked up on the activity rather than on adView2. The AdOptionsView is inserted
                // at index 0 after clearing, so only one remains.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd2, nativeAdLayout2);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                AdIconView nativeAdIcon = adView2.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView2.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView2.findViewById(R.id.native_ad_media);

                ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
                // The media view gets a height tied to the screen: a 1920 px tall display gives
                // 1920 / 3.5 = 548.57, truncated to 548 px.
                int height = this.getResources().getDisplayMetrics().heightPixels;
                params.height = (int) (height / 3.5);

                TextView nativeAdSocialContext = adView2.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView2.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView2.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView2.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd2.getAdvertiserName());
                nativeAdBody.setText(nativeAd2.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd2.getAdSocialContext());
                // Without a call to action the button becomes INVISIBLE, not GONE, so it still
                // takes up space; its text is set either way.
                nativeAdCallToAction.setVisibility(nativeAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd2.getAdCallToAction());
                sponsoredLabel.setText(nativeAd2.getSponsoredTranslation());

                // Only the title and the call-to-action button are passed as clickable views for
                // the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd2.registerViewForInteraction(adView2, nativeAdMedia, nativeAdIcon, clickableViews);

            } catch (Exception e) {
            }
        } else {
            System.out.println("!!!!!!!!!!! facebook Ad NOT  loded in imageselection ");

            // admob ad
            AdmobNativeAddLoad2();
        }
    }

    /**
     * Requests one AdMob unified native ad for the in-screen ad panel (fl_adplaceholder).
     * admobAdLoaded records the outcome. Called from onCreate when online, and again each time the
     * panel is hidden or fails to show.
     */
    public void AdmobNativeAddLoad() {
        MobileAds.initialize(this, ADMOB_APP_ID);

        new AdRequest.Builder()
                .addTestDevice("f55921ad-b049-4582-ade9-559b1fa52af2");


        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Only one loaded ad is held at a time; the old one is destroyed before the new
                // one takes its place.
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                unifiedNativeAd = ad;

                if (isActive == false) {
                    return;
                }

                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

                if (unifiedNativeAd != null) {
                    // The object is not kept, so its constructor does all the work with the ad,
                    // the ad view and the ad button.
                    new PopulateUnifiedNativeAdViewIcon(ad, adView, adShowButton);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // Both callbacks only set admobAdLoaded; the ad view itself is filled by the unified-ad
        // listener above.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                admobAdLoaded = false;

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobAdLoaded = true;
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Fills the exit panel's second slot (fl_adplaceholder2) with the AdMob native ad held in
     * MyApplicationClass. When that ad or its builder is missing, it starts new loads for both
     * networks through FacebookNativeAd, so a later back press may find one ready. Exceptions
     * while inflating or populating are swallowed.
     */
    public void AdmobNativeAddLoad2() {
        System.out.println("!!!!!!!!!!! ------------------------ ");
        if (MyApplicationClass.builder2 != null && MyApplicationClass.unifiedNativeAd != null) {

            try {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

                // The ad is read again from the shared static field, so this repeats the null
                // check before using it.
                if (MyApplicationClass.unifiedNativeAd == null) {
                    return;
                } else {
                    new PopulateUnifiedNativeAdView(MyApplicationClass.unifiedNativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            } catch (Exception exception) {

            }
        } else {
            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");

            // no native ad is ready, so load both again
            FacebookNativeAd facebookNativeAd = new FacebookNativeAd(this);
            facebookNativeAd.SplashNativeAd(this);
            FacebookNativeAd facebookNativeAd1 = new FacebookNativeAd(this);
            facebookNativeAd1.AdmobNativeAddLoad(ImageEraser.this);
        }
    }

    /**
     * With colour true, clears the highlight on the previous tool and highlights the parent of
     * view, remembering it. Example: tapping the eraser after zoom resets zoom's parent to
     * button_default and gives the eraser's parent the gradient. With false, it only clears the
     * current highlight and keeps the reference.
     */
    public void ResetColour(View view, boolean colour) {
        if (colour) {
            if (toolLayout != null) toolLayout.setBackgroundResource(R.color.button_default);
            toolLayout = (RelativeLayout) view.getParent();
            toolLayout.setBackgroundResource(R.drawable.gradient_selected);
        } else {
            if (toolLayout != null) toolLayout.setBackgroundResource(R.color.button_default);
        }
    }

    /**
     * Same scheme as ResetColour, with its own reference. Callers pass true on tap and false 300
     * ms later, which gives a short flash.
     */
    public void ResetColourUndoRedoBgColor(View view, boolean colour) {
        if (colour) {
            if (undoLayout != null) undoLayout.setBackgroundResource(R.color.button_default);
            undoLayout = (RelativeLayout) view.getParent();
            undoLayout.setBackgroundResource(R.drawable.gradient_selected);
        } else {
            if (undoLayout != null) undoLayout.setBackgroundResource(R.color.button_default);
        }
    }

    /**
     * Finds the smallest box holding every pixel whose value is not exactly Color.TRANSPARENT and
     * copies it out. Each of the four scans stops at the first column or row that holds such a
     * pixel. An image with no content reads every pixel in each scan. Example: a 5×4 bitmap with
     * visible pixels only at (1,1) and (3,2) gives left 1, right 3, top 1, bottom 2, so the copy
     * starts at (1,1) and is 3×2.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        //TRIM WIDTH - LEFT
        int startWidth = -1;
        for (int x = 0; x < imgWidth; x++) {
            // The inner break only leaves the y loop, so this check at the top of the outer loop
            // is what stops the scan once a bound is found.
            if (startWidth != -1) break;
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startWidth = x;
                    break;
                }
            }
        }

        //TRIM WIDTH - RIGHT
        int endWidth = -1;
        for (int x = imgWidth - 1; x >= 0; x--) {
            if (endWidth != -1) break;
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endWidth = x;
                    break;
                }
            }
        }

        //TRIM HEIGHT - TOP
        int startHeight = -1;
        for (int y = 0; y < imgHeight; y++) {
            if (startHeight != -1) break;
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startHeight = y;
                    break;
                }
            }
        }

        int endHeight = -1;
        //TRIM HEIGHT - BOTTOM
        for (int y = imgHeight - 1; y >= 0; y--) {
            if (endHeight != -1) break;
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endHeight = y;
                    break;
                }
            }
        }
        // -1 marks a scan that has found nothing yet. If every pixel is transparent, all four
        // bounds stay -1 and there is no box: the result is null. The box keeps its last column
        // and row, hence the + 1.
        if (startWidth == -1) return null;
        // One visible pixel sets all four bounds, so once startWidth is set the others are valid
        // and the width and height are at least 1.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth + 1,
                endHeight - startHeight + 1
        );
    }

    /**
     * Asks for the single top task and reports true only when its top activity belongs to another
     * package. An empty list or any exception gives false. onCreate uses it to skip the
     * interstitial; the done handler uses it to avoid returning a result while another app is in
     * front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * True as soon as any network reports CONNECTED; no connectivity service or no network list
     * gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Creates an AdMob interstitial, starts loading it and stores it in MyApplicationClass at
     * once, so showFullscreenAd_Share won't start a second load while this one is running. When
     * loaded, it broadcasts "AdLoadedNotification_share" with adLoaded true through
     * LocalBroadcastManager. After the ad is closed it loads again into the same object, so the
     * next show has an ad ready.
     */
    public void loadAdmobFullScreenAd() {
        admobInterstitialAd = new InterstitialAd(this);
        com.facebook.ads.AdSettings.addTestDevice("a74654fe-b52e-447d-9f32-a5bc9f8c70d5");

        admobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("4c4095117cf70d2cc154e0feeee8f17b").build();
        admobInterstitialAd.loadAd(adRequest);

        admobInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                // Stores the same object again; receivers of the broadcast can read it from
                // MyApplicationClass.
                MyApplicationClass.interstitialAd_admob = admobInterstitialAd;

                Intent intent = new Intent("AdLoadedNotification_share");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(ImageEraser.this).sendBroadcast(intent);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            // Reloading on close keeps the shared interstitial ready for the next screen that
            // shows it.
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                AdRequest adRequest = new AdRequest.Builder().addTestDevice("4c4095117cf70d2cc154e0feeee8f17b").build();
                admobInterstitialAd.loadAd(adRequest);
            }
        });
        MyApplicationClass.interstitialAd_admob = admobInterstitialAd;
    }

    /**
     * Facebook counterpart of loadAdmobFullScreenAd: stores the interstitial in MyApplicationClass
     * at once, broadcasts "AdLoadedNotification_share" with adLoaded true when it loads, and loads
     * again after it is dismissed. Errors are ignored, so a failed ad stays in the shared slot
     * without being loaded.
     */
    public void loadFacebookFullScreenAd() {
        com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        com.facebook.ads.AdSettings.addTestDevice("a74654fe-b52e-447d-9f32-a5bc9f8c70d5");
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        facebookAd.loadAd();

        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                System.out.println("Dismissed  ^^^^^^^^^^^^^^^");
                facebookAd.loadAd();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                System.out.println("ad loaded^^^^^^^^^^^^^^^");
                MyApplicationClass.interstitialAd_facebook = facebookAd;
                Intent intent = new Intent("AdLoadedNotification_share");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(ImageEraser.this).sendBroadcast(intent);

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        MyApplicationClass.interstitialAd_facebook = facebookAd;
    }

    /**
     * Builds the screen in a fixed order: window flags, layout, interstitial, view lookups, image
     * decode (closing early on failure), eraser view, then listeners and slider defaults.
     * Listeners use eraserView, so it must exist before any of them can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_eraser);

        // The interstitial is attempted only while this app's activity is on top.
        if (isApplicationSentToBackground(getApplicationContext()) == false) {
            showFullscreenAd_Share();
        }
        mainLayout = findViewById(R.id.main_layout);
        rootLayout = findViewById(R.id.rootLayout);
        autoEraserButton = findViewById(R.id.auto_eraser);
        eraserButton = findViewById(R.id.eraser);
        repairButton = findViewById(R.id.repair);
        zoomButton = findViewById(R.id.zoom);
        bgColorButton = findViewById(R.id.bg_color);
        adToolButton = findViewById(R.id.ad);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        doneEraserButton = findViewById(R.id.done_eraser);

        autoEraseText = findViewById(R.id.auto_erase_text);
        eraserText = findViewById(R.id.eraser_text);
        zoomText = findViewById(R.id.zoom_text);
        repairText = findViewById(R.id.repair_text);
        bgColorText = findViewById(R.id.bg_color_text);
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);
        adText = findViewById(R.id.ad_text);
        doneEraserText = findViewById(R.id.done_eraser_text);

        brush_offset_layout = findViewById(R.id.brush_offset_layout);
        threshold_layout = findViewById(R.id.threshold_layout);
        smoothness_layout = findViewById(R.id.smoothness_layout);

        seek_brush = findViewById(R.id.seek_brush);
        seek_offset = findViewById(R.id.seek_offset);
        seek_threshold = findViewById(R.id.seek_threshold);
        seek_smooth = findViewById(R.id.seek_smoothness);

        // The zoom tool starts highlighted, which matches zoomState being the only flag set to
        // true further down.
        toolLayout = (RelativeLayout) findViewById(R.id.zoom).getParent();
        toolLayout.setBackgroundResource(R.drawable.gradient_selected);

        undoLayout = (RelativeLayout) findViewById(R.id.undo).getParent();
        undoLayout.setBackgroundResource(R.color.button_default);

        imageUri = getIntent().getStringExtra("image_Uri");

        // If the URI can't be opened the stream stays null, decodeStream returns null, and the
        // bitmap check below closes the activity.
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(Uri.parse(imageUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            // finish() only schedules the close, so onCreate returns here.
            super.finish();
            return;
        }

        // Fits the image into the screen width and the screen height minus 120 dp. Example:
        // 1080×1920 px at density 3 gives a 1080×1560 box; a 2000×1000 image scales by 0.54 to
        // 1080×540.
        bitmap = resizeImageToNewSize(bitmap, this.getResources().getDisplayMetrics().widthPixels, (int) (this.getResources().getDisplayMetrics().heightPixels - (120 * this.getResources().getDisplayMetrics().density)));
        eraserView = new EraserView(this, bitmap);
        rootLayout.addView(eraserView);

        // Starts in zoom mode with no brush active and all slider panels hidden; the same state
        // the zoom button sets.
        eraserView.UpdateCategoryBrush(false, false);
        eraserView.autoeraserState = false;
        eraserView.eraserState = false;
        eraserView.zoomState = true;
        eraserView.repairState = false;

        // Undo and redo flash their button for 300 ms and pass the action to the eraser view.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ResetColourUndoRedoBgColor(view, true);
                eraserView.undo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ResetColourUndoRedoBgColor(view, false);
                    }
                }, 300);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ResetColourUndoRedoBgColor(view, true);
                eraserView.redo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ResetColourUndoRedoBgColor(view, false);
                    }
                }, 300);
            }
        });
        doneEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The dialog is shown first and the work is posted 500 ms later, so the dialog can
                // draw before reading, trimming and saving the bitmap hold up the main thread.
                progressDialog = ProgressDialog.show(ImageEraser.this, "Please Wait", "Image is processing");
                ResetColour(view, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // TrimBitmap returns null for a fully erased image; saveBitmap then writes
                        // nothing and leaves savedImageUri null.
                        bitmap = eraserView.getBitmap();
                        bitmap = TrimBitmap(bitmap);
                        saveBitmap(bitmap);

                        // savedImageUri is null when nothing was saved: the image was erased
                        // whole, or the file could not be written. The eraser then stays open.
                        if (isApplicationSentToBackground(getApplicationContext()) == false && savedImageUri != null) {
                            Intent intent = new Intent();
                            intent.putExtra("erase_image", ImageEraser.this.savedImageUri.toString());

                            // Result code 2 carries the saved file URI as the "erase_image" extra.
                            // super.onBackPressed closes the screen without opening the exit
                            // panel.
                            setResult(2, intent);
                            doneEraserButton.setColorFilter(getResources().getColor(R.color.unselected));
                            doneEraserText.setTextColor(getResources().getColor(R.color.unselected));

                            progressDialog.dismiss();
                            ImageEraser.super.onBackPressed();
                        } else {
                            ResetColour(view, false);
                            doneEraserButton.setColorFilter(getResources().getColor(R.color.unselected));
                            doneEraserText.setTextColor(getResources().getColor(R.color.unselected));

                            progressDialog.dismiss();
                        }
                    }
                }, 500);

            }
        });
        // Each tool handler leaves exactly one of the four state flags true. Auto erase uses mode
        // 2 with brush arguments (false, true) and shows the threshold and offset panels.
        autoEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetColour(view, true);
                eraserView.autoeraserState = true;
                eraserView.eraserState = false;
                eraserView.zoomState = false;
                eraserView.repairState = false;
                eraserView.setMode(2);
                eraserView.UpdateCategoryBrush(false, true);
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });
        // Manual erase uses mode 0 with brush arguments (true, false) and shows the offset and
        // smoothness panels.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetColour(view, true);
                eraserView.autoeraserState = false;
                eraserView.eraserState = true;
                eraserView.zoomState = false;
                eraserView.repairState = false;
                eraserView.setMode(0);
                eraserView.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });
        // Repair uses mode 1 with the same brush arguments as erase, and shows only the offset
        // panel.
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetColour(view, true);
                eraserView.autoeraserState = false;
                eraserView.eraserState = false;
                eraserView.zoomState = false;
                eraserView.repairState = true;
                eraserView.setMode(1);
                eraserView.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });
        // Zoom does not call setMode, so the last mode stays set; only the flags, the brush and
        // the panels change.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetColour(view, true);
                eraserView.autoeraserState = false;
                eraserView.eraserState = false;
                eraserView.zoomState = true;
                eraserView.repairState = false;
                eraserView.UpdateCategoryBrush(false, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // The flash and the background toggle are independent; the reset runs 300 ms later
        // whatever the toggle chose.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ResetColourUndoRedoBgColor(view, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ResetColourUndoRedoBgColor(view, false);
                    }
                }, 300);
                if (isTransparent == false) {
                    isTransparent = true;
                    bgColorButton.setImageResource(R.drawable.trans_icon1);
                    mainLayout.setBackgroundResource(R.drawable.transparent_2);
                } else {
                    isTransparent = false;
                    bgColorButton.setImageResource(R.drawable.trans_icon2);
                    mainLayout.setBackgroundResource(R.drawable.transparent_1);
                }
            }
        });

        // The sliders get their ranges and defaults before their listeners are attached, so the
        // defaults are not passed to the eraser view; the view keeps its own values until a slider
        // moves.
        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);
        seek_brush.setMax(100);
        seek_brush.setProgress(30);
        seek_brush.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_brush.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush width goes from 8 to 108 across the range; the default position 30 would
                // give 38.
                eraserView.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Offset runs from 0 to 200 and is passed as is; the default 100 sits at the middle of the
        // range.
        seek_offset.setMax(200);
        seek_offset.setProgress(100);
        seek_offset.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_offset.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.OffsetDistance(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Threshold runs from 0 to 50, default 20, passed as is.
        seek_threshold.setMax(50);
        seek_threshold.setProgress(20);
        seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.sethresoldSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Smoothness goes from 2 to 42 across the range; the default position 15 would give 17.
        seek_smooth.setMax(40);
        seek_smooth.setProgress(15);
        seek_smooth.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_smooth.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setSmoothness(progress + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The exit panel starts hidden and opens from onBackPressed. No hides it again; yes hides
        // it and closes the screen. Both construct a FacebookNativeAd without keeping it.
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(ImageEraser.this);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                new FacebookNativeAd(ImageEraser.this);

                ImageEraser.super.onBackPressed();
            }
        });

        // R.id.ad is the same view as adToolButton, found again under a second field.
        adShowButton = findViewById(R.id.ad);
        admobNativeShow = findViewById(R.id.ad_layout);
        admobNativeShow.setVisibility(View.INVISIBLE);   // hide the ad
        closeAdButton = findViewById(R.id.close_ad);

        // Offline, only a toast appears. Online with a loaded ad, taps toggle the panel, and
        // hiding it starts a fresh load. Online without a loaded ad, the panel stays hidden and a
        // load starts.
        adShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    if (admobAdLoaded == true) {
                        if (admobNativeShow.getVisibility() == View.INVISIBLE) {
                            admobNativeShow.setVisibility(View.VISIBLE);
                        } else {
                            admobNativeShow.setVisibility(View.INVISIBLE);
                            AdmobNativeAddLoad();
                        }
                    } else {
                        admobNativeShow.setVisibility(View.INVISIBLE);
                        AdmobNativeAddLoad();
                    }
                } else {
                    Toast.makeText(ImageEraser.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the panel also starts loading the next ad, so the ad button has a new
                // one for its next tap.
                admobNativeShow.setVisibility(View.INVISIBLE);
                AdmobNativeAddLoad();
            }
        });

        // The ad button keeps the shake animation from the start.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        adShowButton.startAnimation(shake);

        // The first native ad is requested only when a network is connected; otherwise the ad
        // button loads one later.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }

    }

    /**
     * isActive is cleared before anything else so a late native-ad callback returns early. When
     * onCreate closed early, only the ad and the bitmap need releasing. Otherwise the undo and
     * redo history is cleared, the view's bitmaps are recycled and the cache directory is deleted
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        isActive = false;
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }


        // onCreate returns before the eraser view exists when the image can't be read
        if (eraserView == null) {
            super.onDestroy();
            return;
        }
        rootLayout = findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();
        eraserView.UndoArray.clear();
        eraserView.RedoArray.clear();

        if (eraserView.OriginalImage != null) {
            eraserView.OriginalImage.recycle();
            eraserView.OriginalImage = null;
        }

        if (eraserView.mBitmap != null) {
            eraserView.mBitmap.recycle();
            eraserView.mBitmap = null;
        }

        if (eraserView.mEditImage != null) {
            eraserView.mEditImage.recycle();
            eraserView.mEditImage = null;
        }
        // Removes everything under the app's cache directory, not only files written by this
        // screen.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // On API 27 and above, a timer reapplies the requested orientation every 300 ms, starting
        // immediately, until onPause cancels it. The call is made from the timer's own thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

            orientationTimer = new Timer();

            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    ImageEraser.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            };
            orientationTimer.scheduleAtFixedRate(tt, 0, 300);
            System.out.println("%%%%%%%%%%% RESUME landscape");
        }
        super.onResume();
    }

    /**
     * Below API 27 onResume creates no timer, so the field can still be null here.
     */
    @Override
    protected void onPause() {
        // The next onResume starts a new orientation timer.
        if (orientationTimer != null) {
            orientationTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Scales to fit inside desWidth × desHeight while keeping the aspect ratio, using the smaller
     * of the two ratios; smaller images are scaled up. Example: a 500×1000 image in a 1080×1560
     * box gives sx 2.16 and sy 1.56, so 1.56 is used and the result is 780×1560. Float results are
     * truncated by the int cast. Any exception, such as a size that truncates to 0, returns the
     * input bitmap unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap mBitmap, int desWidth, int desHeight) {
        Bitmap temp = mBitmap;
        try {
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();

            float wF = w;
            float hF = h;
            float wDesF = desWidth;
            float hDesF = desHeight;
            if (h != desHeight || w != desWidth) {
                float sx = wDesF / wF;
                float sy = hDesF / hF;
                float s;


                if (sx < sy)
                    s = sx;
                else
                    s = sy;

                hDesF = hF * s;
                wDesF = wF * s;
            }

            temp = Bitmap.createScaledBitmap(mBitmap, (int) wDesF, (int) hDesF, true);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Writes the bitmap as a PNG into "Ditto Mirror/Temp" on external storage, registers it with
     * MediaStore and records its file URI in savedImageUri. A null or recycled bitmap, or a file
     * that can't be written, leaves savedImageUri null.
     */
    public void saveBitmap(Bitmap bitmap) {
        // Cleared first, so an early return never leaves the URI from an earlier save.
        savedImageUri = null;
        if (bitmap == null || bitmap.isRecycled()) return;
        final File path = new File(Environment.getExternalStorageDirectory() + "/Ditto Mirror/" + "Temp");
        if (!path.exists())
            path.mkdirs();
        // The name is always "temp_100.png", so each save overwrites the previous file.
        File file = new File(path, String.format("%s_%d.png", "temp", 100));
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (final Exception e) {
            return;
        }

        final ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "Temp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        savedImageUri = Uri.fromFile(file.getAbsoluteFile());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Uses the interstitials shared in MyApplicationClass, preferring Facebook when both are
     * loaded. A missing one starts loading, but the local variable stays null, so it can only be
     * shown on a later call. Example: on the first launch both slots are empty, both loads start,
     * nothing is shown and adShown ends false.
     */
    public void showFullscreenAd_Share() {
        System.out.println("isadshowvalue................................................" + adShown );
        com.facebook.ads.InterstitialAd facebookAd = MyApplicationClass.interstitialAd_facebook;
        if (facebookAd == null) loadFacebookFullScreenAd();

        com.google.android.gms.ads.InterstitialAd admobAd = MyApplicationClass.interstitialAd_admob;
        if (admobAd == null) loadAdmobFullScreenAd();

        if (facebookAd != null && facebookAd.isAdLoaded()) {
            adShown = true;
            facebookAd.show();

        } else if (admobAd != null && admobAd.isLoaded()) {
            adShown = true;
            admobAd.show();
        } else {
            adShown = false;
            System.out.println("######################################");
        }
    }

}
