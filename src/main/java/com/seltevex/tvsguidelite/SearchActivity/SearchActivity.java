/*
 * Runs a search screen: a toolbar holds an editable search field, and a container below it
 * receives a Cordova web view that loads the local search page. Typed queries are passed into that
 * page as JavaScript calls. The page calls back through execute, which dispatches by action name
 * to methods on the static mInctence: these toggle a progress view, show toasts, or start detail
 * activities with the page's arguments packed into intent extras. onCreate has to run first,
 * because it sets mInctence and finds the views, and webView stays null until loadConfig runs at
 * its end. Activity results go to whichever plugin was registered through
 * setActivityResultCallback or the three-argument startActivityForResult.
 */
package com.seltevex.tvsguidelite.SearchActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends CordovaPlugin implements CordovaInterface {


    private static final String IMAGE_CACHE_DIR = "thumbsChannel";
    private static final String TAG = "SearchActivity";
    String mLink;
    private Context mContext;
   /**
    * Static handle assigned in onCreate; execute routes every page action through it, so actions
    * reach the most recently created instance.
    */
   public static SearchActivity mInctence;
    private Handler mHandler;
    public LinearLayout mToolbarContainer;
    Toolbar toolbar;
    private  Common  mApp;
    RelativeLayout  mCordovaWebViewContiner;
    private CordovaWebView webView;
   private SearchActivity mActivity;
    View mActionBarView;
    private Cursor mCursor;
    private ActionBar mActionBar;
    private int mFragmentId;
    private ColorDrawable cd;
    private HashMap<Integer, String> mDBColumnsMap;
    EditText mActionBarViewSearchField;
    TextView mActionBarViewTitle;
    ImageButton mActionBarViewSearchIcon;
    AdViewHelper mAdViewHelper;
    View mProgressView;
     String tableQ="";
    /**
     * Reads the show's name, info, photo and category from view tags keyed by string resource ids,
     * and opens SearchSubActivity with fragmentId SHOW_DETAILS_ACTIVITY and a fade transition.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle args = new Bundle();
            args.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
            args.putString("ShowName", (String) view.getTag(R.string.ShowName));
            args.putString("ShowInfo", (String) view.getTag(R.string.ShowInfo));
            args.putString("headerImagePath", (String) view.getTag(R.string.ShowPhoto));
            args.putString("ShowCAT", (String) view.getTag(R.string.ShowCAT));
            args.putString("TableNameQ", tableQ);
            Intent intent = new Intent(mContext, SearchSubActivity.class);
            intent.putExtras(args);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast to Common on the next lines requires the application object to be a Common; any
        // other application class throws ClassCastException here.
        this.mContext = getApplicationContext();
        this.mActivity = this;
        mApp = (Common) mContext;
        mHandler = new Handler();
        mDBColumnsMap = new HashMap<Integer, String>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mInctence=this;
        mToolbarContainer = (LinearLayout) findViewById(R.id.header);
        mProgressView=findViewById(R.id.linlaHeaderProgress2);
        mCordovaWebViewContiner=(RelativeLayout)findViewById(R.id.SystemWebView_container);
        // applyPadding reads mToolbarContainer and mCordovaWebViewContiner, so it must come after
        // the findViewById calls that fill them.
        applyPadding();

        mLink="/search.html";
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        // The toolbar title is blanked and title display turned off so that only the custom view
        // set at the end of onCreate is visible in the bar.
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onBackPressed();     // Handle your drawable  icon here.
            }
        });
        // Inflated without a parent and attached later through setCustomView; the title and search
        // icon are hidden, leaving only the focused search field with the soft keyboard requested.
        mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view, null);
        mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
        mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        mActionBarViewTitle.setVisibility(View.INVISIBLE);
        mActionBarViewSearchIcon = (ImageButton) mActionBarView.findViewById(R.id.search_image_button);
        mActionBarViewSearchIcon.setVisibility(View.INVISIBLE);
        mActionBarViewSearchField = (EditText) mActionBarView.findViewById(R.id.search_field);
        mActionBarViewSearchField.setVisibility(View.VISIBLE);
        mActionBarViewSearchField.setCursorVisible(true);
        mActionBarViewSearchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mActionBarViewSearchField, 0);
        mActionBarViewSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search is sent on the IME done action, or on an Enter key-down event; Enter
                // key-up is ignored so one press sends one search, and any other action returns
                // false to keep default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The typed text is escaped so it stays inside the single-quoted argument of
                    // doSearchActivity's call.
                    Log.i(TAG,"javascript:doSearchActivity('1','"+escapeForJs(mActionBarViewSearchField.getText())+"','S');");
                    // The query becomes the second argument, with '1' and 'S' fixed; typing it's
                    // produces doSearchActivity('1','it\'s','S'). Because of loadConfig, webView
                    // exists by the time the user can type.
                    webView.loadUrl("javascript:doSearchActivity('1','"+escapeForJs(mActionBarViewSearchField.getText())+"','S');");
                    handled = true;
                }
                else if (event != null)       //----if Enter is pressed
                {
                    if (event.getKeyCode()==KeyEvent.KEYCODE_ENTER&& event.getAction()==KeyEvent.ACTION_DOWN)
                    { Log.i(TAG,"javascript:doSearchActivity('1','"+escapeForJs(mActionBarViewSearchField.getText())+"','S');");
                        webView.loadUrl("javascript:doSearchActivity('1','"+escapeForJs(mActionBarViewSearchField.getText())+"','S');");

                        handled = true;
                    }
                }
                return handled;
            }
        });
        getSupportActionBar().setCustomView(mActionBarView);
        loadConfig(savedInstanceState);

    }

    // Escapes text so it can be placed inside a single-quoted JavaScript string literal.
    private static String escapeForJs(CharSequence text) {
        // Backslashes are replaced first; doing it later would double the backslashes just added
        // before quotes and newlines. Input a\b becomes a\\b and a'b becomes a\'b.
        return text.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void applyPadding(){

        // Below KitKat no padding is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int statusHeight = Common.getStatusBarHeight(mContext);
                    int topPadding=statusHeight;
                    // The toolbar sits below the status bar, and the web view container below both
                    // bars. For example, a 24px status bar plus a 56px action bar gives 80px of
                    // top padding.
                    mToolbarContainer.setPadding(0,topPadding,0,0);
                    Common.getNavigationBarHeight(mContext);
                    TypedValue tv = new TypedValue();

                    int abHeight = 0;

                // If actionBarSize does not resolve, abHeight stays 0 and only the status bar
                // offset is applied.
                if(getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                {
                    abHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                }
                    mCordovaWebViewContiner.setPadding(mCordovaWebViewContiner.getPaddingLeft(), topPadding + abHeight, mCordovaWebViewContiner.getPaddingRight(), mCordovaWebViewContiner.getPaddingBottom()
                    );
        }
    }
    /**
     * Builds the Cordova web view. CordovaInterfaceImpl wraps this activity and restores saved
     * state when there is any. ConfigXmlParser supplies preferences and plugin entries, and the
     * preferences are overlaid with the launching intent's extras. The engine is created from
     * those preferences, initialised only if it isn't already, and given the plugin manager before
     * the page loads and the view joins the container.
     */
    protected void loadConfig( Bundle savedInstanceState) {
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this.getActivity());
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this.getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(this.getActivity().getIntent().getExtras());
        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();
        this.webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        // A fixed id of 100 plus match-parent layout params make the web view fill the
        // RelativeLayout container.
        this.webView.getView().setId(100);
        RelativeLayout.LayoutParams  wvlp=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.webView.getView().setLayoutParams(wvlp);
        if(!this.webView.isInitialized()) {
            this.webView.init(cordovaInterface, pluginEntries, preferences);
        }

        cordovaInterface.onCordovaInit(this.webView.getPluginManager());

        webView.loadUrl("file:///android_asset/www"+ mLink);
        mCordovaWebViewContiner.addView(this.webView.getView());
    }
    /**
     * Returns true only for the five recognised action names, each after reporting success; any
     * other action returns false and leaves callbackContext untouched. args.getString throws
     * JSONException when an index is missing, so channelActivity needs nine entries (0 to 8) and
     * searchSubActivity three.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean bFlag = false;

        if(action.equals("progressBarShow")) {
            mInctence.progressBarShow();
            callbackContext.success("success");
            bFlag = true;
        }else if(action.equals("progressBar")) {
            mInctence.progressBar();
            callbackContext.success("success");
            bFlag = true;
        }else if(action.equals("channelActivity")) {
            Log.i("MainAcPlug", args.getString(0));

            mInctence.channelActivity(args.getString(0), args.getString(1),args.getString(2),args.getString(3),args.getString(4),args.getString(5),args.getString(6),args.getString(7),args.getString(8));
            callbackContext.success("success");
            bFlag = true;

        }else if(action.equals("searchSubActivity")) {
            Log.i("MainAcPlug", args.getString(0));

            mInctence.searchSubActivity(args.getString(0), args.getString(1),args.getString(2));
            callbackContext.success("success");
            bFlag = true;
        }else if(action.equals("toastShow")){
            Log.i("MainAcPlug", args.getString(0));
            // The toast code is read as an int from the same first entry that the log line above
            // reads as a string.
            mInctence.toastShow(args.getInt(0));

            callbackContext.success("success");
            bFlag = true;
        }

        return bFlag;
    }

    /**
     * Opens SearchSubActivity with fragmentId SEARCH_ACTIVITY plus the link, name and photo.
     * Unlike the item-click listener, it sends no ShowInfo, ShowCAT or TableNameQ and sets no
     * transition.
     */
    public void searchSubActivity(String Link,String name,String photo) {
        Log.e("SHOW_DETAILS_ACTIVITY",Link);
        Bundle args = new Bundle();
        args.putInt("fragmentId", Common.SEARCH_ACTIVITY);
        args.putString("Link", Link);
        args.putString("ShowName", name);
        args.putString("headerImagePath", photo);
        Intent intent = new Intent(mContext, SearchSubActivity.class);
        intent.putExtras(args);
        startActivity(intent);

    }
    /**
     * The nine page arguments map one to one onto ChannelActivity extras. The header image path is
     * built from cid, so cid 42 gives a path ending in 42.png.
     */
    public void channelActivity(String Link,String cid,String cname, String userfav,String scheduleflag,String csubscription,String stateflag,String totalUser, String channelrate) {
        Log.e("Channel_DETAIL_ACTIVITY",Link);
        Bundle args = new Bundle();
        args.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        args.putString("Link", Link);
        args.putString("mID", cid);
        args.putString("headerText", cname);
        args.putString("headerImagePath", "http://logos.example/data/Logo/"+cid+".png");
        args.putString("FavFlag", userfav);
        args.putString("ScheduleFlag", scheduleflag);
        args.putString("Subscription", csubscription);
        args.putString("StateFlag", stateflag);
        args.putString("TotalUser", totalUser);
        args.putString("Rate", channelrate);
        Intent intent = new Intent(mContext, ChannelActivity.class);
        intent.putExtras(args);
        // This is the Activity's two-argument overload with request code 2, so
        // activityResultCallback keeps whatever plugin was registered before.
        startActivityForResult(intent, 2);

    }
    public void progressBar() {
        // execute can be called off the main thread, so the view change is posted with
        // runOnUiThread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                mProgressView.setVisibility(View.GONE);


            }
        });
    }

    public void progressBarShow() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }


    public void toastShow(final int message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Codes other than these two show nothing.
                switch (message){
                    case  Common.LOGIN_BEFORE_USING_FEATURE:
                        Toast.makeText(SearchActivity.this,getString(R.string.please_login_before_you_can_use_this_feature), Toast.LENGTH_SHORT).show();
                        break;
                    case  Common.ERROR_ENDED_SHOW:
                        Toast.makeText(SearchActivity.this,getString(R.string.disallow_add_ended_show_to_notification), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * Formats the current instant in UTC as two-digit day, two-digit month and four-digit year,
     * separated by dots, using English locale digits.
     */
    private String getCurrentalyDateTime() {
        String convertedDate = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        convertedDate = dateFormat.format(cal.getTime());

        return convertedDate;
    }


    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    protected void onPause(){
        super.onPause();
        // The fade pair is applied on every pause, including when another activity covers this
        // one.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }


    @Override
    public Object onMessage(String id, Object data) {

        return null;
    }

    @Override
    public ExecutorService getThreadPool() {

        return threadPool;
    }

    /**
     * Created once per instance when fields initialise; a cached pool adds threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();


    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Registers the plugin that onActivityResult forwards results to; it stays registered
        // until replaced.
        this.activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {

        // loadConfig relies on this to create CordovaInterfaceImpl, parse the config and read the
        // intent extras.
        return this;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command
     *            The command object
     * @param intent
     *            The intent to start
     * @param requestCode
     *            The request code that is passed to callback to identify the activity
     */
    @SuppressWarnings("deprecation")
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        // The current keepRunning is saved so onActivityResult can restore it when the result
        // arrives.
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first; the registered plugin is then handed the result after keepRunning is
        // restored. The callback is not cleared, so later results go to the same plugin.
        super.onActivityResult(requestCode, resultCode, intent);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Stays null until a plugin registers, and while null results are not forwarded.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Cleared while a plugin waits for an activity result, and restored from
     * activityResultKeepRunning when the result is delivered.
     */
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
}
