package jp.jallazo.Advertising.Providers;

import android.app.Activity;

/** Heyzap house ad interstitial: a placeholder panel (see AdPlaceholder). */
public class HeyzapHepler {
    public static final int COLOR = 0xFF37474F;

    public static void showInterstitialHouseAd(Activity activity) {
        AdPlaceholder.showInterstitial(activity, "Heyzap house ad", COLOR, null);
    }
}
