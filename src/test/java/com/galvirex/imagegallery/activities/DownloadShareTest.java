/*
 * Robolectric tests of the viewer's download and share buttons, using the handlers MainActivity
 * registers. Each case opens a viewer on one served single-colour image. It then checks the saved
 * file, media-scan broadcast, toast, permission request or share chooser that follows. The
 * viewer's downloading indicator tells when a download starts and ends. The last test first runs
 * the share test, whose chooser intent is consumed, before checking that a failed share starts
 * nothing.
 */
package com.galvirex.imagegallery.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.galvirex.imagegallery.TestImages.WIDTH;
import static com.galvirex.imagegallery.TestImages.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.galvirex.imagegallery.R;
import com.galvirex.imagegallery.TestImages;
import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {

    /**
     * Opaque alpha is needed because the served PNG has no alpha channel, so decoded pixels come
     * back fully opaque and compare equal only to an opaque value.
     */
    private static final int COLOR = 0xFF3366CC;

    private MainActivity main;
    private FullScreenImageGalleryActivity viewer;
    /**
     * The viewer's downloading progress bar; its visibility marks a download in flight.
     */
    private View indicator;

    @Before
    public void openViewer() throws Exception {
        // MainActivity registers the downloader and the share, as when the app starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mounted by default; the no-storage test unmounts it afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putStringArrayListExtra("IMAGES",
                new ArrayList<>(Collections.singletonList(TestImages.url("photo.png", COLOR))));
        // setup runs through onCreate, so this viewer becomes the open viewer whose indicator the
        // download handler toggles.
        viewer = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get();
        indicator = viewer.findViewById(R.id.downloading);
    }

    private File saved() {
        // The path the download is expected to write: the public Pictures folder, a subfolder
        // named after the app, and the URL's file name.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, main.getString(R.string.app_name) + "/photo.png");
    }

    private static void assertImage(File file) {
        // decodeFile gives null for a missing or undecodable file, which makes the next line throw
        // and so fail the test.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A width of 40 shows the file is the served image at full size, not a resized copy.
        assertEquals(WIDTH, bitmap.getWidth());
        assertEquals(COLOR, bitmap.getPixel(0, 0));
    }

    private void assertDownloadCompletes() throws InterruptedException {
        // Checked right after the click with no waiting, so the indicator must be shown before any
        // background work ends.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        await(() -> indicator.getVisibility() == View.GONE);
        assertImage(saved());
    }

    @Test
    public void downloadWithPermissionSavesScansAndToasts() throws Exception {
        // Granted before the click, so the download proceeds without a permission request.
        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.download).performClick();
        assertDownloadCompletes();

        // Index 0 assumes the scan is the first broadcast sent since setup.
        Intent scan = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved()), scan.getData());
        assertEquals(main.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutPermissionAsksAndResumesOnceGranted() throws Exception {
        viewer.findViewById(R.id.download).performClick();
        // Read from main rather than the viewer: the request is expected to be made through
        // MainActivity.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // While the request is pending there is no indicator and no file.
        assertEquals(View.GONE, indicator.getVisibility());
        assertFalse(saved().exists());

        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Delivers the grant as the system would after its dialog; the download must then run
        // without another click.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertDownloadCompletes();
    }

    @Test
    public void downloadWithoutExternalStorageSavesNothing() {
        // Overrides the mounted state set in openViewer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.download).performClick();
        // Checked without waiting, since the indicator must not appear at all.
        assertEquals(View.GONE, indicator.getVisibility());
        assertFalse(saved().exists());
    }

    @Test
    public void shareWritesThePngAndStartsTheChooser() throws Exception {
        viewer.findViewById(R.id.share).performClick();
        // The share runs on an AsyncTask thread, so the chooser only appears after the looper is
        // driven.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        // get, unlike peek, removes the intent, which the failure test relies on when it reuses
        // this test.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share photo", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The share handler is expected to write the fetched image into the external cache as
        // toShare.PNG and share it by file URI.
        File shared = new File(main.getExternalCacheDir(), "toShare.PNG");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertImage(shared);
    }

    @Test
    public void shareThatCannotFetchTheImageSharesNothing() throws Exception {
        shareWritesThePngAndStartsTheChooser();
        String missing = TestImages.url("photo.png", COLOR).replaceAll("/\\d+/photo.png$", "/missing.png");
        Intent intent = new Intent().putStringArrayListExtra("IMAGES",
                new ArrayList<>(Collections.singletonList(missing)));
        // A second viewer, which becomes the open viewer.
        Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get()
                .findViewById(R.id.share).performClick();
        // Shares run one at a time, so this runs once the failed share is over.
        AtomicBoolean shareOver = new AtomicBoolean();
        AsyncTask.execute(() -> shareOver.set(true));
        await(shareOver::get);
        // The earlier chooser was already consumed by get, so any intent here could only come from
        // the failed share.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
