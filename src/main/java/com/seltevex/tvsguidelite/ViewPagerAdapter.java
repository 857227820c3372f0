/*
 * Supplies up to five fragment pages for a ViewPager and gives each page a FragmentId argument. It
 * records the tag of each fragment it instantiates, so getFragment can find the live instance
 * later in the FragmentManager. Page 1 reads the favourites choice from shared preferences each
 * time it is built. POSITION_NONE makes the pager rebuild its items on notifyDataSetChanged, while
 * the empty destroyItem keeps the fragments in the manager.
 */
package com.seltevex.tvsguidelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.seltevex.tvsguidelite.GridViewFragment.GridViewFragment;
import com.seltevex.tvsguidelite.ListViewFragment.RecyclerViewShowingNowFragment;
import com.seltevex.tvsguidelite.RecyclerViewFragment.RecyclerViewFragment;
import com.seltevex.tvsguidelite.Utils.Common;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private FragmentManager mFragmentManager;
    CharSequence Titles[];
    int NumbOfTabs;
    private Common mApp;
    private Map<Integer, String> mFragmentTags;
    private int mScrollY;

    public ViewPagerAdapter(Context context, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        mContext = context;
        // The context must be a Common, or this cast throws ClassCastException; it supplies the
        // shared preferences that page 1 reads.
        mApp = (Common) mContext;
        mFragmentManager = fm;
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        mFragmentTags = new HashMap<Integer, String>();
    }
    public void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment cachedFragment = null;
        // Positions 0 to 4 each get a FragmentId equal to the position; positions 2, 3 and 4 use
        // the same grid fragment class and differ only by that id, and any other position returns
        // null.
        if(position == 0) {
            bundle.putInt("FragmentId", 0);
            cachedFragment = Fragment.instantiate(mContext, RecyclerViewFragment.class.getName(), bundle);
        } else if (position == 1) {
            System.out.println("position" + position);
            bundle.putInt("FragmentId", 1);
            bundle.putString("ActivityName", "MainActivity");
            SharedPreferences pref = mApp.getSharedPreferences();
            String fav = "0";
            // A missing key reads as "No name defined", so only the exact custom-favourites value
            // sets f to 1; for example, the custom choice gives the link
            // /index.html?selection=2&f=1, and anything else gives f=0.
            String customfav = pref.getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined");
            if (customfav.equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
                fav = "1";
            }
            bundle.putString("Link", "/index.html?selection=2&f=" + fav);
            cachedFragment = Fragment.instantiate(mContext, RecyclerViewShowingNowFragment.class.getName(),bundle);
        } else if (position == 2) {
            System.out.println("position" + position);
            bundle.putInt("FragmentId", 2);
            cachedFragment = Fragment.instantiate(mContext, GridViewFragment.class.getName(),bundle);
        } else if (position == 3) {
            System.out.println("position" + position);
            bundle.putInt("FragmentId", 3);
            cachedFragment = Fragment.instantiate(mContext, GridViewFragment.class.getName(),bundle);
        }  else if (position == 4) {
                System.out.println("position" + position);
                bundle.putInt("FragmentId", 4);
                cachedFragment = Fragment.instantiate(mContext, GridViewFragment.class.getName(), bundle);
        }  else {
            System.out.println("positionnull");
        }
        return cachedFragment;
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index throws.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    /**
     * Returning POSITION_NONE reports every page as changed, so notifyDataSetChanged makes the
     * pager call destroyItem and instantiateItem again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses the fragment already registered under its tag or calls
        // getItem; in both cases the tag is stored for getFragment.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            Fragment f = (Fragment) item;
            String tag = f.getTag();
            System.out.println("tag"+tag);
            mFragmentTags.put(position, tag);
        }
        return item;
    }

    /**
     * Left empty so the superclass never detaches the fragment, which keeps the tags saved in
     * mFragmentTags resolvable.
     */
    @Override
    public void destroyItem (ViewGroup container, int position, Object o) {
    }

    public Fragment getFragment(int position) {
        // Returns null for a position that was never instantiated; otherwise the stored tag is
        // looked up in the FragmentManager.
        String tag = mFragmentTags.get(position);
        System.out.println("tag2"+tag);
        if (tag == null) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(tag);
    }
}
