/*
 * Opens a PopupPositioner below an anchor view that sits at the top of an activity. The anchor is
 * added and laid out first; then the popup gets one TextView and is shown. The test then checks
 * which of the two arrow views is visible. The popup is dismissed at the end, so its window is
 * closed before the test finishes.
 */
package jp.co.bradetix.android.golf.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupPositionerTest {

    @Test
    public void popupBelowATopAnchorShowsTheUpperArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor is 100 x 40 px, pinned to the top of the content area, so the popup can only
        // fit below it.
        activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 40, Gravity.TOP));
        // Idling lets layout run, so the anchor has a position before showAt reads it.
        shadowOf(Looper.getMainLooper()).idle();

        PopupPositioner popup = new PopupPositioner(activity);
        TextView item = new TextView(activity);
        item.setText("Hole 1");
        popup.addContent(item);
        popup.showAt(activity.getWindowManager(), anchor);

        assertTrue(popup.isPopupShowing());
        // The added content is the container's first child.
        assertEquals(item, popup.getContainer().getChildAt(0));
        View root = popup.getContainer().getRootView();
        // With the popup below the anchor, the arrow with id popup_arrow_left is the one shown,
        // and popup_arrow_right is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.popup_arrow_left).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.popup_arrow_right).getVisibility());
        popup.dismissPopup();
    }
}
