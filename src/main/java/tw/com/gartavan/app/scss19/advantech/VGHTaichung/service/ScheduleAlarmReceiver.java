/*
 * Turns each broadcast it receives into a notification, using the channel name as the title and a
 * fixed reminder text. On Android O and later it first creates the channel, which notifications
 * there must belong to.
 */
package tw.com.gartavan.app.scss19.advantech.VGHTaichung.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import tw.com.gartavan.app.scss19.advantech.VGHTaichung.R;

/**
 * 行事曆提醒：行事曆設定的鬧鐘 (醫院行程當天 07:30) 到時，顯示為通知
 */
public class ScheduleAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "schedule";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.schedule_alarm_channel);
        // Notification channels exist only from API 26. Below that, NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With the fixed id 1, a later alarm replaces any reminder still showing instead of adding
        // a second one. setAutoCancel removes the notification when it is tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_default)
                .setContentTitle(name)
                .setContentText(context.getString(R.string.schedule_alarm_text))
                .setAutoCancel(true)
                .build());
    }
}
