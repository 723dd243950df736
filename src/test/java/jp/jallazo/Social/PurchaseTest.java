/*
 * Drives buyItem and restoreItem against InAppBillingService and its PurchaseActivity; setPaid
 * decides whether the store reports a purchase and is reset after each test. storeAnswers creates
 * the purchase screen from the intent buyItem started and hands its result to the game. Grants
 * show in NativeCalls as buyItemComplete(n), and the no-ads grant also as the "remove_ads"
 * preference. The last test sends a score and a leaderboard request through GamesClient.
 */
package jp.jallazo.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.jallazo.Game;
import jp.jallazo.NativeCalls;
import jp.jallazo.PittashiCity.PittashiCity;
import jp.jallazo.PittashiCity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The order gives the expected numbers: index i maps to buyItemComplete(i + 1), e.g.
     * Item_15Coin at index 2 gives 3.
     */
    private static final int[] ITEMS = {R.string.Item_No_Ads, R.string.Item_5Coin, R.string.Item_15Coin,
            R.string.Item_30Coin, R.string.Item_50Coin, R.string.Item_120Coin};

    @After
    public void unpaid() {
        InAppBillingService.setPaid(false);
    }

    /** The store's purchase screen, started by buyItem, answers; its answer goes back to the game. */
    private static void storeAnswers(PittashiCity activity) {
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        // buyItem must use the request code from the app's resources.
        assertEquals(activity.getResources().getInteger(R.integer.IAP_Request_Code), buy.requestCode);
        // Only created: its result code and intent are read right away.
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).create().get();
        shadowOf(activity).receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    private static boolean adsRemoved(PittashiCity activity) {
        // The activity's own preferences, where the no-ads grant is kept.
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("remove_ads", false);
    }

    private static List<String> owned(PittashiCity activity) {
        return InAppBillingService.bind(activity).getPurchases(activity.getPackageName());
    }

    @Test
    public void unpaidPurchaseGrantsNothing() {
        PittashiCity activity = Game.launch();
        PittashiCity.buyItem(activity.getString(R.string.Item_No_Ads));
        storeAnswers(activity);
        assertEquals(Collections.emptyList(), NativeCalls.calls);
        assertFalse(adsRemoved(activity));
        // With nothing owned, restore adds no call.
        PittashiCity.restoreItem();
        PittashiCity.buyItem(activity.getString(R.string.Item_5Coin));
        // The player backs out of the store screen: Android returns no result intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), NativeCalls.calls);
    }

    @Test
    public void eachPaidItemTakesItsBranch() {
        PittashiCity activity = Game.launch();
        InAppBillingService.setPaid(true);
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < ITEMS.length; i++) {
            PittashiCity.buyItem(activity.getString(ITEMS[i]));
            storeAnswers(activity);
            expected.add("buyItemComplete(" + (i + 1) + ")");
        }
        assertEquals(expected, NativeCalls.calls);
        assertTrue(adsRemoved(activity));
        // After all six purchases only the no-ads item remains owned.
        assertEquals(Arrays.asList(activity.getString(R.string.Item_No_Ads)), owned(activity));
        PittashiCity.setWindowSize(320, 480);
        PittashiCity.onSceneEnter(1);
        Game.idle();
        // With ads removed, the banner created on scene entry is hidden.
        assertEquals(View.GONE, Game.findByDescription(Game.gameLayout(activity), "bannerLayout").getVisibility());
    }

    @Test
    public void restoreFindsTheOwnedNoAdsItem() {
        PittashiCity activity = Game.launch();
        InAppBillingService.setPaid(true);
        PittashiCity.buyItem(activity.getString(R.string.Item_No_Ads));
        storeAnswers(activity);
        // The flag and the recorded calls are cleared, so only restoreItem can bring them back.
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        NativeCalls.calls.clear();
        PittashiCity.restoreItem();
        assertTrue(adsRemoved(activity));
        assertEquals(Arrays.asList("buyItemComplete(1)"), NativeCalls.calls);
    }

    @Test
    public void rankingsReachTheLeaderboard() {
        PittashiCity activity = Game.launch();
        PittashiCity.rankingReportScore(4200, 1);
        // The score is stored under the leaderboard id as a string, "1".
        assertEquals(Long.valueOf(4200), new GamesClient(activity).getScore("1"));
        PittashiCity.rankingShowLeaderBoard(1);
        Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The leaderboard is opened with the Games leaderboard action.
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS, shown.getAction());
    }
}
