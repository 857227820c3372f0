package com.seltevex.tvsguidelite.NotificationActivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lid.lib.LabelView;
import com.seltevex.tvsguidelite.AsyncTasks.AsyncAddDeleteNotificationTask;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
 * This is a custom CursorAdapter and has the capability of seperating
 * different dates and displaying them as headers.
 */
public class NotificationListViewAdapter extends SimpleCursorAdapter implements SectionIndexer,
        StickyListHeadersAdapter {

    // General Objects
    private Common mApp;
    private Context mContext;
    private NotificationActivity mActivity;

    /**
     * This map turns the index constants below into column names; every constant read in getView
     * or getSectionIndices needs an entry.
     */
    private HashMap<Integer, String> mDBColumnsMap;

    // Adapter Integer Values. These constants will be used to fetch the items
    // from DB and add it to the adapter
    public static final int NotificationID = 0;
    public static final int ScheduleID = 1;
    public static final int ShowDate = 2;
    public static final int StartTime = 3;
    public static final int EndDate = 4;
    public static final int EndTime = 5;
    public static final int ShowName = 6;
    public static final int ShowInfo = 7;
    public static final int ShowPhoto = 8;
    public static final int ShowCAT = 9;
    public static final int NState = 10;
    public static final int CID = 11;
    public static final int CName = 12;
    public static final int CLogo = 13;

    /*
     * mDateArray holds the raw dates, mDateTimeArray holds the dates and start
     * times converted to the selected zone and are used to determine the
     * headers, also the SectionIndices array holds the position of that items
     * where there is change in days
     */
    private String[] mDateArray;
    private String[] mDateTimeArray;
    private String[] mDateEndTimeArray;
    private String mName = "";
    String mZone = "";
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    // View Holder
    public static ListViewHolder mHolder = null;
    public static ListViewHolderHeader mHolderHeader = null;
    AsyncAddDeleteNotificationTask mAsyncAddDeleteNotificationTask;
    /**
     * The Handler is tied to the looper of the thread that builds the adapter.
     */
    private Handler mHandler = new Handler();

    Boolean clickFlag = false;
    
    /*
     * Constructor initialises necessary fields and makes calls to
     * getSectionIndices() and getSectionLetters() if the cursor contains
     * any rows
     */
    public NotificationListViewAdapter(Context aContext, NotificationActivity aActivity,
                                       HashMap<Integer, String> aDBColumnsMap) {
        // The layout id and the empty from/to arrays mean SimpleCursorAdapter binds nothing
        // itself; getView inflates and fills every row.
        super(aContext,
                -1,
                aActivity.getCursor(),
                new String[] {},
                new int[] {},
                0);
        mContext = aContext;
        mActivity = aActivity;
        mApp = (Common) mContext.getApplicationContext();
        mDBColumnsMap = aDBColumnsMap;
        // Section data is built only for a non-null, non-empty cursor. Otherwise the arrays stay
        // null here.
        if (getCursor() != null) {
            if (getCount() != 0) {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            }
        }
    }

    // End of Constructor

    /*
     * This method is called to determine the positions in the adapter/list view
     * where the days change in the schedule. Calculate indices of sections in
     * the mCursor
     */
    private int[] getSectionIndices() {
        try {
            // First convert all details like date to "Selected Zone"
            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            // The stored dates and times are in UTC
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // cal is used only to supply the device's default zone for choice 2.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
            // Set the destionation Time zone based on Selection
            //Zone 0 is GMT, 1 is KSA, 2 is "Local Time".
            if (mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone), 0) == Common.GMT) {
                destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                mZone = "GMT";
            } else if (mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone), 0) == Common.KSA) {
                destFormat.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
                mZone = "KSA";
            } else if (mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone), 0) == Common.LOCAL_ZONE) {
                destFormat.setTimeZone(cal.getTimeZone());
                mZone = "Local Time";
            }
            
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            // getItem moves the adapter's cursor to row 0 and returns that same cursor; the loop
            // below walks it forward with moveToNext, so it reads rows in order.
            Cursor c = (Cursor) getItem(0);
            mDateArray = new String[getCursor().getCount()];
            mDateTimeArray = new String[getCursor().getCount()];
            String showDateLocal = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowDate)));
            String showTimeLocal = c.getString(c.getColumnIndex(mDBColumnsMap.get(StartTime)));
            mDateArray[0] = showDateLocal;
            // The stored UTC date and start time are joined and rendered again in the chosen zone.
            // With zone 1 (Asia/Riyadh, UTC+3), a UTC start of 22:30 becomes 01:30 on the next
            // day, so the row falls under the later day's header.
            mDateTimeArray[0] = destFormat.format(sourceFormat.parse(mDateArray[0] + " " + showTimeLocal));
            // Get the size of the cursor(number of rows) and loop and get the
            // date and add it to
            // date array.

            String lastFirstChar = mDateTimeArray[0].substring(0, 2);

            sectionIndices.add(0);
            for (int i = 1; i < getCursor().getCount(); i++) {
                c.moveToNext();
                showDateLocal = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowDate)));
                showTimeLocal = c.getString(c.getColumnIndex(mDBColumnsMap.get(StartTime)));
                mDateArray[i] = showDateLocal;
                mDateTimeArray[i] = destFormat.format(sourceFormat.parse(mDateArray[i] + " " + showTimeLocal));
                // Only the first two characters, the day of month, are compared, so a new header
                // starts wherever the converted day differs from the previous row's. For example,
                // "31" followed by "01" starts a section at that index. Because only neighbouring
                // rows are compared, rows must arrive ordered by start time or the same day can
                // appear under several headers.
                if (!mDateTimeArray[i].substring(0, 2).equals(lastFirstChar)) {
                    lastFirstChar = mDateTimeArray[i].substring(0, 2);
                    // This is the last index where the date is changing, so
                    // build the index array
                    sectionIndices.add(i);
                }
            }
            // Now convert these array list into int array and return it
            int[] sections = new int[sectionIndices.size()];

            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }

            return sections;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * This method gets letters(displays Date in General) to be displayed in the
     * HeaderView
     */
    private Character[] getSectionLetters() {
        // Each letter is the first character of the day at a section start, so "31" gives '3'.
        // These letters are only handed out through getSections.
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            String dateTimeVar = mDateTimeArray[mSectionIndices[i]];
            letters[i] = dateTimeVar.charAt(0);
        }
        return letters;
    }

    /*
     * This method updates the mDateArray string array ,mSectionIndices Array
     * and SectionLetter array
     */
    public void updateDateArray() {
        // Call this after the cursor changes, because getView and getHeaderView index
        // mDateTimeArray by position. With an empty or null cursor the previous arrays are kept.
        if (getCursor() != null) {
            if (getCount() != 0) {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Cursor c = (Cursor) getItem(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_notification, parent, false);

            mHolder = new ListViewHolder();
            mHolder.leftImage           = (ImageView) view.findViewById(R.id.notification_expanded_base_image);
            mHolder.titleText           = (TextView) view.findViewById(R.id.notification_expanded_base_line_one);
            mHolder.onChannelText       = (TextView) view.findViewById(R.id.notification_expanded_base_line_two);
            mHolder.overflowIcon        = (ImageButton) view.findViewById(R.id.notification_expanded_base_collapse);
            mHolder.watchedImage        = (ImageButton) view.findViewById(R.id.notification_watched);
            mHolder.dismissImage        = (ImageButton) view.findViewById(R.id.notification_dismiss);
            mHolder.mParentView         = (LinearLayout) view.findViewById(R.id.parent_continer);
            mHolder.leftImageBack       = (ImageView) view.findViewById(R.id.notification_expanded_base_image_back);
            mHolder.mLabelView          = new LabelView(mContext);

            mHolder.mLabelView.setTargetView(mHolder.leftImageBack, 6, LabelView.Gravity.LEFT_TOP);

            mHolder.titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            mHolder.onChannelText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

            mHolder.leftImage.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));

            mHolder.titleText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));
            mHolder.onChannelText.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Regular"));
            
            mHolder.watchedImage.setImageResource(R.drawable.ic_action_watched_dark);
            mHolder.watchedImage.setOnClickListener(watchedClickListener);
            // The buttons are made non-focusable so the list row itself still receives item
            // clicks.
            mHolder.watchedImage.setFocusable(false);
            mHolder.watchedImage.setFocusableInTouchMode(false);

            mHolder.dismissImage.setImageResource(R.drawable.ic_action_dismiss_dark);
            mHolder.dismissImage.setOnClickListener(dismissClickListener);
            mHolder.dismissImage.setFocusable(false);
            mHolder.dismissImage.setFocusableInTouchMode(false);

            view.setTag(mHolder);
        } else {
            mHolder = (ListViewHolder) view.getTag();
        }
        
        String notificationID = "";
        String scheduleID = "";
        String showDate = "";
        String startTime = "";
        String endDate = "";
        String showName = "";
        String showInfo = "";
        String showPhoto = "";
        String showCAT = "";
        String endTime = "";
        
        String cID = "";
        int NState = 0;
        String cName = "";
        byte[] cLogo = null;

        try {
            notificationID = c.getString(c.getColumnIndex(mDBColumnsMap.get(NotificationID)));
            scheduleID = c.getString(c.getColumnIndex(mDBColumnsMap.get(ScheduleID)));
            showDate = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowDate)));
            startTime = c.getString(c.getColumnIndex(mDBColumnsMap.get(StartTime)));
            endDate = c.getString(c.getColumnIndex(mDBColumnsMap.get(EndDate)));
            endTime = c.getString(c.getColumnIndex(mDBColumnsMap.get(EndTime)));
            showName = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowName)));
            showInfo = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowInfo)));
            showPhoto = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowPhoto)));
            showCAT = c.getString(c.getColumnIndex(mDBColumnsMap.get(ShowCAT)));
            NState = c.getInt(c.getColumnIndex(mDBColumnsMap.get(NotificationListViewAdapter.NState)));

            cID = c.getString(c.getColumnIndex(mDBColumnsMap.get(CID)));
            cName = c.getString(c.getColumnIndex(mDBColumnsMap.get(CName)));
            cLogo = c.getBlob(c.getColumnIndex(mDBColumnsMap.get(CLogo)));

        } catch (NullPointerException e) {}

        // Put all values in Tag
        view.setTag(R.string.NotificationID, notificationID);
        view.setTag(R.string.ScheduleID, scheduleID);
        view.setTag(R.string.ShowDate, showDate);
        view.setTag(R.string.StartTime, startTime);
        view.setTag(R.string.EndDate, endDate);
        view.setTag(R.string.ShowName, showName);
        view.setTag(R.string.ShowInfo, showInfo);
        view.setTag(R.string.ShowPhoto, showPhoto);
        view.setTag(R.string.ShowCAT, showCAT);
        view.setTag(R.string.EndTime, endTime);
        view.setTag(R.string.ChannelID, cID);
        view.setTag(R.string.NState, NState);
        view.setTag(R.string.field_1, cName);
        view.setTag(R.string.field_2, cLogo);

        // Both buttons share one listener each, so the listener finds its row only through these
        // tags. They must be refreshed on every bind, or a recycled row would act on the previous
        // row's ScheduleID.
        mHolder.watchedImage.setTag(R.string.NotificationID, notificationID);
        mHolder.watchedImage.setTag(R.string.ScheduleID, scheduleID);
        mHolder.watchedImage.setTag(R.string.ShowDate, showDate);
        mHolder.watchedImage.setTag(R.string.StartTime, startTime);
        mHolder.watchedImage.setTag(R.string.ShowName, showName);
        mHolder.watchedImage.setTag(R.string.ShowInfo, showInfo);
        mHolder.watchedImage.setTag(R.string.ShowPhoto, showPhoto);
        mHolder.watchedImage.setTag(R.string.ShowCAT, showCAT);
        mHolder.watchedImage.setTag(R.string.EndTime, endTime);
        mHolder.watchedImage.setTag(R.string.ChannelID, cID);
        mHolder.watchedImage.setTag(R.string.NState, NState);

        mHolder.dismissImage.setTag(R.string.NotificationID, notificationID);
        mHolder.dismissImage.setTag(R.string.ScheduleID, scheduleID);
        mHolder.dismissImage.setTag(R.string.ShowDate, showDate);
        mHolder.dismissImage.setTag(R.string.StartTime, startTime);
        mHolder.dismissImage.setTag(R.string.ShowName, showName);
        mHolder.dismissImage.setTag(R.string.ShowInfo, showInfo);
        mHolder.dismissImage.setTag(R.string.ShowPhoto, showPhoto);
        mHolder.dismissImage.setTag(R.string.ShowCAT, showCAT);
        mHolder.dismissImage.setTag(R.string.EndTime, endTime);
        mHolder.dismissImage.setTag(R.string.ChannelID, cID);
        mHolder.dismissImage.setTag(R.string.NState, NState);

        // Set the values to text/watch/dismiss
        mHolder.titleText.setText(showName);
        // mDateTimeArray holds "dd.MM.yyyy HH:mm" in the chosen zone, so index 1 of the split is
        // the time. The line reads, for example, "21:00 " followed by the channel name.
        mHolder.onChannelText.setText(mDateTimeArray[position].split(" ")[1] + " " + cName);
        
        // Create Date object from string Date
        
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // Formatting the current time and parsing it back in the device zone drops the seconds, so
        // the overdue check below works at minute precision.
        String formattedDate = df.format(cal.getTime());
        Date currentDateTime = getdate(formattedDate);
        
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

        // Convert the start date and time from UTC to the device's local time
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        // The start time is converted to the device zone here, not the chosen zone. Both it and
        // the current time are parsed in that same zone, so comparing them compares real instants.
        destFormat.setTimeZone(cal.getTimeZone());

        String convertStartDateTimeToLocale = "";
        try {
            convertStartDateTimeToLocale = destFormat.format(sourceFormat.parse(showDate + " " + startTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Get Date from convertStartDateTimeToLocale
        Date convertStartDateTimeToLocaleDate = getdate(convertStartDateTimeToLocale);

        /*
         * NState
        There is a state column called "NState" it to know the status of an item.
        If the "NState" is "2" then it's in coming state (Blue).
        If "NState" is "1" the it's watched state (Green).
        If "NState" is "0" the missed it ,i.e. a user did not watch that item(Red).
        */
        if (NState == Common.STATE_NOTIFICATION_COMING) {
            // An upcoming item whose start has passed is written back to the Notification table as
            // 0, matched by ScheduleID, and is drawn as missed from then on. NState values other
            // than 0, 1 and 2 touch neither the label nor the watched button, so a recycled row
            // keeps the previous row's state.
            if (convertStartDateTimeToLocaleDate.before(currentDateTime)) {
                ContentValues cV = new ContentValues();
                cV.put("NState", Common.STATE_NOTIFICATION_MISSED);

                mApp.getDBAccessHelper().getDatabase().update("Notification", cV, "ScheduleID=" + scheduleID, null);

                mHolder.mLabelView.setText(R.string.missed);
                mHolder.mLabelView.setBackgroundColor(mActivity.getResources().getColor(R.color.cat_red));
                // The watched button is visible only for missed items, which lets the user mark
                // them as watched.
                mHolder.watchedImage.setVisibility(View.VISIBLE);
            } else {
                mHolder.mLabelView.setText(R.string.coming);
                mHolder.mLabelView.setBackgroundColor(mActivity.getResources().getColor(R.color.cat_blue));
                mHolder.watchedImage.setVisibility(View.INVISIBLE);
            }
        } else if (NState == Common.STATE_NOTIFICATION_WATCHED) {
            mHolder.mLabelView.setText(R.string.watched);
            mHolder.mLabelView.setBackgroundColor(mActivity.getResources().getColor(R.color.cat_green));
            mHolder.watchedImage.setVisibility(View.INVISIBLE);
        } else if (NState == Common.STATE_NOTIFICATION_MISSED) {
            mHolder.mLabelView.setText(R.string.missed);
            mHolder.mLabelView.setBackgroundColor(mActivity.getResources().getColor(R.color.cat_red));
            mHolder.watchedImage.setVisibility(View.VISIBLE);
        }

        try {
            // Picasso rejects an empty path with IllegalArgumentException. In that case the
            // previous row's load is cancelled and the image view shows the empty patch.
            mApp.getPicasso()
                    .load(showPhoto)
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .resizeDimen(R.dimen.notification_expanded_height, R.dimen.notification_expanded_height)
                    .into(mHolder.leftImage);
        } catch (IllegalArgumentException e) {
            mApp.getPicasso().cancelRequest(mHolder.leftImage);
            mHolder.leftImage.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
        }
        return view;
    }

    // Parses a "dd.MM.yyyy HH:mm" string, returns null if it can't be parsed
    public Date getdate(String dateText) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            convertedDate = dateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    // End

    @Override
    public long getHeaderId(int position) {
        // return the section of the position as ID because this is what
        // headers are based upon
        return getSectionForPosition(position);
    }

    /*
     * The headerview should have headers which understandable to them, This
     * method is same as the getView method,Here only we are getting the "Date"
     * and display it as a header
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        Cursor c = (Cursor) getItem(position);

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_header, parent, false);

            mHolderHeader = new ListViewHolderHeader();
            mHolderHeader.headerTitleText = (TextView) view.findViewById(R.id.headerTextView);
            mHolderHeader.headerTitleText.setTypeface(TypefaceHelper.getTypeface(mContext, "RobotoCondensed-Bold"));

            mHolderHeader.headerParentContainer = (LinearLayout) view.findViewById(R.id.headerParentContainer);
            view.setTag(mHolderHeader);
        } else {
            mHolderHeader = (ListViewHolderHeader) view.getTag();
        }
        SimpleDateFormat df = new SimpleDateFormat("EEE dd.MM.yyyy", Locale.ENGLISH);
        // getdate parses in the device zone and df formats in that same zone, so the header shows
        // exactly the day part of mDateTimeArray, followed by the zone name.
        String formattedDate = df.format(getdate(mDateTimeArray[position]));
        mHolderHeader.headerTitleText.setText(formattedDate + " " + mZone);

        return view;
    }

    // End getHeaderView

    @Override
    public int getPositionForSection(int section) {
        // With no sections every request maps to position 0; out-of-range section numbers are
        // clamped to the first or last section.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // This returns the section whose start index is the last one at or before position. With
        // indices {0, 4, 9}, position 6 gives 1, and 9 or anything above gives 2. A negative
        // position gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    // ViewHolder and custom cursor adapter related
    static class ListViewHolderHeader {
        public LinearLayout headerParentContainer;
        public ImageButton scheduleIconImage;
        public TextView headerTitleText;
    }

    static class ListViewHolder {
        LinearLayout      mParentView;
        public ImageView  leftImage;
        ImageView         leftImageBack;
        public TextView   titleText;
        public LabelView  mLabelView;
        public TextView   onChannelText;
        public ImageButton overflowIcon;
        public ImageButton watchedImage;
        public ImageButton dismissImage;
    }


    private View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View aView) {
            // Mode 203 with the ScheduleID of the clicked item
            mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(mActivity, mContext, Common.DELETE, (String) aView.getTag(R.string.ScheduleID), null);
            AsyncAddDeleteNotificationTaskRunnable.run();
        } // End onclick
    };

    // Runnable to run AsyncAddDeleteNotificationTask class in the background
    private Runnable AsyncAddDeleteNotificationTaskRunnable = new Runnable() {

        @Override
        public void run() {
            // This executes whichever task the field holds when the runnable runs. An AsyncTask
            // can execute only once, so each click creates a new instance and runs this at once.
            mAsyncAddDeleteNotificationTask.execute();
        }

    };

    private View.OnClickListener watchedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View aView) {
            ContentValues values = new ContentValues();
            values.put("NState", Common.STATE_NOTIFICATION_WATCHED);
            // Mode 202 with the ScheduleID of the clicked item and NState set to 1
            mAsyncAddDeleteNotificationTask = new AsyncAddDeleteNotificationTask(mActivity, mContext, Common.UPDATE, (String) aView.getTag(R.string.ScheduleID), values);
            AsyncAddDeleteNotificationTaskRunnable.run();
        } // End onClick
    };
    
}
