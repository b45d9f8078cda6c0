/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager rebuilds one tab per adapter
 * page and listens to the pager. A tap calls setCurrentItem(index), which moves the pager and then
 * repaints. A page change reported by the pager only repaints. Repainting colours the one tab
 * whose index equals the pager's current item and scrolls the strip so that tab sits centred.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs, one per page of a ViewPager's adapter, titled by getPageTitle. A tap selects
 * the page, and the highlight follows the page shown.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.rgb(0, 0x8a, 0x3e);
    private static final int COLOR_NORMAL = Color.WHITE;

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // The tabs live in one inner row whose width wraps the tabs, so the strip can scroll once
        // they are wider than the view.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager's own current item is the page index, also for a looping pager.
                setCurrentItem(mViewPager.getCurrentItem(), false);
            }
        });
        // Clearing first lets setViewPager be called again without doubling the tabs.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 density-independent pixels of side padding; at density 2 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Paints the starting highlight from the pager's current item without moving the pager.
        setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * movePager is false when the pager itself reported the change, so the pager is not set a
     * second time. An item outside 0..tab count - 1 leaves every tab unselected.
     */
    private void setCurrentItem(int item, boolean movePager) {
        if (movePager && mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTextColor(selected ? COLOR_NORMAL : Color.DKGRAY);
            if (selected) {
                // Scrolls so the tab's centre meets the strip's centre. With a 300 px strip and a
                // 100 px tab at left 500, the scroll x is 500 - 100 = 400, which shows 400..700
                // with the tab at 500..600.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}
