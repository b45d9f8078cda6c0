/*
 * Custom View that draws up to five scores as thick vertical bars, growing each bar upward in turn
 * and then labelling it with score, year and date. setChartData turns ChartValues into ModelChart
 * entries holding start, end, putt and animation points plus a hit rectangle, then posts a
 * Runnable that animates the bars one by one and calls the ChartViewListener when the last
 * finishes. Touch handling highlights a pressed bar and on release reports either that bar's
 * ScoreBankAnalysis or a tap outside the bars to the onClickBarChart listener. Layout and scaling
 * use the size recorded in onSizeChanged, so data should be set after the view is laid out.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class ChartView extends View {
	
	private Paint mBarPaint;
    private Paint mPuttPain;
    private Paint mTextPain;
    
    private Context mContext;
    
    /**
     * Both stay 0 until onSizeChanged runs; setChartData before that gives zero-width bars based
     * at y 0.
     */
    private int mWidthView = 0;
	private int mHeightView = 0;
	/**
	 * Index of the bar being animated; every bar below this index has reached its end point.
	 */
	public int mChartPost;
	public ArrayList<ModelChart> mModelList = new ArrayList<>();
	public ArrayList<PuttValue> mPuttList = new ArrayList<>();
	private float mX = 0;
	private boolean mIsDraw = false;
	private Handler mHandlerBar = new Handler();
	public ChartViewListener chartViewListener;
	public onClickBarChart onClickChartListener;
	/**
	 * Index of the first value whose putt count is above zero, or -1 when none is.
	 */
	private int mIndexFirstPutt = -1;
	/**
	 * These margins are computed in setChartData and only exposed here, for positioning other
	 * views against the bars.
	 */
	public int mMarginPutt = 0;
	public int mMarginPuttBottom = 0;
	public int mMarginScore = 0;
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ChartView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
    void init() {  
    	mBarPaint = new Paint();  
    	mBarPaint.setStyle(Paint.Style.FILL);  
    	// Alpha 229 is the resting bar colour; a pressed bar switches to the same colour at full
    	// alpha 255.
    	mBarPaint.setColor(Color.argb(229, 45, 126, 17));
    	mBarPaint.setAntiAlias(true);  
    	mBarPaint.setDither(true);  

    	mPuttPain = new Paint();
    	mPuttPain.setStyle(Paint.Style.FILL); 
    	mPuttPain.setColor(Color.WHITE);
    	mPuttPain.setStrokeWidth(mContext.getResources().getInteger(R.integer.chart_putt_stroke_width));
    	mPuttPain.setAntiAlias(true);  
    	mPuttPain.setDither(true); 
    	
    	mTextPain = new Paint();  
    	mTextPain.setStyle(Paint.Style.FILL);
    	mTextPain.setColor(Color.WHITE);
    	mTextPain.setAntiAlias(true);  
    }  
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidthView = w;
		mHeightView = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until the animator's first run sets mIsDraw.
		if (mIsDraw) {
			for (int i = 0; i < mModelList.size(); i++) {
				drawBar(canvas, mModelList.get(i));
			}
		} 
	}
	
	private void drawBar(Canvas canvas, ModelChart modelChart) {
		// A bar is a line from its base to the current animation point, as thick as the per-bar
		// paint's stroke width.
		canvas.drawLine(modelChart.getStartPoint().x, modelChart.getStartPoint().y, modelChart.getAnimPoint().x, modelChart.getAnimPoint().y, modelChart.mPaint);
		// Screen y grows downward, so labels appear only once the bar has reached or passed its
		// top.
		if (modelChart.getAnimPoint().y <= modelChart.getEndPoint().y) {
			// date
			mTextPain.setTextAlign(Paint.Align.CENTER);
			mTextPain.setTextSize(mContext.getResources().getInteger(R.integer.chart_date_text_size));
			Rect bounds1 = new Rect();
			mTextPain.getTextBounds(modelChart.getValue().getDate(), 0, modelChart.getValue().getDate().length(), bounds1);
			// The date sits one text height above the bottom edge, with 20 px used when the
			// measured bounds are empty, for example for an empty date.
			PointF pointDate = new PointF(modelChart.getStartPoint().x, mHeightView - (bounds1.height() == 0 ? 20 : bounds1.height()));
			drawTextPoint(canvas, modelChart.getValue().getDate(), pointDate, mTextPain);
			
			// year
			mTextPain.setTextSize(mContext.getResources().getInteger(R.integer.chart_year_text_size));
			Rect bounds2 = new Rect();
			mTextPain.getTextBounds(modelChart.getValue().getYear(), 0, modelChart.getValue().getYear().length(), bounds2);
			// The year is stacked directly above the date.
			PointF pointYear = new PointF(modelChart.getStartPoint().x, pointDate.y - bounds2.height());
			drawTextPoint(canvas, modelChart.getValue().getYear(), pointYear, mTextPain);
			
			// score
			mTextPain.setTextSize(mContext.getResources().getInteger(R.integer.chart_score_text_size));
			Rect bounds = new Rect();
			String textScore = "" + modelChart.getValue().getScore();
			mTextPain.getTextBounds(textScore, 0, textScore.length(), bounds);
			// The score is drawn just inside the top of the bar: bar top plus the text height plus
			// 10 px.
			PointF point = new PointF(modelChart.getStartPoint().x, modelChart.getEndPoint().y + bounds.height() + 10);
			drawTextPoint(canvas, textScore, point, mTextPain);
		} 
	}

	private void drawTextPoint(Canvas canvas, String text, PointF point, Paint paint) {
		// shift the baseline down by half the text height measured with the putt paint
		Rect bounds = new Rect();
		mPuttPain.getTextBounds(text, 0, text.length(), bounds);
		
		canvas.drawText(text,
				point.x,
				point.y + bounds.height() / 2.0f, 
				paint);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				for (int i = 0; i < mModelList.size(); i++) {
					// Hit test against each bar's full rectangle with the touch point truncated to
					// ints; only the first matching bar is highlighted.
					if (mModelList.get(i).getmRect().contains((int) event.getX(), (int) event.getY())) {
						mModelList.get(i).mPaint.setColor(Color.argb(255, 45, 126, 17));
						this.invalidate();
						isInside = true;
						break;
					} 
				}
				// Every down event returns true without calling super.dispatchTouchEvent, so the
				// rest of the gesture keeps coming to this view.
				return true;
			}
			case MotionEvent.ACTION_UP:{
				// Release restores every bar to the resting colour, whether or not one was
				// pressed.
				for (int i = 0; i < mModelList.size(); i++) {
					mModelList.get(i).mPaint.setColor(Color.argb(229, 45, 126, 17));
					this.invalidate();
				}
				// A bar counts as selected only if the press started inside some bar and the
				// release lands inside a bar, which need not be the same one; anything else
				// reports an outside tap. onClickChartListener must be set before the first
				// release.
				if (isInside) {
					boolean selected = false;
					for (int i = 0; i < mModelList.size(); i++) {
						if (mModelList.get(i).getmRect().contains((int) event.getX(), (int) event.getY())) {
							onClickChartListener.selectionBar(mModelList.get(i).getScoreBankAnalysis());
							selected = true;
							break;
						}
					}
					isInside = false;
					if (!selected) {
						onClickChartListener.selectionOutsizeBar();
					}
				} else {
					onClickChartListener.selectionOutsizeBar();
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	
	/**
	 * Set when a press lands on a bar and cleared on the following release.
	 */
	boolean isInside = false;
	
	/**
	 * Converts density-independent pixels to pixels, e.g. 10dp on a density-2.0 screen gives 20
	 * px.
	 */
	private int dpToPx(Context context, float dpVal){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
	}

	public void setOnClickChartListener(onClickBarChart onClickChartListener){
		this.onClickChartListener = onClickChartListener;
	}

	/**
	 * Each tick raises the current bar by 1/30 of its full height (a 300 px bar rises 10 px per
	 * tick), snaps it to its end point once reached and moves on to the next bar, re-posting
	 * itself every 1 ms. After the last bar it stops re-posting and notifies the listener with
	 * true.
	 */
	private Runnable mAnimatorBar = new Runnable() {
		
		@Override
		public void run() {
			if (mChartPost < mModelList.size()) {
				if (mModelList.get(mChartPost).getAnimPoint().y > mModelList.get(mChartPost).getEndPoint().y) {
					float d = mModelList.get(mChartPost).getEndPoint().y - mModelList.get(mChartPost).getStartPoint().y;
					mModelList.get(mChartPost).setAnimPoint(new PointF(mModelList.get(mChartPost).getAnimPoint().x, mModelList.get(mChartPost).getAnimPoint().y - Math.abs(d)/30));
				}
				if (mModelList.get(mChartPost).getAnimPoint().y <= mModelList.get(mChartPost).getEndPoint().y) {
					mModelList.get(mChartPost).setAnimPoint(mModelList.get(mChartPost).getEndPoint());
					mChartPost++;
				}
				mHandlerBar.postDelayed(this, 1);
			} else {
				if (chartViewListener != null) {
					chartViewListener.callback(true);
				}
			}
			mIsDraw = true;
			invalidate();
		}
	};

	
	public void setmIsDraw(boolean mIsDraw) {
		this.mIsDraw = mIsDraw;
	}
	
	public void setChartData(ArrayList<ChartValue> datas, ChartViewListener listener){
		chartViewListener = listener;
		// Null or empty data leaves the current bars and any running animation untouched, though
		// the listener is still replaced.
		if (datas == null || datas.size() <= 0) {
			return;
		}
		mModelList.clear();
		mChartPost = 0;
		mIndexFirstPutt = -1;
		mMarginPuttBottom = 0;
		
		// Bar width is view width / 5.4 and step is 1.1 bar widths; on a 540 px view bars are 100
		// px with 10 px gaps, so five bars span exactly 540 px.
		mBarPaint.setStrokeWidth(mWidthView / 5.4f);
		float d = 0;
		float distan = mContext.getResources().getInteger(R.integer.chart_putt_margin);
		// The largest score is the scale reference, so the tallest bar reaches the top, less any
		// putt headroom d.
		int maxvalue = datas.get(0).getScore();
		for (int i = 0; i < datas.size(); i++) {
			if (maxvalue < datas.get(i).getScore()) {
				maxvalue = datas.get(i).getScore();
			}
		}
		
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getPutt() > 0) {
				mIndexFirstPutt = i;
				break;
			}
		}
		
		// If any putt count equals the largest score, d reserves the putt margin at the top so
		// that putt marker still fits.
		for (ChartValue value : datas) {
			if (maxvalue == value.getPutt()) {
				d = mContext.getResources().getInteger(R.integer.chart_putt_margin);
				break;
			}
		}
		float step = mBarPaint.getStrokeWidth() + mBarPaint.getStrokeWidth() / 10;
		// Picks the first bar's centre so the group is centred; for two bars on a 540 px view mX
		// is 270 - 5 - 50 = 215, putting the 10 px gap centred on 270. Five bars start flush with
		// the left edge.
		switch (datas.size()) {
			case 1: {
				mX = mWidthView/2.0f;
				break;
			}
			case 2: {
				mX = mWidthView/2.0f - mBarPaint.getStrokeWidth()/20 - mBarPaint.getStrokeWidth()/2;
				break;
			}
			case 3: {
				mX = mWidthView/2.0f - step;
				break;
			}
			case 4: {
				mX = mWidthView/2.0f - mBarPaint.getStrokeWidth()/20 - mBarPaint.getStrokeWidth()/2 - step;
				break;
			}
			case 5: {
				mX = mBarPaint.getStrokeWidth()/2;
				break;
			}
		}
		mMarginPutt = (int) (mX - mBarPaint.getStrokeWidth()/2 + dpToPx(mContext, 10));
		mMarginScore = (int) (mX - mBarPaint.getStrokeWidth()/2 + dpToPx(mContext, 5));
		for (int i = 0; i < datas.size(); i++) {
			ChartValue value = datas.get(i);
			ModelChart modelChart = new ModelChart();
			modelChart.setValue(value);
			PointF start = new PointF(mX, mHeightView);
			// Heights scale linearly: with a 400 px view, d 0 and max 100, a score of 80 ends at y
			// 400 - 320 = 80.
			PointF end = new PointF(mX, mHeightView - value.getScore()*(mHeightView-d)/maxvalue);
			PointF putt = new PointF(mX, mHeightView - value.getPutt()*(mHeightView-d)/maxvalue);
			
			// Keeps the putt marker at least distan above the bottom and at least distan below the
			// bar top; when both cannot hold, the second check wins.
			if (putt.y + distan > mHeightView) {
				putt.y = mHeightView  - distan;
			}
			
			if (putt.y - distan < end.y) {
				putt.y = end.y + distan;
			}
			
            modelChart.setStartPoint(start);
            modelChart.setEndPoint(end);
            modelChart.setPuttPoint(putt);
            // Animation starts 5 px below the base so each bar begins hidden and grows from there.
            modelChart.setAnimPoint(new PointF(mX, mHeightView + 5));
			
            // The hit rectangle covers the bar's final extent, so taps register even while it is
            // still growing.
            RectF rect = new RectF();
            rect.left = mX - mBarPaint.getStrokeWidth()/2;
            rect.top = end.y;
            rect.right = mX + mBarPaint.getStrokeWidth()/2;
            rect.bottom = start.y;
            modelChart.setmRect(rect);
            modelChart.setScoreBankAnalysis(value.getScoreBankAnalysis());
            
			// Each bar has its own paint so a press can recolour one bar without touching the
			// others.
			Paint mPaint = modelChart.mPaint;  
			mPaint.setStyle(Paint.Style.FILL);  
            mPaint.setColor(Color.argb(229, 45, 126, 17));
			mPaint.setAntiAlias(true);  
			mPaint.setDither(true);
			mPaint.setStrokeWidth(mBarPaint.getStrokeWidth());
			
			mModelList.add(modelChart);
			
			// For the first bar with putts, the putt margin is replaced by that bar's left edge,
			// and the putt marker's height above the bottom is kept.
			if (i == mIndexFirstPutt) {
				mMarginPutt = (int) (mX - mBarPaint.getStrokeWidth()/2);
				mMarginPuttBottom = (int) (mHeightView - putt.y);	
			}
			
			mX += step;
		}
		
		// Cancels any pending animator run so reloading data does not drive two animation chains
		// at once.
		mHandlerBar.removeCallbacks(mAnimatorBar);
		mHandlerBar.post(mAnimatorBar);
	}
}
