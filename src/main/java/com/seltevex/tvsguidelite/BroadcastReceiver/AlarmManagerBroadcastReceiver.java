/*
 * Schedules a one-shot wake-up alarm aimed back at this receiver, which on delivery hands the same
 * intent to PushNotificationService as a wakeful service start.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.seltevex.tvsguidelite.Services.PushNotificationService;

import java.util.Calendar;
import java.util.Date;

public class AlarmManagerBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent, with its Login extra, is retargeted at the service rather than
        // copied.
        ComponentName comp = new ComponentName(context.getPackageName(),
                PushNotificationService.class.getName());
        // Start service using WakefulBroadcastReceiver
        startWakefulService(context, (intent.setComponent(comp)));
    }


    public void setAlarm(Context context, int id, int time) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
        i.putExtra("Login", "Login");
        // The id is the request code, so each id keeps its own alarm, and reusing an id updates
        // and replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        // time is an offset in milliseconds from now, so 60000 fires one minute later.
        long diffInMsTotal = currentDate.getTime() + (long) (time);
        // From KitKat on, set may be deferred for batching, so setExact keeps the requested time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
        }
    }
}
