/*
 * Shows a scrollable home feed in a RecyclerView, filled first from a cached XML file and then
 * from a paged network feed. onCreateView picks a layout for the screen shape and posts
 * queryRunnable. That runs AsyncRunQuery, which parses the cache file in the background, installs
 * the adapter and then calls doUpdate for the first network page. Later pages come from a scroll
 * listener, gated by mAlreadyFetch and positioned by the shared mFrom/mTo counters. Clicks on
 * items and slider images open other activities; a Ramadan episode click may show an interstitial
 * ad first.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.HomeActivities.BoxOfficeActivity;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.HomeActivities.NewChannelActivity;
import com.seltevex.tvsguidelite.MyViews.CustomSwipeToRefresh;
import com.seltevex.tvsguidelite.MyViews.RecyclerViewSmooth;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanCatActivity;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanEpisodeActivity;
import com.seltevex.tvsguidelite.RamadanActivity.RamadanListEpisodeActivity;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardBannerItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.NewChannelItems;
import com.seltevex.tvsguidelite.Request.FeedUpdateRequest;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.Utils.MySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Also receives slider clicks, which it routes by the "Extra1" value in the slider's bundle.
 */
public class RecyclerViewFragment extends Fragment implements BaseSliderView.OnSliderClickListener {
    private static final String TAG = "RecyclerFregment";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Time out of making connection.
     */
    private static final int NET_CONNECT_TIMEOUT_MILLIS = 15000;  // 15 seconds
    /**
     * Time out of retrieving data.
     */
    private static final int NET_READ_TIMEOUT_MILLIS = 10000;  // 10 seconds
    public int mFragmentId;
    NodeList nodeListitem;
    NodeList nodeListrest;
    CustomSwipeToRefresh mSwipeContainer;
    LinearLayout mLinlaHeaderProgress;
    /**
     * Paging window for the feed query: mFrom is the offset sent as "from", and mTo is the page
     * size sent as "to". Both are reset to 0 and 16 on refresh and on first load.
     */
    int mFrom = 0, mTo = 16;
    InterstitialAd mInterstitialAd;
    Bundle mBundleRamadan;
    private NativeAd nativeAd;
    AdLoader adLoader;
    // XML Stuff
    DocumentBuilderFactory icFactory = DocumentBuilderFactory.newInstance();
    DocumentBuilder icBuilder;
    Intent intent;
    File cDir;
    AdRequest request;
    // Feeds URL
    String Url = Common.FeedsFilePathHosting + "home.xml";
    /**
     * Set to true only when a network request finishes, whether it succeeds or fails. The scroll
     * listener clears it before it fires a request, so only one load-more request is in flight at
     * a time.
     */
    boolean mAlreadyFetch = true;
    /**
     * items holds the network feed from doUpdate. itemsXml holds the entries parsed from the
     * cache, and AsyncRunQuery replaces it on each run.
     */
    ArrayList<Object> items = new ArrayList<>();
    ArrayList<Object> itemsXml = new ArrayList<>();
    ComplexRecyclerViewAdapter mRecyclerViewAdapter;
    private View mRootView;
    RecyclerViewSmooth rvUsers;
    private LinearLayout mContentLayout;
    private Common mApp;
    private RecyclerViewFragment mFragment;
    private Context mContext;
    private AsyncRunQuery asyncRunQuery;
    private ProgressBar mLoadMoreProgressBar;
    AppCompatActivity parentActivity;
    SliderLayout mSliderLayout;

    DividerItemDecoration mDividerItemDecoration;
    InsetDecoration mInsetDecoration;
    public Handler mHandler = new Handler();
    public Handler mHandler1 = new Handler();

    /**
     * Builds a new AsyncRunQuery each time, because an AsyncTask instance can be executed only
     * once. It runs on the thread pool so it does not queue behind other serial tasks.
     */
    public Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            asyncRunQuery = new AsyncRunQuery();
            asyncRunQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mContext = getActivity().getApplicationContext();
        parentActivity = ((AppCompatActivity) getActivity());
        // Casts the application context to Common, so the app's Application class must be Common
        // or this line throws.
        mApp = (Common) mContext;
        mFragment = this;
        cDir = parentActivity.getBaseContext().getCacheDir();
        mRootView.setBackgroundColor(UIElementsHelper.getBackgroundColor(mContext));
        // Requires a "FragmentId" argument; getArguments() must not be null when the fragment is
        // created.
        mFragmentId = getArguments().getInt("FragmentId");

        rvUsers = (RecyclerViewSmooth) mRootView.findViewById(R.id.rvUsers);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.contentLayout);
        mLoadMoreProgressBar = (ProgressBar) mRootView.findViewById(R.id.circle_progress_bar_load_more);
        mLinlaHeaderProgress = (LinearLayout) mRootView.findViewById(R.id.linlaHeaderProgress);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;

        mInsetDecoration = new InsetDecoration(getActivity());
        mDividerItemDecoration = new DividerItemDecoration(getActivity(), R.drawable.recycler_divider);

        // Phone landscape and tablet portrait get a two-column staggered grid, and tablet
        // landscape gets three columns. Both use the inset decoration. Every other case uses a
        // single list with dividers.
        if (mApp.isPhoneInLandscape() || mApp.isTabletInPortrait()) {
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(mInsetDecoration);
        } else if (mApp.isTabletInLandscape()) {
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(mInsetDecoration);
        } else {
            rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvUsers.addItemDecoration(mDividerItemDecoration);
        }

        mSwipeContainer = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipeContainer);
        mSwipeContainer.setColorSchemeResources(R.color.deep_orange_accent, R.color.md_red_A200, R.color.md_red_A700);
        // Pull-to-refresh restarts paging from offset 0 with a page of 16, as a non-"more"
        // request.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mFrom = 0;
                mTo = 16;
                doUpdate("&from=0&to=16", false);
            }
        });
        // Delays the cache parse by 250 ms. onDestroyView removes this runnable, so a query is not
        // started if the view is torn down before then.
        mHandler.postDelayed(queryRunnable, 250);
        InitAD();
        return mRootView;
    }

    /**
     * The request URL is built from the mFrom and mTo fields at call time, so callers must set
     * those fields before calling. The response listener then advances mFrom by mTo.
     */
    private void doUpdate(String FromTo, boolean IsMore) {
        String Newsss = "http://feeds-host.example/admin/webservices/getHomeFeedsV3.php?section=1" + "&from=" + mFrom + "&to=" + mTo;
        Log.i("Newssss", Newsss);
        FeedUpdateRequest stringRequest = new FeedUpdateRequest(Request.Method.GET, IsMore, items, mApp, Newsss, new Response.Listener<ArrayList<Object>>() {
            @Override
            public void onResponse(ArrayList<Object> response) {
                System.out.println("response : " + response);
                // Advances the offset for the next page. For example, refresh sends from=0&to=16,
                // and mFrom then becomes 16. The next load-more sets mTo to 10 and sends
                // from=16&to=10, leaving mFrom at 26.
                mFrom = mFrom + mTo;
                items = response;
                // Asks for a native ad only while the list is short (fewer than 19 entries). The
                // ad is inserted into this same response list when it loads.
                if (items.size() < 19)
                    showNativeAd(response);

                // Before AsyncRunQuery has built the adapter, the response is stored in items but
                // none of the UI state is reset here.
                if (mRecyclerViewAdapter != null) {
                    mRecyclerViewAdapter.setDataset(response);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    mSwipeContainer.setRefreshing(false);
                    mLoadMoreProgressBar.setVisibility(View.GONE);
                    mAlreadyFetch = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, clears both spinners and re-opens the load-more gate, so scrolling
                // can retry.
                mSwipeContainer.setRefreshing(false);
                mLoadMoreProgressBar.setVisibility(View.GONE);
                mAlreadyFetch = true;
                System.out.println("Error in xml");
            }
        });
        // Queues the request on the app-wide Volley queue held by MySingleton.
        MySingleton.getInstance(parentActivity).addToRequestQueue(stringRequest);
    }

    private ArrayList<Object> getSampleArrayList() {
        return items;
    }

    /**
     * Puts the given map at the front of itemsXml, so it becomes the first row once the adapter is
     * built from that list.
     */
    private void setSampleArrayListHeader(HashMap<String, String> url_maps) {
        itemsXml.add(0, url_maps);
    }

    /**
     * The slider is supplied from outside this fragment; it is kept only so onStop can stop its
     * auto-cycling.
     */
    public void setSliderLayout(SliderLayout sliderLayout) {
        mSliderLayout = sliderLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
        rvUsers = null;
        mRecyclerViewAdapter = null;
        mContext = null;
        // Removes the pending cache query, so it cannot run against the nulled views.
        mHandler.removeCallbacks(queryRunnable);
        adLoader = null;
        mHandler1 = null;
        asyncRunQuery = null;
        System.gc();
    }

    /**
     * Creates the interstitial used before opening a Ramadan episode. The close listener loads the
     * next ad and then opens the episode stored in mBundleRamadan by onClickButton.
     */
    public void InitAD() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id_for_Episode_Play_Home));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if (mBundleRamadan != null) {
                    Intent intent = new Intent(mContext, RamadanEpisodeActivity.class);
                    intent.putExtras(mBundleRamadan);
                    startActivity(intent);
                }
            }
        });
        // An ad is loaded only when the "TRIAL" preference is true, and an absent key counts as
        // true. Otherwise isLoaded() stays false, and episode clicks open directly.
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true))
            requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The clicked view must carry its title and an int type under the R.string.title and
     * R.string.type_home tag keys. The type selects the target activity, and an unmatched type
     * does nothing.
     */
    public void onClickButton(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", (String) v.getTag(R.string.title));
        bundle.putInt("ID", (int) v.getTag(R.string.type_home));

        Intent intent = new Intent();

        // The type is also passed on as "ID", so BOX_OFFICE and COMMING_SOON open the same
        // activity and are told apart by that value.
        switch ((int) v.getTag(R.string.type_home)) {
            case 4:
                intent = new Intent(mContext, NewChannelActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Common.BOX_OFFICE:
                intent = new Intent(mContext, BoxOfficeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Common.COMMING_SOON:
                intent = new Intent(mContext, BoxOfficeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Common.RAMADAN_CAT_ACTIVITY:
                bundle.putString("ExtraID", "0");
                intent = new Intent(mContext, RamadanCatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Common.RAMADAN_EPISODE_LIST_ACTIVITY:
                intent = new Intent(mContext, RamadanListEpisodeActivity.class);
                bundle.putString("ExtraID", (String) v.getTag(R.string.ID));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case Common.RAMADAN_EPISODE_ACTIVITY:
                // The bundle is kept in a field rather than a local variable, because when the ad
                // is shown the activity is started later from onAdClosed.
                mBundleRamadan = new Bundle();
                mBundleRamadan.putString("Title", (String) v.getTag(R.string.title));
                mBundleRamadan.putInt("ID", (int) v.getTag(R.string.type_home));
                mBundleRamadan.putString("ExtraID", (String) v.getTag(R.string.ID));
                mBundleRamadan.putString("Link", (String) v.getTag(R.string.Link));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    intent = new Intent(mContext, RamadanEpisodeActivity.class);
                    intent.putExtras(mBundleRamadan);
                    startActivity(intent);
                }
                break;
        }
    }

    public void updateContent() {
        // Both decorations are removed before one is re-added, so repeated calls do not stack
        // insets or dividers. The layout rules match onCreateView.
        rvUsers.removeItemDecoration(mInsetDecoration);
        rvUsers.removeItemDecoration(mDividerItemDecoration);

        if (mApp.isPhoneInLandscape() || mApp.isTabletInPortrait()) {
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(mInsetDecoration);
        } else if (mApp.isTabletInLandscape()) {
            rvUsers.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            rvUsers.addItemDecoration(mInsetDecoration);
        } else {
            rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvUsers.addItemDecoration(mDividerItemDecoration);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent;
        String type = slider.getBundle().getString("Extra1");
        Bundle bundle = new Bundle();
        if (type.equals("Version")) {
            Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.seltevex.tvsguide");
            Intent sharingIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(sharingIntent);
        } else if (type.equals("Link")) {
            Uri webpage = Uri.parse(slider.getBundle().getString("Extra3"));
            Intent sharingIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(sharingIntent);
        } else if (type.equals("Ramadan")) {
            bundle.putString("Title", mContext.getString(R.string.ramadan_cat_title));
            bundle.putInt("ID", Common.RAMADAN_CAT_ACTIVITY);
            bundle.putString("ExtraID", "0");
            intent = new Intent(mContext, RamadanCatActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // The slider is optional; it is null until setSliderLayout is called.
        if (mSliderLayout != null)
            mSliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Parses the cached feed off the main thread into itemsXml. onPostExecute then builds the
     * adapter, attaches infinite scroll and starts the first network fetch. The card and list
     * buffers belong to one run, so each execution starts them empty.
     */
    public class AsyncRunQuery extends AsyncTask<Void, Void, Void> {
        ArrayList<CardItem> arrayListCardItem = new ArrayList<>();
        ArrayList<ListItem> arrayListListItem = new ArrayList<>();
        ArrayList<CardBannerItem> arrayCardBannerItem = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> url_maps_code = new HashMap<>();
            url_maps_code.put("1", "http://www.feeds-host.example/data/banner/Ad/1.jpg");
            url_maps_code.put("2", "http://www.feeds-host.example/data/banner/Ad/2.jpg");
            url_maps_code.put("3", "http://www.feeds-host.example/data/banner/Ad/3.jpg");
            url_maps_code.put("4", "http://www.feeds-host.example/data/banner/Ad/4.jpg");
            // The cache file is "news" in the app cache directory. If it is missing, an empty file
            // is created; parsing an empty file throws, which is caught below, leaving itemsXml
            // empty.
            File mFile = new File(cDir.getPath() + "/", "news");
            itemsXml = new ArrayList<>();
            try {
                if (!mFile.exists()) {
                    File tempFileDirectory = new File(Common.File_PATH_TEMP);
                    tempFileDirectory.mkdirs();
                    mFile.createNewFile();
                }
                // Entity references in the cached feed are not expanded
                icFactory.setExpandEntityReferences(false);
                icBuilder = icFactory.newDocumentBuilder();
                Document docLocal = icBuilder.parse(mFile);
                nodeListitem = docLocal.getElementsByTagName("item");
                for (int i = 0; i < nodeListitem.getLength(); ++i) {
                    // The row type is read from the item element's first attribute. Its child
                    // nodes 0 to 5 give the six text fields each item type takes.
                    int type = Integer.parseInt(nodeListitem.item(i).getAttributes().item(0).getNodeValue());
                    nodeListrest = nodeListitem.item(i).getChildNodes();
                    switch (type) {
                        case 1:
                            itemsXml.add(new TextItem(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(), nodeListrest.item(2).getTextContent(), nodeListrest.item(3).getTextContent(),
                                    nodeListrest.item(4).getTextContent(), nodeListrest.item(5).getTextContent()));
                            break;
                        case 2:
                            arrayListCardItem.add(new CardItem(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(), nodeListrest.item(2).getTextContent(),
                                                    nodeListrest.item(3).getTextContent(), nodeListrest.item(4).getTextContent(),nodeListrest.item(5).getTextContent()));
                            // Card entries are buffered and added as one grouped row only when the
                            // third one arrives. Fewer than three produce no row, and a fourth
                            // does not add another group.
                            if (arrayListCardItem.size() == 3)
                                itemsXml.add(new CardItemArray("Feed", "Chart", nodeListrest.item(0).getTextContent(), arrayListCardItem));
                            break;
                        case 3:
                            arrayListListItem.add(new ListItem(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(), nodeListrest.item(2).getTextContent(),
                                                    nodeListrest.item(3).getTextContent(), nodeListrest.item(4).getTextContent(), nodeListrest.item(5).getTextContent()));
                            // List entries are grouped the same way: one row appears when the
                            // third arrives. Its title and link come from fields 0 and 2 of that
                            // third item.
                            if (arrayListListItem.size() == 3)
                                itemsXml.add(new ListItemArray("Update", nodeListrest.item(0).getTextContent(), "", nodeListrest.item(2).getTextContent(), arrayListListItem));
                            break;
                        case 4:
                            itemsXml.add(new NewChannelItems(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(), nodeListrest.item(2).getTextContent(), nodeListrest.item(3).getTextContent(),
                                    nodeListrest.item(4).getTextContent(), nodeListrest.item(5).getTextContent()));
                            break;
                        case 5:
                            itemsXml.add(new BoxOfficeItems(nodeListrest.item(0).getTextContent(), nodeListrest.item(1).getTextContent(), nodeListrest.item(2).getTextContent(), nodeListrest.item(3).getTextContent(),
                                    nodeListrest.item(4).getTextContent(), nodeListrest.item(5).getTextContent()));
                            break;

                    }
                }
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The ad request is made before the adapter exists. If it loads later, the ad is
                // inserted into itemsXml, which is the same list the adapter is given.
                showNativeAd(itemsXml);
                // The adapter gets this fragment so item views can call back, for example into
                // onClickButton.
                mRecyclerViewAdapter = new ComplexRecyclerViewAdapter(mContext, itemsXml, mFragment);
                rvUsers.setAdapter(mRecyclerViewAdapter);
                rvUsers.setItemAnimator(new DefaultItemAnimator());
                rvUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (dy > 0) {
                            Log.v("ofset", String.valueOf(rvUsers.computeVerticalScrollExtent() + rvUsers.computeVerticalScrollOffset()) + " " + rvUsers.computeVerticalScrollRange());

                            // Fires when the visible extent plus the scroll offset reaches the
                            // total range, which means the bottom has been reached. It fires only
                            // on downward scrolls and only while no request is pending.
                            if ((rvUsers.computeVerticalScrollExtent() + rvUsers.computeVerticalScrollOffset() >= rvUsers.computeVerticalScrollRange()) && mAlreadyFetch) {
                                mAlreadyFetch = false;
                                mLoadMoreProgressBar.setVisibility(View.VISIBLE);
                                Log.v("...", "Last Item Wow !");
                                // Load-more pages are 10 items, starting at the offset mFrom has
                                // reached.
                                mTo = 10;
                                doUpdate("&from=" + items.size() + "&to=10", true);
                            }
                        }
                    }
                });
                // The first network page is fetched right after the cached content is shown. A
                // NullPointerException anywhere in this setup ends it without effect.
                mSwipeContainer.setRefreshing(true);
                mFrom = 0;
                mTo = 16;
                doUpdate("&from=0&to=16", false);
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Loads one native ad and, if it arrives, inserts it into the given list. The same list object
     * must still back the adapter for the ad to appear.
     */
    private void showNativeAd(ArrayList<Object> itemst) {
        try {
            nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");

            // Set a listener to get notified on changes or when the user interact with the ad
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == nativeAd) {
                        // Places the ad at index 3, or at the end when the list is shorter. For
                        // example, a 2-item list puts it at index 2 and a 10-item list at index 3.
                        itemst.add(Math.min(3, itemst.size()), nativeAd);
                        if (mRecyclerViewAdapter != null)
                            mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            // Initiate a request to load an ad.
            nativeAd.loadAd();
        } catch (NullPointerException e) {

        }
    }

}
