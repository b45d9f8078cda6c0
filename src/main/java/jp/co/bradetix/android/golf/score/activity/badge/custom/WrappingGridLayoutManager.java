package jp.co.bradetix.android.golf.score.activity.badge.custom;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager that measures to its content, so the grid shows whole inside a ScrollView:
 * the height is the sum of the rows, each as high as its first cell.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

	public WrappingGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int width = View.MeasureSpec.getSize(widthSpec);
		int height = 0;
		int cellWidthSpec = View.MeasureSpec.makeMeasureSpec(width / getSpanCount(), View.MeasureSpec.EXACTLY);
		int heightUnspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < state.getItemCount(); i += getSpanCount()) {
			View view = recycler.getViewForPosition(i);
			view.measure(cellWidthSpec, heightUnspecified);
			height += view.getMeasuredHeight();
			recycler.recycleView(view);
		}
		if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED || height == 0) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
		if (height > 0) {
			setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
		}
	}
}
