/*
 * Sets up the row that presents a new channel in a RecyclerView, exposing its views as public
 * fields for the adapter. The constructor gets the Common application object and looks up the art,
 * text, container and see-all views. It then loads the new_channel_back drawable into the back art
 * through the app's Picasso instance, puts a theme placeholder in the left art and applies
 * typefaces. getByteArray separately turns that same drawable into PNG bytes.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;

/**
 * A {@link RecyclerView.ViewHolder} holding the views of a list item.
 */

public class ViewHolderNewChannel extends RecyclerView.ViewHolder {

    public LinearLayout Container;
    public LinearLayout seeAll;
    public ImageView gridViewArtleft;
    public ImageView gridViewArt;
    public TextView sourceText;
    public TextView titleText;
    public TextView subText;
    public TextView dateText;
    public ImageView logo;
    Common mApp;

    public ViewHolderNewChannel(Context context, View v) {
        super(v);
        // Casting the application context rather than the passed one lets an activity context be
        // passed, as long as the application object is a Common.
        mApp =(Common) context.getApplicationContext();
        gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
        gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
        sourceText = (TextView) itemView.findViewById(R.id.listViewSourceText);
        titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);
        subText = (TextView) itemView.findViewById(R.id.listViewSubText);
        dateText = (TextView) itemView.findViewById(R.id.dateId);

        Container = (LinearLayout) v.findViewById(R.id.llContainer);

        seeAll=(LinearLayout)v.findViewById(R.id.listViewTextContainerTrans);

        gridViewArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
        gridViewArtleft.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Picasso loads the image off the main thread and sets it when ready, so the back art can
        // be blank for a moment.
        mApp.getPicasso().load(R.drawable.new_channel_back).into(gridViewArt);

        gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(context));

        titleText.setTypeface(TypefaceHelper.getTypeface(context, "Roboto-Bold"));
        sourceText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        subText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        dateText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));


    }

    /**
     * Decodes the drawable afresh on every call and compresses it as PNG; the quality of 100 has
     * no effect because PNG is lossless.
     */
    public byte[] getByteArray(Context context){
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_channel_back);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }
}
