/*
 * On a show broadcast, marks the Notification rows for that ScheduleID as watched, then opens
 * ShowNativeActivity with the broadcast's extras.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.seltevex.tvsguidelite.ShowActivity.ShowNativeActivity;
import com.seltevex.tvsguidelite.Utils.Common;

public class LaunchShowActivityReceiver extends BroadcastReceiver {

	private Common mApp;

	@Override
	public void onReceive(Context context, Intent intent) {
		mApp = (Common) context.getApplicationContext();
		ContentValues values = new ContentValues();

		values.put("NState", Common.STATE_NOTIFICATION_WATCHED);
		// Unlike ChangeNotificationStateBroadcastReceiver, this matches on ScheduleID alone, so
		// rows for every show date of that schedule are marked.
		mApp.getDBAccessHelper()
				.getDatabase()
				.update("Notification", values,
						"ScheduleID=?",
						new String[] { String.valueOf(
								intent.getExtras().getString("ScheduleID")) });

		// The state is written before the activity starts.
		Intent activityIntent = new Intent(context, ShowNativeActivity.class);
		// All extras, ScheduleID included, are passed through unchanged.
		activityIntent.putExtras(intent.getExtras());
		// NEW_TASK is needed outside an Activity. REORDER_TO_FRONT brings an existing ShowNativeActivity
		// forward without finishing other activities.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(activityIntent);
	}
}
