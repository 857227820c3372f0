/*
 * Lists the chosen satellite's channels from the local database and opens one on tap. onCreate
 * wires a SimpleCursorAdapter to the list. The search field, the satellite radio group and the
 * return from the channel screen all call refresh, which swaps in a new cursor for the current
 * satellite and prefix. A tapped row's cursor values, plus a rate lookup, are packed into the
 * extras for ChannelActivity.
 */
package com.seltevex.tvsguidelite.SatalliteChannelActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltevex.tvsguidelite.ChannelActivity.ChannelActivity;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

/**
 * The channels of the Nilesat or the Arabsat side, filtered by the start of their name. A row opens
 * the channel screen.
 */
public class SatalliteChannelActivity extends AppCompatActivity {

    private Context mContext;
    private Common mApp;
    private SimpleCursorAdapter mAdapter;
    private EditText mSearchField;
    private int mSatellite = Common.NILESAT_SATELLITE_CHANNEL_ACTIVITY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getApplicationContext();
        mApp = (Common) mContext;
        // The theme must be set before super.onCreate and setContentView so that the views inflate
        // with it.
        setTheme(R.style.AppTheme1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satellite_channel);
        // From API 19 the header is pushed down by the status bar height so its content sits below
        // the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.header).setPadding(0, Common.getStatusBarHeight(mContext), 0, 0);
        }
        initActionBar();

        // The adapter starts with no cursor, and refresh supplies one. CursorAdapter needs an _id
        // column, so the satellite queries must return one along with CName and CLogo.
        mAdapter = new SimpleCursorAdapter(this, R.layout.list_item_satellite_channel, null,
                new String[]{"CName", "CLogo"},
                new int[]{R.id.satellite_channel_name, R.id.satellite_channel_logo}, 0);
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Logo views are bound here, and returning true tells the adapter not to bind them
                // itself. A null or empty blob shows the placeholder. Bytes that BitmapFactory
                // can't decode give a null bitmap, which clears the image.
                if (view instanceof ImageView) {
                    byte[] logo = cursor.getBlob(columnIndex);
                    if (logo != null && logo.length > 0) {
                        ((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
                    } else {
                        ((ImageView) view).setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
                    }
                    return true;
                }
                ((TextView) view).setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
                // The name view gets its typeface on each bind, and returning false lets the
                // adapter set the text from CName.
                return false;
            }
        });
        ListView listView = (ListView) findViewById(R.id.satellite_list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter.getItem moves the shared cursor to the tapped row and returns it.
                // channelActivity therefore reads that row and must not close or move the cursor.
                channelActivity((Cursor) mAdapter.getItem(position));
            }
        });

        mSearchField = (EditText) findViewById(R.id.search_field);
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit requeries with the new prefix, so the list follows the text as it is
                // typed.
                refresh();
            }
        });
        ((RadioGroup) findViewById(R.id.satellite_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Arabsat button selects Nilesat, which is also the
                // choice before any check.
                mSatellite = checkedId == R.id.arabsat_radio ? Common.ARABSAT_SATELLITE_CHANNEL_ACTIVITY
                        : Common.NILESAT_SATELLITE_CHANNEL_ACTIVITY;
                refresh();
            }
        });
        // Fills the list once at start, using Nilesat and the field's current text.
        refresh();
    }

    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is cleared and hidden so that only the custom view's bold title
        // shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        TextView title = (TextView) actionBarView.findViewById(R.id.title);
        title.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
        title.setText(R.string.Channel);
        actionBar.setCustomView(actionBarView);
    }

    /** Queries the chosen satellite's channels whose name starts with the typed text. */
    private void refresh() {
        String prefix = mSearchField.getText().toString();
        // changeCursor closes the old cursor, so no earlier query stays open after a refresh.
        mAdapter.changeCursor(mSatellite == Common.ARABSAT_SATELLITE_CHANNEL_ACTIVITY
                ? mApp.getDBAccessHelper().getAllChannelbySatelliteFiltredArabsat(prefix)
                : mApp.getDBAccessHelper().getAllChannelbySatelliteFiltredNilesat(prefix));
    }

    private void channelActivity(Cursor c) {
        // getColumnIndex gives -1 for a missing column and the read then throws, so the cursor
        // must carry every column read in this method.
        String cid = c.getString(c.getColumnIndex("CID"));
        String totalUser = null;
        // The rate lookup is optional. When it fails or finds no row, TotalUser is sent as null
        // and the screen still opens.
        try {
            Cursor rate = mApp.getDBAccessHelper().getChannelRate(cid);
            if (rate.moveToFirst()) {
                totalUser = rate.getString(rate.getColumnIndex("TotalUser"));
            }
            rate.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentId", Common.CHANNEL_ACTIVITY);
        bundle.putString("Link", "cid=" + cid);
        bundle.putString("mID", cid);
        bundle.putString("headerText", c.getString(c.getColumnIndex("CName")));
        bundle.putString("headerImagePath", "http://media.example/data/Logo/" + cid + ".png");
        // FavFlag is 1 when MyFav holds any value and 0 when it is null.
        bundle.putString("FavFlag", c.isNull(c.getColumnIndex("MyFav")) ? "0" : "1");
        bundle.putString("ScheduleFlag", c.getString(c.getColumnIndex("ScheduleFlag")));
        bundle.putString("Subscription", c.getString(c.getColumnIndex("CSubscription")));
        bundle.putString("StateFlag", c.getString(c.getColumnIndex("StateFlag")));
        bundle.putString("TotalUser", totalUser);
        bundle.putString("Rate", c.getString(c.getColumnIndex("ChannelRate")));
        Intent intent = new Intent(mContext, ChannelActivity.class);
        intent.putExtras(bundle);
        // Request code 2 is the code onActivityResult checks before it refreshes.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The channel screen may have changed the favourite state read on the next tap.
        if (requestCode == 2) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the last cursor before the activity goes away.
        mAdapter.changeCursor(null);
        super.onDestroy();
    }
}
