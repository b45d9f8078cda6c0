/*
 * A Button that measures itself normally and then forces its width to equal the measured height,
 * so its shape is set by its height.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SquareButton extends Button {

	public SquareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareButton(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = this.getMeasuredHeight();
		// The width measure spec is ignored, so the final width can exceed what the parent
		// offered.
		this.setMeasuredDimension(height, height);
	}
}
