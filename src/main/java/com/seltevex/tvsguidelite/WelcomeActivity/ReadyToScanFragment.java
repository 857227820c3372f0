/*
 * Shows the sign-in welcome page and sends sign-in clicks to the hosting WelcomeActivity. Once
 * that activity calls onConnected with a connected GoogleApiClient, a background task reads the
 * person and account name from the Plus APIs, loads a circular avatar with Picasso, and commits
 * the profile fields to the shared preferences. It then saves the avatar to the disk cache and
 * calls doRequest. doRequest reads those preference keys back and posts them to the sign-in
 * service through the Volley singleton queue. On success the WebView gets the id and the pager
 * moves to page 3; on failure the progress dialog closes and a toast appears.
 */
package com.seltevex.tvsguidelite.WelcomeActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoCircularTransformer;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Request.LoginRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReadyToScanFragment extends Fragment {

	private Context mContext;
	private Common mApp;
	Button mFinish;
	WelcomeActivity mActivity;
	RelativeLayout mRelativeLayoutLoginInfo, mRelativeLayoutFeaturesInfo;
	TextView mCloseLogin, mCloseFeature;
	ProgressBar mProgressBar;
	ImageView mProfileLogo;
	TextView mUserName;
	GoogleApiClient mGoogleApiClient;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so the runnables posted from
	 * onConnected and from the background task run on that thread.
	 */
	Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application object must be a Common, or the cast below throws ClassCastException;
		// mContext, mApp and mActivity are set only here, so onConnected and doRequest need
		// onCreateView to have run first.
		mContext = getActivity().getApplication();
		mApp = (Common) mContext;

		mActivity = (WelcomeActivity) getActivity();
		// Inflated with a null parent, so the layout_ attributes on the layout's root element are
		// not applied.
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_login, null);
		// change font for all TextViews

		TextView mLoginHeaderText = (TextView) rootView
				.findViewById(R.id.login_header);
		mLoginHeaderText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));

		TextView mLoginDescriptionText = (TextView) rootView
				.findViewById(R.id.login_welcome_text);
		mLoginDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		mLoginDescriptionText.setTextColor(UIElementsHelper
				.getSmallTextColor(mContext));

		TextView mRateDescriptionText = (TextView) rootView
				.findViewById(R.id.txt_labe_rate_channel_sub_header);
		mRateDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		mRateDescriptionText.setTextColor(UIElementsHelper
				.getSmallTextColor(mContext));

		TextView mKeepDescriptionText = (TextView) rootView
				.findViewById(R.id.txt_labe_rate_channel_sub_header1);
		mKeepDescriptionText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		mKeepDescriptionText.setTextColor(UIElementsHelper
				.getSmallTextColor(mContext));

		TextView mRateChannelHeader = (TextView) rootView
				.findViewById(R.id.txt_labe_rate_channel_header);
		mRateChannelHeader.setTextColor(UIElementsHelper
				.getThemeBasedTextColor(mContext));
		mRateChannelHeader.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		ImageView mIconRateHeader = (ImageView) rootView
				.findViewById(R.id.icon_item_rate);

		mIconRateHeader.setImageDrawable(new IconicsDrawable(getActivity(),
				GoogleMaterial.Icon.gmd_star_rate).color(
				UIElementsHelper.getThemeBasedTextColor(mContext)).sizeDp(20));

		TextView mKeepChannelHeader = (TextView) rootView
				.findViewById(R.id.txt_labe_rate_channel_header1);
		mKeepChannelHeader.setTextColor(UIElementsHelper
				.getThemeBasedTextColor(mContext));
		mKeepChannelHeader.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));

		ImageView mIconKeepHeader = (ImageView) rootView
				.findViewById(R.id.icon_item_keep);

		mIconKeepHeader.setImageDrawable(new IconicsDrawable(getActivity(),
				GoogleMaterial.Icon.gmd_backup).color(
				UIElementsHelper.getThemeBasedTextColor(mContext)).sizeDp(20));

		// The activity starts sign-in itself; this fragment only takes part again when the
		// activity calls onConnected.
		rootView.findViewById(R.id.sign_in_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.onSignInClicked();
					}
				});
		// This is the same login_header view that mLoginHeaderText refers to above.
		mCloseFeature = (TextView) rootView.findViewById(R.id.login_header);

		mRelativeLayoutFeaturesInfo = (RelativeLayout) rootView
				.findViewById(R.id.RelativeLayout_features_info);

		return rootView;
	}

	/**
	 * The task runs 100 ms later and reads the client from this field, so the field must be set
	 * before the runnable is posted.
	 */
	public void onConnected(GoogleApiClient mGoogleApiClient) {
		this.mGoogleApiClient = mGoogleApiClient;
		mHandler.postDelayed(delayTaskRunnableProgressBar, 100);
	}

	public Runnable delayTaskRunnableProgressBar = new Runnable() {
		@Override
		public void run() {

			// An AsyncTask instance can execute only once, so each run builds a fresh task.
			UpdaterViewAsyncTaskForUpdateListView task = new UpdaterViewAsyncTaskForUpdateListView();
			task.execute();
		}
	};

	private class UpdaterViewAsyncTaskForUpdateListView extends
			AsyncTask<Void, Void, Void> {

		boolean isRunning = true;
		int count = 0;

		public UpdaterViewAsyncTaskForUpdateListView() {
		}

		public void stop() {
			isRunning = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String imageUrl;

			// An IllegalStateException anywhere below only closes the dialog. Nothing after the
			// failing call is stored or sent.
			try {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();

				Bitmap bitmap = null;
				// The size query in the photo URL is raised, e.g. "...photo.jpg?sz=50" becomes
				// "...photo.jpg?sz=250"; a URL without that exact text is used unchanged.
				imageUrl = currentPerson.getImage().getUrl()
						.replace("?sz=50", "?sz=250");
				try {
					// If loading fails, the IOException is only printed and bitmap stays null, and
					// that null is still passed to saveBitmapToFile below.
					bitmap = mApp.getPicasso().load(imageUrl).transform(new PicassoCircularTransformer()).get();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// All fields go into one editor and are committed before doRequest, which reads
				// these same keys back; any key not yet written would come back as "No name
				// defined".
				SharedPreferences.Editor editor = mApp.getSharedPreferences().edit();
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_id),
						currentPerson.getId());
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_email),
						email);
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_name),
						currentPerson.getDisplayName());
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_link),
						currentPerson.getUrl());
				// The stored picture is the original URL, not the enlarged one used for the
				// download.
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_picture),
						currentPerson.getImage().getUrl());
				// The gender int is stored as its decimal string, e.g. 0 becomes "0".
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_gender),
						String.valueOf(currentPerson.getGender()));
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_locale),
						currentPerson.getLanguage());
				// This "login" flag is what the response listener checks before touching the
				// WebView and the pager.
				editor.putString(
						mContext.getResources().getString(
								R.string.shared_preferences_sign_in_flag),
						"login");
				editor.commit();
				mApp.saveBitmapToFile(mApp.getDiskCacheDir(mContext, "user"),
						bitmap);
				doRequest();
			} catch (IllegalStateException e) {
				// Dismissal is posted to the handler's thread instead of running on the background
				// thread. dismissAllowingStateLoss still works after the activity has saved its
				// state, and isAdded skips a dialog that is not showing.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mActivity != null && mActivity.mDialogProgress.isAdded())
							mActivity.mDialogProgress.dismissAllowingStateLoss();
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
	 * Every parameter falls back to "No name defined" when its preference key is missing.
	 */
	public void doRequest() {
		Map<String, String> paramstemp = new HashMap<String, String>();

		paramstemp.put(
				"id",
				mApp.getSharedPreferences()
						.getString(
								mApp.getResources().getString(
										R.string.shared_preferences_sign_in_id),
								"No name defined"));
		paramstemp.put(
				"name",
				mApp.getSharedPreferences()
						.getString(
								mApp.getResources()
										.getString(
												R.string.shared_preferences_sign_in_name),
								"No name defined"));
		paramstemp.put(
				"email",
				mApp.getSharedPreferences()
						.getString(
								mApp.getResources()
										.getString(
												R.string.shared_preferences_sign_in_email),
								"No name defined"));
		paramstemp.put(
				"url",
				mApp.getSharedPreferences()
						.getString(
								mApp.getResources().getString(
										R.string.shared_preferences_sign_in_link),
								"No name defined"));

		String serverURL = "https://app.example/admin/webservices/signIn.php";

		// The request is a POST carrying the four parameters; the listeners below handle the
		// reply.
		LoginRequest stringRequest = new LoginRequest<String>(
				Request.Method.POST, paramstemp, mApp, 0, serverURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// There are two separate try blocks, so a failure while updating the
						// WebView or dialog still lets the pager move in the second block; any
						// exception is swallowed without logging.
						try {
							Log.i("LoginRequest", "Successfully Import Profile");
							String signInInfo = mApp.getSharedPreferences()
									.getString(
											mApp.getResources()
													.getString(
															R.string.shared_preferences_sign_in_id),
											"No name defined");
							if (mActivity != null
									&& mApp.getSharedPreferences()
											.getString(
													mContext.getResources()
															.getString(
																	R.string.shared_preferences_sign_in_flag),
													"No name defined")
											.equals("login")) {
								// Passes the stored id to the page's SaveSignIn function; for
								// example, id 123 gives javascript:SaveSignIn('123').
								mActivity.webView.loadUrl("javascript:SaveSignIn('"
										+ signInInfo + "')");
								// Plain dismiss throws IllegalStateException after the state has
								// been saved; the catch below absorbs it.
								mActivity.mDialogProgress.dismiss();
							}
						} catch (IllegalStateException e) {
						} catch (NullPointerException e) {
						} catch (Exception e) {
						}
						try {

							if (mActivity != null
									&& mApp.getSharedPreferences()
											.getString(
													mContext.getResources()
															.getString(
																	R.string.shared_preferences_sign_in_flag),
													"No name defined")
											.equals("login")) {
								// Moves to page index 3 with a smooth scroll, again only when the
								// flag still reads "login".
								mActivity.welcomeViewPager.setCurrentItem(3,
										true);
							}

						} catch (IllegalStateException e) {
						} catch (NullPointerException e) {
						} catch (Exception e) {
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("LoginRequest", "Fail Import Profile");
						// The dialog closes and the page stays, so the user can sign in again or go on.
						if (mActivity != null && mActivity.mDialogProgress.isAdded())
							mActivity.mDialogProgress.dismissAllowingStateLoss();
						Toast.makeText(mContext, R.string.Unsuccessfully_Please_Try_Again, Toast.LENGTH_LONG).show();
					}
				});
		// The request is sent asynchronously through the shared queue, and a listener above runs
		// when it finishes.
		MySingleton.getInstance(mApp).addToRequestQueue(stringRequest);

	}

}
