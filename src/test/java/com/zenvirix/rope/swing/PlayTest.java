/*
 * Plays the rope game through touches and frames from a seeded start. It checks player states,
 * scoring, platform movement, game over, replay, the speed and width bands, and the fixed physics
 * step. The player states these tests rely on are 1 while running to the edge, 3 while on the rope
 * and 4 once the run has ended. Expected scores and positions depend on the seed set before each
 * test.
 */
package com.zenvirix.rope.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import host.Display;
import ralvavio.hsmobile.commons.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    Display display;

    @Before
    public void startAtTheMenu() {
        // Signing in lets game over submit the score, which assertGameOver then reads.
        GoogleApiClient.signedIn = true;
        Games.Leaderboards.submitted.clear();
        display = Display.launchToMenu();
        // The seed is set after launch, so the game's random platforms start from a known point.
        MathUtils.random.setSeed(1);
    }

    ScreenPlay play() {
        display.tap(((ScreenMenu) display.game().getScreen()).miplay);
        display.frames(100);
        return (ScreenPlay) display.game().getScreen();
    }

    void swing(ScreenPlay play) {
        // The touch starts a swing. Frames then run while the player is on the rope, capped at 600
        // so a swing that never ends still returns.
        display.touch(300, 300);
        for (int i = 0; i < 600 && play.player.state == 3; i++) {
            display.frame();
        }
    }

    /** After the view has slid to the next platform, runs until the rope is this long. */
    void runLeft(ScreenPlay play, float distance) {
        assertTrue(display.until(() -> play.player.state == 1));
        // The player moves left, so x falls. The loop stops on the first frame at or past the
        // right edge minus distance, which comes before the first run's usual stop when distance
        // is under 190.
        while (play.player.getX() > play.land1.getX() + play.land1.getWidth() - distance) {
            display.frame();
        }
    }

    int score() {
        return display.game().mGameOption.score;
    }

    void assertGameOver(ScreenPlay play, int score) {
        // The 120 frames let the game-over panel come in. The last submitted entry must carry the
        // final score.
        display.frames(120);
        assertEquals(4, play.player.state);
        assertEquals(1, display.describe().stream().filter(l -> l.startsWith("image title_over")).count());
        assertNotNull(display.find("label \"SCORE\""));
        assertNotNull(display.find("label \"" + score + "\""));
        assertNotNull(display.find("image bmenu"));
        assertNotNull(display.find("image breplay"));
        assertEquals("YOUR_LEADERBOARD_ID=" + score, Games.Leaderboards.submitted.get(Games.Leaderboards.submitted.size() - 1));
    }

    @Test
    public void theFirstRunStopsAtTheEdgeWithHelpAndATapSwingsFromTheCorner() {
        ScreenPlay play = play();
        assertEquals(1, play.player.state);
        float stoppedAt = play.player.getX();
        display.frames(30);
        // Thirty more frames leave x unchanged, because the first run waits at the edge for a tap.
        assertEquals(stoppedAt, play.player.getX(), 0f);
        assertTrue(stoppedAt < play.land1.getX() + play.land1.getWidth() - 190);
        assertTrue(play.lhelp.hasParent());

        display.touch(300, 300);
        assertEquals(3, play.player.state);
        assertFalse(play.lhelp.hasParent());
        assertTrue(play.line.hasParent());
        Vector2 corner = new Vector2(play.land1.getX() + play.land1.getWidth(), play.land1.getY() + play.land1.getHeight());
        // The rope's width is its length, from land1's top-right corner to the hand, within 1
        // pixel.
        assertEquals(corner.dst(play.player.getHandX(), play.player.getHandY()), play.line.getWidth(), 1f);
    }

    @Test
    public void landingsScoreByThePerfectWindowAndTheViewMovesOn() {
        ScreenPlay play = play();
        Land target = play.land2;
        swing(play);
        // The first swing lands within 17 pixels of the centre: combo 2, 2 x 10 points.
        assertEquals(20, score());
        assertEquals(2, play.combo);
        // A perfect landing starts the target's animation.
        assertTrue(target.targetActor.isPlaying);
        assertNotNull(display.find("label \"SCORE: 20\""));
        assertEquals(20, display.game().mGameOption.getBestScore());

        assertTrue(display.until(() -> play.player.state == 1));
        // The view has slid so the landed platform ends 150 pixels from the left, the next one
        // has risen, and the player runs again.
        assertEquals(150f, play.groupPlay.getX() + target.getX() + target.getWidth(), 1f);
        // land2 now refers to a newly placed platform.
        assertNotSame(target, play.land2);
        assertTrue(play.land2.getY() > -play.land2.getHeight());
        runLeft(play, 250);
        swing(play);
        // Off the centre: the combo starts again and the landing is worth 10.
        assertEquals(30, score());
        assertEquals(1, play.combo);
        assertEquals(30, display.game().mGameOption.getBestScore());
    }

    @Test
    public void crashingIntoAPlatformsSideEndsTheRun() {
        ScreenPlay play = play();
        swing(play);
        // Setting the last show to 0 makes the interstitial due, so this game over shows one.
        ReflectionHelpers.setField(ReflectionHelpers.getField(display.activity, "adsManagerAndroid"),
                "interstitial_TimeLastShow", 0L);
        // Swinging from 450 pixels back, the player hits the next platform's side, which shows the
        // ne image.
        runLeft(play, 450);
        swing(play);
        assertNotNull(display.find("image ne"));
        assertGameOver(play, 20);
        ADSManagerAndroid ads = ReflectionHelpers.getField(display.activity, "adsManagerAndroid");
        assertEquals(1, ads.mInterstitial.shows);
    }

    @Test
    public void fallingOffTheLeftEdgeEndsTheRun() {
        ScreenPlay play = play();
        swing(play);
        // Without a second tap the player runs off land1, and the player's centre ends up left of
        // land1's left edge.
        assertTrue(display.until(() -> play.player.state == 4));
        assertTrue(play.player.getX() + play.player.getWidth() / 2 < play.land1.getX());
        assertGameOver(play, 20);
    }

    @Test
    public void swingingToAndFroEndsTheRun() {
        ScreenPlay play = play();
        swing(play);
        // From 40 pixels the swing is short and the rope keeps switching. More than four switches
        // end the run without the crash image.
        runLeft(play, 40);
        swing(play);
        assertTrue(play.lineswitchcount > 4);
        assertNull(display.find("image ne"));
        assertGameOver(play, 20);
    }

    @Test
    public void replayStartsAFreshGameAndMenuGoesBack() {
        ScreenPlay play = play();
        swing(play);
        display.until(() -> play.player.state == 4);
        display.frames(120);
        // Replay builds a new play screen with the score reset to 0 but keeps the best score of
        // 20.
        display.tap(play.mireplay);
        display.frames(60);
        ScreenPlay again = (ScreenPlay) display.game().getScreen();
        assertNotSame(play, again);
        assertEquals(0, score());
        assertEquals(20, display.game().mGameOption.getBestScore());

        swing(again);
        display.until(() -> again.player.state == 4);
        display.frames(120);
        display.tap(again.mimenu);
        assertEquals(ScreenType.Menu, display.game().mCurrentScreen);
    }

    @Test
    public void speedAndPlatformWidthFollowTheScoreBands() {
        ScreenPlay play = play();
        // Each row holds a score, the expected speed and the expected widest land2. The rows sit
        // on both sides of band edges, for example 99 gives 200 and 200, and 100 gives 210 and
        // 190.
        int[][] bands = {{99, 200, 200}, {100, 210, 190}, {249, 220, 180}, {420, 260, 145}, {849, 340, 105}, {850, 350, 100}};
        for (int[] band : bands) {
            display.game().mGameOption.score = band[0];
            play.player.updatespeed();
            assertEquals(band[1], play.player.speed, 0f);
            assertEquals(band[2], play.land2widthmax);
        }
    }

    @Test
    public void physicsStepsAtAFixedRateAndCapsALongFrame() {
        // The screen is built directly with its own world, so only these calls step it.
        ScreenPlay play = new ScreenPlay(display.game());
        play.world = new World(new Vector2(0, -10), true);
        Body body = play.f_createboxbody(10, 10, 0, 0, BodyDef.BodyType.DynamicBody);
        play.doPhysicsStep(1f);
        // A one-second stall runs 0.25 s: 15 steps of 1/60 s, each adding 10/60 m/s downwards.
        assertEquals(-2.5f, body.getLinearVelocity().y, 1e-4f);
        // 0.01 s is less than one 1/60 s step, so nothing happens. The remainder carries over, and
        // the second 0.01 s makes 0.02 s, which is enough for exactly one step.
        play.doPhysicsStep(0.01f);
        assertEquals(-2.5f, body.getLinearVelocity().y, 1e-4f);
        play.doPhysicsStep(0.01f);
        assertEquals(-2.5f - 10 / 60f, body.getLinearVelocity().y, 1e-4f);
    }
}
