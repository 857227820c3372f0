/*
 * Prepares the app's cache folders and fills them from bundled assets on a background thread. It
 * ensures that a logo folder from Common.getDiskCacheDir exists, along with user and share folders
 * under the activity's cache directory. It then copies the news and scheduleflag.xml assets into
 * the cache root through Common.copyAssetsFile. An IOException from either copy sets the result to
 * Unsuccessfully, which onPostExecute does not use.
 */
package com.seltevex.tvsguidelite.AsyncTasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.seltevex.tvsguidelite.Utils.Common;

import java.io.File;
import java.io.IOException;

public class AsyncCopyAssestsFilesTask extends AsyncTask<String, Void, String> {
    private Context mContext;

    private Activity mActivity;

    private static final String TAG = "AsyncAddDeleteFavorites";

    private Common mApp;

    private int mProcessID, mViewID;

    private String mChannelID;

    public AsyncCopyAssestsFilesTask(Activity activity, Context context, int processID, String ChannelID, int ViewID) {
        this.mActivity = activity;
        this.mContext = context;
        mApp = (Common) context.getApplicationContext();
        mProcessID = processID;
        mViewID = ViewID;
        mChannelID = ChannelID;
    }


    @Override
    protected String doInBackground(String... params) {
        String s = "Successfully";
        try {
            File logoDir = mApp.getDiskCacheDir(mContext, "logo");
            // The folder is created when nothing exists at the path or when the path holds a
            // non-directory.
            if(!logoDir.exists() || !logoDir.isDirectory()){
                logoDir.mkdir();
            }
            File cacheDir = mActivity.getBaseContext().getCacheDir();
            File userDir = new File(cacheDir.getPath()+"/user/");
            // mkdir creates only the last path segment, and here the parent is the cache directory
            // itself.
            if(!userDir.exists() || !userDir.isDirectory()){
                userDir.mkdir();
            }

            File shareDir = new File(cacheDir.getPath()+"/share/");
            if(!shareDir.exists() || !shareDir.isDirectory()){
                shareDir.mkdir();
            }
            // Both copies pass the cache root with a trailing slash as the target directory,
            // together with the asset name to copy.
            mApp.copyAssetsFile(cacheDir.getPath() + "/", "news");

            mApp.copyAssetsFile(cacheDir.getPath() + "/","scheduleflag.xml");

        } catch (IOException e) {
            e.printStackTrace();
            s = "Unsuccessfully";
        }


        return s;

    }


    @Override
    protected void onPostExecute(String flag) {

    }

}
