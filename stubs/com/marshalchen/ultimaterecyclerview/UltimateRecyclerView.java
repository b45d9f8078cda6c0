// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), written for androidx:
// a FrameLayout around a RecyclerView with the members the app calls.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    private final RecyclerView mRecyclerView;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /** Replaces the scroll listener, the load-more one included; null leaves none. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.clearOnScrollListeners();
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    /** Calls loadMore once each time the last item comes into view. */
    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mReportedCount = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager or a subclass such as GridLayoutManager can fire
                // loadMore in this stub. With a StaggeredGridLayoutManager nothing fires, whereas
                // the library also reads the last visible positions of staggered layouts.
                if (!(manager instanceof LinearLayoutManager)) {
                    return;
                }
                int count = manager.getItemCount();
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (count > 0 && last == count - 1 && count != mReportedCount) {
                    mReportedCount = count;
                    listener.loadMore(count, last);
                }
            }
        });
    }
}
