/*
 * Builds the banner ad container for an activity: for a Japanese-language device it asks
 * CheckSplSpfJson which network to show, otherwise it uses the AdMob banner. The lifecycle hooks
 * forward pause and destroy to the AdStir helper alone, and doOncreate only logs.
 */
package jp.jallazo.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ad_stir.AdstirView;

import java.util.Locale;

import jp.jallazo.Advertising.Providers.AdGenerationHelper;
import jp.jallazo.Advertising.Providers.AdStirHelper;
import jp.jallazo.Advertising.Providers.AdmobHelper;

public class BannerManager {

    private static final String TAG = "BannerManager";

    /**
     * Codes compared against the banner type; a type matching none of them leaves the returned
     * layout with no child.
     */
    private static final String ADMOB = "AM";
    private static final String ADSTIR = "S";
    private static final String ADGENERATION = "AG";

    public static void doOncreate(Activity activity, FrameLayout layout) {
        Log.v(TAG, "doOnCreate()");
    }


    public static void doOnDestroy(Activity activity) {

        // Only AdStir receives the destroy call here; the AdGeneration and AdMob views get no
        // teardown from this class.
        AdStirHelper.doOnDestroy(activity);
    }

    public static void doOnPause(Activity activity) {

        //アドスタ
        AdStirHelper.doOnPause(activity);

    }

    public static RelativeLayout getView(Activity activity) {

        //最終的にreturnするレイアウト
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setContentDescription("bannerLayout");

        //RelativeLayoutにつけるViewの位置指示
        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The child fills the parent, pinned to the bottom and centered horizontally.
        adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        //端末の言語設定確認
        if (isJapaneseLanguage(activity)) {

            //どのバナーを表示するべきかを読み込み
            CheckSplSpfJson.doOnCreate(activity);
            final String bannerType = CheckSplSpfJson.getBannerType();

            // The comparison is exact and case-sensitive, so "s" or "am" would select no network.
            if (bannerType.equals(ADSTIR)) {

                Log.d(TAG, "adstir");
                AdStirHelper.doOnCreate(activity);
                AdstirView view = AdStirHelper.getView();
                layout.addView(view, adParam);

            } else if (bannerType.equals(ADGENERATION)) {

                Log.d(TAG, "generation");
                AdGenerationHelper.doOnCreate(activity);
                LinearLayout admobLayout = AdGenerationHelper.getBannerView(activity);
                layout.addView(admobLayout, adParam);

            } else if (bannerType.equals(ADMOB)) {
                Log.d(TAG, "Admob");
                LinearLayout admobLayout = AdmobHelper.getBannerView(activity);
                layout.addView(admobLayout, adParam);
            }

        } else {
            //日本語以外
            Log.d(TAG, "Admob");
            LinearLayout admobLayout = AdmobHelper.getBannerView(activity);
            layout.addView(admobLayout, adParam);
        }

        return layout;
    }


    public static boolean isJapaneseLanguage(Activity activity) {
        final boolean isJapan;
        // Only the language part is compared, so "ja" with any country, such as ja_JP, counts as
        // Japanese.
        String lang = activity.getResources().getConfiguration().locale.getLanguage();
        if (lang.equals(Locale.JAPANESE.getLanguage())) {
            Log.d(TAG, "日本語");
            isJapan = true;
        } else {
            isJapan = false;
        }

        return isJapan;
    }


}
