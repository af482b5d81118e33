/*
 * Robolectric tests, under native graphics, of the grid and the full-screen viewer driven by the
 * loaders MainActivity registers, fetching single-colour PNGs from the local test server. The grid
 * test checks thumbnail size and content, a cell left empty, and the intent a tap sends. The
 * viewer tests check the opening page and the image width. They also check the page background
 * taken from the image's palette: vibrant first, the muted fallback, and no background when there
 * is no swatch.
 */
package com.galvirex.imagegallery.library;

import static com.galvirex.imagegallery.TestImages.await;
import static com.galvirex.imagegallery.TestImages.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvirex.imagegallery.R;
import com.galvirex.imagegallery.activities.MainActivity;
import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.galvirex.imagegallery.library.activities.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
// Picasso resizes with a Matrix, which keeps the pixels only under native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final int RED = 0xFFF80000;
    private static final int BLUE = 0xFF2040C0;
    // Saturation 0.25: a muted colour that no vibrant swatch takes.
    private static final int GREY_BLUE = 0xFF6080A0;
    private static final int WHITE = 0xFFFFFFFF;

    @Before
    public void startApp() {
        // The loaders are registered by MainActivity, as when the app starts. Palette runs at
        // once, so that a page's background is final as soon as its image shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Bitmap bitmapOf(ImageView iv) {
        // Null when there is no drawable or it is not a bitmap, so callers can poll until the real
        // image lands.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

    @Test
    public void gridLoadsSquareThumbnailsAndOpensTheViewerAtTheTappedImage() throws Exception {
        Intent intent = new Intent()
                .putStringArrayListExtra("IMAGES", new ArrayList<>(Arrays.asList(url("a.png", RED), "", url("b.png", BLUE))))
                .putExtra("KEY_TITLE", "Fashion");
        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        assertEquals("Fashion", activity.getTitle());
        // The fragment's view is the GridView it builds in code.
        final GridView grid = (GridView) activity.getSupportFragmentManager().getFragments().get(0).getView();

        // Waits for all three cells and the two served images; the middle cell is checked
        // separately below.
        await(() -> grid.getChildCount() == 3
                && bitmapOf((ImageView) grid.getChildAt(0)) != null && bitmapOf((ImageView) grid.getChildAt(2)) != null);
        Bitmap thumbnail = bitmapOf((ImageView) grid.getChildAt(2));
        // The thumbnail is scaled to the cell side, screen width / 3, and then checked square.
        assertEquals(grid.getChildAt(2).getLayoutParams().width, thumbnail.getWidth());
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        // Pixel (0,0) shows that the third URL's image landed in the third cell.
        assertEquals(BLUE, thumbnail.getPixel(0, 0));
        assertNull(((ImageView) grid.getChildAt(1)).getDrawable());

        // The third argument is the item id, which equals the position in this adapter.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageGalleryActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("POSITION", -1));
        // The viewer gets the whole list, blank entry included, so its indices match the grid's.
        assertEquals(intent.getStringArrayListExtra("IMAGES"), viewer.getStringArrayListExtra("IMAGES"));
    }

    private static ViewPager openViewer(int position, String... images) {
        Intent intent = new Intent()
                .putStringArrayListExtra("IMAGES", new ArrayList<>(Arrays.asList(images)))
                .putExtra("POSITION", position);
        return Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get()
                .findViewById(R.id.view_pager);
    }

    /** Waits for the page whose image is of that colour, then lets its palette apply. */
    private static LinearLayout pageShowing(final ViewPager pager, final int color) throws InterruptedException {
        // A one-element array so the lambda, which can only capture effectively final locals, can
        // hand the page back.
        final LinearLayout[] page = new LinearLayout[1];
        await(() -> {
            // Checks every attached page, since ViewPager also keeps the neighbours of the current
            // page as children.
            for (int i = 0; i < pager.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) pager.getChildAt(i);
                Bitmap bitmap = bitmapOf(child.findViewById(R.id.image));
                if (bitmap != null && bitmap.getPixel(0, 0) == color) {
                    page[0] = child;
                }
            }
            return page[0] != null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return page[0];
    }

    private static Palette paletteOf(LinearLayout page) {
        // Rebuilds the expected palette from the same bitmap the page shows.
        return Palette.from(bitmapOf(page.findViewById(R.id.image))).generate();
    }

    @Test
    public void viewerOpensAtPositionOnTheImagesVibrantColour() throws Exception {
        ViewPager pager = openViewer(1, url("a.png", BLUE), url("b.png", RED));
        LinearLayout page = pageShowing(pager, RED);

        assertEquals(1, pager.getCurrentItem());
        // The page sits where the pager is scrolled, proving position 1 is on screen and not just
        // selected.
        assertEquals(pager.getScrollX(), page.getLeft());
        // The loader was given the display width, which matches the full-screen pager's width
        // here.
        assertEquals(pager.getWidth(), bitmapOf(page.findViewById(R.id.image)).getWidth());
        // 0 is the default returned when no vibrant swatch exists, so a non-zero value proves
        // there is one.
        int vibrant = paletteOf(page).getVibrantColor(0);
        assertNotEquals(0, vibrant);
        assertEquals(vibrant, ((ColorDrawable) page.getBackground()).getColor());
    }

    @Test
    public void backgroundFallsBackToMutedAndStaysWithoutAnySwatch() throws Exception {
        ViewPager pager = openViewer(0, url("a.png", GREY_BLUE), url("b.png", WHITE));

        LinearLayout muted = pageShowing(pager, GREY_BLUE);
        Palette palette = paletteOf(muted);
        // The OR of the three colours is 0 only if every call returned the 0 default, meaning no
        // vibrant swatch of any kind exists.
        assertEquals(0, palette.getVibrantColor(0) | palette.getLightVibrantColor(0) | palette.getDarkVibrantColor(0));
        assertNotEquals(0, palette.getMutedColor(0));
        assertEquals(palette.getMutedColor(0), ((ColorDrawable) muted.getBackground()).getColor());

        // An image with no swatch must leave the page with no background at all, not some fallback
        // colour.
        assertNull(pageShowing(pager, WHITE).getBackground());
    }
}
