/*
 * Feeds a RecyclerView with a mixed list of NavDrawerItem rows and NavDrawerItemHeader entries,
 * choosing the layout by each element's runtime class. getItemViewType returns the type code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes the
 * holder to the configure method for that code. Both configure methods read shared preferences
 * from the Common application on every bind, so a preference change shows once a row is rebound,
 * for example through changed(). The list passed in is stored as given, so delete edits the
 * caller's list.
 */
package com.seltevex.tvsguidelite.DrawerItems;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private final int ITEM = 0, HEADER = 1;
    List<Object> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private Common mApp;

    public NavigationDrawerAdapter(Context context, List<Object> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // The context must be a Common instance, or this cast throws ClassCastException.
        this.mApp = (Common) context;

    }

    /**
     * After notifyItemRemoved, the extra notifyItemChanged rebinds the row that slid into this
     * index, because the red highlight is chosen by position, not by item.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
    }
    public void changed(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any other element type gives -1.
        return data.get(position) instanceof NavDrawerItem ? ITEM : data.get(position) instanceof NavDrawerItemHeader ? HEADER : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM:
                itemView = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
                viewHolder = new ViewHolderList(itemView);
                break;
            case HEADER:
                itemView = inflater.inflate(R.layout.nav_drawer_header, viewGroup, false);
                viewHolder = new ViewHolderHeader(itemView);
                break;
            default:
                viewHolder = null;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Uses the holder's own type, set from getItemViewType when it was created, so the cast
        // below matches the inflated layout.
        switch (viewHolder.getItemViewType()) {
            case ITEM:
                ViewHolderList listHolder = (ViewHolderList) viewHolder;
                configureViewHolderList(listHolder, position);
                break;
            case HEADER:
                ViewHolderHeader headerHolder = (ViewHolderHeader) viewHolder;
                configureViewHolderHeader(headerHolder, position);
                break;

        }
    }


    /******** Highlight the selected drawer row ********/
    private void configureViewHolderList(ViewHolderList holder, int position) {
        NavDrawerItem current = (NavDrawerItem) data.get(position);
        if (current != null) {
            // The red row depends on the favourites mode: when the stored fav value equals the
            // custom-fav string, index 2 gets md_red_300 text and the red icon; otherwise index 1
            // does. Every other row is reset to the normal color and icon, so a recycled holder
            // never keeps red from an earlier bind. A missing preference reads as "No name
            // defined" and is compared like any stored value.
            if (mApp.getSharedPreferences().getString(context.getResources().getString(R.string.shared_preferences_fav), "No name defined").equals(context.getResources().getString(R.string.shared_preferences_custom_fav))) {
                if (position == 2) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.md_red_300));
                    holder.icon.setImageDrawable(current.getIconRed());
                } else {
                    holder.title.setTextColor(UIElementsHelper.getSmallTextColor(context));
                    holder.icon.setImageDrawable(current.getIcon());
                }
            } else {
                if (position == 1) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.md_red_300));
                    holder.icon.setImageDrawable(current.getIconRed());
                } else {
                    holder.title.setTextColor(UIElementsHelper.getSmallTextColor(context));
                    holder.icon.setImageDrawable(current.getIcon());
                }
            }


            holder.title.setText(current.getTitle());
        }
    }

    private void configureViewHolderHeader(ViewHolderHeader holder, int position) {
        NavDrawerItemHeader current = (NavDrawerItemHeader) data.get(position);

        if (current != null) {
            String signInFlag;
            // Only the exact value "login" counts as signed in. A missing key reads as "No name
            // defined" and shows the greeting and sign-up prompt.
            signInFlag = mApp.getSharedPreferences().getString(context.getResources().getString(R.string.shared_preferences_sign_in_flag), "No name defined");
            if (signInFlag.equals("login")) {
                String signInName;
                String signInEmail;
                signInName = mApp.getSharedPreferences().getString(context.getResources().getString(R.string.shared_preferences_sign_in_name), "No name defined");
                signInEmail = mApp.getSharedPreferences().getString(context.getResources().getString(R.string.shared_preferences_sign_in_email), "No name defined");
                holder.titleName.setText(signInName);
                holder.titleEmail.setText(signInEmail);

                Log.i("UserLogo",mApp.getDiskCacheDir(context, "user").getPath() + "/icon.png");

                // Loads icon.png from the "user" disk cache directory. If the file is absent or
                // fails to load, Picasso shows ic_mood_white_48dp instead.
                Picasso.with(context).load(new File(mApp.getDiskCacheDir(context, "user").getPath(),"icon.png")).error(R.drawable.ic_mood_white_48dp).into(holder.account_icon);

            } else {
                holder.titleName.setText(context.getResources().getString(R.string.hallo));
                holder.titleEmail.setText(context.getString(R.string.login_sign_up));

                // The signed-out branch also sets the image, so a recycled header does not keep a
                // previous user's picture.
                Picasso.with(context).load(R.drawable.ic_profile).into(holder.account_icon);
            }


        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Typefaces are set once, when the holder is created, not on each bind; context here is the
     * adapter's field.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        TextView titleName;
        TextView titleEmail;
        ImageView account_icon;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleName = (TextView) itemView.findViewById(R.id.title_name);
            titleEmail = (TextView) itemView.findViewById(R.id.title_email);
            account_icon = (ImageView) itemView.findViewById(R.id.account_icon);

            titleName.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Bold"));
            titleEmail.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        }
    }

    class ViewHolderList extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public ViewHolderList(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon_item);


            title.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        }
    }
}
