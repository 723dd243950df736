/*
 * Builds AdGeneration-coloured placeholder views for the banner and for both 300 by 250 dp
 * rectangle slots. No state is kept, so each call returns a fresh view for the caller to place.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/** AdGeneration banners and rectangles: placeholders (see AdPlaceholder), a new view on every call. */
public class AdGenerationHelper {
    private static final String TAG = "AdGenerationHelper";
    public static final int COLOR = 0xFFBF360C;

    /**
     * Only logs; the getters need no setup before them.
     */
    public static void doOnCreate(Activity activity) {
        Log.v(TAG, "doOnCreate()");
    }

    public static LinearLayout getBannerView(Activity activity) {
        return AdPlaceholder.banner(activity, "AdGeneration", COLOR);
    }

    public static View getAdRectangleView(Activity activity) {
        return AdPlaceholder.box(activity, "AdGeneration", "rectangle", COLOR, 300, 250);
    }

    public static View getAdRectangleEndView(Activity activity) {
        return AdPlaceholder.box(activity, "AdGeneration", "rectangle end", COLOR, 300, 250);
    }
}
