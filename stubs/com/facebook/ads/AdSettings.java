// Stand-in for Facebook Audience Network's AdSettings (no ad service here): test devices are
// not needed, as the stand-in only serves its own test ad.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash; the real method records test devices.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
