/*
 * Lists RingtonesRating items as rows with a title, a play button and an open button, and reports
 * taps to the listener. All rows share one play state, isPlaying and positionPlayed. onClickSound
 * advances that state and calls onClickPlay with the tapped item, then refreshes every row so only
 * the playing one shows the pause icon. getIsPlaying and setIsPlaying let the caller read the flag
 * or override it, for instance when playback stops outside the adapter.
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

import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.mainecoon.cats.wallpapers.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class RingtonesRatingAdapter extends
        RecyclerView.Adapter<RingtonesRatingAdapter.ViewHolder> {

    private final OnClickListener onclick;
    private List<RingtonesRating> itemsList;
    private Context context;
    private int displayWidth;
    private int displayHeight;

    private String categoryName = "";
    private DisplayImageOptions options;
    /**
     * Shared by all rows; also readable and writable through getIsPlaying and setIsPlaying.
     */
    private boolean isPlaying = false;
    /**
     * Index of the row marked as playing, or -1.
     */
    private int positionPlayed =-1;

    public interface OnClickListener {
        void onClick(RingtonesRating item);
        void onClickPlay(RingtonesRating item);
    }

    public RingtonesRatingAdapter(Context context,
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
     * Appends the given ratings to the current ones; null is ignored, and the view is not
     * refreshed.
     */
    public void setLists(List<RingtonesRating> list) {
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

    private static int colorCode=0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.view;
        final TextView textView = (TextView) view
                .findViewById(R.id.text_name);
        final LinearLayout layoutMainImage = (LinearLayout) view
                .findViewById(R.id.layout_ringtone);
        // One seventh of the display height per row, for example 1920 / 7 = 274 pixels.
        layoutMainImage.getLayoutParams().height = (displayHeight/7);

        textView.setText(itemsList.get(position).getName());
        LinearLayout playLayout = (LinearLayout) view
                .findViewById(R.id.play_button);
        LinearLayout openLayout = (LinearLayout) view
                .findViewById(R.id.open_button);

        ImageView playImageView = (ImageView) view
                .findViewById(R.id.playImageView);
        // The icon is chosen again on every bind, so recycling cannot carry the pause icon to the
        // wrong row.
        if(isPlaying && positionPlayed==position){
            playImageView.setBackgroundResource(R.drawable.ringtone_pause);
        }
        else {
            playImageView.setBackgroundResource(R.drawable.ringtone_play);
        }
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSound(position);

            }
        });
        // Open taps skip the play state and pass the item straight to the listener.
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

    public void setNewElements(final List<RingtonesRating> newElements) {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * Starting, switching and stopping all call onClickPlay with the tapped item. Trace: idle,
     * then a tap on row 1 gives playing at 1. A tap on row 4 gives playing at 4. A tap on row 4
     * again gives idle with positionPlayed -1. The adapter then rebinds every row.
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

        notifyDataSetChanged();
    }

    public boolean getIsPlaying(){
        return  isPlaying;
    }

    /**
     * Sets only the flag. positionPlayed and the icons stay as they are until the next refresh.
     * After setIsPlaying(false), the next play tap takes the start branch even on the row last
     * played.
     */
    public void setIsPlaying(boolean param){
        isPlaying = param;
    }
}
