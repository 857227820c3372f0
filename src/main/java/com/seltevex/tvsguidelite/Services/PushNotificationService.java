/*
 * Posts a reminder notification for a scheduled show when an intent describing it arrives, and
 * sets that show's row in the Notification table to the missed state. onHandleIntent caches the
 * intent and starts EndpointsAsyncTask, which picks buildJBNotification on API 16 and above or
 * buildICSNotification below it. When that work finishes, the task passes the intent to
 * AlarmManagerBroadcastReceiver.completeWakefulIntent. Both builders read the extras ShowDate,
 * StartTime, ScheduleID, ShowName and CName, convert the UTC start time to local time for the
 * text, and use the numeric ScheduleID as both pending-intent request code and notification ID.
 */
package com.seltevex.tvsguidelite.Services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.Pair;
import android.widget.RemoteViews;

import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoCircularTransformer;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class PushNotificationService extends IntentService {

    public static final int NOTIFICATION_ID = 1;

    Intent mIntent;
    Common mApp;
    /**
     * Initialises a new instance of the {@link PushNotificationService}.
     */
    public PushNotificationService() {
        super("PushNotificationService");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("aaa","1");

        // Cache the intent for later use.
        mIntent = intent;
        // The cast assumes the application object is a Common, which supplies the preferences,
        // Picasso instance and database access the builders use.
        mApp = (Common)getApplicationContext();

        System.out.println("on onHandleIntent on PushNotificationService");
        // The notification work runs in an AsyncTask that keeps its own copy of mIntent, so a
        // later intent cannot change the show it builds or the wakeful intent it completes.
        new EndpointsAsyncTask().execute(new Pair<Context, String>(getApplicationContext(), "tester "));

    }
    /**
     * Converts a UTC date and time in dd.MM.yyyy HH:mm to the device time zone and returns them
     * split on the space as [date, time]. For example, 18:30 UTC becomes 20:30 on a device two
     * hours ahead, and the date rolls over if the shift crosses midnight. On a parse failure the
     * stack trace is printed and a one-element array holding an empty string is returned.
     */
    private String[] changeDateTimeForShowActivity(String dateText,String timeText){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        destFormat.setTimeZone(cal.getTimeZone());

        String localDateTime = "";
        try {
            localDateTime = destFormat.format(sourceFormat.parse(dateText + " " + timeText));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return localDateTime.split(" ");
    }
    @SuppressLint("NewApi")
    private Notification buildJBNotification(Context mContext, Intent mIntent){
        // dT[1] is the local start time used in the collapsed notification text.
        String[] dT =changeDateTimeForShowActivity(mIntent.getStringExtra("ShowDate"),mIntent.getStringExtra("StartTime"));

        Intent launchNowPlayingIntent = new Intent();
        launchNowPlayingIntent.putExtras(mIntent.getExtras());
        launchNowPlayingIntent.setAction(Common.LAUNCH_SHOW_ACTIVITY_ACTION);
        // Using ScheduleID as the request code gives each show its own pending intent; with flags
        // 0, an existing one for the same show is reused as is. The broadcast carries every extra
        // of the incoming intent under LAUNCH_SHOW_ACTIVITY_ACTION.
        PendingIntent launchNowPlayingPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), Integer.parseInt(mIntent.getStringExtra("ScheduleID")),
                                                                                 launchNowPlayingIntent, 0);

        // View to inject into the custom displayed expanded Notification
        RemoteViews expNotificationView = new RemoteViews(mContext.getPackageName(),
                                                          R.layout.notification_custom_expanded_layout);

        // The NotificationSoundType preference is read as a RingtoneManager type constant,
        // defaulting to the alarm sound that the settings preselect.
        Uri alarmSound = RingtoneManager.getDefaultUri(mApp.getSharedPreferences().getInt("NotificationSoundType", RingtoneManager.TYPE_ALARM));

        Bitmap bitmap = null;
        // Blocking load of headerImagePath through the app's Picasso instance, cropped to a
        // circle; an IOException leaves bitmap null, so the notification shows no large icon.
        try {
            bitmap = mApp.getPicasso().load(mIntent.getStringExtra("headerImagePath")).transform(new PicassoCircularTransformer()).resizeDimen(R.dimen.notification_expanded_height,R.dimen.notification_expanded_height)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(mContext);
        Notification foregroundNote = mNotifyBuilder
                .setContentTitle(mIntent.getStringExtra("ShowName"))
                .setContentText(mContext.getText(R.string.begin_at) + " " + dT[1] + " " + mContext.getText(R.string.on) +" " +  mIntent.getStringExtra("CName"))
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setLargeIcon(bitmap)
                .setContentIntent(launchNowPlayingPendingIntent)
                .setSound(alarmSound)
                .setAutoCancel(true).build();
        // Set content view elements
        expNotificationView.setTextViewText(R.id.notification_expanded_base_line_one,
                                            mIntent.getStringExtra("ShowName"));
        expNotificationView.setTextViewText(R.id.notification_expanded_base_line_two,
                                            mContext.getText(R.string.begin_at) + " " + mIntent.getStringExtra("StartTime"));
        expNotificationView.setTextViewText(R.id.notification_expanded_base_line_three,
                                            mContext.getText(R.string.on) +" " + mIntent.getStringExtra("CName") );
        expNotificationView.setImageViewBitmap(R.id.notification_expanded_base_image, bitmap);

        ContentValues values = new ContentValues();
        values.put("NState",Common.STATE_NOTIFICATION_MISSED);
        try {
            // The show's row is set to STATE_NOTIFICATION_MISSED before the notification is
            // posted; if the update throws, the method returns without posting anything.
            mApp.getDBAccessHelper().getDatabase().update("Notification",values,"ScheduleID=?",new String[]{mIntent.getStringExtra("ScheduleID")});
        }catch(Exception e){return null;}


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the Notification to the NotificationManager:
        System.out.println("NOTIFICATION ID " + Integer.parseInt(mIntent.getStringExtra("ScheduleID")));
        // Posting under the ScheduleID means a second intent for the same show replaces its
        // notification instead of adding one.
        notificationManager.notify(Integer.parseInt(mIntent.getStringExtra("ScheduleID")), foregroundNote);

        // Both builders return null; the notification is posted here rather than handed back to
        // the caller.
        return null;

    }
    private Notification buildICSNotification(Context mContext, Intent mIntent){
        String[] dT =changeDateTimeForShowActivity(mIntent.getStringExtra("ShowDate"),mIntent.getStringExtra("StartTime"));

        Intent launchNowPlayingIntent = new Intent();
        launchNowPlayingIntent.putExtras(mIntent.getExtras());
        launchNowPlayingIntent.setAction(Common.LAUNCH_SHOW_ACTIVITY_ACTION);


        PendingIntent launchNowPlayingPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), Integer.parseInt(mIntent.getStringExtra("ScheduleID")),
                                                                                 launchNowPlayingIntent, 0);


        // Below API 16 the sound is the default alarm, without reading the NotificationSoundType
        // preference.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);


        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(mContext);
        // The large icon is the launcher icon; no show image is loaded on this path.
        Notification foregroundNote = mNotifyBuilder
                .setContentTitle(mIntent.getStringExtra("ShowName"))
                .setContentText(mContext.getText(R.string.begin_at) + " " + dT[1] + " " + mContext.getText(R.string.on) +" " +  mIntent.getStringExtra("CName"))
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                                           R.mipmap.ic_launcher))
                .setContentIntent(launchNowPlayingPendingIntent)
                .setSound(alarmSound).setAutoCancel(true).build();


        ContentValues values = new ContentValues();
        values.put("NState",Common.STATE_NOTIFICATION_MISSED);
        try {
            mApp.getDBAccessHelper().getDatabase().update("Notification",values,"ScheduleID=?",new String[]{mIntent.getStringExtra("ScheduleID")});
        }catch(Exception e){return null;}


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the Notification to the NotificationManager:
        System.out.println("NOTIFICATION ID " +  Integer.parseInt(mIntent.getStringExtra("ScheduleID")));
        notificationManager.notify(Integer.parseInt(mIntent.getStringExtra("ScheduleID")), foregroundNote);

        return null;

    }

    /**
     * Runs the notification work on the AsyncTask executor; only the Context from the first pair
     * it receives is used.
     */
    class EndpointsAsyncTask extends AsyncTask<Pair<Context, String>, Void, String> {
        private String resultText;
        private Context mContext;
        private final Intent mIntent = PushNotificationService.this.mIntent;

        @Override
        protected String doInBackground(Pair<Context, String>... params) {
            mContext = params[0].first;
            String name = params[0].second;

            if (Build.VERSION.SDK_INT >= 16) {
                buildJBNotification(mContext, mIntent);
            }
            else
            {
                buildICSNotification(mContext, mIntent);
            }
            return resultText;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread after doInBackground returns, including after
            // an early return when the database update fails, and hands the captured intent to
            // completeWakefulIntent.
            AlarmManagerBroadcastReceiver.completeWakefulIntent(mIntent);
        }
    }
}
