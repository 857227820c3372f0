/*
 * On the boot-completed broadcast, retargets that intent at the SetAlarmAutoStart service and
 * starts it as a wakeful service, holding a wake lock until the service runs.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.seltevex.tvsguidelite.Services.SetAlarmAutoStart;
import com.seltevex.tvsguidelite.Utils.Common;

public class AutoStartReceiver extends WakefulBroadcastReceiver {

	Common mApp;
	AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Logged for every broadcast, before the action is checked.
		Log.i("AutoStartReceiver", "Boot Completed");
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			ComponentName comp = new ComponentName(context.getPackageName(),
					SetAlarmAutoStart.class.getName());
			// Start service using WakefulBroadcastReceiver
			startWakefulService(context, (intent.setComponent(comp)));
		}
	}
}
