/*
 * Draws a par-rate chart: a grey oval filling the lower half, a colored oval three quarters down
 * whose size reflects a percentage, and a flag near the top center. setDataChart sets the target
 * size, then a Handler runnable grows the oval and redraws each tick. onSizeChanged must run
 * first, since the targets come from the stored view size.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ParGraphView extends View {

    private PointF mPointCenter = new PointF();
    private PointF mHolePoint = new PointF();

    private Context mContext;
    private Bitmap bm_Flag;
    float mLeft=0, mTop=0;
    ArrayList<Float> mAverageList = new ArrayList<>();
    /**
     * Chooses both the list element that sets the size and the oval color.
     */
    boolean mIsParOn = true;

    int widthView, heightView;

    RectF mRectZero;

    public ParGraphView(Context context, ArrayList<Float> averageList) {
        super(context);
        this.mAverageList = averageList;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        bm_Flag = BitmapFactory.decodeResource(mContext.getResources(), AppResources.DrawableIds.parFlag);
    }

    private Handler mHandlerBar = new Handler();
    public float mChartLeft = 0f;
    public float mChartTop = 0f;

    // Grows the oval step by step until it reaches the target size
    private Runnable mAnimatorBar = new Runnable() {
        @Override
        public void run() {
            if (mChartLeft < mLeft) {
                mChartLeft += 2.0001f;
                // The vertical radius grows in the same ratio as the target radii, so the oval
                // keeps its final shape while growing. mLeft is positive whenever this line runs,
                // so the division is defined.
                mChartTop += (mTop/mLeft) * 2.0001f;
                // The runnable reschedules itself about 1 ms later until the horizontal radius
                // reaches mLeft.
                mHandlerBar.postDelayed(this, 1);
            }
            invalidate();
        }
    };

    public void clearData() {
        mHandlerBar.removeCallbacks(mAnimatorBar);
        mChartLeft = 0f;
        mChartTop = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawOval(new RectF(0, heightView/2, widthView, heightView), mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mIsParOn ? Color.parseColor("#00ABEB") : Color.parseColor("#79D49B"));
        // At 100 percent the radii reach half the width and a quarter of the height, so this oval
        // exactly covers the grey one.
        canvas.drawOval(new RectF(mHolePoint.x-mChartLeft, mHolePoint.y-mChartTop, mHolePoint.x+mChartLeft, mHolePoint.y+mChartTop), mPaint);

        canvas.drawBitmap(bm_Flag, mPointCenter.x-bm_Flag.getWidth()/2f, 30, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPointCenter.x = w/2f;
        mPointCenter.y = h/2f;

        widthView = w;
        heightView = h;

        mHolePoint.x = w/2f;
        mHolePoint.y = h/4f*3;
    }

    public void setDataChart(ArrayList<Float> averageList, boolean isParOn) {
        // The list must have at least seven entries: index 5 is used when par is on and index 6
        // otherwise.
        float leftPercent = averageList.get(5);
        float rightPercent = averageList.get(6);
        mIsParOn = isParOn;

        if (mIsParOn){
            // Example: in a 400 by 400 view at 50 percent, mLeft = 400/2*0.5 = 100 and mTop =
            // 400/4*0.5 = 50, so about 50 steps of 2.0001 reach the target.
            mLeft = (widthView+0f)/2*leftPercent/100;
            mTop = (heightView+0f)/4*leftPercent/100;
        }else{
            mLeft = (widthView+0f)/2*rightPercent/100;
            mTop = (heightView+0f)/4*rightPercent/100;
        }

        mChartLeft = 0f;
        mChartTop = 0f;
        // Cancelling first means two runnables never grow the oval at once.
        mHandlerBar.removeCallbacks(mAnimatorBar);
        mHandlerBar.post(mAnimatorBar);
        invalidate();
    }
}
