/*
 * Checks the launcher screen: its continue button opens MainActivity, pausing it finishes it, and
 * its privacy button opens WebActivity on the bundled privacy page. launch() is shared with
 * MainActivityTest as the way into the app.
 */
package com.sn.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the launcher activity that the manifest names, as the app's start. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    @Test
    public void startScreenOpensTheListAndFinishesWhenPaused() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity start = controller.get();
        assertEquals(StartActivity.class, start.getClass());

        start.findViewById(R.id.btnDevam).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Pausing the start screen must make it finish itself, so that it doesn't stay behind the
        // list.
        controller.pause();
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacyButtonShowsThePrivacyPageAsset() throws Exception {
        Activity start = launch().get();
        start.findViewById(R.id.btnGizli).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/gizlilik.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = web.getAssets().open("gizlilik.html")) {
            // The \A delimiter reads the whole stream as one token. The page must mention the
            // snZil/ folder, where the ringtone copies are written.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("snZil/"));
        }
    }
}
