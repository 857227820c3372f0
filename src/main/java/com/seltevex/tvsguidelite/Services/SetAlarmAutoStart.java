/*
 * On an incoming intent, reads every Notification row whose NState is 2, converts each stored UTC
 * show date and start time to the device time zone, and then either marks the row missed (start
 * already past) or sets a wake-up alarm that broadcasts the show details to
 * AlarmManagerBroadcastReceiver. onHandleIntent stores the intent and the application object in
 * fields, then starts a thread that launches EndpointsAsyncTask. The task reads those fields and
 * fills the shared cursor field. It releases the wakeful intent through AutoStartReceiver both
 * after the loop and when the query throws.
 */
package com.seltevex.tvsguidelite.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.BroadcastReceiver.AutoStartReceiver;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SetAlarmAutoStart extends IntentService {

    Common mApp;
    Cursor mCursor;
    /**
     * Kept so the background task can hand it back to AutoStartReceiver.completeWakefulIntent
     * after onHandleIntent has already returned.
     */
    Intent mIntent;

    public SetAlarmAutoStart() {
        super("SetAlarmAutoStart");
    }

    private static final String TAG = "SetAlarmAutoStart";

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("aaa","1");

        // Set before the thread starts, because the task reads mIntent and mApp later.
        mIntent = intent;
        mApp = (Common) getApplicationContext();

        System.out.println("on onHandleIntent");
        // Run the rescheduling on a separate thread
        Runnable r = new Runnable() {
            public void run() {
                new EndpointsAsyncTask().execute(new Pair<Context, String>(getApplicationContext(), "morgan "));
            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    class EndpointsAsyncTask extends AsyncTask<Pair<Context, String>, Void, String> {
        String result;

        private Context context;

        @Override
        protected String doInBackground(Pair<Context, String>... params) {


            context = params[0].first;
            String name = params[0].second;


            try {
                // Only notifications in state 2 are rescheduled. If the query throws, the wakeful
                // intent is released and the task ends with a null result.
                mCursor = mApp.getDBAccessHelper().getAllNotification(" where Notification.NState=2");
            } catch (Exception e) {

                AutoStartReceiver.completeWakefulIntent(mIntent);

                return null;
            }

            Calendar cal = Calendar.getInstance();

            // current  date  and time  to check old notification
            Date currentDate = cal.getTime();

            // Stored times are UTC text in "dd.MM.yyyy HH:mm". Parsing with this UTC formatter and
            // formatting with the calendar's zone gives local wall-clock text. For example, 18:00
            // UTC becomes 20:00 in a UTC+2 zone.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            destFormat.setTimeZone(cal.getTimeZone());


            String localeDateTime = "";

            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


            for (int position = 0; position < mCursor.getCount(); position++) {

                // The cursor starts before the first row, so each moveToNext lands on the next
                // row, and the getCount bound visits each row once.
                mCursor.moveToNext();


                try {

                    localeDateTime = destFormat.format(sourceFormat.parse(mCursor.getString(mCursor.getColumnIndex("ShowDate")) + " " + mCursor.getString(mCursor.getColumnIndex("StartTime"))));

                } catch (ParseException e) {
                    e.printStackTrace();

                }

                // getdate parses the local text in the default zone, which turns it back into the
                // real instant for comparison with now.
                Date startDate = getdate(localeDateTime);
                // A start exactly equal to now matches neither branch, and the row is left
                // unchanged.
                if (startDate.before(currentDate)) {

                    ContentValues values = new ContentValues();
                    values.put("NState", Common.STATE_NOTIFICATION_MISSED);
                    // Only the row with this ScheduleID is marked missed, so it is not rescheduled
                    // on a later run.
                    mApp.getDBAccessHelper().getDatabase().update("Notification", values, "ScheduleID=" + mCursor.getString(mCursor.getColumnIndex("ScheduleID")), null);

                } else if (startDate.after(currentDate)) {


                    String[] StartTimeArray = localeDateTime.split(" ");

                    Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);

                    intent.putExtra("NotificationID", mCursor.getString(mCursor.getColumnIndex("NotificationID")));

                    intent.putExtra("ScheduleID", mCursor.getString(mCursor.getColumnIndex("ScheduleID")));

                    intent.putExtra("ShowDate", mCursor.getString(mCursor.getColumnIndex("ShowDate")));

                    intent.putExtra("StartTime", mCursor.getString(mCursor.getColumnIndex("StartTime")));

                    intent.putExtra("EndDate", mCursor.getString(mCursor.getColumnIndex("EndDate")));
                    intent.putExtra("EndTime", mCursor.getString(mCursor.getColumnIndex("EndTime")));

                    intent.putExtra("ShowName", mCursor.getString(mCursor.getColumnIndex("ShowName")));
                    intent.putExtra("ShowInfo", mCursor.getString(mCursor.getColumnIndex("ShowInfo")));
                    intent.putExtra("headerImagePath", mCursor.getString(mCursor.getColumnIndex("ShowPhoto")));
                    intent.putExtra("ShowCAT", mCursor.getString(mCursor.getColumnIndex("ShowCAT")));

                    intent.putExtra("NState", mCursor.getString(mCursor.getColumnIndex("NState")));


                    intent.putExtra("CID", mCursor.getString(mCursor.getColumnIndex("CID")));
                    intent.putExtra("CName", mCursor.getString(mCursor.getColumnIndex("CName")));
                    intent.putExtra("CLogo", mCursor.getBlob(mCursor.getColumnIndex("CLogo")));

                    intent.putExtra("MyNotif", "1");


                    // The ScheduleID is parsed as the request code, so each schedule has its own
                    // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of a matching one
                    // instead of creating a second.
                    PendingIntent pi = PendingIntent.getBroadcast(context, Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("ScheduleID"))), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    long diffInMsTotal;


                    // The alarm fires before the start by the lead minutes from the
                    // "NotificationTimeMunites" preference (default 0) and by the row's NSecond
                    // seconds. For example, a 20:00 start with 10 minutes and 30 seconds triggers
                    // at 19:49:30.
                    diffInMsTotal = (startDate.getTime() - ((60000 * (mApp.getSharedPreferences().getInt("NotificationTimeMunites", 0))))) - (mCursor.getInt(mCursor.getColumnIndex("NSecond")) * 1000);


                    // From API 19, set() may be deferred and batched, so setExact keeps the
                    // precise trigger time. Before 19, set() is already exact.
                    if (Build.VERSION.SDK_INT >= 19) {
                        am.setExact(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
                    }
                }
            }
            mCursor.close();

            AutoStartReceiver.completeWakefulIntent(mIntent);

            return result;
        }


        /**
         * Parses "dd.MM.yyyy HH:mm" in the default time zone and returns null when the text does
         * not parse.
         */
        public Date getdate(String date) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            Date convertedDate = new Date();


            try {
                convertedDate = dateFormat.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
                convertedDate = null;
            }


            return convertedDate;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground and releases the wakeful intent once
            // more.
            AutoStartReceiver.completeWakefulIntent(mIntent);
        }
    }
}
