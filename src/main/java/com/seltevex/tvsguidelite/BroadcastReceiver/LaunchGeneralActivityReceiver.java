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
            // uiid comes as a string extra parsed to int. Missing extras or a missing or
            // non-numeric uiid throw and are swallowed below, so nothing is launched.
            switch (Integer.parseInt(intent.getExtras().getString("uiid"))) {
                case 5:
                    // fragmentId goes on the incoming intent, not activityIntent. It only reaches
                    // the activity because all incoming extras are copied afterwards, so this must
                    // come before that copy.
                    intent.putExtra("fragmentId", 5);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                case 26:
                    activityIntent = new Intent(context,
                            NewChannelActivity.class);
                    break;
                case 6:
                    intent.putExtra("fragmentId", 6);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                case 7:
                    activityIntent = new Intent(context, ChannelActivity.class);
                    break;
                case 8:
                    activityIntent = new Intent(context,
                            ScheduleListViewActivity.class);
                    break;
                case 71:
                    intent.putExtra("fragmentId", 71);
                    activityIntent = new Intent(context,
                            BrowserSubListActivity.class);
                    break;
                default:
                    break;
            }
            // Codes not listed above launch nothing.
            if (activityIntent == null) {
                return;
            }
        } catch (Exception e) {

            return;
        }

        activityIntent.putExtras(intent.getExtras());
        // A receiver context is not an Activity, so NEW_TASK is required. CLEAR_TOP reuses an
        // existing instance and finishes activities above it.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activityIntent);
    }
}
