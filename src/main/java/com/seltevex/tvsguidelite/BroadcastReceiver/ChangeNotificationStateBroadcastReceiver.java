/*
 * Marks notification rows as watched when its broadcast arrives, by updating the Notification
 * table through the application's database helper.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.seltevex.tvsguidelite.Utils.Common;

public class ChangeNotificationStateBroadcastReceiver extends
        BroadcastReceiver {

    Common mApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires Common to be the app's Application class.
        mApp = (Common) context.getApplicationContext();
        ContentValues values = new ContentValues();

        values.put("NState", Common.STATE_NOTIFICATION_WATCHED);
        // Prints ScheduleID read two ways, from the extras bundle and directly.
        System.out.println("intent.getExtras()"
                + (intent.getExtras().getString("ScheduleID")));

        System.out.println("intent.getStringExtra(ScheduleID)"
                + (intent.getStringExtra("ScheduleID")));

        // Rows match only when both ScheduleID and ShowDate equal the extras, and String.valueOf
        // turns a missing extra into the text null rather than a null argument.
        mApp.getDBAccessHelper()
                .getDatabase()
                .update("Notification", values,
                        "ScheduleID=? and ShowDate=?",
                        new String[] {
                                String.valueOf(intent.getStringExtra("ScheduleID")),
                                String.valueOf(intent.getStringExtra("ShowDate")) });
    }
}
