/*
 * Opens the app's SQLite database as one shared helper and builds raw SQL queries over its
 * TV-guide tables: packages, countries, categories, channels, satellites, favourites, ratings,
 * per-date schedule tables and notifications. Most queries return a Cursor with an _id alias so
 * list adapters can bind them. getInstance creates the single helper, and getDatabase lazily opens
 * and caches the writable connection that every query uses; close drops that cache so the next
 * call reopens it. getFragmentCursor and getShowNowCursor read the favourites-mode preference,
 * then route a screen id to either the full query or its favourites-only "Custom" twin. Many
 * methods splice caller-supplied table names, ids or SQL tails straight into the statement text,
 * so callers must pass well-formed fragments.
 */
package com.seltevex.tvsguidelite.DBHelpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

/**
 * Creates no tables of its own. Every query assumes that tables such as Channel, Fav, Schedule,
 * Categorie, Package and Country already exist in the database file at the path the constructor
 * builds.
 */
public class DBAccessHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBAccessHelper";
    /**
     * Passed to SQLiteOpenHelper. When the file's stored version is lower, onUpgrade runs, and the
     * helper then records this version.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Table names and column names used to build the SQL below. The string values, not the field
     * names, are what SQLite sees.
     */
    public static final String FAVORITES_TABLE = "Fav";
    public static final String NOTIFICATION_TABLE = "Notification";
    public static final String CHANNEL_RATE_TABLE = "Channel_Rate";
    public static final String MUSIC_LIBRARY_TABLE = "MusicLibraryTable";
    public static final String SCHEDULE_TABLE = "Schedule";
    public static final String MY_RATING_TABLE = "My_Rating";


    public static final String PID = "PID";
    public static final String PName = "PName";
    public static final String PInfo = "PInfo";
    /**
     * The value is "Plogo" while the field is PLogo. SQLite matches column names
     * case-insensitively, so the literal queries that write "Plogo" refer to the same column.
     */
    public static final String PLogo = "Plogo";
    public static final String PBanner = "PBanner";


    public static final String CountryID = "CountryID";
    public static final String CountryName = "CountryName";
    public static final String CountryInfo = "CountryInfo";
    public static final String CountryLogo = "CountryLogo";
    public static final String CountryBanner = "CountryBanner";

    public static final String CATID = "CATID";
    public static final String CatName = "CatName";
    public static final String CatInfo = "CatInfo";
    public static final String CatLogo = "CatLogo";
    public static final String CatBanner = "CatBanner";
    /**
     * These two columns hold stored per-row counts. The package and country "Custom" queries
     * filter on NOMFavchannel being non-zero. The category "Custom" query replaces it with a count
     * computed from Fav.
     */
    public static final String All_NOCDFav = "NODFavchannel";
    public static final String All_NOCMFav = "NOMFavchannel";


    public static final String CID = "CID";
    public static final String CLogo = "CLogo";
    public static final String CBanner = "CBanner";
    public static final String CInfo = "CInfo";
    /**
     * The column is spelled "CWebsit", and the literal SQL strings in the channel queries use the
     * same spelling. Renaming the column means changing both.
     */
    public static final String CWebsite = "CWebsit";
    public static final String CSubscription = "CSubscription";
    public static final String CLanguage = "CLanguage";
    public static final String CName = "CName";
    /**
     * Holds the channel's package id. The package "Custom" query filters on CH.PID, which matches
     * this column because SQLite ignores case in column names.
     */
    public static final String CPid = "Pid";
    public static final String SocialLink = "SocialLink";


    /**
     * Fav.State. Every favourite join and filter treats a non-zero State as "is a favourite", so a
     * row with State 0 behaves as if it were absent.
     */
    public static final String FavState = "State";


    public static final String ChannelRate = "ChannelRate";
    public static final String RatingValue = "RatingValue";
    public static final String TotalUser = "TotalUser";
    public static final String TotalRate = "TotalRate";


    public static final String ShowName = "ShowName";
    public static final String ShowDate = "ShowDate";
    public static final String ScheduleID = "ScheduleID";
    public static final String NotificationID = "NotificationID";
    public static final String ShowPhoto = "ShowPhoto";
    public static final String ShowCAT = "ShowCAT";
    public static final String ShowInfo = "ShowInfo";
    public static final String NState = "NState";
    public static final String NSecond = "NSecond";
    public static final String StartTime = "StartTime";
    public static final String EndDate = "EndDate";
    public static final String UpdateDate = "UpdateDate";
    public static final String EndTime = "EndTime";
    public static final String SName = "SName";
    public static final String Frequency = "Frequency";
    public static final String Band = "Band";
    public static final String Pol = "Pol";
    public static final String SR = "SR";
    public static final String FEC = "FEC";

    /**
     * Channel columns that are only passed through to the channel list cursors. No code here reads
     * or filters on them.
     */
    public static final String ScheduleFlag = "ScheduleFlag";
    public static final String StateFlag = "StateFlag";


    /**
     * Cached connection, set on the first getDatabase call and cleared by close. Access goes
     * through synchronized methods on the single instance.
     */
    private SQLiteDatabase mDatabase;
    /**
     * The application object. It supplies the database path and name, and gives the preference and
     * resource lookups used to choose between favourites-only and full queries.
     */
    private Common mApp;


    /**
     * DDL for the notification table. Each row copies a show's schedule and channel fields, and
     * NotificationID is auto-assigned. Both foreign keys cascade deletes and updates from Schedule
     * and Channel, but SQLite enforces them only while foreign-key support is enabled on the
     * connection.
     */
    public static final String NOTIFICATION_TABLE_CREATE ="CREATE TABLE \"Notification\" (\n" +
            "\t`NotificationID`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
            "\t`ScheduleID`\tINTEGER NOT NULL,\n" +
            "\t`ShowDate`\tTEXT NOT NULL,\n" +
            "\t`StartTime`\tTEXT NOT NULL,\n" +
            "\t`EndDate`\tTEXT NOT NULL,\n" +
            "\t`EndTime`\tTEXT NOT NULL,\n" +
            "\t`ShowName`\tTEXT NOT NULL,\n" +
            "\t`ShowInfo`\tTEXT,\n" +
            "\t`ShowPhoto`\tTEXT,\n" +
            "\t`ShowCAT`\tTEXT,\n" +
            "\t`NState`\tINTEGER,\n" +
            "\t`CID`\tINTEGER NOT NULL,\n" +
            "\t`CName`\tTEXT,\n" +
            "\t`CLogo`\tBLOB,\n" +
            "\t`NSecond`\tINTEGER,\n" +
            "\tCONSTRAINT fk_Schedule FOREIGN KEY(`ScheduleID`) REFERENCES Schedule ( ScheduleID ) on delete cascade on update cascade,\n" +
            "\tCONSTRAINT fk_Channel FOREIGN KEY(`CID`) REFERENCES Channel ( CID ) on delete cascade on update cascade\n" +
            ")";


    /**
     * The single helper returned by getInstance. Because it is shared, all callers share one
     * connection and one cached mDatabase.
     */
    private static DBAccessHelper sInstance;

    /**
     * Builds the file path by concatenating Common's DB_PATH and DB_NAME. The application context
     * must be a Common, otherwise the casts throw ClassCastException.
     */
    public DBAccessHelper(Context context) {
        super(context, ((Common) context.getApplicationContext()).DB_PATH + ((Common) context.getApplicationContext()).DB_NAME, null, DATABASE_VERSION);
        mApp = (Common) context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot each create a helper.
     * Later calls ignore their Context and return the existing instance.
     */
    public static synchronized DBAccessHelper getInstance(Context c) {
        if (sInstance == null) {
            // Passes the application context rather than c itself, so the long-lived singleton
            // does not keep a short-lived Activity alive.
            sInstance = new DBAccessHelper(c.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Every query and DDL call goes through here. The first call opens the writable database,
     * which can throw SQLiteException if the file cannot be opened; later calls reuse the same
     * object until close resets it.
     */
    public synchronized SQLiteDatabase getDatabase() throws SQLiteException {
        if (mDatabase == null) {
            mDatabase = this.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Logs only. SQLiteOpenHelper calls this when the file reports version 0, and because nothing
     * is created here, the queries below would then fail on the missing tables.
     */
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
    }

    /**
     * Logs only. After it returns, SQLiteOpenHelper sets the stored version to DATABASE_VERSION,
     * so the schema itself stays as it was.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(TAG, "Need Update");
    }

    /**
     * Closes the cached connection when the helper is garbage-collected. Any exception, including
     * one from opening the database inside getDatabase, is printed and swallowed.
     */
    protected void finalize() {
        try {
            getDatabase().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the cached connection before the superclass closes its own. Setting mDatabase to null
     * makes the next getDatabase call open a fresh connection instead of returning a closed one.
     */
    public synchronized void close() {
        if (mDatabase != null)
            mDatabase.close();
        mDatabase = null;
        super.close();
    }

    /**
     * Creates one schedule table under the given name. The name is wrapped in single quotes so
     * that a name containing a dot, which is how getScheduleTables finds these tables, is read as
     * one table name. "if not exists" makes a repeat call a no-op that leaves any existing layout
     * unchanged.
     */
    public void CreatScheduleTable(String TableName) throws Exception {

        // ScheduleID is the primary key, so inserting a second row with the same ScheduleID into
        // one table fails. EndDate and EndTime may be NULL here, unlike in the notification table.
        String Str = "CREATE TABLE if not exists '" + TableName + "' (\n" +
                "\t`ScheduleID`\tINTEGER NOT NULL,\n" +
                "\t`ShowDate`\tTEXT NOT NULL,\n" +
                "\t`StartTime`\tTEXT NOT NULL,\n" +
                "\t`EndDate`\tTEXT,\n" +
                "\t`EndTime`\tTEXT,\n" +
                "\t`ShowName`\tTEXT NOT NULL,\n" +
                "\t`ShowInfo`\tTEXT,\n" +
                "\t`ShowPhoto`\tTEXT,\n" +
                "\t`ShowCAT`\tTEXT,\n" +
                "\t`CID`\tINTEGER NOT NULL,\n" +
                "\tPRIMARY KEY(ScheduleID),\n" +
                "\tFOREIGN KEY(`CID`) REFERENCES Channel ( CID ) on delete cascade on update cascade\n" +
                ")";
        getDatabase().execSQL(Str);
    }

    // Uses the favourites-only queries when the custom favourites mode is selected.
    public Cursor getShowNowCursor(Context c, String selection, int selectedItem, String table) throws Exception {
        // If the preference has never been written, the default "No name defined" is returned. It
        // does not equal the custom-favourites value, so a missing preference selects the full
        // queries.
        String FAV = mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_fav), "No name defined");

        if (FAV.equals(mApp.getResources().getString(R.string.shared_preferences_custom_fav)))
            return ShowNowCursorHelperForCustom(selection, selectedItem, table);
        else
            return ShowNowCursorHelper(selection, selectedItem, table);
    }

    /**
     * Maps a screen id to a "showing now" query across all channels. Any id other than the two
     * handled ones returns null, so callers must check for a null cursor.
     */
    public Cursor ShowNowCursorHelper(String selection, int selectedItem, String table) throws Exception {

        Cursor returnCursor = null;
        switch (selectedItem) {
            case Common.SHOWING_NOW_FRAGMENT:
                returnCursor = getAllShowingNowSchedule(table, selection);
                break;
            case Common.SHOWING_NOW_ACTIVITY:
                returnCursor = getAllShowingNowScheduleActivity(table, selection);
                break;
            default:
                break;
        }
        return returnCursor;
    }

    /**
     * Favourites-only counterpart of ShowNowCursorHelper, using the same ids and the same null
     * result for an unknown id.
     */
    public Cursor ShowNowCursorHelperForCustom(String selection, int selectedItem, String table) throws Exception {

        Cursor returnCursor = null;

        switch (selectedItem) {
            case Common.SHOWING_NOW_FRAGMENT:
                returnCursor = getAllShowingNowScheduleCustom(table, selection);
                break;
            case Common.SHOWING_NOW_ACTIVITY:
                returnCursor = getAllShowingNowScheduleActivityCustom(table, selection);
                break;
            default:
                break;
        }
        return returnCursor;
    }


    /**
     * Same preference check as getShowNowCursor, except that the key and the custom value are read
     * from c's resources rather than the application's.
     */
    public Cursor getFragmentCursor(Context c, String pid, int selectedItem) throws Exception {
        String FAV = mApp.getSharedPreferences().getString(c.getResources().getString(R.string.shared_preferences_fav), "No name defined");

        if (FAV.equals(c.getResources().getString(R.string.shared_preferences_custom_fav)))
            return getFragmentCursorHelperForCustom(pid, selectedItem);
        else
            return getFragmentCursorHelper(pid, selectedItem);
    }

    /**
     * Routes a screen id to a query and passes pid as that query's argument: a category, package
     * or country id, a channel id, or an SQL tail, depending on the target. Unknown ids return
     * null.
     */
    private Cursor getFragmentCursorHelper(String PID, int Fragmentid) throws Exception {
        Cursor returnCursor = null;
        switch (Fragmentid) {
            // The literal 1 shares the category branch with CATAGORIE_FRAGMENT. Java rejects
            // duplicate case labels, so CATAGORIE_FRAGMENT cannot itself be 1.
            case 1:
            case Common.CATAGORIE_FRAGMENT:
                returnCursor = getAllCatagory(PID);
                break;
            case Common.PACKAGE_FRAGMENT:
                returnCursor = getAllPackage(PID);
                break;
            case Common.COUNTRY_FRAGMENT:
                returnCursor = getAllCountry(PID);
                break;
            case Common.CHANNEL_FRAGMENT:
                returnCursor = getAllChannel(PID);
                break;
            case Common.CATAGORIE_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelCatagory(PID);
                break;
            case Common.PACKAGE_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelPackage(PID);
                break;
            case Common.COUNTRY_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelCountry(PID);
                break;

            // The channel details, schedule, frequency and notification cases call the same
            // methods as the favourites-only helper does, so the favourites mode changes only the
            // list screens above.
            case Common.CHANNEL_ACTIVITY:
                returnCursor = getChannelDetails(PID);
                break;

            case Common.SCHEDULE_ACTIVITY:
                returnCursor = getAllChannelSchedule(PID);
                break;
            case Common.CHANNEL_ACTIVITY_2:
                returnCursor = getChannelFrequency(PID);
                break;
            case Common.NOTIFICATION_ACTIVITY:
                returnCursor = getAllNotificationList(PID);
                break;
            default:
                break;
        }
        return returnCursor;
    }

    /**
     * Same routing as getFragmentCursorHelper, but the list cases use the "Custom" queries, which
     * keep only favourite channels or groups that contain them.
     */
    private Cursor getFragmentCursorHelperForCustom(String PID, int Fragmentid) throws Exception {
        Cursor returnCursor = null;
        switch (Fragmentid) {
            case 1:
            case Common.CATAGORIE_FRAGMENT:
                returnCursor = getAllCatagoryCustom(PID);
                break;
            case Common.PACKAGE_FRAGMENT:
                returnCursor = getAllPackageCustom(PID);
                break;
            case Common.COUNTRY_FRAGMENT:
                returnCursor = getAllCountryCustom(PID);
                break;
            case Common.CHANNEL_FRAGMENT:
                returnCursor = getAllChannelCustom(PID);
                break;
            case Common.CATAGORIE_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelCatagoryCustom(PID);
                break;
            case Common.PACKAGE_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelPackageCustom(PID);
                break;
            case Common.COUNTRY_FRAGMENT_ACTIVITY:
                returnCursor = getAllChannelCountryCustom(PID);
                break;
            case Common.CHANNEL_ACTIVITY:
                returnCursor = getChannelDetails(PID);
                break;

            case Common.SCHEDULE_ACTIVITY:
                returnCursor = getAllChannelSchedule(PID);
                break;
            case Common.CHANNEL_ACTIVITY_2:
                returnCursor = getChannelFrequency(PID);
                break;
            case Common.NOTIFICATION_ACTIVITY:
                returnCursor = getAllNotificationList(PID);
                break;
            default:
                break;
        }
        return returnCursor;
    }


    /**
     * Returns every category with its two stored favourite counts. CATID is aliased as _id for
     * CursorAdapter.
     */
    public Cursor getAllCatagory(String PID) throws Exception {
        String Str = "select "
                + "CATID AS _id," +
                CATID + "," +
                CatName + "," +
                CatInfo + "," +
                CatLogo + "," +
                CatBanner + "," +
                All_NOCDFav + "," +
                All_NOCMFav +
                " from "
                + "Categorie";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns every package, with PID aliased as _id.
     */
    public Cursor getAllPackage(String PID) throws Exception {
        String Str = "select "
                + DBAccessHelper.PID + " AS _id," +

                DBAccessHelper.PID + "," +
                PName + "," +
                PInfo + "," +
                PLogo + "," +
                PBanner + "," +
                All_NOCDFav + "," +
                All_NOCMFav +
                " from "
                + "Package";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns every country, with CountryID aliased as _id.
     */
    public Cursor getAllCountry(String PID) throws Exception {
        String Str = "select "
                + CountryID + " AS _id," +
                CountryID + "," +
                CountryName + "," +
                CountryInfo + "," +
                CountryLogo + "," +
                CountryBanner + "," +
                All_NOCDFav + "," +
                All_NOCMFav +
                " from "
                + "Country";
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * With no ON clause, the left join acts as a cross join, and the WHERE equality then drops
     * categories that have no favourite channel, because their favC.CATID is NULL.
     */
    public Cursor getAllCatagoryCustom(String PID) throws Exception {

        // NOMFavchannel here is counted live, not read from the stored column. For example, if
        // category 5 holds channels 10, 11 and 12 and Fav has 10 with State 1 and 11 with State 0,
        // the row for 5 shows 1.
        String Str = "select Categorie.CATID AS _id,Categorie.CATID,Categorie.CatName,Categorie.CatInfo,Categorie.CatLogo,Categorie.CatBanner,Categorie.NODFavchannel,favC.NOFMFav as NOMFavchannel from Categorie left join (select Count(C.CATID) as NOFMFav ,C.CATID from Channel_Cat C ,Fav m where C.CID=m.CID and m.State!=0 group by C.CATID) as favC where  favC.CATID =Categorie.CATID";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Keeps only packages whose stored NOMFavchannel is non-zero. The count is read from the
     * column as stored, not recomputed.
     */
    public Cursor getAllPackageCustom(String PID) throws Exception {
        String Str = "select"
                + " PID AS _id," +
                DBAccessHelper.PID + "," +
                PName + "," +
                PInfo + "," +
                PLogo + "," +
                PBanner + "," +
                All_NOCDFav + "," +
                All_NOCMFav +
                " from "
                + "Package"
                + " where "
                + All_NOCMFav + "!=0";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Keeps only countries whose stored NOMFavchannel is non-zero, in the same way as the package
     * query.
     */
    public Cursor getAllCountryCustom(String PID) throws Exception {
        String Str = "select "
                + CountryID + " AS _id," +
                CountryID + "," +
                CountryName + "," +
                CountryInfo + "," +
                CountryLogo + "," +
                CountryBanner + "," +
                All_NOCDFav + "," +
                All_NOCMFav +
                " from "
                + "Country" + " where "
                + All_NOCMFav + "!=0";
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * Returns every channel. The left join sets MyFav to the channel's CID when its Fav row has a
     * non-zero State, and to NULL otherwise, so the cursor can tell favourites apart.
     */
    public Cursor getAllChannel(String PID) throws Exception {

        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.CSubscription,CH.CBanner,CH.Pid,CH.ScheduleFlag,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Uses an inner join with Fav, so only channels whose Fav State is non-zero appear, and MyFav
     * is never NULL. A channel with several qualifying Fav rows would appear once per row.
     */
    public Cursor getAllChannelCustom(String PID) throws Exception {

        String Str = "select CH." + CID + " AS _id, " +
                "CH." + CID +
                ",CH." + CName +
                ",CH." + CInfo +
                ",CH." + CLogo +
                ",CH." + CWebsite +
                ",CH." + CSubscription +
                ",CH." + CBanner +
                ",CH." + CPid +
                ",CH." + ScheduleFlag +
                ",MyFav.CID as MyFav from Channel CH,Fav MyFav where CH.CID=MyFav.CID and " +
                "MyFav." + FavState + "!=0";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Lists the channels of one category. PID is the category id, spliced into the Channel_Cat
     * subquery unquoted, so it must be a bare number or a valid SQL expression. ChannelRate comes
     * from a left join and is NULL for unrated channels.
     */
    public Cursor getAllChannelCatagory(String PID) throws Exception {


        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.SocialLink,CH.CSubscription,CH.CLanguage,CH.CBanner,CH.ScheduleFlag,CH.Pid,CH.CountryID,CR.ChannelRate,CH.UpdateDate,CH.StateFlag,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in ( select CID from Channel_Cat where CATID=" + PID + " )";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Favourites-only form of the category listing. The comma join with Fav plus the State filter
     * removes non-favourite channels, while the rating stays a left join.
     */
    public Cursor getAllChannelCatagoryCustom(String PID) throws Exception {


        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH,Fav MyFav left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID=MyFav.CID and MyFav." + FavState + "!=0 and CH.CID in ( select CID from Channel_Cat where CATID=" + PID + " )";
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * Lists the channels whose Pid equals the spliced package id, with favourite and rating
     * columns added as in the category query.
     */
    public Cursor getAllChannelPackage(String PID) throws Exception {
        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.SocialLink,CH.CSubscription,CH.CLanguage,CH.CBanner,CH.ScheduleFlag,CH.Pid,CH.CountryID,CR.ChannelRate,CH.UpdateDate,CH.StateFlag,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in ( select CID from Channel where PID=" + PID + " )";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Favourites-only package listing. It filters CH.PID directly instead of through a subquery.
     */
    public Cursor getAllChannelPackageCustom(String PID) throws Exception {
        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH,Fav MyFav left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where " +
                "CH.CID=MyFav.CID and MyFav." + FavState + "!=0 and CH.PID=" + PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Lists the channels whose CountryID equals the spliced value, with favourite and rating
     * columns.
     */
    public Cursor getAllChannelCountry(String PID) throws Exception {
        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.SocialLink,CH.CSubscription,CH.CLanguage,CH.CBanner,CH.ScheduleFlag,CH.Pid,CH.CountryID,CR.ChannelRate,CH.UpdateDate,CH.StateFlag,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in ( select CID from Channel where CountryID=" + PID + " )";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Favourites-only country listing, which filters CH.CountryID directly.
     */
    public Cursor getAllChannelCountryCustom(String PID) throws Exception {

        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH,Fav MyFav left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where " +
                "CH.CID=MyFav.CID and MyFav." + FavState + "!=0 and CH.CountryID=" + PID;
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * Despite its name, PID is appended straight after the join condition with no space, so the
     * caller must pass a tail that begins with a space, such as " where ...". MyNotif is non-NULL
     * for shows that already have a notification.
     */
    public Cursor getAllChannelSchedule(String PID) throws Exception {


        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID,Schedule.ShowDate,Schedule.StartTime,Schedule.EndTime,Schedule.ShowName,Schedule.ShowInfo,Schedule.ShowPhoto,Schedule.ShowCAT,Schedule.CID,MyNotif.ScheduleID as MyNotif from Schedule left join ( select ScheduleID from Notification ) as MyNotif on Schedule.ScheduleID=MyNotif.ScheduleID" +
                PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Same columns as getAllChannelSchedule plus EndDate, read from the named per-date table,
     * which is quoted so dotted names work. sqlselect is appended with no separator and must start
     * with a space.
     */
    public Cursor getAllChannelScheduleByDate(String table, String sqlselect) {


        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID,Schedule.ShowDate,Schedule.StartTime,Schedule.EndDate,Schedule.EndTime,Schedule.ShowName,Schedule.ShowInfo,Schedule.ShowPhoto,Schedule.ShowCAT,Schedule.CID,MyNotif.ScheduleID as MyNotif from '" + table + "' Schedule left join ( select ScheduleID from Notification ) as MyNotif on Schedule.ScheduleID=MyNotif.ScheduleID" +
                sqlselect;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Same query as getAllChannelScheduleByDate, but data is inserted unquoted, so it may also be
     * a parenthesised subquery over several schedule tables. clause is appended with no separator.
     */
    public Cursor getAllChannelScheduleByTowDate(String data, String clause) {

        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID,Schedule.ShowDate,Schedule.StartTime,Schedule.EndDate,Schedule.EndTime,Schedule.ShowName,Schedule.ShowInfo,Schedule.ShowPhoto,Schedule.ShowCAT,Schedule.CID,MyNotif.ScheduleID as MyNotif from " + data + " Schedule left join ( select ScheduleID from Notification ) as MyNotif on Schedule.ScheduleID=MyNotif.ScheduleID" +
                clause;
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * Joins each show to its channel's name and logo, limited to favourite channels. sqlselect
     * must supply the ON or WHERE keyword and condition, because " and
     * Schedule.CID=ChannelTable.CID" is appended after it.
     */
    public Cursor getAllShowingNowScheduleCustom(String table, String sqlselect) throws Exception {
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                ",Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                " from '" + table + "' Schedule left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo + " from Channel where Channel." + CID + " in ( select " + CID
                + "  from Fav where Fav." + FavState + "!=0)) as ChannelTable " +
                sqlselect + " and Schedule." + CID + "=ChannelTable." + CID + " ORDER BY " + EndTime + " ASC";
        return getDatabase().rawQuery(Str, null);

    }

    /**
     * Same as the favourites-only version, but the channel subquery covers all channels. Rows come
     * back ordered by EndTime, compared as text.
     */
    public Cursor getAllShowingNowSchedule(String table, String sqlselect) throws Exception {
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                " from '" + table + "' Schedule " +
                "left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo +
                " from Channel) " +
                "as ChannelTable " +
                sqlselect + " and Schedule." + CID + "=ChannelTable." + CID + " ORDER BY " + EndTime + " ASC";
        return getDatabase().rawQuery(Str, null);

    }

    /**
     * The channel subquery's parenthesis is left open here. sqlselect must complete its WHERE
     * condition, close the parenthesis and give the alias and join, because ORDER BY EndTime is
     * appended directly after it.
     */
    public Cursor getAllShowingNowScheduleActivity(String table, String sqlselect) throws Exception {
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                " from '" + table + "' Schedule " +
                " left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo +
                " from Channel where " +
                sqlselect + " ORDER BY " + EndTime + " ASC";
        return getDatabase().rawQuery(Str, null);

    }


    /**
     * Favourites-only form of the activity query. sqlselect is ANDed into the channel subquery's
     * WHERE and must still close the parenthesis and supply the alias and join.
     */
    public Cursor getAllShowingNowScheduleActivityCustom(String table, String sqlselect) throws Exception {
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                " from '" + table + "' Schedule " +
                "left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo +
                " from Channel where Channel." + CID + " in ( select " + CID
                + "  from Fav where Fav." + FavState + "!=0) and " +
                sqlselect + " ORDER BY " + EndTime + " ASC";
        return getDatabase().rawQuery(Str, null);

    }


    /**
     * Returns one channel's core fields and favourite marker. PID is the channel id, spliced
     * unquoted.
     */
    public Cursor getChannelDetails(String PID) {


        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.CLanguage,CH.CBanner,CH.ScheduleFlag,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID where CH.CID =" + PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Collects one channel's category, package and country names and logos in a single cursor.
     * Because categories come through Channel_Cat, a channel in several categories gives one row
     * per category, each with the same package and country columns.
     */
    public Cursor getChannelDetailsCPC(String PID, String Package, String Country) throws Exception {

        // The country and package subqueries are pre-filtered by the Country and Package
        // arguments. If those ids differ from the channel's own, the left joins leave the columns
        // NULL rather than dropping the row.
        String Str = "select CH." + CID + " AS _id, CATCC.CatName,CATCC.CatLogo,CATCC.CCatUpateDate,P.PName,P.Plogo,Co.CountryName,Co.CountryLogo from Channel CH left join ( select CountryID ,CountryName ,CountryLogo from Country where CountryID=" + Country + " ) as Co on Co.CountryID=CH.CountryID " +
                "left join ( select CC.CID as CIDCat,CAT.CatName,CAT.CatLogo,CC.UpdateDate as CCatUpateDate from Categorie CAT left join ( select * from Channel_Cat) as CC on CAT.CATID=CC.CATID) as CATCC on CATCC.CIDCat=CH.CID " +
                "left join ( select PID ,PName ,Plogo from Package where PID=" + Package + ") as P on p.PID=CH.Pid" +
                " where CH.CID =" + PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Same shape as getChannelDetailsCPC, but selects CountryInfo, CatInfo and PInfo under the
     * aliases CountryName, CatName and PName. The cursor therefore has identical column names and
     * readers work with either method.
     */
    public Cursor getChannelDetailsCPCAr(String PID, String Package, String Country) throws Exception {

        String Str = "select CH." + CID + " AS _id, CATCC.CatName,CATCC.CatLogo,CATCC.CCatUpateDate,P.PName,P.Plogo," +
                "Co.CountryName,Co.CountryLogo from Channel CH left join ( select CountryID ," +
                "CountryInfo as CountryName,CountryLogo from Country where CountryID=" + Country + " ) as Co on Co.CountryID=CH.CountryID " +
                "left join ( select CC.CID as CIDCat,CAT.CatInfo as CatName,CAT.CatLogo,CC.UpdateDate as CCatUpateDate from Categorie CAT left join ( select * from Channel_Cat) as CC on CAT.CATID=CC.CATID) as CATCC on CATCC.CIDCat=CH.CID " +
                "left join ( select PID ,PInfo as PName,Plogo from Package where PID=" + Package + ") as P on p.PID=CH.Pid" +
                " where CH.CID =" + PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Like the category and package channel rows for a single channel id, but without StateFlag.
     */
    public Cursor getNewChannelDetails(String PID) {


        String Str = "select CH." + CID + " AS _id, CH.CID,CH.CName,CH.CInfo,CH.CLogo,CH.CWebsit,CH.SocialLink,CH.CSubscription,CH.CLanguage,CH.CBanner,CH.ScheduleFlag,CH.Pid,CH.CountryID,CR.ChannelRate,CH.UpdateDate,MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID= " + PID;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns the Satellite rows for one channel. A channel on several satellites yields several
     * rows, all with the same _id.
     */
    public Cursor getChannelFrequency(String PID) {

        String Str = "select S.CID AS _id, S.CID,S.SName,S.Frequency,S.Pol,S.SR,S.FEC,S.Band,S.UpdateDate from Satellite S where S.CID =" + PID;
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * Returns the channel's aggregate rating and user count from Channel_Rate, which is empty when
     * no rating row exists.
     */
    public Cursor getChannelRate(String PID) throws Exception {

        String Str = "select CR.CID AS _id, CR.TotalUser,CR.ChannelRate from " + CHANNEL_RATE_TABLE + " CR where CR.CID =" + PID;
        return getDatabase().rawQuery(Str, null);

    }

    /**
     * Returns the user's own stored rating for one channel from My_Rating.
     */
    public Cursor getMyRate(String PID) throws Exception {

        String Str = "select MyRate.CID AS _id, MyRate.RatingValue from " + MY_RATING_TABLE + " MyRate where MyRate.CID =" + PID;
        return getDatabase().rawQuery(Str, null);

    }

    /**
     * Returns every Fav row with all its columns. There is no _id alias, so the cursor cannot feed
     * a CursorAdapter directly.
     */
    public Cursor getAllFavorite(String s) {
        String Str = "select * from "
                + DBAccessHelper.FAVORITES_TABLE;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns every My_Rating row with all its columns and no _id alias.
     */
    public Cursor getAllMyRating(String sqlselect) {
        String Str = "select * from "
                + MY_RATING_TABLE;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns the full notification rows whose NState is exactly 2, ordered by ShowDate as text.
     */
    public Cursor getAllNotification(String sqlselect) throws Exception {
        String Str = "select " + NOTIFICATION_TABLE + "." + NotificationID + " AS _id, " + NOTIFICATION_TABLE + "." + NotificationID + "," +

                NOTIFICATION_TABLE + "." + ScheduleID + "," +
                NOTIFICATION_TABLE + "." + ShowDate + "," +
                NOTIFICATION_TABLE + "." + StartTime + "," +
                NOTIFICATION_TABLE + "." + EndDate + "," +
                NOTIFICATION_TABLE + "." + EndTime + "," +
                NOTIFICATION_TABLE + "." + ShowName + "," +
                NOTIFICATION_TABLE + "." + ShowInfo + "," +
                NOTIFICATION_TABLE + "." + ShowPhoto + "," +
                NOTIFICATION_TABLE + "." + ShowCAT + "," +
                NOTIFICATION_TABLE + "." + NState + "," +
                NOTIFICATION_TABLE + "." + CID + "," +
                NOTIFICATION_TABLE + "." + CName + "," +
                NOTIFICATION_TABLE + "." + CLogo + "," +
                NOTIFICATION_TABLE + "." + NSecond +
                " from" + " " + NOTIFICATION_TABLE + " where " + NOTIFICATION_TABLE + "." +
                NState + "=2 " + "ORDER BY " + NOTIFICATION_TABLE + "." + ShowDate + " ASC";

        return getDatabase().rawQuery(Str, null);
    }

    /**
     * sqlselect is inserted between the table name and ORDER BY, so it must be empty or a complete
     * WHERE clause. Rows are ordered by ShowDate, then StartTime, both compared as text.
     */
    public Cursor getAllNotificationList(String sqlselect) {
        String Str = "select " + NOTIFICATION_TABLE + "." + NotificationID + " AS _id, " + NOTIFICATION_TABLE + "." + NotificationID + "," +

                NOTIFICATION_TABLE + "." + ScheduleID + "," +
                NOTIFICATION_TABLE + "." + ShowDate + "," +
                NOTIFICATION_TABLE + "." + StartTime + "," +
                NOTIFICATION_TABLE + "." + EndDate + "," +
                NOTIFICATION_TABLE + "." + EndTime + "," +
                NOTIFICATION_TABLE + "." + ShowName + "," +
                NOTIFICATION_TABLE + "." + ShowInfo + "," +
                NOTIFICATION_TABLE + "." + ShowPhoto + "," +
                NOTIFICATION_TABLE + "." + ShowCAT + "," +
                NOTIFICATION_TABLE + "." + NState + "," +
                NOTIFICATION_TABLE + "." + CID + "," +
                NOTIFICATION_TABLE + "." + CName + "," +
                NOTIFICATION_TABLE + "." + CLogo + " from " + NOTIFICATION_TABLE + " " +
                sqlselect + " ORDER BY " + ShowDate + " ASC ," + StartTime;
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Lists channels on satellites whose name matches the LIKE pattern. sqlselect is spliced
     * unquoted, so the caller must include the quotes and any wildcards, e.g. 'Nile%'. Results are
     * sorted by channel name.
     */
    public Cursor getAllChannelbySatellite(String sqlselect) {


        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in (select CID from Satellite where Satellite.SName like " + sqlselect + ") ORDER BY CH.CName ASC";
        return getDatabase().rawQuery(Str, null);

    }

    /**
     * Keeps channels on any satellite whose name starts with N or E, then prefix-matches the
     * channel name. SQLite's LIKE ignores ASCII case, so "bb" also matches "BBC One".
     */
    public Cursor getAllChannelbySatelliteFiltredNilesat(String sqlselect) {

        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select " +
                "CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in (select CID from Satellite where Satellite.SName like 'N%' or Satellite.SName like 'E%') and CH.CName like ?";
        // The search text is bound as a parameter with % appended, so "Al" becomes the pattern
        // "Al%". Quotes in the text need no escaping, but % or _ typed by the user still act as
        // wildcards.
        return getDatabase().rawQuery(Str, new String[]{sqlselect + "%"});

    }

    /**
     * Same as the previous query, but for satellites whose name starts with B or A.
     */
    public Cursor getAllChannelbySatelliteFiltredArabsat(String sqlselect) {
        String Str = "select CH." + CID + " AS _id, " + "CH." + CID + ",CH." + CName + ",CH." + CInfo + ",CH." + CLogo + ",CH." + CWebsite + ",CH." + SocialLink + ",CH." + CSubscription + ",CH." + CLanguage + ",CH." + CBanner + ",CH." + ScheduleFlag + ",CH." + CPid + ",CH." + CountryID + ",CR." + ChannelRate + ",CH." + UpdateDate + ",CH." + StateFlag + ",MyFav.CID as MyFav from Channel CH left join ( select CID from Fav where Fav.State!=0) as MyFav on CH.CID=MyFav.CID left join ( select CID,ChannelRate from Channel_Rate ) as CR on CH.CID=CR.CID where CH.CID in (select CID from Satellite where Satellite.SName like 'B%' or Satellite.SName like 'A%') and CH.CName like ?";
        return getDatabase().rawQuery(Str, new String[]{sqlselect + "%"});
    }

    /**
     * Returns only each notification's id and NSecond value, filtered by the caller's WHERE clause
     * and soonest NSecond first.
     */
    public Cursor getAllNotificationInSpecificTime(String sqlselect) {
        String Str = "select " + NOTIFICATION_TABLE + "." + NotificationID + " AS _id, " + NOTIFICATION_TABLE + "." + NotificationID + "," +
                NOTIFICATION_TABLE + "." + NSecond +
                " from" + " " + NOTIFICATION_TABLE + " "
                + sqlselect + " ORDER BY " + NSecond + " ASC";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Has the same _id and CID layout as a channel cursor, but is limited to CID 0. It returns no
     * rows unless a channel with that id exists.
     */
    public Cursor getEmptyCursor(String s) {
        String Str = "select Channel." + CID + " AS _id, Channel." + CID +
                " from Channel where Channel." + CID + "=0";
        return getDatabase().rawQuery(Str, null);
    }


    /**
     * table sits inside parentheses under the alias Schedule, so it may be a table name or a
     * subquery such as a union of schedule tables. Grouping by ShowName leaves one row per
     * distinct show name, taken from an arbitrary matching row.
     */
    public Cursor getAllShowForSearch(String table, String sqlselect) {

        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                " from (" + table + ") Schedule where Schedule.ShowName like ? group by Schedule.ShowName  ORDER BY Schedule.ShowName ASC ";
        // Prefix search: "Ne" is bound as "Ne%", so it matches "News" but not "Evening News".
        return getDatabase().rawQuery(Str, new String[]{sqlselect + "%"});
    }


    /**
     * Lists every airing of matching shows with channel name and logo. The WHERE equality drops
     * shows whose channel is missing from Channel. Results are ordered by channel name, then date,
     * then start time.
     */
    public Cursor getAllShowForSubSearch(String table, String sqlselect) {
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                " from (" + table + ") Schedule left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo + " from Channel) " +
                "as ChannelTable where Schedule." + CID + "= ChannelTable." + CID + " and " + "Schedule." + ShowName + " like ? ORDER BY ChannelTable." + CName + " ASC, Schedule." + ShowDate + " ASC, Schedule." + StartTime + " ASC";
        // Unlike getAllShowForSearch, the pattern is bound exactly as given, so the caller chooses
        // the wildcards: "News" matches only that exact name, while "%News%" matches anywhere.
        return getDatabase().rawQuery(Str, new String[]{sqlselect});

    }


    // Schedule tables are the ones whose names contain a dot.
    public Cursor getScheduleTables(String s) throws Exception {
        // Schedule tables are found by name only. Any other table whose name contains a dot would
        // also be listed.
        String Str = "select * from (SELECT name FROM sqlite_master WHERE type='table') as SheduleTable where SheduleTable.name like '%.%'";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Returns each favourite's CID and State for rows whose State is not -1, giving an _id column
     * for adapters.
     */
    public Cursor getAllFavoriteNotSync() throws Exception {
        String Str = "select Fav." + CID + " AS _id," + "Fav." + CID + "," + "Fav." + FavState + " from " + FAVORITES_TABLE + " where Fav." + FavState + "!='-1'";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Groups the table's rows by the ST value computed from StartTime and returns one row per
     * distinct ST in ascending order. SQLite fills the other columns from an arbitrary row of each
     * group.
     */
    public Cursor getAllShowByTime(String TABLE) {
        String Str = "select " + ScheduleID + " AS _id," + CID + "," + ShowDate + "," + "substr(" + StartTime + "" + ",':',3) as ST" + " from '" + TABLE + "' group by ST order by " + "ST ";
        return getDatabase().rawQuery(Str, null);
    }

    /**
     * Time is a complete condition that is used twice: inside the channel subquery, to limit the
     * joined channels to those with matching shows, and again as the outer WHERE. Its column
     * references must therefore work against both Schedule aliases.
     */
    public Cursor getAllShowByTimeForHour(String TABLE, String Time) {
        // Three joins build each row. The show comes from the named table, the channel name and
        // logo come from ChannelTable, and MyNotif is non-NULL when a notification already refers
        // to the show's ScheduleID.
        String Str = "select Schedule." + ScheduleID + " AS _id, Schedule.ScheduleID," +
                "Schedule." + ShowDate +
                "," + "Schedule." + StartTime +
                "," + "Schedule." + EndDate +
                "," + "Schedule." + EndTime +
                "," + "Schedule." + ShowName +
                "," + "Schedule." + ShowInfo +
                "," + "Schedule." + ShowPhoto +
                "," + "Schedule." + ShowCAT +
                "," + "ChannelTable." + CID +
                "," + "ChannelTable." + CName +
                "," + "ChannelTable." + CLogo +
                ",MyNotif." + ScheduleID + " as MyNotif" +
                " from '" + TABLE + "' Schedule  left join (select Channel." + CID + ",Channel." + CName + ",Channel." + CLogo +
                " from Channel where Channel." + CID + " in(select "
                + CID + " from '" + TABLE + "' Schedule where "
                + Time + " )) as ChannelTable " +
                "on" + " Schedule." + CID + "=ChannelTable." + CID + " left join ( select " + ScheduleID + " from Notification ) as MyNotif on Schedule." + ScheduleID + "=MyNotif." + ScheduleID + " where "
                + Time +
                " ORDER BY " + EndTime + " ASC";
        // Rows are ordered by EndTime as text, so in each list the show that ends first comes
        // first.
        return getDatabase().rawQuery(Str, null);

    }

}
