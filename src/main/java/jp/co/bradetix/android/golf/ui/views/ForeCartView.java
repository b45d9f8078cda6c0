/*
 * Animates a cart icon along a path of screen points. When the cart is idle it shows a blinking
 * ring at its position and a balloon with the distance in yards between the user and cart
 * locations. start places the cart and has to come before queuePath, because each queued point
 * becomes one Step whose segment begins at lastPosition. onDraw drains pendingSteps one at a time:
 * it plays a step's animation until the end listener clears it, then snaps the cart to that step's
 * end point. While the view is attached, a daemon Timer toggles blinkOn every 500 ms.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.base.GeoUnits;
import geometry.IntPoint;

/**
 * フォアカート用カートビュー
 */
public class ForeCartView extends View
{
    /**
     * アニメーション時間
     */
    private static final long DURATION_MS = 900;
    /**
     * ドロワブル-カート
     */
    private Drawable cartDrawable;
    /**
     * ドロワブル-風船
     */
    private Drawable balloonDrawable;
    /**
     * ドロワブル-輪
     */
    private Drawable ringDrawable;
    /**
     * アニメーション-輪
     */
    private Animation ringAnimation;
    /**
     * ステップキュー
     */
    private ConcurrentLinkedQueue<Step> pendingSteps = new ConcurrentLinkedQueue<Step>();
    /**
     * カレントアニメーション
     */
    private AnimationSet currentAnimation = null;
    /**
     * 現在の角度
     */
    private float currentAngle = 0.0f;
    /**
     * キュー末尾の角度
     */
    private float queuedAngle = 0.0f;
    /**
     * タイマー
     */
    private Timer timer = new Timer(true);
    /**
     * 点滅のON/OFF
     */
    private boolean blinkOn = false;

    /**
     * ユーザーロケーション
     */
    private AtomicReference<Location> userLocation = new AtomicReference<Location>();
    /**
     * カートロケーション
     */
    private AtomicReference<Location> cartLocation = new AtomicReference<Location>();

    /**
     * 風船ビットマップ
     */
    private Bitmap balloonBitmap;
    /**
     * 最後の位置
     */
    private IntPoint lastPosition = null;
    /**
     * ターゲットの位置
     */
    private IntPoint targetPosition = null;

    /**
     * アクティブ
     */
    private AtomicBoolean active = new AtomicBoolean(false);

    /**
     * ステップ情報
     */
    class Step
    {
    	/**
    	 * アニメーションセット
    	 */
        AnimationSet animation;
        /**
         * 位置
         */
        IntPoint position;
        /**
         * 回転角
         */
        float angle;
        /**
         * コンストラクタ
         * @param animation アニメーション
         * @param position 位置
         * @param angle 角度
         */
        public Step(AnimationSet animation, IntPoint position, float angle)
        {
            this.animation = animation;
            this.position = position;
            // angle is the heading after this step, kept so onDraw can orient the still cart once
            // it reaches position.
            this.angle = angle;
        }
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs アトリビュート
     */
    public ForeCartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        requestFocus();
        setClickable(true);

        Resources res = getContext().getResources();
        cartDrawable = res.getDrawable(R.drawable.cart);
        ringDrawable = res.getDrawable(R.drawable.ring);

        // Kept as a Bitmap so each idle frame can copy it and draw the distance text onto the
        // copy.
        balloonBitmap = BitmapFactory.decodeResource(res, R.drawable.balloon);
    }


    /**
     * アニメーションのキューイング
     * @param path 位置リスト
     * @param duration 時間間隔
     */
    private synchronized void queueAnimations(List<IntPoint> path, long duration)
    {
        int nSteps = path.size();
        if (nSteps == 0) return;

        // Each segment's translation gets an equal share of the total, by integer division: 900 ms
        // over 4 points gives 225 ms each.
        long nDuration = duration / nSteps;

        float angle = queuedAngle;
        // The first segment starts where the previous queue ended, or at the start point just
        // after start.
        IntPoint prev = lastPosition;

        for (int i = 0; i < nSteps; i++)
        {
            AnimationSet animationSet = new AnimationSet(true);
            IntPoint curr = path.get(i);

            int dx = curr.x - prev.x;
            int dy = curr.y - prev.y;
            // Heading in degrees clockwise from screen up, using -dy because screen y grows
            // downward; the result lies in [-90, 270). Right (dx 10, dy 0) gives 90, up gives 0,
            // left gives -90 and down gives 180.
            angle = 90 - (float) Math.toDegrees(Math.atan2(-dy, dx));

            // Orientation pivots on the segment's start, which is where onDraw has centred the
            // cart before this step plays.
            addRotationAnimations(animationSet, angle, prev.x, prev.y);

            // The offset is relative to the cart's bounds, which stay at the segment's start while
            // this step plays.
            TranslateAnimation ta = new TranslateAnimation(0, dx, 0, dy);
            ta.setDuration(nDuration);
            ta.initialize(10, 10, 10, 10);
            animationSet.addAnimation(ta);
            animationSet.setDuration(0L);

            Animation.AnimationListener listener = new Animation.AnimationListener()
            {

                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Clearing this tells the next onDraw to place the cart at the step's end and
                    // poll the next step.
                    currentAnimation = null;
                    ForeCartView.this.invalidate();
                }
            };
            animationSet.setAnimationListener(listener);

            pendingSteps.add(new Step(animationSet, curr, angle));

            prev = curr;
        }

        lastPosition = prev;
        // Storing the tail point lets a later path continue from where this one ends.
        queuedAngle = angle;
    }

    /**
     * アニメーションセットに回転アニメーションを追加
     * @param animationSet アニメーションセット
     * @param angle 角度
     * @param centerX 中央Ｘ
     * @param centerY 中央Ｙ
     */
    private void addRotationAnimations(AnimationSet animationSet, float angle, float centerX,
            float centerY)
    {
        // angle is the heading measured clockwise from screen up
        if (0f <= angle && angle <= 100f)
        {
            // no transform
        }
        else if (-100f <= angle && angle < 0f)
        {
            // flip only
            animationSet.addAnimation(createFlipAnimation(centerX, centerY));
        }
        else if (100f < angle && angle < 180f)
        {
            // flip and rotate
            animationSet.addAnimation(createFlipAnimation(centerX, centerY));
            // Headings strictly between 100 and 180 get both a flip and a 180-degree turn. 0 to
            // 100 get neither, -100 to below 0 get a flip only, and the rest (180 and above, such
            // as 180 for moving straight down) get a turn only. Down-right (dx 10, dy 10) gives
            // 135, so it flips and turns.
            animationSet.addAnimation(createRotateAnimation(centerX, centerY));

        }
        else
        {
            // rotate only
            animationSet.addAnimation(createRotateAnimation(centerX, centerY));

        }
    }

    /**
     * アニメーションを伴う描画
     * @param canvas キャンバス
     * @param drawable ドロワブル
     * @param animation アニメーション
     */
    private void drawWithAnimation(Canvas canvas, Drawable drawable, Animation animation)
    {
        int saveCount = canvas.save();
        Transformation transformation = new Transformation();
        // Samples the animation at the shared animation clock and applies only the matrix part of
        // the transformation. Restoring to saveCount keeps that matrix from reaching later draws.
        animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        canvas.concat(transformation.getMatrix());
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 残り距離ふうせんの描画
     * @param canvas キャンバス
     * @param position 位置
     */
    private void drawDistanceBalloon(Canvas canvas, IntPoint position)
    {
        setCartDistanceBallonBounds(position);
        balloonDrawable.draw(canvas);
    }

    /**
     * リングの描画
     * @param canvas キャンバス
     * @param position 位置
     */
    private void drawRing(Canvas canvas, IntPoint position)
    {
        setRingBounds(position);
        ringDrawable.draw(canvas);
    }

    /**
     * ドロワブルの中央位置
     * @param center 位置
     * @param drawable ドロワブル
     */
    private void centerDrawableAt(IntPoint center, Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Uses integer halves: a 41 by 30 drawable at (100, 100) gets bounds 80, 85, 121, 115.
        int left = center.x - width / 2;
        int top = center.y - height / 2;

        int right = left + width;
        int bottom = top + height;
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * フリップアニメーションの作成
     * @param centerX 中央X
     * @param centerY 中央Y
     * @return アニメーション
     */
    private Animation createFlipAnimation(float centerX, float centerY)
    {
        FlipAnimation2 flipAnimation = new FlipAnimation2(0.0f, 180.0f, centerX, centerY, 0,
                false);
        flipAnimation.setDuration(0L);
        flipAnimation.initialize(10, 10, 10, 10);
        return flipAnimation;
    }

    /**
     * 回転アニメーションの作成
     * @param centerX 中央X
     * @param centerY 中央Y
     * @return アニメーション
     */
    private Animation createRotateAnimation(float centerX, float centerY)
    {
        Animation rotateAnimation = new RotateAnimation(0.0f, 180.0f, RotateAnimation.ABSOLUTE,
                centerX, RotateAnimation.ABSOLUTE, centerY);
        rotateAnimation.setDuration(0L);
        rotateAnimation.initialize(10, 10, 10, 10);
        return rotateAnimation;
    }

    /**
     * カートの位置決め
     * @param position 位置
     */
    private void setCartBounds(IntPoint position)
    {
        centerDrawableAt(position, cartDrawable);

    }

    /**
     * 風船ドロワブルの位置決め
     * @param center 位置
     */
    private void setCartDistanceBallonBounds(IntPoint center)
    {
        int bitmapWidth = balloonBitmap.getWidth();
        int bitmapHeight = balloonBitmap.getHeight();

        int cartHeight = cartDrawable.getIntrinsicHeight();

        int left = center.x - bitmapWidth / 2;
        // The balloon is centred horizontally on the point and vertically on the cart's top edge.
        // With a cart 60 high and a balloon 80 high at y 200, top is 130 and bottom 210.
        int top = center.y - cartHeight / 2 - bitmapHeight / 2;
        int right = left + bitmapWidth;
        int bottom = top + bitmapHeight;

        // Text is drawn on a mutable copy, so balloonBitmap itself never holds a number.
        Bitmap balloonBitmapCopy = balloonBitmap.copy(balloonBitmap.getConfig(), true);
        Canvas canvas = new Canvas(balloonBitmapCopy);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setShadowLayer(3, 2, 2, 0xff000000);

        paint.setTextSize(40f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        Location uLoc = userLocation.get();
        Location cLoc = cartLocation.get();
        String distanceText;
        if (uLoc != null && cLoc != null)
        {
            // distanceTo gives metres, which are converted and rounded to whole yards. Until both
            // locations are set, the balloon shows a question mark.
            int distanceYards = (int) Math.round(GeoUnits.metersToYards(uLoc.distanceTo(cLoc)));
            distanceText = String.valueOf(distanceYards);
        }
        else
        {
            distanceText = "?";
        }

        // Centres the text in an 83-pixel span that begins 20 pixels into the bitmap, on a
        // baseline 48 down. For example, text 43 pixels wide starts at x 40.
        final float cxpos = (83 - paint.measureText(distanceText)) / 2 + 20;
        final float cypos = 48;

        canvas.drawText(distanceText, cxpos, cypos, paint);

        BitmapDrawable ballon = new BitmapDrawable(balloonBitmapCopy);
        ballon.setBounds(left, top, right, bottom);
        this.balloonDrawable = ballon;
    }

    /**
     * リングドロワブルの位置決め
     * @param realCenter 位置
     */
    private void setRingBounds(IntPoint realCenter)
    {
        centerDrawableAt(realCenter, ringDrawable);
    }


    public void reset()
    {
        // Stops drawing and drops queued steps. Positions are kept until the next start, and
        // currentAnimation is not cleared.
        active.set(false);
        pendingSteps.clear();
        currentAngle = 0.0f;
        queuedAngle = 0.0f;
    }


    /**
     * フォアカート開始
     * @param start 開始位置
     */
    public void start(IntPoint start)
    {
        // A null start deactivates the view and clears both positions.
        active.set(start != null);
        targetPosition = start;
        lastPosition = start;

        if (start != null)
        {
            setCartBounds(start);
            setRingBounds(targetPosition);

            invalidate();
        }
    }

    /**
     * フォアカートパスのキューイング
     * @param path パス
     */
    public void queuePath(List<IntPoint> path)
    {
        queueAnimations(path, DURATION_MS);
        invalidate();
    }

    /**
     * カートロケーションの設定
     * @param location ロケーション
     */
    public void setCartLocation(Location location)
    {
        cartLocation.set(location);
    }

    /**
     * View アタッチ
     */
    @Override
    protected void onAttachedToWindow()
    {
       // A cancelled Timer takes no new tasks, so each attach cancels the old one and makes a
       // fresh daemon timer. postInvalidate is used because the task runs on the timer's thread.
       timer.cancel();
       timer = new Timer(true);
       timer.schedule(new TimerTask(){
            @Override
            public void run()
            {
                blinkOn = !blinkOn;
                postInvalidate();
            }
        }, 0L, 500L);

        super.onAttachedToWindow();
    }

    /**
     * ビューデタッチ
     */
    @Override
    protected void onDetachedFromWindow()
    {
       timer.cancel();

        super.onDetachedFromWindow();
    }

    /**
     * 描画
     * @param canvas キャンバス
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!active.get()) return;

        // Idle branch: the cart is drawn still at targetPosition, turned by a zero-length set
        // built from currentAngle, the heading of the last step played.
        if (currentAnimation == null)
        {
            setCartBounds(this.targetPosition);
            AnimationSet animationSet = new AnimationSet(true);
            addRotationAnimations(animationSet, currentAngle, this.cartDrawable.getBounds()
                    .exactCenterX(), this.cartDrawable.getBounds().exactCenterY());
            animationSet.setDuration(0L);
            animationSet.startNow();

            drawWithAnimation(canvas, this.cartDrawable, animationSet);

            if (!pendingSteps.isEmpty())
            {
                // The cart was just drawn at the old target. From here on, targetPosition is the
                // step's end while the cart's bounds stay at the old point and the translation
                // carries it forward.
                Step currentStep = pendingSteps.poll();
                currentAnimation = currentStep.animation;
                targetPosition = currentStep.position;
                currentAngle = currentStep.angle;
                currentAnimation.startNow();
                // Requests the step's first frame; the else branch below requests the rest.
                invalidate(); // draw again
            }
            else
            {
                if (blinkOn)
                {
                    setRingBounds(targetPosition);
                    // The orientation set is restarted and reused for the ring, which shows only
                    // on alternate 500 ms ticks; the balloon below is drawn on every idle frame.
                    animationSet.startNow();
                    drawWithAnimation(canvas, this.ringDrawable, animationSet);
                }

                drawDistanceBalloon(canvas, targetPosition);
            }
        }
        else
        {
            drawWithAnimation(canvas, this.cartDrawable, currentAnimation);
            // Redraws every frame until the end listener clears currentAnimation.
            invalidate();
        }

    }

    /**
     * ユーザーロケーションの設定
     * @param location ロケーション
     */
    public void setUserLocation(Location location)
    {
        // Atomic references let locations be set from any thread and read in onDraw.
        userLocation.set(location);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches are never consumed, so they pass to the parent despite setClickable(true) in the
        // constructor.
        return false;
    }
}
