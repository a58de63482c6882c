/*
 * Draws a divider drawable, taken from the theme's listDivider attribute, after each visible child
 * of a RecyclerView, beneath the item views. When the theme gives no such drawable, it draws
 * nothing.
 */
package com.tallelio.wallpapers.hd.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows of a list: under each row for VERTICAL, and at
 * each row's right edge for HORIZONTAL.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The attribute is read once here. recycle releases the TypedArray, so the drawable has to
        // be taken out before that call.
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // Any orientation other than VERTICAL is drawn as horizontal. Example: in vertical
            // mode, a row spanning x 0–720 and y 0–100 with a 2px-high divider gets bounds (0,
            // 100, 720, 102).
            if (orientation == LinearLayoutManager.VERTICAL) {
                final int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            } else {
                final int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
