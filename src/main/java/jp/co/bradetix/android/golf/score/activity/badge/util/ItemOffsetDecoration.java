/*
 * A RecyclerView decoration that adds the same pixel offset on all four sides of every item, so
 * neighbouring items end up twice that offset apart. The offset comes either straight from the
 * caller or from a dimension resource.
 */
package jp.co.bradetix.android.golf.score.activity.badge.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * getDimensionPixelSize converts the dimension resource into whole pixels before it is stored.
     */
    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass call set, applying the one offset to left, top, right
        // and bottom.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
