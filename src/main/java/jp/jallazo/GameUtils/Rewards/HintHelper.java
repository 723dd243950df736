/*
 * Offers the player a hint in exchange for posting a tweet about the current stage, then reports
 * the outcome to native code through hintNormCompleted. showHintAlert stores the activity, image
 * path and stage in static fields and builds the tweet text, so it must run before any other
 * method. Choosing to share checks for a saved Twitter login: without one it opens the login
 * activity, and onActivityResult later sends the tweet; with one it sends the tweet at once. Each
 * tweet attempt ends in a dialog whose OK button passes the result on.
 */
package jp.jallazo.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import jp.jallazo.PittashiCity.R;
import jp.jallazo.Social.TwitterOAuthHelper;
import jp.jallazo.Social.TwitterOAuthLogInActivity;

public class HintHelper 
{
	private static final String 	TAG 				= "HintHelper";

	public  static final int		REQUEST_CODE_TWITTER	= 1001;
	
	/**
	 * Shared static state, written only by showHintAlert and read by the other methods.
	 */
	private static 	 Activity 		mActivity   		= null;
	private static   String   		mFilePath  			= null;		// 画像保存のFilePath
	private static   int			mCurrentStage		= 0;		// stage No. 

	/**
	 * Created lazily by launchTwitter and cleared after onActivityResult handles a login, so the
	 * next launch builds a new helper.
	 */
	public static TwitterOAuthHelper tweet_hlp = null;
	public static String			tweet = "";
	
	// ---------------------------------------
	// utility
	// ---------------------------------------
	
	public static void didNormCompleted(final boolean result) {
		
		// The dialog cannot be cancelled, so pressing OK is the only way from here to
		// hintNormCompleted, with true only when the tweet was sent.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( mActivity );

    	if((result)) {
			// ツイート成功
			alertDialogBuilder.setTitle( "ヒントを獲得" );
    		alertDialogBuilder.setMessage("ありがとうございます！\nヒントを表示します。\n\n※ステージの初期状態からスタートします");
			alertDialogBuilder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
	    	    	hintNormCompleted(true);
			    }
			});
			alertDialogBuilder.setCancelable(false);
		} else {
			// ツイート失敗
			alertDialogBuilder.setTitle( "ヒントの獲得に失敗" );
    		alertDialogBuilder.setMessage("ヒントの獲得に失敗しました。");
			alertDialogBuilder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
	    	    	hintNormCompleted(false);
			    }
			});
			alertDialogBuilder.setCancelable(false); 
    	}
    	alertDialogBuilder.show();
	}
		
	public static void showHintAlert(Activity activity, String filePath, int currentStage) {
		Log.d(TAG, "showHintAlert()");
		
		mActivity = activity;
		mFilePath = filePath;
		mCurrentStage = currentStage;

		// Spaces are removed so the app name works as one hashtag word, e.g. "A B" becomes "AB".
		String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		tweet = "だれか、この問題教えて！！！\n"
				+ "Androidゲーム 「" + strAppName + " ステージ" + mCurrentStage + "」\n"
				+"https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n"
				+"#" +strAppName + " ";
		
		if( activity != null ) {
			// The dialog is built on the UI thread, whatever thread calls this method.
			activity.runOnUiThread(new Runnable() {
				@Override
			    public void run() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( mActivity );

					alertDialogBuilder.setTitle("ヒントをもらう？");
					final CharSequence[] items = {
							"シェアしてヒントをもらう", 
							"いらない"  };
					
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into items: 0 starts sharing, and 1 reports false
							// directly with no result dialog.
							switch (which) {
							case 0:
								launchTwitter();
								break;
							case 1:
		    	    			hintNormCompleted(false);
								break;
							}
						}
					};
					alertDialogBuilder.setItems(items, listener);

			    	// Together with setCanceledOnTouchOutside(false), the user is forced to pick
			    	// one of the two items.
			    	alertDialogBuilder.setCancelable(false);
					AlertDialog alertDialog = alertDialogBuilder.create();
			        alertDialog.setCanceledOnTouchOutside(false);   
			        alertDialog.show();
				}
			});
		}
	}

	private static void onTriggerVideo()
	{
	}

	private static void launchTwitter() {
		Log.d(TAG, "launchTwitter()");
		
		if(tweet_hlp == null) {
			tweet_hlp = new TwitterOAuthHelper(mActivity);
		}
			
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try{
						// アクセストークンが保存されているかチェックする。
						if(!tweet_hlp.verify_logindata()) {
							// ツイッター認証画面を表示
							Intent i = new Intent(mActivity, TwitterOAuthLogInActivity.class);
							// No saved token, so the auth URL goes to the login activity, whose
							// result comes back through onActivityResult under
							// REQUEST_CODE_TWITTER.
							i.putExtra("URL", tweet_hlp.get_AuthenticationURL());
							mActivity.startActivityForResult(i, REQUEST_CODE_TWITTER);
						} else {
							// Tweet送信
							boolean result = tweet_hlp.Send_Tweet(tweet, mFilePath);
							didNormCompleted(result);
						}
						
					} catch (Exception e) {
						// Any failure still shows the failure dialog, so the native side always
						// gets a result.
						didNormCompleted( false );
						e.printStackTrace();  
						Log.d(TAG, "Twitter起動失敗 Error");
					}
				}
			});
		}
	}

	public static void onActivityResult(final int request, final int response, final Intent data)
	{
		// Acts only while a helper exists and login is still unverified, which is the state
		// launchTwitter leaves after opening the login screen; the request code is passed on
		// unchecked.
		if( tweet_hlp != null && tweet_hlp.verify_logindata() == false ) {
			boolean result = tweet_hlp.onActivityResult(request ,response ,data ,tweet ,mFilePath );
			didNormCompleted(result);
			tweet_hlp = null;
		}
	}
	
	private native static void hintNormCompleted(boolean result);

}
