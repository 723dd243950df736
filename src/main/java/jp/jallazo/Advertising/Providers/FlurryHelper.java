/*
 * Sends analytics events to Flurry; the game-count form prefixes the count, so 12 logs
 * "GAME_COUNT:12".
 */
package jp.jallazo.Advertising.Providers;

import com.flurry.android.FlurryAgent;

/** Flurryへのレポート */
public class FlurryHelper {

    public static void reportFlurryWithGameCount(int gameCount) {
        FlurryAgent.logEvent("GAME_COUNT:" + gameCount);
    }

    public static void reportFlurryWithEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }
}
