/*
 * Opens one of several screens when a broadcast arrives, chosen by the numeric uiid extra, and
 * passes all of the broadcast's extras on to it. The three browse cases share
 * BrowserSubListActivity and differ only by a fragmentId extra. A missing, non-numeric or unknown
 * uiid ends the call without starting anything.
 */
package com.seltevex.tvsguidelite.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltevex.tvsguidelite.BrowserSubListActivity.BrowserSubListActivity;
import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.HomeActivities.NewChannelActivity;
import com.seltevex.tvsguidelite.ScheduleListViewActivity.ScheduleListViewActivity;
import com.seltevex.tvsguidelite.Utils.Common;

public class LaunchGeneralActivityReceiver extends BroadcastReceiver {

    private Common mApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        mApp = (Common) context.getApplicationContext();
        Intent activityIntent = null;
        try {
            // uiid arrives as a string and is parsed, so a value such as abc throws
            // NumberFormatException, which is caught below, and nothing opens.
            switch (Integer.parseInt(intent.getExtras().getString("uiid"))) {
                case Common.CATAGORIE_FRAGMENT_ACTIVITY:
                    // fragmentId is put on the incoming intent, not on activityIntent, so it
                    // reaches the activity only through the extras copy at the end.
                    intent.putExtra("fragmentId", Common.CATAGORIE_FRAGMENT_ACTIVITY);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                case Common.NEW_CHANNEL_ACTIVITY:
                    activityIntent = new Intent(context,
                            NewChannelActivity.class);
                    break;
                case Common.PACKAGE_FRAGMENT_ACTIVITY:
                    intent.putExtra("fragmentId", Common.PACKAGE_FRAGMENT_ACTIVITY);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                case Common.CHANNEL_ACTIVITY:
                    activityIntent = new Intent(context, ChannelActivity.class);
                    break;
                case Common.SCHEDULE_ACTIVITY:
                    activityIntent = new Intent(context,
                            ScheduleListViewActivity.class);
                    break;
                case Common.COUNTRY_FRAGMENT_ACTIVITY:
                    intent.putExtra("fragmentId", Common.COUNTRY_FRAGMENT_ACTIVITY);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                default:
                    break;
            }
            // An unknown uiid falls through the default case with no intent, so the receiver stops
            // here.
            if (activityIntent == null) {
                return;
            }
        } catch (Exception e) {

            // Any exception during parsing or lookup, such as absent extras, is swallowed and no
            // screen opens.
            return;
        }

        // Copies every extra, including any fragmentId added above, so the target sees the same
        // keys.
        activityIntent.putExtras(intent.getExtras());
        // NEW_TASK is needed when starting an activity from a receiver, and CLEAR_TOP finishes
        // activities above an existing instance of the target.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activityIntent);
    }
}
