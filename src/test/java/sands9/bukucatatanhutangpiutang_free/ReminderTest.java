/*
 * Drives the app's reminders on a Robolectric device: NotificationHandler.scheduleReminder
 * enqueues delayed work, the main looper's clock is moved forward, and the notifications that
 * NotificationManager then holds are checked for their text, their channel and the screen their
 * tap opens. startAppProcess must run before each test, since it starts the manifest's providers,
 * among them the one that makes WorkManager ready. reminder builds the worker input most tests
 * share, and notificationsAfter moves time forward cumulatively, so the waits within one test add
 * up.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Application app;
    private NotificationManager notificationManager;

    /** The system starts the manifest's providers when the app's process starts. */
    @Before
    public void startAppProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // acquireContentProviderClient creates the provider and so runs its onCreate; the
            // client is closed at once because only that start is needed.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /**
     * Input for reminder 7 of book 2; type 0 makes the tap open DebtDetail and type 1 LendDetail,
     * as the first two tests check.
     */
    private static Data reminder(int type) {
        return new Data.Builder().putString("title", "Tagih Budi").putString("text", "Rp 50.000")
                .putInt("id", 7).putInt("type", type).putInt("Book ID", 2).putString("String ID", "HT-7").build();
    }

    private List<Notification> notificationsAfter(Duration time) {
        // idleFor moves the looper's clock forward by time and runs whatever falls due, so calls
        // add up: 59 s, then 1 s more, reaches a 60 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void reminderIsPostedAfterItsDelayAndOpensTheDebt() {
        // The delay is in milliseconds, and the third argument is the tag that cancelReminder
        // later takes.
        NotificationHandler.scheduleReminder(60_000, reminder(0), "debt 7");

        assertTrue(notificationsAfter(Duration.ofSeconds(59)).isEmpty());
        List<Notification> posted = notificationsAfter(Duration.ofSeconds(1));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Tagih Budi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rp 50.000", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", notification.getChannelId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DebtDetail.class.getName(), tap.getComponent().getClassName());
        // The tap's intent carries the worker input, so the detail screen shows id, Book ID and
        // String ID one per line.
        DebtDetail detail = Device.open(DebtDetail.class, tap);
        assertEquals("id: 7\nBook ID: 2\nString ID: HT-7",
                ((TextView) detail.findViewById(R.id.tvDetail_DD)).getText().toString());
    }

    @Test
    public void lendReminderOpensTheLend() {
        NotificationHandler.scheduleReminder(1_000, reminder(1), "lend 7");

        Notification notification = notificationsAfter(Duration.ofSeconds(1)).get(0);
        assertEquals(LendDetail.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachOfTwoRemindersOpensItsOwnDebt() {
        NotificationHandler.scheduleReminder(1_000, reminder(0), "debt 7");
        // This input holds only id 8, so the loop below checks nothing but the id each tap
        // carries.
        NotificationHandler.scheduleReminder(1_000, new Data.Builder().putInt("id", 8).build(), "debt 8");

        assertEquals(2, notificationsAfter(Duration.ofSeconds(1)).size());
        for (int id = 7; id <= 8; id++) {
            // Each reminder is posted under its input id, which is why getNotification finds 7 and
            // 8 here.
            Notification notification = shadowOf(notificationManager).getNotification(id);
            assertEquals(id, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("id", 0));
        }
    }

    @Test
    public void cancelledReminderIsNotPosted() {
        NotificationHandler.scheduleReminder(60_000, reminder(0), "debt 7");
        NotificationHandler.cancelReminder("debt 7");

        // Two minutes pass with nothing posted: cancelling the tag dropped the pending request
        // before its delay ran out.
        assertTrue(notificationsAfter(Duration.ofMinutes(2)).isEmpty());
    }
}
