/*
 * Supplies sticky header views for a RecyclerView. Each header is created, bound, measured and
 * laid out once per adapter header id and reused after that. A cached view is returned without
 * rebinding, so its content stays as first bound until clearCache empties the cache.
 */
package app.sticky;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.util.OrientationProvider;

/*
 * Caches {@link android.view.View} returned by an adapter instead
 * of creating a new {@link android.view.View} from the adapter everytime.
 */
public class CachedHeaderProvider implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter adapter;

    private final OrientationProvider orientationHelper;

    private final LongSparseArray<View> headerCache = new LongSparseArray<>();

    public CachedHeaderProvider(StickyRecyclerHeadersAdapter adapter, OrientationProvider orientationHelper) {
        this.adapter = adapter;
        this.orientationHelper = orientationHelper;
    }

    @Override
    public View getHeaderView(RecyclerView parent, int headerPosition) {
        // Positions that share a header id share one view, bound with the first position that
        // asked for it.
        long headerId = adapter.getHeaderId(headerPosition);
        View header = headerCache.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder headerHolder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(headerHolder, headerPosition);
            header = headerHolder.itemView;
            // getChildMeasureSpec below reads these layout params, so missing params default to
            // wrap content.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec;
            int heightSpec;

            // For a vertical list the width is fixed to the parent and the height is left free; a
            // horizontal list swaps the two.
            if (orientationHelper.getOrientation(parent) == RecyclerView.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Padding is subtracted from the parent size. A 1080-wide parent with 16 padding on
            // each side and a MATCH_PARENT header gives exactly 1048.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);

            // The view is laid out at the origin with its measured size and is never added to
            // parent.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerCache.put(headerId, header);
        }
        return header;
    }

    @Override
    public void clearCache() {
        headerCache.clear();
    }
}
