/*
 * Checks which rewarded-video network IncentiveManager plays. The AdConfig shadow supplies the
 * configured values from its static map, cleared before each test. Every play must reach the game
 * exactly once through videoAdCompleted(true) and leave a video ready; each helper's log tag in
 * ShadowLog shows which network played. Outside Japan AdMob plays while the reported type is "S";
 * under the ja qualifier each configured type plays through its own helper.
 */
package jp.jallazo.Incentive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import jp.jallazo.AdConfig;
import jp.jallazo.Game;
import jp.jallazo.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdConfig.class)
public class RewardedVideoTest {

    @Before
    public void clear() {
        AdConfig.values.clear();
    }

    /** Plays the video twice as the game does; each play must reach the game once, rewarded, and load the next. */
    private static void playTwice() {
        // Game.launch empties the call list, so after play n it holds n copies of
        // "videoAdCompleted(true)", e.g. two after the second play.
        for (int play = 1; play <= 2; play++) {
            assertTrue(IncentiveManager.isEnableShowVideoAdStir());
            assertTrue(IncentiveManager.showVideoAdStir());
            // Runs the completion posted to the main thread before the calls are checked.
            Game.idle();
            assertEquals(Collections.nCopies(play, "videoAdCompleted(true)"), NativeCalls.calls);
        }
        // After two plays a third video is already loaded.
        assertTrue(IncentiveManager.isEnableShowVideoAdStir());
    }

    /** The helpers' log tags that show which network played. */
    private static boolean played(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void outsideJapanAdMobPlaysWhateverTheConfiguration() {
        Game.launch();
        playTwice();
        assertEquals("S", IncentiveManager.getIncentiveVideoAdType());
        assertTrue(played("AdmobVideoHelper"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void inJapanTheConfiguredNetworkPlays() {
        for (String type : Arrays.asList("S", "AG", "AM")) {
            AdConfig.values.put("video", type);
            // Cleared for each type, so only this launch's helper logs count.
            ShadowLog.clear();
            Game.launch();
            playTwice();
            assertEquals(type, IncentiveManager.getIncentiveVideoAdType());
            // The type is the failure message, so a failure names the configuration that played
            // the wrong network.
            assertEquals(type, Arrays.asList(played("AdStirVideoHelper"), played("AdGenerationVideoHelper"), played("AdmobVideoHelper")),
                    Arrays.asList(type.equals("S"), type.equals("AG"), type.equals("AM")));
        }
    }
}
