/*
 * Robolectric tests of the interstitials, the house-ad popup and analytics. Three shadows are
 * used: AdConfig feeds chosen settings values, Banner counts setNativeBannerVisible calls, and
 * Installed answers appInstalledOrNot from a queue. clear resets all three before each test
 * because they are static. closeInterstitial reads and dismisses the latest placeholder dialog.
 * houseAd runs one popup case and returns the panel label or the recorded native calls.
 */
package jp.jallazo.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.jallazo.AdConfig;
import jp.jallazo.Game;
import jp.jallazo.NativeCalls;
import jp.jallazo.PittashiCity.PittashiCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdConfig.class, InterstitialTest.Banner.class, InterstitialTest.Installed.class})
public class InterstitialTest {

    /** Records SceneManager.setNativeBannerVisible, which an interstitial's close calls. */
    @Implements(SceneManager.class)
    public static class Banner {
        /**
         * Static, so the count lasts across tests until clear resets it.
         */
        static int shown = 0;

        @Implementation
        public static void setNativeBannerVisible(Activity activity) {
            shown++;
        }
    }

    /**
     * Answers appInstalledOrNot from answers, in the order the house-ad check asks: the first app,
     * then the second; with no answers left, asks the package manager as the app does.
     */
    @Implements(PittashiCity.class)
    public static class Installed extends NativeCalls.Game {
        static final List<Boolean> answers = new ArrayList<Boolean>();

        @Implementation
        public static boolean appInstalledOrNot(String uri) {
            // An empty queue falls through to the real method, so tests that set no answers ask
            // the package manager.
            if (answers.isEmpty()) {
                return Shadow.directlyOn(PittashiCity.class, "appInstalledOrNot", ClassParameter.from(String.class, uri));
            }
            // Each answer is used once, in order; houseAd(..., false, true) means the first app is
            // missing and the second is installed.
            return answers.remove(0);
        }
    }

    @Before
    public void clear() {
        AdConfig.values.clear();
        Banner.shown = 0;
        Installed.answers.clear();
    }

    /** The label of the interstitial on screen, or null when none shows; closes it. */
    private static String closeInterstitial() {
        Game.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one already dismissed, counts as nothing shown.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        ViewGroup panel = dialog.findViewById(android.R.id.content);
        // The panel is the single child of the dialog's content frame. Its child 0 is the label
        // and child 1 the Close button, matching how AdPlaceholder builds it.
        panel = (ViewGroup) panel.getChildAt(0);
        String label = ((TextView) panel.getChildAt(0)).getText().toString();
        ((Button) panel.getChildAt(1)).performClick();
        Game.idle();
        // Reset so the next call does not find this dismissed dialog as the latest one.
        ShadowDialog.reset();
        return label;
    }

    @Test
    public void optionalAdsShowAndTheirCloseShowsTheNativeBanner() {
        Game.launch();
        PittashiCity.showOptionalAd(2);
        // Each optional ad shows its nend or i-mobile panel, labelled with the call that made it.
        assertEquals("nend interstitial: showOptionalAd(2)", closeInterstitial());
        PittashiCity.showOptionalAdRank();
        assertEquals("nend interstitial: showOptionalAdRank", closeInterstitial());
        PittashiCity.showIMobileOptionalAd();
        assertEquals("i-mobile interstitial: showIMobileOptionalAd", closeInterstitial());
        // Each of the three closes called setNativeBannerVisible once.
        assertEquals(3, Banner.shown);
    }

    @Test
    public void removedAdsShowNoOptionalAd() {
        PittashiCity activity = Game.launch();
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("remove_ads", true).commit();
        PittashiCity.showOptionalAd(1);
        PittashiCity.showOptionalAdRank();
        PittashiCity.showIMobileOptionalAd();
        // Null means no dialog appeared for any of the three calls.
        assertNull(closeInterstitial());
    }

    /** Runs checkShowHouseAdPopUp at a launch count, with news type and installed apps; returns what showed. */
    private static String houseAd(PittashiCity activity, String news, int launchCount, Boolean... installed) {
        AdConfig.values.put("news", news);
        // Sets the stored launch count directly; checkShowHouseAdPopUp reads it and, when online,
        // raises it by one per call.
        activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE).edit().putInt("LaunchCount", launchCount).commit();
        Installed.answers.clear();
        Collections.addAll(Installed.answers, installed);
        // Cleared so the result lists only native calls from this check.
        NativeCalls.calls.clear();
        PittashiCity.checkShowHouseAdPopUp();
        String shown = closeInterstitial();
        // A panel label wins. Otherwise the recorded native calls are returned as a list string,
        // "[]" when there are none.
        return shown != null ? shown : NativeCalls.calls.toString();
    }

    @Test
    public void houseAdPopupFollowsNewsTypeLaunchCountAndInstalledApps() {
        PittashiCity activity = Game.launch();
        assertEquals("[]", houseAd(activity, "1", 2));
        // News types 1 and 2 show nothing at count 2 and a panel at 3: nend's startup ad for type
        // 1 and Heyzap's house ad for type 2.
        assertEquals("nend startup ad", houseAd(activity, "1", 3));
        assertEquals("[]", houseAd(activity, "2", 2));
        assertEquals("Heyzap house ad", houseAd(activity, "2", 3));
        // At count 1, type 3 shows nothing and records no call.
        assertEquals("[]", houseAd(activity, "3", 1));
        // Type 3 calls native showHouseAdPopup instead: true at count 2 with neither app
        // installed, false at count 3.
        assertEquals("[showHouseAdPopup(true)]", houseAd(activity, "3", 2, false, false));
        assertEquals("[showHouseAdPopup(false)]", houseAd(activity, "3", 3, false, false));
        // If the first app is installed the flag becomes false. The second app alone leaves it
        // true, and with both installed nothing is called.
        assertEquals("[showHouseAdPopup(false)]", houseAd(activity, "3", 2, true, false));
        assertEquals("[showHouseAdPopup(true)]", houseAd(activity, "3", 2, false, true));
        assertEquals("[]", houseAd(activity, "3", 2, true, true));
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("remove_ads", true).commit();
        // With remove_ads set, the same count-2 case records no call.
        assertEquals("[]", houseAd(activity, "3", 2));
    }

    @Test
    public void launchCountGrowsOnlyOnline() {
        PittashiCity activity = Game.launch();
        AdConfig.values.put("news", "1");
        PittashiCity.checkShowHouseAdPopUp();
        PittashiCity.checkShowHouseAdPopUp();
        // Two online calls leave the count at 2.
        assertEquals(2, activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE).getInt("LaunchCount", 0));
        // No active network makes the check treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("[]", houseAd(activity, "1", 3));
        // Offline, the stored 3 is kept and nothing shows.
        assertEquals(3, activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE).getInt("LaunchCount", 0));
    }

    @Test
    public void appInstalledOrNotAsksThePackageManager() {
        Game.launch();
        // The app's own package is installed and a made-up one is not, both read through the real
        // package manager.
        assertEquals(Arrays.asList(true, false), Arrays.asList(
                PittashiCity.appInstalledOrNot("jp.jallazo.PittashiCity"), PittashiCity.appInstalledOrNot("jp.jallazo.none")));
    }

    @Test
    public void analyticsReachFlurry() {
        Game.launch();
        PittashiCity.reportFlurryWithGameCount(12);
        PittashiCity.reportFlurryWithEvent("STAGE_CLEAR");
        List<String> events = new ArrayList<String>();
        // FlurryAgent logs each event under its own tag, so reading that log shows what was sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            events.add(item.msg);
        }
        assertEquals(Arrays.asList("logEvent: GAME_COUNT:12", "logEvent: STAGE_CLEAR"), events);
    }
}
