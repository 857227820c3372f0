/*
 * Holds a RecyclerView row that contains an image slider. The constructor finds the SliderLayout
 * and its container, then sets the accordion page transformer, a description animation and the
 * duration once per holder. The slider is exposed through getSliderLayout, and this class adds no
 * slides.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.seltevex.tvsguidelite.R;

public class ViewHolderImage extends RecyclerView.ViewHolder {

    private SliderLayout mSliderLayout;
    public LinearLayout Container;

    public ViewHolderImage(Context c, final View v) {

        super(v);
        mSliderLayout = (SliderLayout) v.findViewById(R.id.slider);
        Container = (LinearLayout) v.findViewById(R.id.llContainer);

        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setDuration(4000);
    }


    public SliderLayout getSliderLayout() {
        return mSliderLayout;
    }

    /**
     * Replacing the slider here does not reapply the transformer, animation or duration set in the
     * constructor.
     */
    public void setSliderLayout(SliderLayout mSliderLayout) {
        this.mSliderLayout = mSliderLayout;
    }
}
