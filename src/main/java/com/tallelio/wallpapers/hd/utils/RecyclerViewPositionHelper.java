/*
 * Wraps a RecyclerView's layout manager so callers can ask for its item count and its first
 * visible position.
 */
package com.tallelio.wallpapers.hd.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Positions of a list whose layout manager is a LinearLayoutManager or a GridLayoutManager.
 */
public class RecyclerViewPositionHelper {
    private final LinearLayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager, or else
        // construction throws ClassCastException. The manager is read once, so one set on the list
        // later is not seen.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }
}
