package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mainecoon.cats.wallpapers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List of a map's entries, one row each with the key as title and the value under it; a tap on a
 * row hands its entry to the listener.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    private final OnClickListener onclick;
    private final List<Map.Entry<String, String>> itemsList = new ArrayList<>();

    public interface OnClickListener {
        void onClick(Map.Entry<String, String> entry);
    }

    /**
     * The context is not kept; rows inflate from their parent's context. A null listener leaves
     * every row without a tap handler.
     */
    public SettingsAdapter(Context context, OnClickListener onclick) {
        this.onclick = onclick;
    }

    /**
     * Appends the map's entries in its order; null is ignored. No change notification is sent.
     */
    public void setLists(Map<String, String> map) {
        if (map != null) {
            itemsList.addAll(map.entrySet());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.text_item_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured final for the tap handler. Each bind sets a new handler, so a recycled row
        // reports the entry now in it.
        final Map.Entry<String, String> entry = itemsList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(entry.getKey());
        ((TextView) holder.itemView.findViewById(R.id.item_value)).setText(entry.getValue());
        // onclick is final, so either every row gets a handler or none ever does.
        if (onclick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick.onClick(entry);
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it tells rows apart only by place, not by entry.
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
