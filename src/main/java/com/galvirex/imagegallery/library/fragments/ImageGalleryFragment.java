/*
 * Builds a three-column GridView in code from the URL list in its arguments, sizing square cells
 * from the screen width. A tap starts the full-screen viewer with the same list and the tapped
 * index. The thumbnail loader is a static field shared by all instances, so it must be set before
 * onCreateView builds the adapter.
 */
package com.galvirex.imagegallery.library.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.galvirex.imagegallery.library.adapters.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * The gallery grid over the "IMAGES" of its arguments; a tapped cell opens the full-screen viewer
 * at that "POSITION".
 */
public class ImageGalleryFragment extends Fragment {

    private static final int COLUMNS = 3;

    /**
     * Captured when the adapter is built, so changing it later leaves grids already on screen with
     * the old loader.
     */
    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        imageThumbnailLoader = loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold this list; ImageGalleryActivity supplies its intent extras.
        final ArrayList<String> images = getArguments().getStringArrayList("IMAGES");
        // The cells are square and fill the screen's width.
        int dimension = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        // dimension comes from integer division: a 1080-pixel screen gives 1080 / 3 = 360-pixel
        // cells, and a 1081-pixel screen also gives 360, dropping the spare pixel.
        gridView.setAdapter(new ImageGalleryAdapter(images, dimension, imageThumbnailLoader));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
                // The same list is sent whole, so the viewer's page indices match the grid's cell
                // indices.
                intent.putStringArrayListExtra("IMAGES", images);
                // position is the cell index, which is also the list index because the adapter has
                // exactly one cell per URL.
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }
        });
        return gridView;
    }
}
