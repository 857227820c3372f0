/*
 * Adapts a list of package names for a chooser list. The base ArrayAdapter inflates each row and
 * puts the package name in the given text view. getView then swaps that text for the app's label
 * and puts its icon at the start, provided the package manager knows the package.
 */
package com.seltevex.tvsguidelite.Dialogs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Share chooser rows: each package name is shown as its app's label and icon.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {

    private final PackageManager mPm;
    private final int mTextViewResourceId;

    public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packageNames) {
        super(context, resource, textViewResourceId, packageNames);
        // Fetched once and reused for every row's lookups.
        mPm = context.getPackageManager();
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(mTextViewResourceId);
        try {
            ApplicationInfo info = mPm.getApplicationInfo(getItem(position), 0);
            Drawable icon = mPm.getApplicationIcon(info);
            // 32 dp in pixels: at density 2.0 this is 64 px, and the padding below is half of
            // that, 32 px.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            textView.setText(mPm.getApplicationLabel(info));
            // The relative variant uses the bounds set above and places the icon at the start
            // side, on the left in left-to-right layouts and on the right in right-to-left ones.
            textView.setCompoundDrawablesRelative(icon, null, null, null);
            textView.setCompoundDrawablePadding(size / 2);
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown package: the row keeps the package name.
        }
        return view;
    }
}
