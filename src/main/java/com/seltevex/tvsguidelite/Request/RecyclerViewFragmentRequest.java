/*
 * Sends a Volley request with caller-supplied form parameters and, depending on a process code,
 * post-processes the text reply before it reaches the listener. In mode 1 the reply is read as a
 * JSON object whose Channels, Cat and Freq arrays are bulk-written to the Channel, Channel_Cat and
 * Satellite tables and whose Del array removes rows from Channel, all through the database handle
 * of the shared Common instance. Each stored channel then gets a solid-colour placeholder icon,
 * passed through CircularTransformer and PNG-encoded into its CLogo column. The listener receives
 * the reply string, never the database status.
 */
package com.seltevex.tvsguidelite.Request;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.CircularTransformer;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.PaletteTransformer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewFragmentRequest<T> extends Request<String> {
    private final Response.Listener<String> listener;
    /**
     * Used both for the database handle and for the resources that size the logo icons.
     */
    private Common mApp;
    Map<String, String> mParams;
    /**
     * Selects the post-processing in parseNetworkResponse: 0 normalises the text, 1 stores it in
     * the database, and any other value passes it through.
     */
    int mProcess;
    private static final String TAG = "UpdateRequest";
    /**
     * Only stores its arguments; nothing is sent until the request is added to a Volley queue.
     */
    public RecyclerViewFragmentRequest(int method, Map<String, String> params, Common app,int process,String url,  Response.Listener<String> listener,Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mApp=app;
        this.mParams=params;
        this.listener=listener;
        mProcess=process;

    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the string from parseNetworkResponse, so the
        // listener sees normalised text in mode 0 but the raw reply in mode 1.
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs on Volley's network thread, so the database writes and image fetches of mode 1
        // block that thread rather than the UI.
        try {
            String parsed;
            // Decodes the body with the charset from the Content-Type header; an unsupported
            // charset name lands in the catch below and becomes a ParseError.
            parsed = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            // A reply of exactly ERROR skips post-processing but is still returned as a success,
            // so the listener has to check for it itself.
            if(parsed!=null&&!parsed.equals("ERROR")) {
                switch (mProcess) {

                    case 0:
                        // All whitespace is removed, not just the ends, e.g. " Not Found\n"
                        // becomes "notfound".
                        parsed=parsed.replaceAll("\\s", "");
                        parsed=parsed.toLowerCase();
                        break;
                    case 1:
                      // The 1 or -1 status is discarded; a failure shows only in the log.
                      storeUpdateToDataBase(parsed);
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
        // Volley sends these as the form-encoded body for POST or PUT requests.
        return mParams;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeQuotes(String value){
        return value.replace("'", "''");
    }

    /**
     * Each section runs as its own statement with no enclosing transaction, so sections already
     * executed before a JSONException or SQLiteException stay written while the method returns -1;
     * it returns 1 only after every section and every logo update finishes. getString needs all
     * four keys Channels, Cat, Freq and Del to be present.
     */
    public int storeUpdateToDataBase(String s){
        String union=" ";
        String iniQuery="Replace INTO Channel";
Log.i("Content: ",s);
        try {
            JSONObject jsonResponse = new JSONObject(s);
// Channel
            String temp = jsonResponse.getString("Channels");
            Log.i("Channels Content: ",temp);
            JSONArray jsonMainNode = new JSONArray(temp);
            // Keeps every channel ID in arrival order so the logo pass at the end can update the
            // same rows after the bulk insert.
            String[] cidStringArray = new String[jsonMainNode.length()];
            if(jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString gives an empty string for a missing key; because CID, Pid,
                    // CountryID and StateFlag are inserted unquoted, an empty one leaves a gap in
                    // the SELECT list and the statement fails with an SQLiteException.
                    String cid = jsonChildNode.optString("CID").toString();
                    cidStringArray[i] = cid;
                    String CName = jsonChildNode.optString("CName").toString();
                    String CInfo = jsonChildNode.optString("CInfo").toString();
                    String CWebsit = jsonChildNode.optString("CWebsit").toString();
                    String SocialLink = jsonChildNode.optString("SocialLink").toString();
                    String CSubscription = jsonChildNode.optString("CSubscription").toString();
                    String CLanguage = jsonChildNode.optString("CLanguage").toString();
                    String CBanner = jsonChildNode.optString("CBanner").toString();

                    String ScheduleFlag = jsonChildNode.optString("ScheduleFlag").toString();
                    String Pid = jsonChildNode.optString("Pid").toString();
                    String CountryID = jsonChildNode.optString("CountryID").toString();
                    String UpdateDate = jsonChildNode.optString("UpdateDate").toString();
                    String StateFlag = jsonChildNode.optString("StateFlag").toString();
                    // Builds one statement for all channels, e.g. two entries give "Replace INTO
                    // Channel SELECT 5, 'A', ... UNION SELECT 7, 'B', ..."; rows that collide on a
                    // unique key are replaced. The value order must match the Channel columns, and
                    // the fourth value is always an empty string.
                    iniQuery+=(union+
                            "SELECT "+cid+
                            ", '"+escapeQuotes(CName)+"'"+
                            ", '"+escapeQuotes(CInfo)+"'"+
                            ", '"+""+"'"+
                            ", '"+escapeQuotes(CWebsit)+"'"+
                            ", '"+escapeQuotes(SocialLink)+"'"+
                            ", '"+escapeQuotes(CSubscription)+"'"+
                            ", '"+escapeQuotes(CLanguage)+"'"+
                            ", '"+escapeQuotes(CBanner)+"'"+
                            ", '"+escapeQuotes(ScheduleFlag)+"',"+Pid+","+CountryID+", '"+escapeQuotes(UpdateDate)+"',"+StateFlag);
                    // The separator is a single space before the first SELECT and UNION
                    // afterwards, so no leading UNION is produced; UNION also drops exactly
                    // duplicated rows.
                    union=" UNION ";
                }
                //Query is created
                mApp.getDBAccessHelper().getDatabase().execSQL(iniQuery);
            }

// Channel_Cat
            temp = jsonResponse.getString("Cat");
            Log.i("Cat Content: ",temp);
            JSONArray jsonCatNode = new JSONArray(temp);
            if(jsonCatNode.length()!=0) {
                iniQuery="Replace INTO Channel_Cat";
                union=" ";
                for (int i = 0; i < jsonCatNode.length(); i++) {
                    JSONObject jsonChildNode = jsonCatNode.getJSONObject(i);
                    String cid = jsonChildNode.optString("CID").toString();
                    String CATID = jsonChildNode.optString("CATID").toString();
                    String UpdateDate = jsonChildNode.optString("UpdateDate").toString();
                    // Same pattern as Channel, e.g. one entry gives "Replace INTO Channel_Cat
                    // SELECT 5 ,2 ,'...'", with CID and CATID unquoted.
                    iniQuery+=(union+
                            "SELECT "+cid+
                            " ,"+CATID+
                            " ,'"+escapeQuotes(UpdateDate)+"'");
                    union=" UNION ";
                }
                //Query is created
                mApp.getDBAccessHelper().getDatabase().execSQL(iniQuery);
            }
            // Satellite
            temp = jsonResponse.getString("Freq");
            Log.i("Freq Content: ",temp);
            JSONArray jsonFreqNode = new JSONArray(temp);
            if(jsonFreqNode.length()!=0) {
                iniQuery="Replace INTO Satellite";
                union=" ";
                for (int i = 0; i < jsonFreqNode.length(); i++) {
                    JSONObject jsonChildNode = jsonFreqNode.getJSONObject(i);
                    String CID = jsonChildNode.optString("CID");
                    String SName = jsonChildNode.optString("SName");
                    String Frequency = jsonChildNode.optString("Frequency");
                    String Pol = jsonChildNode.optString("Pol");
                    String SR = jsonChildNode.optString("SR");
                    String FEC = jsonChildNode.optString("FEC");
                    String Band = jsonChildNode.optString("Band");
                    String UpdateDate = jsonChildNode.optString("UpdateDate");
                    // Only CID is unquoted here; the seven satellite fields are all quoted and
                    // escaped text.
                    iniQuery+=(union+
                            "SELECT "+CID+
                            ",'"+escapeQuotes(SName)+
                            "','"+escapeQuotes(Frequency)+
                            "','"+escapeQuotes(Pol)+
                            "','"+escapeQuotes(SR)+
                            "','"+escapeQuotes(FEC)+
                            "','"+escapeQuotes(Band)+
                            "','"+escapeQuotes(UpdateDate)+"'");
                    union=" UNION ";
                }
                //Query is created
                mApp.getDBAccessHelper().getDatabase().execSQL(iniQuery);
            }
            // Deleted channels
            temp = jsonResponse.getString("Del");
            Log.i("Del Content: ",temp);
            JSONArray jsonDelNode = new JSONArray(temp);
            if(jsonDelNode.length()!=0) {
                for (int i = 0; i < jsonDelNode.length(); i++) {
                    JSONObject jsonChildNode = jsonDelNode.getJSONObject(i);
                    String CID = jsonChildNode.optString("CID");
                    // Each deleted ID gets its own DELETE statement, and an empty Del array runs
                    // none.
                    iniQuery="delete from Channel where CID="+CID;
                    mApp.getDBAccessHelper().getDatabase().execSQL(iniQuery);

                }

            }
            // Runs after the deletions, so an ID that is both inserted and deleted in the same
            // reply updates no row. Each iteration makes one saveImage call.
            for (int i=0;i<cidStringArray.length;i++){
                byte[] CLogo= PrepareLogo(cidStringArray[i]);
                ContentValues values = new ContentValues();
                values.put("CLogo", CLogo);
                mApp.getDBAccessHelper().getDatabase().update("Channel", values, "CID=" + cidStringArray[i],null);
            }
            return 1;
        }catch (JSONException e){Log.i(TAG,"error in when inserting Channel:  "+e);}
        catch (SQLiteException e){Log.i(TAG,"error in when inserting Channel:  "+e);}
        return -1;
    }

    /**
     * Returns PNG bytes, or null if any step throws, since bs is only assigned at the end. The
     * icon is a square of list_view_left_icon_size filled with one colour: the logo's palette
     * colour darkened to 70 percent, or a random UIElementsHelper colour when the bytes are empty
     * or no usable colour was found. The decoded logo pixels themselves are never drawn.
     */
    public byte[] PrepareLogo(String cid){
        byte[] bs= null;
        int mColorDark  =   0 ;
        Bitmap tempBitmap  ;
        Bitmap yourBitmap;

        try {
            byte[] temp=Common.saveImage("http://logos.example/data/Logo/"+cid+".png");
            if(temp!=null&&(temp.length>=1)) {
                yourBitmap= BitmapFactory.decodeByteArray(temp, 0, temp.length);

                ColorDrawable bgDrawable = new PaletteTransformer().transform(yourBitmap);
                // mColorDark stays 0 when no drawable is returned, and darker yields 0 only for a
                // fully transparent colour whose channels are each at most 1, so both cases fall
                // through to the random colour.
                if(bgDrawable!=null)mColorDark = darker(bgDrawable.getColor(), 0.7f);

                if(mColorDark!=0) {
                    tempBitmap= Bitmap.createBitmap(mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempBitmap);
                    canvas.drawColor(mColorDark);

                }else {tempBitmap= Bitmap.createBitmap(mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempBitmap);
                    Random rn = new Random();
                    // h ranges from 1 to 7 inclusive, because nextInt(7) gives 0 to 6.
                    int h = rn.nextInt(7) + 1;

                    canvas.drawColor(UIElementsHelper.getRandomColor(mApp, h));
                }
            }else {tempBitmap= Bitmap.createBitmap(mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), mApp.getResources().getDimensionPixelSize(R.dimen.list_view_left_icon_size), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(tempBitmap);
                Random rn = new Random();
                int h = rn.nextInt(7) + 1;
                canvas.drawColor(UIElementsHelper.getRandomColor(mApp, h));
            }


            bs= getByteArray(CircularTransformer.transform(tempBitmap));
        } catch(Exception e){
        }
        return bs;
    }
    /**
     * Scales each colour channel by factor and keeps alpha, e.g. r=100, g=150, b=200 with factor
     * 0.7 give 70, 105 and 140; the int casts truncate toward zero.
     */
    public int darker (int color, float factor) {
        int a = Color.alpha( color );
        int r = Color.red( color );
        int g = Color.green( color );
        int b = Color.blue( color );

        return Color.argb( a,
                Math.max( (int)(r * factor), 0 ),
                Math.max( (int)(g * factor), 0 ),
                Math.max( (int)(b * factor), 0 ) );
    }
    public byte[] getByteArray(Bitmap b){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }
}
