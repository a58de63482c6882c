// Stand-in for recyclerview-v7's RecyclerView (not served here), built on the framework GridView: the layout
// manager sets the columns, the adapter's view holders are created and bound as rows come on screen, the
// item decorations draw under the rows, and scroll listeners hear of every scroll.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private int lastScrollOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
                    listener.onScrollStateChanged(RecyclerView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int offset = computeVerticalScrollOffset();
                int dy = offset - lastScrollOffset;
                lastScrollOffset = offset;
                for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
                    // dx is always 0, and dy is the change in vertical scroll offset since the
                    // last callback, so the first call reports the whole offset at once.
                    listener.onScrolled(RecyclerView.this, 0, dy);
                }
            }
        });
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        setNumColumns(layoutManager.getSpanCount());
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int viewType = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag(R_TAG);
                if (holder == null || holder.viewType != viewType) {
                    holder = adapter.onCreateViewHolder(parent, viewType);
                    holder.viewType = viewType;
                    holder.itemView.setTag(R_TAG, holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        adapter.observable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        super.setAdapter(rows);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Removes every listener, including those added through addOnScrollListener; the library's
        // deprecated setOnScrollListener replaces only its single listener and keeps the added
        // ones.
        scrollListeners.clear();
        addOnScrollListener(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decoration : decorations) {
            // Decorations only draw here, with a fresh State each pass and no getItemOffsets, so
            // unlike the library they add no spacing around items.
            decoration.onDraw(canvas, this, new State());
        }
        super.dispatchDraw(canvas);
    }

    private static final int R_TAG = 0x7f0f0001;

    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getSpanCount() {
            return 1;
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
