/*
 * Hosts the gallery grid fragment, passing it the whole intent extras as its arguments and using
 * the title extra as the window title. The thumbnail loader setter only forwards to the fragment's
 * static field, so it affects every grid created afterwards.
 */
package com.galvirex.imagegallery.library.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvirex.imagegallery.library.adapters.ImageGalleryAdapter;
import com.galvirex.imagegallery.library.fragments.ImageGalleryFragment;

/**
 * Shows the "IMAGES" of its intent as a grid, under the title "KEY_TITLE".
 */
public class ImageGalleryActivity extends AppCompatActivity {

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        ImageGalleryFragment.setImageThumbnailLoader(loader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("KEY_TITLE"));

        // Only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second grid.
        if (savedInstanceState == null) {
            ImageGalleryFragment fragment = new ImageGalleryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
