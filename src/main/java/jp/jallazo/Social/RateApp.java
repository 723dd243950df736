/*
 * Asks the player in a dialog to rate the game and opens the store page for this package when they
 * agree. rate can also be called directly.
 */
package jp.jallazo.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.jallazo.PittashiCity.R;

/**
 * レビューのお願い: ストアのアプリページを開く
 */
public class RateApp {

    public static void showRateDialog(final Activity activity) {
        // Built on the UI thread, so the dialog can be requested from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.app_name));
                builder.setMessage("If you enjoy the game, please rate it in the store.");
                builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rate(activity);
                    }
                });
                // With a null listener this button only dismisses the dialog.
                builder.setNegativeButton("Not now", null);
                builder.show();
            }
        });
    }

    public static void rate(Activity activity) {
        // Uses the market scheme with this app's package name. On a device with no handler for it,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
