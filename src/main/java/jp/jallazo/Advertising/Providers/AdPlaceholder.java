package jp.jallazo.Advertising.Providers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad networks' SDKs (nend, i-mobile, Five, Nyoki, Heyzap, AdGeneration, AdMob banners and the
 * house ad) are ad services that are not served here. Every ad the helpers of this package give is
 * this plain placeholder that shows: a solid box of the slot's size in the network's colour,
 * labelled with the network and the slot; an interstitial is a full-screen panel of that colour
 * with a Close button.
 */
public class AdPlaceholder {

    public static TextView box(Context context, String network, String slot, int color, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(network + " " + slot);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        return view;
    }

    /** A banner box at the bottom centre of its layout. */
    public static LinearLayout banner(Context context, String network, int color) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layout.addView(box(context, network, "banner", color, 320, 50));
        return layout;
    }

    /** A row (orientation 0) or a column of icons, as one box. */
    public static TextView icons(Context context, String network, int color, int icons, int iconSize, int orientation) {
        int width = orientation == 0 ? icons * iconSize : iconSize;
        int height = orientation == 0 ? iconSize : icons * iconSize;
        return box(context, network, icons + " icons", color, width, height);
    }

    public static void showInterstitial(final Activity activity, final String label, final int color, final Runnable onClose) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                LinearLayout panel = new LinearLayout(activity);
                panel.setOrientation(LinearLayout.VERTICAL);
                panel.setGravity(Gravity.CENTER);
                panel.setBackgroundColor(color);
                TextView text = new TextView(activity);
                text.setText(label);
                text.setTextColor(Color.WHITE);
                panel.addView(text);
                Button close = new Button(activity);
                close.setText("Close");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                panel.addView(close);
                dialog.setContentView(panel);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (onClose != null) {
                            onClose.run();
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
