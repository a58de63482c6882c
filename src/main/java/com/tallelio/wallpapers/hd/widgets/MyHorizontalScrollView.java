package com.tallelio.wallpapers.hd.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How far the content can scroll: its width less the view's width.
     */
    public int getSizeWidth() {
        // Zero when the content fits. For example, content 1500 wide in a 1080-wide view gives
        // 420.
        return computeHorizontalScrollRange() - getWidth();
    }
}
