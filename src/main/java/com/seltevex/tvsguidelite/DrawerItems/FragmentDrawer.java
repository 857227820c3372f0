/*
 * Builds the drawer list and forwards row taps to the host. onCreateView fills a RecyclerView with
 * a header entry plus six NavDrawerItem rows, and gives each row a click listener as it attaches.
 * setUp must be called afterwards with the drawer layout and toolbar, since the click handler
 * closes the drawer through the fields setUp fills. The listener from setDrawerListener receives
 * the adapter position of the tapped row.
 */
package com.seltevex.tvsguidelite.DrawerItems;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.octicons_typeface_library.Octicons;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer. Rows (positions BaseActivity.displayView handles): 0 header, 1 default
 * favourites, 2 custom favourites, 3 all channels, 4 notifications, 5 invite, 6 settings.
 */
public class FragmentDrawer extends Fragment {

    private RecyclerView recyclerView;
    private NavigationDrawerAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Must be set before the first tap, since rowClick calls it without a null check.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {

        public void onDrawerItemSelected(View view, int position);
    }

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * The order here fixes the positions reported to the listener: the header is at 0 and the six
     * items are at 1 to 6.
     */
    private List<Object> getData(Context context) {
        List<Object> data = new ArrayList<Object>();
        data.add(new NavDrawerItemHeader());
        data.add(new NavDrawerItem(context, context.getString(R.string.drawer_item_default_fav), Octicons.Icon.oct_star));
        data.add(new NavDrawerItem(context, context.getString(R.string.drawer_item_custom_fav), Octicons.Icon.oct_heart));
        data.add(new NavDrawerItem(context, context.getString(R.string.drawer_item_all_channels), Octicons.Icon.oct_device_desktop));
        data.add(new NavDrawerItem(context, context.getString(R.string.notification_title), Octicons.Icon.oct_bell));
        data.add(new NavDrawerItem(context, context.getString(R.string.drawer_item_invite), Octicons.Icon.oct_gift));
        data.add(new NavDrawerItem(context, context.getString(R.string.drawer_item_settings), Octicons.Icon.oct_gear));
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context appContext = getActivity().getApplicationContext();
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView.setBackgroundColor(UIElementsHelper.getBackgroundColor(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NavigationDrawerAdapter(appContext, getData(appContext));
        recyclerView.setAdapter(adapter);

        // One listener is shared by all rows. getChildAdapterPosition maps the tapped view back to
        // its index in getData's list, so the settings row gives 6.
        final View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerListener.onDrawerItemSelected(v, recyclerView.getChildAdapterPosition(v));
                mDrawerLayout.closeDrawer(containerView);
            }
        };
        // Setting the listener on every attach covers rows created or recycled later, so the
        // adapter needs no click handling. The header row gets it too and reports position 0.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return recyclerView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // containerView is the drawer panel that rowClick closes after each tap. fragmentId is the
        // id of that panel's view in the activity layout.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle puts the drawer icon on the toolbar and follows the drawer opening and
        // closing. The two strings are its accessibility descriptions for open and close.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted, so it runs on a later pass of the UI thread, after the current
        // setup has finished.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /** Re-binds the rows, e.g. after the favourites selection changed. */
    public void refershAdapter() {
        adapter.notifyDataSetChanged();
    }

    /** Re-binds the header after sign in or out. */
    public void refershchangeAdapter() {
        // Position 0 is the header entry added first in getData.
        adapter.changed(0);
    }
}
