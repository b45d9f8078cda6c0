/*
 * Draws a column of section labels beside a ListView and scrolls the list to the section under the
 * user's finger. setListView must be called before the view is useful. It stores the list and the
 * header list, and copies the adapter's SectionIndexer sections into strings that onDraw and
 * onTouchEvent both read. With fewer than 55 sections, labels sit at a fixed scaledHeight step
 * with a bullet after each one except the last. At 55 or more, the labels share the padded height
 * evenly.
 */
package jp.co.bradetix.android.golf.score.view.fastscroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.utils.Utilities;

public class SideSelector extends View {

	/**
	 * Labels copied from the adapter's getSections; this stays null until setListView runs, and
	 * onDraw draws nothing while it is null.
	 */
	private String sections[];
	private ListView list;
	private Paint paint;
	/**
	 * Pixel step between labels in the under-55 layout: density times 12 on screens up to 720 px
	 * wide, else density times 11. For example, density 3.0 at 1080 px wide gives 33 px.
	 */
	private float scaledHeight;
	private static final int WIDTH_HD_SCREEN = 720;
	private static final int SCALE_FULLHD_SCREEN = 11;
	private static final int SCALE_HD_SCREEN = SCALE_FULLHD_SCREEN + 1;
	/**
	 * Section count at which drawing and touch switch from the fixed-step layout with bullets to
	 * even division of the height.
	 */
	private static final int MAX_DOT_SIZE = 55;
	public static final int BOTTOM_PADDING = 11;
	private ArrayList<String> mSectionHeaders;
	private SectionIndexer selectionIndexer = null;

	public SideSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SideSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SideSelector(Context context) {
		super(context);
		init(context);
	}

	/**
	 * ボトムパディングを除くViewの高さを算出
	 *
	 * @return int
	 */
	private int getPaddedHeight() {
		// BOTTOM_PADDING is in raw pixels. At 55 or more sections, drawing and touch mapping both
		// use this height, so they stay aligned.
		return getHeight() - BOTTOM_PADDING;
	}

	private void init(Context context) {
		// The view must be inflated or built with an Activity context, since any other Context
		// fails this cast.
		Activity act = (Activity) context;
		final int screenWidth = Utilities.getInstance().getScreenWidth(act);
		final int screenScale;
		if (screenWidth <= WIDTH_HD_SCREEN) {
			screenScale = SCALE_HD_SCREEN;
		} else {
			screenScale = SCALE_FULLHD_SCREEN;
		}
		final float screenDensity = context.getResources().getDisplayMetrics().density;
		this.scaledHeight = screenDensity * screenScale;
		setBackgroundColor(Color.TRANSPARENT);

		paint = new Paint();
		paint.setColor(Color.BLACK);
		// The size 22 is in raw pixels and is not scaled by density.
		paint.setTextSize(22);
		paint.setTextAlign(Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sections == null) {
			return;
		}
		// Integer division happens before the float conversion, so an odd width drops half a
		// pixel; with CENTER alignment this x is the text's centre.
		final float width = getMeasuredWidth() / 2;
		final float height = getPaddedHeight();
		final float singleHeight = height / sections.length;
		final int sectionLength = this.sections.length;
		int index = 0;
		for (int i = 0; i < sectionLength; i++) {
			final String text = this.sections[i];
			// Null or empty labels are skipped and do not advance index, so in the fixed-step
			// layout the next label moves up into their slot, while the even layout keeps a gap
			// because it positions by i.
			if (text != null && !"".equalsIgnoreCase(text)) {
				index++;
				if (sectionLength < MAX_DOT_SIZE) {
					// Baseline is one step per drawn label, so with a 33 px step the labels land
					// at 33, 66, 99 and so on.
					canvas.drawText(text, width, scaledHeight * index, this.paint);
					if (i != sectionLength - 1) {
						// The bullet sits half a step below its label, for example at 49.5 for the
						// first label with a 33 px step.
						final float endY = index * scaledHeight + scaledHeight / 2;
						canvas.drawText("\u2022", width, endY, this.paint);
					}
				} else {
					// Baseline is at the bottom of slot i: 60 sections over 900 px give 15 px
					// slots, so label 0 is drawn at 15 and label 1 at 30.
					canvas.drawText(text, width, (i * singleHeight) + singleHeight, this.paint);
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true regardless of what super returns keeps the view receiving the rest of the
		// gesture.
		super.onTouchEvent(event);
		final int pos = (int) event.getY();
		if (mSectionHeaders == null) {
			return true;
		}
		// At 55 or more sections, touch y is scaled over mSectionHeaders, not sections, and is not
		// clamped. For example, y 300 on 900 px with 12 headers gives index 4. Under 55, touch y
		// follows the fixed scaledHeight spacing used for drawing, up to the last section.
		int sectionIndex = (int) ((float) pos / getPaddedHeight() * mSectionHeaders.size());
		if (sections != null && sections.length > 0 && sections.length < MAX_DOT_SIZE) {
			// For example, with a 33 px step a touch at y 100 maps to index 3, and anything past
			// the end maps to the last section.
			sectionIndex = Math.min((int) (pos / scaledHeight), sections.length - 1);
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE){
			// Adapterは1度だけ取り出して扱う
			if(selectionIndexer == null){
				selectionIndexer = (SectionIndexer) list.getAdapter();
			}

			int position = selectionIndexer.getPositionForSection(sectionIndex);
			// A position of -1 means the indexer has no row for that section, so the list is left
			// where it is.
			if (position == -1) {
				return true;
			}
			list.setSelection(position);
		}

		return true;
	}

	public void setListView(ListView _list, final ArrayList<String> sectionHeaders) {
		this.list = _list;
		mSectionHeaders = sectionHeaders;
		selectionIndexer = (SectionIndexer) _list.getAdapter();
		final Object[] sectionsObjects = selectionIndexer.getSections();
		this.sections = new String[sectionsObjects.length];
		for (int i = 0; i < sectionsObjects.length; i++) {
			this.sections[i] = sectionsObjects[i].toString();
		}
	}
}
