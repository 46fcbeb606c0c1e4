/*
 * Stand-in for Google Mobile Ads' AdSize (no registry here serves Play Services): the two sizes
 * the game asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real AdSize.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
