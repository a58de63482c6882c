// Stand-in for recyclerview-v7's GridLayoutManager (not served here): its span count is the number of
// columns of the RecyclerView stand-in; a span size lookup can be set, and every item takes one span.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }

    /**
     * Ignored here, so every item takes one span.
     */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
