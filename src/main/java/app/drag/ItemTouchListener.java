package app.drag;

/**
 * Receives drag moves and swipe dismissals. Positions are adapter positions at the time of each
 * event, so the data must be updated to match them.
 */
public interface ItemTouchListener {
    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     * @see androidx.recyclerview.widget.RecyclerView.ViewHolder#getAdapterPosition()
     */
    public void onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     * @see androidx.recyclerview.widget.RecyclerView.ViewHolder#getAdapterPosition()
     */
    public void onItemDismiss(int position);
}
