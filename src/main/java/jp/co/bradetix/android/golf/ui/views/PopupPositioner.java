/*
 * Shows an inflated popup layout next to an anchor view, choosing above or below and a screen
 * position, and lines a pointer arrow up with the anchor's centre. showAt configures the
 * PopupWindow, measures the content, passes the anchor's screen rectangle, the display size and
 * the measured size to a PlacementStrategy, then applies the result to sizes, arrow and location.
 * Views added through addContent or getContainer before showAt are part of that measurement.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class PopupPositioner {
    /**
     * Output of a placement: screen x and y of the popup's top-left, its capped width and height,
     * whether it sits above the anchor, and the anchor centre's offset from x for the arrow.
     */
    public class PlacementResult {
        public boolean above;
        public int arrowMargin;
        public int height;
        public int width;
        public int x;
        public int y;

        public PlacementResult() {
            super();
        }
    }
    /**
     * Fills result from the anchor rectangle in screen pixels, the screen size and the content's
     * measured size.
     */
    public interface PlacementStrategy {
        void computePlacement(PlacementResult result, Rect anchor, int screenWidth, int screenHeight, int contentWidth, int contentHeight);
    }
    private static final class DefaultPlacement implements PlacementStrategy {
        private DefaultPlacement() {
            super();
        }

        @Override
        public void computePlacement(PlacementResult result, Rect anchor, int screenWidth, int screenHeight, int contentWidth, int contentHeight) {
            boolean above = this.fitsAbove(screenHeight, anchor.top, anchor.bottom);
            int availableHeight = this.computeAvailableHeight(above, screenHeight, anchor.top, anchor.bottom);
            // Keeps a 20 px margin and caps at the content size, on both axes. Example:
            // 480 available with content 600 gives 460.
            int width = this.clampToAvailable(screenWidth, contentWidth);
            int height = this.clampToAvailable(availableHeight, contentHeight);
            int y = this.computeYOffset(above, height, anchor);
            int x = this.computeX(screenWidth, width, anchor);
            // Anchor centre relative to the popup's left edge: anchor left 100, width 60 and x 50
            // give 80.
            int arrowMargin = anchor.left + anchor.width() / 2 - x;
            result.above = above;
            result.width = width;
            result.height = height;
            result.y = y;
            result.x = x;
            result.arrowMargin = arrowMargin;
        }

        protected int clampToAvailable(int available, int size) {
            available -= 20;
            if(available > size) {
                available = size;
            }

            return available;
        }

        /**
         * Tries in order: centred over the anchor when no wider than it, left-aligned with the
         * anchor if that fits on screen, right-aligned with the anchor if x stays non-negative,
         * else centred on screen. Example: screen 480, width 300, anchor 400..440 gives 140.
         */
        protected int computeX(int screenWidth, int width, Rect anchor) {
            if(width <= anchor.width()) {
                return anchor.left + (anchor.width() - width) / 2;
            }

            if(anchor.left + width <= screenWidth) {
                return anchor.left;
            }

            if(width <= anchor.right) {
                return anchor.right - width;
            }

            return (screenWidth - width) / 2;
        }

        /**
         * Space above is the anchor top; space below is screen height minus anchor bottom.
         */
        protected int computeAvailableHeight(boolean above, int screenHeight, int anchorTop, int anchorBottom) {
            if(!above) {
                return screenHeight - anchorBottom;
            }

            return anchorTop;
        }

        /**
         * Above puts the popup's bottom on the anchor's top; below puts its top on the anchor's
         * bottom.
         */
        protected int computeYOffset(boolean above, int height, Rect anchor) {
            if(above) {
                return anchor.top - height;
            }

            return anchor.bottom;
        }

        /**
         * Equal space goes above. Example: screen 800, anchor 300..350 leaves 450 below against
         * 300 above, so the popup goes below.
         */
        protected boolean fitsAbove(int screenHeight, int anchorTop, int anchorBottom) {
            return screenHeight - anchorBottom <= anchorTop;
        }
    }
    private int animationStyle;
    private View contentView;
    private ViewGroup container;
    private View leftArrow;
    private PopupWindow popup;
    private PlacementStrategy placement;
    private View rightArrow;
    private View titleView;
    public static final String TAG = "d";

    /**
     * Uses the default popup layout.
     */
    public PopupPositioner(Context context) {
        this(context, R.layout.popup);
    }

    /**
     * Inflates the layout without a parent and finds the container, title and both arrows by id;
     * later calls use all four without null checks, so the layout must contain them.
     */
    public PopupPositioner(Context context, int layoutId) {
        super();
        this.popup = new PopupWindow(context);
        this.placement = new DefaultPlacement();
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        this.container = (ViewGroup) this.contentView.findViewById(R.id.popup_container);
        this.titleView = this.contentView.findViewById(R.id.popup_title);
        this.leftArrow = this.contentView.findViewById(R.id.popup_arrow_left);
        this.rightArrow = this.contentView.findViewById(R.id.popup_arrow_right);
    }

    public void addContent(View view) {
        this.container.addView(view);
    }

    /**
     * Screen-coordinate rectangle of the view, the same space as the display size the strategy
     * receives.
     */
    private Rect getAnchorRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        return new Rect(left, location[1], view.getWidth() + left, location[1] + view.getHeight());
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public void dismissPopup() {
        this.popup.dismiss();
    }

    public boolean isPopupShowing() {
        return this.popup.isShowing();
    }

    /**
     * Above shows the right arrow, otherwise the left one. Measured width is needed, so call this
     * after measuring.
     */
    private void layoutArrows(boolean above, int arrowMargin) {
        View shown = this.leftArrow;
        View hidden = this.rightArrow;
        if(above) {
            shown = this.rightArrow;
            hidden = this.leftArrow;
        }

        shown.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) shown.getLayoutParams()).leftMargin = arrowMargin - shown.getMeasuredWidth() / 2;
        hidden.setVisibility(View.GONE);
    }

    /**
     * PopupWindow needs a background drawable for outside touches to dismiss it.
     */
    private void configurePopup() {
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setTouchable(true);
        this.popup.setFocusable(true);
        this.popup.setOutsideTouchable(true);
        this.popup.setContentView(this.contentView);
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * The popup is configured and the content measured before placement, because placement and
     * layoutArrows read measured sizes.
     */
    public void showAt(WindowManager windowManager, View anchor) {
        this.configurePopup();
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        this.contentView.setLayoutParams(layoutParams);
        // Measuring here fills getMeasuredWidth and getMeasuredHeight, which the next two steps
        // read.
        this.contentView.measure(-2, -2);
        PlacementResult result = new PlacementResult();
        this.placement.computePlacement(result, this.getAnchorRect(anchor), windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
        // The computed width and height are written to the title view's layout params.
        layoutParams = this.titleView.getLayoutParams();
        layoutParams.width = result.width;
        layoutParams.height = result.height;
        this.layoutArrows(result.above, result.arrowMargin);
        this.popup.setAnimationStyle(this.animationStyle);
        // Gravity 0 places the window at result x and y.
        this.popup.showAtLocation(anchor, 0, result.x, result.y);
    }
}
