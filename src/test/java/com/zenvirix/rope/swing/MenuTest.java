/*
 * Drives the menu screen through taps, back-key presses and frames, and checks the screen changes,
 * saved options, store intents and dialogs that follow. The helpers read the current screen as a
 * ScreenMenu and count the lines from Display.describe that start with a given text, which is how
 * the tests check that an actor is built only once. Most tests start at a loaded menu. After a
 * screen change they run frames so the screen animation ends before the next tap.
 */
package com.zenvirix.rope.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Display;
import ralvavio.hsmobile.commons.MyAudioManager;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.ScreenMoreApp;
import ralvavio.hsmobile.commons.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The cast fails if a screen change has left some other screen current.
     */
    static ScreenMenu menu(Display display) {
        return (ScreenMenu) display.game().getScreen();
    }

    /**
     * This is a prefix match, so any line that starts with the given text is counted.
     */
    static long count(Display display, String line) {
        return display.describe().stream().filter(l -> l.startsWith(line)).count();
    }

    @Test
    public void theMenuShowsItsTitleWhileLoadingThenBuildsTheButtonsOnce() {
        Display display = Display.launch();
        // Before assets finish loading, only the background and the title exist, and there are no
        // buttons yet.
        assertNotNull(display.find("image images/menubg.jpg"));
        assertNotNull(display.find("image images/menutitle.png"));
        assertNull(display.find("image bplay"));

        display.until(() -> display.game().mAssetManager.isLoaded);
        display.frames(30);
        assertEquals(1, count(display, "image bplay"));
        MyAudioManager audio = display.game().mAudioManager;
        assertNotNull(audio);

        // Going to play and back builds the buttons once on the new menu, not twice, and keeps the
        // same audio manager.
        display.tap(menu(display).miplay);
        display.key(KeyEvent.KEYCODE_BACK);
        display.frames(40);
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);
        assertEquals(1, count(display, "image bplay"));
        assertSame(audio, display.game().mAudioManager);
    }

    @Test
    public void theSoundToggleIsSavedAndShownWhenTheMenuOpensAgain() {
        Display display = Display.launchToMenu();
        assertTrue(display.game().mGameOption.getSound());
        // The toggle writes the sound option at once.
        display.tap(menu(display).mibsound);
        assertFalse(display.game().mGameOption.getSound());

        display.tap(menu(display).miplay);
        display.key(KeyEvent.KEYCODE_BACK);
        display.frames(40);
        // A new menu reads the saved option, so sound off shows as a checked button with the off
        // image.
        assertTrue(menu(display).mibsound.isChecked());
        assertNotNull(display.find("image bsoundoff"));
    }

    @Test
    public void likeOpensThisAppsStorePage() {
        Display display = Display.launchToMenu();
        // Like opens the market page of the package under test.
        display.tap(menu(display).milike);
        Intent intent = shadowOf(display.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zenvirix.rope.swing", intent.getDataString());
    }

    @Test
    public void moreAppsOpensOnceAndPlayOpensTheGame() {
        Display display = Display.launchToMenu();
        ScreenMenu first = menu(display);
        // Opening more apps disables its button, so a second tap does not open another screen.
        display.tap(first.mimoreapp);
        assertTrue(display.game().getScreen() instanceof ScreenMoreApp);
        ScreenMoreApp moreApp = (ScreenMoreApp) display.game().getScreen();
        assertEquals(Touchable.disabled, first.mimoreapp.getTouchable());
        display.tap(first.mimoreapp);
        assertSame(moreApp, display.game().getScreen());

        display.key(KeyEvent.KEYCODE_BACK);
        display.frames(40);
        display.tap(menu(display).miplay);
        assertTrue(display.game().getScreen() instanceof ScreenPlay);
    }

    @Test
    public void rankingOnAndroidAsksTheBridgeForTheLeaderboard() {
        // Signed out on Android, ranking goes through the bridge, which first asks to sign in.
        GoogleApiClient.signedIn = false;
        Display display = Display.launchToMenu();
        display.tap(menu(display).miranking);
        display.frame();
        Intent signIn = shadowOf(display.activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.getAction());
    }

    @Test
    public void rankingElsewhereAsksForANameFirst() {
        Display display = Display.launchToMenu();
        // Changing the OS type after launch sends ranking down the non-Android path, which is a
        // name prompt.
        display.game().mOSType = MyOSType.IOS;
        ScreenMenu menu = menu(display);

        display.tap(menu.miranking);
        display.frame();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("  ");
        // A name of only spaces is rejected, and a new prompt opens instead of the ranking.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        display.frames(2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, again);
        // Cancelling the prompt enables the ranking button again and stays on the menu.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        display.frames(2);
        assertEquals(Touchable.enabled, menu.miranking.getTouchable());
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);

        display.tap(menu.miranking);
        display.frame();
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(named).getView()).setText("Ann");
        // A real name is saved in the options and opens the ranking screen.
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        display.frames(2);
        assertEquals("Ann", display.game().mGameOption.getUserName());
        assertTrue(display.game().getScreen() instanceof ScreenRanking);
    }

    @Test
    public void backTogglesTheExitDialogWithTheBanner() {
        Display display = Display.launchToMenu();
        ScreenMenu menu = menu(display);
        // The main banner's box is child 1 of the layout around the game view.
        View banner = ((android.view.ViewGroup) display.view.getParent()).getChildAt(1);
        // Back opens the exit dialog together with the banner, and a second back closes both.
        display.key(KeyEvent.KEYCODE_BACK);
        assertTrue(menu.groupExit.hasParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        display.key(KeyEvent.KEYCODE_BACK);
        assertFalse(menu.groupExit.hasParent());
        assertEquals(View.GONE, banner.getVisibility());

        display.key(KeyEvent.KEYCODE_BACK);
        // No closes the dialog and hides the banner, just as a second back does.
        display.tap(display.find("label \"No\""));
        assertFalse(menu.groupExit.hasParent());
        assertEquals(View.GONE, banner.getVisibility());

        display.key(KeyEvent.KEYCODE_BACK);
        // Exit finishes the activity once the next frame runs.
        display.tap(display.find("label \"Exit\""));
        display.frame();
        assertTrue(display.activity.isFinishing());
    }

    @Test
    public void backInPlayOrMoreAppsReturnsToAFreshMenu() {
        Display display = Display.launchToMenu();
        ScreenMenu first = menu(display);
        display.tap(first.miplay);
        display.key(KeyEvent.KEYCODE_BACK);
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);
        // Back from play leads to a new menu object, not the old one. The same holds for more apps
        // below.
        assertNotSame(first, menu(display));

        ScreenMenu second = menu(display);
        display.frames(2);
        display.tap(second.mimoreapp);
        assertEquals(ScreenType.MoreApp, display.game().mCurrentScreen);
        display.key(KeyEvent.KEYCODE_BACK);
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);
        assertNotSame(second, menu(display));
    }
}
