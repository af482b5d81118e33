// Stand-in for Facebook Audience Network's Ad (no ad service here): what its listeners receive.
package com.facebook.ads;

/**
 * Empty here, unlike the Audience Network interface, which declares loadAd and destroy.
 */
public interface Ad {
}
