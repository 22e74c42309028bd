/*
 * Robolectric tests of the launcher screen. setUp calls Host.startStubServer and grants storage,
 * and each test then launches the screen afresh. The tests cover the opening look, the storage
 * permission path through the snackbar to the settings page, and the promo and server-filled slots
 * with the store pages they open. They also cover the kept list when the server cannot be reached,
 * offline behaviour, the exit dialog with its more-apps grid, and where the ads end up. Helpers
 * launch the activity, read the data of the next started intent and find numbered slot views by
 * resource name.
 */
package com.dalladex.ditto;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Set in setUp before each test; the helpers use it for the package name and the launch
     * intent.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        Host.startStubServer();
        app = RuntimeEnvironment.getApplication();
        // Granting comes before launch, so onCreate finds storage already allowed; tests that need
        // a denial take it away after launching.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    A0B1C2D3 launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name from the launch intent, so the tests follow whichever
        // activity the manifest marks as launcher.
        Class<A0B1C2D3> main = (Class<A0B1C2D3>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    String next(A0B1C2D3 home) {
        // Returns the data string of the next intent started since the last read, so each click is
        // checked right after it.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    View slot(A0B1C2D3 home, String name, int n) {
        // Builds the id name, such as app_name3 or app_id15, and looks it up at run time; a name
        // with no resource gives id 0.
        return home.findViewById(home.getResources().getIdentifier(name + n, "id", app.getPackageName()));
    }

    /**
     * Checks the custom title font, the flipping promo strip, an animation set on start and a
     * drawable in the loading gif view, all right after setup.
     */
    @Test
    public void opensWithTitleFontPromoStripPulsingStartAndLoadingGif() throws Exception {
        A0B1C2D3 home = launch();
        assertNotEquals(Typeface.DEFAULT, ((TextView) home.findViewById(R.id.appname)).getTypeface());
        assertTrue(((ViewFlipper) home.findViewById(R.id.view_flipper)).isFlipping());
        assertNotNull(home.findViewById(R.id.start).getAnimation());
        assertNotNull(((ImageView) home.findViewById(R.id.gifimage)).getDrawable());
    }

    @Test
    public void startOpensChooseOptionOrAsksAndOffersTheSettings() throws Exception {
        // launched with storage granted (onCreate's own requests would stay open here), then taken away
        A0B1C2D3 home = launch();
        // Revoking after launch makes the start click ask again instead of opening ChooseOption.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Answering PERMISSION_DENIED under the request's own code drives the denial path.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // The looper is idled so the queued snackbar work has run before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App Requires Storage Permissions Please Enable it",
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
        TextView enable = home.findViewById(R.id.snackbar_action);
        assertEquals("ENABLE", enable.getText().toString());
        // ENABLE opens this package's app details settings page.
        enable.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalladex.ditto", settings.getDataString());

        // With storage back, the same start click opens ChooseOption directly.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.start).performClick();
        assertEquals(ChooseOption.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPermissionRequestIsAnsweredAsADenial() throws Exception {
        A0B1C2D3 home = launch();
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.start).performClick();
        // Empty permission and result arrays come back when a request is dismissed; the screen
        // must treat them as a denial and show the same snackbar.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App Requires Storage Permissions Please Enable it",
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void promoButtonsOpenTheirStorePages() throws Exception {
        A0B1C2D3 home = launch();
        int[] buttons = {R.id.blend_me, R.id.cutout, R.id.man_hair_style_pro, R.id.man_formal_photo,
                R.id.police_photo_suit, R.id.hair_color, R.id.boys_photo_editor};
        String[] packages = {"blendme", "CutOut", "manhairstylepro", "manformalphotosuit", "policephotosuit",
                "haircolor", "boysphotoeditor"};
        // Buttons and package suffixes pair by index; each click is checked at once, so next()
        // reads that click's intent.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=com.dalladex." + packages[i], next(home));
        }
    }

    @Test
    public void serverListFillsTheSlotsAndEachOpensItsApp() throws Exception {
        final A0B1C2D3 home = launch();
        final ImageView last = (ImageView) slot(home, "app_id", 15);
        // The expected colour is read from app15.png on disk at pixel (1, 1), so the check follows
        // whatever that file holds.
        final int red = BitmapFactory.decodeFile("stubs/server/icons/app15.png").getPixel(1, 1);
        // Polls for up to 20 seconds until slot 15's image shows that pixel, the sign that the
        // last icon has arrived; runUntil returns whether the condition came true.
        assertTrue(Host.runUntil(() -> ((BitmapDrawable) last.getDrawable()).getBitmap().getPixel(1, 1) == red, 20000));
        // By then the loading gif's height is 0, so it takes no space.
        assertEquals(0, home.findViewById(R.id.gif).getLayoutParams().height);
        for (int n = 1; n <= 15; n++) {
            assertEquals("Sample App " + n, ((TextView) slot(home, "app_name", n)).getText().toString());
            slot(home, "app_id", n).performClick();
            // %02d pads the slot number, so slot 7 expects app07 and slot 15 expects app15.
            assertEquals(String.format("market://details?id=com.example.firstscreen.app%02d", n), next(home));
        }
    }

    @Test
    public void slotsPastAShortListKeepTheDefaultApp() throws Exception {
        // the server is down, so the list kept from the last download is shown: three apps
        StringBuilder list = new StringBuilder("<applications>");
        for (int n = 1; n <= 3; n++) {
            list.append(String.format("<application><apkid>com.example.kept.app%d</apkid><appname>Kept App %<d</appname>"
                    + "<imageurl>http://127.0.0.1:1/app%<d.png</imageurl></application>", n));
        }
        // The kept list is written before launch under the file name the app reads it from. It has
        // three entries, so only slots 1 to 3 can come from it.
        Files.write(new File(app.getFilesDir(), "2131689511Demo_apps.xml").toPath(), (list + "</applications>").getBytes());
        // Points the app's server property at another address for this test; setProperty returns
        // the old value, which the finally block puts back for later tests.
        String server = System.setProperty("ditto.server", "127.0.0.1:1");
        try {
            final A0B1C2D3 home = launch();
            assertTrue(Host.runUntil(() -> "Kept App 3".equals(((TextView) slot(home, "app_name", 3)).getText().toString()), 20000));
            slot(home, "app_id", 3).performClick();
            assertEquals("market://details?id=com.example.kept.app3", next(home));
            slot(home, "app_id", 4).performClick();
            // Slot 4 has no kept entry, so it keeps its default app's store page.
            assertEquals("market://details?id=com.dalladex.echonatureeditor", next(home));
        } finally {
            System.setProperty("ditto.server", server);
        }
    }

    @Test
    public void offlineSlotsSearchThePublisherAndBackEndsTheApp() throws Exception {
        // Marking the default network inactive before launch puts the screen in its offline state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        A0B1C2D3 home = launch();
        slot(home, "app_id", 3).performClick();
        // Offline, a slot opens a store search for the publisher rather than an app page.
        assertEquals("market://search?q=pub:Dalladex Technologies", next(home));
        // Back then finishes at once, with no exit dialog.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogAndItsMoreAppsPanel() throws Exception {
        // each parseUrl (launch, Back, Yes) re-reads the exit list: run the app's tasks until all are done
        PausedExecutorService tasks = new PausedExecutorService();
        // AsyncTasks go to a paused executor, so they run only when tasks.runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        final A0B1C2D3 home = launch();
        View dialog = home.findViewById(R.id.exit_layout);
        View panel = home.findViewById(R.id.exit_layout_more_apps);
        home.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        home.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.yes).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Alternates idling the looper and running queued tasks until a pass runs none, since each
        // finished task can post more work.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        final GridView grid = home.findViewById(R.id.gridView1);
        // Six grid children means the exit list has been bound.
        assertTrue(Host.runUntil(() -> grid.getChildCount() == 6, 20000));
        for (int i = 0; i < 6; i++) {
            assertEquals("Exit App " + (i + 1), ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        final ImageView icon = grid.getChildAt(5).findViewById(R.id.imageView1);
        final int color = BitmapFactory.decodeFile("stubs/server/icons/app6.png").getPixel(1, 1);
        assertTrue(Host.runUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1) == color, 20000));
        // Item position 2 is the third app, so its page ends in app03.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("market://details?id=com.example.exit.app03", next(home));
        // Cancel hides the panel; Back and then the exit view finish the activity.
        home.findViewById(R.id.app_cancel).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());

        // On a fresh launch, Yes alone leaves the activity running, and the panel's app_exit view
        // is what finishes it.
        A0B1C2D3 other = launch();
        other.onBackPressed();
        other.findViewById(R.id.yes).performClick();
        assertFalse(other.isFinishing());
        other.findViewById(R.id.app_exit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void moreAppsAndPrivacyPolicyOpenTheirPages() throws Exception {
        A0B1C2D3 home = launch();
        home.findViewById(R.id.more_apps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Dalladex+Technologies&hl=en", next(home));
        home.findViewById(R.id.privacy_policy).performClick();
        assertEquals("http://203.0.113.10/privacypolicynew.php", next(home));
    }

    @Test
    public void adsWithoutFillLeaveTheFrontImageAndALoadedExitAdIsShown() throws Exception {
        // An unloaded NativeAd goes where FacebookNativeAd stores a loaded one, so the screen
        // finds an exit ad at launch.
        MyApplicationClass.nativeAd2 = new com.facebook.ads.NativeAd(app, "loaded earlier by FacebookNativeAd");
        try {
            A0B1C2D3 home = launch();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(((ImageView) home.findViewById(R.id.front_screen)).getDrawable());
            // The banner container holds one child and the placeholder holds none, while the front
            // image keeps its drawable.
            assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container1)).getChildCount());
            assertEquals(0, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());
            ViewGroup exitAd = home.findViewById(R.id.native_ad_container2);
            assertEquals(1, exitAd.getChildCount());
            // bound to that ad, which has no call to action
            assertEquals(View.INVISIBLE, exitAd.findViewById(R.id.native_ad_call_to_action).getVisibility());
        } finally {
            // The static field outlives the test, so it is cleared for the tests after it.
            MyApplicationClass.nativeAd2 = null;
        }
    }
}
