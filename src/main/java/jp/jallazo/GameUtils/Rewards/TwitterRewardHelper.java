/*
 * Posts a tweet, optionally with a file, and reports success to native code through
 * twitterRewardCompleted. With a stored token it sends at once on the UI thread. Otherwise it
 * opens the login activity and finishes when onActivityResult receives the matching request code,
 * sending the message and path saved from the last launch.
 */
package jp.jallazo.GameUtils.Rewards;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import jp.jallazo.Social.TwitterOAuthHelper;
import jp.jallazo.Social.TwitterOAuthLogInActivity;

/**
 * ツイートで報酬: HintHelper と同じくトークンがあればすぐにツイートし、なければログイン画面を経てツイートする
 */
public class TwitterRewardHelper
{
	private static final String 	TAG 				= "TwitterRewardHelper";

	public  static final int		REQUEST_CODE_TWITTER	= 1002;

	/**
	 * Hold the latest launch's arguments so onActivityResult can send them after login; a newer
	 * launch overwrites them.
	 */
	private static 	 Activity 		mActivity   		= null;
	private static   String   		mFilePath  			= null;
	private static   String			mTweet				= null;

	private static TwitterOAuthHelper tweet_hlp = null;

	public static void launchTwitter(Activity activity, String msg) {
		launchTwitter(activity, msg, null);
	}

	public static void launchTwitter(Activity activity, String msg, String filePath) {
		Log.d(TAG, "launchTwitter()");

		mActivity = activity;
		mTweet = msg;
		mFilePath = filePath;

		// Reused across launches until a login result clears it, after which the next launch makes
		// a new helper.
		if(tweet_hlp == null) {
			tweet_hlp = new TwitterOAuthHelper(mActivity);
		}

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try{
					// アクセストークンが保存されているかチェックする。
					if(!tweet_hlp.verify_logindata()) {
						// ツイッター認証画面を表示
						Intent i = new Intent(mActivity, TwitterOAuthLogInActivity.class);
						i.putExtra("URL", tweet_hlp.get_AuthenticationURL());
						mActivity.startActivityForResult(i, REQUEST_CODE_TWITTER);
					} else {
						// Tweet送信
						twitterRewardCompleted(tweet_hlp.Send_Tweet(mTweet, mFilePath));
					}
				} catch (Exception e) {
					// Any exception, including one while building the login intent, is reported as
					// false.
					e.printStackTrace();
					Log.d(TAG, "Twitter起動失敗 Error");
					twitterRewardCompleted(false);
				}
			}
		});
	}

	public static void onActivityResult(final int request, final int response, final Intent data)
	{
		// Other request codes, or a result arriving with no helper, are ignored.
		if( request == REQUEST_CODE_TWITTER && tweet_hlp != null ) {
			twitterRewardCompleted(tweet_hlp.onActivityResult(request, response, data, mTweet, mFilePath));
			// Cleared after the login round, so a repeated result for the same code does nothing.
			tweet_hlp = null;
		}
	}

	/**
	 * Implemented in native code, whose library must be loaded before any report is made.
	 */
	private native static void twitterRewardCompleted(boolean result);
}
