/*
 * Shows one hole's map bitmap with tappable green markers, panorama target markers, a shot radar
 * and a compass, all placed through one shared ViewTransform fitted to the root view. Changes
 * reported by the hole's NavigationState become handler messages through requestUpdate, which
 * drops a request when the same message, or one that already covers it, is pending. An image
 * message runs refresh, which waits until the fragment is resumed and the root has a size, then
 * fits the bitmap, sets ready and redraws the radar and markers in that order. The host activity
 * must implement HoleCallback: it supplies the NavigationState in onResume and receives marker,
 * target, radar and long-press map events.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.FilteredCallback;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.MessageFilters;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.ui.views.ShotRadarView;
import jp.co.bradetix.android.golf.ui.views.ViewTransform;

public class HoleFragment extends Fragment{
    /**
     * Message codes for the handler: IMAGE runs a full refresh, USER only the radar, GREEN only
     * the green markers.
     */
    static final int MSG_UPDATE_IMAGE = 0x01;

    static final int MSG_UPDATE_USER = 0x02;

    static final int MSG_UPDATE_GREEN = 0x03;

    /**
     * Bundle key under which newInstance stores the hole index that onAttach reads back.
     */
    private static String ARG_HOLE_INDEX = "extra_hole_index";

    static boolean debugEnabled = true;

    ImageView mapImage;
    ImageView holeImage;
    ShotRadarView radarView;
    ImageButton centerButton;
    ViewGroup markerContainer;
    final CompassHolder compassHolder = new CompassHolder();
    View rootView;

    int holeIndex;
    /**
     * Set from updateMapImage's result; while false, updateRadar hides the radar and updateMarkers
     * does nothing, because mapTransform has not been fitted to a valid image yet.
     */
    boolean ready;
    /**
     * Fetched once from the callback in onResume and kept across later resumes; released in both
     * onDestroyView and onDetach.
     */
    NavigationState holeData;
    /**
     * Reusable marker views, grown on demand and never removed while the view exists; index i
     * shows green point i, or stays hidden when there are fewer points.
     */
    final List<ImageView> markerViews = new ArrayList<ImageView>();
    final List<ImageView> targetViews = new ArrayList<ImageView>();
    /**
     * Maps image coordinates to view coordinates; fitted in updateMapImage and used by the
     * markers, touch handling, hitTest and setTouchPoint.
     */
    final ViewTransform mapTransform = new ViewTransform();

    /**
     * The bitmap currently shown, kept so the previous one can be recycled when a different bitmap
     * arrives and when the view is destroyed.
     */
    Bitmap mapBitmap;
    Drawable targetStartDrawable;
    Drawable targetEndDrawable;
    Drawable markerFirstDrawable;
    Drawable markerDrawable;
    float textSize;
    float radarTicsWidthStart;
    float radarTicsWidthEnd;
    float circleLineWidth;
    float circleBoldLineWidth;
    float radarTicsLengthStart;
    float radarTicsLengthEnd;
    int radarFillColor;
    int markerSize;
    /**
     * Distance steps passed to the radar; an empty array when the resource returns null.
     */
    int[] radarRange;
    /**
     * Set when refresh had to bail out; SizeWatcherView then requests an image update on its next
     * size callback even if the size did not change.
     */
    boolean needsRefresh;

    HoleCallback callback;

    /**
     * Bridges NavigationState callbacks to handler messages, so the redraw work runs later in
     * handleMessage rather than inside the callback.
     */
    final NavigationState.StateListener greenListener = new NavigationState.StateListener() {

        @Override
        public void onStateChanged(){
            _Log.info("onUpdateUser " + HoleFragment.this.holeIndex);
            // Passing IMAGE as a guard skips the radar-only update when a full refresh is already
            // pending, since refresh calls updateRadar anyway.
            HoleFragment.this.requestUpdate(MSG_UPDATE_USER, MSG_UPDATE_IMAGE);
        }

        @Override
        public void onPointsChanged(){
            _Log.info("onUpdateGreen " + HoleFragment.this.holeIndex + " " +
                HoleFragment.this.isAdded());
            // Same guard as the user update: a pending refresh already calls updateMarkers.
            HoleFragment.this.requestUpdate(MSG_UPDATE_GREEN, MSG_UPDATE_IMAGE);
        }

        @Override
        public void onImageReady(){
            _Log.info("onUpdateImage " + HoleFragment.this.holeIndex);
            HoleFragment.this.requestUpdate(MSG_UPDATE_IMAGE);
        }
    };

    final ShotRadarView.OnTargetTouchListener radarCallback = new ShotRadarView.OnTargetTouchListener() {

        @Override
        public void onTargetTouched(){
            final HoleCallback c = HoleFragment.this.callback;
            if(c != null) {
                c.onRadarTouched();
            }
        }
    };

    /**
     * Runs the queued updates; the isResumed checks keep partial redraws from touching views while
     * the fragment is paused, and refresh does its own check.
     */
    final Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg){
            switch(msg.what) {

                case MSG_UPDATE_IMAGE:
                    HoleFragment.this.refresh();
                    return true;

                case MSG_UPDATE_GREEN:
                    if(HoleFragment.this.isResumed()) {
                        HoleFragment.this.updateMarkers();
                    }
                    return true;

                case MSG_UPDATE_USER:
                    if(HoleFragment.this.isResumed()) {
                        HoleFragment.this.updateRadar();
                    }
                    return true;
            }

            return false;
        }
    };

    /**
     * The handler receives the callback only through this MessageFilters wrapper built for the
     * fragment, not handlerCallback directly.
     */
    final FilteredCallback handlerCallbackWrapper = MessageFilters.createFragmentCallback(
        this.handlerCallback, this);

    final Handler handler = new Handler(this.handlerCallbackWrapper);

    static ImageView createDefaultImageView(Context context){ return createImageView(context,
        ViewGroup.LayoutParams.WRAP_CONTENT); }

    /**
     * Builds an ImageView for markerContainer with a square size and top-left gravity, so its
     * margins set by positionViewCenter act as absolute x and y offsets; MATRIX scaling draws the
     * drawable unscaled from the top-left.
     */
    static ImageView createImageView(Context context, int markerSize){
        final ImageView v = new ImageView(context);
        final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(markerSize, markerSize);

        params.gravity = Gravity.LEFT | Gravity.TOP;
        v.setLayoutParams(params);
        v.setScaleType(ImageView.ScaleType.MATRIX);
        return v;
    }

    public static HoleFragment newInstance(int index){
        final HoleFragment result = new HoleFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_HOLE_INDEX, index);
        result.setArguments(args);
        return result;
    }

    /**
     * Centres a view on (x, y) by setting its left and top margins to half its size back from the
     * point; for x=100, y=60 and a 40x20 view the margins become 80 and 50. Views without margin
     * params are only logged and left where they are.
     */
    private void positionViewCenter(View target, int x, int y, int width, int height){
        final ViewGroup.LayoutParams lp = target.getLayoutParams();
        if(lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLp =
                (ViewGroup.MarginLayoutParams) lp;
            marginLp.leftMargin = (int)(x - width / 2f);
            marginLp.topMargin = (int)(y - height / 2f);
            target.setLayoutParams(marginLp);
            target.requestLayout();
        } else {
            _Log.info("setLayoutParamsBasedCenter not marginLayout");
        }
    }

    /**
     * Null-tolerant; hidden views use INVISIBLE, so they keep their layout.
     */
    static void setViewVisible(View target, boolean visible){
        if(target != null) {
            target.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each listener captures its index once, so marker view i always reports i even when later
     * reused for a different point.
     */
    View.OnClickListener createMarkerClickListener(final int index){
        return new View.OnClickListener() {

            @Override
            public void onClick(View v){
                final HoleCallback c = HoleFragment.this.callback;
                if(c != null) {
                    c.onMarkerSelected(index);
                }
            }
        };
    }

    View.OnClickListener createTargetClickListener(final int index){
        return new View.OnClickListener() {

            @Override
            public void onClick(View v){
                final HoleCallback c = HoleFragment.this.callback;
                if(c != null) {
                    c.onTargetSelected(index);
                }
            }
        };
    }

    /**
     * Delegates to mapTransform; the point is handed over as given and the boolean result is
     * returned.
     */
    public boolean hitTest(PointF value){ return this.mapTransform.inversePoint(value); }

    public void setTouchPoint(PointF value){ this.mapTransform.mapPointInPlace(value); }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        _Log.info("");
        // Resources are loaded here so they are ready before onCreateView configures the radar; an
        // activity that does not implement HoleCallback gets the ClassCastException below instead.
        if(activity instanceof HoleCallback) {
            final Resources res = activity.getResources();

            this.targetStartDrawable = res.getDrawable(AppResources.DrawableIds.radarTargetStart);
            this.targetEndDrawable = res.getDrawable(AppResources.DrawableIds.radarTargetEnd);
            this.markerFirstDrawable = res.getDrawable(AppResources.DrawableIds.greenMarkerFirst);
            this.markerDrawable = res.getDrawable(AppResources.DrawableIds.greenMarker);
            this.markerSize = res.getDimensionPixelSize(AppResources.DimenIds.targetMarkerSize);
            this.textSize = res.getDimension(AppResources.DimenIds.radarTextSize);
            this.radarTicsWidthStart = res.getDimension(AppResources.DimenIds.radarTicsWidthStart);
            this.radarTicsWidthEnd = res.getDimension(AppResources.DimenIds.radarTicsWidthEnd);
            this.radarTicsLengthStart = res.getDimension(AppResources.DimenIds.radarTicsLengthStart);
            this.radarTicsLengthEnd = res.getDimension(AppResources.DimenIds.radarTicsLengthEnd);
            this.circleLineWidth = res.getDimension(AppResources.DimenIds.radarCircleLineWidth);
            this.circleBoldLineWidth = res.getDimension(AppResources.DimenIds.radarCircleBoldLineWidth);
            this.radarFillColor = res.getColor(AppResources.Color2.radarFill);

            this.radarRange = res.getIntArray(AppResources.ArrayIds.radarRange);
            if(this.radarRange == null) {
                this.radarRange = new int[0];
            }

            // getArguments is only set by newInstance, so the fragment should be created through
            // it.
            this.holeIndex = this.getArguments().getInt(ARG_HOLE_INDEX);
            _Log.info(ARG_HOLE_INDEX + " " + this.holeIndex);

            return;
        }

        throw new ClassCastException("ActivityがHoleFragment.ICallbackを実装していません");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState){
        _Log.info("" + this.holeIndex);

        // Inflated without a parent; the caller attaches the returned view.
        this.rootView = inflater.inflate(AppResources.LayoutIds.holeFragment, null);
        this.mapImage = (ImageView) this.rootView.findViewById(AppResources.ViewIds.mapImage);
        this.holeImage = (ImageView) this.rootView.findViewById(AppResources.ViewIds.holeImage);
        this.radarView = (ShotRadarView) this.rootView.findViewById(AppResources.ViewIds.shotRadar);
        this.centerButton = (ImageButton) this.rootView.findViewById(AppResources.ViewIds.centerButton);
        this.markerContainer =
            (ViewGroup) this.rootView.findViewById(AppResources.ViewIds.markerContainer);

        setViewVisible(this.holeImage, false);
        setViewVisible(this.centerButton, false);
        this.radarView.setCallback(this.radarCallback);
        this.radarView.setTextSize(this.textSize);
        this.radarView.setTargetDrawables(this.targetStartDrawable, this.targetEndDrawable);
        this.radarView.setRadarFillColor(this.radarFillColor);
        this.radarView.setRadarTicsWidth(this.radarTicsWidthStart, this.radarTicsWidthEnd);
        this.radarView.setRadarTicsLength(this.radarTicsLengthStart, this.radarTicsLengthEnd);
        // Fixed radar angle; the style values come from the resources read in onAttach.
        this.radarView.setRadarAngle(50);
        this.radarView.setRadarRange(this.radarRange);
        this.radarView.setCircleLineStyle(this.circleLineWidth, Color.TRANSPARENT);
        this.radarView.setCircleBoldLineStyle(this.circleBoldLineWidth, 0x44333333);

        // A map touch is reported only on a press held within 60px of the down point for more than
        // longPressTimeout (500 ms). It is sent on the next event after that and then reset, so it
        // fires at most once per press. A release before the timeout resets the press and reports
        // nothing.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){
                // Touches are ignored once the callback is cleared, which onPause does when the
                // activity is finishing.
                if(HoleFragment.this.callback == null) { return false; }

                final TouchInfo info = new TouchInfo();

                info.x = event.getX();
                info.y = event.getY();

                final PointF point = new PointF(info.x, info.y);

                final long now = new Date().getTime();
                switch(event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Only the first down of a press starts tracking; touchDownTime 0 means no
                        // press is being tracked.
                        if(HoleFragment.this.touchDownTime == 0) {
                            HoleFragment.this.touchDownTime = new Date().getTime();
                            HoleFragment.this.touchDownPoint = point;
                        }

                        return true;

                    case MotionEvent.ACTION_UP:
                        // An up after the timeout falls through to the check below and can still
                        // report the long press; move and other events also fall through.
                        if(now - HoleFragment.this.touchDownTime <
                            HoleFragment.this.longPressTimeout) {
                            HoleFragment.this.touchDownTime = 0;
                            return false;
                        }
                }

                // The press is measured from the stored down point, not from the previous event.
                if(HoleFragment.this.touchDownTime != 0 &&
                    Math.abs(point.x - HoleFragment.this.touchDownPoint.x) < 60 &&
                    Math.abs(point.y - HoleFragment.this.touchDownPoint.y) < 60) {

                    // Held long enough not yet: keep consuming events without resetting.
                    if(now - HoleFragment.this.touchDownTime <=
                        HoleFragment.this.longPressTimeout) { return true; }

                    // Map coordinates are filled only when inversePoint returns true; otherwise
                    // mapX and mapY stay NaN and mapPoint null while x and y still hold the screen
                    // point.
                    if(HoleFragment.this.mapTransform
                        .inversePoint(HoleFragment.this.touchDownPoint)) {
                        info.mapX = HoleFragment.this.touchDownPoint.x;
                        info.mapY = HoleFragment.this.touchDownPoint.y;
                        info.mapPoint = HoleFragment.this.touchDownPoint;
                    }

                    HoleFragment.this.callback.onMapTouched(info);
                }

                // Reached after a report or when the finger moved 60px or more, so either case
                // ends the press.
                HoleFragment.this.touchDownTime = 0;

                return false;
            }
        });

        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout(){}
            });

        this.compassHolder.attachTo(this.getActivity(), (ViewGroup) this.rootView);

        // ビューサイズ変更を監視
        final View sizeWatcher = new SizeWatcherView(this.getActivity(), null);
        // Inserted at index 0 so it sits behind the map and markers; MATCH_PARENT makes its size
        // follow the root, which drives the size callbacks.
        final ViewGroup.MarginLayoutParams marginLp = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) this.rootView).addView(sizeWatcher, 0, marginLp);

        return this.rootView;
    }

    @Override
    public void onDestroyView(){
        _Log.info("");
        super.onDestroyView();
        // The lists are cleared because their views belong to the destroyed hierarchy;
        // onCreateView builds a new container that starts empty.
        this.markerViews.clear();
        this.targetViews.clear();
        if(this.holeData != null) {
            this.holeData.release();
        }

        // The image view is cleared before recycling so it never draws a recycled bitmap.
        if(this.mapBitmap != null) {
            this.mapImage.setImageBitmap(null);
            this.mapBitmap.recycle();
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if(this.holeData != null) {
            this.holeData.release();
        }

        _Log.info("has MSG_UPDATE_GREEN " + this.handler.hasMessages(MSG_UPDATE_GREEN));

        // Pending updates are dropped so none runs after the fragment has left its activity.
        this.handler.removeMessages(MSG_UPDATE_IMAGE);
        this.handler.removeMessages(MSG_UPDATE_GREEN);
        this.handler.removeMessages(MSG_UPDATE_USER);
    }

    @Override
    public void onPause(){
        super.onPause();
        // The callback is cleared only when the activity is finishing.
        if(this.getActivity().isFinishing()) {
            this.callback = null;
        }
    }

    @Override
    public void onResume(){
        _Log.info("" + this.holeIndex);

        super.onResume();

        // 初期は全て非表示にしておく
        setViewVisible(this.radarView, false);
        for(final ImageView markerView : this.markerViews) {
            setViewVisible(markerView, false);
        }

        // Callback and hole data are fetched only the first time; later resumes reuse them.
        if(this.holeData == null) {
            this.callback = (HoleCallback) this.getActivity();
            this.holeData = this.callback.getGreenData(this.holeIndex);
        }
        // The listener is set again on every resume, and a refresh is queued because updates may
        // have been missed while paused.
        this.holeData.setListener(this.greenListener);

        this.handler.sendEmptyMessage(MSG_UPDATE_IMAGE);
    }

    /**
     * Sends a message only if neither it nor any guard message is pending. For example,
     * requestUpdate(GREEN, IMAGE) with IMAGE already queued sends nothing, because that refresh
     * will redraw the markers too.
     */
    void requestUpdate(int what, int... optGuard){
        if(this.handler.hasMessages(what)) { return; }

        if(optGuard != null) {
            for(int guard : optGuard) {
                if(this.handler.hasMessages(guard)) { return; }
            }
        }

        this.handler.sendEmptyMessage(what);
    }

    /**
     * Needs ready, so it must run after updateMapImage has fitted mapTransform; refresh calls it
     * last for that reason.
     */
    void updateMarkers(){
        final NavigationState gd = this.holeData;
        if(gd == null || !this.ready) { return; }

        // 座標の取得
        final List<PointF> activeMarkers = gd.getGreenPoints();
        final int activeCount = activeMarkers.size();

        // Viewの更新
        final int currentCount = this.markerViews.size();
        // Visits every existing view and every point. With 3 views and 2 points, views 0 and 1 are
        // shown and view 2 hidden; with 5 points, views 3 and 4 are created.
        final int unionCount = Math.max(currentCount, activeCount);
        for(int cur = 0; cur < unionCount; cur++) {
            // Index 0 uses the first-marker drawable; its intrinsic size is used to centre the
            // view.
            final Drawable d = cur == 0 ? this.markerFirstDrawable : this.markerDrawable;
            final int drawableW = d.getIntrinsicWidth();
            final int drawableH = d.getIntrinsicHeight();

            // ImageView生成
            if(currentCount <= cur) {
                // The drawable is set only when the view is created; reused views keep the one
                // they were built with.
                final ImageView newMarker = createDefaultImageView(this.getActivity());
                this.markerContainer.addView(newMarker);
                this.markerViews.add(newMarker);
                newMarker.setOnClickListener(this.createMarkerClickListener(cur));
                newMarker.setImageDrawable(d);
            }

            final ImageView currentView = this.markerViews.get(cur);
            if(cur < activeCount) {
                setViewVisible(currentView, true);
                final PointF newPoint = activeMarkers.get(cur);
                // The green point is passed through mapTransform.mapPointInPlace, and its x and y
                // are then used as the view centre.
                this.mapTransform.mapPointInPlace(newPoint);
                this.positionViewCenter(currentView, (int) newPoint.x, (int) newPoint.y,
                    drawableW, drawableH);
            } else {
                setViewVisible(currentView, false);
            }

        }
    }

    /**
     * Returns false when there is no hole data or the image is missing or recycled; refresh stores
     * the result in ready, so the radar and markers stay hidden until an image is available.
     */
    boolean updateMapImage(){
        final NavigationState gd = this.holeData;
        if(gd == null) { return false; }

        final Bitmap holeImage = gd.getImage();
        // A recycled image cannot be drawn, so it is treated like a missing one.
        if(holeImage == null || holeImage.isRecycled()) { return false; }

        setViewVisible(this.rootView, true);

        // Refresh has already checked that the root has a non-zero size, so the fit uses the
        // laid-out dimensions.
        this.mapTransform.fitCenter(holeImage.getWidth(), holeImage.getHeight(),
            this.rootView.getWidth(), this.rootView.getHeight());
        final Matrix matrix = this.mapTransform.getMatrix();
        this.mapImage.setImageMatrix(matrix);
        this.mapImage.setImageBitmap(holeImage);

        this.radarView.setMatrix(matrix);
        this.radarView.setPixelPerDistance(this.holeData.getScale());

        // Target views follow the same grow-and-hide scheme as the green markers, but use a fixed
        // markerSize square and fit their drawable inside it.
        final List<PointF> allMarkers = this.holeData.getPanoramaPoints();
        final int allCount = allMarkers.size();
        final int currentCount = this.targetViews.size();
        final int union = Math.max(allCount, currentCount);
        for(int cur = 0; cur < union; cur++) {
            if(currentCount <= cur) {
                final ImageView newTarget = createImageView(this.getActivity(),
                    this.markerSize);
                newTarget.setScaleType(ImageView.ScaleType.FIT_CENTER);
                newTarget.setImageResource(AppResources.DrawableIds.targetMarker);
                this.markerContainer.addView(newTarget);
                this.targetViews.add(newTarget);
                newTarget.setOnClickListener(this.createTargetClickListener(cur));
            }

            final ImageView currentView = this.targetViews.get(cur);
            if(allCount <= cur) {
                setViewVisible(currentView, false);
                continue;
            }

            setViewVisible(currentView, true);
            final PointF targetPos = allMarkers.get(cur);
            this.mapTransform.mapPointInPlace(targetPos);
            this.positionViewCenter(currentView, (int) targetPos.x, (int) targetPos.y,
                this.markerSize, this.markerSize);
        }

        final CompassView compass = this.compassHolder.getCompass();
        if(compass != null) {
            // Converts dp to pixels: at density 2 the margin is 20px and the gap 80px, and the
            // basis line starts at the compass's bottom-left corner inset by the margin.
            final int compassMargin = (int) (10.0f * this.getActivity().getResources()
                .getDisplayMetrics().density);
            final int compassGap = (int) (40 * this.getActivity().getResources()
                .getDisplayMetrics().density);
            compass.setBasisLine(compassMargin, compass.getHeight() - compassMargin,
                compassGap);
        }

        this.mapImage.setImageBitmap(holeImage);
        // Recycled only when a different bitmap replaces it; the same bitmap arriving again is
        // kept.
        if(this.mapBitmap != null && this.mapBitmap != holeImage) {
            this.mapBitmap.recycle();
        }

        this.mapBitmap = holeImage;
        return true;
    }

    /**
     * Hides both the radar and the compass until the player is located and the map image is ready.
     */
    void updateRadar(){
        final NavigationState gd = this.holeData;
        if(gd == null || !gd.isLocated() || !this.ready) {
            setViewVisible(this.radarView, false);
            this.compassHolder.hideCompass();
            return;
        }

        final boolean greenVisible = gd.isGreenVisible();
        final boolean navigationReady = gd.isNavigationReady();
        setViewVisible(this.radarView, true);
        // Compass visibility follows green visibility here; the angle is set and the compass shown
        // again below only when navigation is ready.
        this.compassHolder.setCompassVisible(gd.isGreenVisible());

        final PointF userPos = gd.getPlayerPoint();
        this.radarView.setCoordinate(userPos.x, userPos.y);
        this.radarView.setRotationEnabled(greenVisible);

        // The position is updated even when the green is not visible. The direction and compass
        // angle are updated only when the green is visible and navigation is ready.
        if(!greenVisible || !navigationReady) { return; }

        final float greenDirection = gd.getGreenDirection();
        this.radarView.setRotationAngle(greenDirection);

        final float angleOffset = gd.getAngleOffset();
        this.compassHolder.setCompassAngle(angleOffset, greenDirection);
        this.compassHolder.showCompass();
    }

    /**
     * Runs in a fixed order: the image first, because it fits mapTransform and sets ready, which
     * the radar and markers depend on.
     */
    void refresh(){
        // 非同期処理中にViewが消えていたり、サイズ変更していたりするので、Viewの準備
        // ができてから処理する

        if(!this.isResumed()) {
            // The deferred refresh is picked up by SizeWatcherView's next size callback.
            this.needsRefresh = true;
            return;
        }

        // Viewのサイズが未確定
        if(this.rootView.getWidth() == 0 && this.rootView.getHeight() == 0) {
            this.needsRefresh = true;
            return;
        }

        this.needsRefresh = false;

        // If this fails, ready stays false, so the two calls below hide the radar and return early
        // for the markers.
        this.ready = this.updateMapImage();
        this.updateRadar();
        this.updateMarkers();
    }

    /**
     * Long-press tracking state shared with the root view's touch listener; times are milliseconds
     * from Date.
     */
    long touchDownTime = 0;

    PointF touchDownPoint = null;

    /**
     * Milliseconds a press must last before it is reported as a map touch.
     */
    int longPressTimeout = 500;

    /**
     * Must be implemented by the host activity; onAttach throws otherwise.
     */
    public interface HoleCallback{

        void onRadarTouched();

        void onTargetSelected(int index);

        void onMarkerSelected(int index);

        void onMapTouched(HoleFragment.TouchInfo info);

        /**
         * Called from onResume, only while the fragment has no hole data yet.
         */
        NavigationState getGreenData(int index);
    }

    /**
     * Filled by the long-press handler; NaN and null mark values that could not be computed.
     */
    public class TouchInfo{
        public float x = Float.NaN;
        public float y = Float.NaN;
        public float mapX = Float.NaN;
        public float mapY = Float.NaN;
        public PointF mapPoint = null;
    }

    /**
     * Owns the compass added to the root; each method does nothing until attachTo has created it.
     */
    private static class CompassHolder{
        private CompassView compass;

        public void attachTo(Activity activity, ViewGroup root){
            this.compass = new CompassView(activity);
            this.compass.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(this.compass);
        }

        public CompassView getCompass(){ return this.compass; }

        public void setCompassVisible(boolean value){
            if(value) {
                this.showCompass();
            } else {
                this.hideCompass();
            }
        }

        public void hideCompass(){
            if(this.compass != null) {
                this.compass.setVisibility(View.INVISIBLE);
            }
        }

        public void showCompass(){
            if(this.compass != null) {
                this.compass.setVisibility(View.VISIBLE);
            }
        }

        public void setCompassAngle(float angleOffset, float greenDirection){
            if(this.compass != null) {
                this.compass.setAngle(angleOffset, greenDirection);
            }
        }
    }

    /**
     * An invisible, full-size view whose size changes trigger image refreshes, including one
     * deferred by refresh.
     */
    class SizeWatcherView extends View{

        public SizeWatcherView(Context context, AttributeSet attrs){
            super(context, attrs);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh){
            super.onSizeChanged(w, h, oldw, oldh);

            // Also fires on an unchanged size when a refresh is pending; the flag is cleared
            // before requesting so it leads to one request.
            if(w != oldw || h != oldh || HoleFragment.this.needsRefresh) {
                HoleFragment.this.needsRefresh = false;
                HoleFragment.this.requestUpdate(MSG_UPDATE_IMAGE);
            }
        }
    }
}
