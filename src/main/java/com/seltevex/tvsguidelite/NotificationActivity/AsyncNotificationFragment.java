/*
 * Runs the notification queries off the main thread for its host activity and hands the results
 * back through TaskCallbacks. The host calls AsyncRunQueryTaskStart for the initial load, which
 * returns a cursor plus a map of column indexes to names. It calls start with a filter id for
 * later refreshes, which return only a cursor. Both tasks build their where clause from
 * mProgressId and use the mFragmentId argument, and each task has a running flag, so a second
 * start is ignored until the first task ends or is cancelled. A cursor that arrives with no host
 * attached is closed here instead of being delivered.
 */
package com.seltevex.tvsguidelite.NotificationActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import com.seltevex.tvsguidelite.Utils.Common;

import java.util.HashMap;

public class AsyncNotificationFragment extends Fragment{

    /**
     * Implemented by the host activity; onAttach casts the activity to this interface, so an
     * activity that does not implement it fails there with a ClassCastException.
     */
    interface TaskCallbacks {
        void onPostExecuteUpdate(Cursor mCursorupdate);
        void onPostExecute(Cursor mCursor, HashMap<Integer, String> mDBColumns);
    }

    /**
     * Null while the fragment is detached, for example between two activity instances during a
     * configuration change; results that arrive then are closed rather than delivered.
     */
    private TaskCallbacks mCallbacks;
    private UpdaterViewAsyncTaskForUpdateListView mUpdaterViewAsyncTaskForUpdateListView;
    private AsyncRunQueryTask mAsyncRunQueryTask;
    private boolean mRunningAsyncRunQuery;
    private boolean mRunning;
    Common mApp;
    Context mContext;
    /**
     * Filter id read by buildQuerySelectionClause in the background; it stays SHOW_ALL_ID until
     * start passes another of the four ids below.
     */
    int mProgressId = SHOW_ALL_ID;
    int mFragmentId;
    String mQuerySelection;
    // HashMap to save DB tables columns name
    private HashMap<Integer, String> mDBColumnsMap;

    final static public int SHOW_ALL_ID = 0;
    final static public int SHOW_CAMING_ID = 1;
    final static public int SHOW_WATCHED_ID = 2;
    final static public int SHOW_MISSED_ID = 3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (TaskCallbacks) activity;
        mContext = activity.getApplicationContext();
        // The application object is the Common instance that gives the tasks their database
        // helper.
        mApp = (Common)mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Needs arguments carrying mFragmentId, set by the host before the fragment is added;
        // without them getArguments returns null and this line throws.
        mFragmentId=getArguments().getInt("mFragmentId");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Stores the filter even when a refresh is already running; in that case no new task starts,
     * and the new id takes effect only if the running task has not yet built its clause.
     */
    public void start(int mPId) {
        mProgressId=mPId;
        if (!mRunning) {
            mUpdaterViewAsyncTaskForUpdateListView = new UpdaterViewAsyncTaskForUpdateListView();
            mUpdaterViewAsyncTaskForUpdateListView.execute();
            mRunning = true;
        }
    }

    public void AsyncRunQueryTaskStart() {
        if (!mRunningAsyncRunQuery) {
            mAsyncRunQueryTask=new AsyncRunQueryTask();
            mAsyncRunQueryTask.execute();
            mRunningAsyncRunQuery = true;
        }
    }

    public void cancel() {
        if (mRunning) {
            // cancel(false) lets doInBackground finish, after which onCancelled closes that task's
            // cursor; the flag is cleared at once, so the next start launches a fresh task.
            mUpdaterViewAsyncTaskForUpdateListView.cancel(false);
            mUpdaterViewAsyncTaskForUpdateListView = null;
            mRunning = false;
        }
    }

    public void AsyncRunQueryTaskCancel() {
        if (mRunningAsyncRunQuery) {
            mAsyncRunQueryTask.cancel(false);
            mAsyncRunQueryTask = null;
            mRunningAsyncRunQuery = false;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Keys 0 to 13 name the result columns in order, for example key 6 gives ShowName; the map
     * goes to the host together with the initial cursor.
     */
    private void loadDBColumnNames () {
        mDBColumnsMap= new HashMap<Integer, String>();
        mDBColumnsMap.put(0,"NotificationID");
        mDBColumnsMap.put(1,"ScheduleID");
        mDBColumnsMap.put(2,"ShowDate");
        mDBColumnsMap.put(3,"StartTime");
        mDBColumnsMap.put(4,"EndDate");
        mDBColumnsMap.put(5,"EndTime");
        mDBColumnsMap.put(6,"ShowName");
        mDBColumnsMap.put(7,"ShowInfo");
        mDBColumnsMap.put(8,"ShowPhoto");
        mDBColumnsMap.put(9,"ShowCAT");
        mDBColumnsMap.put(10,"NState");
        mDBColumnsMap.put(11,"CID");
        mDBColumnsMap.put(12,"CName");
        mDBColumnsMap.put(13,"CLogo");
    }

    /**
     * Turns the filter id into a where clause on Notification.NState, for example SHOW_WATCHED_ID
     * (2) gives NState=1 and SHOW_ALL_ID gives an empty clause; an id outside the four cases
     * leaves the previous clause in place.
     */
    private String buildQuerySelectionClause() {
        switch (mProgressId) {
            case SHOW_ALL_ID:
                mQuerySelection = ""; //all
                break;

            case SHOW_CAMING_ID:
                mQuerySelection = "where Notification.NState=2"; //coming
                break;

            case SHOW_WATCHED_ID:
                mQuerySelection = "where Notification.NState=1"; //watched
                break;

            case SHOW_MISSED_ID:
                mQuerySelection = "where Notification.NState=0"; //missed
                break;
        }

        return mQuerySelection;
    }

    private class UpdaterViewAsyncTaskForUpdateListView extends AsyncTask<Void, Integer, Void> {
        public Cursor mCursorupdate;

        @Override
        protected Void doInBackground(Void... params) {

            mQuerySelection=buildQuerySelectionClause();
            // If the query throws, the exception is only printed and the cursor stays null, and
            // that null is what the callback receives.
            try {
                mCursorupdate=mApp.getDBAccessHelper().getFragmentCursor(mContext,mQuerySelection,mFragmentId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void ignore) {
            // The host takes over the cursor; with no host attached the cursor is closed here so
            // it does not stay open.
            if (mCallbacks != null) {
                mCallbacks.onPostExecuteUpdate(mCursorupdate);
            } else if (mCursorupdate != null) {
                mCursorupdate.close();
            }

            mRunning = false;
        }

        @Override
        protected void onCancelled() {
            if (mCursorupdate != null)
                mCursorupdate.close();
            mRunning = false;
        }
    }

    private class AsyncRunQueryTask extends AsyncTask<Void, Integer, Void> {
        public Cursor mCursorupdate;

        @Override
        protected Void doInBackground(Void... params) {
            mQuerySelection=buildQuerySelectionClause();
            try {
                mCursorupdate=mApp.getDBAccessHelper().getFragmentCursor(mContext,mQuerySelection,mFragmentId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Built after the query whether or not it succeeded, so onPostExecute passes a filled
            // map even with a null cursor.
            loadDBColumnNames();
            return null;
        }

        @Override
        protected void onPostExecute(Void ignore) {
            if (mCallbacks != null) {
                mCallbacks.onPostExecute(mCursorupdate, mDBColumnsMap);
            } else if (mCursorupdate != null) {
                mCursorupdate.close();
            }

            // Clearing the flag lets AsyncRunQueryTaskStart run again, for example when a
            // recreated host posts its initial load.
            mRunningAsyncRunQuery = false;
        }

        @Override
        protected void onCancelled() {
            if (mCursorupdate != null)
                mCursorupdate.close();
            mRunningAsyncRunQuery = false;
        }
    }
}
