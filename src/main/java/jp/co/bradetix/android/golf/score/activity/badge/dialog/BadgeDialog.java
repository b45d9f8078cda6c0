/*
 * Shows a dialog that pages through a list of acquired badges and shows the selected badge's
 * description and date under the pager. newInstance packs the list, start position and dialog type
 * into the arguments, and onCreate reads them back. onCreateView then builds the views through
 * initView, which wires the pager in setPageAdapter. A page change updates the text and
 * mCurrentPagerPos, which onSaveInstanceState keeps across rebuilds. The sync type adds a counter
 * and a second button that opens the badge list when the network is up; the detail type shows a
 * web recommendation view instead.
 */
package jp.co.bradetix.android.golf.score.activity.badge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.ListBadgesActivity;
import jp.co.bradetix.android.golf.score.activity.badge.adapter.BadgeDialogAdapter;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.chart.ChartViewListener;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class BadgeDialog extends DialogFragment implements View.OnClickListener
{
	private LoopViewPager mViewPager;
	/**
	 * Told which button closed the dialog: callback(true) for the confirm button, callback(false)
	 * for the sync-type second button just before the badge list opens.
	 */
	private ChartViewListener mOnDismissDialog;
	private TextView mTvBadgeDesc, mTvBadgeDate, mTvBadgeStatus;
	/**
	 * Badges in pager order; null or empty leaves the pager without an adapter and the text views
	 * unset.
	 */
	private ArrayList<BadgeDetail> mBadgeInfos;
	private Context mContext;
	/**
	 * Only SYNC_TYPE is compared, so any other value gets the detail layout.
	 */
	private int mDialogType;
	/**
	 * Index of the page on show; it starts from the saved state or the arguments, then follows
	 * page selection and the paging buttons.
	 */
	private int mCurrentPagerPos;
	public static final int DETAIL_TYPE = 0;
	public static final int SYNC_TYPE = 1;

	/**
	 * Needs mBadgeInfos and mDialogType already filled by onCreate, since both decide which
	 * buttons are shown and wired.
	 */
	private void initView( View rootView ) {
		mTvBadgeDesc = (TextView) rootView.findViewById( R.id.badge_desc );
		mTvBadgeDate = (TextView) rootView.findViewById( R.id.badge_date );
		mTvBadgeStatus = (TextView) rootView.findViewById( R.id.badge_count );
		mViewPager = (LoopViewPager) rootView.findViewById( R.id.view_pager );

		rootView.findViewById( R.id.btn_yes ).setOnClickListener( this );

		// With fewer than two badges the paging buttons are hidden and get no listener.
		if( mBadgeInfos != null && mBadgeInfos.size() > 1 ) {
			rootView.findViewById( R.id.btn_next ).setOnClickListener( this );
			rootView.findViewById( R.id.btn_previous ).setOnClickListener( this );
		} else {
			rootView.findViewById( R.id.btn_next ).setVisibility( View.GONE );
			rootView.findViewById( R.id.btn_previous ).setVisibility( View.GONE );
		}

		// check dialogType
		if( mDialogType == SYNC_TYPE ) {
			rootView.findViewById( R.id.btn_no ).setVisibility( View.VISIBLE );
			mTvBadgeStatus.setVisibility( View.VISIBLE );
			rootView.findViewById( R.id.btn_no ).setOnClickListener( this );
		} else {
			mTvBadgeStatus.setVisibility( View.GONE );
			rootView.findViewById( R.id.btn_no ).setVisibility( View.GONE );

			// Detail type only: the web view gets a fully transparent background and receives the
			// recommendation content.
			WebView wV = (WebView) rootView.findViewById( R.id.rtoaster );
			wV.setBackgroundColor( 0 );
			RToasterUtils.recommend( getActivity(),
					1L,
					"rtoaster_scoreapp", wV );
		}

		// set adapter into ViewPager
		setPageAdapter( mViewPager, mBadgeInfos );
	}

	/**
	 * The context stored here is replaced in onCreate, and the start position is only a default
	 * that saved state overrides.
	 */
	public static BadgeDialog newInstance( final Context context, final ArrayList<BadgeDetail> items,
										   final int currentPos, final int dialogType ) {
		BadgeDialog badgeDialog = new BadgeDialog();
		badgeDialog.mContext = context;
		// Kept in the arguments, so a dialog the framework rebuilds gets them back in onCreate.
		Bundle args = new Bundle();
		args.putParcelableArrayList( "BADGE_INFOS", items );
		args.putInt( "CURRENT_POS", currentPos );
		args.putInt( "DIALOG_TYPE", dialogType );
		badgeDialog.setArguments( args );

		return badgeDialog;
	}

	/**
	 * pos is zero-based and the counter one-based, so pos 0 of 3 shows "1/3". An event named after
	 * the screen title and badge name is tracked on every call, including the first one from
	 * setPageAdapter.
	 */
	private void onBadgeChangeListener( int pos, int count ) {
		BadgeDetail badgeDetail = mBadgeInfos.get( pos );
		mTvBadgeDesc.setText( badgeDetail.getBadgeDescription() );
		mTvBadgeDate.setText( getString( R.string.date ) + " " + badgeDetail.getAcquiredDate() );
		mTvBadgeStatus.setText( ( pos + 1 ) + "/" + count );

		// track the shown badge detail
		String actionName = getString( R.string.activity_badge_gatitle ) + "(" + badgeDetail.mBadgeName + ")";
		Utilities.trackEvent( mContext, actionName, 0 );
	}

	private void setPageAdapter( LoopViewPager viewPager, final ArrayList<BadgeDetail> badgeInfos ) {
		if( badgeInfos == null || badgeInfos.size() == 0 ) {
			return;
		}

		BadgeDialogAdapter BadgePagerAdapter = new BadgeDialogAdapter( getChildFragmentManager(), badgeInfos );
		final int pageSize = badgeInfos.size();

		// An offscreen limit equal to the page count keeps every badge page alive while paging.
		viewPager.setOffscreenPageLimit( pageSize );
		viewPager.setAdapter( BadgePagerAdapter );
		viewPager.setCurrentItem( mCurrentPagerPos );
		// setCurrentItem runs before the listener is attached, so no selection event fires for the
		// start page and its text is filled here directly.
		onBadgeChangeListener( mCurrentPagerPos, pageSize );

		viewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled( int pos, float posOffset, int posOffsetPixels ) {
			}

			@Override
			public void onPageSelected( int pos ) {
				onBadgeChangeListener( pos, pageSize );
				// Swipes reach the pager without going through onClick, so the position is synced
				// here as well.
				mCurrentPagerPos = pos;
			}

			@Override
			public void onPageScrollStateChanged( int stage ) {
			}
		} );

		// A single badge cannot be swiped away, matching the hidden paging buttons.
		if( pageSize <= 1 ) {
			viewPager.setPagingEnabled( false );
		}
	}

	@Override
	public void onClick( View v ) {
		int viewId = v.getId();

		if( viewId == R.id.btn_yes ) {
			if( mOnDismissDialog != null ) {
				mOnDismissDialog.callback( true );
			}

			dismiss();
		} else if( viewId == R.id.btn_previous ) {
			// The stored position moves first and the new index goes to the pager; onPageSelected
			// then stores the same value again.
			mViewPager.setCurrentItem( -- mCurrentPagerPos );
		} else if( viewId == R.id.btn_next ) {
			mViewPager.setCurrentItem( ++ mCurrentPagerPos );
		} else if( viewId == R.id.btn_no ) {
			// Offline, an error dialog is shown and this dialog stays open with no callback.
			if( !Utilities.isNetworkAvailable( mContext ) ) {
				DialogManager.showErrorDialog( mContext,
						getString( R.string.check_network_alert_title ),
						getString( R.string.check_network_alert_message ), false );

				return;
			}

			// callback in parent view
			if( mOnDismissDialog != null ) {
				mOnDismissDialog.callback( false );
			}

			Intent badgeDetailIntent = new Intent( mContext, ListBadgesActivity.class );
			// CLEAR_TOP means that if the badge list is already in the task, the activities above
			// it are cleared instead of a second copy being stacked.
			badgeDetailIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			mContext.startActivity( badgeDetailIntent );

			dismiss();
		}
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Every caller passes the host activity as the context; a rebuilt dialog has only this.
        mContext = getActivity();
        mBadgeInfos = getArguments().getParcelableArrayList( "BADGE_INFOS" );
        mDialogType = getArguments().getInt( "DIALOG_TYPE" );
        // Saved state wins over the arguments, so a rebuilt dialog reopens on the page last shown
        // rather than the start page.
        mCurrentPagerPos = ( savedInstanceState != null ? savedInstanceState : getArguments() ).getInt( "CURRENT_POS" );

        setStyle( DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog );
    }

	@Override
	public void onSaveInstanceState( @NonNull Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putInt( "CURRENT_POS", mCurrentPagerPos );
	}

	@NonNull
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		Dialog dialog = super.onCreateDialog( savedInstanceState );

		// A transparent window background lets the layout's own shape show. Touching outside does
		// not close the dialog, so it closes only through its buttons or back.
		dialog.getWindow().setBackgroundDrawable( new ColorDrawable( 0 ) );
		dialog.setCanceledOnTouchOutside( false );

		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater,
							  ViewGroup container, Bundle savedInstanceState ) {
		View rootView = inflater.inflate( R.layout.dialog_badge, container, false );
		initView( rootView );

		return rootView;
	}

	/**
	 * The listener is not stored in the arguments, so a dialog the framework rebuilds has none and
	 * its buttons only dismiss.
	 */
	public void setCallBack( ChartViewListener listener ) {
		mOnDismissDialog = listener;
	}
}
