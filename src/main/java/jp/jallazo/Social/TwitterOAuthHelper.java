/*
 * Handles Twitter OAuth sign-in and posting through twitter4j. The constructor builds a client
 * from the consumer key and secret in string resources and immediately requests a request token.
 * get_AuthenticationURL supplies the page for the login WebView, and onActivityResult takes the
 * verifier it returns. Store_OAuth_verifier exchanges that verifier for an access token kept in
 * private SharedPreferences, then a tweet is sent. Send_Tweet builds a separate client from the
 * stored token and can attach an image, halved in size and saved as a JPEG in the public pictures
 * directory. Logoff and verify_logindata clear and check the same two preference keys.
 */
package jp.jallazo.Social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.jallazo.PittashiCity.R;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 *  TwitterOAuthHelper
 *
 */
public class TwitterOAuthHelper {
	public static final String SHARED_PREF_NAME = "twitter";
	/**
	 * Preference keys for the stored token pair; Store_OAuth_verifier, Logoff, verify_logindata
	 * and Send_Tweet all depend on these exact names.
	 */
	public static final String TW_ACCTOKEN = "twitter_access_token2";
	public static final String TW_ACCTOKEN_SECRET = "twitter_access_token_secret2";

	private static final String TAG = "TwitterOAuthHelper";
	private Activity activity;
	private SharedPreferences settings;
	/**
	 * Set by the constructor or get_AuthenticationURL. The verifier exchange must use the same
	 * request token that produced the login URL.
	 */
	private RequestToken mRequestToken = null;

	public int TWITTER_AUTH = 1;

	/**
	 * Holds only consumer credentials and is used for the OAuth handshake; tweets go through a
	 * separate client built in Send_Tweet.
	 */
	private Twitter twitter;

	public TwitterOAuthHelper(Activity act) {
		activity = act;
		settings = act.getSharedPreferences(TwitterOAuthHelper.SHARED_PREF_NAME, Activity.MODE_PRIVATE);
		mRequestToken = null;

		String	CONSUMER_KEY = activity.getString(R.string.twitter_consumer_key) ;
		String	CONSUMER_KEY_SECRET = activity.getString(R.string.twitter_consumer_secret);
		String	CALLBACK_URL = activity.getString(R.string.twitter_callback_url);

		twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_KEY_SECRET);

        try {
			// On failure this is only logged, leaving mRequestToken null so that
			// get_AuthenticationURL tries again.
			mRequestToken = twitter.getOAuthRequestToken(CALLBACK_URL);

		} catch (TwitterException e) {
			Log.d(TAG, "Init request token failed!");
			e.printStackTrace();
		}

	}

	/**
	 * OAuth Verifierからアクセストークンを取得し、SharedPreferencesに保存する
	 */
	public void Store_OAuth_verifier(String verifier) {

		AccessToken at;
		try {
			// If the exchange throws, nothing is written and any previously stored tokens stay in
			// place.
			at = twitter.getOAuthAccessToken(mRequestToken, verifier);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString(TW_ACCTOKEN, at.getToken());
			editor.putString(TW_ACCTOKEN_SECRET, at.getTokenSecret());
			// commit writes synchronously, so a Send_Tweet call straight afterwards can read the
			// new tokens.
			editor.commit();

		} catch (TwitterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * WebViewを開くURLを取得します。
	 */
	public String get_AuthenticationURL() {
	        // Retries the request token only when the constructor's attempt left it null.
	        if (mRequestToken == null) {
	        	try {
	        		String	CALLBACK_URL = activity.getString(R.string.twitter_callback_url);
					mRequestToken = twitter.getOAuthRequestToken(CALLBACK_URL);

				} catch (TwitterException e) {
					Log.d(TAG, "Init request token failed!");
					e.printStackTrace();
				}
	        }
	        return mRequestToken.getAuthenticationURL();
	}

	/**
	 * ログオフ
	 */
	public void Logoff() {
		SharedPreferences.Editor editor = settings.edit();
		// Both keys are removed in one commit, so afterwards verify_logindata returns false and
		// Send_Tweet refuses to post.
		editor.remove(TW_ACCTOKEN);
		editor.remove(TW_ACCTOKEN_SECRET);
		editor.commit();
	}

	 /**
	 * TWITTERのアクセストークン取得されているかを判断します
	 *
     * @return true if accesstoken exist , otherwise false
     */
	public boolean verify_logindata() {
		boolean ret = false;
		// Both the token and the secret must be stored; either one missing gives false.
		if(settings.getString(TW_ACCTOKEN, null) != null ) {
			Log.d(TAG,"shrpref.isExist(TW_ACCTOKEN)-> true");
			if(settings.getString(TW_ACCTOKEN_SECRET, null) != null ) {
				Log.d(TAG,"shrpref.isExist(TW_ACCTOKEN_SECRET)-> true");
				ret = true;
			}else {
				Log.d(TAG,"shrpref.isExist(TW_ACCTOKEN_SECRET)-> false");
			}
		}else {
			Log.d(TAG,"shrpref.isExist(TW_ACCTOKEN)-> false");
		}

		return (ret);
	}

	/**
	 * ツイッターに送信
	 * @param tweet_text	tweetの内容
	 * @return true success to Tweet
	 */
	public boolean Send_Tweet(String tweet_text) {
		// A null image path makes Send_Tweet post text only.
		return Send_Tweet(tweet_text,null);
	}

	/**
	 * ツイッターに送信
	 * @param tweet_text	tweetの内容
	 * @param image_path 画像パス
	 * @return true success to Tweet
	 */
	public boolean Send_Tweet(String tweet_text, String image_path) {

		Log.d(TAG, "Tweet Send_Tweet ... started");

		boolean ret = false;

		String accessToken = settings.getString(TW_ACCTOKEN,null) ;
		String accessTokenSecret = settings.getString(TW_ACCTOKEN_SECRET,null);


		// Logs only whether each value is present, not the value itself.
		Log.e(TAG, "accessToken set= "+(accessToken != null));
		Log.e(TAG, "accessTokenSecret set= "+(accessTokenSecret != null));

		if(accessToken !=null && accessTokenSecret != null) {

			Twitter t = null;
			{
				// A fresh client carries the user's access token along with the consumer
				// credentials from resources.
				Configuration conf = new ConfigurationBuilder()
		        .setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
		        .setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret))
		        .setOAuthAccessToken( accessToken )
		        .setOAuthAccessTokenSecret( accessTokenSecret )
		        .build();
				t = new TwitterFactory(conf).getInstance();
			}

			Bitmap resizedPicture;
			try {
				StatusUpdate s = new StatusUpdate(tweet_text);

				// The path is first tried as an asset; an IOException from opening it falls to the
				// catch below, which treats it as a file path.
				if(image_path!=null) {
					try {
						// アセットからの抽出を試行する

						// 拡大縮小を行う
						AssetManager as = activity.getAssets();
						InputStream is = as.open(image_path);
						resizedPicture = BitmapFactory.decodeStream(is);
						is.close();
						// decodeStream gives null for data it cannot decode. This becomes a
						// TwitterException, which is not an IOException, so it skips the file-path
						// fallback and reaches the outer handler.
						if (resizedPicture == null) {
							throw new TwitterException("Not an image: " + image_path);
						}

						int originalHeight = resizedPicture.getHeight();
						int originalWidth = resizedPicture.getWidth();
						// Halves each side; for example, 1280x720 becomes 640x360, a quarter of
						// the pixels.
						float scale = 0.5f;
						Matrix matrix = new Matrix();
						matrix.setScale(scale, scale);
						resizedPicture = Bitmap.createBitmap(resizedPicture, 0, 0, originalWidth, originalHeight, matrix, true);


						// 縮小した画像を画像として保存する
						File bitmapFile;
						File imageDir;
						//保存先のフォルダ
						imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						// Fixed file name, so each tweet with an image overwrites the previous
						// file.
						String fileName = "screenshot.jpeg";
						bitmapFile = new File(imageDir, fileName);

						//ディレクトリがなかったら作る
						if(imageDir.exists() == false){
						   // mkdir creates only the final directory level.
						   imageDir.mkdir();
						}

						try {
							FileOutputStream fos;
						    fos = new FileOutputStream(bitmapFile);
						    resizedPicture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						    fos.flush();
						    fos.close();

						} catch (IOException e) {
						    Log.e("TwitterShare", "IOE:" + e.toString());
						    // Wrapped as TwitterException so that it bypasses the IOException
						    // fallback and ends in the failure toast.
						    throw new TwitterException(e);
						}

						// The resized copy on disk is uploaded, not the original image.
						s.media(bitmapFile);
					}catch(IOException e) {
						// アセットにない場合はファイルパスとして読み込む
						resizedPicture = BitmapFactory.decodeFile(image_path);
						// Same rule as the asset path: an undecodable file aborts the tweet
						// through the outer handler.
						if (resizedPicture == null) {
							throw new TwitterException("Not an image: " + image_path);
						}

						int originalHeight = resizedPicture.getHeight();
						int originalWidth = resizedPicture.getWidth();
						float scale = 0.5f;
						Matrix matrix = new Matrix();
						matrix.setScale(scale, scale);
						resizedPicture = Bitmap.createBitmap(resizedPicture, 0, 0, originalWidth, originalHeight, matrix, true);


						// 縮小した画像を画像として保存する
						File bitmapFile;
						File imageDir;
						//保存先のフォルダ
						imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						String fileName = "screenshot.jpeg";
						bitmapFile = new File(imageDir, fileName);

						//ディレクトリがなかったら作る
						if(imageDir.exists() == false){
						   imageDir.mkdir();
						}

						try {
							FileOutputStream fos;
						    fos = new FileOutputStream(bitmapFile);
						    resizedPicture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						    fos.flush();
						    fos.close();

						} catch (IOException e_bitmap) {
						    Log.e("TwitterShare", "IOE:" + e_bitmap.toString());
						    throw new TwitterException(e_bitmap);
						}

						s.media(bitmapFile);
					}
				}

				// ret becomes true only after the status update call returns without throwing.
				t.updateStatus(s);
				ret = true;
			} catch (TwitterException e) {
				Log.d(TAG, "Error Tweet Not Sent!! ... FAIL");
				e.printStackTrace();

				// runOnUiThread lets the toast show whichever thread called Send_Tweet.
				activity.runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				        Toast.makeText(activity, "Tweetに失敗しました", Toast.LENGTH_SHORT).show();
				    }
				});
				return ret;
			}
			Log.d(TAG, "Tweet Sent!! ... OK");
		}else {
			// Reached when no stored token pair exists; the user sees the same failure toast.
			Log.d(TAG, "Error Tweet Not Sent!! ... FAIL");

			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        Toast.makeText(activity, "Tweetに失敗しました", Toast.LENGTH_SHORT).show();
			    }
			});
			return ret;
		}
		return ret;
	}

	/**
	 * ActivityResult でTweet<br>
	 * @param requestCode リクエストコード
	 * @param resultCode 結果コード
	 * @param i インテント
	 * @param tweet_message Tweetメッセージ
	 * @param image_filename イメージファイル
	 * @return true tweetできたか false Tweetできなかった
	 */
	public boolean	onActivityResult( int requestCode , int resultCode , Intent i , String tweet_message, String image_filename ) {
		Log.d(TAG, "onActivityResult() ... Start");

		boolean result = false;
		// A cancelled or failed login activity ends here without storing anything.
		if ( resultCode != Activity.RESULT_OK ){
			Log.d(TAG, "onActivityResult() ... work break!! not response :" + resultCode);

           return (result);
       }
		// Reads the verifier that the login activity put into its result intent under
		// TWITTERWEB_VERIFIER.
		String verifier = (String) i.getExtras().get( TwitterOAuthLogInActivity.TWITTERWEB_VERIFIER);
		if(verifier == null) {
			Log.d(TAG, "onActivityResult() ... work break!! oauthVerifier is null");
			return (result);
		}
		Log.d(TAG, "oauthVerifier -> "+verifier);

		// The token is saved before the message check, so passing a null message only signs in.
		Store_OAuth_verifier( verifier );

		if(tweet_message == null) {
			Log.d(TAG, "onActivityResult() ... work break!! tweet-text is null");
			return (result);
		}

		// Send_Tweet shows its own toast on failure, so this method only reports the outcome.
		if(this.Send_Tweet(tweet_message, image_filename) ) {
			result = true;
		Log.d(TAG, "onActivityResult() ... tweet!!");
		}
		return (result);
	}

}
