package app.section;

import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.k_2;
import com.marshalchen.ultimaterecyclerview.m_2;

/**
 * Each notify method forwards to baseAdapter and passes this section as its first argument.
 */
public abstract class SectionAdapter<T extends m_2> {
	private k_2 baseAdapter;

	public SectionAdapter(k_2 baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	public abstract T createItem(ViewGroup parent);

	public abstract void bindItem(T item, int position);

	public abstract int getItemCount();

	public final void notifyAllInserted() {
		// Reports every item as inserted. For example, 5 items gives the range (0, 5).
		notifyRangeInserted(0, getItemCount());
	}

	public final void notifyItemInserted(int position) {
		baseAdapter.s(this, position);
	}

	public final void notifyItemChanged(int position) {
		baseAdapter.t(this, position);
	}

	public final void moveItem(int from, int to) {
		baseAdapter.u(this, from, to);
	}

	public final void notifyRangeInserted(int firstPos, int count) {
		baseAdapter.v(this, firstPos, count);
	}

	public final void notifyRangeChanged(int firstPos, int count) {
		baseAdapter.w(this, firstPos, count);
	}

	public final void notifyRangeRemoved(int firstPos, int count) {
		baseAdapter.x(this, firstPos, count);
	}

	public final void notifyItemRemoved(int position) {
		baseAdapter.y(this, position);
	}

	/**
	 * Notifies the whole base adapter, not just this section.
	 */
	public final void refresh(){
		baseAdapter.notifyDataSetChanged();
	}
}
