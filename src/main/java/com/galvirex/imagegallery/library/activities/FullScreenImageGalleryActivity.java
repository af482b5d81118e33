/*
 * Full-screen pager over the image URLs in the intent, opened at a given index, with download and
 * share buttons acting on whichever page is on screen when clicked. The loader, downloader, share
 * handler and download-button flag are static settings. onCreate and the click handlers read them,
 * so they must be set before a viewer opens or a button is pressed. The most recently created
 * viewer is kept in a static field so outside code can toggle its downloading indicator through
 * the static show and hide methods. onDestroy clears that field only if it still points at this
 * instance.
 */
package com.galvirex.imagegallery.library.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galvirex.imagegallery.R;
import com.galvirex.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import java.util.ArrayList;

/**
 * Pages through the "IMAGES" of its intent, opened at "POSITION", with buttons that download and
 * share the image on screen.
 */
public class FullScreenImageGalleryActivity extends AppCompatActivity {

    /**
     * Shared by every viewer instance. It is handed to each new adapter in onCreate, so replacing
     * it later only affects viewers created afterwards.
     */
    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;
    /**
     * Called on the main thread from the download click, with the URL of the current page.
     */
    private static FullScreenImageGalleryAdapter.FullScreenImageDownloader fullScreenImageDownloader;
    /**
     * Called on a background AsyncTask thread, never on the main thread, as the share click below
     * shows.
     */
    private static FullScreenImageGalleryAdapter.FullScreenImageShare fullScreenImageShare;
    /**
     * False until set, so the download button is hidden by default.
     */
    private static boolean showIconDownload;
    // The open viewer, whose indicator showDownloadingFile and hideDownloadingFile switch.
    private static FullScreenImageGalleryActivity openViewer;

    private ProgressBar downloadingProgressBar;

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    public static void setFullScreenImageDownloader(FullScreenImageGalleryAdapter.FullScreenImageDownloader downloader) {
        fullScreenImageDownloader = downloader;
    }

    public static void setFullScreenImageShare(FullScreenImageGalleryAdapter.FullScreenImageShare share) {
        fullScreenImageShare = share;
    }

    public static void setShowIconDownload(boolean show) {
        showIconDownload = show;
    }

    /**
     * A no-op when no viewer has been created, or when the last one was destroyed.
     */
    public static void showDownloadingFile() {
        if (openViewer != null) {
            openViewer.downloadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public static void hideDownloadingFile() {
        if (openViewer != null) {
            openViewer.downloadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_gallery);
        // Set before the views exist. A newer viewer replaces an older one, so only the latest
        // receives indicator updates.
        openViewer = this;

        final ArrayList<String> images = getIntent().getStringArrayListExtra("IMAGES");
        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FullScreenImageGalleryAdapter(images, fullScreenImageLoader));
        // Defaults to the first image. ViewPager clamps an index beyond the list to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));

        downloadingProgressBar = findViewById(R.id.downloading);

        Button downloadButton = findViewById(R.id.download);
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        downloadButton.setVisibility(showIconDownload ? View.VISIBLE : View.GONE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, so after swiping from page 0 to page 2 the
                // download gets images.get(2), not the page the viewer opened at.
                fullScreenImageDownloader.downloadFullScreenImage(images.get(viewPager.getCurrentItem()));
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on the main thread before the hand-off, so the task shares the page shown
                // at the click even if the user swipes while it runs.
                final String imageUrl = images.get(viewPager.getCurrentItem());
                // Sharing fetches the image over the network, which the main thread may not do.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenImageShare.shareFullScreenImage(imageUrl);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older viewer destroyed after a newer one was created from
        // clearing the newer one's reference.
        if (openViewer == this) {
            openViewer = null;
        }
        super.onDestroy();
    }
}
