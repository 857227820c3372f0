/*
 * Volley request that posts the given parameters and parses the XML reply on a worker thread. The
 * combined list goes to the listener on the main thread. The list passed in is only read:
 * parseNetworkResponse copies it, appends one BoxOfficeItems per item element and returns the
 * copy.
 */
package com.seltevex.tvsguidelite.Request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Posts the date of the last item and reads the next page of new channels, an XML list of
 * {@code <item>} (source, title, link, pubdate, description, image). Delivers the current items
 * followed by the new page, as a new list.
 */
public class NewChannelFeedRequest extends Request<List<BoxOfficeItems>> {
    private final Response.Listener<List<BoxOfficeItems>> listener;
    private final List<BoxOfficeItems> mItems;
    private final Map<String, String> mParams;

    public NewChannelFeedRequest(int method, List<BoxOfficeItems> items, Map<String, String> params, String url,
                                 Response.Listener<List<BoxOfficeItems>> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mItems = items;
        this.mParams = params;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(List<BoxOfficeItems> response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<List<BoxOfficeItems>> parseNetworkResponse(NetworkResponse response) {
        try {
            String xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (xml.equals("ERROR")) {
                return Response.error(new ParseError(response));
            }
            // The XML is parsed from the already decoded string, so the header charset wins over
            // any encoding declared in the document. Item elements are taken at any depth, in
            // document order.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName("item");
            // Example: 10 current items and a page of 5 item elements deliver a 15-element list.
            // An empty page delivers an equal copy.
            List<BoxOfficeItems> result = new ArrayList<>(mItems);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                result.add(new BoxOfficeItems(text(e, "source"), text(e, "title"), text(e, "link"),
                        text(e, "pubdate"), text(e, "description"), text(e, "image")));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Returns the text of the first descendant with the tag. If there is none, item(0) is null and
     * the call throws, which parseNetworkResponse turns into a ParseError.
     */
    private static String text(Element item, String tag) {
        return item.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }
}
