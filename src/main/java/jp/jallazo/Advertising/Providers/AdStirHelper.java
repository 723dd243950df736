/*
 * Holds one AdstirView for the banner. doOnCreate makes it and getView hands it out. Pause and
 * destroy act only while it exists, and destroy drops the reference, so getView returns null until
 * the next create.
 */
package jp.jallazo.Advertising.Providers;

import android.app.Activity;

import com.ad_stir.AdstirView;

/** AdStir banner: the SDK's AdstirView (a stand-in in stubs/). */
public class AdStirHelper {
    private static AdstirView adstirView = null;

    public static void doOnCreate(Activity activity) {
        adstirView = new AdstirView(activity);
    }

    public static AdstirView getView() {
        return adstirView;
    }

    public static void doOnPause(Activity activity) {
        if (adstirView != null) {
            adstirView.pause();
        }
    }

    public static void doOnDestroy(Activity activity) {
        if (adstirView != null) {
            adstirView.destroy();
            adstirView = null;
        }
    }
}
