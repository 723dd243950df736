/*
 * Builds nend-coloured placeholder views for icon strips and both rectangle slots. The startup ad
 * is shown as a full-screen placeholder panel with nothing run on close.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;

/** nend icons, rectangles and the startup ad: placeholders (see AdPlaceholder), a new view on every call. */
public class NendHelper {
    public static final int COLOR = 0xFF2E7D32;
    /**
     * A fixed icon edge in dp, so 5 icons in a row (orientation 0) make a 285 by 57 dp box.
     */
    private static final int ICON_SIZE = 57;

    public static View getNendIconLayout(Activity activity, int icons, boolean titleVisible, int titleColor, int orientation) {
        return AdPlaceholder.icons(activity, "nend", COLOR, icons, ICON_SIZE, orientation);
    }

    public static View getNendRectangleAd(Activity activity) {
        return AdPlaceholder.box(activity, "nend", "rectangle", COLOR, 300, 250);
    }

    public static View getNendRectangleEndAd(Activity activity) {
        return AdPlaceholder.box(activity, "nend", "rectangle end", COLOR, 300, 250);
    }

    public static void showStartupAd(Activity activity) {
        AdPlaceholder.showInterstitial(activity, "nend startup ad", COLOR, null);
    }
}
