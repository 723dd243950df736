package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Five rectangles: placeholders (see AdPlaceholder), a new view on every call. reloadAds loads the
 * ad of the named slot again, and the label counts the loads.
 */
public class FiveHelper {
    public static final int COLOR = 0xFF6A1B9A;

    private static final List<TextView> rectangleViews = new ArrayList<TextView>();
    private static final List<TextView> rectangleEndViews = new ArrayList<TextView>();
    private static int rectangleLoads = 1;
    private static int rectangleEndLoads = 1;

    public static View getAdRectangleView(Activity activity) {
        TextView view = AdPlaceholder.box(activity, "Five", "rectangle", COLOR, 300, 250);
        rectangleViews.add(view);
        return view;
    }

    public static View getAdRectangleEndView(Activity activity) {
        TextView view = AdPlaceholder.box(activity, "Five", "rectangle end", COLOR, 300, 250);
        rectangleEndViews.add(view);
        return view;
    }

    /** @param isEnd true: the rectangle end slot, false: the rectangle slot */
    public static void reloadAds(Activity activity, boolean isEnd) {
        if (isEnd) {
            rectangleEndLoads++;
            for (TextView view : rectangleEndViews) {
                view.setText("Five rectangle end #" + rectangleEndLoads);
            }
        } else {
            rectangleLoads++;
            for (TextView view : rectangleViews) {
                view.setText("Five rectangle #" + rectangleLoads);
            }
        }
    }
}
