/*
 * Wraps the Google Mobile Ads rewarded video in static state. doOnCreate keeps the activity and
 * starts a load, and isLoad records whether an ad is ready for canShow and showVideoAd. onRewarded
 * sets isRewarded, and the close callback delivers that flag once to the listener, then reloads. A
 * failed load retries at once.
 */
package jp.jallazo.Incentive;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.EventListener;

import jp.jallazo.PittashiCity.R;

public class AdmobVideoHelper
{
	private final static String TAG = AdmobVideoHelper.class.getSimpleName();

	private static RewardedVideoAd mRewardedVideoAd;

	private static boolean isRewarded = false;
	private static boolean isNotify = false;
	/**
	 * Set true by the load callback and false after a failed load, or once a result has been
	 * delivered to a listener.
	 */
	private static boolean isLoad = false;

	/**
	 * Required by loadAdMob and showVideoAd, so doOnCreate must run before either.
	 */
	private static Activity _activity;

	// ---------------------
	// Listener
	// ---------------------
	private static AdmobVideoHelperListener _localListener = null;

	public interface AdmobVideoHelperListener extends EventListener
	{
		void onVideoCompleted(boolean result);
	}

	public static void setAdmobVideoHelperListener(AdmobVideoHelperListener listener) {
		_localListener = listener;
	}

	public static AdmobVideoHelperListener getAdStirVideoHelperListener() {
		return _localListener;
	}

	private static void onVideoCompleted(boolean result) {
		Log.v(TAG, "onVideoCompleted ... isNotify:" + isNotify + ", result:" + result);

		if (!isNotify) {

			Log.d(TAG, "enter");
			isNotify = true;
			AdmobVideoHelperListener localListener = getAdStirVideoHelperListener();
			if (localListener != null) {
				localListener.onVideoCompleted(result);
				// The delivered ad counts as used, so canShow stays false until the reload fires
				// onRewardedVideoAdLoaded.
				isLoad = false;
			}
		}
	}

	// ---------------------
	// AdMob
	// ---------------------
	public static void doOnCreate(Activity activity)
	{
		_activity = activity;
		loadAdMob();
	}

	public static void loadAdMob() {

		String mediaID	= _activity.getResources().getString(R.string.Admob_Video);

		Log.d(TAG, "onReceive");

		// Called at start, after each close and after each failed load, and each call attaches a
		// fresh listener before requesting an ad.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(_activity);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				isLoad = true;
			}

			@Override
			public void onRewardedVideoAdOpened() {
			}

			@Override
			public void onRewardedVideoStarted() {
				Log.d(TAG,"onLoadStart");

				isNotify = false;
			}

			@Override
			public void onRewardedVideoAdClosed() {

				Log.d(TAG,"onClose");

				// Delivers true only if onRewarded fired before the close; closing early delivers
				// false.
				onVideoCompleted(isRewarded);
				loadAdMob();
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				Log.d(TAG, "onComplete");

				isRewarded = true;
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {

				Log.d(TAG, "leftApplication");
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {
				Log.d(TAG,"onFaild");

				isLoad = false;
				// Retries immediately after a failed load.
				loadAdMob();
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mRewardedVideoAd.loadAd( mediaID, adRequest);
	}

	// 動画の視聴
	public static boolean showVideoAd()
	{
		boolean result = false;
		Log.v(TAG, "showVideoAd(canshow : " + isLoad + ")");

		isRewarded = false;
		// Both flags are reset here, and isNotify is reset again when playback starts.
		isNotify = false;
		if ( isLoad) {
			Log.v(TAG, "show");
			// show is posted to the UI thread, so true means a show was requested, not that the
			// video played.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mRewardedVideoAd.show();
				}
			});
			result = true;

		}
		return result;
	}

	public static boolean canShow() {
		return isLoad;
	}
}
