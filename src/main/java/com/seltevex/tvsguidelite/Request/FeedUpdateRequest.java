/*
 * Fetches the home feed and turns its JSON into a mixed list of display items for the listener. At
 * most once per UTC day it also starts a chain of follow-up requests that check the database
 * version and then sync new channels. parseNetworkResponse decodes the body and hands it to
 * doUpdateJop, which appends items to itemsupdatetemp. When the constructor flag is false,
 * doUpdateJop also inserts banner data and grouped sections at fixed positions. doRequest and its
 * callbacks share state through mApp's shared preferences LastDayUpdateDate, LastUpdateHome and
 * DBVersion, and they clear mApp.UpdateServiceRunning when a request finishes.
 */
package com.seltevex.tvsguidelite.Request;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.NewChannelItems;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.RamadanHomeItems;
import com.seltevex.tvsguidelite.RecyclerViewFragment.TextItem;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

/**
 * The result list holds JSON arrays, strings and item objects of several classes side by side, in
 * the order doUpdateJop builds.
 */
public class FeedUpdateRequest<T> extends Request<ArrayList<Object>> {
    private final Response.Listener<ArrayList<Object>> listener;
    /**
     * The list doUpdateJop fills and returns. It is a fresh list unless the constructor flag was
     * true; in that case it is the caller's list, and new items are appended to it in place.
     */
    ArrayList<Object> itemsupdatetemp=new ArrayList<Object>();
    private Common mApp;
    /**
     * When true, news items are only appended; the banner, image link, grouped sections and New
     * Channel item are not inserted.
     */
    boolean mFlag;
    File cDir;
    Map<String, String> mParams;
    int mProcess;

    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;
    NodeList nodeListitem;
    NodeList nodeListrest;
    ArrayList<Object> items=new ArrayList<>();

    private static final String TAG = "UpdateRequest";


    public FeedUpdateRequest(int method,boolean flag,ArrayList<Object> itemsupdate,Common anApp,String url,
                             Response.Listener<ArrayList<Object>> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mApp = anApp;
        mFlag=flag;
        if(mFlag){
            itemsupdatetemp=itemsupdate;
        }
        this.listener = listener;
        cDir = mApp.getBaseContext().getCacheDir();
    }



    @Override
    protected void deliverResponse(ArrayList<Object> objecArrayListt) {
        listener.onResponse(objecArrayListt);
    }

    @Override
    protected Response<ArrayList<Object>> parseNetworkResponse(NetworkResponse response) {

        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));


            // doUpdateJop runs on Volley's worker thread, so the follow-up requests are queued
            // from there and the whole list is built before delivery.
            return Response.success(doUpdateJop(jsonString),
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
     * ItemID 1 and 6 become items appended in feed order, and 2 and 3 are gathered into card and
     * list groups. The first item with ID 5 fills the first statistics slot, and each later 5
     * replaces the second; other IDs are dropped. After a JSONException the method still returns
     * itemsupdatetemp with whatever was added before the error.
     */
    public ArrayList<Object> doUpdateJop(String content){
        ArrayList<CardItem> arrayListCardItem = new ArrayList<>();
        ArrayList<ListItem> arrayListListItem = new ArrayList<>();
        BoxOfficeItems mChannelSatesticsItems=null;
        BoxOfficeItems mChannelSatesticsItems2=null;

        // check the DB version at most once a day
        if(!getStringDate().equals(mApp.getSharedPreferences().getString("LastDayUpdateDate","No name defined"))) {
            // The channel sync follows a version answer that is not "update".
            if(mApp.getSharedPreferences().getBoolean("DBVersion", true)){
                // DBVersion defaults to true, so the first run checks the version first. Once it
                // is stored false, later days go straight to the channel sync. LastDayUpdateDate
                // is written only when that sync succeeds, so a failed chain triggers again on the
                // next feed parse the same day.
                doRequest(0);

            } else {
                doRequest(1);
            }
        }

        try {
            Log.i("Feeds content:", content);
            JSONObject jsonResponseorg = new JSONObject(content);
            String temp = jsonResponseorg.getString("News");
            JSONArray jsonMainNode = new JSONArray(temp);
            // The item loop and the layout block below run only when News has entries; otherwise
            // the list is returned unchanged.
            if (jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    switch (jsonChildNode.optInt("ItemID")) {
                        case 1:
                            itemsupdatetemp.add(new TextItem(jsonChildNode.optString("Source"), jsonChildNode.optString("Title"), jsonChildNode.optString("Link"), jsonChildNode.optString("TimeFormat"), jsonChildNode.optString("Description"), jsonChildNode.optString("Image")));
                            break;
                        case 2:
                            // Box Office Items
                            arrayListCardItem.add(new CardItem(jsonChildNode.optString("Source"), jsonChildNode.optString("Title"), jsonChildNode.optString("Link"), jsonChildNode.optString("TimeFormat"), jsonChildNode.optString("Description"), jsonChildNode.optString("Image")));
                            break;
                        case 3:
                            arrayListListItem.add(new ListItem(jsonChildNode.optString("Source"), jsonChildNode.optString("Title"), jsonChildNode.optString("Link"), jsonChildNode.optString("TimeFormat"), jsonChildNode.optString("Description"), jsonChildNode.optString("Image")));
                            break;

                        case 5:
                            // Channel Statstick Items
                            if (mChannelSatesticsItems==null) {
                                mChannelSatesticsItems = new BoxOfficeItems(jsonChildNode.optString("Source"), jsonChildNode.optString("Title"), jsonChildNode.optString("Link"), jsonChildNode.optString("TimeFormat"), jsonChildNode.optString("Description"), jsonChildNode.optString("Image"));
                            }else {
                                mChannelSatesticsItems2 = new BoxOfficeItems(jsonChildNode.optString("Source"), jsonChildNode.optString("Title"), jsonChildNode.optString("Link"), jsonChildNode.optString("TimeFormat"), jsonChildNode.optString("Description"), jsonChildNode.optString("Image"));
                            }
                            break;

                        case 6:
                            itemsupdatetemp.add(new RamadanHomeItems(jsonChildNode.optString("Source"),jsonChildNode.optString("Title"),jsonChildNode.optString("Link"),jsonChildNode.optString("TimeFormat"),jsonChildNode.optString("Description"),jsonChildNode.optString("Image")));
                            break;


                        default:
                            break;
                    }




                }
                // Insert positions are applied one after another, and each insert shifts the
                // entries behind it; Math.min keeps every index within size, so add never throws.
                // Example with five text items and every group present: the banner and image link
                // make size 7, cards go to 3 and the list group to 8. The first statistics item at
                // 2 then pushes cards to 4 and the list to 9, the second statistics item lands at
                // 10, and New Channel is inserted at 7.
                if(!mFlag) {
                    HashMap<String, String> url_maps = new HashMap<String, String>();
                    // getString throws if Banner is missing, which skips the whole layout block
                    // but keeps the news items already appended.
                    temp = jsonResponseorg.getString("Banner");
                    jsonMainNode = new JSONArray(temp);

                    if (jsonMainNode.length()!=0){
                        for (int i = 0 ; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            url_maps.put(jsonChildNode.optString("ID"),jsonChildNode.optString("Photo"));

                        }
                    }
                    // Index 0 receives the Banner JSONArray itself; url_maps is not added to the
                    // list.
                    itemsupdatetemp.add(0,jsonMainNode);
                    itemsupdatetemp.add(1,"http://listings.example/data/Logo/Ramadan/ramadanADV2.jpg");
                    // Card and list groups are inserted only with at least three entries; with two
                    // or fewer, the collected items are dropped.
                    if(arrayListCardItem.size()>2)
                        itemsupdatetemp.add(Math.min(3, itemsupdatetemp.size()),new CardItemArray("Feed", "Chart",mApp.getString(R.string.box_office),arrayListCardItem));
                    if(arrayListListItem.size()>2)
                        itemsupdatetemp.add(Math.min(8, itemsupdatetemp.size()),new ListItemArray("Update",mApp.getString(R.string.comming_soon),"",arrayListListItem.get(0).link,arrayListListItem));
                    if(mChannelSatesticsItems!=null)
                        itemsupdatetemp.add(2,mChannelSatesticsItems);
                    if(mChannelSatesticsItems2!=null)
                        itemsupdatetemp.add(Math.min(10, itemsupdatetemp.size()),mChannelSatesticsItems2);


                    itemsupdatetemp.add(Math.min(7, itemsupdatetemp.size()), new NewChannelItems("New Channel","","","","",""));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemsupdatetemp;
    }

    /**
     * Flag 1 posts the stored LastUpdateHome date to fetch new channels; any other value posts the
     * app's versionCode to ask whether the database is current. Both requests go to the shared
     * MySingleton queue, and the process number given to RecyclerViewFragmentRequest selects how
     * it parses the reply.
     */
    public void doRequest(int flag) {
        String serverURL;
        Map<String, String> paramstemp = new HashMap<String, String>();
        if(flag==1) {
            // Sends the literal No name defined when no sync has succeeded yet.
            paramstemp.put("date", mApp.getSharedPreferences().getString("LastUpdateHome", "No name defined"));
            serverURL = "http://listings.example/admin/webservices/getAllNewChannelUpdate.php";
            RecyclerViewFragmentRequest stringRequest = new RecyclerViewFragmentRequest<String>(com.android.volley.Request.Method.POST,
                    paramstemp, mApp, 1, serverURL,
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {
                            // Two date helpers are used here. LastUpdateHome gets
                            // Common.getStringDate and becomes the next sync's date parameter.
                            // LastDayUpdateDate gets this class's UTC day string, so the daily
                            // check in doUpdateJop compares like with like.
                            mApp.getSharedPreferences().edit().putString("LastUpdateHome", com.seltevex.tvsguidelite.Utils.Common.getStringDate()).commit();
                            mApp.getSharedPreferences().edit().putString("LastDayUpdateDate", getStringDate()).commit();
                            Log.i(TAG, "Successfully Add New Channel");
                            mApp.UpdateServiceRunning=false;

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "Fail Add New Channel");
                    mApp.UpdateServiceRunning=false;
                }
            });
            MySingleton.getInstance(mApp).addToRequestQueue(stringRequest);
        }
        else {
            try {
                paramstemp.put("vid", String.valueOf(mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionCode));
                serverURL = "http://listings.example/admin/webservices/getDBVersion.php";
                RecyclerViewFragmentRequest stringRequest = new RecyclerViewFragmentRequest<String>(com.android.volley.Request.Method.POST,
                        paramstemp, mApp, 0, serverURL,
                        new Response.Listener<String>() {


                            @Override
                            public void onResponse(String response) {
                                // Only an exact match on update restarts the main activity through
                                // mApp. Any other reply, including an empty one, marks the
                                // database current and chains into the channel sync.
                                if (response.equals("update")) {
                                    Log.i(TAG, "Need Update");
                                    mApp.RestartMainActivityRequiredUpdate();
                                } else {
                                    mApp.getSharedPreferences().edit().putBoolean("DBVersion", false).commit();
                                    Log.i("CheckDB: ", "you have the last version of DB");
                                    doRequest(1);

                                }
                                // Cleared right after doRequest(1) is queued, before that sync
                                // finishes; the sync's own callbacks clear it again.
                                mApp.UpdateServiceRunning=false;

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "Fail Checking DB version");
                        mApp.UpdateServiceRunning=false;
                    }
                });
                MySingleton.getInstance(mApp).addToRequestQueue(stringRequest);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, "Fail Checking DB version");
                mApp.getSharedPreferences().edit().putBoolean("DBVersion", false).commit();
            }
        }
    }
    /**
     * Formats the current instant as two-digit day, two-digit month and four-digit year in UTC
     * with the English locale, so the daily check rolls over at UTC midnight rather than local
     * midnight.
     */
    public String getStringDate() {
        String convertedDate = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        convertedDate = dateFormat.format(cal.getTime());
        return convertedDate;
    }
}
