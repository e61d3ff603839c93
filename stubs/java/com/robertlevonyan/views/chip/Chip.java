/*
 * Stands in for Chip from MaterialChipView (com.robertlevonyan.views.chip, robertlevonyan). A small
 * stand-in written for this project: a rounded TextView with settable text and background colours.
 */
package com.robertlevonyan.views.chip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class Chip extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to AppCompatTextView, so the library's own chip attributes set in XML take
     * no effect here, whereas the library's Chip reads them.
     */
    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(16 * density);
        background.setColor(Color.LTGRAY);
        setBackground(background);
        setGravity(Gravity.CENTER);
        int h = (int) (12 * density + 0.5f);
        int v = (int) (6 * density + 0.5f);
        setPadding(h, v, h, v);
        setMinHeight((int) (32 * density + 0.5f));
    }

    public void setChipTextColor(int color) {
        setTextColor(color);
    }

    public void setChipBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
