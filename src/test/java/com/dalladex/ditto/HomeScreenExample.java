/*
 * Launches the app's launcher activity under Robolectric, grants storage when it asks, and waits
 * until the last slot has text and images are loaded. It then prints all fifteen slot names and
 * draws the whole window into a PNG under target. The launcher class is found from the package's
 * launch intent at run time, then cast to A0B1C2D3 so its imagesLoaded field can be read.
 */
package com.dalladex.ditto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command (not part of the test run): the launcher
 * activity against the stub server, its slot names printed and its window saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startStubServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<A0B1C2D3> main = (Class<A0B1C2D3>) Class.forName(launcher.getComponent().getClassName());
        final A0B1C2D3 home = Robolectric.buildActivity(main, launcher).setup().get();

        // the person allows storage access when the screen asks for it
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The answer goes straight to onRequestPermissionsResult with the request's own code and
        // permissions, as the system would pass it after the person allows.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        final TextView last = home.findViewById(R.id.app_name15);
        // Waits up to 30000 ms for both the fifteenth name and the imagesLoaded flag.
        Host.runUntil(() -> last.getText().length() > 0 && home.imagesLoaded, 30000);
        // A condition that never holds runs pending work for one more second before the names are
        // read and the window is drawn.
        Host.runUntil(() -> false, 1000);
        StringBuilder names = new StringBuilder("Slots shown:");
        for (int i = 1; i <= 15; i++) {
            // Slot ids are looked up by the names app_name1 to app_name15, so the loop needs no
            // list of ids.
            int id = home.getResources().getIdentifier("app_name" + i, "id", home.getPackageName());
            names.append("\n  ").append(i).append(". ").append(((TextView) home.findViewById(id)).getText());
        }
        System.out.println(names);

        View window = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing into it captures the whole
        // window, not just the content view.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // try-with-resources closes the file even if compress throws; the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved: target/home-screen.png");
    }
}
