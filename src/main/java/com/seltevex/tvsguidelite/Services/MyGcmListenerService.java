/*
 * Turns each downstream GCM message into a system notification or an app action, choosing the path
 * from the numeric "type" field of the message bundle. onMessageReceived parses that type and
 * dispatches: 1005 shows a general notification if a user preference allows it, and 1003 shows an
 * ad notification that opens a link. 1004 offers an update when the advertised version code is
 * newer, and 1002 records the current version and restarts the main activity when the advertised
 * code matches. The send methods read the mContext field, which onMessageReceived sets first, and
 * post through NotificationManager with a fixed or random notification ID.
 */
package com.seltevex.tvsguidelite.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoCircularTransformer;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";
    /**
     * Application context and its Common cast, reset at the start of every message; the two ad
     * methods load images through mContext, so they rely on it being set before they run.
     */
    public Context mContext;
    public Common mApp;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        mContext = getApplicationContext();
        // The cast assumes the application object is a Common; its shared preferences and restart
        // helper are used in the switch below.
        mApp = (Common) getApplicationContext();
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + data.getString("message"));
        Log.d(TAG, "Message: " + data.getString("type"));



        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        try {
            // A missing or non-numeric type makes parseInt throw NumberFormatException, which the
            // outer catch swallows, so the message is dropped without any notification.
            int type = Integer.parseInt(data.getString("type"));
            switch(type)
            {
                case 1005:
                    try{
                        // The default is true, so general messages show unless the user has turned
                        // off the PushNotification preference.
                        if(mApp.getSharedPreferences().getBoolean("PushNotification", true))
                            sendNotificationGeneral(data);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1003:
                    // API 16 and above takes the JB path and older devices take the IC path; both
                    // read the same four fields, each key prefixed with "1003", e.g. "1003title"
                    // and "1003link".
                    if (Build.VERSION.SDK_INT >= 16) {
                        sendJBNotificationAd(data.getString("1003" + "title"), data.getString("1003" + "desc"), data.getString("1003" + "link"),data.getString("1003" + "photo") );
                    }
                    else
                    {
                        sendICNotificationAd(data.getString("1003" + "title"), data.getString("1003" + "desc"), data.getString("1003" + "link"),data.getString("1003" + "photo") );
                    }
                    break;
                case 1004:
                    try {
                        // Flags 0 fetch only basic package info, which is enough to read
                        // versionCode.
                        PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        Log.i(TAG, data.getString("1004") );
                        // Only a strictly newer code prompts: with "1004" = "42" and an installed
                        // versionCode of 41 the update notification appears, while at 42 or above
                        // nothing is shown. A non-numeric value throws and is caught below.
                        if(Integer.parseInt(data.getString("1004")) > pInfo.versionCode) {
                            sendNotificationDefualte("New Update Available!" ,
                                    "press here to update" ,
                                    data.getString("1004"));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    try {
                        PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        Log.i(TAG, data.getString("1002") );
                        // Equality means the installed build is the version the message names.
                        // commit() writes LastVersionCode synchronously, so the value is stored
                        // before the restart call runs; a mismatched code does nothing.
                        if(Integer.parseInt(data.getString("1002")) == pInfo.versionCode) {
                            mApp.getSharedPreferences().edit().putInt("LastVersionCode",pInfo.versionCode).commit();
                            mApp.RestartMainActivityRequiredUpdate();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }catch(NumberFormatException e)
        {
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */

    private void sendNotification(String message) {
        // CLEAR_TOP brings an existing MainActivity to the top and finishes the activities above
        // it, instead of stacking a new copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; the fixed ID 1001 means a later
        // call replaces this notification rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                                                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setContentTitle("GCM Message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1001 /* ID of notification */, notificationBuilder.build());
    }

    private void sendJBNotificationAd(String title,String decs,String link,String photo) {
        // Tapping opens the message's link with ACTION_VIEW in whichever app handles its scheme.
        Intent intent =  new Intent(Intent.ACTION_VIEW,Uri.parse(link));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                                                PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = null;
        // get() downloads, crops to a circle and resizes the photo to notification_expanded_height
        // on both sides, blocking until done. On any failure bitmap stays null and the
        // notification is posted without a large icon.
        try {
            bitmap = Picasso.with(mContext)
                    .load(photo)
                    .transform(new
                                       PicassoCircularTransformer())
                    .resizeDimen(R.dimen.notification_expanded_height,R.dimen.notification_expanded_height)
                    .get();
        } catch (Exception e) {
            Log.i(TAG,e.getMessage());
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(decs)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // ID 1003 is shared with sendICNotificationAd, so each new ad notification replaces the
        // previous one.
        notificationManager.notify(1003 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Same steps as sendJBNotificationAd, taken below API 16.
     */
    private void sendICNotificationAd(String title,String decs,String link,String photo) {
        Intent intent =  new Intent(Intent.ACTION_VIEW,Uri.parse(link));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                                                PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(mContext)
                    .load(photo)
                    .transform(new
                                       PicassoCircularTransformer())
                    .resizeDimen(R.dimen.notification_expanded_height,R.dimen.notification_expanded_height)
                    .get();
        } catch (Exception e) {
            Log.i(TAG,e.getMessage());
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(decs)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1003 /* ID of notification */, notificationBuilder.build());
    }

    private void sendNotificationDefualte(String title,String decs,String link) {
        // Tapping opens the app's store listing from a fixed URI, whatever the message carried.
        Intent intent =  new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.seltevex.tvsguidelite"));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                                                                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                                           R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(decs)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 1004 keeps a single update prompt; a repeated 1004 message replaces it.
        notificationManager.notify(1004 /* ID of notification */, notificationBuilder.build());
    }

    private void sendNotificationGeneral(Bundle data){
        try {
            // A random value in 0..2999 serves as both request code and notification ID. Distinct
            // request codes matter because PendingIntent matching ignores extras: two general
            // messages with the same code and flags 0 would share one pending intent, and the
            // later tap would carry the first message's extras. Distinct IDs let several
            // notifications stand side by side, while a repeated value replaces the earlier one.
            int ran = new Random().nextInt(3000);
            Intent launchNowPlayingIntent = new Intent();
            // The whole message bundle travels as extras on a broadcast with
            // LAUNCH_GENERAL_ACTIVITY_ACTION, so the receiver for that action gets every field the
            // message carried.
            launchNowPlayingIntent.putExtras(data);
            launchNowPlayingIntent.setAction(Common.LAUNCH_GENERAL_ACTIVITY_ACTION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), ran,
                                                                     launchNowPlayingIntent, 0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                                               R.mipmap.ic_launcher))
                    .setContentTitle(data.getString("mtitle"))
                    .setContentText(data.getString("mdesc"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(ran /* ID of notification */, notificationBuilder.build());

        }catch(Exception e){
            // Any failure while building or posting is logged and this message shows nothing.
            Log.e(TAG,e.getMessage());
        }
    }
}
