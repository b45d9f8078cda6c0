/*
 * Makes the base ViewPager wrap around by giving it a LoopAdapter with two extra positions and
 * translating between pager positions and page indexes. The internal listener registered in the
 * constructor maps positions for the single outer listener. Each time scrolling comes to rest,
 * that listener calls jumpFromCopy to move off a copy position without animation. setCurrentItem
 * shifts page indexes up by one, except while key or arrow handling runs, where mBasePaging marks
 * the items as pager positions already. toRealPosition is the one mapping shared by the pager, its
 * adapter and callers.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup.libs;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that loops. With N pages the pager holds N + 2 positions: position 0 copies page
 * N - 1 and position N + 1 copies page 0; settling on a copy jumps to the real page. The given
 * adapter receives pager positions and maps them with {@link #toRealPosition(int, int)}.
 * Listeners added with addOnPageChangeListener see pager positions; setCurrentItem,
 * getCurrentItem and setOnPageChangeListener use page indexes 0..N-1.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter mAdapter;
    private LoopAdapter mLoopAdapter;
    /**
     * The one listener set through setOnPageChangeListener; it gets page indexes, never pager
     * positions.
     */
    private OnPageChangeListener mOuterListener;
    private boolean mBoundaryCaching;
    private boolean mPagingEnabled = true;
    /**
     * True only while executeKeyEvent or arrowScroll runs in the base class, so a setCurrentItem
     * call made from within them takes its item as a pager position and is not shifted by one.
     */
    private boolean mBasePaging;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            // Filters repeats. With 3 pages, settling on position 4 reports page 0, and the jump
            // to position 1 reports page 0 again, which the outer listener does not hear a second
            // time.
            private int mPreviousRealPosition = -1;

            @Override
            public void onPageSelected(int position) {
                if (mAdapter == null) {
                    return;
                }
                int realPosition = toRealPosition(position, mAdapter.getCount());
                if (mOuterListener != null && realPosition != mPreviousRealPosition) {
                    mPreviousRealPosition = realPosition;
                    mOuterListener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOuterListener != null && mAdapter != null) {
                    mOuterListener.onPageScrolled(toRealPosition(position, mAdapter.getCount()),
                            positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A swipe onto a copy ends here, and jumping while idle keeps the swap out of
                // sight.
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Maps a pager position to a page index: 0 gives count - 1 and count + 1 gives 0. */
    public static int toRealPosition(int position, int count) {
        if (count <= 0) {
            return 0;
        }
        // Java's % keeps the sign of the left side, so negatives are moved up by count. With count
        // 3, position 0 gives -1 and then 2, position 4 gives 0, and position 2 gives 1.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private void jumpFromCopy() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int position = super.getCurrentItem();
        // Only the copy positions move. With 3 pages, position 0 goes to 3 (page 2) and position 4
        // goes to 1 (page 0).
        if (count > 0 && (position == 0 || position == count + 1)) {
            super.setCurrentItem(toRealPosition(position, count) + 1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        if (mLoopAdapter != null) {
            // Detaches the old wrapper from its adapter, so that adapter's changes no longer reach
            // a wrapper the pager has dropped.
            mLoopAdapter.mInner.unregisterDataSetObserver(mLoopAdapter.mObserver);
        }
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (adapter != null) {
            // Starts on page 0 at position 1, leaving the copy at position 0 to swipe back onto.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get the wrapped adapter, so its count is the page count N, not N + 2.
        return mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mAdapter == null ? 0 : toRealPosition(super.getCurrentItem(), mAdapter.getCount());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, isLaidOut());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mBasePaging ? item : item + 1, smoothScroll);
        // An animated move on a laid-out pager reaches the idle-state callback, which jumps; a
        // direct move may not, so it jumps here. With 3 pages, setCurrentItem(-1, false) lands on
        // position 0 and moves on to position 3, which is page 2.
        if (!smoothScroll || !isLaidOut()) {
            jumpFromCopy();
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // The earlier value is put back in finally, so nested calls and thrown exceptions leave
        // the flag as it was.
        boolean previous = mBasePaging;
        mBasePaging = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            mBasePaging = previous;
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        boolean previous = mBasePaging;
        mBasePaging = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            mBasePaging = previous;
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces the outer listener instead of adding a base listener, so the internal listener
        // stays in place.
        mOuterListener = listener;
    }

    /** Kept for callers; every pager position has its own page, so copies are always built. */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is off, touches are neither intercepted nor handled here, so swipes do not
        // turn pages.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    /** Shows the given adapter's pages at N + 2 pager positions, passing pager positions on. */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mInner;
        private DataSetObserver mObserver;

        LoopAdapter(PagerAdapter inner) {
            mInner = inner;
            // Forwards the wrapped adapter's changes so the base pager recounts; the observer is
            // kept so setAdapter can unregister it.
            inner.registerDataSetObserver(mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = mInner.getCount();
            // An empty adapter stays empty, with no copies; 3 pages give 5 positions.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pager positions go through unmapped, so the wrapped adapter maps them itself.
            return mInner.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mInner.destroyItem(container, position, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mInner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mInner.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mInner.setPrimaryItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mInner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return mInner.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are mapped here, so the title for position 0 is that of page N - 1.
            return mInner.getPageTitle(toRealPosition(position, mInner.getCount()));
        }

        @Override
        public Parcelable saveState() {
            return mInner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mInner.restoreState(state, loader);
        }
    }
}
