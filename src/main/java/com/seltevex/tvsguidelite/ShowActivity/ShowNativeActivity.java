/*
 * Shows the details of one scheduled TV show, taken from the launching Intent's extras: a header
 * image tinted from its palette, the channel, info, a start time converted to the user's chosen
 * zone, and genre. The toolbar's background fades in as the sticky scroll view scrolls. The
 * floating button adds or removes a notification through AsyncAddDeleteNotificationTask, which
 * calls back setUpdatesFromAsyncTasks; that callback sets a flag so onBackPressed returns
 * RESULT_OK instead of result code 10. The share button offers matching send targets; for
 * com.whatsapp targets the header image is first downloaded into the "share" disk cache on a
 * single-thread executor, and the share intent is queued behind that download.
 */
package com.seltevex.tvsguidelite.ShowActivity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.iconics.view.IconicsTextView;
import com.seltevex.tvsguidelite.AsyncTasks.AsyncAddDeleteNotificationTask;
import com.seltevex.tvsguidelite.Dialogs.ChooserArrayAdapter;
import com.seltevex.tvsguidelite.Helpers.AdViewHelper;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoPaletteTransformer;
import com.seltevex.tvsguidelite.ListViewFragment.Utils;
import com.seltevex.tvsguidelite.MyViews.StickyScrollView;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowNativeActivity extends AppCompatActivity  {

    private Context mContext;

    private DrawerLayout mDrawerLayout;
    private RelativeLayout mCurrentQueueDrawerLayout, mNavDrawerLayout;
    private FrameLayout mDrawerParentLayout;
    private ImageButton mPlayAllText,mFABButton;
    private ImageView mHeaderImage;
    ImageView mHeaderImageLogo;
    private TextView mHeaderTextView;
    private ActionBar mActionBar;
    private RelativeLayout mHeaderLayout;
    RatingBar mHeaderRatingBarView;
    private Common mApp;
    private Toolbar toolbar;
    private Runnable animateContent;
    private ScrollView mScrollView;
    private LinearLayout rowContainer,mToolbarPadding;
    private Handler mHandler;
    // Runs the share image download, then the image share that waits for it, in turn.
    private final ExecutorService mShareExecutor = Executors.newSingleThreadExecutor();
    AdViewHelper mAdViewHelper;
    private LinearLayout mColorLayout;

    /**
     * Alpha from 0 to 255 applied to the toolbar-padding background cd; at exactly 255 the action
     * bar title is shown. It is saved and restored across recreation.
     */
    int alphRate = 0;
    /**
     * Pixel height of the theme's actionBarSize, set in applyPadding; it stays 0 if the attribute
     * does not resolve.
     */
    int actionBarHeight = 0;

    AsyncAddDeleteNotificationTask mAsyncAddDeleteNotificationTask;

    private String mID, mShowDate, mStartTime, mEndDate, mShowName, mShowInfo,
            mHeaderImagePath, mShowCAT,mCName,mCID,mShowState,mEndTime;
    /**
     * Channel logo bytes from the extras; a null or one-byte array is treated as no logo, and the
     * empty color patch is shown instead.
     */
    private byte[] mCLogo;
    /**
     * Non-null means a notification already exists for this show. It picks the FAB icon and
     * whether a tap deletes or inserts; setUpdatesFromAsyncTasks sets it to mID on insert and null
     * on delete.
     */
    private String mMyNotif;
    private int mFragmentId;
    private int mColorDark;
    private String mNState;
    IconicsTextView mShareButton;

    /**
     * Scroll distance over which the toolbar fades in: the banner height minus the action bar
     * height, and minus the status bar height on KitKat and later.
     */
    int mHeaderHight,topPadding;
    /**
     * Background drawable of mToolbarPadding, whose alpha the scroll listener drives.
     */
    Drawable cd;
    /**
     * Null until an add or delete completes; onBackPressed checks it to choose the result code.
     */
    String NotificationUpdateFlagForScheduleListActivity;
    /**
     * Per-row stagger in milliseconds: row i starts scaling after 100 + 30 * i ms, so row 1 starts
     * at 130 ms and row 3 at 190 ms.
     */
    private static final int SCALE_DELAY = 30;

    ShareDialog shareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Casting the application context to Common requires the app's Application class to be
        // Common.
        mContext = getApplicationContext();
        mApp = (Common) mContext;
        mHandler = new Handler();

        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        setTheme(R.style.AppThemeLightActionBarC);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_native_details);

        // Posted 300 ms after creation. It reloads the header image through the palette
        // transformer and tints the text container with the image's vibrant color darkened by
        // Utils.darkerAlpha at 0.7, or with translucent gray if loading fails.
        animateContent = new Runnable() {
            @Override
            public void run() {

                if (!mHeaderImagePath.isEmpty()) {
                    mApp.getPicasso().load(mHeaderImagePath)
                            .transform(PicassoPaletteTransformer.instance())
                            .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                            .into(mHeaderImage, new Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {

                                    // The cast assumes the drawable Picasso placed is a
                                    // BitmapDrawable. getVibrantColor falls back to the value 1
                                    // when the palette has no vibrant swatch.
                                    Bitmap image = ((BitmapDrawable) mHeaderImage.getDrawable()).getBitmap();
                                    Palette palette = PicassoPaletteTransformer.getPalette(image);

                                    ColorDrawable colorDrawable = new ColorDrawable(palette.getVibrantColor(1));
                                    int color = colorDrawable.getColor();

                                    color = Utils.darkerAlpha(color, 0.7f);

                                    mColorLayout.setBackgroundColor(color);

                                }

                                @Override
                                public void onError() {

                                    mColorLayout.setBackgroundColor(
                                            mContext.getResources().getColor(R.color.trans_gray_color));

                                }
                            });
                }

            }
        };

        // getExtras must be non-null. The header image path and channel name are dereferenced
        // later, so those extras must be present.
        mFragmentId = getIntent().getExtras().getInt("fragmentId");
        mID = getIntent().getExtras().getString("ScheduleID");
        mShowDate = getIntent().getExtras().getString("ShowDate");
        mStartTime = getIntent().getExtras().getString("StartTime");
        mEndDate = getIntent().getExtras().getString("EndDate");
        mShowName = getIntent().getExtras().getString("ShowName");
        mShowInfo = getIntent().getExtras().getString("ShowInfo");
        mHeaderImagePath = getIntent().getExtras().getString("headerImagePath");
        mShowCAT = getIntent().getExtras().getString("ShowCAT");
        mEndTime = getIntent().getExtras().getString("EndTime");
        mCID = getIntent().getExtras().getString("CID");
        mCName = getIntent().getExtras().getString("CName");
        mCLogo = getIntent().getExtras().getByteArray("CLogo");
        mMyNotif = getIntent().getExtras().getString("MyNotif");
        mShowState = getIntent().getExtras().getString("ShowState");

        mHeaderImageLogo = (ImageView) findViewById(R.id.browser_sub_header_image_logo);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.browser_sub_header_layout);
        mHeaderImage = (ImageView) findViewById(R.id.browser_sub_header_image_header);
        mHeaderTextView = (TextView) findViewById(R.id.browser_sub_header_text);
        mPlayAllText = (ImageButton) findViewById(R.id.browser_sub_play_all);
        mColorLayout = (LinearLayout) findViewById(R.id.listViewTextContainer);

        rowContainer = (LinearLayout) findViewById(R.id.row_container);
        mToolbarPadding = (LinearLayout) findViewById(R.id.toolbar_layout_padding);
        mShareButton = (IconicsTextView) findViewById(R.id.gridViewOverflowButton);
        applyPadding();

        // The initial icon shows whether a notification already exists for this show.
        mFABButton = (ImageButton) findViewById(R.id.fab_button);
        if(mMyNotif != null) {
            mFABButton.setImageResource(R.drawable.ic_action_alarm_on_light);
        }else {
            mFABButton.setImageResource(R.drawable.ic_action_alarm_add_light);
        }
        mFABButton.setOnClickListener(fabClickListener);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });

        // This must run after mToolbarPadding is found, because it reads cd from it. It also
        // creates mActionBarTitleTextView, which the scroll listener uses.
        initActionBar(savedInstanceState);

        shareDialog = new ShareDialog(this);


        StickyScrollView scrollView = (StickyScrollView) findViewById(R.id.sticky_scroll_view);
        scrollView.setOnScrollViewListener(new StickyScrollView.OnScrollViewListener() {
            @Override
            public void onMoved(StickyScrollView scrollView) {
                // The alpha is derived from the header height and the current scroll offset. The
                // title appears only at full opacity and is hidden at any lower alpha.
                alphRate = Utils.getAlphaForActionBar(mHeaderHight,scrollView.getScrollY());
                 if(alphRate == 255){
                     mActionBarTitleTextView.setVisibility(View.VISIBLE);
                 }else {
                     mActionBarTitleTextView.setVisibility(View.INVISIBLE);
                 }
                cd.setAlpha(alphRate);
            }
        });

        mHeaderTextView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Bold"));
        mHeaderTextView.setText(mShowName);
        mHeaderTextView.setSelected(true);

        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The small logo is a square crop of the same header image that animateContent later loads
        // full size.
        if (!mHeaderImagePath.isEmpty()) {
            mApp.getPicasso().load(mHeaderImagePath)
                    .transform(new CropSquareTransformation())
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .into(mHeaderImageLogo);
        }

        // Starting at 1 leaves child 0 unanimated. Every later child animates to scale 1 with a
        // delay that grows with its index.
        for (int i = 1; i < rowContainer.getChildCount(); i++) {

            View v = rowContainer.getChildAt(i);

            v.animate()
                    .setStartDelay(100 + SCALE_DELAY * i)
                    .scaleX(1).scaleY(1);

        }

        mHandler.postDelayed(animateContent, 300);

        View row;

        row = rowContainer.findViewById(R.id.row_name);

        TextView letterText = (TextView) row.findViewById(R.id.letterText);
        letterText.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Regular"));

        // The badge shows at most the first three characters of the channel name: "CHANNEL"
        // becomes "CHA", and "TV" stays "TV".
        if(mCName.length() > 3){
            letterText.setText(mCName.substring(0, 3));
        }else {
            letterText.setText(mCName);
        }


        fillRow(row, getString(R.string.on_channel), mCName);

        // The channel logo row decodes the logo bytes with BitmapFactory only when there is more
        // than one byte.
        if(mCLogo !=null && mCLogo.length != 1) {
            ImageView img =(ImageView) row.findViewById(R.id.appIcon);
            img.setImageBitmap(BitmapFactory.decodeByteArray(mCLogo, 0, mCLogo.length));
        }else {
            ((ImageView) row.findViewById(R.id.appIcon)).setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
        }


        row = rowContainer.findViewById(R.id.row_package_name);
        fillRow(row, getString(R.string.show_Information), mShowInfo);


        // Date and start time are parsed as UTC in "dd.MM.yyyy HH:mm" and reformatted in the
        // chosen zone. For example, 18:00 UTC is shown as 21:00 under Asia/Riyadh, which is UTC+3.
        SimpleDateFormat SourcedateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm",
                Locale.ENGLISH);
        SourcedateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat DestdateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm",
                Locale.ENGLISH);

        String mZone = "";
        String localeDateTime = "";
        // The preference defaults to 0. If it matches none of the three constants, the destination
        // format keeps the device's default zone and the zone label stays empty.
        if (mApp.getSharedPreferences().getInt(
                getResources().getString(R.string.shared_preferences_default_zone),
                0) == Common.GMT) {
            DestdateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mZone="GMT";
        } else if (mApp.getSharedPreferences().getInt(
                getResources().getString(R.string.shared_preferences_default_zone),
                0) == Common.KSA) {
            DestdateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
            mZone="KSA";

        } else if (mApp.getSharedPreferences().getInt(
                getResources().getString(R.string.shared_preferences_default_zone),
                0) == Common.LOCAL_ZONE) {
            DestdateFormat.setTimeZone(cal.getTimeZone());
            mZone="Local Time";

        }

        // If parsing fails, localeDateTime stays empty, so the row shows only the zone label.
        try {
            localeDateTime = DestdateFormat.format(SourcedateFormat.parse(mShowDate+" "+mStartTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        row = rowContainer.findViewById(R.id.row_activity);
        fillRow(row, getString(R.string.show_time), localeDateTime+" "+mZone);

        row = rowContainer.findViewById(R.id.row_component_info);
        fillRow(row,  getString(R.string.show_genre), mShowCAT);

        InitAD();

    }

    /**
     * An AdViewHelper is created only when the TRIAL preference is true, and a missing preference
     * counts as true. Otherwise mAdViewHelper stays null, which each lifecycle method checks
     * before use.
     */
    public void InitAD(){
        if (mApp.getSharedPreferences().getBoolean("TRIAL", true)) {
            mAdViewHelper = new AdViewHelper(this,
                    (LinearLayout) findViewById(R.id.linearParent),
                    Common.SHOW_DETAILS_ACTIVITY);
            mAdViewHelper.refresh();
        }
    }

    /**
     * Computes mHeaderHight for the fade. For example, a 250 px banner with a 24 px status bar and
     * a 56 px action bar gives 250 - 24 - 56 = 170 px on KitKat or later, and 194 px on earlier
     * versions.
     */
    private void applyPadding(){
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }

        // On KitKat and later, the toolbar container is padded down by the status bar height, and
        // that height is also subtracted from the fade distance.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            topPadding = Common.getStatusBarHeight(mContext);
            mToolbarPadding.setPadding(0, topPadding, 0, 0);
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen.banner_channel_height) - topPadding - actionBarHeight;
        }else {
            mHeaderHight = getResources().getDimensionPixelSize(R.dimen.banner_channel_height)- actionBarHeight;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The alpha and the title visibility are saved so that initActionBar can restore the faded
        // state after recreation.
        outState.putInt("AlphRate", alphRate);
        outState.putInt("TitleVisibility", mActionBarTitleTextView.getVisibility());

        super.onSaveInstanceState(outState);
    }

                  TextView mActionBarTitleTextView;
    /**
     * Makes the toolbar transparent, installs a custom title view that stays hidden until the
     * header scrolls away, and sets the starting alpha of cd. The alpha comes from the saved state
     * when there is one, and is 0 otherwise.
     */
    public void initActionBar(Bundle savedInstanceState) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final View v = LayoutInflater.from(this).inflate(R.layout.title_action_bar_view_normal, null);
        mActionBarTitleTextView = ((TextView) v.findViewById(R.id.title));
        mActionBarTitleTextView.setText(mShowName);
        mActionBarTitleTextView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Bold"));
        mActionBarTitleTextView.setVisibility(View.INVISIBLE);
        // mActionBar is used here without the null check made above, so a support action bar must
        // exist.
        mActionBar.setCustomView(v);

        Drawable cdActionBar = toolbar.getBackground();
        cd = mToolbarPadding.getBackground();
        if(savedInstanceState != null){
            alphRate = savedInstanceState.getInt("AlphRate");
            cd.setAlpha(alphRate);
            // 0 is the value of View.VISIBLE, so the title is shown again only if it was visible
            // when the state was saved.
            if(savedInstanceState.getInt("TitleVisibility")==0){
                mActionBarTitleTextView.setVisibility(View.VISIBLE);
            }else {
                mActionBarTitleTextView.setVisibility(View.INVISIBLE);
            }
        }else {
            cd.setAlpha(0);
        }
    }

    /**
     * Sets a row's title in the bold typeface and its description in the regular one.
     */
    public void fillRow(View row, String title, String description) {
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Bold"));
        titleView.setText(title);

        TextView descriptionView = (TextView) row.findViewById(R.id.description);
        descriptionView.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Regular"));
        descriptionView.setText(description);

        // replace row's onclick listener with the "fake" one
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View displayInfo) {
            }
        });
    }


    @Override
    public void onBackPressed(){

        // RESULT_OK tells the caller that a notification was added or removed during this visit;
        // otherwise result code 10 is returned. setResult runs before super so that the result is
        // delivered.
        if(NotificationUpdateFlagForScheduleListActivity !=null) {

            setResult(RESULT_OK, null);
        }else {
            setResult(10, null);
        }

        super.onBackPressed();
        finish();

    }

    /**
     * Called by AsyncAddDeleteNotificationTask after it finishes. The flag is set for any
     * processId, but only INSERT and DELETE change the FAB icon, mMyNotif and the toast.
     */
    public void setUpdatesFromAsyncTasks(int processId, int viewID) {
        NotificationUpdateFlagForScheduleListActivity = "RequiredUpdate";
        switch (processId) {
            case Common.INSERT:
                mFABButton.setImageResource(R.drawable.ic_action_alarm_on_light);
                mMyNotif = mID;
                Toast.makeText(mContext, R.string.Successfully_Add_Notification, Toast.LENGTH_LONG).show();

                break;
            case Common.DELETE:
                mFABButton.setImageResource(R.drawable.ic_action_alarm_add_light);
                mMyNotif = null;
                Toast.makeText(mContext, R.string.Successfully_Delete_Notification, Toast.LENGTH_LONG).show();

                break;
        }
    }

    View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // A null show state blocks both adding and removing, and the user sees the
                // ended-show message.
                if(mShowState != null) {
                    ContentValues values;
                    if (mMyNotif != null) {
                        // Deleting needs only the schedule ID.
                        mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowNativeActivity.this, mContext, Common.DELETE, mID, null);
                    } else {


                        // Inserting stores every detail of the show, with its state set to
                        // STATE_NOTIFICATION_COMING.
                        values = new ContentValues();

                        values.put("ScheduleID", mID);
                        values.put("ShowDate", mShowDate);
                        values.put("StartTime", mStartTime);
                        values.put("EndDate", mEndDate);
                        values.put("EndTime", mEndTime);
                        values.put("ShowName", mShowName);
                        values.put("ShowInfo", mShowInfo);
                        values.put("ShowPhoto", mHeaderImagePath);
                        values.put("ShowCAT", mShowCAT);
                        values.put("NState", Common.STATE_NOTIFICATION_COMING);
                        values.put("CID", mCID);
                        values.put("CName", mCName);
                        values.put("CLogo", mCLogo);

                        mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(ShowNativeActivity.this, mContext, Common.INSERT, null, values);
                    }


                    // The task is executed from a Runnable posted to the main-thread Handler
                    // rather than directly inside the click handler.
                    mHandler.post(AsyncAddDeleteFavoritesTaskRunnable);
                }else {
                    Toast.makeText(mContext, R.string.disallow_add_ended_show_to_notification, Toast.LENGTH_SHORT).show();
                }

        }
    };

    /**
     * Executes whichever task fabClickListener created last.
     */
    private Runnable AsyncAddDeleteFavoritesTaskRunnable = new Runnable() {

        public void run() {
            mAsyncAddDeleteNotificationTask.execute();

        }

    };


    /**
     * The image download is queued first, so any share intent queued later on the same executor
     * runs only after it. The method then finds activities that accept text/plain ACTION_SEND.
     */
    public void shareDialog() {

        mShareExecutor.execute(GetShowPhotoRunnable);

        // These two lists are kept in step: index i holds the package name and the activity class
        // name of the same target.
        final List<String> resInfosNew = new ArrayList<String>();;
        final List<String> packages = new ArrayList<>();
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");

            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                // keep only Twitter, Facebook, Instagram, Gmail and WhatsApp targets
                if (resInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity") ||

                        resInfo.activityInfo.name.toLowerCase().contains("com.facebook") ||

                        resInfo.activityInfo.packageName.toLowerCase().contains("com.instagram") || resInfo.activityInfo.name.toLowerCase().contains("com.instagram") ||
                        resInfo.activityInfo.packageName.toLowerCase().contains("android.gm") || resInfo.activityInfo.name.toLowerCase().contains("android.gm") ||
                        resInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp") || resInfo.activityInfo.name.toLowerCase().contains("com.whatsapp")) {
                    packages.add(resInfo.activityInfo.packageName);
                    resInfosNew.add(resInfo.activityInfo.name);

                }
            }
        }
        // With two or more targets, a chooser lists the package names. With exactly one, it is
        // launched directly. With none, nothing happens.
        if (packages.size() > 1) {
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1,
                    packages);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Share offer with...");
            builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int item) {
                            invokeApplication(packages.get(item), resInfosNew.get(item));
                        }
                    });

            builder.show();
        }
        else if(packages.size() == 1) {
            invokeApplication(packages.get(0),resInfosNew.get(0));
       }
    }

    /**
     * Builds a share for the chosen target. The description is the "on" string, the channel name,
     * a newline, then the start time followed by "GMT - " and the show date.
     */
    private void invokeApplication(String packageName,String resolveInfo) {

        String descrption = getResources().getString(R.string.on)+" "+mCName+"\n"+mStartTime+"GMT - "+mShowDate;
        if(packageName.contains("com.facebook") || packageName.contains("com.facebook.katana")){
            // When the link-share dialog cannot be shown, this branch only writes the log line.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(mShowName)
                        .setContentDescription(
                                descrption)
                        .setContentUrl(Uri.parse("http://showlistings.example"))
                        .setImageUrl(Uri.parse(mHeaderImagePath))
                        .build();

                shareDialog.show(linkContent);
            }
            Log.i("Facebook","Click");
        }else if(packageName.contains("com.whatsapp")) {
            Intent shareIntent= new Intent();
            shareIntent.setComponent(new ComponentName(packageName,resolveInfo));
            String imageURL;
            // Online, this is the share provider's content URI of the file GetShowPhotoRunnable
            // writes. Offline, nothing is downloaded, so a bundled drawable URI is used.
            if(mApp.isDeviceOnline()){
                File mImagedDir = mApp.getDiskCacheDir(mContext, "share");
                File imageFile = new File(mImagedDir.getPath(), mID + ".jpg");
                // The authority is the package name plus ".share", which must match a FileProvider
                // declared for the "share" cache directory.
                imageURL = FileProvider.getUriForFile(mContext, getPackageName() + ".share", imageFile).toString();
            }else {
                imageURL = "android.resource://"+getPackageName()+"/drawable/image_placeholder";
            }
            Log.i("shareShow",imageURL);
            Uri myUri = Uri.parse(imageURL);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_TEXT,mShowName+"\n"+
                    descrption+"\n"+
                    getResources().getString(R.string.shared_by));
            shareIntent.putExtra(Intent.EXTRA_STREAM,myUri);
            shareIntent.setPackage(packageName);
            // The read grant lets the receiving app open the FileProvider URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started once the download queued before it has written the file.
            mShareExecutor.execute(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(shareIntent);
                        }
                    });
                }
            });
        }else {

            // Other targets get plain text, with the show name as the subject.
            Intent shareIntent = new Intent();
            shareIntent.setComponent(new ComponentName(packageName, resolveInfo));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,descrption+"\n"+
                    getResources().getString(R.string.shared_by));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mShowName+"\n");
            shareIntent.setPackage(packageName);
            startActivity(shareIntent);
        }


    }
    /**
     * Runs on mShareExecutor through GetShowPhotoRunnable. It downloads the image at the given URL
     * into the "share" cache as the schedule ID plus ".jpg", buffering the whole response in
     * memory before writing the file.
     */
    public void saveImage(String POST_IMAGE){
        try {


            File mImagedDir = mApp.getDiskCacheDir(mContext, "share");

            File imageFile = new File(mImagedDir.getPath(), mID + ".jpg");

            // The directory is created if needed, because FileOutputStream fails when the parent
            // directory is missing.
            mImagedDir.mkdirs();

            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            URL url = null;
            url = new URL(POST_IMAGE);
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            InputStream is1 = url.openStream();
            byte[] bytebuff = new byte[4096];
            int n;

            // read returns -1 at the end of the stream, which ends the loop.
            while ( (n = is1.read(bytebuff)) > 0 ) {
                bis.write(bytebuff, 0, n);

            }
            is1.close();
            // Opening a FileOutputStream replaces any earlier content of the file.
            FileOutputStream fos = new FileOutputStream(imageFile);
            bis.writeTo(fos);
            fos.close();
            bis.close();


        } catch (IOException e) {
            // fall back to the placeholder image
            tryAgain();
        }
    }

    /**
     * Same download, but from a fixed placeholder image URL into the same cache file. An
     * IOException here is only logged.
     */
    private void tryAgain(){
        try {


            File mImagedDir = mApp.getDiskCacheDir(mContext, "share");

            File imageFile = new File(mImagedDir.getPath(), mID + ".jpg");

            mImagedDir.mkdirs();

            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            URL url = null;
            url = new URL("http://showlistings.example/data/Logo/helper/image_placeholder.png");
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            InputStream is1 = url.openStream();
            byte[] bytebuff = new byte[4096];
            int n;

            while ( (n = is1.read(bytebuff)) > 0 ) {
                bis.write(bytebuff, 0, n);

            }
            is1.close();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bis.writeTo(fos);
            fos.close();
            bis.close();


        } catch (IOException e) {
            Log.e("shareShow",e.getMessage());
        }
    }

    /**
     * Downloads only when the device is online, the same check invokeApplication uses to choose
     * between the cached file's URI and the bundled drawable.
     */
    Runnable GetShowPhotoRunnable = new Runnable() {

        public void run() {
            if(mApp.isDeviceOnline()) {
                saveImage(mHeaderImagePath);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Resumes ads only when InitAD created the helper.
        if (mAdViewHelper!=null) mAdViewHelper.resume();


    }

    @Override
    protected void onPause() {
        if (mAdViewHelper!=null) mAdViewHelper.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAdViewHelper!=null)mAdViewHelper.destroy();
        // shutdown accepts no new tasks, but a download or share that is already queued still
        // runs.
        mShareExecutor.shutdown();

        super.onDestroy();
    }
}
