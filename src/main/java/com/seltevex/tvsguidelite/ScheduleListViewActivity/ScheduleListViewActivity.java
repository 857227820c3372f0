/*
 * Shows one channel's schedule in a Cordova web view and answers the native calls made by that
 * page. onCreate reads the channel id and header text from the launching intent, sets up the
 * toolbar, and then calls loadConfig, which builds the web view, loads the local schedule page
 * with the channel query, and adds the view to its container. The page's actions reach execute,
 * which forwards each one through the static mInctence to UI-thread work: the progress view,
 * toasts, opening a show, and adding or removing a notification. Notification requests end in
 * addDeleteNotif, which builds an AsyncAddDeleteNotificationTask and runs it.
 * setUpdatesFromAsyncTasks then shows a toast for an insert or delete id.
 */
package com.seltevex.tvsguidelite.ScheduleListViewActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevex.tvsguidelite.AsyncTasks.AsyncAddDeleteNotificationTask;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.ShowActivity.ShowActivity;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * The class also implements CordovaInterface itself, supplying the thread pool, the activity and
 * result forwarding. loadConfig still hands the web view a separate CordovaInterfaceImpl built on
 * this activity.
 */
public class ScheduleListViewActivity extends CordovaPlugin implements CordovaInterface{

	private Handler mHandlerForUpdateListView = new Handler();
	/**
	 * Date strings in dd.MM.yyyy form, one appended by AsyncRunQueryPadding for each day it loads.
	 */
	ArrayList<String> items = new ArrayList<String>();
	public int mShowSelection = 0;
	private ColorDrawable cd;
	/**
	 * The rows of the day most recently fetched by AsyncRunQueryPadding, kept before they are
	 * merged into mCursor.
	 */
	private Cursor mCursorExtra;
	private RelativeLayout mDrawerParentLayout;
	/**
	 * Chooses the query clause and the fragment id sent to ShowActivity. Only
	 * Common.SCHEDULE_ACTIVITY gives a non-default result in either place.
	 */
	private int mFragmentId;
	private String mQuerySelection;
	private HashMap<Integer, String> mDBColumnsMap;
	private String mField2;
	
	public String mHeaderText;
	private ActionBar mActionBar;
	private Common mApp;
	private Context mContext;
	private Handler mHandler;
	private Cursor mCursor;
	AdViewHelper mAdViewHelper;
	
	private String mID;
	
	AsyncAddDeleteNotificationTask mAsyncAddDeleteNotificationTask;
	public String mHeaderImagePath;
	private int mColor;
	public LinearLayout mToolbarContainer;
	Toolbar toolbar;
	RelativeLayout mCordovaWebViewContiner;
	/**
	 * Set in onCreate, so execute sends every page action to the most recently created instance.
	 */
	public static ScheduleListViewActivity mInctence;
	private CordovaWebView webView; 
     View mProgressView;
     TextView mActionBarViewTitle;

     String mLink;

	/**
	 * When set, this plugin receives onActivityResult. activityResultKeepRunning holds the
	 * keepRunning value saved when the activity was started.
	 */
	protected CordovaPlugin activityResultCallback = null;
	protected boolean activityResultKeepRunning;
	protected boolean keepRunning = true;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this.getApplicationContext();
		// The application context must be a Common instance, or this cast throws
		// ClassCastException.
		mApp = (Common)mContext;
		mHandler = new Handler();
		mDBColumnsMap = new HashMap<Integer, String>();
		// The theme is set before super.onCreate and setContentView, so the inflated views use it.
		setTheme(R.style.AppTheme1);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_sub_list);
		mInctence = this;
		// getExtras() must not be null. A missing "CID" key leaves mID null, and it then appears
		// as the text "null" in mLink.
		mHeaderText = getIntent().getExtras().getString("headerText");
		mID = getIntent().getExtras().getString("CID");
		
		// Query string handed to the schedule page, e.g. CID "12" and header "Kids & Family" give
		// "id=12&name=Kids%20%26%20Family".
		mLink ="id="+mID+"&name="+android.net.Uri.encode(mHeaderText);
		// The logo path is formed from the channel id, so id 12 gives a path ending in "12.png".
		mHeaderImagePath = "http://schedule-host.example/data/Logo/"+mID+".png";
		mDrawerParentLayout = (RelativeLayout) this.findViewById(R.id.browser_sub_drawer_parent);
		mProgressView =  this.findViewById(R.id.linlaHeaderProgress2);
		mCordovaWebViewContiner = (RelativeLayout) this.findViewById(R.id.SystemWebView_container);
		mToolbarContainer =(LinearLayout) this.findViewById(R.id.header);
		// This must run after the toolbar container and the web view container are looked up,
		// because applyPadding pads both.
		applyPadding();
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		
		// don't show the default title
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setDisplayShowTitleEnabled(false);
		}
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The title view is inflated with no parent and installed as the action bar's custom view,
		// showing mHeaderText in the bold language typeface.
		View mActionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
		mActionBarViewTitle = (TextView) mActionBarView.findViewById(R.id.title);
		mActionBarViewTitle.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Bold"));
        getSupportActionBar().setCustomView(mActionBarView);
        mActionBarViewTitle.setText(mHeaderText);
		mDrawerParentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.White));
		
		// The web view is added to mCordovaWebViewContiner, so this call needs that container
		// looked up first. savedInstanceState lets the Cordova interface restore its state.
		loadConfig(savedInstanceState);
		
		InitAD();
	}
	
	/**
	 * On API 19 and later, pushes the toolbar down by the status bar height and the web view
	 * container by the status bar plus the action bar height. For example, a 24 px status bar and
	 * a 56 px action bar give the container 80 px of top padding. Below API 19 nothing changes.
	 */
	private void applyPadding() {
		if(Build.VERSION.SDK_INT >= 19){
			int topPadding = Common.getStatusBarHeight(mContext);
			mToolbarContainer.setPadding(0,topPadding, 0, 0);
			int actionBarHeight = 0;
			TypedValue tv = new TypedValue(); 
			// If the theme does not resolve actionBarSize, actionBarHeight stays 0 and only the
			// status bar height is applied.
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		    }
			Common.getNavigationBarHeight(mContext);
			if(mCordovaWebViewContiner != null){
				// keep the web view below the status bar and the toolbar
				mCordovaWebViewContiner.setPadding(
					mCordovaWebViewContiner.getPaddingLeft(), 
					topPadding+actionBarHeight, 
					mCordovaWebViewContiner.getPaddingRight(), 
					mCordovaWebViewContiner.getPaddingBottom()
					);
			}
		}
	   
	}
	

	/**
	 * Picks a style by mApp.getCurrentTheme(): 0 gives AppThemeNoActionBar, and any other value
	 * gives AppThemeLightNoActionBar.
	 */
	private void setTheme() {
			if (mApp.getCurrentTheme() == 0) {
				setTheme(R.style.AppThemeNoActionBar);			
			} else {
				setTheme(R.style.AppThemeLightNoActionBar);		
			}
	}
	
	/**
	 * The steps run in a fixed order: parse config.xml, attach the intent extras to the
	 * preferences, create the engine, initialize once, pass the plugin manager to the interface,
	 * load the page, then attach the view.
	 */
	protected void loadConfig(Bundle savedInstanceState) {
		
		final CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this.getActivity());
		if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
		ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        CordovaPreferences preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        parser.getLaunchUrl();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();
		webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
		webView.getView().setId(100);
		RelativeLayout.LayoutParams wvlp =
			    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		webView.getView().setLayoutParams(wvlp);
		// Initialization is skipped if the engine view is already initialized, so init runs at
		// most once per web view.
		if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // The plugin manager exists only after init, so this must follow the init call above.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

		// The local page receives the channel id and name through mLink, appended as its query
		// string.
		webView.loadUrl("file:///android_asset/www/channelschedule.html?"+mLink);
		
		mCordovaWebViewContiner.addView(webView.getView());
		
	}
	
	// actions called from the JavaScript side of the web view
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Unknown actions return false, which Cordova reports back to the page as an invalid
		// action.
		boolean processed = false;
		if(action.equals("progressBarShow")){
			mInctence.progressBarShow();
			// For the actions that post work to the UI thread, success may reach the page before
			// that work runs.
			callbackContext.success("success");

			processed = true;
		}
		else if(action.equals("progressBar")){
			mInctence.progressBar();
			callbackContext.success("success");
			processed = true;
		}
		else if(action.equals("showActivity")){
			   Log.i("MainAcPlug", args.getString(0));
			mInctence.showActivity(args.getString(0));
			callbackContext.success("success");
			processed = true;
		}
		else if(action.equals("toastShow")){
			Log.i("MainAcPlug", args.getString(0));
			mInctence.toastShow(args.getInt(0));
			callbackContext.success("success");
			processed = true;
		}
		else if(action.equals("saveNotification")){
		 Log.i("MainAcPlug", args.getString(0));
		 // The page must send nine strings in the order ProcessID, ScheduleID, ShowDate,
		 // StartTime, EndDate, EndTime, ShowName, ShowInfo, ShowPhoto. A missing index throws
		 // JSONException out of execute.
		 mInctence.saveNotification(args.getString(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4),args.getString(5),args.getString(6),args.getString(7),args.getString(8));

			callbackContext.success("success");
			processed = true;
		}
		else if(action.equals("deleteNotification")){
			 Log.i("MainAcPlug", args.getString(0));
			 mInctence.deleteNotification(args.getString(0),args.getString(1));

				callbackContext.success("success");
				processed = true;
			}
		return processed;
	}
	
	/**
	 * Opens ShowActivity in show-details mode with the page's link. It is started plainly, not for
	 * a result.
	 */
	public void showActivity(String Link) {
		Log.e("SHOW_DETAILS_ACTIVITY",Link);
		Bundle bundle = new Bundle();
		bundle.putInt("fragmentId", Common.SHOW_DETAILS_ACTIVITY);
		bundle.putString("Link", Link);

		Intent intent = new Intent(mContext, com.seltevex.tvsguidelite.ShowActivity.ShowActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Hides the progress view. The change is posted to the UI thread because execute may be called
	 * from another thread.
	 */
	public void progressBar() {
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
	
	/**
	 * Codes other than LOGIN_BEFORE_USING_FEATURE and ERROR_ENDED_SHOW show nothing.
	 */
	public void toastShow(final int message) {
		this.runOnUiThread(new Runnable() {
					public void run() {
						switch (message) {
						case Common.LOGIN_BEFORE_USING_FEATURE:
							Toast.makeText(ScheduleListViewActivity.this, getString(R.string.please_login_before_you_can_use_this_feature), Toast.LENGTH_SHORT).show();
							break;
						case Common.ERROR_ENDED_SHOW:
							Toast.makeText(ScheduleListViewActivity.this, getString(R.string.disallow_add_ended_show_to_notification), Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * Notification
	 */

	public void saveNotification(final String ProcessID, final String ScheduleID, final String ShowDate, final String StartTime,
			final String EndDate, final String EndTime, final String ShowName, final String ShowInfo, final String ShowPhoto){
		this.runOnUiThread(new Runnable() {
					public void run() {
		
		// Both dates are reordered from year-month-day with dashes to day.month.year with dots.
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
		SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);
		String sDate = "";
		String eDate ="";
		try {
			  Date s = sourceFormat.parse(ShowDate);
			  sDate = destFormat.format(s);
			  Date e = sourceFormat.parse(EndDate);
			  eDate = destFormat.format(e);
			}
			catch (ParseException e) {
			  e.printStackTrace();
			}		
		
		addDeleteNotif(ProcessID,ScheduleID,sDate,StartTime,eDate,EndTime,ShowName,ShowInfo,ShowPhoto);
					}
			});
	}
	
	
	/**
	 * Whether this deletes depends on ProcessID alone, because addDeleteNotif deletes only for
	 * "0".
	 */
	public void deleteNotification(final String ProcessID, final String ScheduleID){
		this.runOnUiThread(new Runnable() {
					public void run() {
						addDeleteNotif(ProcessID,ScheduleID,"","","","","","","");
					}
			});
	}
	
	
	/**
	 * Notification
	 */
	public void addDeleteNotif(String ProcessID, String ScheduleID,String ShowDate, String StartTime, String EndDate
			, String EndTime, String ShowName, String ShowInfo,String ShowPhoto) {
			
			// ProcessID "0" deletes the entry by ScheduleID with no values, and any other value
			// inserts a row. A null ProcessID throws NullPointerException.
			if(ProcessID.equals("0")){
				 mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(this,mContext,
				 Common.DELETE, ScheduleID,null);
				
			}else{
			ContentValues values = new ContentValues();
			values.put("ScheduleID", ScheduleID);
			values.put("ShowDate", ShowDate);
			values.put("StartTime", StartTime);
			values.put("EndDate", EndDate);
			values.put("EndTime", EndTime);
			values.put("ShowName", ShowName);
			values.put("ShowInfo", ShowInfo);
			values.put("ShowPhoto", ShowPhoto);
			// ShowCAT is fixed at 0 and NState at the coming state. The channel fields come from
			// this activity's mID and mHeaderText, and CLogo is a one-byte array.
			values.put("ShowCAT", 0);
			values.put("NState", Common.STATE_NOTIFICATION_COMING);
			values.put("CID", mID);
			values.put("CName", mHeaderText);
			values.put("CLogo", new byte[1]);
			mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(this, mContext, 
				 Common.INSERT, ScheduleID,values);
			}
			 // Callers run this on the UI thread, so the task just built is executed here, before a
			 // later call can replace the field. A new task is built per call, because an AsyncTask
			 // can execute only once.
			 AsyncAddDeleteNotificationTaskRunnable.run();
	}
	


	/**
	 * Executes whichever task the field holds at the moment of the call.
	 */
	private Runnable AsyncAddDeleteNotificationTaskRunnable = new Runnable() {
		@Override
		public void run() {
			mAsyncAddDeleteNotificationTask.execute();
		}
	};

	/**
	 * Copies the clicked row's view tags into extras for ShowActivity and starts it for a result.
	 * Each tag must be a String or null, or the cast throws.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	Bundle bundle = new Bundle();
			// getNewFragmentId returns -1 unless mFragmentId is Common.SCHEDULE_ACTIVITY.
			bundle.putInt("fragmentId", getNewFragmentId());
			bundle.putString("ScheduleID", (String) view.getTag(R.string.ScheduleID));
			bundle.putString("ShowDate", (String) view.getTag(R.string.ShowDate));
			bundle.putString("StartTime", (String) view.getTag(R.string.StartTime));
			bundle.putString("EndDate", (String) view.getTag(R.string.EndDate));
			bundle.putString("EndTime", (String) view.getTag(R.string.EndTime));
			bundle.putString("ShowName", (String) view.getTag(R.string.ShowName));
			bundle.putString("ShowInfo", (String) view.getTag(R.string.ShowInfo));
			bundle.putString("headerImagePath", (String) view.getTag(R.string.ShowPhoto));
			bundle.putString("ShowCAT", (String) view.getTag(R.string.ShowCAT));
			bundle.putString("CID", (String) view.getTag(R.string.ChannelID));
			bundle.putString("CName", mHeaderText);
			bundle.putString("MyNotif", (String) view.getTag(R.string.MyNotif));
			bundle.putString("ShowState", (String) view.getTag(R.string.comingTag));

			Intent intent = new Intent(mContext, ShowActivity.class);

			intent.putExtras(bundle);
			ScheduleListViewActivity.this.startActivityForResult(intent,Common.ShowActivityResultRequestCode);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }};

		/**
		 * Today's date formatted in UTC, so near midnight it can differ from the device's local
		 * date.
		 */
		private String getCurrentalyDateTime() {

			// current date,time,millisecond
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);
	        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String convertedDate = dateFormat.format(cal.getTime());
			
			return convertedDate;
		}
		/**
		 * Formats the time two hours before now in UTC as dd.MM.yyyy.
		 */
		private String getCurrentalyDateTimeMunisHours(int hours) {

			// current date,time,millisecond
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.HOUR, -2);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);
	        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String convertedDate = dateFormat.format(cal.getTime());
			
			Log.i("getCurrentMunisHours ", convertedDate);
			return convertedDate;
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult ScheduleListViewActivity "+requestCode);
		// The plugin that started an activity for a result, or was set as callback, gets it.
		CordovaPlugin callback = this.activityResultCallback;
		if (callback != null) {
			// keepRunning gets back the value saved by startActivityForResult before the plugin
			// sees the result.
			this.keepRunning = this.activityResultKeepRunning;
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Maps the current screen id to the id of the screen opened next. Only SCHEDULE_ACTIVITY maps
	 * to SHOW_DETAILS_ACTIVITY, and everything else gives -1.
	 */
	private int getNewFragmentId() {

		int id = -1;
		switch (mFragmentId) {

			case Common.SCHEDULE_ACTIVITY:
				id = Common.SHOW_DETAILS_ACTIVITY;
				break;

		}
		return id;
	}

	/**
	 * Calendar.add carries over month and year, so adding 1 to the last day of a 31-day month
	 * gives day 1 of the next month. The result is formatted in the default time zone, unlike
	 * getCurrentalyDateTime, which uses UTC.
	 */
	public static String addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days); // minus number would decrement the days
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);
		return df.format(cal.getTime());
	}

	/**
	 * Returns null when the text does not match dd.MM.yyyy. addDays cannot take that null.
	 */
	public Date getdate(String dateText) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);

		Date convertedDate = null;
		try {
			convertedDate = dateFormat.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	/**
	 * Loads one day of the channel's schedule, offset from today by params[0].first - 1, so 1
	 * means today and 3 means two days later. It appends those rows to mCursor and the date to
	 * items.
	 */
	public class AsyncRunQueryPadding extends
			AsyncTask<Pair<Integer, String>, Void, Void> {

		@Override
		protected Void doInBackground(Pair<Integer, String>... params) {
			
			System.out.println("params[0].first "+addDays (
					getdate(getCurrentalyDateTime()),
						(params[0].first - 1)));
			mQuerySelection = buildQuerySelectionClause();
			try {
				mCursorExtra = mApp.getDBAccessHelper().getAllChannelScheduleByDate(addDays (
					getdate(getCurrentalyDateTime()),
						(params[0].first - 1)), mQuerySelection);
				System.out.println("onLoadMore mCursorExtra.getCount() " + mCursorExtra.getCount());
				// MergeCursor lists the existing rows first and the new day's rows after them, so
				// the list keeps growing forward in time.
				Cursor[] cursors = { mCursor, mCursorExtra };
				mCursor = new MergeCursor(cursors);
				items.add(addDays (
						getdate(getCurrentalyDateTime()),
							(params[0].first - 1)));
				
			} catch (SQLiteException exception) {
				System.out.println("No Schedule");
			}
			return null;
		}

		/**
		 * For SCHEDULE_ACTIVITY, mID is quoted with sqlEscapeString, so id 12 gives " where
		 * Schedule.CID='12' ORDER BY ShowDate ASC". Other ids keep the previous mQuerySelection,
		 * which starts as null.
		 */
		private String buildQuerySelectionClause() {

			switch (mFragmentId) {

			case Common.SCHEDULE_ACTIVITY:
				mQuerySelection = " where Schedule.CID=" + DatabaseUtils.sqlEscapeString(mID)
						+ " ORDER BY ShowDate ASC";
				break;

			default:
				break;
			}
			return mQuerySelection;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	public Cursor getCursor() {
		return mCursor;
	}

	@Override
	public void onBackPressed() {
		
		// Only finishes the activity and does not call the superclass handler.
		finish();
	}
	
	@Override
	public void onPause() {
		// The ad is paused before super.onPause, while the activity is still in the resumed state.
		if (mAdViewHelper != null) mAdViewHelper.pause();
		super.onPause();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Shows a long toast for Common.INSERT or Common.DELETE. Other ids do nothing.
	 */
	public void setUpdatesFromAsyncTasks(int id, String mChannelID) {
		switch (id) {

		case Common.INSERT:
			Toast.makeText(mContext, R.string.Successfully_Add_Notification, Toast.LENGTH_LONG).show();
			break;
			case Common.DELETE:
				Toast.makeText(mContext, R.string.Successfully_Delete_Notification, Toast.LENGTH_LONG).show();
				break;
		
		}
		

	}
	     
	     @Override
		protected void onResume() {
			super.onResume();
			if (mAdViewHelper != null) mAdViewHelper.resume();
		}
	@Override
	protected void onDestroy() {
		// The ad view is torn down before the superclass runs its own destroy steps.
		if (mAdViewHelper != null) mAdViewHelper.destroy();
		super.onDestroy();
		// The cursor and the Cordova view are released only after super.onDestroy.
		if (mCursor != null) mCursor.close();
		webView.handleDestroy();
		webView.getPluginManager().onDestroy();
	}
	
	private void slideAwayHeader() {
	}


	public void InitAD() {
		 // Ads are set up only when the TRIAL preference is true or absent, since absent defaults
		 // to true. Otherwise mAdViewHelper stays null, and the lifecycle methods check for that.
		 if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
		 mAdViewHelper = new AdViewHelper(this, (LinearLayout) this
		 .findViewById(R.id.linearParent), mFragmentId);
		 mAdViewHelper.refresh();
		 }
	}
	
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
	/**
	 * Returns the cached pool from the threadPool field, which creates threads on demand.
	 */
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
	@Override
	public void requestPermission(CordovaPlugin plugin, int requestCode,
			String permission) {
	}
	
	@Override
	public void requestPermissions(CordovaPlugin plugin, int requestCode,
			String[] permissions) {
	}

	/**
	 * Every permission is reported as not granted.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return false;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		activityResultCallback = plugin;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	// remembers the plugin that waits for the result and pauses it while the activity runs
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		activityResultKeepRunning = keepRunning;
		// Only a non-null plugin clears keepRunning. The old value is saved first so
		// onActivityResult can restore it.
		if (command != null) {
			keepRunning = false;
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * It is set up at field initialization, so it exists before any getThreadPool call even though
	 * it is declared last.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
}
