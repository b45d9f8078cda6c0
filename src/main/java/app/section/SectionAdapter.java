/*
 * Base for one section of a multi-view-type adapter. Subclasses create views, bind data and report
 * their item count. The notify methods forward to the shared base adapter, passing this binder so
 * the change is tied to this section.
 */
package app.section;

import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;

public abstract class SectionAdapter<T extends UltimateRecyclerviewViewHolder> extends DataBinder<T> {
	private UltimateDifferentViewTypeAdapter baseAdapter;

	public SectionAdapter(UltimateDifferentViewTypeAdapter baseAdapter) {
		super(baseAdapter);
		this.baseAdapter = baseAdapter;
	}

	public abstract T createItem(ViewGroup parent);

	public abstract void bindItem(T item, int position);

	public abstract int getItemCount();

	public final void notifyAllInserted() {
		// Reports every item as new, from position 0 through getItemCount() - 1; for example, 5
		// items cover positions 0 to 4.
		notifyRangeInserted(0, getItemCount());
	}

	public final void notifyItemInserted(int position) {
		baseAdapter.notifyBinderItemInserted(this, position);
	}

	public final void notifyItemChanged(int position) {
		baseAdapter.notifyBinderItemChanged(this, position);
	}

	public final void notifyItemMoved(int from, int to) {
		baseAdapter.notifyBinderItemMoved(this, from, to);
	}

	public final void notifyRangeInserted(int firstPos, int count) {
		baseAdapter.notifyBinderItemRangeInserted(this, firstPos, count);
	}

	public final void notifyRangeChanged(int firstPos, int count) {
		baseAdapter.notifyBinderItemRangeChanged(this, firstPos, count);
	}

	public final void notifyRangeRemoved(int firstPos, int count) {
		baseAdapter.notifyBinderItemRangeRemoved(this, firstPos, count);
	}

	public final void notifyItemRemoved(int position) {
		baseAdapter.notifyBinderItemRemoved(this, position);
	}

	public final void refresh(){
		// Unlike the other methods, this refreshes the whole base adapter, not just this section.
		baseAdapter.notifyDataSetChanged();
	}
}
