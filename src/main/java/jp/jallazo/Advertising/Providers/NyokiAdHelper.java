/*
 * Keeps one placeholder view laid over the activity's content and switches it on or off.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Nyoki genuine ad: a placeholder (see AdPlaceholder) over the game, shown or hidden. */
public class NyokiAdHelper {
    public static final int COLOR = 0xFFAD1457;

    /**
     * Belongs to the activity it was added to; a call with a different activity makes a new one.
     */
    private static View genuineView = null;

    public static void showGenuineAd(Activity activity, boolean show) {
        // A missing view, or one from another activity, is built only when asked to show. A hide
        // request with no view yet returns without creating one.
        if (genuineView == null || genuineView.getContext() != activity) {
            if (!show) {
                return;
            }
            genuineView = AdPlaceholder.box(activity, "Nyoki", "genuine ad", COLOR, 320, 100);
            float density = activity.getResources().getDisplayMetrics().density;
            activity.addContentView(genuineView, new FrameLayout.LayoutParams(
                    (int) (320 * density), (int) (100 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        // After the single add at top centre, later calls only switch between VISIBLE and GONE.
        genuineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
