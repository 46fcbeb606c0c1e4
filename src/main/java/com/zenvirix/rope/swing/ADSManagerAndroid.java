/*
 * Places ad units in a libGDX Android activity and switches them on and off: a main banner, an
 * alternative banner and an interstitial. The constructor stores the ad unit IDs, layout geometry
 * and flags. InitAD, InitBannerInPlay and InitInterstitial then build and load the ads, and they
 * must run before the show and hide calls can affect anything. The flags banner_AcceptShow and
 * isPremium are shared between the public show/hide methods and the asynchronous onAdLoaded
 * callbacks, which post their view changes to the UI thread. The lifecycle methods pass pause,
 * resume and destroy to both banner views.
 */
package com.zenvirix.rope.swing;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the ad views and settings for one activity; every view change is routed through
 * androidApplication.runOnUiThread, so the public methods can be called from a non-UI thread.
 */
public class ADSManagerAndroid {
    private Boolean isPortrait=true;
    private Boolean isTest=false;
    private String interstitial_ID="";
    private String banner_ID="";
    /**
     * Chooses the ad size and placement in InitAD: Medium gets a medium-rectangle ad inside a
     * padded container, while Top and Bottom get a smart banner pinned to that edge of the parent.
     */
    private BannerType bannerType=BannerType.Medium;

    /**
     * Decides which banner is visible: when true, the main banner shows and the in-play banner is
     * hidden, and when false the reverse; the load callbacks read it later, so setting it before
     * an ad arrives still takes effect.
     */
    private Boolean banner_AcceptShow=false;
    RelativeLayout rl_AdView,rl_parent;
    /**
     * Used only for the Medium container: each value is cast to int on its own before it is
     * subtracted from the screen size, so any fractional parts are dropped.
     */
    private double padding_left=0,padding_right=0,padding_top=0,padding_bottom=0;
    private double w=0, h=0;

    public enum BannerType {
        Top, Bottom, Medium
    }

    /**
     * When true, a new interstitial is requested each time the shown one is closed, so the next
     * showInterstitial call has one ready.
     */
    private Boolean interstitial_AcceptReload=true;
    /**
     * Milliseconds since the epoch of the last interstitial shown; showInterstitial compares it
     * against a 300000 ms (five minute) gap.
     */
    private long interstitial_TimeLastShow=0;

    AndroidApplication androidApplication;
    AdView mAdView;
    AdView mAdViewPlay;
    InterstitialAd mInterstitial;
    /**
     * Public switch that blocks showInterstitial and showBanner entirely and keeps the main banner
     * hidden when it loads; it is read each time rather than cached, so changing it takes effect
     * on the next call or load.
     */
    public Boolean isPremium = false;
    /**
     * Only stores the settings and starts the interstitial timer; no views are created here.
     * Setting the timer to now minus 240000 ms leaves 60000 ms of the 300000 ms gap before the
     * first show.
     */
    public ADSManagerAndroid(Boolean isPortrait, Boolean isTest,
                             String interstitial_ID,
                             Boolean interstitial_AcceptReload,
                             String banner_ID, BannerType bannerType,
                             Boolean banner_AcceptShow,
                             double screenWidth, double screenHeight, double padding_left, double padding_right, double padding_bottom, double padding_top,
                             final AndroidApplication androidApplication) {
        this.isPortrait = isPortrait;
        this.isTest = isTest;
        this.interstitial_ID = interstitial_ID;
        this.interstitial_AcceptReload = interstitial_AcceptReload;
        this.banner_ID = banner_ID;
        this.bannerType = bannerType;
        this.banner_AcceptShow = banner_AcceptShow;
        this.w = screenWidth;
        this.h = screenHeight;
        this.padding_left = padding_left;
        this.padding_right = padding_right;
        this.padding_bottom = padding_bottom;
        this.padding_top = padding_top;
        this.androidApplication = androidApplication;
        // The first interstitial may show about a minute after start.
        interstitial_TimeLastShow = System.currentTimeMillis() - 240000;
    }

    /**
     * Builds the main banner inside the given layout and starts loading it; the listener below
     * sets its visibility once an ad arrives, and a failure while building is only printed.
     */
    public void InitAD(RelativeLayout layout) {
        rl_parent = layout;
        // Smart banner is the default; the Medium branch below replaces it with a medium
        // rectangle.
        AdSize adsize = AdSize.SMART_BANNER;
        if(bannerType== BannerType.Medium) {
            rl_AdView = new RelativeLayout(androidApplication.getApplicationContext());
            // Container size is screen minus padding, for example w=1080, h=1920 with 40 on every
            // side gives 1000 by 1840; a negative result is passed to the layout params as is.
            RelativeLayout.LayoutParams rl_ad_params = new RelativeLayout.LayoutParams((int) w - (int) padding_left - (int) padding_right,
                    (int) h - (int) padding_bottom - (int) padding_top);
            rl_ad_params.setMargins((int) padding_left, (int) padding_top, (int) padding_right, (int) padding_bottom);
            rl_AdView.setLayoutParams(rl_ad_params);
            adsize = AdSize.MEDIUM_RECTANGLE;
        }
        try {
            // Swallow crashes of the ad SDK's worker threads, pass all others on.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Wraps whatever handler was installed before, so a second Init call wraps this
            // wrapper again and each layer passes on any thread not named with the AdWorker
            // prefix.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // Exceptions on threads whose name starts with AdWorker are only logged, so
                    // they do not reach the previous handler and do not end the app.
                    if (thread.getName().startsWith("AdWorker")) {
                        Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
                    } else {
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(thread, ex);
                        } else {
                            // With no earlier handler to delegate to, the exception is rethrown
                            // wrapped, so it still surfaces.
                            throw new RuntimeException("No default uncaught exception handler.", ex);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            mAdView = new AdView(androidApplication.getApplicationContext());
            // Software layer rendering is only requested from API level 11 (Honeycomb), where
            // setLayerType first exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mAdView.setAdUnitId(banner_ID);
            mAdView.setAdSize(adsize);
            // Runs on each successful load; the flag and isPremium are read at that moment, so a
            // showBanner or hideBanner call made before the load decides what appears.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (banner_AcceptShow && !isPremium) {
                        try {
                            // Visibility changes are posted to the UI thread because the load
                            // callback is not guaranteed to run there; the null checks cover the
                            // Top and Bottom case, where rl_AdView is never created.
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (rl_AdView != null) {
                                            rl_AdView.setVisibility(View.VISIBLE);
                                        }
                                        if (mAdView != null) {
                                            mAdView.setVisibility(View.VISIBLE);
                                            mAdView.bringToFront();
                                        }
                                    } catch (Exception ex3) {
                                    }
                                }
                            });
                        } catch (Exception ex2) {

                        }
                    } else {
                        try {
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mAdView != null) {
                                            mAdView.setVisibility(View.GONE);
                                        }
                                        if (rl_AdView != null) {
                                            rl_AdView.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ex3) {
                                    }
                                }
                            });
                        } catch (Exception ex2) {

                        }
                    }
                }
            });
            // Wrap-content params; the rules below pin the ad to the parent's top or bottom edge
            // and center it horizontally, or center it on both axes inside the Medium container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (bannerType == BannerType.Top) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (bannerType == BannerType.Bottom) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (bannerType == BannerType.Medium) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            mAdView.setLayoutParams(params);
            // Medium nests the ad in the padded container and gives the container its starting
            // visibility from the flag; Top and Bottom add the ad straight to the layout with no
            // starting visibility set.
            if(bannerType== BannerType.Medium){
                rl_AdView.addView(mAdView);
                layout.addView(rl_AdView);
                if (banner_AcceptShow) {
                    rl_AdView.setVisibility(View.VISIBLE);
                } else {
                    rl_AdView.setVisibility(View.GONE);
                }
            }
            else {
                layout.addView(mAdView);
            }
            // Test mode adds the emulator and a fixed set of device IDs to the request; otherwise
            // a plain request is sent.
            if (isTest) {
                mAdView.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                        .addTestDevice("5D68CBA0F30BB1F1C6A2381A139CFE8B")
                        .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71")
                        .build());
            } else {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
            // Brought to the front so the banner draws above the game view added to the same
            // layout.
            mAdView.bringToFront();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a second, always smart-sized banner pinned to the bottom center of the given layout
     * with its own ad unit ID; it is the counterpart of the main banner and is shown only while
     * banner_AcceptShow is false.
     */
    public void InitBannerInPlay(RelativeLayout layoutparent, String id) {
        rl_parent = layoutparent;
        AdSize adsize = AdSize.SMART_BANNER;
        try {
            // Swallow crashes of the ad SDK's worker threads, pass all others on.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Installed again on each call, so after both InitAD and InitBannerInPlay a
            // non-AdWorker exception passes through two wrappers before reaching the handler that
            // was there first.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (thread.getName().startsWith("AdWorker")) {
                        Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
                    } else {
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(thread, ex);
                        } else {
                            throw new RuntimeException("No default uncaught exception handler.", ex);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            mAdViewPlay = new AdView(androidApplication.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAdViewPlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mAdViewPlay.setAdUnitId(id);
            mAdViewPlay.setAdSize(adsize);
            mAdViewPlay.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The opposite of the main banner's rule: when the main banner is allowed this
                    // one is hidden, otherwise it is shown; isPremium is not read here.
                    if (banner_AcceptShow) {
                        try {
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mAdViewPlay != null) {
                                            mAdViewPlay.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ex3) {
                                    }
                                }
                            });
                        } catch (Exception ex2) {

                        }
                    } else {
                        try {
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mAdViewPlay != null) {
                                            mAdViewPlay.setVisibility(View.VISIBLE);
                                            mAdViewPlay.bringToFront();
                                        }
                                    } catch (Exception ex3) {
                                    }
                                }
                            });
                        } catch (Exception ex2) {

                        }
                    }
                }
            });
            // Pinned to the bottom edge and centered horizontally regardless of bannerType.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAdViewPlay.setLayoutParams(params);
            layoutparent.addView(mAdViewPlay);
            if (isTest) {
                mAdViewPlay.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                        .addTestDevice("5D68CBA0F30BB1F1C6A2381A139CFE8B")
                        .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71")
                        .build());
            } else {
                mAdViewPlay.loadAd(new AdRequest.Builder().build());
            }
            mAdViewPlay.bringToFront();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the interstitial and requests its first ad; showInterstitial only shows it once that
     * request has finished loading.
     */
    public void InitInterstitial() {
        try {
            mInterstitial = new InterstitialAd(androidApplication.getApplicationContext());
            mInterstitial.setAdUnitId(interstitial_ID);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                // The load and failure overrides only call the base class; reloading happens only
                // here, after the user closes a shown ad.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(interstitial_AcceptReload){
                        // The reload uses a plain request, with no test devices added even when
                        // isTest is set.
                        mInterstitial.loadAd(new AdRequest.Builder().build());
                    }
                }
            });
            if (isTest) {
                mInterstitial.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                        .addTestDevice("5D68CBA0F30BB1F1C6A2381A139CFE8B")
                        .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71")
                        .build());
            } else {
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the interstitial if one is loaded and at least five minutes have passed since the last
     * one; otherwise it does nothing and the timer is left unchanged.
     */
    public void showInterstitial() {
        if(!isPremium) {
            if(androidApplication!=null) {
                androidApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted runnable, so the loaded state is the one on
                        // the UI thread at the moment of showing, not when the call was made.
                        if (mInterstitial != null && mInterstitial.isLoaded()) {
                            long time_temp = System.currentTimeMillis();
                            // For example, with the last show at 1000000 ms, a call at 1250000 ms
                            // is skipped (gap 250000) and a call at 1300001 ms shows the ad (gap
                            // 300001); the timer only moves when an ad is actually shown.
                            if (interstitial_TimeLastShow == 0 || (time_temp - interstitial_TimeLastShow) > 300000) {
                                interstitial_TimeLastShow = time_temp;
                                mInterstitial.show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns on the main banner and hides the in-play banner; while isPremium is set the call does
     * nothing, not even updating the flag.
     */
    public void showBanner() {
        if(!isPremium) {
            // Set before posting so that an ad that finishes loading later is also made visible by
            // the load callback.
            banner_AcceptShow = true;
            try {
                if (androidApplication != null) {
                    androidApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (rl_AdView != null) {
                                    rl_AdView.setVisibility(View.VISIBLE);
                                }
                                if (mAdView != null) {
                                    mAdView.setVisibility(View.VISIBLE);
                                }
                                // Only one of the two banners is visible at a time; this mirrors
                                // the in-play listener's rule.
                                if (mAdViewPlay != null) {
                                    mAdViewPlay.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception ex2) {

            }
        }
    }

    /**
     * Turns off the main banner and shows the in-play banner; unlike showBanner it is not blocked
     * by isPremium.
     */
    public void hideBanner() {
        banner_AcceptShow = false;
        try {
            if (androidApplication != null) {
                androidApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mAdView != null) {
                                mAdView.setVisibility(View.GONE);
                            }
                            if (rl_AdView != null) {
                                rl_AdView.setVisibility(View.GONE);
                            }
                            // The in-play banner becomes visible here even before its ad has
                            // loaded, if InitBannerInPlay has already created it.
                            if (mAdViewPlay != null) {
                                mAdViewPlay.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex2) {

        }
    }

    /**
     * Pauses both banner views; each has its own try block, so a failure on one still lets the
     * other be paused.
     */
    public void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
        } catch (Exception ex) {
        }
        try {
            if (mAdViewPlay != null) {
                mAdViewPlay.pause();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Resumes both banner views, each guarded separately as in onPause.
     */
    public void onResume() {
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception ex) {
        }
        try {
            if (mAdViewPlay != null) {
                mAdViewPlay.resume();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Destroys both banner views; the fields keep their references afterwards, and the
     * interstitial is not touched.
     */
    public void onDestroy() {
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception ex) {
        }
        try {
            if (mAdViewPlay != null) {
                mAdViewPlay.destroy();
            }
        } catch (Exception ex) {
        }
    }
}
