// Stand-in for the StartApp SDK's StartAppAd (no ad service here): it shows no ad or splash.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    /**
     * Loads nothing, unlike the StartApp SDK.
     */
    public void loadAd() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }
}
