/*
 * Tests three more-apps views against StandInServer: ScreenMoreApp opened from the menu, and the
 * XML-list classes MoreAppScreenH and GroupMoreAppH. Each is checked for listing the same three
 * apps with their logos, opening a store link when an item is tapped, and offering Try Again while
 * the server is stopped. The helpers read StandInServer's request log from a given index, so a
 * test sees only the requests it caused. The last test checks that ThreadDownloadImage reports a
 * non-image answer with a null texture. The @After hook restarts the server after tests that stop
 * it.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.graphics.Texture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import host.Display;
import host.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /** The logos that both of the stand-in's lists name, in their order. */
    static final List<String> LOGOS = List.of("/logos/sky-hopper.png", "/logos/brick-stacker.png", "/logos/fish-dash.png");

    @After
    public void serverBack() {
        StandInServer.start();
    }

    /**
     * Returns false while the item array is still null, and true once every item has its logo. An
     * empty array gives true. Items must be MoreAppItem or MoreAppItemH, or the cast throws.
     */
    static boolean allLogos(Object[] items) {
        if (items == null) {
            return false;
        }
        for (Object item : items) {
            if ((item instanceof MoreAppItem ? ((MoreAppItem) item).i_icon_logo : ((MoreAppItemH) item).i_icon_logo) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the paths starting with /logos/, in the order the requests arrived. Comparing the
     * result with LOGOS therefore also checks the download order.
     */
    static List<String> logoRequests(int from) {
        return StandInServer.requests.subList(from, StandInServer.requests.size()).stream()
                .map(r -> r.get("path")).filter(p -> p.startsWith("/logos/")).collect(Collectors.toList());
    }

    /** Where the XML list was asked for since request number from, as host and path. */
    static String xmlRequest(int from) {
        // Gives null when no /mobile/ request has arrived yet; the closed-group test waits on
        // exactly that.
        return StandInServer.requests.subList(from, StandInServer.requests.size()).stream()
                .filter(r -> r.get("path").startsWith("/mobile/")).map(r -> r.get("host") + r.get("path"))
                .findFirst().orElse(null);
    }

    /** Draws frames for the given milliseconds, time enough for a local answer to be handled. */
    static void settle(Display display, long millis) {
        // until gives up after 10 s, so longer settle times would end early; 1500 ms stays well
        // inside.
        long end = System.currentTimeMillis() + millis;
        display.until(() -> System.currentTimeMillis() > end);
    }

    static String opened(Display display) {
        // Robolectric removes the intent it returns. If no activity was started, the null result
        // makes getDataString throw.
        return shadowOf(display.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void moreAppsListsTheServersAppsWithTheirLogosAndOpensTheStore() {
        Display display = Display.launchToMenu();
        int before = StandInServer.requests.size();
        display.tap(display.find("image bmoreapp"));
        ScreenMoreApp screen = (ScreenMoreApp) display.game().getScreen();
        assertTrue(display.until(() -> allLogos(screen.moreapp_item)));
        assertNotNull(display.find("label \"Sky Hopper\""));
        assertNotNull(display.find("label \"Brick Stacker\""));
        assertNotNull(display.find("label \"Fish Dash\""));
        assertEquals(LOGOS, logoRequests(before));

        // Item index 1 is Brick Stacker, the same order as LOGOS.
        display.tap(screen.moreapp_item[1]);
        assertEquals("market://details?id=com.example.brickstacker", opened(display));
        display.tap(display.find("image bback"));
        // Forty frames give the return to the menu time to finish before the current screen is
        // read.
        display.frames(40);
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);
    }

    @Test
    public void moreAppsWithoutTheServerOffersTryAgain() {
        Display display = Display.launchToMenu();
        StandInServer.stop();
        display.tap(display.find("image bmoreapp"));
        ScreenMoreApp screen = (ScreenMoreApp) display.game().getScreen();
        assertTrue(display.until(() -> display.find("label \"Can't connect to server!\"") != null));
        // A failure removes the loading spinner. Try Again must put it back within the tap's own
        // frame, before any answer comes.
        assertFalse(screen.loadingSpin.hasParent());

        StandInServer.start();
        display.tap(display.find("label \"Try Again\""));
        assertTrue(screen.loadingSpin.hasParent());
        assertTrue(display.until(() -> display.find("label \"Fish Dash\"") != null));
        assertNull(display.find("label \"Can't connect to server!\""));
    }

    @Test
    public void theXmlScreenShowsTheServersListAndFallsBackToTryAgain() {
        Display display = Display.launchToMenu();
        int before = StandInServer.requests.size();
        MoreAppScreenH screen = new MoreAppScreenH(display.game());
        display.game().setScreen(screen);
        assertTrue(display.until(() -> allLogos(screen.moreapp_item)));
        // MoreAppScreenH asks a different host than GroupMoreAppH, though the path is the same.
        assertEquals("www.appcatalog.example/mobile/moreapp/android", xmlRequest(before));
        assertEquals(LOGOS, logoRequests(before));
        assertNotNull(display.find("label \"Sky Hopper\""));
        display.tap(screen.moreapp_item[2].i_icon_download);
        assertEquals("market://details?id=com.example.fishdash", opened(display));

        StandInServer.stop();
        MoreAppScreenH again = new MoreAppScreenH(display.game());
        display.game().setScreen(again);
        assertTrue(display.until(() -> display.find("label \"Can't load data. Try again please!\"") != null));
        // Same rule as ScreenMoreApp: the loading image is off the stage after a failure and back
        // at once on Try Again.
        assertFalse(again.i_loading.hasParent());
        StandInServer.start();
        display.tap(again.mib_tryagain);
        assertTrue(again.i_loading.hasParent());
        assertTrue(display.until(() -> allLogos(again.moreapp_item)));
        assertNull(display.find("label \"Can't load data. Try again please!\""));
    }

    @Test
    public void theXmlGroupFallsBackToTryAgainShowsTheServersListAndCloses() {
        Display display = Display.launchToMenu();
        StandInServer.stop();
        GroupMoreAppH group = new GroupMoreAppH(display.game());
        group.F_Show(display.game().mStage.getRoot());
        assertTrue(display.until(() -> display.find("label \"Can't load data. Try again please!\"") != null));

        StandInServer.start();
        int before = StandInServer.requests.size();
        display.tap(group.mi_tryagain);
        assertTrue(group.i_loading.hasParent());
        assertTrue(display.until(() -> allLogos(group.moreapp_item)));
        assertEquals("www.studio.example/mobile/moreapp/android", xmlRequest(before));
        assertEquals(LOGOS, logoRequests(before));
        assertNotNull(display.find("label \"Brick Stacker\""));
        // The group opens the store from an item's background; the screen test uses the download
        // icon.
        display.tap(group.moreapp_item[1].i_icon_bg);
        assertEquals("market://details?id=com.example.brickstacker", opened(display));

        // The close button sits in the landscape layout, outside this portrait game's screen.
        group.F_Hide();
        assertFalse(group.isShow);
        // F_Hide clears isShow at once, but the group leaves its parent only after the frames that
        // follow.
        display.frames(40);
        assertFalse(group.hasParent());
        assertNull(display.find("label \"Brick Stacker\""));
    }

    @Test
    public void theXmlGroupClosedBeforeTheAnswerDropsTheListAndTheFailure() {
        Display display = Display.launchToMenu();
        int before = StandInServer.requests.size();
        GroupMoreAppH answered = new GroupMoreAppH(display.game());
        answered.F_Show(display.game().mStage.getRoot());
        // Disposing right after F_Show, before the answer. The test waits until the request has
        // reached the server, then draws 1.5 s of frames: a late answer must not fill the list.
        answered.F_Dispose();
        assertTrue(display.until(() -> xmlRequest(before) != null));
        settle(display, 1500);
        assertNull(answered.moreapp_item);

        StandInServer.stop();
        GroupMoreAppH failed = new GroupMoreAppH(display.game());
        failed.F_Show(display.game().mStage.getRoot());
        failed.F_Dispose();
        settle(display, 1500);
        // With the server stopped, a disposed group must not build the try-again label or button
        // when its request fails.
        assertNull(failed.t_tryagain);
        assertNull(failed.mi_tryagain);
    }

    @Test
    public void aLogoAnswerThatIsNoImageIsReportedAsAFailure() {
        Display display = Display.launch();
        // One-element arrays hold the results, because the anonymous class can only capture
        // effectively final locals.
        Texture[] logo = {null};
        boolean[] finished = {false};
        // Points the download at the more-apps host's /moreapp address; the test expects that
        // answer to be no image. F_DownloadFinish must then be called with a null texture.
        new ThreadDownloadImage("http://" + StandInServer.MOREAPPS_HOST + "/moreapp", display.game()) {
            @Override
            public void F_DownloadFinish(Texture tr_image, String link) {
                logo[0] = tr_image;
                finished[0] = true;
            }
        }.start();
        assertTrue(display.until(() -> finished[0]));
        assertNull(logo[0]);
    }
}
