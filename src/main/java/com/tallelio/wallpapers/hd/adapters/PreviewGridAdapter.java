/*
 * Keeps items in itemsList, which only grows through setLists and setNewElements and is never
 * cleared. Each bound cell gets its frame height from the screen width measured once in the
 * constructor and loads its image through the shared ImageLoader from getPreview. Taps are
 * forwarded to the subclass's onClick with the item at that position.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallelio.wallpapers.hd.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of server wallpaper previews, one cell of layout rating_item_list per item; the subclass
 * names each item's preview URL and what a tap on it does.
 */
public abstract class PreviewGridAdapter<T> extends RecyclerView.Adapter<PreviewGridAdapter.ViewHolder> {

    protected final List<T> itemsList = new ArrayList<>();
    /**
     * Measured once at construction, so a later rotation does not change it.
     */
    private final int displayWidth;

    protected PreviewGridAdapter(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayWidth = display.getWidth();
    }

    protected abstract String getPreview(T item);

    protected abstract void onClick(T item);

    public void setLists(List<T> list) {
        // A null list is ignored. Items are appended rather than replaced, so passing the same
        // list twice shows every item twice.
        if (list != null) {
            itemsList.addAll(list);
        }
    }

    public void setNewElements(List<T> newElements) {
        // Copies the list before appending it; a null argument makes the copy throw
        // NullPointerException.
        itemsList.addAll(new ArrayList<>(newElements));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rating_item_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FrameLayout layoutMainImage = (FrameLayout) holder.itemView.findViewById(R.id.layout_main_image);
        // Cell height is the screen width divided by 2.25, so a 1080 px wide display gives 480 px.
        layoutMainImage.getLayoutParams().height = (int) (displayWidth / 2.25);
        ImageLoader.getInstance().displayImage(getPreview(itemsList.get(position)),
                (ImageView) holder.itemView.findViewById(R.id.icon_game_main), Constants.options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewGridAdapter.this.onClick(itemsList.get(position));
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids are not stable when items move.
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
