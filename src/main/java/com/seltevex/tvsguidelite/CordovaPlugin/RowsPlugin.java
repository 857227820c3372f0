package com.seltevex.tvsguidelite.CordovaPlugin;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Base64;

import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.Utils.Common;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge that gives the pages their rows: each action runs the DBAccessHelper query of its
 * name on today's day table where it needs one, and answers the rows as a JSON array of objects
 * keyed by column name (blobs in base64).
 */
public class RowsPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Common mApp = (Common) webView.getView().getContext().getApplicationContext();
        DBAccessHelper db = mApp.getDBAccessHelper();
        String[] now = mApp.getCurrentalyDateTime();
        Cursor cursor;
        try {
            if (action.equals("getFragmentCursor")) {
                // The screen's fragment id, then the category, package, country or channel id.
                cursor = db.getFragmentCursor(mApp, args.optString(1), args.getInt(0));
            } else if (action.equals("getShowNowCursor")) {
                // 1 for the showing-now tab; 16 with a section and its id for ShowingNowActivity.
                cursor = db.getShowNowCursor(mApp, showNowSelection(args.getInt(0), args.optString(1), args.optString(2), now),
                        args.getInt(0), now[0]);
            } else if (action.equals("getChannelRate")) {
                cursor = db.getChannelRate(args.getString(0));
            } else if (action.equals("getAllChannelScheduleByDate")) {
                cursor = db.getAllChannelScheduleByDate(now[0], " where Schedule.CID="
                        + DatabaseUtils.sqlEscapeString(args.getString(0)) + " ORDER BY ShowDate ASC");
            } else if (action.equals("getAllShowByTime")) {
                cursor = db.getAllShowByTime(now[0]);
            } else if (action.equals("getAllShowByTimeForHour")) {
                cursor = db.getAllShowByTimeForHour(now[0], "substr(Schedule.StartTime,1,2)="
                        + DatabaseUtils.sqlEscapeString(args.getString(0)));
            } else if (action.equals("getAllShowForSearch")) {
                cursor = db.getAllShowForSearch(allDays(db), args.getString(0));
            } else if (action.equals("getAllShowForSubSearch")) {
                cursor = db.getAllShowForSubSearch(allDays(db), args.getString(0));
            } else {
                return false;
            }
            callbackContext.success(rows(cursor));
        } catch (Exception e) {
            // No day table yet, for example.
            callbackContext.error(e.getMessage());
        }
        return true;
    }

    /**
     * The clauses of RecyclerViewShowingNowFragment: shows on air now, for fragment 16 only on the
     * channels of a Categorie, Package or Country.
     */
    private static String showNowSelection(int fragmentId, String section, String id, String[] now) {
        String onAir = "Schedule.StartTime<='" + now[1] + "' and (Schedule.EndTime>='" + now[1] + "' or Schedule.EndDate>'" + now[0] + "')";
        if (fragmentId == 1) {
            return "where " + onAir;
        }
        String channels = section.equals("Package") ? "Channel.PID=" + DatabaseUtils.sqlEscapeString(id)
                : section.equals("Country") ? "Channel.CountryID=" + DatabaseUtils.sqlEscapeString(id)
                : "Channel.CID in ( select CID  from Channel_Cat where CATID=" + DatabaseUtils.sqlEscapeString(id) + ")";
        return channels + ") as ChannelTable where " + onAir + " and Schedule.CID=ChannelTable.CID";
    }

    /** All the day tables as one, for the searches. */
    private static String allDays(DBAccessHelper db) throws Exception {
        StringBuilder days = new StringBuilder();
        Cursor tables = db.getScheduleTables("");
        while (tables.moveToNext()) {
            days.append(days.length() == 0 ? "" : " union all ").append("select * from '").append(tables.getString(0)).append("'");
        }
        tables.close();
        return days.toString();
    }

    private static JSONArray rows(Cursor cursor) throws JSONException {
        JSONArray rows = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        row.put(cursor.getColumnName(i), JSONObject.NULL);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row.put(cursor.getColumnName(i), Base64.encodeToString(cursor.getBlob(i), Base64.NO_WRAP));
                        break;
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            rows.put(row);
        }
        cursor.close();
        return rows;
    }
}
