package com.seltevex.tvsguidelite.WelcomeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.AsyncTasks.AsyncCopyAssestsFilesTask;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Welcome page that copies the bundled database from the assets into DB_PATH, shows copy progress
 * and then opens MainActivity.
 */
public class BuildingLibraryProgressFragment extends Fragment {

	private static final String TAG = "ProgressFragment";
	private Context mContext;
	private Common mApp;
	private View mRootView;
	private RelativeLayout mProgressElementsContainer;
	private TextView mCurrentTaskText;
	private TextView mMemoryText;
	private Animation mFadeInAnimation;
	private ProgressBar mProgressBar;
	Activity mActivity;

	private Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			mProgressElementsContainer.setVisibility(View.VISIBLE);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity().getApplicationContext();
		mApp = (Common) mContext;
		mActivity=getActivity();
		mRootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_building_data_library_progress, null);

		mProgressElementsContainer = (RelativeLayout) mRootView
				.findViewById(R.id.progress_elements_container);

		mCurrentTaskText = (TextView) mRootView
				.findViewById(R.id.building_library_task);
		mCurrentTaskText.setTypeface(TypefaceHelper.getTypefaceLanguage(
				mContext, "Regular"));
		mCurrentTaskText.setPaintFlags(mCurrentTaskText.getPaintFlags()
				| Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

		mMemoryText = (TextView) mRootView
				.findViewById(R.id.building_library_text_memory);
		mMemoryText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,
				"Regular"));

		mProgressBar = (ProgressBar) mRootView
				.findViewById(R.id.building_library_progress);
		// The bar moves one step per read of at most 1024 bytes, so 6000 steps cover about 6000
		// KiB of asset. A larger file leaves the bar full for the rest of the copy.
		mProgressBar.setMax(6000);

		mFadeInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		mFadeInAnimation.setAnimationListener(fadeInListener);
		mFadeInAnimation.setDuration(700);
		return mRootView;
	}

	public void copyDB() {
		new AsyncCopyAssestsFilesTask(mActivity, mContext, 0, null, 0).execute();
		Handler handler = new Handler();
		// The check and copy start 5000 ms later, on the thread that called copyDB. That thread
		// must have a Looper for new Handler() to work.
		handler.postDelayed(mRunnable, 5000);

	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			File dbDirectory = new File(mApp.DB_PATH);
			// The directory is created before the free-space check so the check measures the
			// filesystem the file will be written to. An existing directory is left as is.
			dbDirectory.mkdirs();
			boolean mg = Common.megabytesAvailable(dbDirectory);
			Log.i(TAG, "megAvailable: " + mg);
			// Only a true result starts the copy. Otherwise the memory message replaces the bar
			// and startMainActivity is never reached from here.
			if (mg) {
				// check if can move DB To internal Memory
				UpdaterAsyncTaskProgressBar task = new UpdaterAsyncTaskProgressBar();
				// Runs on the thread pool instead of the serial executor, so other queued
				// AsyncTasks cannot delay the copy.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				Log.i(TAG, "NoAvailable: " + "Memory");
				mMemoryText.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				// if there is no sufficient space, make progress bar hidden,
				// enable memory text view,

			}

		}
	};

	private class UpdaterAsyncTaskProgressBar extends
			AsyncTask<Void, Void, Void> {

		boolean isRunning = true;
		int count = 0;
		int overallProgress = 0;

		public UpdaterAsyncTaskProgressBar(

		) {

		}

		public void stop() {
			isRunning = false;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				createDataBase();

			} catch (IOException e) {
				mApp.getDefaultTracker().send(
						new HitBuilders.ExceptionBuilder()
								.setDescription(
										new StandardExceptionParser(mContext,
												null) // Context and optional
														// collection of package
														// names to be used in
														// reporting the
														// exception.
												.getDescription(Thread
														.currentThread()
														.getName(), e)) // The
																		// exception.
								.setFatal(true)
								.build());

				Log.i(TAG, e.getMessage());
				// The first run stays unfinished: the error replaces the bar and MainActivity does
				// not open on a missing or partial library.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMemoryText.setText(R.string.unknown_error);
						mMemoryText.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.INVISIBLE);
					}
				});
				return null;
			}
			// Reached only when createDataBase succeeded, so MainActivity opens and the first-run
			// flags are cleared.
			startMainActivity();

			return null;
		}

		public void createDataBase() throws IOException {

			// Copy the database from the assets

			boolean dbExist = checkDataBase();
			Log.i(TAG, "dbExist: " + dbExist);

			// The copy always runs. An existing file is overwritten, and dbExist is only logged.
			copyDataBase();

		}

		/**
		 * Check if the database already exists.
		 * 
		 * @return true if it exists, false if it doesn't
		 */
		private boolean checkDataBase() {

			File dbFile = new File(mApp.DB_PATH, mApp.DB_NAME);
			return dbFile.exists();
		}

		/**
		 * Copies your database from your local assets-folder to the
		 * database file in the system folder, from where it can be
		 * accessed and handled. This is done by transferring bytestream.
		 * */
		private void copyDataBase() throws IOException {

			// Open your local db as the input stream
			InputStream myInput = mApp.getAssets().open(mApp.DB_NAME);

			// Path to the db
			String outFileName = mApp.DB_PATH + mApp.DB_NAME;
			// The path is plain string concatenation, while checkDataBase uses File(parent,
			// child). Both name the same file only if DB_PATH ends with a separator.
			Log.i(TAG, "dbpath withName: " + outFileName);
			// Open the db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			try {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream. The loop also stops on a 0-byte read.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
					overallProgress++;
					// No values are passed. onProgressUpdate reads overallProgress directly.
					publishProgress();

				}
				Log.d("BuildingLibrary", "Completed");

				myOutput.flush();
			} finally {
				// Close the streams
				myOutput.close();
				myInput.close();
			}

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate();
			mProgressBar.setProgress(overallProgress);

		}

	}

	/**
	 * Clears FirstRun and ForceBuildingLibrary and sets TRIAL. Each commit is a separate
	 * synchronous write.
	 */
	protected void startMainActivity() {
		mApp.getSharedPreferences()
				.edit()
				.putBoolean("FirstRun", false)
				.commit();
		mApp.getSharedPreferences()
				.edit()
				.putBoolean("ForceBuildingLibrary",
						false).commit();

		mApp.getSharedPreferences().edit()
				.putBoolean("TRIAL", true).commit();
		Intent intent = new Intent(mContext, MainActivity.class);
		// Required because mContext is the application context, not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		mActivity.finish();

	}
}
