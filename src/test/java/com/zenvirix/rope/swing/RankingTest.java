/*
 * Tests the ranking screen against StandInServer. The first test seeds eleven other players
 * through MyServerConnect and waits until all eleven have reached the server. It then opens the
 * ranking as a new player and checks both what was sent and which ten rows are listed, in order.
 * The second test stops the server to reach the error label, then restarts it before tapping Try
 * Again. The @After hook restarts the server, so a test that stops it still leaves the next test a
 * running one.
 */
package com.zenvirix.rope.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ralvavio.hsmobile.commons.LibraryTest.IGNORE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import host.Display;
import host.StandInServer;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyServerConnect;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @After
    public void serverBack() {
        StandInServer.start();
    }

    /**
     * Stores the OS type, id, name and best score in the game options before tapping the menu's
     * ranking item, so the request the ranking screen sends carries these values. The cast needs
     * the current screen to be ScreenMenu.
     */
    static Display openRanking(Display display, String id, String name, int best) {
        display.game().mOSType = MyOSType.WINDOWSPHONE;
        display.game().mGameOption.setID(id);
        display.game().mGameOption.setUserName(name);
        display.game().mGameOption.setBestScore(best);
        display.tap(((ScreenMenu) display.game().getScreen()).miranking);
        assertTrue(display.game().getScreen() instanceof ScreenRanking);
        return display;
    }

    @Test
    public void theRankingSendsThePlayerAndListsTheServersBestTen() {
        int before = StandInServer.requests.size();
        Display display = Display.launchToMenu();
        for (int i = 1; i <= 11; i++) {
            new MyServerConnect().getRanking(IGNORE, "other-" + i, "Player " + i, 1000 + 10 * i);
        }
        // getRanking answers on network threads, so the test waits for eleven more recorded
        // requests before the ranking is opened. That activity is then torn down and a fresh one
        // launched.
        assertTrue(display.until(() -> StandInServer.requests.size() == before + 11));
        display.controller.pause().stop().destroy();

        Display ranking = openRanking(Display.launchToMenu(), "device-7", "Ann", 1055);
        assertTrue(ranking.until(() -> ranking.find("label \"1. Player 11\"") != null));
        // The most recent recorded request is taken as the one the ranking screen sent. Its "did",
        // "name" and "score" keys must carry the values openRanking stored.
        Map<String, String> sent = StandInServer.requests.get(StandInServer.requests.size() - 1);
        assertEquals("device-7", sent.get("did"));
        assertEquals("Ann", sent.get("name"));
        assertEquals("1055", sent.get("score"));

        // Seeded scores are 1000 + 10 * i, so Player 11 has 1110, Player 6 has 1060 and Player 5
        // has 1050. Ann's 1055 therefore sorts seventh, and tenth place goes to Player 3 with
        // 1030, leaving Players 2 and 1 out.
        String[] expected = {"Player 11", "Player 10", "Player 9", "Player 8", "Player 7", "Player 6", "Ann",
                "Player 5", "Player 4", "Player 3"};
        for (int i = 0; i < expected.length; i++) {
            assertNotNull(expected[i], ranking.find("label \"" + (i + 1) + ". " + expected[i] + "\""));
        }
        // find matches by prefix, so this checks that no label starting with "11." exists. The
        // exact-text checks that follow expect the top score and the player's own name and score
        // as separate labels.
        assertNull(ranking.find("label \"11."));
        assertNotNull(ranking.find("label \"1110\""));
        assertNotNull(ranking.find("label \"Ann\""));
        assertNotNull(ranking.find("label \"1055\""));
    }

    @Test
    public void aFailureShowsTheErrorAndTryAgainAsksAgain() {
        Display display = Display.launchToMenu();
        StandInServer.stop();
        openRanking(display, "device-8", "Bo", 0);
        assertTrue(display.until(() -> display.find("label \"Can't connect to server!\"") != null));

        StandInServer.start();
        display.tap(display.find("label \"Try Again\""));
        // The progress background must appear within the frame the tap draws, before the new
        // answer arrives and the "Rank" label replaces it.
        assertNotNull(display.find("image images/progressbg.png"));
        assertTrue(display.until(() -> display.find("label \"Rank\"") != null));
        assertNull(display.find("label \"Can't connect to server!\""));
    }
}
