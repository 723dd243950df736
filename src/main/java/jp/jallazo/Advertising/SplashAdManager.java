/*
 * Shows the optional interstitials as full-screen placeholder panels coloured by network. The two
 * optional ads use nend's colour and the third uses i-mobile's. Closing is reported through
 * SplashAdListener.onClose.
 */
package jp.jallazo.Advertising;

import android.app.Activity;

import jp.jallazo.Advertising.Providers.AdPlaceholder;
import jp.jallazo.Advertising.Providers.IMobileHelper;
import jp.jallazo.Advertising.Providers.NendHelper;

/**
 * インタースティシャル広告。ネットワークのSDKはここにないため、AdPlaceholder の全画面パネルを出す。
 */
public class SplashAdManager {

    public interface SplashAdListener {
        void onClose();
    }

    public static void showOptionalAdRank(Activity activity, SplashAdListener listener) {
        show(activity, "nend interstitial: showOptionalAdRank", NendHelper.COLOR, listener);
    }

    /**
     * The type only appears in the label; type 2 shows "nend interstitial: showOptionalAd(2)".
     */
    public static void showOptionalAd(Activity activity, int type, SplashAdListener listener) {
        show(activity, "nend interstitial: showOptionalAd(" + type + ")", NendHelper.COLOR, listener);
    }

    public static void showIMobileOptionalAd(Activity activity, SplashAdListener listener) {
        show(activity, "i-mobile interstitial: showIMobileOptionalAd", IMobileHelper.COLOR, listener);
    }

    /**
     * Wraps the listener so that dismissing the panel with its Close button calls onClose. The
     * listener is called without a null check, so callers must pass one.
     */
    private static void show(Activity activity, String label, int color, final SplashAdListener listener) {
        AdPlaceholder.showInterstitial(activity, label, color, new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }
}
