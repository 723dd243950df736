/*
 * Lays an ad overlay over the game's FrameLayout and switches which ad containers in it are
 * visible as the game reports scene changes. doOnCreate must run first to create the shared
 * fullLayout. setWindowSize then records the game's logical width and height, builds the
 * containers on the UI thread and applies the CLEAR scene: a top banner for layout type "A" only,
 * plus a bottom banner and three rectangles. setScene reads a remove-ads preference and toggles
 * the shared container fields, while the container builders pick an ad provider from codes read
 * through CheckSplSpfJson and from the device language. All state is static, so only the most
 * recently built layout is referenced.
 */
package jp.jallazo.Advertising;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Locale;

import jp.jallazo.Advertising.Providers.AdGenerationHelper;
import jp.jallazo.Advertising.Providers.AdmobHelper;
import jp.jallazo.Advertising.Providers.FiveHelper;
import jp.jallazo.Advertising.Providers.HouseAdHelper;
import jp.jallazo.Advertising.Providers.IMobileHelper;
import jp.jallazo.Advertising.Providers.NendHelper;
import jp.jallazo.Advertising.Providers.NendNativeRectAdHelper;
import jp.jallazo.Advertising.Providers.NyokiAdHelper;
import jp.jallazo.PittashiCity.R;

public class SceneManager {
    private static final String TAG = "SceneManager";

    /**
     * Overlay container created by doOnCreate. Every ad container built in setWindowSize is added
     * to it, so setWindowSize throws a NullPointerException if doOnCreate has not run.
     */
    private static RelativeLayout fullLayout = null;

    //アイコンのオプション
    //タイトル色 通常は黒を指定
    private static int titleColor = Color.BLACK;
    //タイトル表示非表示 通常非表示を指定
    private static boolean titleVisible = false;
    //アイコンの数 通常1を指定
    private static int icons = 1;
    //アイコンのサイズ デフォルトは57x57
    private static int iconSize = 57;
    //向き 通常0を指定
    private static int orientation = 0;

    //最大横
    private static float WINDOW_WIDTH;
    //最大縦
    private static float WINDOW_HEIGHT;

    /**
     * Scene codes that the game passes to setScene as plain ints, which setScene matches with
     * isEquals. CLEAR (99), or any int not listed here, falls through to the default branch, which
     * shows only the bottom banner.
     */
    enum GameSceneCode {
        SCENE_INGAME(0),
        SCENE_TITLE(1),
        SCENE_ENDING(2),
        SCENE_HELP(3),
        SCENE_PAUSE(4),
        SCENE_SELECT(5),
        VIDEO_POPUP(6),
        SCENE_SHOP(7),
        CLEAR(99);

        private int value;

        GameSceneCode(int num) {
            this.value = num;
        }

        int getValue() {
            return value;
        }

        boolean isEquals(int num) {
            return value == num;
        }
    }

    /**
     * Last scene passed to setScene. It is recorded before the remove-ads check, so it also tracks
     * scenes while ads are hidden.
     */
    public static int currentScene;

    /**
     * These containers are created only by setWindowSize's UI-thread runnable; setScene and
     * hideAllAds only change their visibility and dereference them, so they must run after that
     * runnable.
     */
    private static RelativeLayout bannerTop = null;
    private static RelativeLayout bannerBottom = null;
    private static RelativeLayout rectangleBottom = null;
    private static RelativeLayout rectangleCenter = null;
    private static RelativeLayout rectanglePopup = null;

    public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    /**
     * Creates the full-screen overlay and attaches it to the game's FrameLayout; this must be
     * called before setWindowSize.
     */
    public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
        Log.v(TAG, "onCreate");
        fullLayout = new RelativeLayout(activity);
        fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fullLayout.setContentDescription("advertisingLayout");
        // FrameLayout draws children in insertion order, so the overlay sits above any views added
        // to mainLayout before it.
        mainLayout.addView(fullLayout);
    }

    /**
     * w and h are the game's logical screen size, not pixels. Every offset passed to the container
     * builders is in these units and is scaled by the ratio of the display's pixel size to them.
     */
    public static void setWindowSize(final Activity activity, float w, float h) {
        Log.v(TAG, "setWindowSize " + w + "x" + h);

        WINDOW_WIDTH = w;
        WINDOW_HEIGHT = h;

        // Container creation touches views, so it runs on the UI thread. setScene at the end uses
        // runOnUiThread too, which either runs at once on the UI thread or queues in call order,
        // so the containers exist before that visibility runnable dereferences them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources r = activity.getResources();
                DisplayMetrics metrics = r.getDisplayMetrics();
                int topPix = (int) (WINDOW_HEIGHT / 2) + (int) (5 * metrics.density);
                int rectangleCenter_y = 80;
                int m1Pix = (int) (WINDOW_HEIGHT / 2 + 20);
                //上部バナー
                if (activity.getResources().getString(R.string.Layout_Type).equals("A")) {
                    // With a 320x480 window on a 1080x1920 display, a bottom margin of 430 scales
                    // to 1720 px, leaving a 200 px strip for the house ad: the top 50 logical
                    // units. Neither setScene nor hideAllAds changes this container, so once added
                    // it stays in every scene.
                    bannerTop = createRectLayoutByMargins(activity, HouseAdHelper.getView(activity), 0, 0, 0, (int) (WINDOW_HEIGHT - 50));
                    fullLayout.addView(bannerTop);
                }

                bannerBottom = BannerManager.getView(activity);
                fullLayout.addView(bannerBottom);

                //ゲーム終了
                rectangleBottom = getDynamicRectangleEndAd(activity, 10);
                // The end-of-game rectangle sits 10 logical units above the bottom edge, which is
                // 40 px for a 480-unit window shown at 1920 px.
                fullLayout.addView(rectangleBottom);

                //ポーズ
                rectangleCenter = getDynamicRectangleAd(activity, rectangleCenter_y);
                // The pause rectangle hangs 80 units below the top edge; the popup rectangle added
                // next sits 200 units above the bottom edge.
                fullLayout.addView(rectangleCenter);

                //ポップアップ動画終了時
                rectanglePopup = getDynamicRectanglePopupAd(activity, 200);
                // Children are drawn in the order they are added, so where containers overlap, the
                // popup added last is drawn over the others.
                fullLayout.addView(rectanglePopup);
            }
        });
        // The overlay starts in CLEAR, which setScene's default branch shows as bottom banner
        // only, unless ads were removed.
        setScene(activity, GameSceneCode.CLEAR.getValue());
    }

    /**
     * Hides the bottom banner and every rectangle, but does not touch bannerTop. setScene routes
     * here whenever the remove-ads preference is true.
     */
    public static void hideAllAds(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene branches call showGenuineAd for every layout, so it is hidden for every layout.
                NyokiAdHelper.showGenuineAd(activity, false);
                bannerBottom.setVisibility(View.GONE);
                rectangleBottom.setVisibility(View.GONE);
                rectangleCenter.setVisibility(View.GONE);
                rectanglePopup.setVisibility(View.GONE);
            }
        });
    }

    public static void setScene(final Activity activity, int scene) {
        Log.v(TAG, "setScene:" + scene);
        // The branches below read getRectangleType and getRectangleEndType, so this setup call is
        // made first on every scene change.
        CheckSplSpfJson.doOnCreate(activity);
        currentScene = scene;

        // The flag is read from this activity's private preferences under the key named by
        // R.string.remove_ads. A missing entry counts as false, so ads show until the flag is
        // written as true.
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        boolean removeAds = sharedPref.getBoolean(activity.getResources().getString(R.string.remove_ads), false);

        if (!removeAds) {
            // Title, in-game, help, select, shop and the default branch all produce the same
            // state: bottom banner visible, every rectangle and the genuine ad hidden. Only
            // ending, pause and video popup differ.
            if (GameSceneCode.SCENE_TITLE.isEquals(scene)) {
                //タイトル画面
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_ENDING.isEquals(scene)) {
                // Ending swaps the bottom banner for the end rectangle. The genuine ad is
                // requested only when isOnline finds Wi-Fi or mobile data, and a Five end
                // rectangle is reloaded with true, whereas the pause branch reloads with false.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //genuine ad
                        if (SceneManager.isOnline(activity)) {
                            NyokiAdHelper.showGenuineAd(activity, true);
                        }
                        //rec -> five
                        if (CheckSplSpfJson.getRectangleEndType().equalsIgnoreCase("F")) {
                            FiveHelper.reloadAds(activity, true);
                        }
                        bannerBottom.setVisibility(View.GONE);
                        rectangleBottom.setVisibility(View.VISIBLE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_INGAME.isEquals(scene)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_HELP.isEquals(scene)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_PAUSE.isEquals(scene)) {
                // Pause keeps the bottom banner and adds the centre rectangle. The Five reload
                // depends on getRectangleType, the same code that getDynamicRectangleAd used to
                // fill that container.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        if (CheckSplSpfJson.getRectangleType().equalsIgnoreCase("F")) {
                            FiveHelper.reloadAds(activity, false);
                        }
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.VISIBLE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_SELECT.isEquals(scene)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.SCENE_SHOP.isEquals(scene)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            } else if (GameSceneCode.VIDEO_POPUP.isEquals(scene)) {
                // The video popup is the only scene in which the bottom banner is hidden and the
                // popup rectangle is the one container shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.GONE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NyokiAdHelper.showGenuineAd(activity, false);
                        bannerBottom.setVisibility(View.VISIBLE);
                        rectangleBottom.setVisibility(View.GONE);
                        rectangleCenter.setVisibility(View.GONE);
                        rectanglePopup.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // hideAllAds posts its own UI-thread runnable, just as the branches above do.
            hideAllAds(activity);
        }
    }

    private static void setNativeBannerVisible(Activity activity, int flag) {
        if (activity.getResources().getString(R.string.Layout_Type).equals("A")) {

        }
    }

    public static void setNativeBannerVisible(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getResources().getString(R.string.Layout_Type).equals("A")) {

        }
    }

    /**
     * Converts margins given in logical window units into pixel margins and wraps v in a child
     * sized to the space left between them, inside a full-screen parent.
     */
    protected static RelativeLayout createRectLayoutByMargins(final Activity activity, View v, int left, int top, int right, int bottom) {

        // Pixel sizes come from the default display's metrics, not from the overlay's laid-out
        // size.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        // When opposite margins add up to more than the window, sizeW or sizeH comes out negative;
        // the code only logs a warning and builds the layout anyway.
        if (top + bottom > WINDOW_HEIGHT || left + right > WINDOW_WIDTH) {
            Log.w(TAG, "Your layout is too small, probably will show unexpectedly");
        }

        // Each margin scales along its own axis. For example, a bottom of 430 on a 480-unit window
        // at 1920 px becomes (int)(0.8958 * 1920) = 1720 px, and the int cast truncates any
        // fraction.
        int marginLeft = (int) (left / WINDOW_WIDTH * metrics.widthPixels);
        int marginTop = (int) (top / WINDOW_HEIGHT * metrics.heightPixels);
        int marginRight = (int) (right / WINDOW_WIDTH * metrics.widthPixels);
        int marginBottom = (int) (bottom / WINDOW_HEIGHT * metrics.heightPixels);
        // The child's explicit size is the display size minus both margins, so it exactly fills
        // the gap between them.
        int sizeW = metrics.widthPixels - marginLeft - marginRight;
        int sizeH = metrics.heightPixels - marginTop - marginBottom;

        //メイン
        RelativeLayout mainLayout = new RelativeLayout(activity);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        //計算後サイズ設定
        RelativeLayout subLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeW, sizeH);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        mainLayout.addView(subLayout, layoutParams);

        subLayout.addView(v);

        return mainLayout;
    }

    /**
     * Works like createRectLayoutByMargins, but the rectangle is given as an origin and a size in
     * logical units; the right and bottom margins are whatever window space is left past x+width
     * and y+height.
     */
    protected static RelativeLayout createRectLayoutBySize(final Activity activity, View v, int x, int y, int width, int height) {

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        if (x + width > WINDOW_WIDTH || y + height > WINDOW_HEIGHT) {
            Log.w(TAG, "Your layout is too big, out of bounds, probably will show unexpectedly");
        }

        int marginLeft = (int) (x / WINDOW_WIDTH * metrics.widthPixels);
        int marginTop = (int) (y / WINDOW_HEIGHT * metrics.heightPixels);
        // Example: window width 320, x 10 and width 300 leave 10 units on the right, which is 33
        // px on a 1080 px display. With a 33 px left margin, sizeW is 1080-33-33 = 1014 px.
        int marginRight = (int) ((WINDOW_WIDTH - width - x) / WINDOW_WIDTH * metrics.widthPixels);
        int marginBottom = (int) ((WINDOW_HEIGHT - height - y) / WINDOW_HEIGHT * metrics.heightPixels);
        int sizeW = metrics.widthPixels - marginLeft - marginRight;
        int sizeH = metrics.heightPixels - marginTop - marginBottom;

        RelativeLayout mainLayout = new RelativeLayout(activity);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout subLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeW, sizeH);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        mainLayout.addView(subLayout, layoutParams);

        subLayout.addView(v);
        return mainLayout;
    }

    /**
     * The icon overloads fill each omitted argument from the static defaults (1 icon, title
     * hidden, black title, orientation 0) and all lead to the seven-argument form. In the five-
     * and six-argument forms, the size parameter takes the slot that icons fills in the shorter
     * ones.
     */
    protected static View getDynamicIcon(final Activity activity, final String key, final String defaultValue) {
        return getDynamicIcon(activity, key, defaultValue, icons, titleVisible, titleColor, orientation);
    }

    protected static View getDynamicIcon(final Activity activity, final String key, final String defaultValue, int icons) {
        return getDynamicIcon(activity, key, defaultValue, icons, titleVisible, titleColor, orientation);
    }

    protected static View getDynamicIcon(final Activity activity, final String key, final String defaultValue, int size, boolean visible) {
        return getDynamicIcon(activity, key, defaultValue, size, visible, titleColor, orientation);
    }

    protected static View getDynamicIcon(final Activity activity, final String key, final String defaultValue, int size, boolean visible, int color) {

        return getDynamicIcon(activity, key, defaultValue, size, visible, color, orientation);
    }

    /**
     * Looks up the provider code for key. "0" means unset and is replaced by defaultValue when one
     * is given.
     */
    protected static View getDynamicIcon(final Activity activity, final String key, final String defaultValue, int size, boolean visible, int color, int orientation) {
        CheckSplSpfJson.doOnCreate(activity);
        String type = CheckSplSpfJson.getValueSpl(key);
        if (type.equalsIgnoreCase("0") && defaultValue != null) {
            type = defaultValue;
        }
        // "N" selects NendHelper. "I", and any other code, falls through to IMobileHelper, which
        // also receives the fixed iconSize of 57 and the title colour as a hex string.
        if (type.equalsIgnoreCase("N")) {
            return NendHelper.getNendIconLayout(activity, size, visible, color, orientation);

        } else if (type.equalsIgnoreCase("I")) {
            return IMobileHelper.getAdIconView(activity, size, iconSize, visible, colorToHex(color), orientation);
        }
        return IMobileHelper.getAdIconView(activity, size, iconSize, visible, colorToHex(color), orientation);
    }

    private static String colorToHex(int color) {
        // Masks off the alpha byte and prints the remaining RGB as six uppercase hex digits:
        // Color.BLACK (0xFF000000) becomes "#000000" and 0xFF12AB34 becomes "#12AB34".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Builds the pause-scene rectangle container: full width, height wrapped to the ad,
     * horizontally centred and pushed down from the top by top logical units. For example, 80
     * units on a 480-unit window shown at 1920 px gives 320 px.
     */
    protected static RelativeLayout getDynamicRectangleAd(final Activity activity, final int top) {
        CheckSplSpfJson.doOnCreate(activity);
        String type = CheckSplSpfJson.getRectangleType();
        Log.d("myFive", type);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int marginTop = (int) (top / WINDOW_HEIGHT * metrics.heightPixels);

        final RelativeLayout mainLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);

        // Only devices with a Japanese locale use the configured rectangle code; every other
        // language gets the AdmobHelper rectangle. On a Japanese device, an unrecognised code
        // falls back to the Nend rectangle.
        if (isJapaneseLanguage(activity)) {
            if (type.equalsIgnoreCase("N")) {
                mainLayout.addView(NendHelper.getNendRectangleAd(activity));
            } else if (type.equalsIgnoreCase("I")) {
                mainLayout.addView(IMobileHelper.getAdRectangleView(activity));
            } else if (type.equalsIgnoreCase("F")) {
                mainLayout.addView(FiveHelper.getAdRectangleView(activity));
            } else if (type.equalsIgnoreCase("AM")) {
                mainLayout.addView(AdmobHelper.getAdRectangleView(activity));
            } else if (type.equalsIgnoreCase("AG")) {
                mainLayout.addView(AdGenerationHelper.getAdRectangleView(activity));
            } else {
                mainLayout.addView(NendHelper.getNendRectangleAd(activity));
            }
        } else {
            mainLayout.addView(AdmobHelper.getAdRectangleView(activity));
        }

        return mainLayout;
    }

    /**
     * Builds the video-popup container. It is aligned to the parent's bottom and lifted by top
     * logical units, so the parameter acts as a bottom margin: 200 units become 800 px on a
     * 480-unit window at 1920 px. It reads getRectangleEndType, so it picks the same provider as
     * the end-of-game container.
     */
    protected static RelativeLayout getDynamicRectanglePopupAd(final Activity activity, final int top) {
        CheckSplSpfJson.doOnCreate(activity);
        String type = CheckSplSpfJson.getRectangleEndType();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int marginBottom = (int) (top / WINDOW_HEIGHT * metrics.heightPixels);

        final RelativeLayout mainLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = marginBottom;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);

        // Uses the same language split as getDynamicRectangleAd, but with each provider's end-view
        // variant, plus "NN" for the NendNativeRectAdHelper view.
        if (isJapaneseLanguage(activity)) {
            if (type.equalsIgnoreCase("N")) {
                mainLayout.addView(NendHelper.getNendRectangleEndAd(activity));
            } else if (type.equalsIgnoreCase("I")) {
                mainLayout.addView(IMobileHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("NN")) {
                mainLayout.addView(NendNativeRectAdHelper.getNendRectangleView(activity));
            } else if (type.equalsIgnoreCase("F")) {
                mainLayout.addView(FiveHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("AM")) {
                mainLayout.addView(AdmobHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("AG")) {
                mainLayout.addView(AdGenerationHelper.getAdRectangleEndView(activity));
            } else {
                mainLayout.addView(NendHelper.getNendRectangleEndAd(activity));
            }
        } else {
            mainLayout.addView(AdmobHelper.getAdRectangleEndView(activity));
        }

        return mainLayout;
    }

    /**
     * Builds the end-of-game container with the same layout and provider dispatch as
     * getDynamicRectanglePopupAd. Only the offset passed in differs: setWindowSize uses 10 units
     * from the bottom.
     */
    protected static RelativeLayout getDynamicRectangleEndAd(final Activity activity, final int bottom) {
        CheckSplSpfJson.doOnCreate(activity);
        String type = CheckSplSpfJson.getRectangleEndType();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int marginBottom = (int) (bottom / WINDOW_HEIGHT * metrics.heightPixels);

        final RelativeLayout mainLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = marginBottom;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setLayoutParams(layoutParams);

        if (isJapaneseLanguage(activity)) {
            if (type.equalsIgnoreCase("N")) {
                mainLayout.addView(NendHelper.getNendRectangleEndAd(activity));
            } else if (type.equalsIgnoreCase("I")) {
                mainLayout.addView(IMobileHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("NN")) {
                mainLayout.addView(NendNativeRectAdHelper.getNendRectangleView(activity));
            } else if (type.equalsIgnoreCase("F")) {
                mainLayout.addView(FiveHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("AM")) {
                mainLayout.addView(AdmobHelper.getAdRectangleEndView(activity));
            } else if (type.equalsIgnoreCase("AG")) {
                mainLayout.addView(AdGenerationHelper.getAdRectangleEndView(activity));
            } else {
                mainLayout.addView(NendHelper.getNendRectangleEndAd(activity));
            }
        } else {
            mainLayout.addView(AdmobHelper.getAdRectangleEndView(activity));
        }

        return mainLayout;
    }

    /**
     * Counts the device as online only when the active network is Wi-Fi or mobile. No active
     * network, or any other network type such as Ethernet, returns false.
     */
    private static boolean isOnline(Activity activity) {
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo != null) {
            int netType = nInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE) {
                Log.d("myTag", "NetworkInfo:" + nInfo.getTypeName());
                isOnline = true;
            }
        }
        return isOnline;
    }

    /**
     * Checks only the language of the configuration's locale, so "ja" matches with any region.
     */
    public static boolean isJapaneseLanguage(Activity activity) {
        boolean isJA = false;
        Locale locale = activity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals("ja")) {
            Log.d("SceneManager", "日本語");
            isJA = true;
        }
        return isJA;
    }
}
