/*
 * Checks the reminders PittashiCity schedules on pause: three AlarmManager alarms at 21:00, one,
 * three and seven days ahead. Each carries its Notification in the alarm intent under
 * AlarmReceiver.NOTIFICATION; resume cancels them, and a fired alarm makes AlarmReceiver post the
 * notification. The helpers turn the shadow's alarms into sorted "time: text" strings. Tests
 * change the default locale, which selects the reminder text, and restoreLocale puts it back after
 * each one.
 */
package jp.jallazo.PittashiCity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.jallazo.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Captured when the class loads, before any test changes it.
     */
    private static final Locale DEFAULT = Locale.getDefault();
    /**
     * A fixed, zero-padded US pattern, so formatted times compare as plain strings and sort in
     * time order.
     */
    private static final SimpleDateFormat AT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @After
    public void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Intent intent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String text(ScheduledAlarm alarm) {
        return text((Notification) intent(alarm).getParcelableExtra(AlarmReceiver.NOTIFICATION));
    }

    /** Each scheduled alarm as "time: text", in time order; an inexact alarm is marked "~". */
    private static List<String> reminders() {
        List<String> reminders = new ArrayList<String>();
        for (ScheduledAlarm alarm : alarms()) {
            // A window length of 0 marks an exact alarm; any other gets "~ " instead of ": ".
            reminders.add(AT.format(alarm.getTriggerAtMs()) + (alarm.getWindowLengthMs() == 0 ? ": " : "~ ") + text(alarm));
        }
        // The fixed-width timestamp begins each string, so string order is time order.
        Collections.sort(reminders);
        return reminders;
    }

    /**
     * e.g. for 3 it gives today plus three days at 21:00:00; milliseconds are left as they are,
     * and the pattern does not show them.
     */
    private static String daysLaterAt21(int days) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, days);
        at.set(Calendar.HOUR_OF_DAY, 21);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        return AT.format(at.getTime());
    }

    @Test
    public void pauseSchedulesRemindersResumeCancelsThemAndAnAlarmPostsOne() {
        // US selects the English texts that are asserted.
        Locale.setDefault(Locale.US);
        ActivityController<PittashiCity> game = Robolectric.buildActivity(PittashiCity.class).setup();
        // Robolectric's PendingIntent keeps the Intent it is given where Android keeps a copy, and
        // resume's cancelAllNotification gives its three PendingIntents one Intent: forget them.
        ShadowPendingIntent.reset();
        game.pause();
        assertEquals(Arrays.asList(
                daysLaterAt21(1) + ": Work out your brain to build the cities today!\n\uD83E\uDD14\uD83C\uDFE2",
                daysLaterAt21(3) + ": The unseen cities are waiting for you!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\u26E9",
                daysLaterAt21(7) + ": Let's create magnificent cities!\n\uD83C\uDFE2\uD83C\uDFE3\uD83C\uDFE8\uD83C\uDFEB\uD83C\uDFED\uD83D\uDDFC"),
                reminders());

        // Copied before resume empties the alarm list, and kept apart from the PendingIntent's own
        // intent.
        Intent fired = new Intent(intent(alarms().get(0)));
        String expected = text(alarms().get(0));
        game.resume();
        assertEquals(0, alarms().size());

        app().sendBroadcast(fired);
        Game.idle();
        // The receiver posts the reminder under id 1.
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("FitCity", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(expected, text(shown));
    }

    @Test
    public void pauseSchedulesRemindersWhenBuiltForAndroid7() {
        ActivityController<PittashiCity> game = Robolectric.buildActivity(PittashiCity.class).setup();
        // From Android 7 on, a notification built for such a target has no content view.
        app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        game.pause();
        assertEquals(3, alarms().size());
    }

    @Test
    public void remindersAreInTheDevicesLanguage() {
        PittashiCity activity = Game.launch();
        // Forgets the PendingIntents made during launch, as in the first test.
        ShadowPendingIntent.reset();
        List<String> tomorrow = new ArrayList<String>();
        for (Locale locale : Arrays.asList(Locale.JAPAN, Locale.TAIWAN, new Locale("zh", "HK"),
                Locale.forLanguageTag("zh-Hant"), Locale.CHINA, Locale.FRANCE)) {
            Locale.setDefault(locale);
            activity.scheduleLocalNotification();
            // 21 is the 19-character timestamp plus ": "; the next four characters start the text
            // of tomorrow's reminder.
            tomorrow.add(reminders().get(0).substring(21, 25));
        }
        // Taiwan, Hong Kong, zh-Hant and mainland China share one Chinese text; France falls back
        // to English.
        assertEquals(Arrays.asList("今日もア", "今天用你", "今天用你", "今天用你", "今天用你", "Work"), tomorrow);
    }
}
