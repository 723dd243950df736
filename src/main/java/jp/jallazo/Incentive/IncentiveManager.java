/*
 * Chooses one of three video-ad helpers to set up, query and show, based on the device language
 * and the video type read from CheckSplSpfJson. On a Japanese locale the type is matched
 * case-insensitively against ADGENERATION_VIDEO and ADMOB_VIDEO, and any other value goes to
 * AdStirVideoHelper. Other locales always use AdmobVideoHelper. doOnCreate stores the activity in
 * a static field that showVideoAdStir and isEnableShowVideoAdStir later read, so it must run
 * before them. When a shown ad completes, the helper's callback forwards the result to the native
 * videoAdCompleted.
 */
package jp.jallazo.Incentive;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.jallazo.Advertising.CheckSplSpfJson;

/**
 * ムービー広告を管理するクラスです
 *
 */
public class IncentiveManager {
	/** ログタグ */
	private static final String TAG = "IncentiveManager";

	/** アドステア動画広告 */
	private static final String ADSTIR_VIDEO = "S";
	/** アドジェネ動画広告 */
	private static final String ADGENERATION_VIDEO = "AG";
	/** Admob動画広告 */
	private static final String ADMOB_VIDEO = "AM";

	/** コンテキスト */
	private static Activity _activity = null;

	/**
	 * アクティビティの生成<br>
	 * @param activity アクティビティ
	 * @param mainLayout フレームレイアウト
	 */
	public static void doOnCreate(Activity activity,FrameLayout mainLayout) {
		// コンテキストの登録
		_activity = activity;

		// The type is read again on each call rather than cached, so a change in CheckSplSpfJson
		// affects the next call.
		String type = CheckSplSpfJson.getVideoType();
		Log.v(TAG,"doOnResume()" + type);

		// Language is checked before type, so outside Japanese the configured type is ignored.
		if (isJapaneseLanguage(activity)==true) {
			if (type.compareToIgnoreCase(ADGENERATION_VIDEO) == 0) {
				AdGenerationVideoHelper.doOnCreate(activity);
			}else if(type.compareToIgnoreCase(ADMOB_VIDEO) == 0) {
				AdmobVideoHelper.doOnCreate(activity);
			}else {
				AdStirVideoHelper.doOnCreate(activity);
			}
		}else {
			AdmobVideoHelper.doOnCreate(activity);
		}
	}

	/**
	 * レジューム<br>
	 * @param activity アクティビティ
	 */
	public static void doOnResume(Activity activity) {
		Log.v(TAG,"doOnResume()");

		String type = CheckSplSpfJson.getVideoType();
		if (type.compareToIgnoreCase(ADSTIR_VIDEO) == 0) {
		}
	}

	/**
	 * ポーズ<br>
	 * @param activity アクティビティ
	 */
	public static void doOnPause(Activity activity) {
		Log.v(TAG,"doOnPause()");

		String type = CheckSplSpfJson.getVideoType();
		if (type.compareToIgnoreCase(ADSTIR_VIDEO) == 0) {
		}
	}

	/**
	 * ムービー広告の開始<br>
	 */
	public static boolean showVideoAdStir() {
		// Stays false unless the chosen helper's showVideoAd reports that it started.
		boolean canShow = false;

		if (isJapaneseLanguage(_activity)==true) {
			String type = CheckSplSpfJson.getVideoType();
			if(type.compareToIgnoreCase(ADGENERATION_VIDEO) == 0){
				// The listener is registered before showVideoAd, so a completion reported by the
				// helper is routed through videoAdCompleted to native code.
				AdGenerationVideoHelper.AdGenerationVideoHelperListener listener = new AdGenerationVideoHelper.AdGenerationVideoHelperListener(){
					@Override
					public void onVideoCompleted(boolean isStarted) {
						Log.d(TAG, "AdGeneration onVideoCompleted:" + isStarted);
						videoAdCompleted(isStarted);
					}
				};
				AdGenerationVideoHelper.setAdGenerationVideoHelperListener(listener);
				canShow = AdGenerationVideoHelper.showVideoAd();
			}else if(type.compareToIgnoreCase(ADMOB_VIDEO) == 0){
				AdmobVideoHelper.AdmobVideoHelperListener listener = new AdmobVideoHelper.AdmobVideoHelperListener(){
					@Override
					public void onVideoCompleted(boolean isStarted) {
						Log.d(TAG, "Admob onVideoCompleted:" + isStarted);
						videoAdCompleted(isStarted);
					}
				};
				AdmobVideoHelper.setAdmobVideoHelperListener(listener);
				canShow = AdmobVideoHelper.showVideoAd();
			}else {	
				// The same fallback rule as in doOnCreate: anything other than ADGENERATION_VIDEO
				// or ADMOB_VIDEO uses the AdStir helper.
				AdStirVideoHelper.AdStirVideoHelperListener listener = new AdStirVideoHelper.AdStirVideoHelperListener(){
					@Override
					public void onVideoCompleted(boolean isStarted) {
						Log.d(TAG, "AdStir onVideoCompleted:" + isStarted);
						videoAdCompleted(isStarted);
					}
	
				};
				AdStirVideoHelper.setAdStirVideoHelperListener(listener);
				canShow = AdStirVideoHelper.showVideoAd();
			}
		}else {
			// Non-Japanese locales always use the Admob helper, matching the choice made in
			// doOnCreate.
			AdmobVideoHelper.AdmobVideoHelperListener listener = new AdmobVideoHelper.AdmobVideoHelperListener(){
				@Override
				public void onVideoCompleted(boolean isStarted) {
					Log.d(TAG, "Admob onVideoCompleted:" + isStarted);
					videoAdCompleted(isStarted);
				}
			};
			AdmobVideoHelper.setAdmobVideoHelperListener(listener);
			canShow = AdmobVideoHelper.showVideoAd();
		}

		return (canShow);
	}

	/**
	 * ムービー広告表示可能か<br>
	 */
	public static boolean isEnableShowVideoAdStir() {
		boolean bRet = false;

		// Uses the same branch order as showVideoAdStir, so the answer refers to the helper that
		// would actually show the ad.
		if (isJapaneseLanguage(_activity)==true) {
			String type = CheckSplSpfJson.getVideoType();
			if(type.compareToIgnoreCase(ADGENERATION_VIDEO) == 0){
				Log.v(TAG,"AdGeneration");
				Log.v(TAG,"AdGeneration" + AdGenerationVideoHelper.canShow());
				bRet = AdGenerationVideoHelper.canShow();
			}else if(type.compareToIgnoreCase(ADMOB_VIDEO) == 0){
				Log.v(TAG,"Admob");
				Log.v(TAG,"Admob " + AdmobVideoHelper.canShow());
				bRet = AdmobVideoHelper.canShow();
			}else {
				Log.v(TAG,"Adstir");
				Log.v(TAG,"Adstir " + AdStirVideoHelper.canShow());
				bRet = AdStirVideoHelper.canShow();
			}
		}else {
			Log.v(TAG,"Admob");
			Log.v(TAG,"Admob " + AdmobVideoHelper.canShow());
			bRet = AdmobVideoHelper.canShow();
		}

		return(bRet);
	}

	/**
	 * インセンティブ広告の種類を取得する<br>
	 * @return インセンティブ広告の種類<br>
	 */
	public static String getIncentiveVideoAdType() {
		// Returns the raw configured type with no language check, so on a non-Japanese locale it
		// may not name the helper actually in use.
		return CheckSplSpfJson.getVideoType();
	}

	/*
	 * 日本語環境かをチェックする<br>
	 * @param activity アクティビティ
	 * @return 日本語環境:true そのほかの環境:false
	 */
	public static boolean isJapaneseLanguage(Activity activity) {
		boolean ret = false;

		// Only the language code is compared, so any region variant such as ja_JP counts as
		// Japanese.
		String language = activity.getResources().getConfiguration().locale.getLanguage();
		if (language.equals("ja")) {
			Log.d(TAG,"日本語");
			ret = true;
		}

		return ret;
	}
	
	/**
	 * C++側のコールバック
	 * @param canShow 動画広告の視聴結果
	 */
	private static native void videoAdCompleted(boolean canShow);
}
