/*
 * Runs one change to the Notification table on a background thread and keeps the device alarm for
 * that show in step with it. mProcessID picks the branch: INSERT stores the row and schedules a
 * wake-up broadcast to AlarmManagerBroadcastReceiver, DELETE removes the row and cancels that
 * broadcast, and UPDATE only rewrites the row. All database work happens inside one transaction on
 * the database that Common provides. The result string goes to onPostExecute, which on success
 * calls setUpdatesFromAsyncTasks on the calling activity and otherwise shows a toast.
 */
package com.seltevex.tvsguidelite.AsyncTasks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.NotificationActivity.NotificationActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ShowByTimeHourActivity;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.ShowActivity.ShowNativeActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AsyncAddDeleteNotificationTask extends AsyncTask<String, Void, String> {
    /**
     * Holds the notifications already stored for the same date and start time; it is opened and
     * closed inside the INSERT branch.
     */
    Cursor mCursor;

    private Context mContext;

    private Activity mActivity;

    /**
     * Seconds taken off the alarm time. It is one more than NSecond in the last row for the same
     * slot, so shows that start in the same minute fire one second apart.
     */
    int mAlarmSecond;

    private Common mApp;

    /**
     * Compared with Common.INSERT, Common.DELETE and Common.UPDATE; a value matching none of them
     * runs no branch, commits an empty transaction and reports success.
     */
    private int mProcessID;

    /**
     * ScheduleID of the row for DELETE and UPDATE; DELETE also parses it as the alarm's request
     * code.
     */
    private String mNotificationID;

    /**
     * Row values for INSERT and UPDATE; INSERT puts NSecond into this same object, so the caller's
     * instance is changed.
     */
    ContentValues mContentValues;

    /**
     * The activity supplies the AlarmManager and receives the success callback; the context is
     * cast to the Common application and is used to build the PendingIntent.
     */
    public AsyncAddDeleteNotificationTask(Activity activity, Context context, int processID, String NotificationID, ContentValues pContentValues) {
        this.mActivity = activity;
        this.mContext = context;
        mApp = (Common) context.getApplicationContext();
        mProcessID = processID;
        mContentValues = pContentValues;
        mNotificationID = NotificationID;
    }


    @Override
    protected String doInBackground(String... params) {
        try {
            // The transaction starts before any branch, so that branch's writes are committed
            // together when setTransactionSuccessful is reached.
            mApp.getDBAccessHelper().getDatabase().beginTransaction();
            AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, AlarmManagerBroadcastReceiver.class);

            if (mProcessID == Common.INSERT) {

                // sqlEscapeString wraps each value in quotes and escapes any quotes inside it, so
                // the date and time each stay a single SQL literal in the filter.
                mCursor = mApp.getDBAccessHelper()
                        .getAllNotificationInSpecificTime(" where Notification.ShowDate=" + DatabaseUtils.sqlEscapeString(String.valueOf(mContentValues.getAsString("ShowDate"))) + " and Notification.StartTime = " + DatabaseUtils.sqlEscapeString(String.valueOf(mContentValues.getAsString("StartTime"))) + " ");

                // Example: if the last row for the same date and time has NSecond 2, this alarm
                // gets 3; an empty result gives 1.
                if (mCursor.getCount() != 0) {

                    mCursor.moveToLast();
                    mAlarmSecond = mCursor.getInt(mCursor.getColumnIndex("NSecond")) + 1;
                    mContentValues.put("NSecond", mAlarmSecond);
                } else {
                    mAlarmSecond = 1;
                    mContentValues.put("NSecond", mAlarmSecond);
                }
                mCursor.close();


                mApp.getDBAccessHelper().getDatabase()
                        .insert("Notification", null,
                                mContentValues);

                //convert UTC time to local time
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                // Parsing with the UTC format and formatting in the device zone turns the stored
                // UTC time into local wall time. For example, 18:00 UTC becomes 20:00 on a UTC+2
                // device, and the date rolls over when midnight is crossed.
                sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
                destFormat.setTimeZone(cal.getTimeZone());
                String localDateTime = "";
                try {
                    localDateTime = destFormat.format(sourceFormat.parse(
                            mContentValues.getAsString("ShowDate") + " " +
                                    mContentValues.getAsString("StartTime")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String[] dateAndTimeList = localDateTime.split(" ");
                //setup data to send to broadcast receiver
                intent.putExtra("ScheduleID", mContentValues.getAsString("ScheduleID"));
                intent.putExtra("ShowDate", mContentValues.getAsString("ShowDate"));
                intent.putExtra("StartTime", mContentValues.getAsString("StartTime"));
                intent.putExtra("EndDate", mContentValues.getAsString("EndDate"));
                intent.putExtra("EndTime", mContentValues.getAsString("EndTime"));
                intent.putExtra("ShowName", mContentValues.getAsString("ShowName"));
                intent.putExtra("ShowInfo", mContentValues.getAsString("ShowInfo"));
                intent.putExtra("headerImagePath",
                        mContentValues.getAsString("ShowPhoto"));
                intent.putExtra("ShowCAT",
                        mContentValues.getAsString("ShowCAT"));
                intent.putExtra("NState", mContentValues.getAsString("NState"));
                intent.putExtra("CID", mContentValues.getAsString("CID"));
                intent.putExtra("CName", mContentValues.getAsString("CName"));
                intent.putExtra("CLogo", mContentValues.getAsByteArray("CLogo"));
                intent.putExtra("MyNotif", "1");

                //setup creating the notification and its timer to be shown
                PendingIntent pi = PendingIntent.getBroadcast(mContext, Integer.parseInt(mContentValues.getAsString("ScheduleID")), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // getdate reads the local string in the default zone, which gives back the same
                // instant that was parsed as UTC.
                Date addDate = getdate(localDateTime);
                //trigger time: show start minus the configured minutes and the per-show second offset
                long diffInMsTotal = (addDate).getTime() - ((60000 * mApp.getSharedPreferences().getInt("NotificationTimeMunites", 0)) + (mAlarmSecond * 1000));

                // Example: a show starting at 20:00 local, with NotificationTimeMunites 10 and
                // mAlarmSecond 3, triggers at 19:49:57. From API 19, set() may defer and batch
                // alarms, so setExact is used there to keep that time.
                if (Build.VERSION.SDK_INT >= 19) {
                    am.setExact(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, diffInMsTotal, pi);
                }


            } else if (mProcessID == Common.DELETE) {
                // Removes every Notification row with this ScheduleID.
                mApp.getDBAccessHelper().getDatabase()
                        .delete("Notification",
                                "ScheduleID=?", new String[]{mNotificationID});

                // The intent has the same receiver component as the one scheduled on insert, and
                // it uses the same ScheduleID as request code. PendingIntent matching ignores
                // extras, so this finds the existing broadcast and cancel removes its alarm.
                PendingIntent pi = PendingIntent.getBroadcast(mContext, Integer.parseInt(mNotificationID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pi);

            } else if (mProcessID == Common.UPDATE) {
                // Only the database row changes here; the alarm registered at insert time keeps
                // its trigger time and extras.
                mApp.getDBAccessHelper().getDatabase()
                        .update("Notification", mContentValues,
                                "ScheduleID=?", new String[]{mNotificationID});

            }
            mApp.getDBAccessHelper().getDatabase().setTransactionSuccessful();

        } catch (SQLiteConstraintException e) {
            // SQLiteConstraintException is a subclass of SQLiteException, so it has to be caught
            // first; both paths return without committing.
            System.out.println("UNSUCCESSFULLY");
            e.printStackTrace();
            return "Unsuccessfully";
        } catch (SQLiteException e) {
            System.out.println("UNSUCCESSFULLY");
            e.printStackTrace();
            return "Unsuccessfully";
        } finally {
            // This runs on every path. Writes are committed only when the try block reached its
            // end, so a failure rolls back whatever it had written.
            mApp.getDBAccessHelper().getDatabase().endTransaction();
        }

        // Returned after endTransaction has run; only this value makes onPostExecute call back
        // into the activity.
        return "Successfully";

    }

    /**
     * Parses a dd.MM.yyyy HH:mm string in the device's default zone and returns null when it
     * cannot be parsed.
     */
    public Date getdate(String mDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        Date convertedDate;
        try {
            convertedDate = dateFormat.parse(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            convertedDate = null;
        }
        return convertedDate;
    }

    @Override
    protected void onPostExecute(String flag) {
        // Only a success result calls back into the activity. ShowActivity and ShowNativeActivity get
        // 0 as their second argument and the others get null. Any other activity type gets no callback.
        if (flag.equals("Successfully")) {
            if (mActivity instanceof ShowActivity) {
                ((ShowActivity) mActivity).setUpdatesFromAsyncTasks(mProcessID, 0);
            } else if (mActivity instanceof ShowNativeActivity) {
                ((ShowNativeActivity) mActivity).setUpdatesFromAsyncTasks(mProcessID, 0);
            } else if (mActivity instanceof ScheduleListViewActivity) {
                ((ScheduleListViewActivity) mActivity).setUpdatesFromAsyncTasks(mProcessID, null);
            } else if (mActivity instanceof NotificationActivity) {
                ((NotificationActivity) mActivity).setUpdatesFromAsyncTasks(mProcessID, null);
            } else if (mActivity instanceof ShowByTimeHourActivity) {
                ((ShowByTimeHourActivity) mActivity).setUpdatesFromAsyncTasks(mProcessID, null);
            }

        } else {
            // Both catch paths in doInBackground end here, so the user sees this toast and the
            // activity gets no callback.
            Toast.makeText(mContext, R.string.Unsuccessfully_Please_Try_Again, Toast.LENGTH_LONG).show();
        }

    }

}
