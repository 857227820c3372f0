/*
 * Downloads one day's schedule and writes it into its own SQLite table. doRequest is the entry
 * point: it returns early when a download is already running, when data use isn't allowed or when
 * the table already exists. Otherwise it sets Common.ScheduleUpdateServiceRunning and queues a
 * request whose listeners clear that flag on success or failure. parseNetworkResponse, run on a
 * Volley worker thread, creates the table and inserts the rows in one transaction, then delivers
 * the show count.
 */
package com.seltevex.tvsguidelite.Request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the day table "dd.MM.yyyy" from UpdateFilePathHosting + "dd.MM.yyyy.xml", a list of
 * {@code <show>} elements with the table's columns as attributes, and stores it. Delivers the
 * number of shows.
 */
public class ScheduleUpdateRequest extends Request<Integer> {
    private final Response.Listener<Integer> listener;
    private Common mApp;
    private String mTable;
    private static final String TAG = "ScheduleUpdateRequest";
    private static final String[] COLUMNS = {"ScheduleID", "CID", "ShowDate", "StartTime", "EndDate", "EndTime",
            "ShowName", "ShowInfo", "ShowPhoto", "ShowCAT"};

    public ScheduleUpdateRequest(Common app, String table, Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        // The same string names the table and the file, so a table always matches the file it was
        // filled from.
        super(Method.GET, Common.UpdateFilePathHosting + table + ".xml", errorListener);
        mApp = app;
        mTable = table;
        this.listener = listener;
    }

    /** Fetches today's table when it is missing, on Wi-Fi or when DownloadMobileData allows mobile data. */
    public static void doRequest(final Common app) {
        // The shared flag stops a second call from queuing a duplicate download while one is
        // pending. Only the two listeners below reset it.
        if (app.ScheduleUpdateServiceRunning) return;
        NetworkInfo networkInfo = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Skips only when the active network isn't Wi-Fi, or there is none, and the stored setting
        // is 0. An unset setting counts as 1.
        if ((networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI)
                && app.getSharedPreferences().getInt(Common.DAOWNLOAD_MOBILE_DATA, 1) == 0) return;
        final String table = app.getCurrentalyDateTime()[0];
        try {
            // Any returned row whose first column equals the name counts as an existing table. A
            // failed lookup returns without setting the flag, so a later call can try again.
            Cursor tables = app.getDBAccessHelper().getScheduleTables(table);
            boolean exists = false;
            while (tables.moveToNext()) exists |= tables.getString(0).equals(table);
            tables.close();
            if (exists) return;
        } catch (Exception e) {
            Log.i(TAG, "Fail reading schedule tables: " + e);
            return;
        }
        app.ScheduleUpdateServiceRunning = true;
        MySingleton.getInstance(app).addToRequestQueue(new ScheduleUpdateRequest(app, table,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        Log.i(TAG, "Successfully Add " + response + " shows to " + table);
                        app.ScheduleUpdateServiceRunning = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "Fail Add shows to " + table);
                        app.ScheduleUpdateServiceRunning = false;
                    }
                }));
    }

    @Override
    protected void deliverResponse(Integer response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            // The XML is parsed straight from the bytes, so its own encoding declaration applies.
            // Show elements are taken at any depth.
            NodeList shows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(response.data)).getElementsByTagName("show");
            SQLiteDatabase db = mApp.getDBAccessHelper().getDatabase();
            db.beginTransaction();
            try {
                mApp.getDBAccessHelper().CreatScheduleTable(mTable);
                for (int i = 0; i < shows.getLength(); i++) {
                    ContentValues values = new ContentValues();
                    // getAttribute returns an empty string for a missing attribute, so a show that
                    // lacks a column stores an empty string there instead of failing.
                    for (String column : COLUMNS) values.put(column, ((Element) shows.item(i)).getAttribute(column));
                    // The name is quoted because a name containing dots would otherwise be read as
                    // a qualified name.
                    db.insert("'" + mTable + "'", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                // setTransactionSuccessful is reached only when every step above completes.
                // Without it, endTransaction rolls back the inserts, and the catch below turns the
                // exception into a ParseError for the error listener.
                db.endTransaction();
            }
            return Response.success(shows.getLength(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
