/*
 * Shows downloaded image files as a grid of thumbnails and reports a tapped cell's File to the
 * listener given at construction. The screen width is read once in the constructor and sizes every
 * cell on each bind. Files come in through setLists or setNewElements, which only append; neither
 * refreshes the view, so the caller must call a notify method afterwards. Each bind loads the
 * thumbnail from local storage through the shared ImageLoader.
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

import com.tallelio.wallpapers.hd.utils.Constants;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class DownloadsImageAdapter extends
        RecyclerView.Adapter<DownloadsImageAdapter.ViewHolder> {

    /**
     * Receives the File behind a tapped cell; it is final and is never replaced.
     */
    private final OnClickListener onclick;
    private ArrayList<File> itemsList;
    private Context context;
    /**
     * Read once in the constructor, so a later rotation or size change does not resize cells.
     */
    private int displayWidth;
    private String categoryName = "";
    private DisplayImageOptions options;

    public interface OnClickListener {
        public void onClick(File item);
    }

    public DownloadsImageAdapter(Context context,
                                    final OnClickListener onclick) {

        this.onclick = onclick;
        this.itemsList = new ArrayList<>();
        this.context = context;

        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        displayWidth= display.getWidth();

    }

    /**
     * Appends to the current items and ignores null. A non-null list is never cleared first, so
     * calling this twice with the same list shows every file twice.
     */
    public void setLists(ArrayList<File> list) {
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

        // The cell is not square: with a 1080-pixel-wide display it is 1080 / 2.25 = 480 pixels
        // high and 1080 / 2 = 540 wide.
        final int marginImage = (int) (displayWidth / 2.25);

        layoutMainImage.getLayoutParams().height = marginImage;
        layoutMainImage.getLayoutParams().width = displayWidth / 2;

        ImageLoader.getInstance().displayImage("file://"+itemsList.get(position).getAbsolutePath(), mainIcon, Constants.options);

        // A new listener is set on each bind because recycled views carry the listener from their
        // earlier position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClick(itemsList.get(position));
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is the adapter position, so it moves with the item whenever the list shifts.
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
     * Copies the list and then appends it; a null argument throws from the ArrayList copy
     * constructor.
     */
    public void setNewElements(final ArrayList<File> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }
}
