/*
 * Sends a form-encoded Volley request and, on Volley's worker thread, turns the reply into SQLite
 * writes before handing a string to the listener. parseNetworkResponse decodes the body and uses
 * mProcess to pick one of three store methods. Each store method writes through mApp's database
 * helper and returns the string that deliverResponse passes on. The channel path stores one
 * channel row, its category links and its frequencies, and fetches the logo bytes synchronously
 * through saveImage. The two rating paths store totals in Channel_Rate and build a display string;
 * mParams is both the POST body and the source of the locally saved own rating.
 */
package com.seltevex.tvsguidelite.Request;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUpdateRequest<T> extends Request<String> {
	private final Response.Listener<String> listener;
	private Common mApp;
	Map<String, String> mParams;
	/**
	 * Selects the store step in parseNetworkResponse; any value other than 0, 1 or 2 leaves the
	 * decoded body unchanged.
	 */
	int mProcess;
	private static final String TAG = "UpdateRequest";

	/**
	 * Volley calls getParams to build the body of a POST or PUT, so the params map sent to the
	 * server is also what storeMyRateToDataBase reads when process is 2.
	 */
	public ChannelUpdateRequest(int method, Map<String, String> params,Common anApp,int process,String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mApp = anApp;
		mParams=params;
		this.listener = listener;
		mProcess=process;
	}



	/**
	 * Volley calls this on the main thread only after parseNetworkResponse succeeded, so the
	 * database writes are already done when the listener runs.
	 */
	@Override
	protected void deliverResponse(String jsonObject) {
		listener.onResponse(jsonObject);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {

		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
            // A body of exactly ERROR skips every database write and reaches the listener as the
            // literal text ERROR.
            if(jsonString!=null&&!jsonString.equals("ERROR")){
				// 0: channel update, 1: channel rate, 2: own rate
				switch (mProcess) {
					case 0:
						jsonString=storeUpdateToDataBase(jsonString);
						break;
					case 1:
						jsonString=storeRateToDataBase(jsonString);
						break;
					case 2:
						jsonString=storeMyRateToDataBase(jsonString);
						break;
					default:
						break;
				}
			}

			return Response.success(jsonString,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected Map<String, String> getParams()
	{
		return mParams;
	};



	/**
	 * Reads the Channels, Cat and Freqs arrays in that order. getString throws on a missing key,
	 * and any JSON or SQLite error ends the method early while keeping writes already made. The
	 * result is empty when nothing was handled, RequiredUpdate after a channel or category entry,
	 * and RequiredUpdateFreq once any frequency entry is handled, because later sections overwrite
	 * it. Example: one channel, no categories and two frequencies gives RequiredUpdateFreq.
	 */
	public String storeUpdateToDataBase(String info){
		String OutputData = "";
		Log.i("Content: " ,info );
		try {
			JSONObject jsonResponse = new JSONObject(info);
			String temp=jsonResponse.getString("Channels");
			Log.i("Channels Content: " ,temp );
			JSONArray jsonMainNode = new JSONArray(temp);
			Log.i("jsonMainNode.length: " ,String.valueOf(jsonMainNode.length()) );

			// Only the first entry of Channels is read; further entries are ignored.
			if(jsonMainNode.length()!=0){

				JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
				String cid = jsonChildNode.optString("CID").toString();
				String CName = jsonChildNode.optString("CName").toString();
				String CInfo = jsonChildNode.optString("CInfo").toString();
				String url="http://listings.example/data/Logo/"+cid+".png";
				// Blocks on a network download inside the parse step; if the download fails,
				// saveImage returns null and CLogo is null.
				byte[] CLogo=saveImage(url);
				String CWebsit = jsonChildNode.optString("CWebsit").toString();
				String SocialLink=jsonChildNode.optString("SocialLink").toString();
				String CSubscription = jsonChildNode.optString("CSubscription").toString();
				String CLanguage=jsonChildNode.optString("CLanguage").toString();
				String CBanner=jsonChildNode.optString("CBanner").toString();
				String ScheduleFlag = jsonChildNode.optString("ScheduleFlag").toString();
				String Pid=jsonChildNode.optString("Pid").toString();
				String CountryID=jsonChildNode.optString("CountryID").toString();
				String UpdateDate=jsonChildNode.optString("UpdateDate").toString();
				String StateFlag=jsonChildNode.optString("StateFlag").toString();

				ContentValues values = new ContentValues();
				values.put("CID", cid);
				values.put("CName", CName);
				values.put("CInfo", CInfo);
				values.put("CLogo", CLogo);
				values.put("CWebsit", CWebsit);
				values.put("SocialLink", SocialLink);
				values.put("CSubscription", CSubscription);
				values.put("CLanguage", CLanguage);
				values.put("CBanner", CBanner);
				values.put("ScheduleFlag", ScheduleFlag);
				values.put("PID", Pid);
				values.put("CountryID", CountryID);
				values.put("UpdateDate", UpdateDate);
				values.put("StateFlag", StateFlag);
				// SQLiteDatabase.replace acts as INSERT OR REPLACE, so a row clashing on a unique
				// key is deleted first and the channel row is written whole.
				mApp.getDBAccessHelper().getDatabase().replace("Channel", null, values);
                OutputData="RequiredUpdate";

			}

			temp=jsonResponse.getString("Cat");
			Log.i("Cat Content: " ,temp );
			jsonMainNode = new JSONArray(temp);

			if(jsonMainNode.length()!=0){
				List<Object[]> catRows = new ArrayList<Object[]>();
				for(int i=0; i<jsonMainNode.length();i++){
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					String  cid = jsonChildNode.optString("CID");
					String CATID = jsonChildNode.optString("CATID");
					String StateFlag = jsonChildNode.optString("StateFlag");
					String UpdateDate = jsonChildNode.optString("UpdateDate");
					// StateFlag 1 queues the link for insertion; any other value, including a
					// missing field that optString turns into an empty string, deletes the
					// matching link at once.
					if(StateFlag.equals("1"))
					{
						catRows.add(new Object[]{cid, CATID, UpdateDate});
					}else {
						String iniDelQuery= "Delete from Channel_Cat where CID=? and CATID=?";
						mApp.getDBAccessHelper().getDatabase().execSQL(iniDelQuery, new Object[]{cid, CATID});
					}
					// Set for each entry, insert or delete alike, so a batch that only deletes
					// still reports RequiredUpdate.
					OutputData="RequiredUpdate";
				}
				// only run when at least one row was appended
				for(Object[] row : catRows)
					mApp.getDBAccessHelper().getDatabase().execSQL("Replace INTO Channel_Cat SELECT ? ,? ,?", row);
			}


			temp=jsonResponse.getString("Freqs");
			Log.i("Freqs Content: " ,temp );
			jsonMainNode = new JSONArray(temp);


			if(jsonMainNode.length()!=0){
				List<Object[]> satRows = new ArrayList<Object[]>();
				for(int i=0; i<jsonMainNode.length();i++){
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
					String  CID = jsonChildNode.optString("CID");
					String SName = jsonChildNode.optString("SName");
					String Frequency = jsonChildNode.optString("Frequency");
					String Pol = jsonChildNode.optString("Pol");
					String SR = jsonChildNode.optString("SR");
					String FEC = jsonChildNode.optString("FEC");
					String Band = jsonChildNode.optString("Band");
					String StateFlag = jsonChildNode.optString("StateFlag");
					String UpdateDate = jsonChildNode.optString("UpdateDate");
					// Deletions match on CID, SName and Frequency. Kept rows are inserted with all
					// eight values, and because the SELECT form names no columns, the array order
					// must follow the Satellite column order.
					if(StateFlag.equals("1"))
					{
						satRows.add(new Object[]{CID, SName, Frequency, Pol, SR, FEC, Band, UpdateDate});
					}else {
						String iniDelQuery= "Delete from Satellite where CID=? and SName=? and Frequency=?";
						mApp.getDBAccessHelper().getDatabase().execSQL(iniDelQuery, new Object[]{CID, SName, Frequency});
					}
					OutputData="RequiredUpdateFreq";
				}
				// only run when at least one row was appended
				for(Object[] row : satRows)
					mApp.getDBAccessHelper().getDatabase().execSQL("Replace INTO Satellite SELECT ?,?,?,?,?,?,?,?", row);
			}



		} catch (JSONException e) {
			Log.i(TAG, "error in when inserting Channel:  "+e);
		}catch (SQLiteException e) {
			Log.i(TAG, "error in when inserting Channel:  "+e);
		}
        return OutputData;
	}

    /**
     * Reads the whole resource into memory in 4096-byte chunks until read returns end of stream.
     * Because image is assigned only after the loop, a malformed URL or an open or read failure
     * returns null rather than partial bytes. The stream is closed whenever it was opened.
     */
    public static byte[] saveImage(String url)
    {
        int count;
        byte[] image = null;
        InputStream input = null;
        try
        {
            URL imageUrl = new URL(url);
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            input = imageUrl.openStream();

            byte data[] = new byte[4096];

            while ((count = input.read(data)) > 0)
            {
                output.write(data, 0, count);
            }

            image = output.toByteArray();

        }
        catch (IOException e)
        {
        }
        finally
        {
            try
            {
                if (input != null)
                    input.close();
            }
            catch (IOException e)
            {
            }
        }
        return image;
    }

	/**
	 * Reads the first object of the array, stores its CID, TotalRate and TotalUser in
	 * Channel_Rate, and returns header and subheader text joined by '!'. A one-character
	 * ChannelRate is shown as is; longer values keep their first three characters, so 3.667 shows
	 * as 3.6/5, truncated rather than rounded. An empty array or a JSON error returns just '!'.
	 */
	public String storeRateToDataBase(String Content){
		String headerTextViewRating = "";
		String subHeaderTextViewRating = "";
		try {
			JSONArray jsonResponse = new JSONArray(Content);
			if (jsonResponse.length() != 0 ) {
				JSONObject jsonChildNode = jsonResponse.getJSONObject(0);
				String localRate = jsonChildNode.optString("ChannelRate");
				if (localRate.length() == 1) {
					headerTextViewRating = mApp.getResources().getString(R.string.ratings)+" " + localRate+ "/5";
				}
				else {
					headerTextViewRating = mApp.getResources().getString(R.string.ratings)+" "
							+ localRate.substring(0, 3) +"/5";
				}
				subHeaderTextViewRating = mApp.getResources().getString(R.string.ratings_from)+" "
						+ jsonChildNode.optString("TotalUser") + " "+ mApp.getResources().getString(R.string.ratings_users);

				mApp.getDBAccessHelper().getDatabase().execSQL("REPLACE into  Channel_Rate (CID, TotalRate, TotalUser) VALUES(?, ?, ?)",
						new Object[]{jsonChildNode.optString("CID"), jsonChildNode.optString("TotalRate"), jsonChildNode.optString("TotalUser")});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headerTextViewRating+"!"+subHeaderTextViewRating;
	}

	/**
	 * Saves the user's own rating from the request parameters cid and rate into My_Rating before
	 * reading the reply, so that row is written even when the reply cannot be parsed. The display
	 * string and the Channel_Rate update follow storeRateToDataBase. Here the array length is not
	 * checked: on an empty array getJSONObject(0) throws JSONException and the result is '!'.
	 */
	public String storeMyRateToDataBase(String Content){
		ContentValues values = new ContentValues();
		values.put("CID", mParams.get("cid"));
		values.put("RatingValue", mParams.get("rate"));
		mApp.getDBAccessHelper().getDatabase().replace("My_Rating", null, values);
		String headerTextViewRating = "";
		String subHeaderTextViewRating = "";
		try {
			JSONArray jsonResponse = new JSONArray(Content);
			JSONObject jsonChildNode = jsonResponse.getJSONObject(0);
			String localRate = jsonChildNode.optString("ChannelRate");
			if (localRate.length() == 1) {
					headerTextViewRating = mApp.getResources().getString(R.string.ratings) + " " + localRate + "/5";

			}
			else {
				headerTextViewRating =mApp.getResources().getString(R.string.ratings) +" " + localRate.substring(0, 3) +"/5";
			}
			subHeaderTextViewRating = mApp.getResources().getString(R.string.ratings_from) + " "
					+ jsonChildNode.optString("TotalUser") + " "+ mApp.getResources().getString(R.string.ratings_users);


			mApp.getDBAccessHelper().getDatabase().execSQL("REPLACE into  Channel_Rate (CID, TotalRate, TotalUser) VALUES(?, ?, ?)",
					new Object[]{jsonChildNode.optString("CID"), jsonChildNode.optString("TotalRate"), jsonChildNode.optString("TotalUser")});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headerTextViewRating+"!"+subHeaderTextViewRating;
	}
}
