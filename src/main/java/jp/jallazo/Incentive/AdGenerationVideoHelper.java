/*
 * Wraps the VAMP rewarded-video SDK in static state. doOnCreate gets the instance, attaches both
 * listeners and starts a load. showVideoAd plays an ad only when one is ready. The SDK callbacks
 * report one result per ad to the registered listener, guarded by isNotify, and a new ad is
 * requested after a failure or a close.
 */
package jp.jallazo.Incentive;

import android.app.Activity;
import android.util.Log;

import java.util.EventListener;

import jp.jallazo.PittashiCity.R;
import jp.supership.vamp.AdvancedListener;
import jp.supership.vamp.VAMP;
import jp.supership.vamp.VAMPError;
import jp.supership.vamp.VAMPListener;

public class AdGenerationVideoHelper
{
	private final static String TAG = AdGenerationVideoHelper.class.getSimpleName();

	/**
	 * Assigned in doOnCreate; showVideoAd and canShow dereference it, so doOnCreate must run
	 * first.
	 */
	private static VAMP vamp;

	private static boolean isRewarded = false;
	/**
	 * Set once a result is delivered, so the listener hears at most one result until onLoadStart
	 * resets it.
	 */
	private static boolean isNotify = false;

	// ---------------------
	// Listener
	// ---------------------
	private static AdGenerationVideoHelperListener _localListener = null;

	public interface AdGenerationVideoHelperListener extends EventListener
	{
		void onVideoCompleted(boolean result);
	}

	public static void setAdGenerationVideoHelperListener(AdGenerationVideoHelperListener listener) {
		_localListener = listener;
	}

	public static AdGenerationVideoHelperListener getAdStirVideoHelperListener() {
		return _localListener;
	}

	private static void onVideoCompleted(boolean result) {
		Log.v(TAG, "onVideoCompleted ... isNotify:" + isNotify + ", result:" + result);

		// If onComplete comes before onClose, true is delivered and the later false is dropped;
		// closing without completing delivers false.
		if (!isNotify) {
			isNotify = true;
			AdGenerationVideoHelperListener localListener = getAdStirVideoHelperListener();
			if (localListener != null) localListener.onVideoCompleted(result);
		}
	}

	// ---------------------
	// VAMP
	// ---------------------
	public static void doOnCreate(Activity activity)
	{
		String mediaID	= activity.getResources().getString(R.string.AdGenerationVideo_MediaCode);

		Log.d(TAG,"onCreate");

		vamp = VAMP.getVampInstance(activity, mediaID);
		vamp.setVAMPListener(new AdListener());
		vamp.setAdvancedListner(new AdvListener());
		vamp.load();
	}

	private static class AdvListener implements AdvancedListener {
		@Override
		public void onLoadStart(String placementId, String adnwName) {
			Log.d(TAG,"onLoadStart");

			// Each new load reopens notification for the ad about to be shown.
			isRewarded = false;
			isNotify = false;
		}

		@Override
		public void onLoadResult(String placementId, boolean success, String adnwName, String message) {
			Log.d(TAG, "onLoadResult " + String.valueOf(success));
		}
	}

	private static class AdListener implements VAMPListener {
		@Override
		public void onReceive(String placementId, String adnwName) {
			Log.d(TAG,"onReceive");

			isRewarded = true;
		}

		@Override
		public void onFail(String placementId, VAMPError error) {
			Log.d(TAG,"onFaild");

			// Requests another ad right away so one can be ready for the next show.
			vamp.load();
		}

		@Override
		public void onComplete(String placementId, String adnwName) {
			Log.d(TAG,"onComplete");

			isRewarded = true;
			onVideoCompleted(true);
		}

		@Override
		public void onClose(String placementId, String adnwName) {
			Log.d(TAG,"onClose");

			onVideoCompleted(false);

			// Reloads after every close so canShow can become true again.
			vamp.load();
		}

		@Override
		public void onExpired(String placementId) {
			Log.d(TAG,"onExprired");
		}
	}

	public static boolean showVideoAd()
	{
		boolean result = false;
		Log.v(TAG, "showVideoAd(canshow : " + vamp.isReady() + ")");

		isRewarded = false;
		// When no ad is ready, nothing is shown and false is returned, so the caller must handle
		// that case.
		if ( vamp.isReady()) {
			Log.v(TAG, "show");
			vamp.show();
			result = true;
		}
		return result;
	}

	public static boolean canShow() {
		return vamp.isReady();

	}
}
