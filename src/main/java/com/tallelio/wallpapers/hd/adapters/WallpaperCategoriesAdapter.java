/*
 * Turns a list of WallpaperCategories into RecyclerView rows. setLists appends categories to the
 * adapter's own list, onCreateViewHolder inflates a text_item_list row, and onBindViewHolder puts
 * the category name in the title and its element count in the value line. A tap calls the listener
 * given at construction with the category bound to that row. setLists sends no change
 * notification, so whoever calls it must notify the adapter for new rows to appear.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mainecoon.cats.wallpapers.R;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * List of categories, one row each with its name and its number of elements; a tap on a row hands
 * its category to the listener.
 */
public class WallpaperCategoriesAdapter extends RecyclerView.Adapter<WallpaperCategoriesAdapter.ViewHolder> {

    private final OnClickListener onclick;
    /**
     * Only grows: setLists appends and nothing here removes, so passing the same list twice shows
     * every category twice.
     */
    private final List<WallpaperCategories> itemsList = new ArrayList<>();

    public interface OnClickListener {
        void onClick(WallpaperCategories item);
    }

    public WallpaperCategoriesAdapter(Context context, OnClickListener onclick) {
        this.onclick = onclick;
    }

    /**
     * Appends in the list's order; a null list leaves the rows as they were.
     */
    public void setLists(List<WallpaperCategories> list) {
        if (list != null) {
            itemsList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.text_item_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The element count is an int, so it becomes text through String.valueOf; an int passed
        // straight to setText would be taken as a string resource id.
        final WallpaperCategories item = itemsList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(String.valueOf(item.getElements()));
        // The click closure holds the item bound in this call, so a recycled row reports the
        // category it shows now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClick(item);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }
}
