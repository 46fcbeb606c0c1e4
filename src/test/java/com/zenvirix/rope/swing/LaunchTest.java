/*
 * Checks what launching sets up: the camera size and scales taken from the screen's pixels, the
 * layout that stacks the game view with two ad views, the keep-screen-on flag, and, once the
 * assets load, the menu with its buttons. The camera width comes out as 640 and the height follows
 * the screen's aspect ratio. The landscape test shows that the sides are swapped, so portrait
 * proportions are kept.
 */
package com.zenvirix.rope.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Display;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launchSizesTheCameraFromTheDisplayAndShowsTheMenu() {
        Display display = Display.launch();
        MyGame game = display.game();
        // 1080x1920 pixels: 640 wide, 640 * 1920 / 1080 = 1137 high, scaled against 960.
        assertEquals(640f, game.mCameraWidth, 0f);
        assertEquals(1137f, game.mCameraHeight, 0f);
        assertEquals(1f, game.mScaleX, 0f);
        assertEquals(1137f / 960f, game.mScaleY, 1e-6f);
        // With mScaleX at 1 and mScaleY at about 1.184, mScale equals the smaller of the two.
        assertEquals(1f, game.mScale, 0f);

        // Child 0 is the game view, child 1 is the box holding the main banner, and child 2 is the
        // in-play banner.
        RelativeLayout layout = (RelativeLayout) display.view.getParent();
        assertSame(display.view, layout.getChildAt(0));
        ViewGroup bannerBox = (ViewGroup) layout.getChildAt(1);
        assertTrue(bannerBox.getChildAt(0) instanceof AdView);
        assertTrue(layout.getChildAt(2) instanceof AdView);
        // The bottom padding of 123 camera units becomes pixels: 123 * 1920 / 1137.
        assertEquals(207, ((RelativeLayout.LayoutParams) bannerBox.getLayoutParams()).bottomMargin);
        assertTrue((display.activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Assets load across frames, so the test waits for the loaded flag, and one more frame
        // lets the menu build its buttons.
        display.until(() -> game.mAssetManager.isLoaded);
        display.frame();
        assertEquals(ScreenType.Menu, game.mCurrentScreen);
        for (String button : new String[]{"bplay", "brank", "bmoreapp", "bsound", "blike", "bback"}) {
            assertNotNull(button, display.find("image " + button));
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void aLandscapeDisplayIsTakenInPortraitOrder() {
        // A 640x360 dp screen at xxhdpi is 1920x1080 pixels, yet the camera comes out the same as
        // in portrait.
        MyGame game = Display.launch().game();
        assertEquals(640f, game.mCameraWidth, 0f);
        assertEquals(1137f, game.mCameraHeight, 0f);
    }
}
