/*
 * Wraps itself in a FrameLayout together with a hidden, black container. When a page asks for
 * full-screen video, the chrome client puts the video's view in that container, shows it and hides
 * the WebView; ending full screen reverses these steps. Screens must add getLayout(), not this
 * view, because the view already has that layout as its parent.
 */
package com.seltevex.tvsguidelite.WebActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * WebView with JavaScript on that plays HTML5 video full screen. Screens add getLayout(), the
 * wrapper holding this view and the container that shows the video's custom view over it.
 */
public class HTML5WebView extends WebView {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final FrameLayout mLayout;
    private final FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        mLayout = new FrameLayout(context);
        mCustomViewContainer = new FrameLayout(context);
        mCustomViewContainer.setBackgroundColor(Color.BLACK);
        mCustomViewContainer.setVisibility(GONE);
        // The container is added second, so it draws above the WebView.
        mLayout.addView(this, MATCH, MATCH);
        mLayout.addView(mCustomViewContainer, MATCH, MATCH);

        getSettings().setJavaScriptEnabled(true);
        // Pages and their links open here, not in a browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view is shown at a time. A second request is turned down at once
                // by telling its own callback that the view is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                mCustomViewContainer.addView(view, MATCH, MATCH);
                mCustomViewContainer.setVisibility(VISIBLE);
                setVisibility(GONE);
            }

            @Override
            public void onHideCustomView() {
                if (mCustomView == null) {
                    return;
                }
                mCustomViewContainer.removeView(mCustomView);
                mCustomViewContainer.setVisibility(GONE);
                mCustomView = null;
                setVisibility(VISIBLE);
                // The callback is told only after the view is removed and the WebView is visible
                // again.
                mCustomViewCallback.onCustomViewHidden();
            }
        });
    }

    public View getLayout() {
        return mLayout;
    }
}
