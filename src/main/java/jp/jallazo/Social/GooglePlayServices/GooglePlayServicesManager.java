/*
 * Wraps in-app billing and the games client behind static calls for the game activity. doOnCreate
 * must run first, because the fields start null and it saves the activity and creates both clients
 * that every other method uses. The games client connects on start and disconnects on stop, and
 * billing is unbound on destroy. Purchases come back through the activity's result, using the
 * request code from resources.
 */
package jp.jallazo.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.games.GamesClient;

import jp.jallazo.PittashiCity.R;

/**
 * Google Play: アプリ内課金(v3)とPlay Games(ランキング)
 */
public class GooglePlayServicesManager {
    private static final String TAG = "GooglePlayServices";
    /**
     * Marks the leaderboard screen's result, which doOnActivityResult only logs.
     */
    private static final int REQUEST_LEADERBOARD = 5001;

    private static Activity mActivity = null;
    private static InAppBillingService mBillingService = null;
    private static GamesClient mGamesClient = null;

    public static void doOnCreate(Activity activity) {
        mActivity = activity;
        mBillingService = InAppBillingService.bind(activity);
        mGamesClient = new GamesClient(activity);
    }

    public static void doOnStart(Activity activity) {
        mGamesClient.connect();
    }

    public static void doOnStop(Activity activity) {
        mGamesClient.disconnect();
    }

    public static void doOnDestroy(Activity activity) {
        mBillingService.unbind();
    }

    public static void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LEADERBOARD) {
            Log.d(TAG, "leaderboard closed: " + resultCode);
        }
    }

    //購入: ストアの購入画面を開き、結果は PittashiCity.onActivityResult に返る
    public static void buyItem(String itemId) {
        // The buy intent is keyed by this app's package and the item id.
        Intent buyIntent = mBillingService.getBuyIntent(mActivity.getPackageName(), itemId);
        mActivity.startActivityForResult(buyIntent, mActivity.getResources().getInteger(R.integer.IAP_Request_Code));
    }

    public static void consumePurchase(String token) {
        // The response code is only logged here.
        int response = mBillingService.consumePurchase(mActivity.getPackageName(), token);
        Log.d(TAG, "consumePurchase: " + response);
    }

    //広告削除アイテムを購入済みか
    public static boolean restoreItem() {
        // True only when the purchase list for this package contains the no-ads item id from
        // resources.
        return mBillingService.getPurchases(mActivity.getPackageName()).contains(mActivity.getString(R.string.Item_No_Ads));
    }

    public static void showWorldLeaderboard(Activity activity) {
        activity.startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), REQUEST_LEADERBOARD);
    }

    public static void pushAcomplishements(Activity activity, long score, int id) {
        // The id is sent as its decimal string, so id 3 submits the score to "3".
        mGamesClient.submitScore(String.valueOf(id), score);
    }
}
