/*
 * Builds AdMob-coloured placeholder views for the banner and for both 300 by 250 dp rectangle
 * slots. No state is kept, so every call gives a new view.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** AdMob banners and rectangles: placeholders (see AdPlaceholder), a new view on every call. */
public class AdmobHelper {
    public static final int COLOR = 0xFF1565C0;

    public static LinearLayout getBannerView(Activity activity) {
        return AdPlaceholder.banner(activity, "AdMob", COLOR);
    }

    public static View getAdRectangleView(Activity activity) {
        return AdPlaceholder.box(activity, "AdMob", "rectangle", COLOR, 300, 250);
    }

    public static View getAdRectangleEndView(Activity activity) {
        return AdPlaceholder.box(activity, "AdMob", "rectangle end", COLOR, 300, 250);
    }
}
