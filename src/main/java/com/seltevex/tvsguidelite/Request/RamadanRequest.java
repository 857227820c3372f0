/*
 * Fetches a page of rows as a JSON array on a Volley worker thread and delivers one JSONArray to
 * the listener on the main thread. parseNetworkResponse builds a fresh array: it copies the stored
 * rows first, only when append is set, then the page's elements. The array passed in is never
 * changed.
 */
package com.seltevex.tvsguidelite.Request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a JSON array of Ramadan rows. With append, delivers the current rows followed by the new
 * page, as a new array.
 */
public class RamadanRequest extends Request<JSONArray> {
    private final Response.Listener<JSONArray> listener;
    private final boolean mAppend;
    private final JSONArray mItems;

    public RamadanRequest(int method, boolean append, JSONArray items, Common app, String url,
                          Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mAppend = append;
        this.mItems = items;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (json.equals("ERROR")) {
                return Response.error(new ParseError(response));
            }
            // Throws JSONException when the body isn't a JSON array, and that becomes a ParseError
            // just like the ERROR body.
            JSONArray page = new JSONArray(json);
            JSONArray result = new JSONArray();
            // When append is false the stored array isn't read, and the result is the page alone.
            // Example: 20 stored rows and a page of 10 give 30 rows with append and 10 without. An
            // empty page with append gives a copy of the 20.
            if (mAppend) {
                for (int i = 0; i < mItems.length(); i++) {
                    result.put(mItems.get(i));
                }
            }
            for (int i = 0; i < page.length(); i++) {
                result.put(page.get(i));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
