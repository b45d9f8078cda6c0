/*
 * Builds the paged guide shown on the competition login screens: a ViewPager of guide images whose
 * first page is a static image for the make and join types or an InvitationGifView for the two
 * line types, plus next and previous buttons and up to four page dots. Callers construct it with a
 * view type, may call setButtonJoin and setShowInviteAnimate, then call getView, which inflates
 * the layout and wires the pager, adapter and listeners. CompePatternViewPager and
 * InvitationGifView call back into it to leave the guide, return to the top or show the next
 * button, and mIsShowAnimation is state shared by the page builder and the page listener.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeLoginActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.ShowInviteActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeLoginMakeView implements View.OnClickListener {

    /**
     * The join type has 3 pages; make and both line types have 4, which matches the four dots.
     */
    private static final int PAGER_NUMBER_MAKE = 4;
    private static final int PAGER_NUMBER_JOIN = 3;
    /**
     * Types are ordered so that values below LOGIN_LINE_VIEW_TYPE (make, join) may leave to the
     * main page, while values at or above it (the two line types) return to the top instead.
     */
    public static final int MAKE_VIEW_TYPE = 0;
    public static final int JOIN_VIEW_TYPE = 1;
    public static final int LOGIN_LINE_VIEW_TYPE = 2;
    public static final int LOGOUT_LINE_VIEW_TYPE = 3;
    private Context mContext;
    private ImageButton mButtonNext;
    private ImageButton mButtonPrevious;
    private ImageView mGalleryController1;
    private ImageView mGalleryController2;
    private ImageView mGalleryController3;
    private ImageView mGalleryController4;
    private int mViewType;
    private View mViewFragmentContent;
    private int mPageNumber;
    private CompePatternViewPager mViewPager;
    private CompeLoginActivity mCompeLoginActivity;
    private ShowInviteActivity mShowInviteActivity;
    private CompeSchemeInfo mCompeSchemeInfo;
    private View mButtonJoinView;
    /**
     * Whether the next first page built should play the invitation animation; it is cleared after
     * a first page is built and on every page change, so one setShowInviteAnimate(true) animates
     * at most one page.
     */
    private boolean mIsShowAnimation;
    private ViewPager.OnPageChangeListener mOnPageViewPager = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setVisibleControlButton();
            showViewWhenInvite();
            mIsShowAnimation = false;
            mGalleryController1.setImageResource(AppResources.DrawableIds.gallery_dot_off);
            mGalleryController2.setImageResource(AppResources.DrawableIds.gallery_dot_off);
            mGalleryController3.setImageResource(AppResources.DrawableIds.gallery_dot_off);
            mGalleryController4.setImageResource(AppResources.DrawableIds.gallery_dot_off);
            switch (position) {
                case 0:
                    // Going back to page 0 on a line type hides the back button, first dot and dot
                    // bar again, matching initialViews; since mIsShowAnimation was just cleared,
                    // hideViewWhenInvite leaves the next button visible here.
                    if (mViewType >= LOGIN_LINE_VIEW_TYPE) {
                        mButtonPrevious.setVisibility(View.GONE);
                        mGalleryController1.setVisibility(View.GONE);
                        hideViewWhenInvite();
                    }
                    mGalleryController1.setImageResource(AppResources.DrawableIds.gallery_dot_on);
                    break;
                case 1:
                    mGalleryController2.setImageResource(AppResources.DrawableIds.gallery_dot_on);
                    break;
                case 2:
                    mGalleryController3.setImageResource(AppResources.DrawableIds.gallery_dot_on);
                    break;
                case 3:
                    mGalleryController4.setImageResource(AppResources.DrawableIds.gallery_dot_on);
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    
    public CompeLoginMakeView(Context context, int type, CompeLoginActivity compeLoginActivity,
            ShowInviteActivity showInviteActivity, CompeSchemeInfo compeSchemeInfo) {
        this.mContext = context;
        this.mViewType = type;
        if (mViewType == JOIN_VIEW_TYPE) {
            mPageNumber = PAGER_NUMBER_JOIN;
        } else {
            mPageNumber = PAGER_NUMBER_MAKE;
        }
        this.mCompeLoginActivity = compeLoginActivity;
        this.mShowInviteActivity = showInviteActivity;
        this.mCompeSchemeInfo = compeSchemeInfo;
    }
    
    /**
     * Make and join get a plain guide image; every other type builds an InvitationGifView with the
     * current join button and animation flag, so setButtonJoin and setShowInviteAnimate must be
     * called before the pager builds this page.
     */
    private View getFirstViewByType(int viewType) {
        View view = new ImageView(mContext);
        if (viewType == MAKE_VIEW_TYPE) {
            view.setBackgroundResource(AppResources.DrawableIds.compe_make_guide_1);
        } else if (viewType == JOIN_VIEW_TYPE) {
            view.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_1);
        } else {
            InvitationGifView invateView = new InvitationGifView(mContext, viewType, mCompeSchemeInfo,
                    this, mButtonJoinView, mIsShowAnimation);
            return invateView.getView();
        }
        return view;
    }

    /**
     * Must run after getView has inflated the layout, since every lookup here goes through
     * mViewFragmentContent.
     */
    private void initialViews() {
        mButtonNext = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.button_next);
        mButtonPrevious = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.button_previous);
        mGalleryController1 = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_controller_1);
        mGalleryController2 = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_controller_2);
        mGalleryController3 = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_controller_3);
        mGalleryController4 = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_controller_4);
        // The join guide has only three pages, so its fourth dot is removed.
        if (mViewType == JOIN_VIEW_TYPE) {
            mGalleryController4.setVisibility(View.GONE);
        }
        mGalleryController1.setImageResource(AppResources.DrawableIds.gallery_dot_on);
        mGalleryController2.setImageResource(AppResources.DrawableIds.gallery_dot_off);
        mGalleryController3.setImageResource(AppResources.DrawableIds.gallery_dot_off);
        mGalleryController4.setImageResource(AppResources.DrawableIds.gallery_dot_off);
        mViewPager = (CompePatternViewPager) mViewFragmentContent.findViewById(AppResources.ViewIds.compe_view_pager);
        CompeViewAdapter viewAdapter = new CompeViewAdapter();
        mViewPager.setAdapter(viewAdapter);
        mViewPager.setOnPageChangeListener(mOnPageViewPager);
        mViewPager.setCurrentItem(0);
        // Make and join let the pager leave the guide by swiping past either end and show both
        // buttons; line types keep the pager from going back and hide the back button, first dot
        // and dot bar while the invitation page is shown.
        if (mViewType < LOGIN_LINE_VIEW_TYPE) {
            mViewPager.setInfo(CompeLoginMakeView.this, true, mPageNumber);
            mButtonPrevious.setVisibility(View.VISIBLE);
            mButtonNext.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setInfo(CompeLoginMakeView.this, false, mPageNumber);
            mButtonPrevious.setVisibility(View.GONE);
            mGalleryController1.setVisibility(View.GONE);
            hideViewWhenInvite();
        }
        mButtonNext.setOnClickListener(this);
        mButtonPrevious.setOnClickListener(this);
    }

    private void setVisibleControlButton() {
        mButtonPrevious.setVisibility(View.VISIBLE);
        mButtonNext.setVisibility(View.VISIBLE);
    }

    /**
     * Reached only for the line types: from onClick on the last page and from the pager when it
     * cannot go back.
     */
    public void backToTop() {
        mShowInviteActivity.addGifAnimation(false);
    }

    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mViewFragmentContent = inflater.inflate(AppResources.LayoutIds.compe_login_make_view, null);
        initialViews();
        return mViewFragmentContent;
    }
    
    /**
     * Reached only for make and join: onClick checks the type, and the pager calls it only when
     * setInfo gave it canGoBack true, which initialViews does only for those types.
     */
    public void gotoMainPage() {
        mCompeLoginActivity.goToMainPage();
    }

    public void hideViewWhenInvite() {
        if (mIsShowAnimation) {
            mButtonNext.setVisibility(View.GONE);
        }
        mViewFragmentContent.findViewById(AppResources.ViewIds.layout_gallery_controller).setVisibility(View.GONE);
    }

    /**
     * Example for make (4 pages): next on page 3 equals mPageNumber - 1 and goes to the main page,
     * while next on page 1 moves to page 2; for a line type, next on page 3 calls backToTop.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.button_next) {
            if (mViewPager.getCurrentItem() == mPageNumber - 1) {
                if (mViewType < LOGIN_LINE_VIEW_TYPE) {
                    gotoMainPage();
                } else {
                    backToTop();
                }
            } else {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        } else if (id == AppResources.ViewIds.button_previous) {
            // On page 0 of make or join, back leaves the guide to the main page; the following
            // move to position -1 is clamped to 0 by ViewPager.
            if (mViewPager.getCurrentItem() == 0 && mViewType < LOGIN_LINE_VIEW_TYPE) {
                gotoMainPage();
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Called by InvitationGifView once the invitation form is visible, undoing a
     * hideViewWhenInvite that hid the button during the animation.
     */
    public void showNextButton() {
        mButtonNext.setVisibility(View.VISIBLE);
    }
    
    public void showViewWhenInvite() {
        mViewFragmentContent.findViewById(AppResources.ViewIds.layout_gallery_controller).setVisibility(View.VISIBLE);
    }

    public void setButtonJoin(View buttonJoinView) {
        mButtonJoinView = buttonJoinView;
    }

    /**
     * Takes effect only for the next first page the adapter builds, since instantiateItem and
     * onPageSelected clear it.
     */
    public void setShowInviteAnimate(boolean isShowAnimation) {
        mIsShowAnimation = isShowAnimation;
    }

    /**
     * Serves mPageNumber pages; each item is a new view added to the pager and returned as its own
     * key, which isViewFromObject compares by identity.
     */
    private class CompeViewAdapter extends PagerAdapter {

        public CompeViewAdapter() {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mPageNumber;
        }

        @Override
        public boolean isViewFromObject(View p1, Object p2) {
            return p1 == p2;
        }

        /**
         * The first-page view is built on every call, whatever the position, and the animation
         * flag is cleared right after so later builds do not replay it.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View firstView = getFirstViewByType(mViewType);
            mIsShowAnimation = false;
            ImageView imgPager = null;
            switch (position) {
                case 0:
                    ((ViewPager) container).addView(firstView);
                    return firstView;
                // Page mapping for the logout line type: 0 invitation, 1 join guide 1, 2 join
                // guide 2, 3 join guide 3; the login line type shows the line guide on page 1
                // instead.
                case 1:
                    imgPager = new ImageView(mContext);
                    if (mViewType == MAKE_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_make_guide_2);
                    } else if (mViewType == JOIN_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_2);
                    } else if (mViewType == LOGIN_LINE_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_line_guide);
                    } else {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_1);
                    }
                    ((ViewPager) container).addView(imgPager);
                    return imgPager;
                case 2:
                    imgPager = new ImageView(mContext);
                    if (mViewType == MAKE_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_make_guide_3);
                    } else if (mViewType == JOIN_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_3);
                    } else {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_2);
                    }
                    ((ViewPager) container).addView(imgPager);
                    return imgPager;
                // Only make and the line types reach position 3, since the join count is 3; the
                // line types show join guide 3 here.
                case 3:
                    imgPager = new ImageView(mContext);
                    if (mViewType == MAKE_VIEW_TYPE) {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_make_guide_4);
                    } else {
                        imgPager.setBackgroundResource(AppResources.DrawableIds.compe_join_guide_3);
                    }
                    ((ViewPager) container).addView(imgPager);
                    return imgPager;
                default:
                    break;
            }
            return firstView;
        }
    }
}
