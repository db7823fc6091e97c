/*
 * Shows a reminder notification after a delay by running as a WorkManager worker. scheduleReminder
 * enqueues one run with the delay in milliseconds, the caller's Data and a tag, and cancelReminder
 * drops every pending run under that tag. When the run starts, doWork reads the reminder fields
 * from that Data, and sendNotification posts a notification whose tap opens the lend or debt
 * detail screen.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class NotificationHandler extends Worker {

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public NotificationHandler(
            Context appContext,
            WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * The caller's data must use the keys doWork reads: title, text, id, type, Book ID and String
     * ID.
     */
    public static void scheduleReminder(long duration, Data data, String tag){
        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotificationHandler.class)
                .setInitialDelay(duration, TimeUnit.MILLISECONDS)
                .addTag(tag)
                .setInputData(data)
                .build();
        WorkManager.getInstance().enqueue(notificationWork);
    }

    public static void cancelReminder(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Get the input
        String title = getInputData().getString("title");
        String text = getInputData().getString("text");
         // Missing int keys read as 0, and missing strings as null.
         int id = getInputData().getInt("id",0);
         int type = getInputData().getInt("type",0);
         int book_id = getInputData().getInt("Book ID",0);
         String ref_id = getInputData().getString("String ID");

        // Do the work here--in this case, send the notification
        sendNotification(title, text, id, type, book_id, ref_id);

        // The result is success on every run, so WorkManager does not retry a reminder.
        return ListenableWorker.Result.success();
    }


    private void sendNotification(String title, String description, int id, int type, int book_id, String ref_id) {
        Context context = getApplicationContext();
        Intent notificationIntent;

        // Type 1 opens LendDetail. Any other value, including a missing one read as 0, opens
        // DebtDetail.
        if (type == 1){
            notificationIntent = new Intent(context, LendDetail.class);
        }
        else{
            notificationIntent = new Intent(context, DebtDetail.class);
        }

        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK makes
        // the detail screen the only one in that task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("Book ID", book_id);
        notificationIntent.putExtra("String ID",ref_id);

        // The id as request code keeps each reminder's extras in its own PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(context, id,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Get an instance of NotificationManager//
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so repeating this for each
            // reminder keeps a single channel.
            NotificationChannel notificationChannel = new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "default")
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        // The id is also the notification id, so a later reminder with the same id replaces one
        // still shown.
        Objects.requireNonNull(notificationManager).notify(id, notification.build());
    }
}
