/*
 * Lists favourite ringtones, held as RingtoneInfo items, as rows with a play button and an open
 * button. The rows use the same layout and sizing as the other ringtone lists, and the title comes
 * straight from each item's name. One play state, isPlaying and positionPlayed, is shared across
 * all rows. onClickSound updates it, calls onClickPlay, and then refreshes the whole list so the
 * right row shows the pause icon. Items only grow through setLists and setNewElements, which never
 * notify the adapter.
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

import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class RingtonesFavoriteAdapter extends
        RecyclerView.Adapter<RingtonesFavoriteAdapter.ViewHolder> {

    private final OnClickListener onclick;
    private List<RingtoneInfo> itemsList;
    private Context context;
    private int displayWidth;
    private int displayHeight;

    private String categoryName = "";
    private DisplayImageOptions options;
    /**
     * Tells whether any row counts as playing; read together with positionPlayed during each bind.
     */
    private boolean isPlaying = false;
    /**
     * Row index of the current playback, -1 meaning none.
     */
    private int positionPlayed =-1;

    public interface OnClickListener {
        void onClick(RingtoneInfo item);
        void onClickPlay(RingtoneInfo item);
    }

    public RingtonesFavoriteAdapter(Context context,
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
     * Appends and skips null; any earlier favourites remain in the list.
     */
    public void setLists(List<RingtoneInfo> list) {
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
        // The row height is one seventh of the display height read at construction, for example
        // 2560 / 7 = 365 pixels.
        layoutMainImage.getLayoutParams().height = (displayHeight/7);

        textView.setText(itemsList.get(position).getName());
        LinearLayout playLayout = (LinearLayout) view
                .findViewById(R.id.play_button);
        LinearLayout openLayout = (LinearLayout) view
                .findViewById(R.id.open_button);

        ImageView playImageView = (ImageView) view
                .findViewById(R.id.playImageView);
        // Both branches set an icon, so a recycled row never keeps the pause icon from its
        // previous position.
        if(isPlaying && positionPlayed==position){
            playImageView.setBackgroundResource(R.drawable.ringtone_pause);
        }
        else {
            playImageView.setBackgroundResource(R.drawable.ringtone_play);
        }
        // The play tap goes through onClickSound, which keeps the shared state in step before the
        // listener runs.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSound(position);

            }
        });
        // The open tap calls the listener directly with the item and does not change the play
        // state.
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

    /**
     * Copies the argument and then appends; null throws, unlike setLists.
     */
    public void setNewElements(final List<RingtoneInfo> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * Three cases are handled. While idle, a tap marks that row playing. While playing, a tap on
     * another row moves the mark there. A tap on the playing row stops it and resets
     * positionPlayed to -1. Each case calls onClickPlay with the tapped item, so the listener
     * decides between start and stop. Example: tap 0, tap 3, tap 3 leaves the adapter idle after
     * three onClickPlay calls.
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

        // A full refresh is needed because the previously playing row must also go back to the
        // play icon.
        notifyDataSetChanged();
    }
}
