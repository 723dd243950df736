/*
 * Stand-in for the AdStir banner SDK's view, an ad service that is not served here:
 * a plain placeholder that shows, a solid teal box of the banner's size (320x50 dp)
 * labelled with the network and the slot, at the bottom centre of the bounds it is given;
 * the rest of the view is transparent.
 */
package com.ad_stir;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdstirView extends LinearLayout {
    public AdstirView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        TextView box = new TextView(context);
        box.setText("AdStir banner");
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFF00838F);
        addView(box, new LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void pause() {
    }

    public void destroy() {
    }
}
