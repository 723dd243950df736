/*
 * Hosts the native game engine's activity, shows a splash view over its frame layout, and connects
 * the game to ads, incentives, Play services, billing and local reminders. onCreate stores the
 * activity in a static field that every static entry point below relies on, so none of them may
 * run before onCreate. Lifecycle callbacks forward to the ad, incentive and Play services
 * managers. onPause schedules three reminder alarms and onResume cancels them, so reminders stay
 * registered only while the app is in the background. Purchase results arrive in onActivityResult,
 * which stores a remove-ads flag in preferences that the ad methods check and reports each item
 * back through buyItemComplete.
 */
package jp.jallazo.PittashiCity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.jallazo.Advertising.AdvertisingManager;
import jp.jallazo.Advertising.CheckSplSpfJson;
import jp.jallazo.Advertising.Providers.FlurryHelper;
import jp.jallazo.Advertising.Providers.HeyzapHepler;
import jp.jallazo.Advertising.Providers.NendHelper;
import jp.jallazo.Advertising.SceneManager;
import jp.jallazo.Advertising.SplashAdManager;
import jp.jallazo.GameUtils.Rewards.HintHelper;
import jp.jallazo.GameUtils.Rewards.TwitterRewardHelper;
import jp.jallazo.Incentive.IncentiveManager;
import jp.jallazo.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.jallazo.Social.RateApp;
import jp.jallazo.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PittashiCity extends Cocos2dxActivity {
    private static final String TAG = "PittashiCity";//ログ用タグ
    /**
     * Assigned in onCreate and dereferenced by every static method, so a call made before onCreate
     * would throw a NullPointerException.
     */
    private static FragmentActivity activity = null;
    /**
     * Non-null from onCreate until the first onSceneEnter runnable removes the splash; it is
     * cleared together with layoutReference.
     */
    private static View splashart = null;/* スプラッシュ */
    /**
     * A null value marks that the splash has already been removed, which both checks in
     * onSceneEnter rely on.
     */
    private static FrameLayout layoutReference = null;
    /**
     * Holds the dialog created by the latest showIndicator call; hideIndicator dismisses only this
     * one.
     */
    private static ProgressDialog pd = null;  //インジゲータ

    /* 外部ストレージ許可処理用 */
    private final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 999;//任意の値

    /**
     * These are implemented in native code. In this class, showHouseAdPopup, buyItemComplete and
     * requestPermissionsResultExternalStorage are called to report results back to the game.
     */
    public static native int continueToGame(boolean yes);
    private static native void showHouseAdPopup(boolean isFirstHouseAd);
    /**
     * Codes sent here: 1 for the remove-ads item, then 2 to 6 for the 5, 15, 30, 50 and 120 coin
     * packs in that order, from onActivityResult and restoreItem.
     */
    private static native void buyItemComplete(int type); //IAP用
    public static native float windowSizeX();
    public static native float windowSizeY();

    /**
     * Called once per onRequestPermissionsResult with the outcome of the permission dialog.
     */
    private static native void requestPermissionsResultExternalStorage(boolean isRequested);//許可状況を返す

    //許可された後に呼ばれる関数
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Stays false for any request code other than the storage one, so the native side is still
        // called and receives false for unrelated permission results.
        boolean isAllow = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                //ダイアログでの結果を保持(許可=true, 拒否=false)
                isAllow = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            }
            default:
                break;
        }
        Log.d(TAG, "onRequestPermissionsResult：" + isAllow);
        //ストレージ使用の許可状況を送信
        requestPermissionsResultExternalStorage(isAllow);
    }

    //保存権限の確認状態を返す
    public static boolean permissionCheckExternalStorage() {
        // Uses the static activity, so it needs onCreate to have run.
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean bret = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        Log.d(TAG, "permissionCheckExternalStorage:" + bret);
        return bret;
    }

    //保存権限の許可を求める
    public static boolean requestPermissionExternalStorage() {
        // Returning true means a system dialog was requested and the answer comes later through
        // onRequestPermissionsResult. Returning false means the permission was already held and no
        // callback follows.
        Log.d(TAG, "requestPermissionExternalStorage: ... ");
        boolean allowed = permissionCheckExternalStorage();
        if (allowed) {
            Log.d(TAG, "requestPermissionExternalStorage:許可 済");
            return false;
        } else {
            ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            Log.d(TAG, "requestPermissionExternalStorage:問い合わせ");
            return true;
        }
    }

    /**
     * The theme is set before super.onCreate so it is in place when the window's views are built;
     * the splash and managers use mFrameLayout only after super.onCreate.
     */
    protected void onCreate(Bundle savedInstanceState){
        //テーマを設定する
        //Android 5.0 (API 21以上)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later get the Material fullscreen theme.
            this.setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        }
        //Android 3.2(APIレベル13)以上Android 5.0(API 21)未満
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // API 13 through 20 get the Holo fullscreen theme.
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
        else {
            // Anything older falls back to the basic light fullscreen theme.
            this.setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        }
        super.onCreate(savedInstanceState);
        {
            //スプラッシュを割り当てる
            layoutReference = mFrameLayout;
            // Inflated without a parent and added on top of the engine's frame layout; it stays
            // there until onSceneEnter removes it.
            splashart = getLayoutInflater().inflate(R.layout.splash, null);
            layoutReference.addView(splashart);
        }
        // create global activity handle
        activity = PittashiCity.this;
        // start advertising library
        AdvertisingManager.doOnCreate(activity, mFrameLayout);
        // Both managers receive the same frame layout that the splash was added to.
        IncentiveManager.doOnCreate(activity, mFrameLayout);
        GooglePlayServicesManager.doOnCreate(activity);
        //音量調整
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Runs only while online. It picks a house-ad path from the news type returned by
     * CheckSplSpfJson and from a counter in the "NewsPopUp" preferences. The counter is
     * incremented after every online call, whichever branch ran, so it counts online calls of this
     * method.
     */
    public static void checkShowHouseAdPopUp() {
        if ( isOnline(activity) ) {
            Log.d("myTag", "online");

            SharedPreferences periodPref = activity.getSharedPreferences("NewsPopUp", Context.MODE_PRIVATE);

            String newsType = CheckSplSpfJson.getNewsType();
            // Starts at 0 on the first call, so a threshold of 3 is reached on the fourth online
            // call.
            int launchCount = periodPref.getInt("LaunchCount", 0);
            // Type "1" shows the NendHelper startup ad once the counter is at least 3.
            if (newsType.equals("1")) {
                //nend に入稿されている ポップアップ広告だけを会社が実施するケース
                if (launchCount >= 3) {
                    NendHelper.showStartupAd(activity);
                }
            } else if (newsType.equals("2")) {
                // Type "2" uses the same threshold but shows a HeyzapHepler interstitial.
                if (launchCount >= 3) { HeyzapHepler.showInterstitialHouseAd(activity); }
            } else if (newsType.equals("3")) {
                // This is the activity's own preference store, the same one onActivityResult
                // writes the remove-ads flag to, not the "NewsPopUp" file.
                SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
                boolean isRemovedAds = sharedPref.getBoolean(activity.getResources().getString(R.string.remove_ads), false);
                // Type "3" starts one call earlier (counter at least 2) and is skipped once ads
                // have been removed.
                if (launchCount >= 2 && !isRemovedAds ) {
                /* 2パターンの社内広告モードを追加 */

                    Log.d("myTag", "enter houseAd");

                    //インストール有無 true=インストール済み false=未インストール
                    boolean isWorldMakerInstalled = appInstalledOrNot("jp.jallazo.WorldMaker");
                    boolean isHexaInstalled = appInstalledOrNot("jp.jallazo.HexaCity");

                    // If exactly one of the two packages is installed, the popup for the other is
                    // shown (false when only the first is installed, true when only the second
                    // is). If both are installed, nothing is shown.
                    if (isWorldMakerInstalled || isHexaInstalled) {
                        if (!isHexaInstalled) {
                            showHouseAdPopup(false);
                        }
                        else if (!isWorldMakerInstalled) {
                            showHouseAdPopup(true);
                        }
                    }else { //2ケースとも未インストールの場合
                        //起動回数に応じて交互に表示
                        if ((launchCount % 2 ) == 0) {
                            showHouseAdPopup(true);
                        }else {
                            showHouseAdPopup(false);
                        }
                    }
                }
            } else if (newsType.equals("1")) {
                //社内広告は出さない
            }
            // Increments the counter even when no ad was shown; commit writes the value
            // synchronously.
            SharedPreferences.Editor editor = periodPref.edit();//内部
            // null check
            if ( editor != null ) {
                editor.putInt("LaunchCount", launchCount + 1);
                editor.commit();
            }
        }
    }

    /**
     * The argument is a package name. getPackageInfo throws NameNotFoundException when the package
     * is absent, and that exception is the only path to false.
     */
    public static boolean appInstalledOrNot(String uri) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes are forwarded to the ad manager after the framework has handled
        // them.
        AdvertisingManager.doOnWindowFocusChanged(activity, hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(activity);
        GooglePlayServicesManager.doOnStart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertisingManager.doOnResume(activity);
        IncentiveManager.doOnResume(activity);
        // Returning to the foreground clears shown notifications and the three pending reminder
        // alarms scheduled by onPause.
        cancelAllNotification();
    }

    /**
     * Reminders are scheduled before the managers and super run. Each pause re-registers request
     * codes 0, 1 and 2 with FLAG_UPDATE_CURRENT, so repeated pauses replace the earlier alarms
     * instead of adding more.
     */
    @Override
    protected void onPause() {
        //onPauseの時にプッシュ通知を実行
        scheduleLocalNotification();
        AdvertisingManager.doOnPause(activity);
        IncentiveManager.doOnPause(activity);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("LocalNoti", "onStop: ");
        AdvertisingManager.doOnStop(activity);
        GooglePlayServicesManager.doOnStop(activity);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdvertisingManager.doOnDestroy(activity);
        GooglePlayServicesManager.doOnDestroy(activity);
        super.onDestroy();
        // Runs after super.onDestroy so the managers and the framework finish their teardown
        // before the process ends.
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns the newest one rather than the
        // launch intent.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity here; the ad
        // manager alone decides what happens.
        AdvertisingManager.doOnBackPressed(activity);
    }

    //----------------- ①ローカルプッシュ登録 ---------------
    //表示中の通知と登録済みのアラーム(0,1,2)をすべてキャンセル
    public void cancelAllNotification() {
        // Cancels the alarms with a PendingIntent whose component and request code match those
        // used in scheduleLocalNotification. Extras are ignored when intents are matched, so the
        // empty intent here is enough.
        Log.d("LocalNoti", "cancelAllNotification");
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

    }

    public void scheduleLocalNotification() {
        Log.d("LocalNoti", "scheduleLocalNotification");
        // Only the language code picks the text; the full locale string is checked only for
        // Chinese.
        String languageStr = Locale.getDefault().getLanguage();
        Log.d("LocalNoti", "Languagecode " + languageStr + " Default " + Locale.getDefault().toString());

        //プッシュ通知用の言語特定をしておく 主な言語４つ [日本語　英語　中国語簡体　中国語繁体]
        String textPushTomorrow    = "Work out your brain to build the cities today!\n\uD83E\uDD14\uD83C\uDFE2";
        String textPushNext3Date   = "The unseen cities are waiting for you!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\u26E9";
        String textPushNext7Date   = "Let's create magnificent cities!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\uD83D\uDDFC";


        // Japanese replaces all three English defaults.
        if (languageStr.equals("ja")) { //japan
            textPushTomorrow    = "今日もアタマを使って街をつくろう！\n\uD83E\uDD14\uD83C\uDFE2";
            textPushNext3Date   = "まだ見ぬ街があなたを待っています！\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\u26E9";
            textPushNext7Date   = "立派な街をつくりましょう！\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\uD83D\uDDFC";
            Log.d("LocalNoti", "Japan");
        } else if (languageStr.equals("zh")) { //China simplifile and traditional
            String countryStr = Locale.getDefault().toString();

            // "Hant", "HK" or "TW" anywhere in the locale string selects Traditional Chinese. For
            // example, zh_TW and zh_Hant_HK match, while zh_CN and zh_Hans_CN fall to Simplified.
            if (countryStr.contains("Hant") || countryStr.contains("HK")|| countryStr.contains("TW")) {
                //zh_Hant_HK zh_Hant_TW zh_Hant (Hong Kong, Taiwan)
                textPushTomorrow    = "今天用你的思想去建造這座城市!\n\uD83E\uDD14\uD83C\uDFE2";
                textPushNext3Date   = "一個未完成的城市正在等待著你!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\u26E9";
                textPushNext7Date   = "讓我們創造一個宏偉的城市！\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\uD83D\uDDFC";
                Log.d("LocalNoti", "China Traditional");
            } else {
                //zh_Hans_CN zh_Hans (China)
                textPushTomorrow    = "今天用你的思想去建造这座城市!\n\uD83E\uDD14\uD83C\uDFE2";
                textPushNext3Date   = "一个未完成的城市正在等待着你!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\u26E9";
                textPushNext7Date   = "让我们创造一个宏伟的城市！\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\uD83D\uDDFC";
                Log.d("LocalNoti", "China Simplifiled");
            }
        } else {
            // Any other language keeps the English defaults set above.
            Log.d("LocalNoti", "English");
        }

        //プッシュ通知セットアップ
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        Intent notificationIntent = new Intent(this, AlarmReceiver.class);
        // All three alarms carry NOTIFICATION_ID 1; only their request codes 0, 1 and 2 tell them
        // apart.
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, 1);
        // The Notification is built now and passed as an extra, so its text is fixed by the locale
        // at pause time.
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, getNotifcation(textPushNext3Date, ""));
        // Request code 0 is the three-day reminder and must match cancelAllNotification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        //3日後の21時
        cal.add(Calendar.SECOND, 3*24*60*60);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 21, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set() may be batched and delayed, so setExact keeps the 21:00 time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        //セットアップ２
        notificationIntent = new Intent(this, AlarmReceiver.class);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, getNotifcation(textPushNext7Date, ""));
        // Request code 1 is the seven-day reminder.
        pendingIntent = PendingIntent.getBroadcast(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        cal = Calendar.getInstance(TimeZone.getDefault());
        //7日後の21時
        cal.add(Calendar.SECOND, 7*24*60*60);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 21, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        notificationIntent = new Intent(this, AlarmReceiver.class);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, getNotifcation(textPushTomorrow, ""));
        // Request code 2 is the next-day reminder.
        pendingIntent = PendingIntent.getBroadcast(this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        cal = Calendar.getInstance(TimeZone.getDefault());
        //24時間後の21時
        cal.add(Calendar.SECOND, 24*60*60);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 21, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        Log.d("LocalNoti", "Push Sucess");
    }

    /**
     * The content string fills both the collapsed text and the expanded BigTextStyle text; the
     * title shown is fixed.
     */
    private Notification getNotifcation(String content, String title) {
        //リングトーン　音声設定
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("FitCity");
        builder.setContentText(content);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_stat_account_balance);
        } else {
            builder.setSmallIcon(R.drawable.ic_stat_account_balance);
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        // Uses the device's default notification sound.
        builder.setSound(alarmSound);
        builder.setStyle(new Notification.BigTextStyle().bigText(content));
        Notification notification = builder.build();
        // Android 7 builds no content view for apps that target it; the large icon shows there.
        if (notification.contentView != null) {
            notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.icon);
        }
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
    //----------------- ① END --------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Play services, hint and Twitter helpers first, whatever its
        // request code; the purchase handling below then filters for the billing request code.
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);
        HintHelper.onActivityResult(requestCode, resultCode, data);
        TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);

        // A purchase screen closed with Back returns no intent.
        if (requestCode == activity.getResources().getInteger(R.integer.IAP_Request_Code) && data != null) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Only a successful result is parsed; a cancelled purchase reports nothing to the
            // native side.
            if (resultCode == RESULT_OK) {
                try {
                    // productId is compared with the item string resources, and purchaseToken is
                    // used only to consume coin packs.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String token = jo.getString("purchaseToken");
                    // The remove-ads item is not consumed. Instead the flag is saved to the
                    // activity preferences that the ad methods and checkShowHouseAdPopUp read, and
                    // then the game is told with code 1.
                    if (sku.equals(getResources().getString(R.string.Item_No_Ads))) {
                        //(0)広告を消す
                        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean(getString(R.string.remove_ads), true);
                        editor.commit();
                        buyItemComplete(1);
                    }else if (sku.equals(getResources().getString(R.string.Item_5Coin))) {//5コイン
                        //(1)コンソーム
                        //(2)コイン付与
                        GooglePlayServicesManager.consumePurchase(token);
                        buyItemComplete(2);
                    }else if (sku.equals(getResources().getString(R.string.Item_15Coin))) {//15コイン
                        GooglePlayServicesManager.consumePurchase(token);
                        buyItemComplete(3);
                    }else if (sku.equals(getResources().getString(R.string.Item_30Coin))) {//30コイン
                        GooglePlayServicesManager.consumePurchase(token);
                        buyItemComplete(4);
                    }else if (sku.equals(getResources().getString(R.string.Item_50Coin))) {//50コイン
                        GooglePlayServicesManager.consumePurchase(token);
                        buyItemComplete(5);
                    }else if (sku.equals(getResources().getString(R.string.Item_120Coin))) {//120コイン
                        GooglePlayServicesManager.consumePurchase(token);
                        buyItemComplete(6);
                    }
                } catch (JSONException e) {
                    Log.v("IAP","Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The Japanese labels apply only when the default locale equals Locale.JAPAN exactly (ja_JP);
     * any other locale, including other Japanese variants, gets the English labels.
     */
    private void createRecomDialog(final String title, final String url) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        if (Locale.getDefault().equals(Locale.JAPAN)) {
            adb.setTitle("お知らせ");
            adb.setMessage(title);

            adb.setPositiveButton("はい",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The YES button logs an analytics event tagged with the app name taken from
                    // the title, then opens the URL with an ACTION_VIEW intent.
                    final String flurryKey = "POPUP_TAP_YES:"; //どこから来たか
                    FlurryAgent.logEvent(flurryKey + getAppName(title));
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                // NO just closes the dialog.
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            adb.setTitle("Hot News!");
            adb.setMessage(title);

            adb.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final String flurryKey = "POPUP_TAP_YES:"; //どこから来たか
                    FlurryAgent.logEvent(flurryKey + getAppName(title));
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Scans every installed application for a package name equal to scheme; a null scheme always
     * gives false.
     */
    private boolean checkInstalled(String scheme) {
        boolean installed = false;
        final PackageManager pm = getPackageManager();

        //インストールされている一覧を取得
        final List<ApplicationInfo> infos = pm.getInstalledApplications(0);

        //インストールのチェック
        for (final ApplicationInfo ai : infos) {
            if ((scheme != null) && (scheme.equals(ai.packageName))) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    private String getAppName(String stringResource) {
        // The text must contain 「 and 」, or an ArrayIndexOutOfBoundsException is thrown. For
        // example, "新作「ABC」公開" yields "ABC", the text between the first 「 and the next 」.
        return stringResource.split("「")[1].split("」")[0];
    }

    //Mainからの呼び出し
    public static boolean getIsConnected() {
        // Static wrapper for native callers; it uses the stored activity.
        return isOnline(activity);
    }
    //Activityからの呼び出し
    public boolean isOnline() {
      return isOnline(this);
    }

    /**
     * Online means an active network of mobile or Wi-Fi type exists. Other types, such as
     * Ethernet, and a missing active network (null) both give false. Connection state is not
     * checked beyond the presence of the active network.
     */
    public static boolean isOnline(FragmentActivity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        boolean isOnline = false;
        if (ni != null) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_WIFI:
                    Log.d("myTag", "NetworkInfo:"+ni.getTypeName());
                    isOnline = true;
            }
        }
        return isOnline;
    }

    //************************************************************************************
    // インジゲータ
    //************************************************************************************
    public static void showIndicator()
    {
        // The dialog is created on the UI thread through runOnUiThread, so callers on other
        // threads can use this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = new ProgressDialog(activity);
                pd.setMessage("処理中...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
            }
        });
    }

    //インジゲータを非表示にする
    public static void hideIndicator()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Handles a hide that comes before any show. A dismissed dialog stays referenced
                // and can be dismissed again.
                if(pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    //-----------------------------
    // genaral api
    //-----------------------------
    public static void vibrate(){}
    public static void setWindowSize(float width,float height){
        // Passes the game's window size to the scene manager.
        SceneManager.setWindowSize(activity, width, height);
    }
    /**
     * The outer check skips posting once the splash is gone. Removal is only posted, while
     * setScene runs at once, so the new scene can be set before the splash leaves the screen.
     */
    public static void onSceneEnter(int scene) {
        if (layoutReference != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An earlier scene's runnable may already have removed the splash art.
                    if (layoutReference == null) {
                        return;
                    }
                    layoutReference.removeView(splashart);
                    splashart = null;
                    layoutReference = null;
                }
            });
        }
        SceneManager.setScene(activity, scene);
    }

    //外部ブラウザでURLを開く
    public static void launchWebView(String URL) {
        ShareUtils.launchUrl(activity, URL);
    }
    public static void launchTwitterWithMessage(String msg) {
        ShareUtils.launchTwitterWithMessage(activity, msg);
    }
    public static void launchTwitterWithImage(String msg, String filePath) {
        ShareUtils.launchTwitterWithImage(activity, msg, filePath);
    }
    public static void reportFlurryWithGameCount(int gameCount) {
        FlurryHelper.reportFlurryWithGameCount(gameCount);
    }
    public static void reportFlurryWithEvent(String eventName) {
        FlurryHelper.reportFlurryWithEvent(eventName);
    }
    public static void rankingShowLeaderBoard(int id){
        GooglePlayServicesManager.showWorldLeaderboard(activity);
    }
    public static void rankingReportScore(long score, int id){
        GooglePlayServicesManager.pushAcomplishements(activity,score,id);
    }
    /**
     * All three optional-ad methods share one pattern: nothing is shown once the remove-ads flag
     * is set, and closing the ad makes the native banner visible again.
     */
    public static void showOptionalAdRank(){

        //IAP RemoveAds処理
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        boolean removeAds = sharedPref.getBoolean(activity.getResources().getString(R.string.remove_ads), false);
        if (!removeAds) {
            SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
                @Override
                public void onClose() {
                    Log.d(TAG, "showOptionalAdRank ... onClose");
                    SceneManager.setNativeBannerVisible(activity);
                }
            };
            // The rank variant takes no type; the listener is the only difference from
            // showOptionalAd.
            SplashAdManager.showOptionalAdRank(activity, listener);
        }
    }

    public static void showOptionalAd(int type){

        //IAP RemoveAds処理
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        boolean removeAds = sharedPref.getBoolean(activity.getResources().getString(R.string.remove_ads), false);
        if (!removeAds) {
            SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
                @Override
                public void onClose() {
                    Log.d(TAG, "showOptionalAd ... onClose");
                    SceneManager.setNativeBannerVisible(activity);
                }
            };
            // The type value is passed on unchanged to SplashAdManager.
            SplashAdManager.showOptionalAd(activity, type, listener);
        }
    }

    public static void showIMobileOptionalAd() {

        //IAP RemoveAds処理
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        boolean removeAds = sharedPref.getBoolean(activity.getResources().getString(R.string.remove_ads), false);
        if (!removeAds) {
            SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
                @Override
                public void onClose() {
                    Log.d(TAG, "showIMobileOptionalAd ... onClose");
                    SceneManager.setNativeBannerVisible(activity);
                }
            };
            // Uses the same flag check and close handling, through the SplashAdManager method
            // named for this ad source.
            SplashAdManager.showIMobileOptionalAd(activity, listener);
        }
    }

    public static void hideAllAds() {
        SceneManager.hideAllAds(activity);
    }

    public static void buyItem(String item_id) {
        GooglePlayServicesManager.buyItem(item_id);
    }

    public static void restoreItem() {
        // A restorable purchase has the same effect as buying remove-ads: the flag is saved and
        // code 1 is sent to the game.
        if (GooglePlayServicesManager.restoreItem() == true) {
            SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(activity.getString(R.string.remove_ads), true);
            editor.commit();
            buyItemComplete(1);
        }
    }

    public static void showReviewPopup() {
        // RateApp.showRateDialog shows the rating prompt, while showReview below calls
        // RateApp.rate.
        RateApp.showRateDialog(activity);
    }

    public static void showReview() {
        RateApp.rate(activity);
    }
    public static void showHintAlert(String filePath,int stageNo) {
        // Receives the stage number and file path from the game and passes them on unchanged.
        HintHelper.showHintAlert(activity, filePath, stageNo);
    }
    public static void oauthLaunchTwitterWithMessage(String msg) {
        // Two overloads select the text-only or the text-with-image tweet, matching
        // launchTwitterWithMessage and launchTwitterWithImage above.
        TwitterRewardHelper.launchTwitter(activity, msg);
    }
    public static void oauthLaunchTwitterWithImage(String msg, String filePath) {
        TwitterRewardHelper.launchTwitter(activity, msg, filePath);
    }
}
