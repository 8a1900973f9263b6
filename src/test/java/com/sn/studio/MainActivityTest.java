/*
 * Exercises MainActivity under Robolectric: the tone list, the play, pause and seek behaviour of
 * each row, setting a tone as the default ringtone through a test media-store provider, the
 * storage and write-settings permission flow, the mail and rating buttons, and when the
 * interstitial ad is shown. Each test gets a fresh activity built from the intent the launcher
 * activity starts, and setup waits until the activity's ad reports loaded. Time only moves when a
 * test idles the main looper, so progress values can be checked to the millisecond. The provider
 * keeps what the app sent it in static fields, which tests read after a click.
 */
package com.sn.studio;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Length in ms that the media info provider reports for every tone; the seek bar's maximum and
     * the end-of-tone reset both follow from it.
     */
    private static final int DURATION = 10000;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The info provider is set before start() so that it is in place for every player the activity
     * creates during the test.
     */
    @Before
    public void setUp() throws Exception {
        // The device's part of the media player: every tone lasts DURATION ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // A static flag outlives a test in the same JVM, so it is cleared here; otherwise a
        // refusing provider would leak into later tests.
        MediaStoreProvider.refuse = false;
        controller = start();
        activity = controller.get();
    }

    /** Opens MainActivity from the start screen and waits for its background ad load. */
    private ActivityController<MainActivity> start() throws Exception {
        // The intent the launcher activity started during its setup is the one that opens
        // MainActivity, so the list is reached by the same route a user takes.
        Intent main = shadowOf(StartActivityTest.launch().get()).getNextStartedActivity();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The private ad field is read by reflection, because the test has no other way to see
        // whether loading has finished.
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        // Polls for up to 10 s of wall time: each pass sleeps 5 ms, then runs the pending
        // main-looper tasks so that work posted there can complete, until the field is set and
        // isLoaded() is true; otherwise the assertion fails with its message.
        long end = System.currentTimeMillis() + 10000;
        while (ad.get(started.get()) == null || !((InterstitialAd) ad.get(started.get())).isLoaded()) {
            assertTrue("the ad never loaded", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    /**
     * Scrolls first and then idles so that layout runs; findViewHolderForAdapterPosition only
     * finds rows that are laid out, and would give null for a row off screen.
     */
    private View row(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource id the play/pause drawable was created from, so that it can be compared
     * with R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private static SeekBar seekBar(View row) {
        return row.findViewById(R.id.sbProgress);
    }

    /**
     * Advances the main looper's clock and runs every task that falls due in that span; the seek
     * bar updates are driven this way.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A row at rest shows the play icon, and its seek bar is disabled at 0.
     */
    private static void assertIdle(View row) {
        assertEquals(R.drawable.ic_play_red, icon(row));
        assertFalse(seekBar(row).isEnabled());
        assertEquals(0, seekBar(row).getProgress());
    }

    @Test
    public void listShowsEveryToneInCodeOrder() {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Positions 0, 12, 18 and 30 check the first row, the last row and two rows in between
        // against the titles the app lists in code.
        assertEquals(31, rv.getAdapter().getItemCount());
        String[] expected = {"Animal", "God İs A Woman", "Mask Off", "Ya Lili"};
        int[] positions = {0, 12, 18, 30};
        for (int i = 0; i < positions.length; i++) {
            assertEquals(expected[i], ((TextView) row(positions[i]).findViewById(R.id.tvIndex)).getText().toString());
        }
    }

    @Test
    public void playPauseSwitchesRowsAndResetsAtTheEndAndOnPause() {
        View first = row(0);
        View second = row(1);
        assertIdle(first);

        // Tracing the test: the first click plays, so the bar gets max 10000, and after 500 ms it
        // reads 500. The second click pauses, and the bar stays at 500. A click on another row
        // stops the first row and resets it.
        first.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(R.drawable.ic_pause_red, icon(first));
        assertTrue(seekBar(first).isEnabled());
        assertEquals(DURATION, seekBar(first).getMax());
        idleFor(500);
        assertEquals(500, seekBar(first).getProgress());

        first.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(R.drawable.ic_play_red, icon(first));
        idleFor(500);
        assertEquals(500, seekBar(first).getProgress());

        second.findViewById(R.id.ivPlayPause).performClick();
        assertIdle(first);
        assertEquals(R.drawable.ic_pause_red, icon(second));

        // Playback of the second row started at its click, so after 10000 ms the tone has ended
        // and the row is back at rest.
        idleFor(DURATION);
        assertIdle(second);

        second.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(R.drawable.ic_pause_red, icon(second));
        // pause() runs the activity's onPause, which must stop playback and reset the row.
        controller.pause();
        assertIdle(second);
    }

    @Test
    public void draggingTheSeekBarSeeksOnlyForTheUser() {
        View first = row(0);
        first.findViewById(R.id.ivPlayPause).performClick();
        SeekBar bar = seekBar(first);

        // A drag from the start to the middle of the bar.
        float y = bar.getHeight() / 2f;
        // The middle of the track between the paddings: (paddingLeft + width - paddingRight) / 2.
        float middle = (bar.getPaddingLeft() + bar.getWidth() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, middle, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, middle, y, 0));
        idleFor(100);
        int dragged = bar.getProgress();
        // After a drag to the middle the player must sit near 10000 / 2 = 5000, so the bar must
        // read between 4800 and 5200, 100 ms of playback included.
        assertTrue("the player did not follow the drag: " + dragged, Math.abs(dragged - DURATION / 2) <= 200);

        // A change made by code is no drag: the player keeps its place.
        bar.setProgress(0);
        idleFor(100);
        // If the drag left the bar at 5000, playback goes on from there to 5100, and
        // setProgress(0) is overwritten by the next update.
        assertEquals(dragged + 100, bar.getProgress());
    }

    /** The host's media store as far as the app and RingtoneManager use it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The provider is registered under MediaStore.AUTHORITY in each test that needs it. delete
         * and insert record their input in these statics, insert returns the given URI with id 7
         * appended, and getType and openFile answer from the last inserted values.
         */
        static String deletedWhere;
        static ContentValues inserted;
        static boolean refuse;

        /**
         * Clears the recorded results each time the provider is registered, since static fields
         * keep their values across tests.
         */
        @Override
        public boolean onCreate() {
            deletedWhere = null;
            inserted = null;
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deletedWhere = selection;
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // When refuse is set, insert throws a SecurityException so that the app's error path
            // can be driven.
            if (refuse) {
                throw new SecurityException("no media store access");
            }
            inserted = values;
            // The id 7 is what the default ringtone URI is later expected to end in.
            return ContentUris.withAppendedId(uri, 7);
        }

        @Override
        public String getType(Uri uri) {
            return inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file whose path the app stored in the DATA column, read-only.
            return ParcelFileDescriptor.open(new File(inserted.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void everyRowSetsItsToneAsTheDefaultRingtone() throws Exception {
        // Each row is clicked in turn, and each must show a toast made of its title followed by
        // the fixed success text. Row 12 is then set once more so that the recorded results belong
        // to it alone.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        int count = activity.<RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            View row = row(position);
            row.findViewById(R.id.ivSet).performClick();
            String title = ((TextView) row.findViewById(R.id.tvIndex)).getText().toString();
            assertEquals(title + " Zil Sesi Olarak Ayarlandı.", ShadowToast.getTextOfLatestToast());
        }

        row(12).findViewById(R.id.ivSet).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "snZil/godisawomen.mp3");
        // The copy in the snZil folder must match the raw resource byte for byte.
        try (InputStream raw = activity.getResources().openRawResource(R.raw.godisawoman)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // Before inserting, the app deletes any entry whose DATA equals the copy's path, quoted in
        // double quotes.
        assertEquals(MediaStore.MediaColumns.DATA + "=\"" + copy.getAbsolutePath() + "\"", MediaStoreProvider.deletedWhere);
        assertEquals("God İs A Woman", MediaStoreProvider.inserted.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(copy.length(), (long) MediaStoreProvider.inserted.getAsLong(MediaStore.MediaColumns.SIZE));
        assertTrue(MediaStoreProvider.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default ringtone must be the media content URI for the copy's path with the id 7
        // that the provider returned.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), 7),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals("God İs A Woman Zil Sesi Olarak Ayarlandı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedMediaStoreShowsTheErrorToast() {
        MediaStoreProvider.refuse = true;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        row(18).findViewById(R.id.ivSet).performClick();
        // The copy exists even though the insert failed, so the file is written before the media
        // store is asked.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "snZil/maskoff.mp3").length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Beklenmedik Bir Hata Oluştu!"));
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aCopyThatCannotBeWrittenSetsNothing() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A file where the ringtone folder should be: the copy can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "snZil").createNewFile());
        row(0).findViewById(R.id.ivSet).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Beklenmedik Bir Hata Oluştu!"));
        assertEquals(null, MediaStoreProvider.inserted);
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void permissionIsRequestedThenExplainedAndGrantOpensWriteSettings() throws Exception {
        // On start the activity asked for WRITE_EXTERNAL_STORAGE, which Robolectric records as a
        // started ACTION_REQUEST_PERMISSIONS intent. The next assertion takes that intent, so
        // later getNextStartedActivity checks see only what comes after it.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int[] granted = {PackageManager.PERMISSION_GRANTED};

        // An app that may already write settings is not sent there.
        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, granted);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // As on a device, the write-settings grant is not given by default.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The same grant, now with the write-settings app-op at MODE_DEFAULT, must send the user
        // to this package's write-settings screen.
        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, granted);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.sn.studio", settings.getDataString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // The app-op mode set above still applies to this new activity. With a rationale due, the
        // activity asks for nothing and shows the denial toast instead.
        MainActivity denied = start().get();
        assertEquals(null, shadowOf(denied).getLastRequestedPermission());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("İzinler Kabul Edilmemiş."));

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, a new activity skips the request and goes straight
        // to write settings.
        MainActivity allowed = start().get();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(allowed).getNextStartedActivity().getAction());
    }

    @Test
    public void mailButtonStartsAFeedbackMail() {
        activity.findViewById(R.id.btnMail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Tavsiyelerin Bizim İçin Değerli-Sn Zil Sesleri", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hata Bildir Veya Tavsiyelerini yaz... ", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingOpensTheStoreOrElseTheWebPage() {
        activity.findViewById(R.id.btnRating).performClick();
        assertEquals("market://details?id=com.sn.studio", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app only the web address resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.sn.studio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities(true), starting an intent that nothing resolves fails, so the app
        // must fall back to the web address registered above.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btnRating).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialShowsOnEveryTwentiethTapAndAfterARingtoneIsSet() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        View first = row(0);
        // Index 0 is unused, so that each index is the tap number.
        int[] shownAfterTap = new int[22];
        for (int tap = 1; tap <= 21; tap++) {
            first.findViewById(R.id.ivPlayPause).performClick();
            shownAfterTap[tap] = ShadowLog.getLogsForTag("InterstitialAd").size();
        }
        // Every show() logs one entry under the tag, and does nothing while no ad is loaded. Tap 1
        // shows an ad, taps 2 to 20 show none, and tap 21 shows the next. The ringtone set then
        // shows a third.
        assertEquals(1, shownAfterTap[1]);
        assertEquals(1, shownAfterTap[20]);
        assertEquals(2, shownAfterTap[21]);

        first.findViewById(R.id.ivSet).performClick();
        assertEquals(3, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
