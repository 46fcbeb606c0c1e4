/*
 * Stand-in for Google Mobile Ads' AdListener (no registry here serves Play Services): the
 * callbacks the game overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
