// Stands in for LabelView (com.lid.lib): a small text label shown over a corner of another view.
package com.lid.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelView extends TextView {
    public enum Gravity {
        LEFT_TOP(android.view.Gravity.LEFT | android.view.Gravity.TOP);

        final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    public LabelView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int pad = dp(4);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    /**
     * Shows the label over the target's corner, distance dp in from its edges. It joins the target's
     * parent, a FrameLayout that the target fills, as its top child.
     */
    public void setTargetView(View target, int distance, Gravity gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity.value);
        int margin = dp(distance);
        params.setMargins(margin, margin, margin, margin);
        ((FrameLayout) target.getParent()).addView(this, params);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
