/*
 * Robolectric tests of which ad slots show in each game scene. Each test launches the game, sets a
 * 320 by 480 window and finds the view described as "advertisingLayout". Its children 0 to 4 are
 * the house-ad strip, the bottom banner and three rectangles, checked by label and visibility.
 * Scenes are entered through PittashiCity.onSceneEnter, with Game.idle after each so that posted
 * UI work runs before the check.
 */
package jp.jallazo.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.jallazo.Game;
import jp.jallazo.PittashiCity.PittashiCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsPerSceneTest {
    /** Scene codes of SceneManager.GameSceneCode, and one that matches none. */
    private static final int[] SCENES = {0, 1, 2, 3, 4, 5, 6, 7, 42};
    /**
     * Visibility of the bottom banner, the ending rectangle, the pause rectangle and the popup
     * rectangle in each of SCENES (V visible, - gone), then N where the Nyoki genuine ad shows over
     * the game.
     */
    private static final String[] SHOWN = {"V---", "V---", "-V--N", "V---", "V-V-", "V---", "---V", "V---", "V---"};

    /**
     * Launches, sizes the window and idles so the ad layout is built and measured before the
     * search.
     */
    private static ViewGroup startWithAds() {
        PittashiCity activity = Game.launch();
        PittashiCity.setWindowSize(320, 480);
        Game.idle();
        return (ViewGroup) Game.findByDescription(Game.gameLayout(activity), "advertisingLayout");
    }

    /** The slots' visibility, in SHOWN's order; the top house-ad strip is child 0. */
    private static String shown(ViewGroup ads) {
        StringBuilder shown = new StringBuilder();
        // Children 1 to 4 only; the top strip is not part of the pattern.
        for (int i = 1; i <= 4; i++) {
            shown.append(ads.getChildAt(i).getVisibility() == View.VISIBLE ? 'V' : '-');
        }
        // Nyoki's view is added to the content frame after the game's own root, so a visible
        // second child there means the genuine ad is showing.
        ViewGroup content = ((PittashiCity) ads.getContext()).findViewById(android.R.id.content);
        if (content.getChildCount() > 1 && content.getChildAt(1).getVisibility() == View.VISIBLE) {
            shown.append('N');
        }
        return shown.toString();
    }

    /** The labelled box of a slot: its first TextView. */
    private static TextView box(View view) {
        // A banner wraps its box in a LinearLayout, so the search follows first children down
        // until it reaches a TextView.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return box(((ViewGroup) view).getChildAt(0));
    }

    private static String label(View view) {
        return box(view).getText().toString();
    }

    private static String labels(ViewGroup ads) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i <= 4; i++) {
            labels.append(label(ads.getChildAt(i))).append('|');
        }
        return labels.toString();
    }

    @Test
    public void eachSceneShowsItsAdsAndHideAllAdsHidesThem() {
        ViewGroup ads = startWithAds();
        // With the default locale the test expects AdMob boxes in every slot except the house
        // strip. Children 2 and 4 are both rectangle-end slots.
        assertEquals("House ad top|AdMob banner|AdMob rectangle end|AdMob rectangle|AdMob rectangle end|", labels(ads));
        for (int i = 0; i < SCENES.length; i++) {
            PittashiCity.onSceneEnter(SCENES[i]);
            Game.idle();
            // The message names the scene, so a failure shows which SHOWN entry broke. For
            // example, scene 2 expects only the ending rectangle plus the Nyoki ad.
            assertEquals("scene " + SCENES[i], SHOWN[i], shown(ads));
        }
        PittashiCity.hideAllAds();
        Game.idle();
        // Four letters only, so after hideAllAds the Nyoki ad must be gone as well.
        assertEquals("----", shown(ads));
    }

    @Test
    @Config(qualifiers = "ja-rJP-w360dp-h640dp-xhdpi")
    public void japaneseLocaleTakesTheConfiguredNetworks() {
        ViewGroup ads = startWithAds();
        // The ja locale expects networks from the shipped settings: an AdStir banner, nend
        // rectangle ends and a Five pause rectangle.
        assertEquals("House ad top|AdStir banner|nend rectangle end|Five rectangle|nend rectangle end|", labels(ads));
        PittashiCity.onSceneEnter(1);
        Game.idle();
        TextView banner = box(ads.getChildAt(1));
        float density = banner.getResources().getDisplayMetrics().density;
        // The banner must be 320 by 50 dp in pixels; at xhdpi density 2 that is 640x100.
        assertEquals((int) (320 * density) + "x" + (int) (50 * density), banner.getWidth() + "x" + banner.getHeight());
        Rect top = new Rect();
        Rect bottom = new Rect();
        // Both boxes must be on screen and must not overlap, so the top strip cannot cover the
        // bottom banner.
        assertTrue(box(ads.getChildAt(0)).getGlobalVisibleRect(top) && banner.getGlobalVisibleRect(bottom));
        assertFalse(top + " under " + bottom, Rect.intersects(top, bottom));
        PittashiCity.onSceneEnter(4);
        Game.idle();
        // In scene 4 the pause rectangle's label carries a load number, so entering that scene
        // reloads the Five ad.
        assertTrue(label(ads.getChildAt(3)).startsWith("Five rectangle #"));
    }

    @Test
    public void removedAdsStayHiddenInEveryScene() {
        ViewGroup ads = startWithAds();
        ((PittashiCity) ads.getContext()).getPreferences(Context.MODE_PRIVATE).edit().putBoolean("remove_ads", true).commit();
        // With remove_ads set in the activity's preferences, no scene, including the unknown 42,
        // may show a slot or the Nyoki ad.
        for (int scene : SCENES) {
            PittashiCity.onSceneEnter(scene);
            Game.idle();
            assertEquals("scene " + scene, "----", shown(ads));
        }
    }
}
