package com.dalladex.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        Host.startStubServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    A0B1C2D3 launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<A0B1C2D3> main = (Class<A0B1C2D3>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void launcherShowsTheServerListInTheSlots() throws Exception {
        final A0B1C2D3 home = launch();
        final TextView last = home.findViewById(R.id.app_name15);
        assertTrue(Host.runUntil(() -> last.getText().length() > 0, 20000));
        assertEquals("Sample App 1", ((TextView) home.findViewById(R.id.app_name1)).getText().toString());
        assertEquals("Sample App 15", last.getText().toString());
    }
}
