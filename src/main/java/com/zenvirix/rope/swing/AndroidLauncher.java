/*
 * Android entry activity that sizes a game camera to the screen's aspect ratio, runs the libGDX
 * game inside a RelativeLayout and attaches banner and interstitial ads to that layout. The game
 * reaches the platform through the anonymous Leaderboard object built in onCreate, whose methods
 * open store pages, show or hide ads, and send scores, leaderboard views and achievements through
 * a GoogleApiClient. That client is built in onCreate, connected in onStart and disconnected in
 * onStop. Sign-in failures are resolved only after an explicit sign-in request, and a leaderboard
 * request made while signed out waits in showLeaderBoard until onConnected runs.
 */
package com.zenvirix.rope.swing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.LoadImageListenner;
import ralvavio.hsmobile.commons.MyOSType;

public class AndroidLauncher extends AndroidApplication implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    static final String TAG = "RopeSwing";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Read by isPurchased and copied once into the ads manager in onCreate, so a later change here
     * does not reach the ads manager unless it is copied again.
     */
    boolean mIsPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before anything else because onStart, which runs after onCreate, connects this
        // client; if building throws, the client stays null and the null-guarded calls below do
        // nothing.
        initGoogleServies();
        double mRealWidth = 0;
        double mRealHeight = 0;

        /* ad configuration */
        final Boolean isTest = true;
        final String interstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        final Boolean insterstitialAcceptReload = true;
        final ADSManagerAndroid.BannerType bannerType = ADSManagerAndroid.BannerType.Medium;
        final Boolean bannerAcceptShow = false;
        String bannerID = "YOUR_BANNER_AD_UNIT_ID";
        // Paddings start in camera units and are converted to pixels further down only when
        // positive; in this setup only the bottom padding, 123, is non-zero.
        double mpaddingBottom = 123;
        double mpaddingLeft = 0;
        double mpaddingRight = 0;
        double mpaddingTop = 0;
        Boolean isPortrait = true;

		/* get real width height*/
        DisplayMetrics dm = null;
        // Screen size in pixels; if the metrics cannot be read, the real width and height stay 0.
        try {
            dm = getResources().getDisplayMetrics();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (dm != null) {
            try {
                mRealWidth = dm.widthPixels;
                mRealHeight = dm.heightPixels;
            } catch (Exception e) {
                // Fallback size matching the chosen orientation, used if reading the pixel fields
                // fails.
                if (isPortrait) {
                    mRealWidth = 640;
                    mRealHeight = 960;
                } else {
                    mRealWidth = 960;
                    mRealHeight = 640;
                }
            }
        }

        float mCameraWidth = 640, mCameraHeight = 960;
        if (isPortrait) {
            mCameraWidth = 640;
            // A screen reporting landscape dimensions is swapped so the taller side is the height
            // before the ratio is taken. Example: 1080x1920 gives (int) (640 * 1920 / 1080) = 1137
            // camera units of height.
            if (mRealWidth > mRealHeight) {
                double tam = mRealWidth;
                mRealWidth = mRealHeight;
                mRealHeight = tam;
            }
            mCameraHeight = (int) (mCameraWidth * mRealHeight / mRealWidth);
        } else {
            mCameraHeight = 640;
            // Landscape mirror of the portrait case: height is fixed at 640 and the width is
            // derived after swapping so the width is the longer side.
            if (mRealHeight > mRealWidth) {
                double tam = mRealWidth;
                mRealWidth = mRealHeight;
                mRealHeight = tam;
            }
            mCameraWidth = (int) (mCameraHeight * mRealWidth / mRealHeight);
        }
        // Scales compare the derived camera with a 640x960 design size, so only one axis changes;
        // for the 1080x1920 example, mScaleY = 1137 / 960, about 1.18.
        float mScaleX = 1, mScaleY = 1;
        if (isPortrait) {
            mScaleX = 1;
            mScaleY = mCameraHeight / 960f;
        } else {
            mScaleX = mCameraWidth / 960f;
            mScaleY = 1;
        }
        // mMin is the smaller scale, so on screens taller than 2:3 it stays 1, while on shorter
        // ones, such as 1536x2048 (camera height 853, scale about 0.89), it shrinks the paddings.
        float mMin = mScaleX;
        if (mMin > mScaleY)
            mMin = mScaleY;
        // Scale the ad paddings from camera units to screen pixels
        if (mpaddingLeft > 0)
            mpaddingLeft = mMin * mpaddingLeft * ((float) mRealWidth / mCameraWidth);
        if (mpaddingRight > 0)
            mpaddingRight = mMin * mpaddingRight * ((float) mRealWidth / mCameraWidth);
        // Example for 1080x1920: mMin 1, so the bottom padding becomes 123 * 1920 / 1137, about
        // 207.7 pixels.
        if (mpaddingBottom > 0)
            mpaddingBottom = mMin * mpaddingBottom * (mRealHeight / mCameraHeight);
        if (mpaddingTop > 0)
            mpaddingTop = mMin * mpaddingTop * (mRealHeight / mCameraHeight);

        // The ads manager receives real pixel sizes and pixel paddings, not camera units, plus
        // this activity.
        adsManagerAndroid = new ADSManagerAndroid(isPortrait, isTest, interstitialID, insterstitialAcceptReload,
                bannerID, bannerType, bannerAcceptShow, mRealWidth, mRealHeight, mpaddingLeft, mpaddingRight,
                mpaddingBottom, mpaddingTop, this);
        // Copied after construction, so the manager holds the premium flag's value at this moment
        // only.
        adsManagerAndroid.isPremium = mIsPremium;
        leaderboard = new Leaderboard() {
            @Override
            public String F_GetDeviceID() {
                // Returns an empty string, so the game gets no device ID.
                return "";
            }

            @Override
            public void F_OpenMoreAppStore(String PackageName) {
                Intent marketIntent;
                try {
                    // An empty package name opens the publisher search instead of one app's detail
                    // page. Each branch tries the market: URI first and falls back to the web
                    // store URL when no activity can handle it; any other exception, including one
                    // thrown by the fallback, is swallowed by the outer catch.
                    if (PackageName.equals("")) {
                        try {
                            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException anf) {
                            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio"));
                            startActivity(marketIntent);
                        }
                    } else {
                        try {
                            String str = "market://details?id=" + PackageName;
                            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException anf) {
                            marketIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + PackageName));
                            startActivity(marketIntent);
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void F_SubmitScore(final int level) {
                // Posted with runOnUiThread so the client is used on the main thread whatever
                // thread the game calls from; when not connected the score is dropped without a
                // retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            Games.Leaderboards.submitScore(mGoogleApiClient,
                                    getApplicationContext().getString(R.string.leaderboard_bestscore),
                                    level);
                        }
                    }
                });
            }

            @Override
            public void F_ShowLeaderBoard() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                                    getApplicationContext()
                                            .getString(R.string.leaderboard_bestscore)), RC_LEADERBOARD);
                        }
                        //if not signed in, show the leaderboard once connected
                        else {
                            // onConnected consumes this flag and opens the leaderboard once the
                            // sign-in started here succeeds; a failed or cancelled sign-in clears
                            // it in onActivityResult.
                            showLeaderBoard = true;
                            signInClicked();
                        }
                    }
                });
            }

            @Override
            public void F_SignInGooglePlayServices() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts sign-in only when not already connected, so repeated calls while
                        // connected do nothing.
                        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                            signInClicked();
                        }
                    }
                });
            }

            @Override
            public void F_ShowToast(String message) {

            }

            @Override
            public void F_UnlockAchievement(final int level) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the highest threshold reached is unlocked per call: level 17
                        // unlocks only the 15-level achievement, and levels below 5 unlock
                        // nothing, so lower achievements depend on earlier calls made at those
                        // levels.
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            //Unlocked The First 25 Levels
                            if (level >= 25) {
                                Games.Achievements.unlock(mGoogleApiClient, "CgkI54_jsYAOEAIQBQ");
                            }
                            //Unlocked The First 20 Levels
                            else if (level >= 20) {
                                Games.Achievements.unlock(mGoogleApiClient, "CgkI54_jsYAOEAIQBA");
                            }
                            //Unlocked The First 15 Levels
                            else if (level >= 15) {
                                Games.Achievements.unlock(mGoogleApiClient, "CgkI54_jsYAOEAIQAw");
                            }
                            //Unlocked The First 10 Levels
                            else if (level >= 10) {
                                Games.Achievements.unlock(mGoogleApiClient, "CgkI54_jsYAOEAIQAg");
                            }
                            //Unlocked The First 5 Levels
                            else if (level >= 5) {
                                Games.Achievements.unlock(mGoogleApiClient, "CgkI54_jsYAOEAIQAQ");
                            }
                        }
                    }
                });
            }

            @Override
            public Boolean isPurchased() {
                return mIsPremium;
            }

            @Override
            public void F_Purchase() {

            }

            @Override
            public void F_SetAlignADS(Boolean mAlignBottom) {

            }

            @Override
            public void F_ShowADS(ADSType mADType) {
                // Two independent checks; a null type matches neither and shows nothing.
                if (mADType == ADSType.Banner) {
                    adsManagerAndroid.showBanner();
                }
                if (mADType == ADSType.Interstitial) {
                    adsManagerAndroid.showInterstitial();
                }
            }

            @Override
            public void F_HideADS(final ADSType mADType) {
                // Only the banner can be hidden; any other type is ignored.
                if (mADType != null && mADType == ADSType.Banner) {
                    adsManagerAndroid.hideBanner();
                }
            }

            @Override
            public void getImageFromUrlForGWT(String imgUrl, LoadImageListenner listener) {
            }
        };
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        RelativeLayout layout = new RelativeLayout(this);
        // The game receives the derived camera size and scales along with the Leaderboard bridge
        // built above.
        View gameView = initializeForView(new MyGdxGame(MyOSType.ANDROID, mCameraWidth, mCameraHeight, mScaleX, mScaleY, leaderboard), cfg);
        layout.addView(gameView);
        setContentView(layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Ad setup runs after setContentView, using the same layout that already holds the game
        // view.
        adsManagerAndroid.InitAD(layout);
        adsManagerAndroid.InitBannerInPlay(layout, "YOUR_IN_PLAY_BANNER_AD_UNIT_ID");
        adsManagerAndroid.InitInterstitial();
    }

    private ADSManagerAndroid adsManagerAndroid;

    Leaderboard leaderboard;

    @Override
    protected void onPause() {
        if (adsManagerAndroid != null) {
            // Ads are paused before the superclass pauses, resumed only after it resumes, and
            // destroyed before super.onDestroy.
            adsManagerAndroid.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsManagerAndroid != null) {
            adsManagerAndroid.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adsManagerAndroid != null) {
            adsManagerAndroid.onDestroy();
        }
        super.onDestroy();
    }

    // Request code used to invoke sign in user interactions.
    private static int RC_SIGN_IN = 9001;
    /**
     * Request code for the leaderboard screen; onActivityResult acts only on RC_SIGN_IN, so this
     * result is ignored.
     */
    private static int RC_LEADERBOARD = 9002;
    /**
     * Set while a resolution flow is on screen so further failures are ignored; cleared in
     * onActivityResult or when resolution could not start.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * With this false, a failure from the automatic connect in onStart opens no sign-in screen
     * unless mSignInClicked is set.
     */
    private boolean mAutoStartSignInFlow = false;
    private boolean mSignInClicked = false;

    //**************************************GAME SERVICES****************************************************************
    private void initGoogleServies() {
        try {
            // Any exception while building is swallowed, leaving the client null.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connection lasts from onStart to onStop, so it is reopened each time the activity
        // becomes visible.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    boolean showLeaderBoard = false;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Opens a leaderboard requested while signed out; the flag is cleared first so it opens
        // only once.
        if (showLeaderBoard) {
            showLeaderBoard = false;
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                    getApplicationContext()
                            .getString(R.string.leaderboard_bestscore)), RC_LEADERBOARD);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null) {
            // Reconnects immediately after a suspension.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Returning early keeps a second resolution from starting while one is already shown.
        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            // Both triggers are cleared before resolving so a later failure does not start the
            // flow again by itself.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getString(R.string.gamehelper_unknown_error))) {
                // When resolution cannot start, the flag is cleared so a later sign-in request can
                // try again.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // RESULT_OK reconnects, after which onConnected opens any pending leaderboard; any
            // other result drops the pending request and shows an error.
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                showLeaderBoard = false;
                // Bring up an error dialog to alert the user that sign-in
                // failed.
                BaseGameUtils.showActivityResultError(this,
                        requestCode, resultCode, R.string.gamehelper_sign_in_failed);
            }
        }
    }

    private void signInClicked() {
        if (mGoogleApiClient != null) {
            // start the sign-in flow
            mSignInClicked = true;
            mGoogleApiClient.connect();
        }
    }

    private void signOutclicked() {
        if (mGoogleApiClient != null) {
            // Clears the request flag so a later connection failure is not treated as
            // user-requested.
            mSignInClicked = false;
            Games.signOut(mGoogleApiClient);
        }
    }
}
