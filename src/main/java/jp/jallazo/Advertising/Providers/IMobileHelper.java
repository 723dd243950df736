/*
 * Builds i-mobile-coloured placeholder views for an icon strip and both rectangle slots, keeping
 * no state.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;

/** i-mobile icons and rectangles: placeholders (see AdPlaceholder), a new view on every call. */
public class IMobileHelper {
    public static final int COLOR = 0xFFC62828;

    /**
     * The box size comes from the count, icon size and orientation: orientation 0 with 4 icons of
     * 60 gives a 240 by 60 dp row, and any other orientation gives a 60 by 240 column.
     */
    public static View getAdIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor, int orientation) {
        return AdPlaceholder.icons(activity, "i-mobile", COLOR, icons, iconSize, orientation);
    }

    public static View getAdRectangleView(Activity activity) {
        return AdPlaceholder.box(activity, "i-mobile", "rectangle", COLOR, 300, 250);
    }

    public static View getAdRectangleEndView(Activity activity) {
        return AdPlaceholder.box(activity, "i-mobile", "rectangle end", COLOR, 300, 250);
    }
}
