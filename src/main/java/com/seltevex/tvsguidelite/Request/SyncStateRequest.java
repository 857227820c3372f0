/*
 * Sends a Volley request with caller-supplied form parameters and, in process mode 0, changes the
 * local Fav row for the ID stored under the cid parameter once the reply is anything other than
 * ERROR. The constructor's flag picks the change: 1 sets State to -1, 0 deletes the row. The reply
 * string reaches the listener unchanged, whatever the database outcome.
 */
package com.seltevex.tvsguidelite.Request;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SyncStateRequest<T> extends Request<String> {
    private final Response.Listener<String> listener;
    private Common mApp;
    Map<String, String> mParams;
    int mProcess,mFlag;
    private static final String TAG = "UpdateRequest";
    public SyncStateRequest(int method, Map<String, String> params, Common app, int process, String url, int flag, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mApp=app;
        this.mParams=params;
        this.listener=listener;
        mProcess=process;
        mFlag=flag;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed;
            parsed = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            if(parsed!=null&&!parsed.equals("ERROR")) {
                switch (mProcess) {

                    case 0:
                        // The ID is read from the same map that was posted, and the returned
                        // status text is discarded.
                        saveToDB(mParams.get("cid"),mFlag);
                        break;
                    default:
                        break;
                }
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
    @Override
    protected Map<String, String> getParams()
    {
        return mParams;
    }
    /**
     * Returns Successfully or Unsuccessfully; a flag other than 0 or 1 changes nothing but still
     * reports Successfully. cID is placed unquoted in the where clause.
     */
    public String saveToDB(String cID,int flag){
        String result="";

        try {
            mApp.getDBAccessHelper().getDatabase().beginTransaction();
            if (flag==1) {

                ContentValues values = new ContentValues();
                values.put("State", -1);
                mApp.getDBAccessHelper().getDatabase().update("Fav", values, "CID=" + cID, null);
            }
            else if(flag==0){
                mApp.getDBAccessHelper().getDatabase().delete("Fav", "CID=" + cID, null);

            }


            result="Successfully";



        } catch(SQLiteConstraintException e){
            Log.i(TAG,"SQLiteConstraintExceptionUNSUCCESSFULLY Add/Delete Favorites");
            result="Unsuccessfully";



        }
        catch(SQLiteException e){
            Log.i(TAG,"SQLiteExceptionUNSUCCESSFULLY Add/Delete Favorites");
            result="Unsuccessfully";


        }finally{
            // The transaction is marked successful on every path, including after a caught SQLite
            // error, so whatever was applied is committed. If beginTransaction itself failed,
            // these calls throw IllegalStateException and the method returns Unsuccessfully.
            try{mApp.getDBAccessHelper().getDatabase().setTransactionSuccessful();
                mApp.getDBAccessHelper().getDatabase().endTransaction();}
            catch(IllegalStateException e){
                return "Unsuccessfully";
            }
        }
        return  result;
    }

}
