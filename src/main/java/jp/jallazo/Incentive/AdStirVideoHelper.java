/*
 * Wraps the AdStir rewarded-video SDK for one spot, number 1, in static state. doOnCreate
 * registers the media code, builds the ad object with the shared listener and starts a load. The
 * listener delivers isRewarded once per playback, when the reward, a cancel or the close arrives
 * first, and it reloads after a failure or a close. showVideoAd plays only when canShow reports an
 * ad ready.
 */
package jp.jallazo.Incentive;

import android.app.Activity;
import android.util.Log;

import com.ad_stir.videoreward.AdstirVideoReward;
import com.ad_stir.videoreward.AdstirVideoRewardListener;

import java.util.EventListener;

import jp.jallazo.PittashiCity.R;

public class AdStirVideoHelper
{
	private final static String TAG = AdStirVideoHelper.class.getSimpleName();

	private static AdstirVideoReward adstirVideoReward;

	private static boolean isRewarded = false;
	private static boolean isNotify = false;

	// ---------------------
	// Listener
	// ---------------------
	private static AdStirVideoHelperListener _localListener = null;

	public interface AdStirVideoHelperListener extends EventListener
	{
		void onVideoCompleted(boolean result);
	}

	public static void setAdStirVideoHelperListener(AdStirVideoHelperListener listener) {
		_localListener = listener;
	}

	public static AdStirVideoHelperListener getAdStirVideoHelperListener() {
		return _localListener;
	}

	// ---------------------
	// AdStir
	// ---------------------
	public static void doOnCreate(Activity activity)
	{
		String mediaID	= activity.getResources().getString(R.string.AdStirVideo_MediaCode);
		// The media code also serves as the media user ID.
		AdstirVideoReward.setMediaUserID(mediaID);

		// Spot 1 is the only spot registered, and the ad object below is also built for spot 1, so
		// the two must be changed together.
		int[] spotIds = { 1 };
		AdstirVideoReward.init( activity, mediaID, spotIds );

		// 動画広告の生成と初期化
		adstirVideoReward = new AdstirVideoReward( activity, mediaID, 1 );

		// リスナーを設定する
		adstirVideoReward.setAdstirVideoRewardListener( listener );

		// 広告を読み込む
		adstirVideoReward.load();
	}

	// 動画の視聴
	public static boolean showVideoAd()
	{
		boolean result = false;
		Log.v(TAG, "showVideoAd(canshow : " + adstirVideoReward.canShow() + ")");

		// Cleared before showing so an earlier reward cannot count for this playback.
		isRewarded = false;
		if ( adstirVideoReward.canShow()) {
			adstirVideoReward.showRewardVideo();
			result = true;
		}
		return result;
	}

	public static boolean canShow() {
		Log.v(TAG, "canShow" + adstirVideoReward.canShow());
		return adstirVideoReward.canShow();
	}

	// 広告イベントのリスナ
	private static AdstirVideoRewardListener listener = new AdstirVideoRewardListener()
	{
		@Override
		public void onLoad(int spot_no)
		{
			// This listener is a static field, so it already exists when doOnCreate attaches it.
			Log.v(TAG, "読み込み完了");
		}

		@Override
		public void onFailed( int spot_no)
		{
			Log.v(TAG, "読み込み失敗");
			// Retries the load immediately after a failure.
			adstirVideoReward.load();
		}

		@Override
		public void onStart(int spot_no)
		{
			Log.v(TAG, "動画再生開始");
			// The start of playback resets both flags for this viewing.
			isRewarded = false;
			isNotify = false;
		}

		@Override
		public void onStartFailed(int spot_no)
		{
			Log.v(TAG, "動画再生開始失敗");
		}

		@Override
		public void onFinished(int spot_no)
		{
			Log.v(TAG, "動画再生終了");
		}

		@Override
		public void onReward(int spot_no)
		{
			Log.v(TAG, "リワード処理完了");
			// Reward then close delivers true, and the close is ignored; cancel then close
			// delivers false only once.
			isRewarded = true;
			onVideoCompleted();
		}

		@Override
		public void onRewardCanceled(int spot_no)
		{
			Log.v(TAG, "リワード処理キャンセル");
			onVideoCompleted();
		}

		@Override
		public void onClose(int spot_no)
		{
			Log.v(TAG, "動画Viewを閉じた");
			onVideoCompleted();
			// Loads the next ad after the view closes.
			adstirVideoReward.load();
		}

		// Delivers whatever isRewarded holds at the moment of the event.
		private void onVideoCompleted() {
			onVideoCompleted(isRewarded);
		}

		private void onVideoCompleted(boolean result) {
			Log.v(TAG, "onVideoCompleted ... isNotify:" + isNotify + ", result:" + result);

			// Only the first event after onStart reaches the listener.
			if (!isNotify) {
				isNotify = true;
				AdStirVideoHelperListener localListener = getAdStirVideoHelperListener();
				if (localListener != null) localListener.onVideoCompleted(result);
			}
		}
	};
}
