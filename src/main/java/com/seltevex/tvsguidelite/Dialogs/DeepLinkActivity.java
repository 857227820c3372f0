package com.seltevex.tvsguidelite.Dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the deep link (intent data) this activity was opened with.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(String.valueOf(getIntent().getData()));
        setContentView(text);
    }
}
