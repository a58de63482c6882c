/*
 * Lists downloaded ringtone files as rows with a play button and an open button. Each row's title
 * is looked up in the database by the file's name, not taken from the File itself. A single play
 * state (isPlaying plus positionPlayed) is shared by all rows. onClickSound changes that state,
 * sends the file to the listener's onClickPlay, and then rebinds every row, so only the playing
 * row shows the pause icon. The open button sends the file to onClick.
 */
package com.tallelio.wallpapers.hd.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadsRingtonesAdapter extends
        RecyclerView.Adapter<DownloadsRingtonesAdapter.ViewHolder> {

    private final OnClickListener onclick;
    private List<File> itemsList;
    private Context context;
    private int displayWidth;
    private int displayHeight;

    private String categoryName = "";
    private DisplayImageOptions options;
    /**
     * True while a row is marked as playing; it is meaningful only together with positionPlayed.
     */
    private boolean isPlaying = false;
    /**
     * Index of the playing row, or -1 when no row is playing.
     */
    private int positionPlayed =-1;

    public interface OnClickListener {
        void onClick(File item);
        void onClickPlay(File file);
    }

    public DownloadsRingtonesAdapter(Context context,
                                 final OnClickListener onclick) {

        this.onclick = onclick;
        this.itemsList = new ArrayList<>();
        this.context = context;

        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        displayWidth= display.getWidth();
        displayHeight=display.getHeight();
        positionPlayed = -1;

    }

    /**
     * Appends the given files and ignores null; earlier files stay, and the adapter is not
     * notified.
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
                .inflate(R.layout.ringtones_rating_item_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.view;
        final TextView textView = (TextView) view
                .findViewById(R.id.text_name);
        final LinearLayout layoutMainImage = (LinearLayout) view
                .findViewById(R.id.layout_ringtone);
        // Each row takes one seventh of the display height, for example 1920 / 7 = 274 pixels with
        // integer division.
        layoutMainImage.getLayoutParams().height = (displayHeight/7);
        List<WallpaperInfoItem>wallpaperInfoItem = new ArrayList<WallpaperInfoItem>();
        try {
            // The database row is found by the bare file name. If the query fails, the list stays
            // empty.
            wallpaperInfoItem = HelperFactory.getHelper().getWallpaperInfoDAO().getItemByName(itemsList.get(position).getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The title shown is the name stored in the first matching database row.
        textView.setText(wallpaperInfoItem.get(0).getWallpaperName());
        LinearLayout playLayout = (LinearLayout) view
                .findViewById(R.id.play_button);
        LinearLayout openLayout = (LinearLayout) view
                .findViewById(R.id.open_button);

        ImageView playImageView = (ImageView) view
                .findViewById(R.id.playImageView);
        // A row shows the pause icon only when something is playing and this row is the one
        // playing. Every other row is reset to the play icon, which clears stale icons on recycled
        // views.
        if(isPlaying && positionPlayed==position){
            playImageView.setBackgroundResource(R.drawable.ringtone_pause);
        }
        else {
            playImageView.setBackgroundResource(R.drawable.ringtone_play);
        }
        // Play taps go through onClickSound and do not call the listener directly, so the shared
        // play state is updated first.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSound(position);

            }
        });
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClick(itemsList.get(position));

            }
        });

    }

    @Override
    public long getItemId(int i) {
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

    public void setNewElements(final List<File> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * Sends the tapped file to onClickPlay for both starting and stopping, so the listener must
     * track whether its player is running. Trace: while idle, a tap on row 2 sets the state to
     * playing at 2. A tap on row 5 then moves the mark to 5 and stays playing. A second tap on row
     * 5 sends row 5's file, clears isPlaying and resets positionPlayed to -1.
     */
    public  void  onClickSound(int position){
        if(!isPlaying) {
            isPlaying = true;
            positionPlayed = position;
            onclick.onClickPlay(itemsList.get(positionPlayed));
        }
        else
        {
            if(position!=positionPlayed){
                positionPlayed = position;
                onclick.onClickPlay(itemsList.get(positionPlayed));
            }
            else {

                isPlaying = false;
                onclick.onClickPlay(itemsList.get(positionPlayed));
                positionPlayed = -1;

            }
        }

        // Rebinds every row so the old and new rows both swap their play and pause icons.
        notifyDataSetChanged();
    }
}
