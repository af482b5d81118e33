/*
 * Hosts a launcher screen that shows several kinds of ads and opens an image gallery of remote
 * pictures, and supplies the gallery's image loading, saving and sharing. In onCreate it registers
 * itself as the loader, downloader and sharer on the gallery classes, so those screens call back
 * into this activity. Tapping the open button requests an interstitial, and the gallery starts
 * only once that ad closes or fails to load. Saving asks for storage permission first and keeps
 * the URL in a field until the permission result arrives. Loaded full-screen images are tinted
 * through a Palette whose swatch order depends on paletteColorType.
 */
package com.galvirex.imagegallery.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galvirex.imagegallery.R;
import com.galvirex.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.galvirex.imagegallery.library.activities.ImageGalleryActivity;
import com.galvirex.imagegallery.library.adapters.FullScreenImageGalleryAdapter;
import com.galvirex.imagegallery.library.adapters.ImageGalleryAdapter;
import com.galvirex.imagegallery.library.enums.PaletteColorType;
import com.galvirex.imagegallery.library.fragments.ImageGalleryFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Implements the four gallery callback interfaces so that a single activity instance serves
 * thumbnails, full-screen images, downloads and shares for the gallery screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
                                                                ImageGalleryAdapter.ImageThumbnailLoader,
                                                                FullScreenImageGalleryAdapter.FullScreenImageLoader,
                                                                FullScreenImageGalleryAdapter.FullScreenImageDownloader,
                                                                FullScreenImageGalleryAdapter.FullScreenImageShare{

    /**
     * Builds the fixed list of remote image URLs and starts the grid gallery with it. It is
     * reached only from the interstitial listener's close and failure callbacks.
     */
    public void onImageGalleryActivityButtonClicked(){
        Intent intent = new Intent(MainActivity.this, ImageGalleryActivity.class);

        // Filled in order, so the gallery shows the pictures in the order of the add calls below;
        // there are 93 entries.
        ArrayList<String> images = new ArrayList<>();


        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone1.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone2.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone3.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone4.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone5.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone6.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone7.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone8.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone9.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone10.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone11.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone12.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone13.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone14.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone15.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone16.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone17.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone18.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone19.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone20.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone21.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone22.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone23.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone24.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone25.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone26.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone27.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone28.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone29.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone30.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone31.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone32.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone33.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone34.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone35.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone36.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone37.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone38.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone39.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone40.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone41.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone42.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone43.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone44.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone45.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone46.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone47.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone48.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone49.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone50.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone51.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone52.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone53.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone54.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone55.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone56.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone57.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone58.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone59.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone60.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone61.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone62.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone63.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone64.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone65.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone66.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone67.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone68.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone69.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone70.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone71.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone72.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone73.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone74.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone75.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone76.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone77.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone78.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone79.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone80.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone81.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone82.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone83.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone84.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone85.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone86.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone87.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone88.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone89.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone90.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone91.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone92.jpg");
        images.add("http://www.fashion-gallery.example/Fashion/A/liitleboysherwaanione/lbsone93.jpg");


        // The extras go under the "IMAGES" and "KEY_TITLE" keys, so the receiving activity finds
        // them only under those exact names.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES",images);
        bundle.putString("KEY_TITLE","");

        // The bundle is copied into the intent's extras before the activity starts; later changes
        // to the list do not reach it.
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Required by View.OnClickListener. The open button registers its own anonymous listener in
     * onCreate instead of this one.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Built while the activity instance is being constructed, so it exists before onCreate runs
     * and can be shown from setStartAppInterstitialAds at any time.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Replaced with a new instance on every open-button tap by setAdMobInterstitialAds.
     */
    private InterstitialAd interstitial;
    /**
     * Holds the last bitmap decoded for sharing and is overwritten by each call to
     * shareFullScreenImage.
     */
    private  Bitmap bitmap;
    /**
     * Carries the URL of a pending download across the permission dialog, from
     * downloadFullScreenImage to onRequestPermissionsResult.
     */
    private String imageUrlBeforePermissions;
    /**
     * Chooses the swatch priority in getBackgroundColor. It is set to VIBRANT in onCreate, and
     * while it is null no background color is chosen.
     */
    private PaletteColorType paletteColorType;
    /**
     * Sent with the permission request and checked in onRequestPermissionsResult, so only this
     * activity's own request triggers a save.
     */
    private static int MY_REQUEST_CODE = 123;
    private AdView bannerAdView;
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Kept in a field so onAdLoaded can tell whether the ad that finished loading is still the
     * current one.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the ad and view lookups below, because they use
        // findViewById on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers a device id with the native ad SDK before the first native ad request is made.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The ad SDK is initialised before the interstitial call and the splash call below use it.
        setStartAppConfig();
        setStartAppInterstitialAds();
        loadNativeAd();

        // Receives the saved state, so the splash call can tell a fresh launch from a re-creation.
        setStartAppshowSplashAds(savedInstanceState);

        // Bound after setContentView so that the views to bind already exist.
        ButterKnife.bind(this);
        banner();

        // The loaders are static setters on the gallery classes. The gallery screens can load
        // images only after this activity has registered itself here.
        ImageGalleryActivity.setImageThumbnailLoader(this);
        ImageGalleryFragment.setImageThumbnailLoader(this);

        FullScreenImageGalleryActivity.setFullScreenImageLoader(this);
        FullScreenImageGalleryActivity.setFullScreenImageDownloader(this);
        FullScreenImageGalleryActivity.setFullScreenImageShare(this);
        // Turns on the download icon in the full-screen gallery; tapping it leads to
        // downloadFullScreenImage.
        FullScreenImageGalleryActivity.setShowIconDownload(true);

        // Set here rather than at the field, so the palette choice starts as VIBRANT on each
        // creation of the activity.
        paletteColorType = PaletteColorType.VIBRANT;
        ImageButton openButton = findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 // The gallery is not opened here: the interstitial's listener opens it after the
                 // ad closes or fails to load.
                 setAdMobInterstitialAds();
            }
        });
    }

    /**
     * Requests one native ad for the start screen and renders it through inflateAd once it loads.
     * Load errors are only logged, so the container stays empty.
     */
    private void loadNativeAd()
    {
        // The placement id comes from a string resource, so a different placement needs only a
        // resource change.
        String placementId =
                getResources().getString(R.string.Nativ_Start_StartScren  );
        nativeAd = new NativeAd(this, placementId);
        // The listener is attached before loadAd is called, so no callback can arrive without a
        // listener.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignores a callback for an ad other than the current field value, so a stale
                    // load is never rendered.
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Fills the start screen's container with a native ad layout, copies the ad's text into its
     * views and registers the views for clicks and impressions. The parameter shadows the field,
     * so everything here works on the ad that was passed in.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container_StartScreen);
        // Inflating with attachToRoot false uses the container only for layout parameters; the
        // explicit addView below attaches the view.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        // Each call adds one more ad view to the container; nothing here removes earlier ones.
        nativeAdContainer.addView(adView);
        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // Inserted at index 0 so the AdChoices icon comes before any other child of its container.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView,0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        // These lookups run on the inflated adView, not on the activity, so the ids must exist in
        // native_ad_layout.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        // The setters below must follow the lookups, because they fill the views with the loaded
        // ad's metadata.
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the rest of the layout does not move.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Clickable areas of the ad
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable; the body, social context and sponsored
        // label are shown but not registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration has to come after the views are filled, and it ties the media view, the
        // icon and the clickable list to this adView.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }



    /**
     * Resumes a download that was waiting for storage permission, using the URL kept in
     * imageUrlBeforePermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request code is checked first, and grantResults[0] is read only after
        // permissions.length == 1 has been confirmed. A denied permission or a different request
        // ends here without saving.
        if (requestCode == MY_REQUEST_CODE &&
                permissions.length == 1 &&
                permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Permission is granted
            savePhoto(imageUrlBeforePermissions);
        }
    }

    // region Interface Methods

    // ImageThumbnailLoader Methods
    @Override
    public void loadImageThumbnail(ImageView iv, String imageUrl, int dimension) {

        // An empty or null URL clears the view, so a blank entry never shows an image left over
        // from before.
        if(!TextUtils.isEmpty(imageUrl)){
            // Resizes to a square of dimension pixels on each side and crops the middle, so a
            // 400x300 image with dimension 100 is first scaled down and then cropped to 100x100.
            Picasso.with(iv.getContext())
                    .load(imageUrl)
                    .resize(dimension, dimension)
                    .centerCrop()
                    .into(iv);
        }else{
            iv.setImageDrawable(null);
        }
     }

    // FullScreenImageLoader Methods
    @Override
    public void loadFullScreenImage(final ImageView iv, String imageUrl, int width, final LinearLayout bgLinearLayout) {


        // Loads a full-screen image at the given width, then tints the background layout with a
        // color from the image's palette.
        if(!TextUtils.isEmpty(imageUrl)){
            // A height of 0 in resize keeps the aspect ratio, so a 2000x1000 image loaded at width
            // 1080 becomes 1080x540.
            Picasso.with(iv.getContext())
                    .load(imageUrl)
                    .resize(width,0)
                    .into(iv, new Callback() {
                        @Override
                        public void onSuccess() {

                            // Runs only after Picasso has set the image, so the view's drawable is
                            // the loaded bitmap at this point.
                            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                            // generate with a listener works asynchronously, so applyPalette runs
                            // later and the image is already on screen.
                            Palette.from(bitmap)
                                    .generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            applyPalette(palette, bgLinearLayout);
                                        }
                                    });
                        }

                        // When loading fails, the view keeps whatever it showed before and the
                        // background is not changed.
                        @Override
                        public void onError() {

                        }
                    });
        }else{
            // With no URL, no palette is generated, so the background keeps its current color.
            iv.setImageDrawable(null);
        }
    }

    // FullScreenImageDownloader Methods
    @Override
    public void downloadFullScreenImage(String imageUrl) {

        // With permission already granted the save starts at once. Otherwise the URL is stored and
        // the save waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            savePhoto(imageUrl);
        } else {
            // Only one pending URL is kept, so a second request before the answer arrives replaces
            // the first.
            this.imageUrlBeforePermissions = imageUrl;
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_REQUEST_CODE);
        }
    }

    // FullScreenImageShare Methods
    @Override
    public void shareFullScreenImage(String imageUrl) {


        // Downloads the image directly on the calling thread, writes it to the external cache as a
        // PNG and offers it through the system share chooser.
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the catch below as well.
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the stream is not a decodable image.
            this.bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // bitmap still holds the image of an earlier share, which must not be shared again.
            return;
        }
        // Stops before any file is written when the download produced nothing decodable.
        if (bitmap == null) {
            return;
        }

        File cachePath = getExternalCacheDir();
        OutputStream outputStream = null;
        // The fixed name means each share overwrites the previous one, and at most one shared
        // image is kept on disk.
        File file = new File(cachePath, "toShare.PNG");
        try {
            outputStream = new FileOutputStream(file); // overwrites this image every time
            // PNG is lossless, so the shared file has the same pixels as the decoded bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Once the file is written, the intent carries the file's URI as EXTRA_STREAM with a
        // generic image type, so any app that accepts images can be chosen.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
        // NEW_TASK starts the chooser in its own task, and the read grant lets the chosen app open
        // the stream.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share photo"));

    }
    // endregion

    private void applyPalette(Palette palette, LinearLayout bgLinearLayout){
        // Sets the background only when getBackgroundColor found a swatch; otherwise the layout
        // keeps its current color.
        int backgroundColor = getBackgroundColor(palette);
        if(backgroundColor!=-1){
            bgLinearLayout.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Picks one swatch color according to paletteColorType, falling back through the other
     * swatches in a fixed order, and returns -1 when none is found.
     */
    private int getBackgroundColor(Palette palette){
        // -1 is the "nothing chosen" marker that applyPalette checks for.
        int bgColor = -1;

        // Each getter returns its argument when the palette has no such swatch, so 0 below means
        // that the swatch is absent.
        int vibrantColor = palette.getVibrantColor(0x000000);
        int lightVibrantColor = palette.getLightVibrantColor(0x000000);
        int darkVibrantColor = palette.getDarkVibrantColor(0x000000);

        int mutedColor = palette.getMutedColor(0x000000);
        int lightMutedColor = palette.getLightMutedColor(0x000000);
        int darkMutedColor = palette.getDarkMutedColor(0x000000);

        // A null type skips the switch, and -1 is returned.
        if(paletteColorType!=null){
            switch (paletteColorType){
                // Tries vibrant, light vibrant, dark vibrant, then muted, light muted, dark muted.
                // For example, with no vibrant swatch and a light vibrant one present, the result
                // is the light vibrant color.
                case VIBRANT:
                    if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }else if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }
                    break;
                // Prefers light vibrant, then the other vibrant swatches, then the muted family.
                case LIGHT_VIBRANT:
                    if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }else if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }
                    break;
                // Prefers dark vibrant, then vibrant and light vibrant, then the three muted
                // swatches.
                case DARK_VIBRANT:
                    if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }else if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }

                    break;
                // The muted group is tried first in the order normal, light, dark, and then the
                // vibrant group in the same order.
                case MUTED:
                    if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }else if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }
                    break;
                // Prefers light muted, then muted and dark muted, then the vibrant family.
                case LIGHT_MUTED:
                    if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }else if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }
                    break;
                // Prefers dark muted, then muted and light muted, then the vibrant family.
                case DARK_MUTED:
                    if(darkMutedColor!=0x000000){
                        bgColor = darkMutedColor;
                    }else if(mutedColor!=0x000000){
                        bgColor = mutedColor;
                    }else if(lightMutedColor!=0x000000){
                        bgColor = lightMutedColor;
                    }else if(vibrantColor!=0x000000){
                        bgColor = vibrantColor;
                    }else if(lightVibrantColor!=0x000000){
                        bgColor = lightVibrantColor;
                    }else if(darkVibrantColor!=0x000000){
                        bgColor = darkVibrantColor;
                    }
                    break;
            }
        }

        // Returns -1 only when the type is null or every one of the six swatches is absent.
        return bgColor;
    }

    /**
     * Downloads the image on a background task, keeps a PNG copy in the app's cache, copies it
     * into an app-named folder under the public Pictures directory and asks the media scanner to
     * index it.
     */
    public void savePhoto(final String imageUrl) {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage it returns before the downloading indicator is shown,
        // so there is nothing to hide.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("SaveFile", "No External Storage!");
            return;
        }

        // An empty URL does nothing, and no indicator is shown.
        if(!TextUtils.isEmpty(imageUrl)){
            // Shown here and hidden in onPostExecute, so the indicator stays up for the whole
            // background task.
            FullScreenImageGalleryActivity.showDownloadingFile();


            new AsyncTask<String, String, Bitmap>(){

                // Returns the bitmap on success and null when the fetch or any write fails;
                // onPostExecute decides what to show from that result.
                @Override
                protected Bitmap doInBackground(String... aurl) {
                    Bitmap bmImg = null;
                    try {
                        // get() loads synchronously, which is allowed here because doInBackground
                        // runs off the main thread.
                        bmImg = Picasso.with(MainActivity.this).load(imageUrl).get();
                        if (bmImg != null)
                        {
                            try {


                                String cachePath = getCacheDir().getAbsolutePath() + "/" + FilenameUtils.getName(imageUrl);
                                File cacheFile = new File(cachePath);

                                // The whole image is compressed in memory first and then written
                                // in one call.
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bmImg.compress(Bitmap.CompressFormat.PNG, 0/*ignored for PNG*/, bytes);
                                byte[] bitmapdata = bytes.toByteArray();

                                FileOutputStream fos = new FileOutputStream(cachePath);
                                fos.write(bitmapdata);
                                fos.flush();
                                fos.close();

                                // The public Pictures folder keeps saved images outside the app's
                                // private storage, where other apps can see them.
                                File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                                String folderName = getResources().getString(R.string.app_name);
                                String newDir = sdCard + "/" + folderName;
                                File dir = new File(newDir);
                                // mkdir creates only the last folder level, so the Pictures
                                // directory itself must already exist.
                                boolean created = dir.mkdir();
                                // Either a newly created folder or an existing one lets the save
                                // go on; anything else is only logged, and the copy below then
                                // fails.
                                if (created) {
                                } else if (dir.isDirectory()) {

                                } else
                                {
                                    Log.e("SaveFile", "Directory not created");
                                }

                                // The destination uses the same name as the cache file, so saving
                                // a URL with the same file name again overwrites the earlier copy.
                                String destination = newDir + "/" + FilenameUtils.getName(imageUrl);
                                File savedFile = new File(destination);

                                Log.d("SaveFile", "dir " + savedFile);


                                try {
                                    // A copy failure skips the media scan and, through the catch
                                    // below, the success toast.
                                    FileUtils.copyFile(cacheFile, savedFile);
                                } catch (IOException e) {
                                    Log.e("Save File", "IOException" + e.getMessage());
                                    // Rethrown so the outer catch sets bmImg to null and the
                                    // caller sees a failure.
                                    throw e;
                                }

                                Uri outputFileUri = Uri.fromFile(savedFile);
                                // KitKat and newer get a scan request for just this file; older
                                // versions get the broader media-mounted broadcast instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(outputFileUri);
                                    sendBroadcast(mediaScanIntent);
                                } else {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, outputFileUri));
                                }



                                }catch (Exception e){
                                e.printStackTrace();
                                // Any failure after the fetch counts as a failed save, so
                                // onPostExecute shows no toast.
                                bmImg = null;
                            }
                        }
                    } catch (IOException e) {
                        // A failed fetch leaves bmImg null, and nothing is written.
                        e.printStackTrace();
                    }
                    return bmImg;
                }

                @Override
                protected void onPostExecute(Bitmap bmImg) {
                    // The toast and the interstitial show only when the image was fetched and
                    // saved; a write error inside doInBackground leaves bmImg null.
                    if(bmImg!=null){
                        // Runs on the main thread, which the toast needs.
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.file_saved), Toast.LENGTH_SHORT).show();
                        // A successful save also shows an interstitial and starts loading the next
                        // one.
                        setStartAppInterstitialAds();
                    }
                    FullScreenImageGalleryActivity.hideDownloadingFile();
                }

            }.execute("");
        }
    }




    /**
     * Requests a new interstitial on each tap and shows it as soon as it has loaded. The gallery
     * opens after the ad closes or when it fails to load, so the user reaches the gallery in both
     * cases.
     */
    public void setAdMobInterstitialAds(){
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        // The listener is attached after loadAd, and the callbacks below fire for this instance
        // only.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

                // Shown at once on load, so the ad appears as soon as it is ready.
                interstitial.show();
                super.onAdLoaded();

            }

            public void onAdClosed() {

                // Opening the gallery here makes dismissing the ad the path into the gallery.
                onImageGalleryActivityButtonClicked();

                super.onAdClosed();
            }
            public void onAdFailedToLoad(int errorCode) {

                // Without this the gallery would never open when no ad is available.
                onImageGalleryActivityButtonClicked();
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Loads a banner into the start screen's ad view; it must run after setContentView because it
     * looks the view up by id.
     */
    public void banner(){

    //ADMOB BANNER
        bannerAdView = findViewById(R.id.ad_view_start);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAdView.loadAd(adRequest);


    }

    public void setStartAppConfig(){

        // Initialises the SDK with the account and application ids from resources. In onCreate it
        // runs before the interstitial and splash calls that depend on it.
        StartAppSDK.init(this, getString(R.string.startapp_account_id)
                , getString(R.string.startapp_application_id)
                , true);

    }
    public void setStartAppshowSplashAds(Bundle savedInstanceState){

        // Passing the saved state lets the SDK show the splash on a fresh start only, not on
        // re-creation.
        StartAppAd.showSplash(this, savedInstanceState);

    }


    @Override
    public void onBackPressed(){
        // Back opens the exit screen, and finish removes this activity so it is not left on the
        // back stack.
        startActivity(new Intent(this, Exit.class));
        finish();
    }



    public void setStartAppInterstitialAds(){
        // Shows the ad that is already loaded first, then starts loading the next one for the
        // following call.
        startAppAd.showAd(); // show the ad
        startAppAd.loadAd(); // load the next ad
    }

}
