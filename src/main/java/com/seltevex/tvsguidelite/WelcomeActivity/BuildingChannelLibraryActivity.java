/*
 * Shows a progress screen, waits five seconds, then creates the database directory and checks that
 * enough space is free. If there is room, a background task copies the bundled database asset into
 * DB_PATH and advances the progress bar once per chunk. It then stores yesterday's date under
 * several update keys, clears ForceBuildingLibrary and opens MainActivity. Lack of space or any
 * copy failure instead shows a message and hides the progress bar.
 */
package com.seltevex.tvsguidelite.WelcomeActivity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.seltevex.tvsguidelite.MainActivity;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class BuildingChannelLibraryActivity extends AppCompatActivity {
    private static final String TAG = " BuildingChannel";
    private Context mContext;
    private Common mApp;
    private ProgressBar mProgressBar;
    private RelativeLayout mProgressElementsContainer;
    private Animation mFadeInAnimation;
    private TextView mMemoryText;
    private TextView mCurrentTaskText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        mApp  = ((Common) mContext);
        setTheme(R.style.AppThemeLightActionBarC);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_building_data_library_progress);
        mProgressElementsContainer = (RelativeLayout) findViewById(R.id.progress_elements_container);
        mCurrentTaskText = (TextView) findViewById(R.id.building_library_task);
        mMemoryText = (TextView) findViewById(R.id.building_library_text_memory);
        mProgressBar = (ProgressBar) findViewById(R.id.building_library_progress);
        copyDB();
    }

    private Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            mProgressElementsContainer.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onBackPressed() {
        // Back ends the whole process rather than returning to a previous screen during the build.
        System.exit(0);
    }

    public void copyDB(){
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the runnable runs there 5000 ms later.
        // Only the copy itself moves to a background thread.
        handler.postDelayed(mRunnable, 5000);
    }

    Runnable mRunnable =new Runnable() {
        @Override
        public void run() {
            // copyDataBase appends DB_NAME directly to DB_PATH, so DB_PATH must end with a path
            // separator.
            File dbDirectory = new File(mApp.DB_PATH);
            // have the object build the directory structure,
            // if needed, also creating folder
            dbDirectory.mkdirs();
            boolean mg = Common.megabytesAvailable(dbDirectory);
            Log.i(TAG, "megAvailable: " + mg);
            if (mg) {
                UpdaterAsyncTaskProgressBar task = new UpdaterAsyncTaskProgressBar();
                // THREAD_POOL_EXECUTOR runs the copy in parallel instead of queuing behind other
                // AsyncTasks on the serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Log.i(TAG, "NoAvailable: Memory");
                mMemoryText.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    };

    private class UpdaterAsyncTaskProgressBar extends AsyncTask<Void, Void, Boolean> {
        int count = 0;
        /**
         * Counts chunks of up to 1024 bytes, not bytes. For a 200 KB asset read in full chunks it
         * reaches 200, and the bar fills relative to its own max.
         */
        int overallProgress = 0;
        boolean isRunning = true;

        public void stop(){
            isRunning = false;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                createDataBase();
            } catch (Exception e) {
                // The failure is reported to the analytics tracker as fatal, and false makes
                // onPostExecute show the error text.
                mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                        .setDescription(new StandardExceptionParser(mContext, null)
                                .getDescription(Thread.currentThread().getName(), e))
                        .setFatal(true)
                        .build());
                Log.i(BuildingChannelLibraryActivity.TAG, e.getMessage());
                return false;
            }
            return true;
        }

        public void createDataBase() throws IOException{
            copyDataBase();
        }

        /**
         * Checks whether the database file already exists.
         * @return true if it exists, false if it doesn't
         */
        private boolean checkDataBase(){
            File dbFile = mApp.getDatabasePath(mApp.DB_NAME);
            return dbFile.exists();
        }

        /**
         * Copies the database from the assets folder to DB_PATH and stores the update dates.
         * */
        private void copyDataBase() throws IOException{
            //Open your local db as the input stream
            InputStream myInput = mApp.getAssets().open(mApp.DB_NAME);
            // Path of the target db file
            String outFileName = mApp.DB_PATH + mApp.DB_NAME;
            //Open the target db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the loop stops there. A read that returns 0
            // would also stop it.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
                // Updated on the background thread and read on the UI thread in onProgressUpdate,
                // which publishProgress triggers.
                overallProgress++;
                publishProgress();
            }
            // All four keys hold yesterday's UTC date. Three use dd.MM.yyyy and "LastUpdateHome"
            // uses yyyyMMdd, eight digits with the year first.
            mApp.getSharedPreferences().edit().
                    putString("LastDayUpdateDate",
                            getStringDate("dd.MM.yyyy")).commit();
            mApp.getSharedPreferences().edit().
                    putString("LastUpdateHome",
                            getStringDate("yyyyMMdd")).commit();
            mApp.getSharedPreferences().edit().
                    putString("LastThreeUpdateDateFialed",
                            getStringDate("dd.MM.yyyy")).commit();
            mApp.getSharedPreferences().edit().
                    putString("LastThreeUpdateDate",
                            getStringDate("dd.MM.yyyy")).commit();
            //Close the streams
            myOutput.flush();
            // Streams are closed only on success; an IOException thrown earlier leaves them open.
            myOutput.close();
            myInput.close();
        }

        @Override
        protected void onProgressUpdate(Void... params) {
            super.onProgressUpdate();
            mProgressBar.setProgress(overallProgress);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // True only when copyDataBase finished without throwing.
            if (result) {
                startMainActivity();
            } else {
                Log.i(BuildingChannelLibraryActivity.TAG, "Unknown Error");
                mMemoryText.setVisibility(View.VISIBLE);
                mMemoryText.setText(R.string.unknown_error);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public String getStringDate(String format){
        Calendar cal = Calendar.getInstance();
        // One day is subtracted in the default time zone, but formatting below uses UTC. Near
        // midnight the printed day can therefore differ from the local day before.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String convertedDate = dateFormat.format(cal.getTime());
        return convertedDate;
    }

    protected void startMainActivity(){
        // A non-fatal exception hit named "SuccessRecoverable" is sent to record a successful
        // build.
        mApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(mContext, null)
                        .getDescription(Thread.currentThread().getName(), new Throwable("SuccessRecoverable")))
                .setFatal(false)
                .build());
        // Clearing this flag records that the library has been built before MainActivity starts.
        mApp.getSharedPreferences().edit().putBoolean("ForceBuildingLibrary", false).commit();
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Finishing removes the progress screen, so back from MainActivity does not return to it.
        finish();
    }
}
