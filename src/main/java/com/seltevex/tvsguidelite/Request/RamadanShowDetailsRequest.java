/*
 * Volley request that decodes the reply on a worker thread into a list of JSONObjects and delivers
 * it to the listener on the main thread. parseNetworkResponse starts from a copy of the stored
 * list when flag is set, or from an empty list otherwise. It appends the page's elements in order,
 * so the list passed in is left as it was.
 */
package com.seltevex.tvsguidelite.Request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a show's details, a JSON array [show, episodes...], as a list of JSONObjects. With flag,
 * the current list comes first; the result is a new list.
 */
public class RamadanShowDetailsRequest extends Request<ArrayList<Object>> {
    private final Response.Listener<ArrayList<Object>> listener;
    private final boolean mFlag;
    private final ArrayList<Object> mItems;

    public RamadanShowDetailsRequest(int method, boolean flag, ArrayList<Object> items, Common app, String url,
                                     Response.Listener<ArrayList<Object>> listener,
                                     Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mFlag = flag;
        this.mItems = items;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(ArrayList<Object> response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<ArrayList<Object>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (json.equals("ERROR")) {
                return Response.error(new ParseError(response));
            }
            JSONArray page = new JSONArray(json);
            // With flag false, mItems is never read. Example: 3 stored entries and a page of one
            // show plus 4 episodes give 8 entries with flag and 5 without.
            ArrayList<Object> result = mFlag ? new ArrayList<Object>(mItems) : new ArrayList<Object>();
            for (int i = 0; i < page.length(); i++) {
                // getJSONObject throws for any element that isn't an object. This fails the whole
                // reply with a ParseError instead of skipping that element.
                result.add(page.getJSONObject(i));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
