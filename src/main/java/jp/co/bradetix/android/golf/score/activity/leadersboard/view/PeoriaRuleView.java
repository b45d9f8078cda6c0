/*
 * Holds the state of the four Peoria-rule switches of a competition screen (Peoria, net ranking,
 * double cut, handicap max 36) as booleans and returns them as 1 or 0. A constructor loads the
 * starting values, from shared preferences when no CompeDetailInfo is given and otherwise from the
 * info's flags equal to 1. initView must be called afterwards to bind the widgets. In MODE_EDIT,
 * clicks toggle the fields; in any other mode every switch is read-only. setPeoriaChangeStatus
 * ties the other switches to Peoria: when Peoria is off, double cut and handicap max 36 are
 * cleared and disabled.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;

import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeCreateActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class PeoriaRuleView {
	/**
	 * Only MODE_EDIT makes the switches editable; any other value, not just these two, goes
	 * through setModeView.
	 */
	public final static int MODE_EDIT = 0;
	public final static int MODE_MASTER_VIEW = 1;
	public final static int MODE_MEMBER_VIEW = 2;

	private Context mContext;
	private View mView;
	/**
	 * Stays null until initView binds it.
	 */
	public Button hiddenHoleButton;

	private SwitchCompat mPeoriaButton;
	private SwitchCompat mNetRankingButton;
	private SwitchCompat mDoubleCutButton;
	private SwitchCompat mHdcpButton;

	private boolean mPeoria = true;
	private boolean mNetRanking;
	private boolean mDoubleCut;
	private boolean mHdcpMax36;
	/**
	 * While false, the Peoria switch click handler shows an error instead of toggling.
	 */
	private boolean mPeoriaValidate = true;
	private boolean mPeoriaLock = false;
	private boolean mIsFromJoin= false;
	private int mMode;
	
	private CompeCreateActivity mCompeCreateActivity;
	private CompeDetailActivity mCompeDetailActivity;
	
	private CompeDetailInfo mCompeDetailInfo;
	
	private SharedPreferences mPrefs;

	private String mGcName;

	/**
	 * Leaves mGcName null, which keeps the hidden-hole button disabled and skips the course-reload
	 * branch until setGcName supplies a name.
	 */
	public PeoriaRuleView(Context context, View view, CompeDetailInfo info, int mode, CompeCreateActivity compeCreateActivity) {
		mContext = context;
		mView = view;
		mCompeDetailInfo = info;
		mMode = mode;
		mCompeCreateActivity = compeCreateActivity;
		mPrefs = Constant.getPrefs(context);

		initValues();
	}

	/**
	 * mGcName starts as "" rather than null, so the hidden-hole button can be enabled while Peoria
	 * is on.
	 */
	public PeoriaRuleView(Context context, View view, CompeDetailInfo info, int mode, CompeDetailActivity compeDetailActivity) {
		mContext = context;
		mView = view;
		mCompeDetailInfo = info;
		mMode = mode;
		mGcName = "";
		mCompeDetailActivity = compeDetailActivity;
		mPrefs = Constant.getPrefs(context);

		initValues();
	}

	public PeoriaRuleView(Context context, View view, CompeDetailInfo info, int mode, CompeDetailActivity compeDetailActivity, boolean isFromJoin) {
		mContext = context;
		mView = view;
		mCompeDetailInfo = info;
		mMode = mode;
		mGcName = "";
		mCompeDetailActivity = compeDetailActivity;
		mPrefs = Constant.getPrefs(context);
		mIsFromJoin = isFromJoin;
		initValues();
	}
	
	private void initValues() {
		// 作成時
		if (mCompeDetailInfo == null) {
			getDefaultSetting();
		} else {
			getPeoriaRule();
		}
	}
	
	// デフォルト設定情報の取得
	private void getDefaultSetting() {
		// Only Peoria is read here; the other three stay false until setPeoriaChangeStatus loads
		// them from preferences while Peoria is on.
		mPeoria       = mPrefs.getBoolean("COMPE_PEORIA_RULE", true);
	}
	
	// ピオリア有無の取得
	private void getPeoriaRule() {
		mPeoria      = mCompeDetailInfo.peoria_rule == 1;
		
		getSubPeoriaRule();
	}
	
	// デフォルト設定情報の取得
	private void getSubDefaultSetting() {
		mNetRanking = mPrefs.getBoolean("COMPE_NET_RANKING", false);
		mDoubleCut  = mPrefs.getBoolean("COMPE_DOUBLE_CUT", false);
		mHdcpMax36  = mPrefs.getBoolean("COMPE_HDCP_MAX36", false);
	}
	
	// ピオリア関連設定の取得
	private void getSubPeoriaRule() {
		mNetRanking = mCompeDetailInfo.net_ranking == 1;
		mDoubleCut  = mCompeDetailInfo.double_cut  == 1;
		mHdcpMax36  = mCompeDetailInfo.handicap_max36 == 1;
	}
	
	public int getPeoria() {
		return mPeoria ? 1 : 0;
	}
	
	public int getNetRanking() {
		return mNetRanking ? 1 : 0;
	}
	
	public int getDoubleCut() {
		return mDoubleCut ? 1 : 0;
	}
	
	public int getHdcpMax36() {
		return mHdcpMax36 ? 1 : 0;
	}
	
	/**
	 * ビューを初期化します。
	 */
	public void initView() {
		View.OnClickListener listener;
		View ruleLinkView;
		ruleLinkView = mView.findViewById(R.id.ll_compe_create_detail_rule);

		// リンククリック
		listener = view -> {
			CompeUtils.getInstance().startCompeRule(mContext);
		};
		ruleLinkView.setOnClickListener(listener);

		hiddenHoleButton = (Button) mView.findViewById(R.id.btn_compe_hidden_hole);
		mPeoriaButton = (SwitchCompat) mView.findViewById(R.id.sw_compe_peoria);
		mNetRankingButton = (SwitchCompat) mView.findViewById(R.id.sw_compe_net_ranking);
		mDoubleCutButton = (SwitchCompat) mView.findViewById(R.id.sw_compe_double_cut);
		mHdcpButton = (SwitchCompat) mView.findViewById(R.id.sw_compe_hdcp_max36);

		if (mMode == MODE_EDIT) {
			setModeEdit();
		} else {
			setModeView();
		}
	}
	
	private void setModeEdit() {
		// setPeoriaChangeStatus may reload or force net ranking. Saving and restoring it keeps the
		// value loaded at construction. For example, with Peoria off, no lock and a stored
		// net_ranking of 0, the value is forced to true and then restored to false.
		boolean netRanking = mNetRanking;

		setPeoriaChangeStatus();
		
		mNetRanking = netRanking;
		mNetRankingButton.setChecked(mNetRanking);

		mPeoriaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detail screen: turning Peoria on, from false, is refused while validation fails;
				// turning it off is still allowed.
				if (!mPeoria && !mPeoriaValidate && mCompeDetailActivity != null) {
					CompeUtils.getInstance().displayPeoriaError(mContext);
					return;
				}
				
				// Create screen with a course name: any toggle is refused while validation fails.
				if (!mPeoriaValidate && mCompeCreateActivity != null && mGcName != null) {
					CompeUtils.getInstance().displayPeoriaError(mContext);
					return;
				}
				
				mPeoria = !mPeoria;
				setPeoriaChangeStatus();
				
				// The create activity reloads course data after each accepted toggle.
				if (mCompeCreateActivity != null && mGcName != null) {
					mCompeCreateActivity.onLoadCourseTask(true);
				}
				
			}
		});
		
		mNetRankingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNetRanking = !mNetRanking;
				mNetRankingButton.setChecked(mNetRanking);
			}
		});
		
		mDoubleCutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDoubleCut = !mDoubleCut;
				mDoubleCutButton.setChecked(mDoubleCut);
			}
		});
		
		mHdcpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHdcpMax36 = !mHdcpMax36;
				mHdcpButton.setChecked(mHdcpMax36);
			}
		});
	}

	/**
	 * While Peoria is on, the sub settings are reloaded from preferences or info, so edits made
	 * before toggling Peoria off and on again are replaced by the saved values.
	 */
	public void setPeoriaChangeStatus() {
		if (mPeoria) {
			if(mCompeDetailInfo == null) {
				getSubDefaultSetting();
			} else {
				getSubPeoriaRule();
			}
			mNetRankingButton.setClickable(true);
			mDoubleCutButton.setClickable(true);
			mHdcpButton.setClickable(true);
			hiddenHoleButton.setEnabled(mGcName != null);
			//ピオリアONのときはそのまま
			mNetRankingButton.setEnabled(true);
			mDoubleCutButton.setEnabled(true);
			mHdcpButton.setEnabled(true);
		} else {
			mDoubleCut  = false;
			mHdcpMax36  = false;

			mNetRankingButton.setClickable(true);
			//ピオリアOFFの場合は入力不可とする
			mDoubleCutButton.setClickable(false);
			mHdcpButton.setClickable(false);
			hiddenHoleButton.setEnabled(false);
			mNetRankingButton.setEnabled(true);
			mDoubleCutButton.setEnabled(false);
			mHdcpButton.setEnabled(false);
		}
		
		if (mPeoriaLock) {
			mPeoriaButton.setChecked(mPeoria);
			mPeoriaButton.setClickable(false);
			mPeoriaButton.setEnabled(false);
		} else {
			mPeoriaButton.setChecked(mPeoria);
			mPeoriaButton.setClickable(true);
			mPeoriaButton.setEnabled(true);
			
			// Net ranking is forced on only when the Peoria switch is unlocked; a locked switch
			// keeps the current value.
			if (!mPeoria) {
				mNetRanking = true;
			}
		}
		new StringBuilder().append("mPeoriaLock=").append(mPeoriaLock ? "1" : "0");
		
		// Pushes the field values, which may just have changed above, back to the switches.
		mNetRankingButton.setChecked(mNetRanking);
		mDoubleCutButton.setChecked(mDoubleCut);
		mHdcpButton.setChecked(mHdcpMax36);
	}

	private void setModeView() {
		// Only member view hides the hidden-hole button; master view leaves its visibility and
		// enabled state as they were.
		if(mMode == MODE_MEMBER_VIEW) {
			hiddenHoleButton.setVisibility(View.GONE);
		}
		mPeoriaButton.setClickable(false);
		mPeoriaButton.setEnabled(false);
		mPeoriaButton.setChecked(mPeoria);

		mNetRankingButton.setClickable(false);
		mNetRankingButton.setEnabled(false);
		mNetRankingButton.setChecked(mNetRanking);

		mDoubleCutButton.setClickable(false);
		mDoubleCutButton.setEnabled(false);
		mDoubleCutButton.setChecked(mDoubleCut);

		mHdcpButton.setClickable(false);
		mHdcpButton.setEnabled(false);
		mHdcpButton.setChecked(mHdcpMax36);
	}
	
	public void setGcName(String gcName) {
		mGcName = gcName;
	}
	
	/**
	 * Changes only the field; the switches show it after the next setPeoriaChangeStatus or
	 * initView.
	 */
	public void setPeoria(boolean peoria) {
		mPeoria = peoria;
	}
	
	public void setPeoriaValidate(boolean validate) {
		mPeoriaValidate = validate;
	}

	/**
	 * Read by setPeoriaChangeStatus, which disables the Peoria switch when this is true.
	 */
	public void setPeoriaLock(boolean lock) {
		mPeoriaLock = lock;
	}
}
