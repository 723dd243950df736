package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** The house ad strip at the top: a placeholder (see AdPlaceholder) filling its slot. */
public class HouseAdHelper {
    public static final int COLOR = 0xFF4E342E;

    public static View getView(Activity activity) {
        View view = AdPlaceholder.box(activity, "House ad", "top", COLOR, 0, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
