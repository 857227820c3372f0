package com.seltevex.tvsguidelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltevex.tvsguidelite.Request.ScheduleUpdateRequest;
import com.seltevex.tvsguidelite.Utils.Common;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, the installed library, and waiting for the app. */
public final class Host {
    static {
        try {
            standin.StandInServer.start(Integer.getInteger("standin.port", 8089));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Host() {
    }

    public static Common app() {
        return (Common) RuntimeEnvironment.getApplication();
    }

    /** Puts the bundled library where the first run copies it. */
    public static void installLibrary() throws Exception {
        File db = new File(app().DB_PATH + app().DB_NAME);
        db.getParentFile().mkdirs();
        try (InputStream in = app().getAssets().open(app().DB_NAME); OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        app().getSharedPreferences().edit().putBoolean(Common.FIRST_RUN, false).commit();
    }

    /** Gives the disk of Common.DB_PATH 1 GiB free (Robolectric's StatFs reports none), as the library copy checks. */
    public static void freeSpace() {
        ShadowStatFs.registerStats(new File(app().DB_PATH), 262144, 262144, 262144);
    }

    /** Runs the main looper, its clock included, until the condition holds (at most 20 s of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The row view at position of a list, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first web view under root (the page of a screen or tab), or null. */
    public static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What that page's cordova.exec calls: the bridge object cordova.js reaches as cordovaNative. */
    public static PluginManager bridge(View root) {
        return (PluginManager) shadowOf(webView(root)).getJavascriptInterface("cordovaNative");
    }

    /** The rows a page's app.rows(action, args) draws: RowsPlugin's answer through the bridge of the page under root. */
    public static JSONArray rows(View root, String action, String args) throws JSONException {
        bridge(root).exec("RowsPlugin", action, "rows", args);
        String answer = shadowOf(webView(root)).getLastEvaluatedJavascript();
        if (!answer.startsWith("cordova.callbackFromNative(\"rows\",true,")) throw new AssertionError(answer);
        return new JSONArray(answer.substring(answer.indexOf('['), answer.length() - 1));
    }

    /** Column name of the rows, joined by "|". */
    public static String column(JSONArray rows, String name) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) b.append(i > 0 ? "|" : "").append(rows.optJSONObject(i).opt(name));
        return b.toString();
    }

    /** Installs a messaging app the share screens offer: its package and the activity that takes ACTION_SEND. */
    public static void shareTarget(String pkg, String name) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = pkg;
        target.activityInfo.name = name;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }

    /** The image a share hands the messaging app: the share provider's URI of a written file named name. */
    public static void assertSharedImage(Uri image, String name) {
        assertEquals("content://com.seltevex.tvsguidelite.share", image.getScheme() + "://" + image.getAuthority());
        assertEquals(name, image.getLastPathSegment());
        assertTrue(new File(app().getDiskCacheDir(app(), "share"), name).length() > 0);
    }

    /** Fills today's day table from the stand-in's schedule, as MainActivity's start does. */
    public static void fillToday() throws InterruptedException {
        ScheduleUpdateRequest.doRequest(app());
        waitFor(() -> !app().ScheduleUpdateServiceRunning);
    }

    /** Stores a reminder as the app's add does (NSecond 1): show s on channel 12 at UTC date "dd.MM.yyyy", time "HH:mm". */
    public static void addReminder(int s, String date, String time, int nState) {
        ContentValues v = new ContentValues();
        v.put("ScheduleID", s);
        v.put("ShowDate", date);
        v.put("StartTime", time);
        v.put("EndDate", date);
        v.put("EndTime", "23:59");
        v.put("ShowName", "Show " + s);
        v.put("ShowInfo", "About show " + s);
        v.put("ShowPhoto", "http://listings.example/data/Show/" + s + ".jpg");
        v.put("ShowCAT", "News");
        v.put("NState", nState);
        v.put("CID", 12);
        v.put("CName", "Channel One");
        v.put("NSecond", 1);
        app().getDBAccessHelper().getDatabase().insert("Notification", null, v);
    }

    /** NState of show s's reminder: 2 coming, 1 watched, 0 missed. */
    public static int reminderState(int s) {
        return (int) DatabaseUtils.longForQuery(app().getDBAccessHelper().getDatabase(),
                "select NState from Notification where ScheduleID=" + s, null);
    }
}
