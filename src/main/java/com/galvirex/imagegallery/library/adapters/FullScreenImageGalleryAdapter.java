/*
 * Pager adapter that inflates one page per URL and passes the page's image view, its URL, the
 * screen width and the page root to a pluggable loader. Each page view is its own key object, so
 * isViewFromObject is an identity check and destroyItem only removes the view. The nested
 * interfaces are the callbacks the viewer activity plugs in.
 */
package com.galvirex.imagegallery.library.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvirex.imagegallery.R;

import java.util.List;

/**
 * The viewer's pages: one image per page, on a LinearLayout that is the page's background.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {

    public interface FullScreenImageLoader {
        /**
         * width is the display width in pixels. bgLinearLayout is the page root, so a loader can
         * colour the page behind the image.
         */
        void loadFullScreenImage(ImageView iv, String imageUrl, int width, LinearLayout bgLinearLayout);
    }

    public interface FullScreenImageDownloader {
        void downloadFullScreenImage(String imageUrl);
    }

    public interface FullScreenImageShare {
        void shareFullScreenImage(String imageUrl);
    }

    private final List<String> images;
    private final FullScreenImageLoader fullScreenImageLoader;

    public FullScreenImageGalleryAdapter(List<String> images, FullScreenImageLoader fullScreenImageLoader) {
        this.images = images;
        this.fullScreenImageLoader = fullScreenImageLoader;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added by hand below. PagerAdapter requires
        // instantiateItem to put the view into the container itself.
        LinearLayout page = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.fullscreen_image, container, false);
        ImageView iv = page.findViewById(R.id.image);
        // The display width rather than the container's, so it is known before layout runs; a
        // 1080-pixel-wide screen gives 1080.
        int width = container.getResources().getDisplayMetrics().widthPixels;
        // The loader gets the view before it is attached, so any loading it does must not depend
        // on the page being laid out.
        fullScreenImageLoader.loadFullScreenImage(iv, images.get(position), width, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
