/*
 * Drives the activity's Leaderboard bridge and its ad manager under Robolectric and checks what
 * reaches Android: started activities and their request codes, alert messages, recorded score and
 * achievement calls, ad view visibility, and interstitial counts. Each test launches a new
 * activity through Display. Before each test, signedOut resets the static sign-in flag and the
 * recorded submissions, because these statics would otherwise carry over from one test to the
 * next. The activity's and ad manager's private fields are read and written by reflection under
 * their exact names, so renaming those fields breaks these tests.
 */
package com.zenvirix.rope.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import host.Display;
import ralvavio.hsmobile.commons.Leaderboard;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    Display display;
    Leaderboard bridge;
    ShadowActivity shadow;

    @Before
    public void signedOut() {
        GoogleApiClient.signedIn = false;
        Games.Leaderboards.submitted.clear();
        Games.Achievements.unlocked.clear();
    }

    /**
     * One frame is rendered before the bridge and the activity's shadow are taken from this
     * launch.
     */
    void launch() {
        display = Display.launch();
        display.frame();
        bridge = display.activity.leaderboard;
        shadow = shadowOf(display.activity);
    }

    GoogleApiClient client() {
        return ReflectionHelpers.getField(display.activity, "mGoogleApiClient");
    }

    ADSManagerAndroid ads() {
        return ReflectionHelpers.getField(display.activity, "adsManagerAndroid");
    }

    /**
     * Only the newest alert dialog is read, so an earlier message cannot be seen once another
     * dialog opens.
     */
    String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void storeLinksOpenTheMarketOrTheWebPage() {
        launch();
        bridge.F_OpenMoreAppStore("com.example.game");
        // A package name opens that app's market details page, and an empty name opens a publisher
        // search instead.
        assertEquals("market://details?id=com.example.game", shadow.getNextStartedActivity().getDataString());
        bridge.F_OpenMoreAppStore("");
        assertEquals("market://search?q=pub:ExampleStudio", shadow.getNextStartedActivity().getDataString());

        // No market app: only the browser takes the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The browser is registered only for the web URL, and activity checks are on, so the
        // market intent finds no handler and the test expects the bridge to start the web page
        // instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.game")),
                browser);
        bridge.F_OpenMoreAppStore("com.example.game");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.game",
                shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void theClientConnectsOnStartAndDisconnectsOnStop() {
        // The flag is set before launch, because the client connects while the activity starts.
        GoogleApiClient.signedIn = true;
        launch();
        assertTrue(client().isConnected());
        // Robolectric runs the lifecycle in order, so pause comes before stop.
        display.controller.pause().stop();
        assertFalse(client().isConnected());
    }

    @Test
    public void theLeaderboardSignsInFirstAndOpensOnceConnected() {
        launch();
        bridge.F_ShowLeaderBoard();
        display.frame();
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);

        // When sign-in succeeds and RESULT_OK is delivered, the pending leaderboard request goes
        // on and opens the board with its own request code, 9002, which differs from the sign-in
        // request code, 9001.
        GoogleApiClient.signedIn = true;
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, null);
        display.frame();
        ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
        assertEquals(Games.ACTION_VIEW_LEADERBOARD, board.intent.getAction());
        assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertEquals(9002, board.requestCode);
    }

    @Test
    public void aCancelledSignInDropsTheRequestAndSaysSo() {
        launch();
        bridge.F_ShowLeaderBoard();
        display.frame();
        // Cancelling the sign-in shows the sign-in-failed message.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(display.activity.getString(R.string.gamehelper_sign_in_failed), dialogMessage());

        // A later successful sign-in connects but starts nothing for a result, which shows that
        // the cancelled leaderboard request was dropped and not kept.
        GoogleApiClient.signedIn = true;
        bridge.F_SignInGooglePlayServices();
        display.frame();
        assertTrue(client().isConnected());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void aFailureWithoutResolutionShowsTheUnknownError() {
        launch();
        bridge.F_SignInGooglePlayServices();
        // This result has no resolution, so the unknown-error alert appears and no sign-in
        // activity follows.
        display.activity.onConnectionFailed(new ConnectionResult(7));
        assertEquals(display.activity.getString(R.string.gamehelper_unknown_error), dialogMessage());
        display.frame();
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void scoresAndAchievementsGoOutOnlyWhenConnected() {
        launch();
        // While disconnected, both calls are dropped and not queued: after connecting, only the
        // score submitted later is recorded.
        bridge.F_SubmitScore(50);
        bridge.F_UnlockAchievement(17);
        assertTrue(Games.Leaderboards.submitted.isEmpty());
        assertTrue(Games.Achievements.unlocked.isEmpty());

        GoogleApiClient.signedIn = true;
        bridge.F_SignInGooglePlayServices();
        display.frame();
        bridge.F_SubmitScore(50);
        assertEquals(Collections.singletonList("YOUR_LEADERBOARD_ID=50"), Games.Leaderboards.submitted);
        // Four levels give only three achievement ids, so one of these levels maps to no
        // achievement. The ids are recorded in the order they were unlocked.
        for (int level : new int[]{4, 5, 17, 25}) {
            bridge.F_UnlockAchievement(level);
        }
        assertEquals(Arrays.asList("CgkI54_jsYAOEAIQAQ", "CgkI54_jsYAOEAIQAw", "CgkI54_jsYAOEAIQBQ"),
                Games.Achievements.unlocked);
    }

    @Test
    public void theBannersSwapWithTheExitDialogsRequests() {
        launch();
        ADSManagerAndroid ads = ads();
        // Loaded but not accepted: the main banner stays hidden, the in-play one shows.
        assertEquals(View.GONE, ads.rl_AdView.getVisibility());
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.VISIBLE, ads.mAdViewPlay.getVisibility());

        // Each request is followed by an ad load before visibility is checked. The main banner and
        // the in-play banner always swap, one visible while the other is gone.
        bridge.F_ShowADS(Leaderboard.ADSType.Banner);
        ads.mAdView.loadAd(new AdRequest.Builder().build());
        assertEquals(View.VISIBLE, ads.rl_AdView.getVisibility());
        assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
        assertEquals(View.GONE, ads.mAdViewPlay.getVisibility());

        bridge.F_HideADS(Leaderboard.ADSType.Banner);
        ads.mAdView.loadAd(new AdRequest.Builder().build());
        assertEquals(View.GONE, ads.rl_AdView.getVisibility());
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        assertEquals(View.VISIBLE, ads.mAdViewPlay.getVisibility());
    }

    @Test
    public void theInterstitialShowsAfterAMinuteThenAtMostEveryFiveMinutes() {
        launch();
        ADSManagerAndroid ads = ads();
        // Right after launch an interstitial is loaded, but less than a minute has passed, so
        // asking to show it does nothing.
        assertTrue(ads.mInterstitial.isLoaded());
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(0, ads.mInterstitial.shows);

        // Going back 60001 ms puts the last show just over one minute ago. The ad shows and a
        // second load follows, so the next one is ready.
        backdateLastShow(ads, 60001);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(1, ads.mInterstitial.shows);
        assertEquals(2, ads.mInterstitial.loads);
        assertTrue(ads.mInterstitial.isLoaded());

        // 290000 ms is under five minutes, so nothing shows. Another 10001 ms makes 300001 ms, and
        // then it shows.
        backdateLastShow(ads, 290000);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(1, ads.mInterstitial.shows);
        backdateLastShow(ads, 10001);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(2, ads.mInterstitial.shows);

        // Without a reload after closing, nothing is loaded and nothing shows.
        ReflectionHelpers.setField(ads, "interstitial_AcceptReload", false);
        // The first of these two requests shows the ad that is already loaded. The second finds
        // nothing loaded, so the count goes from 2 to 3, not to 4.
        backdateLastShow(ads, 300001);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        backdateLastShow(ads, 300001);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(3, ads.mInterstitial.shows);
    }

    /**
     * Moving the recorded time back by millis has the same effect as that much time passing,
     * without any waiting.
     */
    static void backdateLastShow(ADSManagerAndroid ads, long millis) {
        long last = ReflectionHelpers.getField(ads, "interstitial_TimeLastShow");
        ReflectionHelpers.setField(ads, "interstitial_TimeLastShow", last - millis);
    }

    @Test
    public void premiumBlocksShowingAds() {
        launch();
        ADSManagerAndroid ads = ads();
        // Premium blocks both kinds of ad. With the last show set to 0 the interval check would
        // pass, yet no interstitial shows.
        ads.isPremium = true;
        bridge.F_ShowADS(Leaderboard.ADSType.Banner);
        assertEquals(View.GONE, ads.mAdView.getVisibility());
        ReflectionHelpers.setField(ads, "interstitial_TimeLastShow", 0L);
        bridge.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertEquals(0, ads.mInterstitial.shows);
    }

    @Test
    public void pauseResumeAndDestroyReachBothAdViews() {
        launch();
        ADSManagerAndroid ads = ads();
        // Each lifecycle step of the activity reaches both ad views.
        display.controller.pause();
        assertTrue(ads.mAdView.paused && ads.mAdViewPlay.paused);
        display.controller.resume();
        assertFalse(ads.mAdView.paused || ads.mAdViewPlay.paused);
        display.controller.pause().stop().destroy();
        assertTrue(ads.mAdView.destroyed && ads.mAdViewPlay.destroyed);
    }
}
