/*
 * Shows the Twitter login page in a WebView and hands the OAuth verifier back to its caller. It
 * starts from the "URL" extra, watches navigation for the callback URL, reads its oauth_verifier
 * query parameter and finishes with RESULT_OK. TwitterOAuthHelper.onActivityResult then reads that
 * result.
 */
package jp.jallazo.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.jallazo.PittashiCity.R;

/**
 * TwitterOAuthLogInActivity
 *
 */
public class TwitterOAuthLogInActivity extends Activity {
	/** ログタグ*/
	private static final String TAG = "TwitterOAuthLogInActivity";
	/** Twitterのverifier */
	public static final String TWITTERWEB_VERIFIER = "oauth_verifier";
	
	/** インテント */
	private Intent mIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_webview);

		// 開始URLの取得
		mIntent = this.getIntent();
		String url = (String) mIntent.getExtras().get("URL");
		Log.d(TAG, "onCreate() url: " + url);

		// WebViewClientの設定
		WebViewClient mclient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String	url) {
				boolean result = false;
				// A substring match on the callback URL; any other URL returns false so the
				// WebView loads it normally.
				if (url.contains(getString(R.string.twitter_callback_url))) {
					// oauth_verifierの取得とデータの登録
					Uri uri = Uri.parse(url);
					String oauthVerifier = uri.getQueryParameter(TwitterOAuthLogInActivity.TWITTERWEB_VERIFIER);
					Log.d(TAG, "shouldOverrideUrlLoading() url: " + url);
					Log.d(TAG, "shouldOverrideUrlLoading() oauthVerifier: " + oauthVerifier);
					// The launching intent is reused as the result, so it still carries the "URL"
					// extra alongside the verifier.
					mIntent.putExtra(TwitterOAuthLogInActivity.TWITTERWEB_VERIFIER, oauthVerifier);
					setResult(RESULT_OK,mIntent);
					finish();
					// Returning true stops the WebView from loading the callback URL itself.
					result=true;
				}
				return (result);
			}
		};
		WebView wv = findViewById(R.id.webview);
		wv.setWebViewClient(mclient);
		wv.loadUrl(url);
	}

}
