/*
 * When a scheduled broadcast arrives, shows the Notification carried in the intent under
 * "notification", using the id stored under "notification-id".
 */
package jp.jallazo.PittashiCity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * ローカルプッシュ: アラームが鳴ったら、インテントで渡された通知をそのIDで表示する
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocalNoti", "AlarmReceiver onReceive");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id defaults to 0. Alarms without an id therefore share it, and each replaces
        // the notification last posted under it.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
