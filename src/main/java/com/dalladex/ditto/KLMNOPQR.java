/*
 * Shows one source image repeated across fifteen mirror frame layouts over a selectable
 * background, and lets the user flip it, switch frames and backgrounds, send it to an eraser
 * screen and save the composed screen as a PNG. onCreate decodes the "image_Uri" extra into
 * currentBitmap, binds the frame views through ViewsInitilization and fills them through
 * SetBitmap; the flip button and the eraser result both replace currentBitmap and call SetBitmap
 * again. The eraser and save handlers each write a PNG to external storage, record it in savedUri
 * and pass that URI on by intent, or delete the file when another app's task is on top. Back shows
 * an exit overlay that binds a cached com.facebook.ads native ad or falls back to an AdMob unified
 * ad. onResume keeps requesting landscape on API 27 and up until onPause, and onDestroy recycles
 * currentBitmap and empties the cache directory.
 */
package com.dalladex.ditto;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class KLMNOPQR extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Sits behind the frames; it holds either a background_N drawable from OnClickBackground or a
     * landscape bitmap picked from the gallery in onActivityResult.
     */
    ImageView backgroundView;
    ImageButton saveButton;
    ImageButton eraserButton;
    ImageButton flipButton;
    ImageButton mirrorButton;
    ImageButton backgroundButton;
    /**
     * Each label is coloured along with its button, cyan while the matching action or strip is
     * active and white otherwise.
     */
    TextView saveText;
    TextView eraserText;
    TextView mirrorText;
    TextView backgroundsText;
    /**
     * The frame picker strip and the background picker strip; each toolbar click hides the other
     * strip first, so after any click at most one of them is visible.
     */
    HorizontalScrollView mirrorScroll;
    HorizontalScrollView backgroundScroll;
    Uri savedUri = null;
    String imagePath;
    /**
     * Filesystem path resolved by getPath for the gallery pick; adjustImageOrientation reads EXIF
     * from this path, so it must be set before that call.
     */
    String galleryImagePath;
    /**
     * Request code for the eraser activity, matched in onActivityResult; it must stay different
     * from IMAGE_GALLERY_REQUEST.
     */
    public static int Request_Code = 200;
    /**
     * 1 while the flip button shows the flip drawable and 0 while it shows flip_2; it toggles only
     * after a flip has produced a bitmap, so two flips restore both the image and the icon.
     */
    int flipState = 1;
    static {
        // Runs once per process when the class is first initialised, before any instance exists;
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Shared by the eraser and save handlers, each of which assigns a new dialog and dismisses it
     * at the end of its delayed runnable.
     */
    ProgressDialog progressDialog;

    // Exit Layout
    RelativeLayout exitLayout;
    /**
     * Buttons of the exit overlay; both hide it, and only yes finishes the activity.
     */
    Button noButton;
    Button yesButton;
    /**
     * Cleared by the yes button just before finish().
     */
    boolean exitConfirmed = true;

    //Frame Layouts
    RelativeLayout frame1Layout;
    /**
     * One layout per frame style; OnClickFrames hides all of them and then shows the one that
     * matches the tapped thumbnail.
     */
    RelativeLayout frame2Layout;
    RelativeLayout frame3Layout;
    RelativeLayout frame4Layout;
    RelativeLayout frame5Layout;
    RelativeLayout frame6Layout;
    RelativeLayout frame7Layout;
    RelativeLayout frame8Layout;
    RelativeLayout frame9Layout;
    RelativeLayout frame10Layout;
    RelativeLayout frame11Layout;
    RelativeLayout frame12Layout;
    RelativeLayout frame13Layout;
    RelativeLayout frame14Layout;
    RelativeLayout frame15Layout;

    //Frame ImageViews
    ImageView frame1Image1;
    /**
     * Every one of these views shows currentBitmap after SetBitmap, except the four tinted views
     * in frame 11; the frames hold between one and five views each.
     */
    ImageView frame1Image2;
    ImageView frame1Image3;
    ImageView frame1Image4;
    ImageView frame2Image1;
    ImageView frame2Image2;
    ImageView frame2Image3;
    ImageView frame3Image1;
    ImageView frame3Image2;
    ImageView frame3Image3;
    ImageView frame4Image1;
    ImageView frame4Image2;
    ImageView frame4Image3;
    ImageView frame5Image1;
    ImageView frame5Image2;
    ImageView frame5Image3;
    ImageView frame5Image4;
    ImageView frame6Image1;
    ImageView frame6Image2;
    ImageView frame6Image3;
    ImageView frame7Image1;
    ImageView frame7Image2;
    ImageView frame7Image3;
    ImageView frame7Image4;
    ImageView frame8Image1;
    ImageView frame8Image2;
    ImageView frame8Image3;
    ImageView frame8Image4;
    ImageView frame8Image5;
    ImageView frame9Image1;
    ImageView frame10Image1;
    ImageView frame10Image2;
    ImageView frame11Image1;
    ImageView frame11Image2;
    ImageView frame11Image3;
    ImageView frame11Image4;
    ImageView frame11Image5;
    ImageView frame12Image1;
    ImageView frame12Image2;
    ImageView frame12Image3;
    ImageView frame12Image4;
    ImageView frame12Image5;
    ImageView frame13Image1;
    ImageView frame13Image2;
    ImageView frame14Image1;
    ImageView frame14Image2;
    ImageView frame14Image3;
    ImageView frame14Image4;
    ImageView frame14Image5;
    ImageView frame15Image1;
    ImageView frame15Image2;
    ImageView frame15Image3;

    /**
     * Read from the display metrics in onCreate and passed to ZoomView.
     */
    int screenWidth;
    int screenHeight;
    /**
     * The working image shared by flip, erase and SetBitmap; it is recycled and cleared in
     * onDestroy.
     */
    Bitmap currentBitmap;
    /**
     * Gallery image used as a custom background; it is rotated and resized before being shown.
     */
    Bitmap pickedBitmap;

    /**
     * Currently highlighted background thumbnail; it starts as bng_1 to match background_1 set in
     * onCreate, and its highlight is cleared when a gallery image replaces the background.
     */
    ImageButton backgroundChoiceButton;
    /**
     * Currently highlighted frame thumbnail, starting as mirror_1; OnClickFrames resets it to
     * white before tinting the newly tapped one.
     */
    ImageButton frameButton;

    /**
     * The ad currently bound to the exit overlay; showNativeAd_exit unregisters it before taking
     * the shared ad, so earlier view bindings are released.
     */
    private NativeAd nativeAd2;
    private NativeAdLayout nativeAdLayout2;
    private LinearLayout adView2;

    /**
     * Reads the EXIF orientation from galleryImagePath, not from the bitmap, and rotates the
     * bitmap clockwise by that many degrees. For example a 4000 x 3000 bitmap tagged
     * ORIENTATION_ROTATE_90 comes back 3000 x 4000. Flip and transpose tags leave rotate at 0 and
     * return the bitmap as given. An IOException yields null, which the gallery handler reports as
     * an incompatible image.
     */
    private Bitmap adjustImageOrientation(Bitmap bitmap) {
        try {
            // With cameraId fixed at 0, ROTATE_270 maps to 270 degrees and ROTATE_90 to 90.
            int cameraId = 0;                // 0 = back Camera
            // An unreadable file raises IOException here, which the catch below turns into a null
            // result.
            ExifInterface exifInterface = new ExifInterface(galleryImagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    if (cameraId == 0) {
                        rotate = 270;
                    } else {
                        rotate = 90;
                    }
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    if (cameraId == 0) {
                        rotate = 90;
                    } else {
                        rotate = 270;
                    }
                    break;
            }

            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);

                // createBitmap shifts the rotated pixels back into positive coordinates and swaps
                // width and height for 90 and 270; filtering is off, which loses nothing for
                // quarter turns.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
            return bitmap;
        } catch (IOException ioException) {
            return null;
        }
    }

    /**
     * Returns a tinted copy: each colour channel is multiplied by the matching channel of color
     * divided by 255, and the add value 1 raises only the blue channel by one. With #4FC3F7, a red
     * value of 200 becomes 200 * 79 / 255, about 62. The source bitmap is left untouched, so views
     * that share it keep the plain image.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        // The bitmap is drawn onto itself through the filter, so every pixel is replaced by its
        // filtered value.
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Any exception from the deletion is swallowed; onDestroy calls this so the app's cache
     * directory is emptied when the activity closes.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. It
     * stops at the first failure and returns false, leaving later entries in place. A null or
     * missing file returns false. Given the cache directory, it also removes the directory itself.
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
     * Queries the "_data" column, which holds a file path in MediaStore tables, and returns the
     * first row's value, or null when the cursor is null or empty. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider has no such column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The finally block closes the cursor even when the method returns from inside the
            // try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Resolves a picked URI to a filesystem path by one of three routes: a media document URI goes
     * through its type and id, any other content URI is queried for "_data" directly, and a file
     * URI returns its own path. Any other scheme gives null.
     */
    public static String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.i("URI", uri + "");
        // The URI's string form is used for the substring test, so the document check works on the
        // encoded text.
        String result = uri + "";
        // DocumentProvider
        if (isKitKat && (result.contains("media.documents"))) {
            // The last path segment has the form type%3Aid, where %3A is an encoded colon. For
            // example, "image%3A1234" gives type "image" and id "1234". A segment without %3A
            // throws ArrayIndexOutOfBoundsException on typeAndId[1].
            String[] segments = result.split("/");
            String lastSegment = segments[segments.length - 1];
            final String[] typeAndId = lastSegment.split("%3A");
            final String docId = typeAndId[1];
            final String type = typeAndId[0];
            Uri contentUri = null;
            // Only the "image" type selects a MediaStore table; the id then becomes the single _id
            // argument of the query.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
            } else if ("audio".equals(type)) {
            }
            // The id is bound through the ? placeholder rather than joined into the selection
            // string.
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    docId
            };
            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are queried for "_data" as they are, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Binds the shared com.facebook.ads native ad from MyApplicationClass.nativeAd2 into
     * native_ad_container2, or calls AdmobNativeAddLoad2 when that ad is null. Any exception while
     * binding is swallowed, which leaves the overlay without an ad but still visible.
     */
    private void showNativeAd_exit() {

        if (MyApplicationClass.nativeAd2 != null) {

            try {
                if (nativeAd2 != null) {
                    nativeAd2.unregisterView();
                }

                nativeAd2 = MyApplicationClass.nativeAd2;

                // Add the Ad view into the ad container.
                nativeAdLayout2 = (NativeAdLayout) findViewById(R.id.native_ad_container2);
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflate the Ad view.
                adView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_facebook, nativeAdLayout2, false);
                // Clearing the container first makes repeated back presses replace the ad view
                // rather than stack copies of it.
                nativeAdLayout2.removeAllViews();
                nativeAdLayout2.addView(adView2);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(KLMNOPQR.this, nativeAd2, nativeAdLayout2);
                adChoicesContainer.removeAllViews();
                // The AdOptionsView goes in at index 0 of the choices container after that
                // container is emptied.
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) adView2.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView2.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView2.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView2.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView2.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView2.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView2.findViewById(R.id.native_ad_call_to_action);

                ViewGroup.LayoutParams params = nativeAdMedia.getLayoutParams();
                int heightPixels = getResources().getDisplayMetrics().heightPixels;
                // The media view gets a third of the screen height minus a little; on a 1920 px
                // tall screen that is 1920 / 3.5, about 548 px after truncation.
                params.height = (int) (heightPixels / 3.5);

                // Set the Text.
                nativeAdTitle.setText(nativeAd2.getAdvertiserName());
                nativeAdBody.setText(nativeAd2.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd2.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(nativeAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd2.getAdCallToAction());
                sponsoredLabel.setText(nativeAd2.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd2.registerViewForInteraction(
                        adView2,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            } catch (Exception e) {

            }

        } else {


            System.out.println("!!!!!!!!!!! facebook Ad NOT  loded in imageselection ");


            AdmobNativeAddLoad2();


        }
    }
    /**
     * Uses the unified native ad when both MyApplicationClass.builder2 and unifiedNativeAd are
     * set: it inflates ad_unified_layout, passes the ad and the view to
     * PopulateUnifiedNativeAdView and places the view in fl_adplaceholder2. Otherwise it creates
     * two FacebookNativeAd objects and calls SplashNativeAd on one and AdmobNativeAddLoad on the
     * other. Exceptions on the first path are swallowed.
     */
    public void AdmobNativeAddLoad2()
    {
        System.out.println("!!!!!!!!!!! ------------------------ ");


        if(MyApplicationClass.builder2 != null && MyApplicationClass.unifiedNativeAd != null)
        {
            try {
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder2);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_layout, null);
                if (MyApplicationClass.unifiedNativeAd == null) {
                    return;
                }
                new PopulateUnifiedNativeAdView(MyApplicationClass.unifiedNativeAd, adView);
                // The placeholder is emptied first so each call leaves exactly one ad view in it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);


            }
            catch (Exception e)
            {
            }

            return;
        }else{

            System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");

            FacebookNativeAd facebookNativeAd = new FacebookNativeAd(KLMNOPQR.this);
            facebookNativeAd.SplashNativeAd(KLMNOPQR.this);

            FacebookNativeAd facebookNativeAd2 = new FacebookNativeAd(KLMNOPQR.this);
            facebookNativeAd2.AdmobNativeAddLoad(KLMNOPQR.this);
            return;
        }



    }

    /**
     * super.onBackPressed is not called, so Back never closes the activity directly; it only shows
     * the exit overlay, and the yes button is what finishes.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
        showNativeAd_exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_klmnopqr);
        backgroundView = (ImageView)findViewById(R.id.background_view);
        saveButton = (ImageButton)findViewById(R.id.save);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        flipButton = (ImageButton)findViewById(R.id.flip);
        mirrorButton = (ImageButton)findViewById(R.id.mirror);
        backgroundButton = (ImageButton)findViewById(R.id.backgrond_button);
        saveText = (TextView)findViewById(R.id.save_text);
        eraserText = (TextView)findViewById(R.id.eraser_text);
        mirrorText = (TextView)findViewById(R.id.mirror_text);
        backgroundsText = (TextView)findViewById(R.id.backgrounds_text);
        mirrorScroll = (HorizontalScrollView)findViewById(R.id.mirror_ditto);
        backgroundScroll = (HorizontalScrollView)findViewById(R.id.background_scroll);

        // Must run before SetBitmap, which dereferences every frame ImageView.
        ViewsInitilization();

        Intent intent = getIntent();
        // The launching intent supplies the source image as a URI string under "image_Uri".
        String imageUriString = intent.getStringExtra("image_Uri");
        InputStream imageStream = null;
        try {
            // On FileNotFoundException the stream stays null, decodeStream then returns null, and
            // the null check below closes the activity.
            imageStream = getContentResolver().openInputStream(Uri.parse(imageUriString));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        currentBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            if (imageStream != null) imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (currentBitmap == null){
            // finish() only schedules the close, so onCreate returns here.
            finish();
            return;
        }

        System.out.print("######## String Path "+imagePath);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        new ZoomView(this, screenWidth, screenHeight).setOnTouchListener(this);
        // Starts on background_1 with the background button and label in the active colour,
        // matching the bng_1 thumbnail highlighted below.
        backgroundView.setImageResource(R.drawable.background_1);
        backgroundButton.setColorFilter(Color.parseColor("#00BCDA"), PorterDuff.Mode.MULTIPLY);
        backgroundsText.setTextColor(Color.parseColor("#00BCDA"));
        // Frame Scroll View
        frameButton = (ImageButton)findViewById(R.id.mirror_1);
        // The first frame thumbnail starts highlighted, so OnClickFrames has a previous button to
        // reset on the first tap.
        frameButton.setColorFilter(Color.CYAN);
        // Background Scroll View
        backgroundChoiceButton = (ImageButton)findViewById(R.id.bng_1);
        backgroundChoiceButton.setBackgroundColor(Color.CYAN);

        // Always hides the frame strip and resets its button, then toggles the background strip;
        // any state other than INVISIBLE, GONE included, counts as shown and is hidden.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorScroll.setVisibility(View.INVISIBLE);
                mirrorButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                mirrorText.setTextColor(Color.parseColor("#FFFFFF"));
                if(backgroundScroll.getVisibility() == View.INVISIBLE) {
                    backgroundScroll.setVisibility(View.VISIBLE);
                    backgroundButton.setColorFilter(Color.parseColor("#00BCDA"), PorterDuff.Mode.MULTIPLY);
                    backgroundsText.setTextColor(Color.parseColor("#00BCDA"));
                }
                else {
                    backgroundScroll.setVisibility(View.INVISIBLE);
                    backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                    backgroundsText.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        // The same toggle as the background button with the two strips swapped: the background
        // strip is always hidden and the frame strip flips between shown and hidden.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                backgroundsText.setTextColor(Color.parseColor("#FFFFFF"));
                backgroundScroll.setVisibility(View.INVISIBLE);
                String color;
                if(mirrorScroll.getVisibility() == View.INVISIBLE) {
                    mirrorScroll.setVisibility(View.VISIBLE);
                    color = "#00BCDA";
                    mirrorButton.setColorFilter(Color.parseColor("#00BCDA"), PorterDuff.Mode.MULTIPLY);
                }
                else {
                    mirrorScroll.setVisibility(View.INVISIBLE);
                    color = "#FFFFFF";
                    mirrorButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                }
                mirrorText.setTextColor(Color.parseColor(color));
            }
        });

        // flipHorizontal returns a new mirrored bitmap that replaces currentBitmap; SetBitmap then
        // pushes it to every frame and rebuilds the frame 11 tints from it.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentBitmap = flipHorizontal(currentBitmap);
                if(currentBitmap != null) {
                    if(flipState == 1) {
                        flipButton.setImageResource(R.drawable.flip_2);
                        flipState = 0;
                    }
                    else {
                        flipButton.setImageResource(R.drawable.flip);
                        flipState = 1;
                    }
                    SetBitmap();
                }
            }
        });

        // Highlights the eraser, shows a dialog and posts the work 500 ms later on the main
        // thread, which lets the dialog draw before the PNG is written there. The temp PNG is sent
        // to ImageEraser when this app's task is on top, and deleted otherwise.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserButton.setColorFilter(Color.parseColor("#00BCDA"), PorterDuff.Mode.MULTIPLY);
                eraserText.setTextColor(Color.parseColor("#00BCDA"));
                progressDialog = ProgressDialog.show(KLMNOPQR.this, "Please Wait", "Image is processing");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // TempSaveBitmap also sets savedUri, which is the value the intent below
                        // carries.
                        final Uri tempUri = TempSaveBitmap(currentBitmap);
                        if(!isApplicationSentToBackground(getApplicationContext())) {
                            Intent intent = new Intent(KLMNOPQR.this,ImageEraser.class);
                            intent.putExtra("image_Uri",savedUri.toString());
                            // The eraser's answer comes back through onActivityResult under
                            // Request_Code with result code 2.
                            startActivityForResult(intent, Request_Code);
                        }
                        else {
                            // When another app's task is on top, the temp file is deleted on a
                            // background thread and its path rescanned so the media store drops
                            // the row inserted for it.
                            final File tempFile = new File(tempUri.getPath());
                            new AsyncTask<Void, Void, Void>(){

                                @Override
                                protected Void doInBackground(Void... params) {
                                    String deletefilepath = tempUri.getPath();
                                    tempFile.delete();
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{deletefilepath}, null, null);
                                    return null;
                                }
                            }.execute();
                        }
                        // The dialog is dismissed and the eraser colours reset on both branches.
                        progressDialog.dismiss();
                        eraserButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                        eraserText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }, 500);
            }
        });

        // First render of the decoded image into all frames; it needs ViewsInitilization to have
        // run.
        SetBitmap();

        noButton = (Button)findViewById(R.id.no);
        yesButton = (Button)findViewById(R.id.yes);
        exitLayout = (RelativeLayout)findViewById(R.id.exit_layout);
        // The overlay starts hidden and is shown only by onBackPressed.
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                // Hides the overlay and constructs a FacebookNativeAd with this activity without
                // keeping a reference to it.
                new FacebookNativeAd(KLMNOPQR.this);

            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);

                new FacebookNativeAd(KLMNOPQR.this);

                // The flag is cleared before finish() so it is already false when the activity
                // starts closing.
                exitConfirmed = false;
                finish();

            }
        });

    }


    /**
     * The zoom is ZoomView's own, so the touch is left to the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Binds all 15 frame layouts and their 52 ImageViews by id; every view id named here has to
     * exist in activity_klmnopqr or the later calls on these fields fail.
     */
    public void ViewsInitilization(){
         frame1Layout = (RelativeLayout) findViewById(R.id.frame1);
        frame2Layout = (RelativeLayout) findViewById(R.id.frame2);
        frame3Layout = (RelativeLayout) findViewById(R.id.frame3);
        frame4Layout = (RelativeLayout) findViewById(R.id.frame4);
        frame5Layout = (RelativeLayout) findViewById(R.id.frame5);
        frame6Layout = (RelativeLayout) findViewById(R.id.frame6);
        frame7Layout = (RelativeLayout) findViewById(R.id.frame7);
        frame8Layout = (RelativeLayout) findViewById(R.id.frame8);
        frame9Layout = (RelativeLayout) findViewById(R.id.frame9);
        frame10Layout = (RelativeLayout) findViewById(R.id.frame10);
        frame11Layout = (RelativeLayout) findViewById(R.id.frame11);
        frame12Layout = (RelativeLayout) findViewById(R.id.frame12);
        frame13Layout = (RelativeLayout) findViewById(R.id.frame13);
        frame14Layout = (RelativeLayout) findViewById(R.id.frame14);
        frame15Layout = (RelativeLayout) findViewById(R.id.frame15);

        frame1Image1 = (ImageView)findViewById(R.id.frame1_1);
        frame1Image2 = (ImageView)findViewById(R.id.frame1_2);
        frame1Image3 = (ImageView)findViewById(R.id.frame1_3);
        frame1Image4 = (ImageView)findViewById(R.id.frame1_4);

        frame2Image1 = (ImageView)findViewById(R.id.frame2_1);
        frame2Image2 = (ImageView)findViewById(R.id.frame2_2);
        frame2Image3 = (ImageView)findViewById(R.id.frame2_3);

        frame3Image1 = (ImageView)findViewById(R.id.frame3_1);
        frame3Image2 = (ImageView)findViewById(R.id.frame3_2);
        frame3Image3 = (ImageView)findViewById(R.id.frame3_3);

        frame4Image1 = (ImageView)findViewById(R.id.frame4_1);
        frame4Image2 = (ImageView)findViewById(R.id.frame4_2);
        frame4Image3 = (ImageView)findViewById(R.id.frame4_3);

        frame5Image1 = (ImageView)findViewById(R.id.frame5_1);
        frame5Image2 = (ImageView)findViewById(R.id.frame5_2);
        frame5Image3 = (ImageView)findViewById(R.id.frame5_3);
        frame5Image4 = (ImageView)findViewById(R.id.frame5_4);

        frame6Image1 = (ImageView)findViewById(R.id.frame6_1);
        frame6Image2 = (ImageView)findViewById(R.id.frame6_2);
        frame6Image3 = (ImageView)findViewById(R.id.frame6_3);

        frame7Image1 = (ImageView)findViewById(R.id.frame7_1);
        frame7Image2 = (ImageView)findViewById(R.id.frame7_2);
        frame7Image3 = (ImageView)findViewById(R.id.frame7_3);
        frame7Image4 = (ImageView)findViewById(R.id.frame7_4);

        frame8Image1 = (ImageView)findViewById(R.id.frame8_1);
        frame8Image2 = (ImageView)findViewById(R.id.frame8_2);
        frame8Image3 = (ImageView)findViewById(R.id.frame8_3);
        frame8Image4 = (ImageView)findViewById(R.id.frame8_4);
        frame8Image5 = (ImageView)findViewById(R.id.frame8_5);

        frame9Image1 = (ImageView)findViewById(R.id.frame9_1);

        frame10Image1 = (ImageView)findViewById(R.id.frame10_1);
        frame10Image2 = (ImageView)findViewById(R.id.frame10_2);

        frame11Image1 = (ImageView)findViewById(R.id.frame11_1);
        frame11Image2 = (ImageView)findViewById(R.id.frame11_2);
        frame11Image3 = (ImageView)findViewById(R.id.frame11_3);
        frame11Image4 = (ImageView)findViewById(R.id.frame11_4);
        frame11Image5 = (ImageView)findViewById(R.id.frame11_5);

        frame12Image1 = (ImageView)findViewById(R.id.frame12_1);
        frame12Image2 = (ImageView)findViewById(R.id.frame12_2);
        frame12Image3 = (ImageView)findViewById(R.id.frame12_3);
        frame12Image4 = (ImageView)findViewById(R.id.frame12_4);
        frame12Image5 = (ImageView)findViewById(R.id.frame12_5);

        frame13Image1 = (ImageView)findViewById(R.id.frame13_1);
        frame13Image2 = (ImageView)findViewById(R.id.frame13_2);

        frame14Image1 = (ImageView)findViewById(R.id.frame14_1);
        frame14Image2 = (ImageView)findViewById(R.id.frame14_2);
        frame14Image3 = (ImageView)findViewById(R.id.frame14_3);
        frame14Image4 = (ImageView)findViewById(R.id.frame14_4);
        frame14Image5 = (ImageView)findViewById(R.id.frame14_5);

        frame15Image1 = (ImageView)findViewById(R.id.frame15_1);
        frame15Image2 = (ImageView)findViewById(R.id.frame15_2);
        frame15Image3 = (ImageView)findViewById(R.id.frame15_3);
    }

    /**
     * Puts the same currentBitmap instance into all 52 frame ImageViews, then overrides four views
     * of frame 11 with tinted copies: views 2 and 3 blue, views 4 and 5 orange, while view 1 stays
     * plain. The tints must be set after the plain pass or it would overwrite them. Each call
     * builds two new tinted bitmaps.
     */
    public void SetBitmap(){
        frame1Image1.setImageBitmap(currentBitmap);
        frame1Image2.setImageBitmap(currentBitmap);
        frame1Image3.setImageBitmap(currentBitmap);
        frame1Image4.setImageBitmap(currentBitmap);

        frame2Image1.setImageBitmap(currentBitmap);
        frame2Image2.setImageBitmap(currentBitmap);
        frame2Image3.setImageBitmap(currentBitmap);

        frame3Image1.setImageBitmap(currentBitmap);
        frame3Image2.setImageBitmap(currentBitmap);
        frame3Image3.setImageBitmap(currentBitmap);

        frame4Image1.setImageBitmap(currentBitmap);
        frame4Image2.setImageBitmap(currentBitmap);
        frame4Image3.setImageBitmap(currentBitmap);

        frame5Image1.setImageBitmap(currentBitmap);
        frame5Image2.setImageBitmap(currentBitmap);
        frame5Image3.setImageBitmap(currentBitmap);
        frame5Image4.setImageBitmap(currentBitmap);

        frame6Image1.setImageBitmap(currentBitmap);
        frame6Image2.setImageBitmap(currentBitmap);
        frame6Image3.setImageBitmap(currentBitmap);

        frame7Image1.setImageBitmap(currentBitmap);
        frame7Image2.setImageBitmap(currentBitmap);
        frame7Image3.setImageBitmap(currentBitmap);
        frame7Image4.setImageBitmap(currentBitmap);

        frame8Image1.setImageBitmap(currentBitmap);
        frame8Image2.setImageBitmap(currentBitmap);
        frame8Image3.setImageBitmap(currentBitmap);
        frame8Image4.setImageBitmap(currentBitmap);
        frame8Image5.setImageBitmap(currentBitmap);

        frame9Image1.setImageBitmap(currentBitmap);

        frame10Image1.setImageBitmap(currentBitmap);
        frame10Image2.setImageBitmap(currentBitmap);

        frame11Image1.setImageBitmap(currentBitmap);
        frame11Image2.setImageBitmap(currentBitmap);
        frame11Image3.setImageBitmap(currentBitmap);
        frame11Image4.setImageBitmap(currentBitmap);
        frame11Image5.setImageBitmap(currentBitmap);

        frame12Image1.setImageBitmap(currentBitmap);
        frame12Image2.setImageBitmap(currentBitmap);
        frame12Image3.setImageBitmap(currentBitmap);
        frame12Image4.setImageBitmap(currentBitmap);
        frame12Image5.setImageBitmap(currentBitmap);

        frame13Image1.setImageBitmap(currentBitmap);
        frame13Image2.setImageBitmap(currentBitmap);

        frame14Image1.setImageBitmap(currentBitmap);
        frame14Image2.setImageBitmap(currentBitmap);
        frame14Image3.setImageBitmap(currentBitmap);
        frame14Image4.setImageBitmap(currentBitmap);
        frame14Image5.setImageBitmap(currentBitmap);

        frame15Image1.setImageBitmap(currentBitmap);
        frame15Image2.setImageBitmap(currentBitmap);
        frame15Image3.setImageBitmap(currentBitmap);

        int blueColor = Color.parseColor("#4FC3F7");
        int orangeColor = Color.parseColor("#FFA726");
        // Both tints are rebuilt from the current image, so flips and erasures carry over to the
        // coloured copies.
        Bitmap blueBitmap = changeBitmapColor(currentBitmap,blueColor);
        Bitmap orangeBitmap = changeBitmapColor(currentBitmap,orangeColor);
        frame11Image2.setImageBitmap(blueBitmap);
        frame11Image3.setImageBitmap(blueBitmap);
        frame11Image4.setImageBitmap(orangeBitmap);
        frame11Image5.setImageBitmap(orangeBitmap);

    }

    /**
     * Returns true only when the top activity of the most recent running task belongs to another
     * package. An empty task list or any exception returns false, so the caller then treats the
     * app as being in the foreground.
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
        }
        catch (Exception e){
            return false;
        }
        return false;
    }
    /**
     * Takes a View so it can serve as a click handler; the view itself is not used. It follows the
     * same delayed pattern as the eraser: highlight, dialog, then a 500 ms post that writes the
     * PNG and opens STUVWXYZ with the saved URI, or deletes the file when another app's task is on
     * top.
     */
    public void saveImage(View v){
        saveButton.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);
        saveText.setTextColor(Color.parseColor("#00BCDA"));
        progressDialog = ProgressDialog.show(KLMNOPQR.this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getScreenShot captures the whole root layout, so the saved image is the frame,
                // the tints and the background exactly as shown.
                final Uri tempUri = FinalsaveBitmap(getScreenShot());

                if(!isApplicationSentToBackground(getApplicationContext())) {
                    Intent intent = new Intent(KLMNOPQR.this,STUVWXYZ.class);
                    // FinalsaveBitmap has just set savedUri, which is passed under
                    // "imageToShare-uri".
                    intent.putExtra("imageToShare-uri",savedUri.toString());
                    startActivity(intent);
                }
                else {
                   // The background task deletes the file just saved and rescans its path so the
                   // media store drops its row.
                   final  File tempFile = new File(tempUri.getPath());
                    new AsyncTask<Void, Void, Void>(){

                        @Override
                        protected Void doInBackground(Void... params) {
                            String deletefilepath = tempUri.getPath();
                            tempFile.delete();
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{deletefilepath}, null, null);
                            return null;
                        }
                    }.execute();
                }
                // The dialog is dismissed and the save colours reset on both branches.
                progressDialog.dismiss();
                saveButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                saveText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }, 500);

    }
    /**
     * Writes the bitmap as PNG to Ditto Mirror/Temp/temp_100.png under external storage, since the
     * format gives "temp_100.png" on every call; each call therefore overwrites the previous temp
     * file. It inserts a MediaStore row for the file and sets savedUri to its file URI. A null or
     * recycled bitmap writes nothing and returns the previous savedUri.
     */
    public Uri TempSaveBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/Ditto Mirror/Temp");
            if (!file.exists()) {
                // mkdirs creates both the Ditto Mirror and Temp directories when they are missing.
                file.mkdirs();
            }
            File imageFile = new File(file, String.format("%s_%d.png", "temp", 100));
            if (imageFile.exists()) {
                if (imageFile.delete()) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 is ignored by the compressor.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // Any exception while writing is swallowed, so savedUri is still set and the row
                // still inserted.
                out.close();
            } catch (Exception e) {
            }

            // The three values are the title, MIME type and file path columns of the images table.
            ContentValues image = new ContentValues(3);
            image.put("title", "temp");
            image.put("mime_type", "image/png");
            image.put("_data", imageFile.getAbsolutePath());
            savedUri = Uri.fromFile(imageFile.getAbsoluteFile());
            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        return savedUri;
    }
    /**
     * Same steps as TempSaveBitmap but in the Ditto Mirror directory with a random suffix from 0
     * to 999, such as ditto_mirror_417.png; a repeated number replaces the earlier file of that
     * name.
     */
    public Uri FinalsaveBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/Ditto Mirror");
            if (!file.exists()) {
                file.mkdirs();
            }
            int numberOfImages = new Random().nextInt(1000);
            File imageFile = new File(file, String.format("%s_%d.png", "ditto_mirror", numberOfImages));
            if (imageFile.exists()) {
                if (imageFile.delete()) {
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
            }

            ContentValues image = new ContentValues(3);
            image.put("title", "ditto_mirror");
            image.put("mime_type", "image/png");
            image.put("_data", imageFile.getAbsolutePath());
            savedUri = Uri.fromFile(imageFile.getAbsoluteFile());
            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            System.out.println("imageFile"+imageFile);
        }
        return savedUri;
    }

    /**
     * Scales the image to fit inside width by height while keeping its aspect ratio, up or down,
     * using the smaller of the two scale factors. For 4000 x 3000 into 1920 x 1080, scaleW is 0.48
     * and scaleH 0.36, so the result is 1440 x 1080. Any exception, such as a side truncating to 0
     * for a 10000 x 1 image, returns the input unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap imageToResize, int width, int height){


        try {
            int oldImageWidth  = imageToResize.getWidth();
            int oldImageHeight = imageToResize.getHeight();

            float scale;
            float newWidth = width;
            float newHeight = height;
            boolean sizeDiffers = (oldImageHeight != height) || (oldImageWidth  != width) ;
            if (sizeDiffers) {
                float newScaleW = newWidth/oldImageWidth;
                float newScaleH = newHeight/oldImageHeight;
                if (newScaleW < newScaleH) {
                    scale = newScaleW;
                } else {
                    scale = newScaleH;
                }
                newWidth = oldImageWidth*scale;
                newHeight = oldImageHeight*scale;
            }
            // When the size already matches, the target is the original size and the bitmap is
            // passed through createScaledBitmap unscaled.
            imageToResize = Bitmap.createScaledBitmap(imageToResize, (int) newWidth, (int) newHeight, true);

        }
        catch (Exception e){

        }

        return imageToResize;


    }
    /**
     * preScale(-1, 1) mirrors across the vertical axis and createBitmap shifts the result back
     * into view; the density is set to DENSITY_DEFAULT, so density-aware drawing treats it as a
     * 160 dpi bitmap.
     */
    public Bitmap flipHorizontal(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap flippedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }

    /**
     * Mirrors top to bottom in the same way as flipHorizontal.
     */
    public Bitmap flipVertical(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap flippedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }
    /**
     * Renders rootRelative into a new ARGB_8888 bitmap. The drawing cache is used only to get the
     * view's size, and it is copied before being disabled because disabling discards it; view.draw
     * then paints the live view hierarchy into the fresh bitmap.
     */
    public Bitmap getScreenShot()
    {
        View view = this.findViewById(R.id.rootRelative);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap bitmap2 = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap2));
        return bitmap2;
    }
    /**
     * GONE rather than INVISIBLE, so hidden frames take no space in the layout.
     */
    public void setGoneVisibility(){
        frame1Layout.setVisibility(View.GONE);
        frame2Layout.setVisibility(View.GONE);
        frame3Layout.setVisibility(View.GONE);
        frame4Layout.setVisibility(View.GONE);
        frame5Layout.setVisibility(View.GONE);
        frame6Layout.setVisibility(View.GONE);
        frame7Layout.setVisibility(View.GONE);
        frame8Layout.setVisibility(View.GONE);
        frame9Layout.setVisibility(View.GONE);
        frame10Layout.setVisibility(View.GONE);
        frame11Layout.setVisibility(View.GONE);
        frame12Layout.setVisibility(View.GONE);
        frame13Layout.setVisibility(View.GONE);
        frame14Layout.setVisibility(View.GONE);
        frame15Layout.setVisibility(View.GONE);
    }
    /**
     * Resets the previous thumbnail's tint, tints the tapped one, hides every frame and shows the
     * one that matches the id. MULTIPLY with white leaves each colour as it was, since value * 255
     * / 255 is unchanged. An unknown id returns after all frames are hidden, which leaves none
     * visible.
     */
    public void OnClickFrames(View v){
        setGoneVisibility();
        if(frameButton != null)
            frameButton.setColorFilter(Color.WHITE,
                    PorterDuff.Mode.MULTIPLY);
        frameButton = (ImageButton)v;
        frameButton.setColorFilter(Color.CYAN,
                PorterDuff.Mode.MULTIPLY);

        int id = v.getId();

        RelativeLayout frameLayout =null;

        switch (id){
            case R.id.mirror_1 :
                frameLayout = frame1Layout;
                break;

            case R.id.mirror_2 :
                frameLayout = frame2Layout;
                break;

            case R.id.mirror_3 :
                frameLayout = frame3Layout;
                break;

            case R.id.mirror_4 :
                frameLayout = frame4Layout;
                break;

            case R.id.mirror_5 :
                frameLayout = frame5Layout;
                break;

            case R.id.mirror_6 :
                frameLayout = frame6Layout;
                break;

            case R.id.mirror_7 :
                frameLayout = frame7Layout;
                break;

            case R.id.mirror_8 :
                frameLayout = frame8Layout;
                break;

            case R.id.mirror_9 :
                frameLayout = frame9Layout;
                break;

            case R.id.mirror_10 :
                frameLayout = frame10Layout;
                break;

            case R.id.mirror_11 :
                frameLayout = frame11Layout;
                break;

            case R.id.mirror_12 :
                frameLayout = frame12Layout;
                break;

            case R.id.mirror_13:
                frameLayout = frame13Layout;
                break;

            case R.id.mirror_14:
                frameLayout = frame14Layout;
                break;

            case R.id.mirror_15:
                frameLayout = frame15Layout;
                break;

            default:
                return;
        }
        frameLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Moves the highlight to the tapped thumbnail and shows background_N for bng_N, N from 1 to
     * 25. An unknown id still moves the highlight but leaves the background as it was.
     */
    public void OnClickBackground(View v){
        if(backgroundChoiceButton != null)
            backgroundChoiceButton.setBackgroundColor(Color.TRANSPARENT);
        backgroundChoiceButton = (ImageButton)v;
        backgroundChoiceButton.setBackgroundColor(Color.CYAN);

        int id = v.getId();

        switch (id){
            case R.id.bng_1 :
                backgroundView.setImageResource(R.drawable.background_1);
                break;

            case R.id.bng_2 :
                backgroundView.setImageResource(R.drawable.background_2);
                break;

            case R.id.bng_3 :
                backgroundView.setImageResource(R.drawable.background_3);
                break;

            case R.id.bng_4 :
                backgroundView.setImageResource(R.drawable.background_4);
                break;

            case R.id.bng_5 :
                backgroundView.setImageResource(R.drawable.background_5);
                break;

            case R.id.bng_6:
                backgroundView.setImageResource(R.drawable.background_6);
                break;

            case R.id.bng_7:
                backgroundView.setImageResource(R.drawable.background_7);
                break;

            case R.id.bng_8 :
                backgroundView.setImageResource(R.drawable.background_8);
                break;

            case R.id.bng_9 :
                backgroundView.setImageResource(R.drawable.background_9);
                break;

            case R.id.bng_10 :
                backgroundView.setImageResource(R.drawable.background_10);
                break;

            case R.id.bng_11 :
                backgroundView.setImageResource(R.drawable.background_11);
                break;

            case R.id.bng_12 :
                backgroundView.setImageResource(R.drawable.background_12);
                break;

            case R.id.bng_13:
                backgroundView.setImageResource(R.drawable.background_13);
                break;

            case R.id.bng_14:
                backgroundView.setImageResource(R.drawable.background_14);
                break;

            case R.id.bng_15:
                backgroundView.setImageResource(R.drawable.background_15);
                break;
            case R.id.bng_16:
                backgroundView.setImageResource(R.drawable.background_16);
                break;
            case R.id.bng_17:
                backgroundView.setImageResource(R.drawable.background_17);
                break;
            case R.id.bng_18:
                backgroundView.setImageResource(R.drawable.background_18);
                break;
            case R.id.bng_19:
                backgroundView.setImageResource(R.drawable.background_19);
                break;
            case R.id.bng_20:
                backgroundView.setImageResource(R.drawable.background_20);
                break;
            case R.id.bng_21:
                backgroundView.setImageResource(R.drawable.background_21);
                break;
            case R.id.bng_22:
                backgroundView.setImageResource(R.drawable.background_22);
                break;
            case R.id.bng_23:
                backgroundView.setImageResource(R.drawable.background_23);
                break;
            case R.id.bng_24:
                backgroundView.setImageResource(R.drawable.background_24);
                break;
            case R.id.bng_25:
                backgroundView.setImageResource(R.drawable.background_25);
                break;


        }

    }
    /**
     * Asks for an image with ACTION_PICK, pointing the data at the public Pictures directory; the
     * result returns under IMAGE_GALLERY_REQUEST.
     */
    public void openGallery(View v){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(photoPickerIntent, IMAGE_GALLERY_REQUEST);
    }

 /**
  * Handles two results: the eraser's edited image, which replaces currentBitmap, and a gallery
  * pick, which becomes the background.
  */
 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Request_Code){
            // Only result code 2 is acted on; the eraser passes the edited image as a URI string
            // under "erase_image", and it is decoded into currentBitmap and pushed to every frame.
            if(resultCode == 2){
                final Uri erasedImageUri = Uri.parse(data.getStringExtra("erase_image"));
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(erasedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                currentBitmap = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null) imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SetBitmap();

            }
        }
        else if(requestCode == IMAGE_GALLERY_REQUEST) {
            // A gallery pick is resolved to a path, decoded, rotated by its EXIF tag, checked,
            // fitted to the screen and used only if it is wider than tall. A square image is
            // refused because the width must be strictly greater than the height; a 3000 x 4000
            // portrait is refused as well.
            if (resultCode == RESULT_OK) {
                try {
                    final Uri imageUri = data.getData();
                    if(imageUri != null){
                        galleryImagePath = getPath(this, imageUri);
                        System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ path "+""+galleryImagePath+"          "+imageUri);
                        InputStream imageStream = null;
                        try {
                            imageStream = getContentResolver().openInputStream(imageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        pickedBitmap = BitmapFactory.decodeStream(imageStream);
                        // Closing here sits inside the outer try, so an IOException ends in the
                        // generic incompatible-image toast.
                        if (imageStream != null) imageStream.close();
                        pickedBitmap = adjustImageOrientation(pickedBitmap);
                        // The && binds tighter than ||, so an image is rejected only when it
                        // failed to decode (or its EXIF data could not be read) or when both
                        // sides are under 10 px. A 5 x 500 image, for example, passes this check.
                        if(pickedBitmap == null || pickedBitmap.getWidth() < 10 && pickedBitmap.getHeight() < 10){
                            Toast.makeText(this, "Incompatible image (or) Empty image.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            // These locals hold the same display metrics that onCreate stored in
                            // the fields.
                            int screenWidth = metrics.widthPixels;
                            int screenHeight = metrics.heightPixels;
                            pickedBitmap = resizeImageToNewSize(pickedBitmap, screenWidth,screenHeight);
                            if (pickedBitmap.getWidth() > pickedBitmap.getHeight()) {
                                backgroundView.setImageBitmap(pickedBitmap);
                                // The gallery image matches no thumbnail, so the previous
                                // thumbnail's highlight is cleared.
                                if (backgroundChoiceButton != null)
                                    backgroundChoiceButton.setBackgroundColor(Color.TRANSPARENT);

                            } else {
                                Toast.makeText(this, "Incompatible Image !!! Width should be greater that height.", Toast.LENGTH_LONG).show();

                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception in the gallery path, including from getPath or decoding, ends
                    // here with a toast, and the background stays as it was.
                    Toast.makeText(this, "Incompatible image, Please select another image.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Kept different from Request_Code so onActivityResult can tell the two results apart.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;

    /** Started by onResume and cancelled by onPause. */
    Timer autoUpdate;

    @Override
    protected void onResume() {


        // The landscape timer runs only on API 27 (O_MR1) and above; on lower levels autoUpdate
        // stays null, which onPause checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){


            autoUpdate = new Timer();
            autoUpdate.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread. The orientation request is
                    // repeated every 300 ms, starting immediately, and a new Timer is created on
                    // every resume and cancelled on the pause that follows.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }, 0, 300);
            System.out.println("%%%%%%%%%%% RESUME landscape");
        }
        // super.onResume is called after the timer is scheduled.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // cancel stops further runs of the orientation task; a task already running is allowed to
        // finish.
        if (autoUpdate != null) {
            autoUpdate.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Recycles currentBitmap and empties the cache directory before super.onDestroy; the gc
        // and runFinalization calls are only requests to the runtime.
        Runtime.getRuntime().gc();
        if (this.currentBitmap != null) {
            this.currentBitmap.recycle();
            this.currentBitmap = null;
        }

        deleteCache(KLMNOPQR.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }
}
