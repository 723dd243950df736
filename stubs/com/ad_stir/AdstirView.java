/*
 * Stand-in for the AdStir banner SDK's view, an ad service that is not served here:
 * a plain placeholder that shows, a solid teal box of the banner's size (320x50 dp)
 * labelled with the network and the slot.
 */
package com.ad_stir;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdstirView extends TextView {
    public AdstirView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText("AdStir banner");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF00838F);
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }

    public void pause() {
    }

    public void destroy() {
    }
}
