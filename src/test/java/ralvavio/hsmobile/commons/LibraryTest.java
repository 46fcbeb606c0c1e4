/*
 * Tests the shared library classes in three groups. MyServerConnect's five calls are checked
 * through StandInServer's record of each request. GameOption is checked for how it names level
 * files and which stored values may go down. MyUntil's geometry helpers are checked with small
 * worked numbers. IGNORE is a listener that drops every response, failure and cancellation;
 * RankingTest also uses it for calls whose answer doesn't matter.
 */
package ralvavio.hsmobile.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.stream.Collectors;

import host.Display;
import host.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    public static final Net.HttpResponseListener IGNORE = new Net.HttpResponseListener() {
        public void handleHttpResponse(Net.HttpResponse response) {
        }

        public void failed(Throwable t) {
        }

        public void cancelled() {
        }
    };

    @Test
    public void theServerCallsSendTheParametersTheyName() {
        Display display = Display.launch();
        int before = StandInServer.requests.size();
        MyServerConnect server = new MyServerConnect();
        server.getQuestion(IGNORE, "dev-1", 3);
        server.getInfo(IGNORE, "dev-1", 4, "fb-1", "Ann", "fb-2,fb-3");
        server.getRanking(IGNORE, "dev-1", 5, "fb-1", "Ann", "fb-2");
        server.subRuby(IGNORE, "dev-1", 7);
        server.commitAnswer("dev-1", 6, "q1,q2");
        // The calls complete on other threads, so the test draws frames until exactly five new
        // requests are recorded.
        assertTrue(display.until(() -> StandInServer.requests.size() == before + 5));

        // Collectors.toMap throws on a duplicate key, so each of the five calls must send a
        // different "action" value.
        Map<String, Map<String, String>> byAction = StandInServer.requests.subList(before, before + 5).stream()
                .collect(Collectors.toMap(r -> r.get("action"), r -> r));
        for (Map<String, String> sent : byAction.values()) {
            assertEquals(StandInServer.RANKING_HOST, sent.get("host"));
            assertEquals("/hsropeswing", sent.get("path"));
            assertEquals("hsquickanswer", sent.get("app"));
            assertEquals("dev-1", sent.get("id"));
            assertEquals("https", sent.get("scheme"));
        }
        assertEquals("3", byAction.get("getquestion").get("level"));
        assertEquals("fb-2,fb-3", byAction.get("getinfo").get("fids"));
        assertEquals("Ann", byAction.get("getinfo").get("name"));
        assertEquals("5", byAction.get("getranking").get("level"));
        assertEquals("fb-1", byAction.get("getranking").get("fid"));
        assertEquals("7", byAction.get("subruby").get("ruby"));
        assertEquals("q1,q2", byAction.get("comitanswer").get("qid"));
    }

    @Test
    public void gameOptionsKeepLevelsAndScoresByTheirRules() {
        Display.launch();
        // A new option starts at level 1. The file name is built from the difficulty folder chosen
        // by easymediumhard (0 gives easy, 1 gives medium) and the level number.
        GameOption option = new GameOption();
        assertEquals(1, option.level);
        option.level = 12;
        assertEquals("level/easy/12.json", option.getLevelFileName());
        option.easymediumhard = 1;
        option.level = 200;
        assertEquals("level/medium/200.json", option.getLevelFileName());
        // Past the last file a random existing one is picked once and kept for that level.
        option.easymediumhard = 2;
        option.level = 150;
        String picked = option.getLevelFileName();
        // The pattern accepts only 1 to 100, so level 150 lies past the last hard file. A second
        // GameOption with the same settings must return the same name, so the pick is stored
        // rather than held per object.
        assertTrue(picked.matches("level/hard/([1-9]|[1-9][0-9]|100)\\.json"));
        assertEquals(picked, new GameOption() {{ easymediumhard = 2; level = 150; }}.getLevelFileName());

        // Best score and best level only rise: 30 after 40 leaves 40, and 2 after 3 leaves 3. A
        // fresh GameOption then starts at level 3, the stored best level.
        option.setBestScore(40);
        option.setBestScore(30);
        assertEquals(40, option.getBestScore());
        option.setBestLevel(3);
        option.setBestLevel(2);
        assertEquals(3, option.getBestLevel());
        assertEquals(3, new GameOption().level);
        // A level score keeps its highest value: 5 after 10 leaves 10. The expected total is 17 =
        // 10 + 7, so the 100 set for level 4 is not counted.
        option.setLevelScore(1, 10);
        option.setLevelScore(1, 5);
        option.setLevelScore(3, 7);
        option.setLevelScore(4, 100);
        assertEquals(10, option.getLevelScore(1));
        assertEquals(17, option.getTotalScore());
        // Unlike scores, stars are overwritten downward: 1 after 3 gives 1. An empty user name is
        // ignored and "Ann" is kept.
        option.setLevelStar(1, 3);
        option.setLevelStar(1, 1);
        assertEquals(1, option.getLevelStar(1));
        option.setUserName("Ann");
        option.setUserName("");
        assertEquals("Ann", option.getUserName());
    }

    @Test
    public void geometryHelpersMeasureAndPlacePoints() {
        // Distance for a 3-4-5 triangle. The angle checks fix the convention: a point straight up
        // gives 90 through the Vector2 form, straight down gives 180 and to the right gives 270.
        assertEquals(5f, MyUntil.KhoanCachTuADenB(0, 0, 3, 4), 1e-6f);
        assertEquals(90f, MyUntil.AngleToPoint2(new Vector2(0, 0), new Vector2(0, 1)), 1e-4f);
        assertEquals(180f, MyUntil.AngleToPoint(0, 0, 0, -1), 1e-4f);
        assertEquals(270f, MyUntil.AngleToPoint(0, 0, 1, 0), 1e-4f);
        // The result lies d past B along the direction from A to B. For (0,0) to (10,0) with d 3
        // that is (13,0). For (0,0) to (3,4) the unit step is (0.6,0.8), so 5 past B gives (3+3,
        // 4+4) = (6,8).
        assertArrayEquals(new float[]{13, 0}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 10, 0, 3), 1e-4f);
        assertArrayEquals(new float[]{6, 8}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 3, 4, 5), 1e-4f);
        // Given from B to A, the points swap and the distance is counted from the old start.
        assertArrayEquals(new float[]{1.2f, 1.6f}, MyUntil.ToaDoMotDiemTrenDuongThang(3, 4, 0, 0, 2), 1e-4f);
        // Leftward and vertical lines move along their own direction from B too.
        assertArrayEquals(new float[]{-3, 0}, MyUntil.ToaDoMotDiemTrenDuongThang(10, 0, 0, 0, 3), 1e-4f);
        assertArrayEquals(new float[]{0, 13}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 0, 10, 3), 1e-4f);
        // A negative distance moves back toward A: 10 - 3 gives (0,7).
        assertArrayEquals(new float[]{0, 7}, MyUntil.ToaDoMotDiemTrenDuongThang(0, 0, 0, 10, -3), 1e-4f);
        Vector2 a = new Vector2(1, 1);
        Vector2 b = new Vector2(4, 5);
        // Moves 10 from a toward b. The length is 5 and the unit step is (0.6,0.8), so the result
        // is (1+6, 1+8) = (7,9). The next two checks show neither input vector is changed.
        assertEquals(new Vector2(7, 9), MyUntil.getPosition(a, b, 10));
        assertEquals(new Vector2(1, 1), a);
        assertEquals(new Vector2(4, 5), b);
    }
}
