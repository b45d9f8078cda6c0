// Stand-in for UltimateRecyclerView's itemTouchHelper.ItemTouchHelperViewHolder
// (com.marshalchen.ultimaterecyclerview): the members app/drag/SwipeCallback calls.
package com.marshalchen.ultimaterecyclerview.itemTouchHelper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
