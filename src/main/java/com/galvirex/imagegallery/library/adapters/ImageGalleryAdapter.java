/*
 * Grid adapter that gives each URL a square ImageView of a fixed side and reuses recycled views.
 * Loading the picture is left to the thumbnail loader. Items are the URLs themselves, and item ids
 * are the positions.
 */
package com.galvirex.imagegallery.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The grid's cells: a square ImageView per image, filled by the ImageThumbnailLoader.
 */
public class ImageGalleryAdapter extends BaseAdapter {

    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView iv, String imageUrl, int dimension);
    }

    private final List<String> images;
    /**
     * Side of every cell in pixels. It is used both for the layout params and as the size passed
     * to the loader.
     */
    private final int dimension;
    private final ImageThumbnailLoader imageThumbnailLoader;

    public ImageGalleryAdapter(List<String> images, int dimension, ImageThumbnailLoader imageThumbnailLoader) {
        this.images = images;
        this.dimension = dimension;
        this.imageThumbnailLoader = imageThumbnailLoader;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come only from this adapter, so the cast holds. A recycled view already
        // has its square params, so only new views get them.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new AbsListView.LayoutParams(dimension, dimension));
        }
        // Runs on every bind, recycled or not, so the loader has to replace whatever the view
        // showed for its previous position.
        imageThumbnailLoader.loadImageThumbnail(iv, images.get(position), dimension);
        return iv;
    }
}
