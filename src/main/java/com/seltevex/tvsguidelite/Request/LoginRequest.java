/*
 * Sends a Volley request whose form body comes from the given map and passes the decoded reply
 * text to the listener. Volley calls parseNetworkResponse on a worker thread and deliverResponse
 * on the main thread. getParams is read only for methods that carry a body, such as POST.
 */
package com.seltevex.tvsguidelite.Request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts the signed-in profile as form fields; the text answer goes to the listener.
 */
public class LoginRequest<T> extends Request<String> {
    private final Response.Listener<String> listener;
    private final Map<String, String> mParams;

    public LoginRequest(int method, Map<String, String> params, Common app, int process, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mParams = params;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the Content-Type charset, or with ISO-8859-1 when the
            // header names none. A body of exactly ERROR becomes a ParseError, so it reaches the
            // error listener instead of the listener.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (parsed.equals("ERROR")) {
                return Response.error(new ParseError(response));
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }
}
