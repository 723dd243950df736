package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;

/** nend native rectangle: a placeholder (see AdPlaceholder), a new view on every call. */
public class NendNativeRectAdHelper {
    public static final int COLOR = 0xFF00695C;

    public static View getNendRectangleView(Activity activity) {
        return AdPlaceholder.box(activity, "nend native", "rectangle", COLOR, 300, 250);
    }
}
