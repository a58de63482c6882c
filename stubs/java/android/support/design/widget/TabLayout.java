// Stand-in for the design library's TabLayout (not served here): one tab per page title of a ViewPager;
// a tap on a tab shows its page and reaches the OnTabSelectedListener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private OnTabSelectedListener listener;
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final Tab tab = new Tab(i, new TextView(getContext()));
            tab.view.setText(adapter.getPageTitle(i));
            tab.view.setGravity(Gravity.CENTER);
            tab.view.setPadding(8, 24, 8, 24);
            tab.view.setOnClickListener(v -> {
                viewPager.setCurrentItem(tab.position);
                select(tab);
            });
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Only the pager's current item is marked at setup, and swiping the pager later never
        // moves the mark here; the library's setupWithViewPager also follows page changes.
        mark(tabs.isEmpty() ? null : tabs.get(viewPager.getCurrentItem()));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the offset and the flag and marks the tab as selected without telling the listener;
     * the library's setScrollPosition only moves the indicator and leaves the selected tab as it
     * is.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position >= 0 && position < tabs.size()) {
            mark(tabs.get(position));
        }
    }

    private void select(Tab tab) {
        Tab previous = selected;
        mark(tab);
        if (listener == null) {
            return;
        }
        if (previous == tab) {
            listener.onTabReselected(tab);
        } else {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    private void mark(Tab tab) {
        selected = tab;
        for (Tab t : tabs) {
            t.view.setTextColor(t == tab ? Color.WHITE : Color.LTGRAY);
            t.view.setBackgroundColor(t == tab ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x15, 0x65, 0xC0));
        }
    }

    public static class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
