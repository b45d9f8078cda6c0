/*
 * Animated putt overlay for a column chart. setChartData lays out one column per ChartValue from
 * the view size and scales score and putt heights against the largest score, then starts two
 * animations. A Handler runnable copies entries one at a time from mModelList into mPuttList, and
 * onDraw draws a white circle with the putt count for each copied entry that has a positive putt.
 * Alongside this, an ObjectAnimator drives setPercentage from 0 to 1 over 1350 ms, and onDraw uses
 * that progress to reveal the line groups that setPath built through runs of consecutive positive
 * putts. Nothing is drawn until the runnable has run once and set mIsDraw.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class DotView extends View {
    /**
     * One entry per ChartValue from the latest setChartData, in input order, holding each column's
     * computed points.
     */
    public ArrayList<ModelChart> mModelList = new ArrayList<ModelChart>();
    /**
     * Grows by one entry per run of mAnimatorLine until it matches mModelList; onDraw draws
     * circles only for entries present here.
     */
    public ArrayList<PuttValue> mPuttList = new ArrayList<PuttValue>();
    /**
     * Stroke paint for the line groups; onDraw replaces its path effect for every group.
     */
    private Paint mPaint;
    private Paint mBarPaint;
    /**
     * Draws both the putt circles and their numbers, so onDraw switches its colour between white
     * and black for each entry.
     */
    private Paint mPuttPain;
    /**
     * Only the single path given to setPath(Path) or scaled by scalePathBy; the line groups live
     * in mListPath instead.
     */
    private Path mPath;
    private Context mContext;
    private int mWidthView = 0;
    private int mHeightView = 0;
    /**
     * Running x of the next column in setChartData; it is reset only for lists of 1 to 5 entries,
     * otherwise the previous value carries over.
     */
    private float mXPoint = 0;
    /**
     * False until mAnimatorLine first runs; while false onDraw draws nothing.
     */
    private boolean mIsDraw = false;
    /**
     * Count of entries with putt above 0, which divides the 1350 ms reveal time between circles.
     */
    private int mNumbValidPutt; // パット杯数



    public DotView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * One polyline through consecutive positive-putt points with its measured length, used as the
     * dash interval when animating; listIndex holds the model indices after its first point, for
     * the overlap check in setPath.
     */
    private static class ObjectPath {
        public Path mPath = new Path();
        public ArrayList<Integer> listIndex = new ArrayList<Integer>();
        public float mLengthPath;

        public ObjectPath(Path path, float lenghtPath) {
            this.mPath = path;
            this.mLengthPath = lenghtPath;
        }

        public void addIndex(int position) {
            this.listIndex.add(position);
        }

    }

    /**
     * Rebuilt by setPath after setChartData clears it; clearCanvas only empties each path and
     * keeps the entries.
     */
    public ArrayList<ObjectPath> mListPath = new ArrayList<ObjectPath>();

    /**
     * Canvas draws text from its baseline, so y is moved down by half the measured text height to
     * centre the digits on the circle; bounds are always measured with mPuttPain, whatever paint
     * is passed.
     */
    private void drawTextPoint(Canvas canvas, String text, PointF point, Paint paint) {
        final int textWidth = text.length();
        Rect rect = new Rect();
        mPuttPain.getTextBounds(text, 0 , textWidth, rect);
        float yPos = point.y + (rect.height() / 2f) ;
        canvas.drawText(text, point.x ,yPos, paint);
    }

    /**
     * Counts models whose putt is above 0; for putts 2, 0, 3 it returns 2.
     */
    private int getNumPuttValid() {
        int count= 0;

        for (ModelChart model : mModelList) {
            if(model.getValue().getPutt() > 0) {
                count++;
            }
        }
        return count;
    }

    public void setmIsDraw(boolean mIsDraw) {
        this.mIsDraw = mIsDraw;
    }

    /**
     * Empties each line path but keeps mPuttList and mIsDraw, so the circles stay visible until
     * setPath fills new groups.
     */
    public void clearCanvas(){
        for (ObjectPath obj:mListPath) {
            obj.mPath.reset();
        }
        invalidate();
    }

    /**
     * Called from every constructor after mContext is set, because stroke widths are read from
     * resources through it.
     */
    void init() {

        //棒グラフパターン
        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setColor(Color.argb(229, 45, 126, 17));
        mBarPaint.setAntiAlias(true);
        mBarPaint.setDither(true);


        //パットの値のパターン
        mPuttPain = new Paint();
        mPuttPain.setStyle(Paint.Style.FILL);
        mPuttPain.setColor(Color.WHITE);
        mPuttPain.setStrokeWidth(mContext.getResources().getInteger(AppResources.Integer.strokeWidth));
        mPuttPain.setAntiAlias(true);
        mPuttPain.setDither(true);



        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mContext.getResources().getInteger(AppResources.Integer.strokeWidth));
        mPaint.setAntiAlias(true);
        // Starts mPath as an empty path, so mPathLength begins at 0.
        setPath(new Path());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

//      パットのパスを描く
        if (mIsDraw) {
            // mPathLength is overwritten with each group's length L. With dash and gap both L, a
            // phase of L shows only gap at progress 0, phase 0 shows the whole line at progress 1,
            // and at 0.5 the phase is L/2, so the first half appears.
            for (ObjectPath object : mListPath) {
                mPathLength = object.mLengthPath;
                DashPathEffect dashEffect = new DashPathEffect(new float[]{mPathLength, mPathLength}, mPathLength - (mProgress * mPathLength));
                mPaint.setPathEffect(dashEffect);
                canvas.drawPath(object.mPath, mPaint);
            }

            // Only entries already copied by mAnimatorLine are drawn, which gives the one-by-one
            // reveal; entries with putt 0 get no circle.
            for (int i = 0; i < mPuttList.size(); i++) {
                PuttValue etPoint = mPuttList.get(i);

                //putボールを表示する
                if (etPoint.getPutt() > 0) {
                    mPuttPain.setColor(Color.WHITE);
                    canvas.drawCircle(etPoint.getPuttPoint().x, etPoint.getPuttPoint().y, mContext.getResources().getInteger(AppResources.Integer.circleRadius), mPuttPain);
                    mPuttPain.setColor(Color.BLACK);
                    mPuttPain.setTextAlign(Paint.Align.CENTER);
                    mPuttPain.setTextSize(mContext.getResources().getInteger(AppResources.Integer.textSize));
                    drawTextPoint(canvas, "" + etPoint.getPutt( ), etPoint.getPuttPoint( ), mPuttPain);
                }
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidthView = w;
        mHeightView = h;

    }

    /**
     * Scales mPath about the origin by the x and y factors and remeasures its length; the groups
     * in mListPath are not affected.
     */
    public void scalePathBy(float factor1, float factor2) {
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(factor1, factor2);
        mPath.transform(scaleMatrix);
        PathMeasure measureObj = new PathMeasure(mPath, false);
        // Length of path
        mPathLength = measureObj.getLength();
    }

    /**
     * Reads mWidthView and mHeightView, so call it after layout. Before onSizeChanged both are 0.
     * The entries replace those of an earlier call.
     */
    public void setChartData(ArrayList<ChartValue> objList) {
        // A null or empty list leaves the previous chart and animations unchanged.
        if(null != objList && objList.size() > 0) {
            mModelList.clear();
            mPuttList.clear();
            // Column width is width/5.4 and the step between columns is 1.1 times that, so five
            // columns span exactly the view width; for width 540 the column is 100 and the step
            // 110.
            mBarPaint.setStrokeWidth((float)mWidthView / 5.4f);

            float circleRadius = mContext.getResources().getInteger(AppResources.Integer.circleRadius);
            float padding = 0;

            //最大スコアを求める
            int maxScore = objList.get(0).getScore();
            for (int i = 0; i < objList.size(); i++) {
                if (maxScore < objList.get(i).getScore()) {
                    maxScore = objList.get(i).getScore();
                }
            }

            //パット数が最大スコアと同じ場合は、上に余白を取る
            for (ChartValue newChartValue: objList) {
               // When some putt equals the top score, its circle would sit at the top edge, so the
               // usable height is reduced by one circle radius.
               if(maxScore == newChartValue.getPutt()) {
                   padding = (float) mContext.getResources().getInteger(AppResources.Integer.circleRadius);
                   break;
               }
            }

            float lineSpace = mBarPaint.getStrokeWidth() + (mBarPaint.getStrokeWidth() / 10);

            // Picks the first column's centre so the group is centred: with width 540, five start
            // at 50 (left edge 0), four at 105, three at 160, two at 215 and one at 270, each
            // centred on 270.
            switch (objList.size()) {
                case 5: {
                    mXPoint = (mBarPaint.getStrokeWidth() / 2) + (lineSpace * 0);
                    break;
                }
                case 4: {
                    mXPoint = ((float) (mWidthView) / 2) - (mBarPaint.getStrokeWidth() / 20) - (mBarPaint.getStrokeWidth() / 2) - lineSpace;
                    break;
                }
                case 3: {
                    mXPoint = ((float) (mWidthView) / 2) - lineSpace;
                    break;
                }
                case 2: {
                    mXPoint = ((float) (mWidthView) / 2) - (mBarPaint.getStrokeWidth() / 20) - (mBarPaint.getStrokeWidth() / 2);
                    break;
                }
                case 1: {
                    mXPoint = ((float) (mWidthView) / 2);
                    break;
                }
            }

            for (int i = 0; i < objList.size(); i++) {
                ChartValue value = objList.get(i);
                ModelChart model = new ModelChart();
                model.setValue(value);
                //棒グラフの始まりと終わる点
                PointF startPoint = new PointF(mXPoint, mHeightView);
                // Heights scale linearly against the largest score: with height 300, padding 0 and
                // maxScore 5, score 5 ends at y 0 and putt 2 sits at y 180.
                PointF endPoint = new PointF(mXPoint, mHeightView - value.getScore() * ((float) (mHeightView) - padding) / (float) (maxScore));
                PointF puttPoint = new PointF(mXPoint, mHeightView - value.getPutt() * ((float) (mHeightView) - padding) / (float) (maxScore));

                // The clamps keep the circle inside the bottom edge and below the bar top; putt 0
                // lands at y 300 and is pulled up by one radius, and the second clamp wins when
                // both apply.
                if (puttPoint.y + circleRadius > mHeightView) {
                    puttPoint.y = mHeightView - circleRadius;
                }
                if (puttPoint.y - circleRadius < endPoint.y) {
                    puttPoint.y = endPoint.y + circleRadius;
                }

                model.setStartPoint(startPoint);
                model.setEndPoint(endPoint);
                model.setPuttPoint(puttPoint);
                model.setAnimPoint(new PointF(mXPoint, mHeightView + 5));
                mModelList.add(model);
                mXPoint += lineSpace;
            }

            mNumbValidPutt = getNumPuttValid();
            // Removing a pending run first keeps a single reveal chain when data is replaced;
            // mPuttList was cleared above, so it restarts from the first entry.
            mHandlerLine.removeCallbacks(mAnimatorLine);
            mHandlerLine.post(mAnimatorLine);

            if (mModelList.size() > 0) {
                mListPath.clear();
                // Groups are built only after mModelList is complete, since setPath reads putt
                // points ahead of the current index.
                setPath();
                // The percentage property reaches setPercentage by name and runs over the same
                // 1350 ms used to space the putt reveal.
                ObjectAnimator anim = ObjectAnimator.ofFloat(this, "percentage", 0.0f, 1.0f);
                anim.setDuration(1350L);
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
                invalidate();
            }
        }
    }

    // パスの長さ
    private float mPathLength = 0f;
    private Handler mHandlerLine = new Handler();

    /**
     * Each run copies the next model into mPuttList and reschedules itself; once the lists are
     * equal, the run adds nothing, stops the chain and still redraws.
     */
    private Runnable mAnimatorLine = new Runnable() {
        @Override
        public void run() {
            boolean isUpdate = false;
            int currentSize = mPuttList.size();
            int maxSize = mModelList.size();
            boolean isDelayed = true;
            if(currentSize < maxSize) {
                PuttValue object = new PuttValue();
                object.setPutt(mModelList.get(currentSize).getValue().getPutt());
                object.setPuttPoint(mModelList.get(currentSize).getPuttPoint());
                mPuttList.add(object);
                isUpdate = true;
                //有効なパットで、次の点も有効か最後の点の場合は待ってから次を表示する
                isDelayed = object.getPutt() > 0
                        && (currentSize + 1 >= mModelList.size() || mModelList.get(currentSize + 1).getValue().getPutt() > 0);
            }

            // A positive putt followed by a positive one, or in last place, waits 1350/(valid
            // count - 1) ms so circles keep pace with the line: 450 ms for 4 valid putts, 1350 ms
            // for one; other entries are posted with no delay.
            if(isUpdate) {
                if(isDelayed) {
                    if(mNumbValidPutt > 1) {
                        mHandlerLine.postDelayed(this, 1350 / (mNumbValidPutt - 1));
                    } else {
                        mHandlerLine.postDelayed(this, 1350L);
                    }
                } else {
                    mHandlerLine.postDelayed(this, 0);
                }
            }

            mIsDraw = true;
            invalidate();
        }
    };

    /**
     * Stores the path and keeps its measured length.
     */
    public void setPath(Path path) {
        mPath = path;
        PathMeasure measureObj = new PathMeasure(path, false);
        // Length of path
        mPathLength = measureObj.getLength();
    }

    /**
     * Line draw progress: 0 hides every group and 1 shows them in full.
     */
    private float mProgress = 0.0f;
    /**
     * Values outside 0 to 1 throw IllegalArgumentException.
     */
    public void setPercentage(float progress) {
        if (progress < 0.0f || progress > 1.0f) {
            throw new IllegalArgumentException("setPercentage not between 0.0f and 1.0f ");
        }
        mProgress = progress;
        invalidate(); // 再描画
    }

    /**
     * For each index i whose putt and next putt are positive, draws a line from i through up to
     * four following points, stopping at the first non-positive putt.
     */
    public void setPath() {
        if (mModelList.size() > 0) {
            //現在の位置
            for (int i = 0; i < mModelList.size(); i++) {
                ModelChart currModel = mModelList.get(i);
                ModelChart nexttModel = null;
                ModelChart third = null;
                ModelChart fourth = null;
                ModelChart fivePoint = null;

                //次の位置
                if (i + 1 < mModelList.size()) {
                    nexttModel = mModelList.get(i + 1);
                }

                if (i + 2 < mModelList.size()) {
                    third = mModelList.get(i + 2);
                }

                if (i + 3 < mModelList.size()) {
                    fourth = mModelList.get(i + 3);
                }

                if (i + 4 < mModelList.size()) {
                    fivePoint = mModelList.get(i + 4);
                }

                //指定位置と次の位置点両方とも0より大きい場合は線を引く
                if (currModel.getValue().getPutt() > 0
                        && null != nexttModel) {
                    if (nexttModel.getValue().getPutt() > 0) {
                        Path path = new Path();
                        path.moveTo(currModel.getPuttPoint().x, currModel.getPuttPoint().y);
                        path.lineTo(nexttModel.getPuttPoint().x, nexttModel.getPuttPoint().y);
                        boolean hasThird = false;
                        boolean hasFourth = false;
                        boolean hasFifth = false;

                        if (null != third && third.getValue().getPutt() > 0) {
                            path.lineTo(third.getPuttPoint().x, third.getPuttPoint().y);
                            hasThird = true;
                            if (null != fourth && fourth.getValue().getPutt() > 0) {
                                path.lineTo(fourth.getPuttPoint().x, fourth.getPuttPoint().y);
                                hasFourth = true;
                                if (null != fivePoint && fivePoint.getValue().getPutt() > 0) {
                                    path.lineTo(fivePoint.getPuttPoint().x, fivePoint.getPuttPoint().y);
                                    hasFifth = true;
                                }
                            }
                        }

                        PathMeasure measure = new PathMeasure(path, false);
                        float lenghtPath = measure.getLength();
                        ObjectPath object = new ObjectPath(path, lenghtPath );
                        // Index i itself is not recorded, and a later start sharing any recorded
                        // index is dropped. For putts 2, 1, 2, 0, 3, start 0 draws 0 to 1 to 2
                        // with indices 1 and 2, and start 1 records 2 and is dropped. With seven
                        // positive putts, start 4 records 5 and 6, so it is kept and continues
                        // from the first group's end.
                        object.addIndex(i + 1);
                        if(hasThird) {
                            object.addIndex(i + 2);
                            if(hasFourth) {
                                object.addIndex(i + 3);
                                if (hasFifth) {
                                    object.addIndex(i + 4);
                                }
                            }
                        }

                        //同じグループを存在しない場合は、新規グループを作る
                        boolean createGroup = true;
                        for (ObjectPath path3 : mListPath) {
                            if (null != path3) {
                                for (int val : path3.listIndex) {
                                    for (int val2 : object.listIndex) {
                                        if (val == val2) {
                                            createGroup = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (createGroup) {
                            mListPath.add(object);
                            invalidate();
                        }
                    }
                }
            }
        }
    }
}
