/*
 * Runs the Google sign-in screen and hosts a Cordova web view that receives the signed-in user's
 * id. Tapping the sign-in button shows a progress dialog and connects the Google API client. When
 * onConnected fires, a background task reads the profile, commits its fields and a circular copy
 * of the photo, then posts those fields to a sign-in web service. When a reply arrives and the
 * stored flag reads "login", the id is passed to the page's SaveSignIn script and the activity
 * finishes with a UserID extra; on failure the dialog is dismissed and a toast shown. The activity
 * also acts as a CordovaInterface and routes activity results to a waiting plugin.
 */
package com.seltevex.tvsguidelite.Auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.seltevex.tvsguidelite.BaseActivity;
import com.seltevex.tvsguidelite.Dialogs.DialogProgress;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoCircularTransformer;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Request.LoginRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements CordovaInterface {


    private static final String TAG = "LoginActivity";

    TextView mUserName;
    ImageView mProfileLogo;
    RelativeLayout mRelativeLayoutLoginInfo;
    RelativeLayout mRelativeLayoutFeaturesInfo;

    Button mFinish;
    private Context mContext;
    private Common mApp;
    /**
     * Created with the activity, so runnables posted here run on the thread that constructed the
     * activity; the background task uses it to dismiss the dialog.
     */
    Handler mHandler = new Handler();
    private String Content = null;
    private String Error = null;
    ProgressBar mProgressBar;
    /**
     * One intent is kept for the whole screen, so extras added by doRequest's success path are
     * still present when onBackPressed sets the result.
     */
    Intent returnIntent = new Intent();
    TextView mCloseFeature;
    TextView mCloseLogin;
    /**
     * Shown by onSignInClicked and dismissed by whichever branch ends the sign-in flow.
     */
    DialogProgress mDialogProgress = new DialogProgress();
    MaterialDialog mMaterialDialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast needs the application object to be a Common; mApp supplies the preferences,
        // Picasso instance and disk cache used later.
        mContext = getApplicationContext();
        mApp = (Common) mContext;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView mLoginHeaderText = (TextView) findViewById(R.id.login_header);
        mLoginHeaderText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        TextView mLoginDescriptionText = (TextView) findViewById(R.id.login_welcome_text);
        mLoginDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        mLoginDescriptionText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

        TextView mRateDescriptionText = (TextView) findViewById(R.id.txt_labe_rate_channel_sub_header);
        mRateDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        mRateDescriptionText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

        TextView mKeepDescriptionText = (TextView) findViewById(R.id.txt_labe_rate_channel_sub_header1);
        mKeepDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        mKeepDescriptionText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

        TextView mRateChannelHeader = (TextView) findViewById(R.id.txt_labe_rate_channel_header);
        mRateChannelHeader.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));

        mRateChannelHeader.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        ImageView mIconRateHeader = (ImageView) findViewById(R.id.icon_item_rate);
        // Both header icons use the theme text color at 22 dp so they match the header text beside
        // them.
        mIconRateHeader.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_star_rate)
                .color(UIElementsHelper.getThemeBasedTextColor(mContext))
                .sizeDp(22));

        TextView mKeepChannelHeader = (TextView) findViewById(R.id.txt_labe_rate_channel_header1);
        mKeepChannelHeader.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));

        mKeepChannelHeader.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
        ImageView mIconKeepHeader = (ImageView) findViewById(R.id.icon_item_keep);
        mIconKeepHeader.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_backup)
                .color(UIElementsHelper.getThemeBasedTextColor(mContext))
                .sizeDp(22));

        // The only entry into the sign-in flow on this screen.
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClicked();
            }
        });
        // Runs in onCreate, before any click can start a request, so the web view exists by the
        // time onResponse calls into it.
        InitCordova(savedInstanceState);
        // Refers to the same header view already styled above.
        mCloseFeature = (TextView) findViewById(R.id.login_header);

        mRelativeLayoutFeaturesInfo = (RelativeLayout) findViewById(R.id.RelativeLayout_features_info);
    }


    /* onConnected is called when our Activity successfully connects to Google
       Play services.  onConnected indicates that an account was selected on the
       device, that the selected account has granted any requested permissions to
       our app and that we were able to establish a service connection to Google
       Play services.
       */
    @Override
    public void onConnected(Bundle connectionHint) {
        // A successful connection ends error resolution and starts the profile import 100 ms
        // later.
        Log.d(TAG, "onConnected:" + connectionHint);
        mShouldResolve = false;

        mHandler.postDelayed(delayTaskRunnableProgressBar, 100);
    }

    private void onSignInClicked() {
        // Offline devices get a toast and the client is not connected.
        if (isDeviceOnline()) {

            // Shown before connecting. It is dismissed in onResponse or on a failed sign-in, or
            // dropped when the activity finishes.
            mDialogProgress.show(getSupportFragmentManager(), "Login");
            // User clicked the sign-in button, so begin the sign-in process and automatically
            // attempt to resolve any errors that occur.

            mShouldResolve = true;
            // Connecting is asynchronous; on success control continues in onConnected.
            mGoogleApiClient.connect();
        } else {
            Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each run builds a new task because an AsyncTask instance can be executed only once.
     */
    public Runnable delayTaskRunnableProgressBar = new Runnable() {
        public void run() {
            new UpdaterViewAsyncTaskForUpdateListView().execute();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button is handled exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, whether or not sign-in finished; only doRequest's success path
        // adds the UserID extra before calling this, so callers can tell the two apart by that
        // extra.
        returnIntent.putExtra("result", Activity.RESULT_OK);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult in LoginActivity" + requestCode);
        // The plugin that started an activity for a result, or was set as callback, gets it.
        CordovaPlugin callback = this.activityResultCallback;
        // Restores the keepRunning value saved in startActivityForResult before the plugin sees
        // the result.
        if (callback != null) {
            this.keepRunning = this.activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, data);
        }
        // Runs as well as the plugin callback, so a result with request code 0 can reach both.
        if (requestCode == 0) {
            ResultBack(resultCode);
        }
    }

    /**
     * Reads the signed-in profile off the main thread, stores it and starts the server request.
     */
    private class UpdaterViewAsyncTaskForUpdateListView extends AsyncTask<Void, Void, Void> {

        int count = 0;
        boolean isRunning = true;

        public void stop() {
            isRunning = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // When no person is returned, nothing is stored and no request is sent.
                if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                    Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

                    // The size query is rewritten to request a larger image: a URL ending
                    // "photo.jpg?sz=50" becomes "photo.jpg?sz=250"; a URL without "?sz=50" is left
                    // unchanged.
                    Log.i("profile_photo ", currentPerson.getImage().getUrl().replace("?sz=50", "?sz=250"));
                    Bitmap bitmap = null;
                    try {
                        // Picasso's get() loads synchronously, so it must stay in doInBackground.
                        bitmap = mApp.getPicasso()
                                .load(currentPerson.getImage().getUrl().replace("?sz=50", "?sz=250"))
                                .transform(new PicassoCircularTransformer())
                                .get();
                    } catch (IOException e) {
                        // A failed download leaves bitmap null, and the flow still continues to
                        // the file save and the request.
                        e.printStackTrace();
                    }


                    // put details to the SharedPreferences
                    SharedPreferences.Editor editor = mApp.getSharedPreferences().edit();
                    // Keys come from string resources; doRequest and onResponse read the same keys
                    // back.
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_id), currentPerson.getId());
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_email), email);
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_name), currentPerson.getDisplayName());
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_link), currentPerson.getUrl());
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_picture), currentPerson.getImage().getUrl().replace("?sz=50", "?sz=250"));
                    // The gender code is stored as its decimal text.
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_gender), String.valueOf(currentPerson.getGender()));
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_locale), currentPerson.getLanguage());
                    // onResponse checks this flag to decide whether to finish the activity.
                    editor.putString(getResources().getString(R.string.shared_preferences_sign_in_flag), "login");
                    // Committed synchronously before doRequest, which reads these values back from
                    // the same preferences.
                    editor.commit();

                    mApp.saveBitmapToFile(mApp.getDiskCacheDir(mContext, "user"), bitmap);

                    // Called on the background thread; the request itself is sent by the Volley
                    // queue.
                    doRequest();
                }
            } catch (IllegalStateException e) {
                // Dismissal is posted to the handler so it does not run on the background thread,
                // and is skipped if the dialog is not attached.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mDialogProgress.isAdded()) mDialogProgress.dismissAllowingStateLoss();
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }


    }

    /**
     * Builds the POST body from the stored profile; any missing key is sent as "No name defined".
     */
    public void doRequest() {
        final Map<String, String> paramstemp = new HashMap<String, String>();

        paramstemp.put("id", mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_sign_in_id), "No name defined"));
        paramstemp.put("name", mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_sign_in_name), "No name defined"));
        paramstemp.put("email", mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_sign_in_email), "No name defined"));
        paramstemp.put("url", mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_sign_in_link), "No name defined"));

        String serverURL = "https://api.example/admin/webservices/signIn.php";
        // Request a string response from the provided URL.
        LoginRequest<String> stringRequest = new LoginRequest<String>(Request.Method.POST, paramstemp, mApp, 0,
                serverURL
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response text is not inspected; any success reply counts as a completed
                // import.
                Log.i("LoginRequest", "Successfully Import Profile");
                final String signInInfo = mApp.getSharedPreferences().getString(mApp.getResources().getString(R.string.shared_preferences_sign_in_id), "No name defined");
                // Quoting wraps the id in a JavaScript string literal, for example id 12345
                // becomes the call SaveSignIn("12345").
                Log.i("LoginRequest", signInInfo);

                // Quote the value so it is passed to the page as a plain JavaScript string
                webView.loadUrl("javascript:SaveSignIn(" + JSONObject.quote(signInInfo) + ")");

                try {
                    // The flag was set to "login" in doInBackground; any other value only
                    // dismisses the dialog and leaves the screen open.
                    if (mApp.getSharedPreferences().getString(mContext.getResources().getString(R.string.shared_preferences_sign_in_flag), "No name defined").equals("login")) {
                        returnIntent.putExtra("UserID", signInInfo);
                        // onBackPressed adds the result code and finishes, carrying the UserID
                        // extra just added.
                        onBackPressed();
                    } else {
                        // dismiss() commits a fragment transaction and can throw
                        // IllegalStateException after state is saved; both caught exceptions are
                        // ignored.
                        mDialogProgress.dismiss();
                    }
                } catch (IllegalStateException e) {

                } catch (NullPointerException e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("LoginRequest", "Fail Import Profile");
                // Dismissed without a state check so a failure after the activity is paused does
                // not throw.
                if (mDialogProgress.isAdded()) mDialogProgress.dismissAllowingStateLoss();
                Toast.makeText(mContext, R.string.Unsuccessfully_Please_Try_Again, Toast.LENGTH_LONG).show();

            }
        });
        // Add the request to the RequestQueue.
        MySingleton.getInstance(mApp).

                addToRequestQueue(stringRequest);
    }

    /**
     * These inherited hooks do nothing on this screen.
     */
    @Override
    public void noAccountSelected() {

    }

    @Override
    public void mainActivityWork() {

    }

    @Override
    public void setColorForCustomDefaultFavorites(int state) {

    }

    @Override
    public void switchFavorites(int state) {

    }

    /**
     * Builds the Cordova web view from config.xml and loads the local sign-in page into the
     * webView field.
     */
    public void InitCordova(Bundle savedInstanceState) {

        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this);

        // If an instance of a CordovaInterface was saved then retrieve it.
        if (savedInstanceState != null) {
            // Restores any pending plugin result saved before the activity was recreated.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        // Reads the app's Cordova config.xml for preferences and plugin entries.
        parser.parse(this);

        // Retrieve the Apache Cordova preferences from config.xml.
        CordovaPreferences preferences = parser.getPreferences();
        // Lets the launching intent's extras be consulted as preferences.
        preferences.setPreferencesBundle(getIntent().getExtras());

        // Retrieve the URL defined as the entry point, or "start page", of the app.
        parser.getLaunchUrl();

        // Retrieve the plugin entries from config.xml.
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();
        // The engine is chosen from the parsed preferences.
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));

        if (!webView.isInitialized()) {
            // init creates the plugin manager, so it must come before the getPluginManager call
            // below.
            webView.init(cordovaInterface, pluginEntries, preferences);

        }

        // Hands the plugin manager to the interface so a restored result can be delivered to its
        // plugin.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        // onResponse later calls SaveSignIn in whatever page this loads.
        webView.loadUrl("file:///android_asset/www/androidsavesignin.html?fav=0");
    }


    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Plugin that receives the next activity result in onActivityResult.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean keepRunning = true;
    /**
     * Value of keepRunning saved when a plugin starts an activity, restored when its result comes
     * back.
     */
    protected boolean activityResultKeepRunning;

    /**
     * Cached pool handed to plugins through getThreadPool; it creates threads on demand.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Permission requests are ignored, and hasPermission reports false for every permission.
     */
    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int i, String s) {

    }

    @Override
    public void requestPermissions(CordovaPlugin cordovaPlugin, int i, String[] strings) {

    }

    @Override
    public boolean hasPermission(String s) {
        return false;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        this.activityResultCallback = cordovaPlugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }
}
