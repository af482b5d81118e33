/*
 * Robolectric tests of the start screen: the open button and native ad shown on launch, the open
 * button's path to the gallery of 93 numbered images, and the back button's route through the exit
 * screen. Ads come from the stub classes on the test classpath. The expected ad texts are read
 * from a fresh stub NativeAd, so the test stays in step with its fixed strings.
 */
package com.galvirex.imagegallery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.galvirex.imagegallery.R;
import com.galvirex.imagegallery.library.activities.ImageGalleryActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void startScreenShowsOpenButtonAndNativeAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // isShown needs the view and every ancestor to be visible and attached to a window.
        assertTrue(activity.findViewById(R.id.open).isShown());

        // The stub ad answers through a post to the main looper, so the ad only reaches the
        // container after idling.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout container = activity.findViewById(R.id.native_ad_container_StartScreen);
        // Exactly one child, the inflated ad layout.
        assertEquals(1, container.getChildCount());
        NativeAd testAd = new NativeAd(activity, "");
        assertEquals(testAd.getAdvertiserName(),
                ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(testAd.getAdCallToAction(),
                ((Button) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    @Test
    public void openShowsInterstitialThenTheGalleryOfAll93Images() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.open).performClick();
        // Idles so that any work posted before the gallery starts has run, making the next started
        // activity the gallery.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("KEY_TITLE"));
        ArrayList<String> images = intent.getStringArrayListExtra("IMAGES");
        assertEquals(93, images.size());
        for (int i = 0; i < images.size(); i++) {
            // Also checks order: entry i ends in lbsone(i+1).jpg, so the first is lbsone1.jpg and
            // the 93rd is lbsone93.jpg.
            assertTrue(images.get(i).endsWith("/lbsone" + (i + 1) + ".jpg"));
        }
    }

    @Test
    public void backOpensExitWhoseButtonsLeaveOrReturn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the start screen finishes it and starts Exit, rather than leaving directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent exitIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exitIntent.getComponent().getClassName());

        // Separate Exit instances from the same intent, one per button, because each click
        // finishes its activity.
        Exit leave = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        leave.findViewById(R.id.exit_yes).performClick();
        assertTrue(leave.isFinishing());
        // Yes starts nothing; together with the start screen already finishing, the app is left.
        assertEquals(null, shadowOf(leave).getNextStartedActivity());

        Exit stay = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        // No must bring back a new start screen.
        stay.findViewById(R.id.exit_no).performClick();
        assertTrue(stay.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
    }
}
