/*
 * Application subclass that holds app-wide constants (activity, fragment and request codes,
 * preference keys, screen-configuration codes, broadcast actions) and shared helpers for storage,
 * bitmaps, dates, screen metrics and analytics. onCreate has to run before the instance helpers.
 * It captures the platform crash handler and puts an analytics reporter in front of it. It also
 * computes DB_PATH, builds the Picasso instance, starts the Facebook SDK, creates the database
 * helper and opens the preferences file that the restart, theme and date methods read. The tablet,
 * phone and TV checks, and sizeOfImage through them, all go through getDeviceScreenConfiguration,
 * and the three bitmap decoders share calculateInSampleSize.
 */
package com.seltevex.tvsguidelite.Utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.octicons_typeface_library.Octicons;
import com.seltevex.tvsguidelite.BroadcastReceiver.AlarmManagerBroadcastReceiver;
import com.seltevex.tvsguidelite.DBHelpers.DBAccessHelper;
import com.seltevex.tvsguidelite.LauncherActivity.LauncherActivity;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

public class Common extends Application {

    /**
     * Public and mutable static map whose values match CATAGORIE_FRAGMENT, PACKAGE_FRAGMENT and
     * COUNTRY_FRAGMENT (2, 3, 4), so a fragment name can be turned into its code.
     */
    public static Map<String, Integer> mFregmentMap = new HashMap<>();
    static {
        mFregmentMap.put("Categorie", 2);
        mFregmentMap.put("Package", 3);
        mFregmentMap.put("Country", 4);
    }

    public static final String uid1 = "zcjW3RSBa/EOyzNpE/+HvpRORQ83C1mXEu5NvvqoLuloYoZYFGMeiz4evGoMAgsFFE";
    public static final String uid2 = "z1cpKa7IGo/NpFWLLfuFSGlNg7mbRN5cBoNmz4KbkatMp4mc24OYr+c7x/SzQptaEZ";
    public static final String uid3 = "20Iv7R91h8IzgmnXFgl/FxusTY3U37QT5AgbpluiOJ+/l+M0KFohYuQB2OKdYBoeyx";
    public static final String uid4 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5UBT1njwFJqOW1UYpCiyQ6";
    public static final String uid5 = "C3BidCWPU3HlTwcqth62mYeBHLK3iluiZskYU8T7V8SbOU96gvygdmZwIDAQAB";
    public static final String uid6 = "7IS6NSvHD0QoFRyDOsQQ5KlmAYhpq4zxtBbAVlGV7HEpDwrQ3FgkTsGzuBc/dYINq7";

    /**
     * Two provider authorities joined by a semicolon, the separator Android accepts for several
     * authorities in one declaration.
     */
    public static final String CONTENT_AUTHORITY = "com.seltevex.tvsguidelite.syncprovider;com.seltevex.tvsguidelite.syncdataprovider";

    /**
     * Numeric codes below are only unique within their own group: for example RC_INVITE and
     * COUNTRY_FRAGMENT are both 4, and NEWS_HOME and CATAGORIE_FRAGMENT_ACTIVITY are both 5, so
     * compare a code only against its own group.
     */
    public static final int INSERT = 201;
    public static final int UPDATE = 202;
    public static final int DELETE = 203;

    public static final int FavoritesProcess = 301;
    public static final int RatingProcess = 302;

    public static final int FAVORITES_PROCESS = 101;
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final int ARABSAT_SATELLITE_CHANNEL_ACTIVITY = 15;
    public static final int NILESAT_SATELLITE_CHANNEL_ACTIVITY = 14;
    public static final int SHOWING_NOW_COUNTRY = 13;
    public static final int SHOWING_NOW_PACKAGE = 12;
    public static final int SHOWING_NOW_CATAGORIE = 11;
    public static final int NOTIFICATION_ACTIVITY = 10;
    public static final int SHOW_DETAILS_ACTIVITY = 9;
    public static final int SCHEDULE_ACTIVITY = 8;
    public static final int CHANNEL_ACTIVITY = 7;
    public static final int CHANNEL_ACTIVITY_2 = 72;
    public static final int PACKAGE_FRAGMENT_ACTIVITY = 6;
    public static final int CATAGORIE_FRAGMENT_ACTIVITY = 5;
    public static final int COUNTRY_FRAGMENT_ACTIVITY = 71;
    public static final int COUNTRY_FRAGMENT = 4;
    public static final int PACKAGE_FRAGMENT = 3;
    public static final int CATAGORIE_FRAGMENT = 2;
    public static final int CHANNEL_FRAGMENT = 41;

    public static final int SHOWING_NOW_ACTIVITY = 16;
    public static final int SEARCH_ACTIVITY = 17;
    public static final int SHOW_BY_TIME_ACTIVITY = 18;

    public static final int MAIN_ACTIVITY = -1;
    public static final int SUB_LIST_ACTIVITY = -2;
    public static final int NEW_CHANNEL_ACTIVITY = 26;

    public static final int RC_INVITE = 4;

    public static final String SELECTED_ACTIVITY = "SELECTED_ACTIVITY";
    public static final String TITLE_OF_ACTIVITY = "TITLE_OF_ACTIVITY";

    public static final int RAMADAN_CAT_ACTIVITY = 19;
    public static final int RAMADAN_SHOW_ACTIVITY = 20;
    public static final int RAMADAN_ON_CHANNEL_ACTIVITY = 21;
    public static final int RAMADAN_SHOW_DETAILS_ACTIVITY = 22;
    public static final int RAMADAN_EPISODE_ACTIVITY = 23;
    public static final int RAMADAN_EPISODE_LIST_ACTIVITY = 24;
    public static final int RAMADAN_SEARCH_ACTIVITY = 25;

    public static final int ShowActivityResultRequestCode = 5;

    public static final int LOGIN_BEFORE_USING_FEATURE = 10001;
    public static final int UNKNOWN_ERROR = 10002;
    public static final int ERROR_ENDED_SHOW = 10003;

    public static final String REGULAR = "regular";
    public static final String LARGE_TABLET = "large_tablet";
    public static final String XLARGE_TABLET = "xlarge_tablet";
    public static final String SMALL_TABLET = "small_tablet";
    public static final String LARGE_TV = "tv";

    /**
     * Values returned by getDeviceScreenConfiguration; 0 (regular portrait) is also its fallback
     * when no other combination matches.
     */
    public static final int REGULAR_SCREEN_PORTRAIT = 0;
    public static final int REGULAR_SCREEN_LANDSCAPE = 1;
    public static final int SMALL_TABLET_PORTRAIT = 2;
    public static final int SMALL_TABLET_LANDSCAPE = 3;
    public static final int LARGE_TABLET_PORTRAIT = 4;
    public static final int LARGE_TABLET_LANDSCAPE = 5;
    public static final int XLARGE_TABLET_PORTRAIT = 6;
    public static final int XLARGE_TABLET_LANDSCAPE = 7;
    public static final int LARGE_TV_LANDSCAPE = 8;

    /**
     * Evaluated once when the class loads, from the shared external storage root, and it ends with
     * a separator so file names can be appended directly.
     */
    public static String File_PATH_TEMP = Environment.getExternalStorageDirectory() + File.separator
            + "TVsGuide/data/Temp" + File.separator;

    public static final int NEWS_HOME = 5;
    public static final int BOX_OFFICE = 2;
    public static final int COMMING_SOON = 3;
    public static final int FEED_HOME = 1;
    public static final int RAMADAN_HOME = 6;
    public static final int UPDATE_HOME = 4;
    public static final int RAMADAN_HOME_LIST = 7;

    public static final boolean SUCCESS = true;
    public static final boolean ERROR = false;

    public static final int UNSUCCESSFULLYFLAG = -1;
    public static final int SUCCESSFULLYFLAG = 1;
    public static final String SUCCESSFULLY = "Successfully";
    public static final String UNSUCCESSFULLY = "Unsuccessfully";

    public static final int TIMEOUT_2SEC = 2000;
    public static final int TIMEOUT_4SEC = 4000;
    public static final int TIMEOUT_10SEC = 10000;

    public static String UpdateFilePathHosting = "http://schedules.example/data/scheduleupdate/";
    public static String ProfileFilePathHosting = "http://schedules.example/data/users/";
    public static String FeedsFilePathHosting = "http://schedules.example/data/feeds/";

    public static final int STATE_NOTIFICATION_MISSED = 0;
    public static final int STATE_NOTIFICATION_WATCHED = 1;
    public static final int STATE_NOTIFICATION_COMING = 2;

    public static final String PUSH_NOTIFICATION = "PushNotification";

    /**
     * Keys for the preferences file opened in onCreate; the restart methods write
     * FORCE_BUILDING_LIBRARY and FORCE_UPDATE_APP with commit just before the process exits.
     */
    public static final String CHECK_DB_VERSION = "DBVersion";
    public static final String REQUIRED_UPDATE = "RequiredUpdate";

    public static final int FITCH_STORE_PROFILE = 900000;
    public static final int RESULT_UPLOAD_NOT_REQUIRED = 10;

    public static final String REG_ID = "RegistrationID";

    public static final String LAST_VERSION_CODE = "LastVersionCode";
    public static final String FORCE_UPDATE_APP = "ForceUpdateApp";
    public static final String LAST_UPDATE_HOME = "LastUpdateHome";
    public static final String LAST_THREE_UPDATE_DATE = "LastThreeUpdateDate";
    public static final String LAST_THREE_UPDATE_DATE_FIALED = "LastThreeUpdateDateFialed";
    public static final String LAST_DAY_UPDATE_DATE = "LastDayUpdateDate";
    public static final String FORCE_BUILDING_LIBRARY = "ForceBuildingLibrary";

    public static final String FIRST_RUN = "FirstRun";
    public static final String TITLE_VISIBILITY = "TitleVisibility";
    public static final String CURRENT_THEME = "CurrentTheme";
    public static final String RAMADAN_HEADER_STATE = "preference_key_ramadan_header";

    public static final String NOTIFICATION_TIME_MUNITES = "NotificationTimeMunites";
    public static final String NOTIFICATION_TIME = "NotificationTime";
    public static final String NOTIFICATION_SOUND = "NotificationSound";
    public static final String NOTIFICATION_SOUND_TYPE = "NotificationSoundType";
    public static final String DAOWNLOAD_MOBILE_DATA = "DownloadMobileData";
    public static final String CURRENT_LIBRARY = "CurrentLibrary";
    public static final String RESTORE_APP_STATE = "RestoreAppState";
    public static final String ALPA_RATE = "AlphRate";

    /**
     * LOCAL_ZONE, KSA and GMT are the values stored under the default-zone preference and tested
     * in getCurrentalyDateTime; 0 (GMT) is the default when nothing is stored.
     */
    public static final int HOME_TYPE = 0;
    public static final int LOCAL_ZONE = 2;
    public static final int KSA = 1;
    public static final int GMT = 0;

    public static final int DARK_THEME = 0;
    public static final int LIGHT_THEME = 1;

    public static final String FRAGMENT_ID = "FragmentId";

    public static final int NEWS_FRAGMENT = 0;
    public static final int SHOWING_NOW_FRAGMENT = 1;

    public static final int SET_AlARM_AUTO_START_SERVICE = 1003;

    public static final int STATE_UPDATE_FAVORITES_SERVICE = 1001;
    public static final int STATE_UPDATE_MY_RATE_SERVICE = 1002;

    public static final int RAMADAN_SHOW_DETAILS_FIRST_TYPE = 0;
    public static final int RAMADAN_SHOW_DETAILS_SECOND_TYPE = 1;

    /**
     * Static so that code holding no Common instance still sees the same helper and preferences.
     * Both stay null until onCreate assigns them.
     */
    private static DBAccessHelper mDBAccessHelper;
    private Context mContext;
    /**
     * Empty until onCreate sets it to the databases folder under getDiskCacheDir, with a trailing
     * separator; CheckDataBase depends on that value.
     */
    public String DB_PATH = "";
    public String DB_NAME = "Database";

    private Picasso mPicasso;
    private static SharedPreferences mSharedPreferences;
    private LruCache<String, Bitmap> mMemoryCache;
    private Toolbar mToolbarView;
    private Tracker mTracker;
    private boolean mIsGAnalyticsEnabled = true;
    /**
     * The handler that was installed before onCreate replaced it; the custom handler forwards
     * non-timeout crashes to it so normal crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler androidDefaultUEH;
    public MainActivity mMainActivity;
    public LinearLayout mToolbarContainer;
    public String File_PATH_USER_PROFILE = Environment.getExternalStorageDirectory() + File.separator
            + "TVsGuide/data/UserProfile" + File.separator;
    AlarmManagerBroadcastReceiver mAlarm;
    RelativeLayout mProgressBarRelativeLayout;
    public GridView mGridView;

    /**
     * Plain unsynchronized flags that anyone can read or write; nothing in this class sets them.
     */
    public boolean StateUpdateServiceRunning = false;
    public boolean ScheduleUpdateServiceRunning = false;
    public boolean UpdateServiceRunning = false;

    public static String LAUNCH_NOTIFICATION_ACTIVITY_ACTION = "com.seltevex.tvsguidelite.LAUNCH_NOTIFICATION_ACTIVITY_ACTION";
    public static String CHANGE_NOTIFICATION_STATE_ACTION = "com.seltevex.tvsguidelite.CHANGE_NOTIFICATION_STATE_ACTION";
    public static String LAUNCH_SHOW_ACTIVITY_ACTION = "com.seltevex.tvsguidelite.LAUNCH_SHOW_ACTIVITY_ACTION";
    public static String LAUNCH_GENERAL_ACTIVITY_ACTION = "com.seltevex.tvsguidelite.LAUNCH_GENERAL_ACTIVITY_ACTION";


    /**
     * The order matters here. mContext is set first because every later step uses it, and the old
     * default handler is saved before the new one is installed. The handler field already exists,
     * since instance fields are initialized at construction, before onCreate runs.
     * getDefaultTracker also runs here, so mTracker is set for sendExceptionToAnalytic.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();
        androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // The analytics ExceptionReporter records the crash and then passes it to the handler
        // field below, which either exits or delegates to the saved platform handler.
        Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new ExceptionReporter(getDefaultTracker(), handler, mContext);

        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);

        DB_PATH = getDiskCacheDir(mContext, "TVsGuide/data/databases/").getPath() + File.separator;

        mPicasso = new Picasso.Builder(mContext).build();
        FacebookSdk.sdkInitialize(mContext);
        AppEventsLogger.activateApp(this);
        mDBAccessHelper = new DBAccessHelper(mContext);
        // Private preferences file shared through the static field; getSharedPreferences and
        // getCurrentTheme read this instance.
        mSharedPreferences = getSharedPreferences("com.tvs.guide", MODE_PRIVATE);

        Iconics.registerFont(new Octicons());
    }

    /**
     * Converts the free space of the file system holding f into MiB and returns true only above
     * 100. For example, 4096-byte blocks with 30,000 available come to 122,880,000 bytes, about
     * 117.2 MiB, which gives true. Any exception, such as a bad path, gives false.
     */
    public static boolean megabytesAvailable(File f) {
        boolean available = false;
        try {
            StatFs stat = new StatFs(f.getPath());
            long megAvailable;

            // The long-returning StatFs getters exist from API 18; on older versions the int block
            // size is cast to long before multiplying so the product does not overflow int.
            if (Build.VERSION.SDK_INT >= 18) {
                megAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            } else {
                megAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            }

            float megsAvailable = megAvailable / (1024.0f * 1024.0f);
            if (megsAvailable > 100)
                available = true;
            else
                available = false;
        } catch (Exception e) {

        }
        return available;
    }


    /**
     * A TimeoutException ends the process at once with status 14. Any other throwable is logged
     * and handed to the platform handler that was captured in onCreate.
     */
    public Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            if (ex instanceof TimeoutException) {
                Log.e("Common", "TimeoutException: ", ex);
                System.exit(14);
            } else {
                Log.e("Common", "Uncaught exception is: ", ex);
                androidDefaultUEH.uncaughtException(thread, ex);
            }
        }
    };

    /**
     * Returns false only when the database file exists and is larger than 4 MiB (4,194,304 bytes).
     * A missing file, or one at or under that size, returns true.
     */
    public boolean CheckDataBase() {

        File dbFile = new File(DB_PATH, DB_NAME);

        if (dbFile.exists()) {
            if (dbFile.length() > 1024 * 1024 * 4) {
                return false;
            }
            return true;
        } else
            return true;

    }

    /**
     * Uses the app's external files directory only when external storage is mounted and not
     * removable; otherwise it uses internal app storage. uniqueName is appended after a separator,
     * and no directory is created here.
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !Environment.isExternalStorageRemovable())) {
            return new File(getExternalDir() + File.separator + uniqueName);
        } else {
            return new File(getFilesDir().getPath() + File.separator + uniqueName);
        }
    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable; the resulting
     * exception is caught and the internal files directory is used instead.
     */
    public String getExternalDir() {

        String path = "";
        try {
            path = getExternalFilesDir(null).getPath();

        } catch (Exception e) {
            path = getFilesDir().getPath();
        }

        return path;
    }

    /**
     * Picks a cell width from the full system screen width. Tablets in portrait divide it by 3,
     * phones or tablets in landscape by 4, and everything else by 2. For example, a
     * 1080-pixel-wide phone in portrait gets 540.
     */
    public int sizeOfImage() {
        int mWidth;
        Resources mResources = Resources.getSystem();
        DisplayMetrics mMetrics = mResources.getDisplayMetrics();
        if (isTabletInPortrait()) {
            mWidth = mMetrics.widthPixels / 3;
            int mHeight = mWidth + (mWidth / 4);
        } else if (isPhoneInLandscape() || isTabletInLandscape()) {
            mWidth = mMetrics.widthPixels / 4;
            int mHeight = mWidth + (mWidth / 5);
        } else {
            mWidth = mMetrics.widthPixels / 2;
            int mHeight = mWidth + (mWidth / 3);
        }
        return mWidth;
    }

    /**
     * Returns true when the first two characters of the configured locale string are "ar", as in
     * "ar" or "ar_EG".
     */
    public boolean getUILanguage() {
        String startAr = "ar";
        String language = getResources().getConfiguration().locale.toString().substring(0, 2);
        if (language.equals(startAr))
            return true;

        return false;
    }

    /**
     * Writes FORCE_BUILDING_LIBRARY with commit rather than apply, so the value is on disk before
     * System.exit runs. It then schedules LauncherActivity 100 ms later and kills the process so
     * the app starts fresh.
     */
    public void RestartMainActivity() {

        getSharedPreferences().edit().putBoolean(FORCE_BUILDING_LIBRARY, true).commit();

        Intent mStartActivity = new Intent(mContext, LauncherActivity.class);
        int mPendingIntentId = 123456;
        // All three restart methods use request code 123456 with FLAG_CANCEL_CURRENT, so a restart
        // that is still pending is replaced, not duplicated.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(2);
    }

    /**
     * Same restart as RestartMainActivity but without setting any preference flag first.
     */
    public void RestartMainActivityAny() {

        Intent mStartActivity = new Intent(mContext, LauncherActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(2);
    }

    /**
     * Same restart, but it sets FORCE_UPDATE_APP, committed before exit, instead of
     * FORCE_BUILDING_LIBRARY.
     */
    public void RestartMainActivityRequiredUpdate() {

        getSharedPreferences().edit().putBoolean(FORCE_UPDATE_APP, true).commit();

        Intent mStartActivity = new Intent(mContext, LauncherActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(2);
    }

    /**
     * Today's date as an eight-digit year-month-day string in UTC, not the device zone, so near
     * midnight it can differ from the local date.
     */
    public static String getStringDate() {
        String result = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        result = dateFormat.format(cal.getTime());
        return result;

    }

    /**
     * Downloads the whole resource on the calling thread into memory in 4 KB chunks. It returns
     * null when the URL is malformed or any read fails, so callers must check before decoding.
     */
    public static byte[] saveImage(final String url) {
        byte[] bs = null;
        InputStream inputStream = null;
        try {
            URL imgurl = new URL(url);
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            inputStream = imgurl.openStream();

            byte[] bytebuff = new byte[4096];
            int n;

            // read returns -1 at end of stream, which ends the loop; a 0 return would also stop
            // it.
            while ((n = inputStream.read(bytebuff)) > 0) {
                bis.write(bytebuff, 0, n);
            }

            bs = bis.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    /**
     * inputFile is treated as a directory: it is created with any parents, and the bitmap is
     * written inside it as icon.png, replacing an existing file. Errors are only printed.
     */
    public void saveBitmapToFile(File inputFile, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            File iconFile = new File(inputFile.getPath(), "icon.png");
            inputFile.mkdirs();
            if (!iconFile.exists()) {
                iconFile.createNewFile();
            }
            out = new FileOutputStream(iconFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two passes: first read only the bounds, then decode at the computed sample size. The stream
     * is closed and opened again because the first pass has consumed it. Returns null if the file
     * cannot be opened.
     */
    public Bitmap decodeSampledBitmapFromFile(File inputFile, int reqWidth, int reqHeight) {

        InputStream is = null;
        try {
            is = new FileInputStream(inputFile);
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // This pass allocates no pixels; it only fills outWidth and outHeight, which
        // calculateInSampleSize reads.
        BitmapFactory.decodeStream(is, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;

        try {
            is.close();
            is = new FileInputStream(inputFile);
        } catch (IOException e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        Bitmap _bitmap;
        try {
            // decodeStream returns null when the data is not a decodable image, so the method can
            // return null here as well as on open failures.
            _bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return _bitmap;

    }

    /**
     * Same two-pass scheme for a drawable resource: the bounds-only decode fills the dimensions,
     * and the second decode applies the sample size.
     */
    public Bitmap decodeSampledBitmapFromResource(int resID,
                                                  int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(), resID, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeResource(mContext.getResources(), resID, options);
    }

    /**
     * Static variant for in-memory data such as the result of saveImage. bytes must not be null,
     * because bytes.length is read before any decoding.
     */
    public static Bitmap decodeSampledBitmapFromByte(byte[] bytes,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }


    /**
     * Returns 1 when the image already fits in both dimensions. Otherwise it divides the shorter
     * side by the matching requested size and rounds: height for wide images, width for the rest.
     * For example, 2000x1000 with a request of 500x250 gives round(1000/250) = 4, and 1000x1500
     * with a request of 300x300 gives round(3.33) = 3. A zero request size makes the float
     * division infinite, and the rounding then gives Integer.MAX_VALUE.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int _inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                _inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                _inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return _inSampleSize;
    }

    /**
     * Copies an asset byte for byte into filePath + fileName. filePath must end with a separator
     * and its directory must already exist, because only the file itself is created. IOExceptions
     * propagate to the caller.
     */
    public void copyAssetsFile(String filePath, String fileName) throws IOException {
        //Open the asset as the input stream

        InputStream myInput = getAssets().open(fileName);

        System.out.println("2");

        // Path of the destination file
        String outFileName = filePath + fileName;

        //Create the destination file if it does not exist yet
        File tempFile = new File(outFileName);
        if (!(tempFile.exists())) {

            tempFile.createNewFile();
        }

        OutputStream myOutput = null;

        try {
            myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            //Close the streams
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }

    }

    /**
     * Synchronized lazy creation so that concurrent callers share one tracker built from the
     * global_tracker XML configuration.
     */
    synchronized public Tracker getDefaultTracker() {

        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }

        return mTracker;

    }

    /**
     * Uses mTracker directly, which relies on getDefaultTracker having run first (onCreate does
     * this). The description is sent as "method:location".
     */
    public void sendExceptionToAnalytic(String exceptionMethod, String exceptionLocation, Boolean fatal) {
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(exceptionMethod + ":" + exceptionLocation)
                .setFatal(fatal)
                .build());
    }


    /**
     * screen_size and landscape come from resources, so Android's resource qualifiers choose them
     * for the current device and orientation. The outer test skips regular portrait, which keeps
     * 0. For example, "large_tablet" with landscape true gives LARGE_TABLET_LANDSCAPE (5).
     * Unmatched pairs such as "tv" in portrait also fall back to 0.
     */
    public int getDeviceScreenConfiguration() {
        String _string = getResources().getString(R.string.screen_size);
        boolean _landscape = getResources().getBoolean(R.bool.landscape);
        int _returnValue = 0;
        if (!_string.equals(REGULAR) || _landscape) {
            if (_string.equals(REGULAR) && _landscape) {

                _returnValue = REGULAR_SCREEN_LANDSCAPE;
            } else if (_string.equals(SMALL_TABLET) && !_landscape) {

                _returnValue = SMALL_TABLET_PORTRAIT;
            } else if (_string.equals(SMALL_TABLET) && _landscape) {

                _returnValue = SMALL_TABLET_LANDSCAPE;
            } else if (_string.equals(LARGE_TABLET) && !_landscape) {

                _returnValue = LARGE_TABLET_PORTRAIT;
            } else if (_string.equals(LARGE_TABLET) && _landscape) {

                _returnValue = LARGE_TABLET_LANDSCAPE;
            } else if (_string.equals(XLARGE_TABLET) && !_landscape) {

                _returnValue = XLARGE_TABLET_PORTRAIT;
            } else if (_string.equals(XLARGE_TABLET) && _landscape) {

                _returnValue = XLARGE_TABLET_LANDSCAPE;
            } else if (_string.equals(LARGE_TV) && _landscape) {
                _returnValue = LARGE_TV_LANDSCAPE;
            }

        }

        return _returnValue;

    }

    /**
     * Each of these checks reads resources again through getDeviceScreenConfiguration, so it
     * reflects the configuration current at the time of the call.
     */
    public boolean isTabletInLandscape() {

        int _intScreenConfig = getDeviceScreenConfiguration();
        if (_intScreenConfig == SMALL_TABLET_LANDSCAPE ||
                _intScreenConfig == LARGE_TABLET_LANDSCAPE ||
                _intScreenConfig == XLARGE_TABLET_LANDSCAPE) {

            return true;
        }
        return false;

    }

    public boolean isTabletInPortrait() {

        int _intScreenConfig = getDeviceScreenConfiguration();
        if (_intScreenConfig == SMALL_TABLET_PORTRAIT ||
                _intScreenConfig == LARGE_TABLET_PORTRAIT ||
                _intScreenConfig == XLARGE_TABLET_PORTRAIT) {

            return true;
        }
        return false;

    }

    public boolean isPhoneInLandscape() {

        int _intScreenConfig = getDeviceScreenConfiguration();
        System.out.println("isPhoneInLandscape" + _intScreenConfig);
        if (_intScreenConfig == REGULAR_SCREEN_LANDSCAPE) {

            return true;
        }
        return false;

    }

    public boolean isPhoneInPortrait() {

        int _intScreenConfig = getDeviceScreenConfiguration();
        if (_intScreenConfig == REGULAR_SCREEN_PORTRAIT) {

            return true;

        }
        return false;

    }

    public boolean isTV() {

        int _intScreenConfig = getDeviceScreenConfiguration();
        if (_intScreenConfig == LARGE_TV_LANDSCAPE) {
            return true;
        }

        return false;

    }

    /**
     * densityDpi / 160 is the scale from dp to pixels. For example, at 480 dpi, 16 dp becomes 16 *
     * 3 = 48 px; convertPixelsToDp reverses this.
     */
    public float convertDpToPixels(float dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;

    }

    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


    /**
     * Looks up the platform dimension by name and returns 0 when the running system does not
     * define it.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;

    }

    /**
     * Same name-based lookup for the navigation bar, also returning 0 when the dimension is not
     * defined.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //return the pixels of Action Bar
    public int getActionBarHeight() {
        int _actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Resolves actionBarSize against the Application's theme, not an activity's theme, and
        // returns 0 when the attribute cannot be resolved.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            _actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return _actionBarHeight;
    }

    /**
     * Returns the current time split at the space into a "dd.MM.yyyy" part and an "HH:mm" part.
     * The zone preference defaults to 0 (GMT). GMT and LOCAL_ZONE format the time directly in UTC.
     * If the stored value matches no branch, _result stays "" and the array holds one empty
     * string.
     */
    public String[] getCurrentalyDateTime() {
        String _result = "";
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

        String _desired = "";

        if (getSharedPreferences().getInt(getResources().getString(R.string.shared_preferences_default_zone)
                , 0) == GMT || getSharedPreferences().getInt(getResources().getString(R.string.shared_preferences_default_zone)
                , 0) == LOCAL_ZONE) {
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            _desired = sourceFormat.format(cal.getTime());
            _result = _desired;
        } else if (getSharedPreferences().getInt(getResources().getString(R.string.shared_preferences_default_zone)
                , 0) == KSA) {
            // The KSA branch formats the time in Riyadh, parses that text back in the same zone to
            // get the instant truncated to the minute, then formats that instant in UTC. If
            // parsing fails, parsed stays null and format throws.
            String ourZone = "Asia/Riyadh";
            sourceFormat.setTimeZone(TimeZone.getTimeZone(ourZone));
            _desired = sourceFormat.format(cal.getTime());
            ourZone = "Asia/Riyadh";

            SimpleDateFormat sourceFormat2 = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            sourceFormat2.setTimeZone(TimeZone.getTimeZone(ourZone));
            Date parsed = null;
            try {
                parsed = sourceFormat2.parse(_desired);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            _result = destFormat.format(parsed);
        }

        TimeZone.getAvailableIDs();
        return _result.split(" ");
    }

    /**
     * True only when there is an active network and it reports itself connected; this does not
     * show that the internet is reachable.
     */
    public boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected())

            return true;
        else
            return false;
    }

    /**
     * Parses "dd.MM.yyyy HH:mm" in the device's default time zone, unlike the UTC-based helpers
     * above, and returns null when the text does not match.
     */
    public Date getDateFromString(String _string) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(_string);
        } catch (ParseException e) {
            e.printStackTrace();
            convertedDate = null;
        }

        return convertedDate;
    }


////////////////////////////////////////////Start-Getter///////////////////////////////////////////

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public int getCurrentTheme() {
        // Falls back to LIGHT_THEME when no theme has been stored.
        return getSharedPreferences().getInt(CURRENT_THEME, LIGHT_THEME);
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    public boolean isGoogleAnalyticsEnabled() {
        return mIsGAnalyticsEnabled;
    }

    /**
     * Returns whatever DBAccessHelper.getInstance gives for the application context, not the
     * mDBAccessHelper field.
     */
    public DBAccessHelper getDBAccessHelper() {
        return DBAccessHelper.getInstance(mContext);
    }

    public void setDBAccessHelper(DBAccessHelper dbAccessHelper) {
        mDBAccessHelper = dbAccessHelper;
    }

    /**
     * The view and receiver setters below only store references for other classes to fetch later;
     * the getters return null until the matching setter has been called.
     */
    public void setHeader(LinearLayout header) {
        this.mToolbarContainer = header;
    }

    public LinearLayout getHeader() {
        return mToolbarContainer;
    }

    public void setToolBar(Toolbar header) {
        this.mToolbarView = header;
    }

    public Toolbar getToolBar() {
        return mToolbarView;
    }

    public void setProgressBarRelativeLayout(RelativeLayout _progress) {
        mProgressBarRelativeLayout = _progress;
    }

    public RelativeLayout getProgressBarRelativeLayout() {
        return mProgressBarRelativeLayout;
    }

    public void setAlarmManager(AlarmManagerBroadcastReceiver _broadcastReceiver) {
        mAlarm = _broadcastReceiver;
    }

    public AlarmManagerBroadcastReceiver getAlarmManager() {
        return mAlarm;
    }

////////////////////////////////////////////Stop-Getter////////////////////////////////////////////

}
