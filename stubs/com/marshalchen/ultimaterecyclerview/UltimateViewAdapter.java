// Stand-in for UltimateRecyclerView's UltimateViewAdapter (com.marshalchen.ultimaterecyclerview),
// written for androidx RecyclerView: the members the app's adapters use.
package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public abstract VH newFooterHolder(View view);

    public abstract VH newHeaderHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    /**
     * Header and footer types also get onCreateViewHolder(parent); UltimateViewAdapter gives them
     * newHeaderHolder and newFooterHolder.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    /**
     * Only adapter items are counted; UltimateViewAdapter also counts a set header and load-more
     * view.
     */
    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public long getHeaderId(int position) {
        return generateHeaderId(position);
    }

    public <T> void insertInternal(List<T> list, T item, int position) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void removeInternal(List<?> list, int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Marks the row at pos selected: it is bound again (ScoreHistoryFragment, first row after a filter change). */
    public void setSelected(int pos) {
        notifyItemChanged(pos);
    }

    public void clearInternal(List<?> list) {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
