/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no registry here serves Play Services): a load
 * reports loaded at once; a shown ad counts the showing and then closes.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public int loads;
    public int shows;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loads++;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once, unlike the real ad, which closes only when the user dismisses it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shows++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
