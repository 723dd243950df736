/*
 * Replaces the native static methods of PittashiCity, IncentiveManager, HintHelper and
 * TwitterRewardHelper, so none reaches native code. Every replacement appends "name(argument)" to
 * one shared static list, and the tests compare that list, in call order, with what they expect.
 * Nothing here empties the list; a test that does not empty it sees the calls of earlier tests.
 */
package jp.jallazo;

import java.util.ArrayList;
import java.util.List;

import jp.jallazo.GameUtils.Rewards.HintHelper;
import jp.jallazo.GameUtils.Rewards.TwitterRewardHelper;
import jp.jallazo.Incentive.IncentiveManager;
import jp.jallazo.PittashiCity.PittashiCity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test-only shadows (registered in robolectric.properties) that record each call of the game's
 * native methods, as "name(arguments)"; the C++ side that answers them is not here. Game.launch()
 * clears them.
 */
public class NativeCalls {
    /**
     * A single list for all four shadows, so calls from different classes keep their relative
     * order.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implements(PittashiCity.class)
    public static class Game extends ShadowActivity {
        @Implementation
        protected static void showHouseAdPopup(boolean isFirstHouseAd) {
            // e.g. "showHouseAdPopup(true)".
            calls.add("showHouseAdPopup(" + isFirstHouseAd + ")");
        }

        @Implementation
        protected static void buyItemComplete(int type) {
            // The tests expect the number here to be the item's position in the purchase list,
            // plus one.
            calls.add("buyItemComplete(" + type + ")");
        }

        @Implementation
        protected static void requestPermissionsResultExternalStorage(boolean isRequested) {
            calls.add("requestPermissionsResultExternalStorage(" + isRequested + ")");
        }
    }

    @Implements(IncentiveManager.class)
    public static class Incentive {
        @Implementation
        protected static void videoAdCompleted(boolean canShow) {
            calls.add("videoAdCompleted(" + canShow + ")");
        }
    }

    @Implements(HintHelper.class)
    public static class Hint {
        @Implementation
        protected static void hintNormCompleted(boolean result) {
            calls.add("hintNormCompleted(" + result + ")");
        }
    }

    @Implements(TwitterRewardHelper.class)
    public static class TwitterReward {
        @Implementation
        protected static void twitterRewardCompleted(boolean result) {
            calls.add("twitterRewardCompleted(" + result + ")");
        }
    }
}
