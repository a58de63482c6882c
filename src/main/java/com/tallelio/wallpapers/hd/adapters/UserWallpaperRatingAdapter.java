/*
 * Shows WallpaperRating items as a grid of previews loaded from the app's assets, and reports a
 * tapped item to the listener. The display width is read once in the constructor and sets each
 * cell's height when it is bound. Items are only appended through setLists or setNewElements, and
 * neither refreshes the view, so the caller must notify the adapter after adding.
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
import android.widget.ProgressBar;

import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserWallpaperRatingAdapter extends
        RecyclerView.Adapter<UserWallpaperRatingAdapter.ViewHolder> {

    /**
     * Receives the WallpaperRating of a tapped cell.
     */
    private final OnClickListener onclick;
    /**
     * Starts empty and only grows; no method removes or replaces items.
     */
    private List<WallpaperRating> itemsList;
    private Context context;
    private int displayWidth;
    private String categoryName = "";
    private DisplayImageOptions options;

    public interface OnClickListener {
        public void onClick(WallpaperRating item);
    }

    public UserWallpaperRatingAdapter(Context context,
                              final OnClickListener onclick) {

        this.onclick = onclick;
        this.itemsList = new ArrayList<>();
        this.context = context;

        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        // Stored once at construction; later changes to the display size are not picked up.
        displayWidth= display.getWidth();

    }

    /**
     * Appends the ratings and skips null; repeated calls add duplicates.
     */
    public void setLists(List<WallpaperRating> list) {
        if (list != null) {
            this.itemsList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup,
                                         final int viewType) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rating_item_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.view;
        final ImageView mainIcon = (ImageView) view
                .findViewById(R.id.icon_game_main);

        final ProgressBar bar = (ProgressBar) view
                .findViewById(com.google.android.gms.R.id.progressBar);

        final FrameLayout layoutMainImage = (FrameLayout) view
                .findViewById(R.id.layout_main_image);

        // Only the height derives from the display width: 1080 / 2.25 = 480 pixels.
        final int marginImage = (int) (displayWidth / 2.25);

        layoutMainImage.getLayoutParams().height = marginImage;
        // The width fills the parent, so the grid's column count sets the cell width.
        layoutMainImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        ImageLoader.getInstance().displayImage("assets://"+itemsList.get(position).getPreview(), mainIcon, Constants.options);

        // The listener is set again on every bind so a recycled view reports its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClick(itemsList.get(position));
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable when items are inserted.
        return i;
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public ViewHolder(final View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Copies the list and then appends it; passing null throws.
     */
    public void setNewElements(final List<WallpaperRating> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }
}
