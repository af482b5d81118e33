// Stand-in for the StartApp SDK's set-up (no ad service here).
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    /**
     * Initialises nothing; ids ignored.
     */
    public static void init(Activity activity, String accountId, String applicationId, boolean returnAds) {
    }
}
