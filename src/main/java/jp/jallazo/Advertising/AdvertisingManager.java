/*
 * Passes the game activity's lifecycle calls on to the ad parts. On create, the ad settings are
 * loaded before SceneManager and BannerManager build their views. Focus changes go to
 * SceneManager, and pause and destroy go to BannerManager. Start, resume and stop only log.
 */
package jp.jallazo.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * 広告全体の入口: PittashiCityのライフサイクルを各広告部品へ渡す
 */
public class AdvertisingManager {
    private static final String TAG = "AdvertisingManager";

    public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
        Log.v(TAG, "doOnCreate()");
        //広告設定の読み込み
        CheckSplSpfJson.doOnCreate(activity);
        // Because the settings were read just above, getValueSpl now gives the file's codes
        // instead of the default "0".
        SceneManager.doOnCreate(activity, mainLayout);
        BannerManager.doOncreate(activity, mainLayout);
    }

    public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        SceneManager.doOnWindowFocusChanged(activity, hasFocus);
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");
    }

    public static void doOnResume(Activity activity) {
        Log.v(TAG, "doOnResume()");
    }

    public static void doOnPause(Activity activity) {
        BannerManager.doOnPause(activity);
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");
    }

    public static void doOnDestroy(Activity activity) {
        BannerManager.doOnDestroy(activity);
    }

    //戻るキー: Android標準と同じくアクティビティを終了する
    public static void doOnBackPressed(Activity activity) {
        activity.finish();
    }
}
