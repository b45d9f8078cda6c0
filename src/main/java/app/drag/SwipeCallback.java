/*
 * Translates ItemTouchHelper gestures into ItemTouchListener calls. A long press starts a vertical
 * drag that reports each shift through onItemMove, and a horizontal swipe reports onItemDismiss.
 * Each holder is cast to ItemTouchHelperViewHolder and told when a gesture starts and when it
 * ends. A swiped row fades with distance, and clearView restores it.
 */
package app.drag;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.itemTouchHelper.ItemTouchHelperViewHolder;

/**
 * Connects ItemTouchHelper gestures to an ItemTouchListener. Every view holder it handles must
 * implement ItemTouchHelperViewHolder.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
	private final ItemTouchListener listener;

	public SwipeCallback(ItemTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Rows only swap with rows of the same view type; returning false leaves both in place and
		// the listener is not called.
		if (source.getItemViewType() != target.getItemViewType())
			return false;
		else {
			listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
			return true;
		}
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// The idle state is skipped because no drag or swipe is active then, so the holder hears
		// of selection only for a real gesture.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
			((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		listener.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// onChildDraw lowers the alpha during a swipe, so it is reset to 1 here; otherwise a row
		// released after a partial swipe would stay faded.
		viewHolder.itemView.setAlpha(SwipeCallback.FULL_ALPHA);
		((ItemTouchHelperViewHolder) viewHolder).onItemClear();
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	public static final float FULL_ALPHA = 1f;

	@TargetApi(11)
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// fade out the view as it is swiped out of the parent's bounds
			final View v = viewHolder.itemView;
			// Alpha is 1 minus the swiped share of the width: a 400-pixel-wide row moved 100
			// pixels either way gets 1 - 100/400 = 0.75.
			v.setAlpha(SwipeCallback.FULL_ALPHA - Math.abs(dX) / v.getWidth());
		}
	}
}
