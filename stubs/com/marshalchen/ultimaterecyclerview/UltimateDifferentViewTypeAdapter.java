// Stand-in for UltimateRecyclerView's UltimateDifferentViewTypeAdapter (com.marshalchen.ultimaterecyclerview):
// the notifyBinder* calls of app/section/SectionAdapter, forwarded to RecyclerView's notifyItem*.
package com.marshalchen.ultimaterecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each notifyBinder* call here ignores the binder and forwards positions unchanged, whereas the
 * library first maps a binder's position to an adapter position.
 */
public abstract class UltimateDifferentViewTypeAdapter extends RecyclerView.Adapter<UltimateRecyclerviewViewHolder> {

    public void notifyBinderItemInserted(Object binder, int position) {
        notifyItemInserted(position);
    }

    public void notifyBinderItemChanged(Object binder, int position) {
        notifyItemChanged(position);
    }

    public void notifyBinderItemMoved(Object binder, int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    public void notifyBinderItemRangeInserted(Object binder, int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyBinderItemRangeChanged(Object binder, int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyBinderItemRangeRemoved(Object binder, int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void notifyBinderItemRemoved(Object binder, int position) {
        notifyItemRemoved(position);
    }
}
