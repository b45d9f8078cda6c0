/*
 * Shows one competition's details (name, play date, weather, wind, courses and Peoria rule) and
 * lets the user edit and save them, delete or leave the competition, open the member, hidden-hole
 * and leader board screens, start score input or navigation, and share an invite link. onCreate
 * reads a CompeDetailInfo from the intent and works out the mode, and initView binds the views and
 * builds a PeoriaRuleView. Several AsyncTasks then fill shared fields (mGCGeneral, mGHIncPlan,
 * mPeoriaLock, mIsPeoriaValidate) that later steps and other tasks read. Editing works directly on
 * mCompeDetailInfo; storeLastValue takes a snapshot on entry so cancel or a failed save can roll
 * back. Most actions check for a network first and show an error dialog when there is none.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardTableHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeDialogUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeGetScoreInputTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateCompeTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateHiddenHolesAsyncTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.PeoriaRuleView;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreInputBundleKey;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ArrayIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DrawableIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItems;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlan;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;

public class CompeDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Extra key for the parcelable CompeDetailInfo; onCreate reads it, and the member,
	 * hidden-hole, input and navigation intents send it back out.
	 */
	public static final String COMPE_DETAIL_INFO_EXTRA = "COMPE_DETAIL_INFO_EXTRA";

    /**
     * Launch flags read in onCreate. Either one triggers the instruction popup in initView and
     * makes a plain back press return RESULT_OK.
     */
    public static final String START_FROM_COMPE_CREATE = "START_FROM_COMPE_CREATE";
    public static final String START_FROM_COMPE_JOIN = "START_FROM_COMPE_JOIN";

	/**
	 * When true, back always opens CompeListActivity and finishes, without returning a result and
	 * without cancelling an edit.
	 */
	public static final String BACK_TO_COMPE_LIST = "BACK_TO_COMPE_LIST";

    /**
     * Kept so that only one date dialog exists at a time; the done, cancel, dismiss and
     * cancel-listener paths all reset it to null so the next tap builds a fresh one.
     */
    private Dialog mSelectDateDialog = null;

	/**
	 * Set from the shortener's response body and used as the link in every share text.
	 */
	private String mShortenerShareURL;

	/**
	 * The flag set from the launching intent in onCreate; these three flags are not changed
	 * afterwards.
	 */
	private boolean mBackToCompeList;
    private boolean mIsFromCreate;
    private boolean mIsFromJoin;

    /*request codes */
    public static final int COMPE_MEMBER_ACTIVITY_RESULT = 202;
    /**
     * onActivityResult reads COMPE_MEMBER_TOTAL from the result of this code, of
     * COMPE_MEMBER_ACTIVITY_RESULT and of START_FROM_LEADER_BOARD.
     */
    public static final int HANDICAP_MEMBER_ACTIVITY_RESULT = 105;
    /**
     * A non-OK result for this code of 1001 or RESULT_CANCELED closes this screen as well, passing
     * 1001 on.
     */
    public static final int START_FROM_LEADER_BOARD = 201;
    public static final int START_FROM_INPUT4 = 102;
    /**
     * The result for this code replaces the hidden-hole list in mCompeDetailInfo.
     */
    public static final int HIDDEN_HOLE_ACTIVITY_RESULT = 203;
    public static final int INVITE_REQUEST_CODE = 204;

    /*title textview */

    private TextView mTvCompeName;
    /**
     * The compe id, date and golf name text views are read back as text by onInviteFriend and
     * URLShortShare, so the invite always carries what the screen shows.
     */
    private TextView mTvCompeId;
    private TextView mTvCompeDate;
    private TextView mTvGolfName;

    /*title daialog change mode layout set data */
    private RelativeLayout mLlCompeName;
    /**
     * Date button shown only in edit layout; tapping it opens the date dialog seeded from
     * mCompeDetailTemp.
     */
    private TextView mCompeBtnDate;
    private EditText mCompeNameEditTxt;
    /**
     * Name from the edit box after ValidationUtils.standardizedMemberName; written into the info
     * when saving.
     */
    private String mCompeName;

    /*weather textview */
    private LinearLayout mCompeWeatherLayout;
    /**
     * The image is shown in view layout and the radio group in edit layout; setModeView swaps
     * them.
     */
    private ImageView mCompeWeatherImageView;
    private RadioGroup mRadioGroupWeather;
    private Spinner mWindSpinner;
    /**
     * Read-only wind label used in view layout; the spinner replaces it in edit layout.
     */
    private TextView mWindTextView;

    /*course textview */
    private TextView mTvCourseIN;
    private TextView mTvCourseOUT;
    private TextView mTvCourseExtra;

    private View mCompeRuleView;
    private PeoriaRuleView mPeoriaRuleView;

    /*bottom button */
    private TextView mBtCompeMember;
    private LinearLayout mLlDeleteCompe;
    private TextView mDeleteTextView;
    /**
     * Both Peoria flags are written by background tasks and reapplied every time setModeView
     * builds a new PeoriaRuleView, so a rebuild does not lose them.
     */
    private boolean mIsPeoriaValidate = true;
    private boolean mPeoriaLock = false;

    /*button top bar */
    private ImageButton mIbFriend;
    /**
     * Which layout button each of these fields points at depends on the member count; see
     * setButtonTop.
     */
    private ImageButton mIbInputScore;
    private ImageButton mIbScoreTable;

    /**
     * Instruction popup shown after create or join; its close button dismisses it.
     */
    private PopupWindow mOnJoinWindow;

    /*compe info update compare */
    private String[] mListWind;
    /**
     * Displayed and edited info. During an edit the temp field refers to the same object.
     */
    private CompeDetailInfo mCompeDetailInfo;
    private CompeDetailInfo mCompeDetailTemp;

    private int mCompeMode = PeoriaRuleView.MODE_EDIT; //0: edit, 1: view, 2: view without edit button

    /**
     * Snapshot taken by storeLastValue when edit mode is entered and restored by resetToLastValue.
     */
    private int mLastWeather;
    private int mLastWind;

	private long mLastDateTime;
	private String mLastCompeName;

    /*about loading data task*/
	private PeoriaValidateTask mPeoriaValidateTask;
    /**
     * Passed unchanged from the launching intent to the leader board, Input2 and navigation
     * intents.
     */
    private String mCompeDuplicateMemberName;
    private CreateHiddenHolesAsyncTask mGetGCHoleListAsyncTask;
    /**
     * Filled by CheckInputScoreTask.doInBackground; StartNavigationTask returns nothing while it
     * is null, and startInput2 adds search arguments only when it is set.
     */
    private GolfHousesIncludePlan mGHIncPlan;
    /**
     * Comes from the intent extra, or is fetched on demand by PeoriaValidateTask; it is then
     * passed to every child screen.
     */
    private GdoGCGeneral mGCGeneral;
    private CreateCompeTask mCreateCompeTask;

    private CheckInputScoreForPeoriaTask mCheckInputScoreForPeolaTask;
    private CheckInputScoreTask mCheckInputScoreTask;
    private CompeGetScoreInputTask mCompeGetScoreInputTask;
    private CreateScoreBankTempTask mCreateScoreBankTempTask;
    private StartNavigationTask mStartNavigationTask;
    private CompeRemoveTask mCompeRemoveTask;
    /**
     * Set by a remove or a save; a later back press from view mode then returns RESULT_OK.
     */
    private boolean mIsEdited;

    /**
     * Member count captured in onCreate; it is used only to choose the button arrangement in
     * setButtonTop.
     */
    private int mTotalMember;

    private CustomSpinnerAdapter mSpinnerWindAdapter;
    private ProgressDialog mProgressDialog;
    private Bitmap mBigBitmap = null;
    private Dialog mDeleteConfirmDialog;
	/**
	 * Confirm text for the remove dialog; initView sets the leave text in MODE_MEMBER_VIEW and the
	 * delete text otherwise.
	 */
	private String mRemoveConfirmText;
	private String mDulicateScoreStr;

	/**
	 * Done handler of the date dialog. It builds a rounded date from the picker's year, month and
	 * day and stores it in mCompeDetailTemp, which onSwitchMode has made the same object as
	 * mCompeDetailInfo. It then redraws the date button and closes the dialog.
	 */
	private OnClickListener mDialogSelectDateDoneClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int year = DateTimeUtils.getDatePicker().getYear();
			int month = DateTimeUtils.getDatePicker().getMonth();
			int day =  DateTimeUtils.getDatePicker().getDayOfMonth();

			Date newDate = new Date(DateTimeUtils.createRoundDate(year, month, day));
			mCompeDetailTemp.play_date = newDate.getTime();
			displayPlayDate(mCompeDetailTemp);
			if (mSelectDateDialog != null) {
				mSelectDateDialog.dismiss();
				mSelectDateDialog = null;
			}
		}
	};
	/**
	 * Cancel only closes the dialog; play_date keeps whatever was set before.
	 */
	private OnClickListener mOnDialogSelectDateCancelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mSelectDateDialog != null) {
				mSelectDateDialog.dismiss();
				mSelectDateDialog = null;
			}
		}
	};

	/**
	 * Closes the confirm dialog without acting; the dismiss listener from onDeleteCompe also
	 * clears the field.
	 */
	private OnClickListener mCancelDeleteCompeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mDeleteConfirmDialog.dismiss();
			mDeleteConfirmDialog = null;
		}
	};
	/**
	 * Confirm handler. The network is checked again at confirm time, because it may have dropped
	 * while the dialog was open. The dialog is closed in both branches.
	 */
	private OnClickListener mDeleteCompeListener = new OnClickListener() {
		public void onClick(View v) {

			if (Utilities.isNetworkAvailable(CompeDetailActivity.this)) {
				onRemoveCompeTask(mCompeDetailInfo);
			} else {
				showErrorNetwork();
			}

			mDeleteConfirmDialog.dismiss();
			mDeleteConfirmDialog = null;
		}
	};

	/**
	 * Pairs with showProgressDialog and is used only by URLShortShare; the other tasks use the
	 * separate ProgressDialogs helper.
	 */
	private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

	/**
	 * Builds and shows the dialog only when none is open, so a double tap cannot stack two
	 * dialogs. Outside touches do not close it; dismiss and cancel both clear the field.
	 */
	private void displayDialogSelectTime(long date) {
		if (mSelectDateDialog == null) {
			mSelectDateDialog = DateTimeUtils.displayDialogSelectTime(this, new Date(date),
					false, mDialogSelectDateDoneClick, mOnDialogSelectDateCancelClick);
			mSelectDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mSelectDateDialog = null;
				}
			});
			mSelectDateDialog.setCanceledOnTouchOutside(false);
			mSelectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mSelectDateDialog = null;
				}
			});
			mSelectDateDialog.show();
		}
	}

    /**
     * A play_date of -1 is treated as unset: it is replaced by the current date and written back
     * into the object before formatting.
     */
    private void displayPlayDate(CompeDetailInfo compeDetailInfo) {
        if (compeDetailInfo.play_date == -1) {
            compeDetailInfo.play_date = DateTimeUtils.getCurrentDate();
        }
        mCompeBtnDate.setText(DateTimeUtils.getDateFormatyyyyMMddEE(compeDetailInfo.play_date));
    }

    /**
     * Network lookup run on PeoriaValidateTask's background thread. It returns null unless the
     * stored login state equals 3. Otherwise it returns the first entry of the list for gcId, or
     * null when the list is empty or any exception is thrown (the stack trace is printed).
     */
    private GdoGCGeneral getGdoGCGeneral(int gcId) {
    	UserPreferences userPreferences = new UserPreferences(CompeDetailActivity.this);
    	GdoGCGeneral response = null;
    	int loginState = userPreferences.getLoginState();
    	if(loginState != 3){
    		return response;
    	}
    	SmartGolfApi api = new WebApiV4Client(userPreferences.getAccessId());
    	try{
    	GdoGCGeneralList list = api.getGdoGeneralList(gcId);
    	if(list != null && list.gcs != null && list.gcs.size() > 0){
    		response = list.gcs.get(0);
    	}
    	if("receive: " + response != null){
    		String gcName = response.gc_name;
    	}
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return response;
    }
    /**
     * Network lookup run from CheckInputScoreTask.doInBackground. It returns null unless the login
     * state equals 3. Otherwise it scans the returned list for an entry whose gdoGcId equals the
     * id; when several match, the last one wins. Exceptions are printed and whatever was found so
     * far is returned.
     */
    private GolfHousesIncludePlan getGolfHousesIncludePlan(int ghId) {
    	UserPreferences userPreferences = new UserPreferences(CompeDetailActivity.this);
    	GolfHousesIncludePlan response = null;
    	int loginState = userPreferences.getLoginState();
    	if(loginState != 3){
    		return response;
    	}
    	SmartGolfApi api = new WebApiV4Client(userPreferences.getAccessId());
    	try{
    	GolfHousesIncludePlanList list = api.getHousesIncludePlanList(new int[]{ghId});
    	if(list != null && list.golfHousesIncludePlanList != null){
    		for (GolfHousesIncludePlan g : list.golfHousesIncludePlanList) {
    			if(g.gdoGcId == ghId){
    				response = g;
    			}
			}
    	}
    	if("receive: " + response != null){
    		String golfHouseName = response.golfHouseName;
    	}
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return response;
    }
    /**
     * Needed because edits go straight into mCompeDetailInfo. These four fields are the only ones
     * that resetToLastValue can restore.
     */
    private void storeLastValue() {
		mLastDateTime = mCompeDetailInfo.play_date;
		mLastCompeName = mCompeDetailInfo.compe_name;
		mLastWind = mCompeDetailInfo.wind;
		mLastWeather = mCompeDetailInfo.weather;
    }

    /**
     * Enables the header's right (save) button only while the trimmed name still standardizes to a
     * non-null value, so an edit cannot be saved with a name that standardizes to null. It is
     * attached once, through setViewInfo.
     */
    private void initCompeNameEditText() {
        mCompeNameEditTxt.addTextChangedListener( new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	String compeName = ValidationUtils.standardizedMemberName(mCompeNameEditTxt.getText().toString().trim());
            	if (compeName == null) {
            		((HeaderView) findViewById(ViewIds.headerView))
                    .getButtonRight().setEnabled(false);
            	} else {
            		((HeaderView) findViewById(ViewIds.headerView))
                    .getButtonRight().setEnabled(true);
            	}
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        } );
    }

    /**
     * In MODE_MEMBER_VIEW the last flag passed to initHeader is false. In the other modes it is
     * true. The left button runs the same logic as the system back key, and the right button
     * toggles between edit and save through onSwitchMode.
     */
    private void initHeader() {
        if(mCompeMode == PeoriaRuleView.MODE_MEMBER_VIEW) { //no edit button in this mode
            initHeader(getResources().getString(StringIds.compeDetailTitle), true, false);
        } else {
            initHeader(getResources().getString(StringIds.compeDetailTitle), true, true);
        }

        ((HeaderView) findViewById(ViewIds.headerView))
                .setLeftButtonOnClick(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setOnBackResult();
                    }
                });
        ((HeaderView) findViewById(ViewIds.headerView))
                .setLeftBackGround(DrawableIds.headerLeftEditBg);

        ((HeaderView) findViewById(ViewIds.headerView))
                .setRightButtonOnClick(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSwitchMode();

                    }
                });
        ((HeaderView) findViewById(ViewIds.headerView))
                .setRightBackGround(DrawableIds.headerRightEditBg);

        // Must run after setContentView, since setButtonTop looks up the three top buttons by id.
        setButtonTop(mTotalMember );

        ((RadioGroup) findViewById(ViewIds.weatherRadioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
            }
        });
    }
    /**
     * Binds every view and then builds the Peoria rule view and starts validation through
     * setListener. Callers must set mCompeDetailInfo and mCompeMode first.
     */
    private void initView () {
        initHeader();

        // Signed-out users are identified by their guest id, so the owner check below also works
        // for guests.
        String userId = SessionManager.getInstance(this).getUserId();
        if (SessionManager.getInstance(this).getAccessToken() == null) {
        	userId = CompeGuestSession.getInstance(this).getGuestId();
        }

        //show the instruction popup after creating a compe or joining another's compe
        if (mIsFromCreate || (mIsFromJoin && !mCompeDetailInfo.compe_owner.equalsIgnoreCase(userId))) {
            final int layoutId = mIsFromCreate ? LayoutIds.createJoinPopupLayout : LayoutIds.joinPopupLayout;
            // Posting to the header defers the popup until the view is attached to a window, which
            // showAtLocation needs.
            findViewById(ViewIds.headerView).post(new Runnable() {
                public void run() {
                    mOnJoinWindow = new PopupWindow(getApplicationContext());
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(layoutId, null);
                    mOnJoinWindow.setContentView(layout);
                    mOnJoinWindow.setOutsideTouchable(false);
                    mOnJoinWindow.setFocusable(true);
                    mOnJoinWindow.setWidth(LayoutParams.MATCH_PARENT);
                    mOnJoinWindow.setHeight(LayoutParams.MATCH_PARENT);
                    mOnJoinWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mOnJoinWindow.showAtLocation((View) findViewById(ViewIds.headerView), Gravity.TOP, 0, 0);
                    layout.findViewById(ViewIds.closeJoinWindowButton).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnJoinWindow.dismiss();
                        }
                    });
                }
            });
        }

        /*edit layout */
        mLlCompeName = (RelativeLayout) findViewById(ViewIds.compeNameLayout);
        mLlDeleteCompe = (LinearLayout) findViewById(ViewIds.deleteCompeLayout);
        mDeleteTextView = (TextView) findViewById(ViewIds.deleteCompeText);
        // A member cannot delete the compe, only leave it, so the same button and confirm dialog
        // get leave texts.
        if (mCompeMode == PeoriaRuleView.MODE_MEMBER_VIEW) {
        	mDeleteTextView.setText(getString(StringIds.leaveCompeLabel));
        	mRemoveConfirmText = getString(StringIds.leaveCompeConfirmText);
        } else {
        	mDeleteTextView.setText(getString(StringIds.deleteCompeLabel));
        	mRemoveConfirmText = getString(StringIds.deleteCompeConfirmText);
        }

        /*title textview */
        mTvCompeId = (TextView) findViewById(ViewIds.compeIdText);
        mTvCompeName = (TextView) findViewById(ViewIds.compeNameText);
        mCompeNameEditTxt = (EditText) findViewById(ViewIds.compeNameEdit);
        mTvCompeDate = (TextView) findViewById(ViewIds.compeDateText);
        mCompeBtnDate = (TextView) findViewById(ViewIds.compeBtnDate);
        mBtCompeMember = (TextView) findViewById(ViewIds.compeMemberButton);

        /*weather info */
        initWeatherInfo();

        /*course info*/
        mTvGolfName = (TextView) findViewById(ViewIds.golfNameText);
        mTvCourseIN = (TextView) findViewById(ViewIds.courseInText);
        mTvCourseOUT = (TextView) findViewById(ViewIds.courseOutText);
        mTvCourseExtra = (TextView) findViewById(ViewIds.courseExtraText);

        // Must run after every findViewById above, because it ends in setViewInfo, which writes
        // into these views.
        setListener();
        // The screen always opens in the read-only layout, whatever mCompeMode is; edit widgets
        // appear only after onSwitchMode.
        setModeView(false);
    }

    private void initWeatherInfo() {

        mCompeWeatherLayout = (LinearLayout) findViewById(ViewIds.weatherLayout);
        mCompeWeatherImageView = (ImageView) findViewById(ViewIds.weatherImage);
        mRadioGroupWeather = (RadioGroup) findViewById(ViewIds.weatherRadioGroup);
        // Wind index i in the info maps to mListWind[i]; both the spinner and the read-only label
        // use this array.
        mListWind = getResources().getStringArray(ArrayIds.windDirections);
        mWindSpinner = (Spinner) findViewById(ViewIds.windSpinner);
        mSpinnerWindAdapter = new CustomSpinnerAdapter(this, LayoutIds.windSpinnerItemLayout, mListWind, false);
        mWindSpinner.setAdapter(mSpinnerWindAdapter);
        mWindSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (mCompeMode == PeoriaRuleView.MODE_EDIT) {
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mWindTextView = (TextView) findViewById(ViewIds.windText);

        setWeatherInfo();

    }

    /**
     * A new check starts only when none has run or the last one finished, so repeated taps during
     * a check are ignored. The other on...Task starters use the same guard.
     */
    private void onCheckInputScoreTask(CompeDetailInfo compeDetailInfo) {
        if (mCheckInputScoreTask == null || mCheckInputScoreTask.getStatus() == Status.FINISHED) {
            mCheckInputScoreTask = (CheckInputScoreTask) new CheckInputScoreTask(compeDetailInfo).execute();
        }
    }

    private void onCompeGetScoreInputTask(CompeDetailInfo compeDetailInfo) {
        if (mCompeGetScoreInputTask == null || mCompeGetScoreInputTask.getStatus() == Status.FINISHED) {
            mCompeGetScoreInputTask = (CompeGetScoreInputTask) new CompeGetScoreInputTask(this, compeDetailInfo, null).execute();
        }
    }

    private void onCompeNavigationTask(CompeDetailInfo compeDetailInfo) {
        if (mStartNavigationTask == null || mStartNavigationTask.getStatus() == Status.FINISHED) {
            mStartNavigationTask = (StartNavigationTask) new StartNavigationTask(compeDetailInfo).execute();
        }
    }

	/**
	 * Reuses an open confirm dialog instead of building another. The dismiss listener clears the
	 * field so the next tap builds a fresh one.
	 */
	private void onDeleteCompe(){
		if (mDeleteConfirmDialog == null) {
			mDeleteConfirmDialog =CompeDialogUtils.showConfirmDialog(CompeDetailActivity.this,
					getString(StringIds.removeConfirmTitle), mRemoveConfirmText,
					mCancelDeleteCompeListener, mDeleteCompeListener);
		mDeleteConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDeleteConfirmDialog = null;
				}
			});
		}
		mDeleteConfirmDialog.show();
	}

    /**
     * Runs in place of the direct update when the Peoria rule needs hidden holes that are still
     * blank; the task gets this activity, the compe ids and the cached general info.
     */
    private void onGetRandomHiddenHoles() {
        if (mGetGCHoleListAsyncTask == null || mGetGCHoleListAsyncTask.getStatus() == Status.FINISHED) {
            mGetGCHoleListAsyncTask = (CreateHiddenHolesAsyncTask) new CreateHiddenHolesAsyncTask(this, mCompeDetailInfo.gc_id, mCompeDetailInfo.idx, mCompeDetailInfo, null, this, mGCGeneral).execute(new ArrayList[0]);
        }
    }

    /**
     * The result comes back under HIDDEN_HOLE_ACTIVITY_RESULT and replaces the hole list in
     * onActivityResult.
     */
    private void onHiddenHoleSetting() {
        Intent intent = new Intent(this, CompeHiddenHolesActivity.class);
        intent.putExtra(COMPE_DETAIL_INFO_EXTRA, mCompeDetailInfo);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        startActivityForResult(intent, HIDDEN_HOLE_ACTIVITY_RESULT);
    }

    private void onInviteFriend() {
    	String compeCode = mTvCompeId.getText().toString().trim();
    	String date = mTvCompeDate.getText().toString().trim();
    	String golfName = mTvGolfName.getText().toString().trim();
    	// The link is built from the texts shown on screen, not from mCompeDetailInfo. Each value
    	// is encoded here, and the whole link is URL-encoded again later when it is shortened.
    	final String shareURL = "smartgolfnavi://score.fairway.example?compecode="+Uri.encode(compeCode)+"&compename="+Uri.encode(mTvCompeName.getText().toString().trim())+"&date="+Uri.encode(date)+"&gcname="+Uri.encode(golfName);
    	onCreateShareUrl(shareURL);
    }

	/**
	 * mIsEdited is set before the task runs, so a later back press returns RESULT_OK even if the
	 * removal does not succeed.
	 */
	private void onRemoveCompeTask(CompeDetailInfo compeDetailInfo) {
		mIsEdited = true;
		if (mCompeRemoveTask == null || mCompeRemoveTask.getStatus() == Status.FINISHED) {
			mCompeRemoveTask = (CompeRemoveTask) new CompeRemoveTask(this,
					compeDetailInfo.compe_code, compeDetailInfo.compe_owner).execute();
		}
	}

	private void onSwitchMode() {
	    // This assigns a reference, not a copy. From here on, mCompeDetailTemp and
	    // mCompeDetailInfo are the same object, so every edit through the temp also changes the
	    // displayed info. Reverting an edit therefore depends on the mLast* snapshot that
	    // storeLastValue takes when edit mode is entered.
	    mCompeDetailTemp = mCompeDetailInfo;
		// In edit mode the right button saves: network check, name validation, copy of the form
		// into the info, then the update request.
		if(mCompeMode == PeoriaRuleView.MODE_EDIT) {
			if(!Utilities.isNetworkAvailable(this)){
				DialogManager.showErrorDialog(this, getString(StringIds.errorTitle), getString(StringIds.networkErrorMessage),false);
				return ;
			}
			mCompeName = ValidationUtils.standardizedMemberName(mCompeNameEditTxt.getText().toString().trim());
            if (!ValidationUtils.validateText(mCompeName)) {
            	DialogManager.showErrorDialog(this, getString(StringIds.errorTitle), getString(StringIds.invalidCompeNameMessage),false);
            	return;
            }
            if (mCompeName == null) {
            	setModeView(false);
            	return;
            }

            // The mode changes to view before the server answers; saveCompeDetailInfo later keeps
            // or rolls back the values but leaves this mode.
            mCompeMode = PeoriaRuleView.MODE_MASTER_VIEW;
            ((HeaderView) findViewById(ViewIds.headerView))
            .setRightBackGround(DrawableIds.headerRightEditBg);
            ((HeaderView) findViewById(ViewIds.headerView))
            .setLeftBackGround(DrawableIds.headerLeftEditBg);

            mCompeDetailTemp.compe_name = mCompeName;

            // The Peoria settings are read from the rule view into the info here; resetToLastValue
            // does not restore them.
            CompeUtils.getInstance().setPeoriaRule(mCompeDetailTemp, mPeoriaRuleView);

            // Weather comes from the checked radio button and wind from the spinner's position,
            // which indexes mListWind.
            mCompeDetailTemp.weather = Utilities.getInstance().getCurrentWeather((RadioGroup)findViewById(ViewIds.weatherRadioGroup));
            mCompeDetailTemp.wind = mWindSpinner.getSelectedItemPosition();
            onUpdateCompe(mCompeDetailTemp);

		} else {
			// Entering edit: the snapshot has to be taken before any widget can change the shared
			// object.
			storeLastValue();
			mCompeMode = PeoriaRuleView.MODE_EDIT;
			((HeaderView) findViewById(ViewIds.headerView))
            .setRightBackGround(DrawableIds.headerRightViewBg);
            ((HeaderView) findViewById(ViewIds.headerView))
            .setLeftBackGround(DrawableIds.headerLeftViewBg);

            // Refills the name box and date button from the current info so the form starts from
            // the shown values.
            setCompeValue();

            setModeView(true);
		}
	}

	/**
	 * When getPeoria() is 1 and the hidden holes are still blank, this starts the hidden-hole task
	 * and does not send the update itself. Otherwise it sends the update at once. With no network,
	 * only an error dialog is shown.
	 */
	private void onUpdateCompe(CompeDetailInfo compeDetailInfo) {
		if (Utilities.isNetworkAvailable(this)) {
			if (mPeoriaRuleView.getPeoria() == 1 && CompeUtils.getInstance().isHiddenHoleBlank(mCompeDetailInfo)) {
				onGetRandomHiddenHoles();
			} else {
				onUpdateCompeTask(compeDetailInfo);
			}
		} else {
			DialogManager.showErrorDialog(this, getString(StringIds.errorTitle), getString(StringIds.networkErrorMessage),false);
		}
	}

	/**
	 * Restores only date, name, wind and weather from the snapshot; any other field changed during
	 * the edit keeps its new value.
	 */
	private void resetToLastValue() {
		mCompeDetailInfo.play_date = mLastDateTime;
		mCompeDetailInfo.compe_name = mLastCompeName;
		mCompeDetailInfo.wind = mLastWind;
		mCompeDetailInfo.weather = mLastWeather;
	}

    /**
     * With at most one member, each field gets its matching layout button. With two or more, the
     * fields are rotated across the three buttons. For example, with three members the invite
     * handler and friend background go on the scoreTableButton view. The listeners and backgrounds
     * follow the fields, so the actions change position.
     */
    private void setButtonTop(int totalMember) {
        if (totalMember <= 1) {
            mIbFriend = (ImageButton) findViewById(ViewIds.friendButton);
            mIbInputScore = (ImageButton) findViewById(ViewIds.inputScoreButton);
            mIbScoreTable = (ImageButton) findViewById(ViewIds.scoreTableButton);
        } else {
            mIbFriend = (ImageButton) findViewById(ViewIds.scoreTableButton);
            mIbInputScore = (ImageButton) findViewById(ViewIds.friendButton);
            mIbScoreTable = (ImageButton) findViewById(ViewIds.inputScoreButton);
        }

        mIbFriend.setBackgroundResource(DrawableIds.friendButtonBg);
        mIbFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	// Inviting needs the network for the URL shortener call.
            	if (Utilities.isNetworkAvailable(CompeDetailActivity.this)) {
            		onInviteFriend();
            	} else {
            		DialogManager.showErrorDialog(CompeDetailActivity.this, getString(StringIds.errorTitle),
							getString(StringIds.networkErrorMessage), false);
            	}
            }
        });
        mIbInputScore.setBackgroundResource(DrawableIds.inputScoreButtonBg);
        mIbInputScore.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Picks where score input goes; see CheckInputScoreTask.
                onCheckInputScoreTask(mCompeDetailInfo);
            }
        });

        mIbScoreTable.setBackgroundResource(DrawableIds.scoreTableButtonBg);
        mIbScoreTable.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	if (Utilities.isNetworkAvailable(CompeDetailActivity.this)) {
            		// The leader board gets the compe keys, the current mode and the
            		// duplicate-member data. Its result is handled under START_FROM_LEADER_BOARD.
            		CompeUtils.getInstance().resetDetailToolTip(CompeDetailActivity.this);
                    Intent intent = new Intent(CompeDetailActivity.this, LeaderBoardTableActivity.class);
                    intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeDetailInfo.compe_code);
                    intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mCompeDetailInfo.gc_id);
                    intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mCompeDetailInfo.idx);
                    intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mCompeDetailInfo.play_date);
                    intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeDetailInfo.compe_owner);
                    intent.putExtra("COMPE_VIEW_MODE", mCompeMode);
                    intent.putExtra("START_FROM_COMPE_DETAIL", true);
                    intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
                    intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
                    intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, START_FROM_LEADER_BOARD);
            	} else {
            		DialogManager.showErrorDialog(CompeDetailActivity.this, getString(StringIds.errorTitle),
							getString(StringIds.networkErrorMessage), false);
            	}
            }
        });
    }

    /**
     * Writes both the view texts and the edit widgets, so switching layouts shows the same values.
     * It ends by redrawing the weather and wind.
     */
    private void setCompeValue() {


        mTvCompeName.setText(mCompeDetailInfo.compe_name);
        mCompeNameEditTxt.setText(mCompeDetailInfo.compe_name);

        mTvCompeDate.setText(DateTimeUtils.getDateFormatyyyyMMddEE(mCompeDetailInfo.play_date));
        mCompeBtnDate.setText(DateTimeUtils.getDateFormatyyyyMMddEE(mCompeDetailInfo.play_date));

        setWeatherInfo();
    }

    /**
     * The date button, delete row and member button go to this activity's onClick. The Peoria view
     * built here gets the hidden-hole click handler, and setViewInfo then fills the screen.
     */
    private void setListener() {
        mCompeBtnDate.setOnClickListener(this);
        mLlDeleteCompe.setOnClickListener(this);
        mBtCompeMember.setOnClickListener(this);

        mCompeRuleView = (View) findViewById(ViewIds.compeRuleView);
        mPeoriaRuleView = new PeoriaRuleView(this, mCompeRuleView, mCompeDetailInfo, mCompeMode, this, mIsFromJoin);
        mPeoriaRuleView.setPeoriaLock(mPeoriaLock);
        mPeoriaRuleView.initView();
        mPeoriaRuleView.setPeoriaValidate(mIsPeoriaValidate);
        mPeoriaRuleView.hiddenHoleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	onHiddenHoleSetting();
            }
        });
        setViewInfo();
    }

    /**
     * A total of 0 is shown as 1, for example "1" plus the suffix, which counts the owner. Any
     * other value is shown as it is.
     */
    private void setMemberNumber() {
    	if (mCompeDetailInfo.memberTotal != 0) {
    		mBtCompeMember.setText(mCompeDetailInfo.memberTotal + getString(StringIds.memberCountSuffix));
    	} else {
    		mBtCompeMember.setText("1" + getString(StringIds.memberCountSuffix));
    	}
    }

    /**
     * isView true shows the editing widgets and false the read-only ones. Each call rebuilds
     * PeoriaRuleView for the current mode and reapplies the lock and validate flags. The
     * hidden-hole button is enabled only when editing and getPeoria() is 1.
     */
    private void setModeView(boolean isView) {

        mPeoriaRuleView = new PeoriaRuleView(this, mCompeRuleView, mCompeDetailInfo, mCompeMode, this, mIsFromJoin);
        mPeoriaRuleView.setPeoriaLock(mPeoriaLock);
        mPeoriaRuleView.initView();
        mPeoriaRuleView.setPeoriaValidate(mIsPeoriaValidate);
        if(isView) {
            mTvCompeName.setVisibility(View.GONE);
            mTvCompeDate.setVisibility(View.GONE);
            mLlCompeName.setVisibility(View.VISIBLE);
            mCompeBtnDate.setVisibility(View.VISIBLE);
            mCompeWeatherLayout.setVisibility(View.GONE);
            mRadioGroupWeather.setVisibility(View.VISIBLE);
            mWindSpinner.setVisibility(View.VISIBLE);
            mWindTextView.setVisibility(View.GONE);

            // The weather radio group is enabled only while the edit layout is shown.
            Utilities.setRadioGroupEnable(mRadioGroupWeather, true);
        } else {
            mTvCompeName.setVisibility(View.VISIBLE);
            mTvCompeDate.setVisibility(View.VISIBLE);
            mLlCompeName.setVisibility(View.GONE);
            mCompeBtnDate.setVisibility(View.GONE);
            mCompeWeatherLayout.setVisibility(View.VISIBLE);
            mRadioGroupWeather.setVisibility(View.GONE);
            mWindSpinner.setVisibility(View.GONE);
            mWindTextView.setVisibility(View.VISIBLE);

            Utilities.setRadioGroupEnable(mRadioGroupWeather, false);
        }
        mPeoriaRuleView.hiddenHoleButton.setEnabled(isView && mPeoriaRuleView.getPeoria() == 1);
    }

	/**
	 * Shared by the header's left button and the system back key. It opens the list when
	 * mBackToCompeList is set. In MODE_EDIT it cancels the edit and stays on screen. Otherwise it
	 * finishes, returning RESULT_OK only if something changed or the screen came from create or
	 * join.
	 */
	private void setOnBackResult() {
	    if(mBackToCompeList) {
			startActivity(new Intent(CompeDetailActivity.this, CompeListActivity.class));
			finish();
	    } else if(mCompeMode == PeoriaRuleView.MODE_EDIT) {
	        Utilities.getInstance().hideSoftKeyBoard(this);
	        mCompeMode = PeoriaRuleView.MODE_MASTER_VIEW;
	        ((HeaderView) findViewById(ViewIds.headerView)).getButtonRight()
            .setEnabled(true);
	        ((HeaderView) findViewById(ViewIds.headerView))
	        .setRightBackGround(DrawableIds.headerRightEditBg);
	        ((HeaderView) findViewById(ViewIds.headerView))
	        .setLeftBackGround(DrawableIds.headerLeftEditBg);
	        // Cancelling an edit: return to the read-only layout, restore the snapshot, then
	        // redraw so the discarded values disappear.
	        setModeView(false);
	        resetToLastValue();
	        setCompeValue();
	    } else {
			if (mIsEdited || mIsFromCreate || mIsFromJoin) {
				setResult(Activity.RESULT_OK);
			}
	        finish();
	    }
	}

    /**
     * Without info nothing is filled and no validation starts.
     */
    private void setViewInfo() {
        if (mCompeDetailInfo == null) {
            return;
        }
        mTvCompeId.setText(mCompeDetailInfo.compe_code);
        setCompeValue();
        initCompeNameEditText();
        setMemberNumber();
        onPeoriaValidateTask();
    }

	/**
	 * Redraws the weather icon and selection and the wind spinner from the info. The wind label is
	 * updated only for an index of 0 or more; for example, wind 2 shows mListWind[2], while -1
	 * leaves the label as it was.
	 */
	private void setWeatherInfo() {
		CompeUtils.getInstance().setCompeWeather(this, mCompeWeatherImageView, mCompeDetailInfo.weather);
		Utilities.getInstance().setCurrentWeather(mCompeDetailInfo.weather, this);
		mWindSpinner.setSelection(mCompeDetailInfo.wind);
		mSpinnerWindAdapter.notifySelectionPosition(mCompeDetailInfo.wind);

		if (mCompeDetailInfo.wind > -1) {
			mWindTextView.setText(mListWind[mCompeDetailInfo.wind]);
		}
	}

	private void showErrorNetwork() {
		// Skips the dialog when there is no application context to build it from.
		if (this.getApplicationContext() == null) {
			return;
		}
		DialogManager.showErrorDialog(CompeDetailActivity.this, this.getString(StringIds.errorTitle),
				this.getString(StringIds.networkErrorMessage), false);
	}

    /**
     * Shows at most one progress dialog; dismissProgress releases it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = Utilities.getInstance().createProgressDialog(this);
            mProgressDialog.show();
        }
    }

	/**
	 * A non-OK result, or an OK result without data, is handled first. A leader board result of
	 * 1001 or CANCELED closes this screen with 1001. A CLOSED_ALL code from any child closes it
	 * with RESULT_OK. Anything else is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			if (requestCode == START_FROM_LEADER_BOARD && (resultCode == 1001 || resultCode == Activity.RESULT_CANCELED)) {
				setResult(1001);
				finish();
			} else if(resultCode == Constant.RESULT_CODE_CLOSED_ALL){
			    setResult(RESULT_OK);
			    finish();
			}
			return;
		}

		Bundle bundle = data.getExtras();

		// All three screens report the new member count. The leader board may also have stored an
		// app error, which is shown here.
		if ((requestCode == COMPE_MEMBER_ACTIVITY_RESULT || requestCode == HANDICAP_MEMBER_ACTIVITY_RESULT || requestCode ==  START_FROM_LEADER_BOARD)) {
			if(requestCode ==  START_FROM_LEADER_BOARD && ((MyApplication)getApplication()).hasError())
	        {
	            ((MyApplication)getApplication()).showError(this);
	        }
			mCompeDetailInfo.memberTotal = bundle.getInt("COMPE_MEMBER_TOTAL");
			setMemberNumber();
		}

		if (requestCode == HIDDEN_HOLE_ACTIVITY_RESULT) {
			// Replaces the whole hole list with what the hidden-hole screen returned; a missing
			// key gives null.
			mCompeDetailInfo.mCourseHiddenHoles = bundle.getParcelableArrayList("COMPE_COURSES_HIDDEN_HOLES");
		}
	}
	@Override
	public void onBackPressed() {
		setOnBackResult();
	}

    @Override
    public void onClick(View view) {
        // The three views registered in setListener are handled here by id.
        final int viewId = view.getId();
		if (viewId == ViewIds.deleteCompeLayout) {
			if (Utilities.isNetworkAvailable(this)) {
				onDeleteCompe();
			} else {
				showErrorNetwork();
			}
		} else if (viewId == ViewIds.compeMemberButton) {
			if (Utilities.isNetworkAvailable(this)) {
				Intent intent;
				int requestCode;
				// Peoria type 0 opens the handicap member picker; both pickers return the member
				// count.
				if (mPeoriaRuleView.getPeoria() == 0) {
					intent = new Intent(this, SelectCompeHandicapMemberActivity.class);
					requestCode = HANDICAP_MEMBER_ACTIVITY_RESULT;
				} else {
					intent = new Intent(this, CompeMembersActivity.class);
					requestCode = COMPE_MEMBER_ACTIVITY_RESULT;
				}

				intent.putExtra("COMPE_VIEW_MODE", mCompeMode);
				intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeDetailInfo.compe_code);
				intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeDetailInfo.compe_owner);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, requestCode);
			} else {
				showErrorNetwork();
			}
		} else if (viewId == ViewIds.compeBtnDate) {
			// Reachable only in edit layout, which onSwitchMode enters after setting
			// mCompeDetailTemp.
			displayDialogSelectTime(mCompeDetailTemp.play_date);
		}
    }

	/**
	 * Order matters. Extras are read and the mode is computed first, then initView builds the
	 * screen using them, then the Peoria lock check starts.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.compeDetailLayout);

        if (getIntent().getExtras() != null) {
            mBackToCompeList =
            		getIntent().getExtras().getBoolean(BACK_TO_COMPE_LIST, false);
            mCompeDetailInfo = (CompeDetailInfo) getIntent().getExtras().getParcelable(COMPE_DETAIL_INFO_EXTRA);
            mIsFromCreate = getIntent().getExtras().getBoolean(START_FROM_COMPE_CREATE, false);
            mIsFromJoin = getIntent().getExtras().getBoolean(START_FROM_COMPE_JOIN, false);
            mCompeDuplicateMemberName = getIntent().getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER");
            mDulicateScoreStr = getIntent().getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");
            // Without a compe there is nothing to show, so the screen closes before any view is
            // bound.
            if (mCompeDetailInfo == null) {
                finish();
                return;
            }
            // The mode is computed from the compe code and owner; it decides the header buttons,
            // the labels and the editability of the rule view.
            mCompeMode = CompeUtils.getInstance().getCompeMode(this, mCompeDetailInfo.compe_code, mCompeDetailInfo.compe_owner);
            mTotalMember = mCompeDetailInfo.memberTotal;
            mGCGeneral = (GdoGCGeneral) getIntent().getExtras().getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
        }

        initView();
        // The Peoria lock check runs once per creation, is not kept in a field, and is started
        // only when the intent carries extras.
        if (getIntent().getExtras() != null) {
            new CheckInputScoreForPeoriaTask(mCompeDetailInfo).execute();
        }
        Utilities.trackEvent(this, StringIds.trackCompeDetail, 0);
    }

    /**
     * Reuses the compe's score bank looked up with flag 1. If there is none, it copies the one
     * found with flag 0 into a new one through ScoreBankTempModel, and returns null if both are
     * missing. onPostExecute always closes the progress that CheckInputScoreTask opened, then
     * opens Input3 in history mode for the result.
     */
    private class CreateScoreBankTempTask extends AsyncTask<Void, Void, AstractScoreBank> {
        private CompeDetailInfo mCompeDetailInfo;

        public CreateScoreBankTempTask(CompeDetailInfo compeDetailInfo) {
            mCompeDetailInfo = compeDetailInfo;
        }

        @Override
        protected AstractScoreBank doInBackground(Void... params) {
            if (mCompeDetailInfo == null) {
                return null;
            }
            AstractScoreBank astractScoreBankTemp =  AstractScoreBankModel.getScoreBankByCompeCode(CompeDetailActivity.this, mCompeDetailInfo.compe_code, 1);
            if (astractScoreBankTemp == null) {
                AstractScoreBank astractScoreBank =  AstractScoreBankModel.getScoreBankByCompeCode(CompeDetailActivity.this, mCompeDetailInfo.compe_code, 0);
                if(astractScoreBank == null) {
                    return null;
                }
                astractScoreBankTemp = (AstractScoreBank) ScoreBankTempModel.createScoreBankTemp(CompeDetailActivity.this, astractScoreBank, 1, 0);
            }
            return astractScoreBankTemp;
        }

        @Override
        protected void onPostExecute(AstractScoreBank result) {
            super.onPostExecute(result);
            ProgressDialogs.dismissProgress(CompeDetailActivity.this);
            if(result == null) {
                return;
            }
            Intent intent = new Intent(CompeDetailActivity.this, Input3Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SCORE_BANK_TYPE", 1);
            intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
            intent.putExtra("SCORE_BANK_COMPE_CODE", result.compe_code);
            intent.putExtra("SCORE_BANK_GC_ID_EXTRA", result.gc_id);
            intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", result.idx);
            intent.putExtra("SCORE_BANK_HISTORY", true);
            intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", result.round_date);
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
            startActivity(intent);
            // Marks this screen's result as OK, so the caller sees a change when the user comes
            // back.
            setResult(Activity.RESULT_OK);
        }
    }

	/**
	 * Chooses what score input means for this compe, using the rules in doInBackground, and acts
	 * on the chosen case on the UI thread. It also fills mGHIncPlan, which the navigation and
	 * Input2 paths read afterwards.
	 */
	private class CheckInputScoreTask extends AsyncTask<Void, Void, Integer> {
	    private static final int INPUT_CASE_NEW = 0;
	    private static final int INPUT_CASE_FREE_TEMP = 1;
	    private static final int INPUT_CASE_NORMAL_TEMP = 2;
	    private static final int INPUT_CASE_COMPE_TEMP = 3;
	    private static final int INPUT_CASE_EDIT_NORMAL = 4;
	    private static final int INPUT_CASE_DUPLICATE = 5;
        private CompeDetailInfo mCompeDetailInfo;

        public CheckInputScoreTask(CompeDetailInfo compeDetailInfo) {
            mCompeDetailInfo = compeDetailInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogs.showProgress(CompeDetailActivity.this, StringIds.loadingMessage);
        }

        @Override
        protected Integer doInBackground(Void... args) {
        	// Fetched first so it is ready before the navigation task or startInput2 can run.
        	mGHIncPlan = getGolfHousesIncludePlan(mCompeDetailInfo.gc_id);
            // A score bank in progress under flag 1 or 5 blocks a new start. The stored current
            // bank type and the current compe code and course then decide the case. For example, a
            // type 1 bank for this same compe code and course id gives INPUT_CASE_COMPE_TEMP, and
            // any other compe gives INPUT_CASE_NORMAL_TEMP.
            if(AstractScoreBankModel.checkExistedTemp(CompeDetailActivity.this, 1)|| AstractScoreBankModel.checkExistedTemp(CompeDetailActivity.this, 5)) {
                SharedPreferences pref = Constant.getPrefs(CompeDetailActivity.this);
                if(pref.getInt("CURRENT_PLAYING_SCORE_BANK_TYPE", -1) == 5) {
                    return INPUT_CASE_FREE_TEMP;
                }

                String compeCode = pref.getString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
                int gcId = pref.getInt("CURRENT_PLAYING_COURSE_ID", -1);
                // A missing stored code (null) does not match, so the case falls to
                // INPUT_CASE_NORMAL_TEMP.
                if(mCompeDetailInfo.compe_code.equals(compeCode) && mCompeDetailInfo.gc_id == gcId) {
                    return INPUT_CASE_COMPE_TEMP;
                } else {
                    return INPUT_CASE_NORMAL_TEMP;
                }
            }

			// With nothing in progress: a saved bank for this compe is edited; otherwise a saved
			// bank on the same course and play date blocks the start as a duplicate; otherwise
			// input starts fresh.
			if (AstractScoreBankModel.getScoreBankByCompeCode(CompeDetailActivity.this, mCompeDetailInfo.compe_code, 0) != null) {
	            return INPUT_CASE_EDIT_NORMAL;
	        } else if (AstractScoreBankModel.getScoreBank(CompeDetailActivity.this, mCompeDetailInfo.gc_id, mCompeDetailInfo.play_date, 0) != null) { //Duplicate score
	        	return INPUT_CASE_DUPLICATE;
	        } else {
                return INPUT_CASE_NEW;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The progress from onPreExecute is closed here in every case except INPUT_CASE_NEW
            // with network and INPUT_CASE_EDIT_NORMAL, which leave it to the task they start.
            switch (integer.intValue()) {
            case INPUT_CASE_NEW:
				if (Utilities.isNetworkAvailable(CompeDetailActivity.this)) {
                    onCompeGetScoreInputTask(mCompeDetailInfo);
				} else {
                    ProgressDialogs.dismissProgress(CompeDetailActivity.this);
                    // Offline, a new input skips the server score fetch and goes straight to
                    // Input2.
                    startInput2(mCompeDetailInfo);
				}
                break;
            case INPUT_CASE_FREE_TEMP:
            case INPUT_CASE_NORMAL_TEMP:
                ProgressDialogs.dismissProgress(CompeDetailActivity.this);
                DialogManager.showErrorDialog(CompeDetailActivity.this, getString(StringIds.errorTitle), getString(StringIds.scoreInputInProgressMessage), false);
                break;
            case INPUT_CASE_DUPLICATE:
            	ProgressDialogs.dismissProgress(CompeDetailActivity.this);
            	DialogManager.showErrorDialog(CompeDetailActivity.this, getString(StringIds.errorTitle), getString(StringIds.duplicateScoreMessage), false);
            	break;
            case INPUT_CASE_COMPE_TEMP:
                ProgressDialogs.dismissProgress(CompeDetailActivity.this);
                // Resumes the in-progress round of this compe; the task returns nothing while
                // mGHIncPlan is null.
                onCompeNavigationTask(mCompeDetailInfo);
                break;
            case INPUT_CASE_EDIT_NORMAL: //having normal score bank, edit that base
            	onCreateScoreBankTempTask(mCompeDetailInfo);
                break;
            default:
                break;
            }
        }
    }

	/**
	 * Locks the Peoria rule once any member has a score. The lock is computed in the background
	 * into mPeoriaLock and applied to the current rule view on the UI thread.
	 */
	private class CheckInputScoreForPeoriaTask extends AsyncTask<Void, Void, Integer> {
	    private CompeDetailInfo mCompeDetailInfo;

	    public CheckInputScoreForPeoriaTask(CompeDetailInfo compeDetailInfo) {
	        mCompeDetailInfo = compeDetailInfo;
	    }

	    /**
	     * Returns true at the first member whose back or front score string is non-empty. It
	     * returns false when no leader board could be loaded or no member has scores.
	     */
	    protected boolean checkAnyoneScoreInputed() {
	        LeaderBoard data = getLeaderBoard(CompeDetailActivity.this);
	        if (data != null) {
	            List<LeaderBoardMember> result = data.getLeaderBoardMembers();
	            for (int i = 0; i < result.size(); i++) {
	                LeaderBoardMember member = result.get(i);
	                String backScore = member.getBackScores();
	                if (backScore != null && backScore.length() > 0) {
	                    return true;
	                }

	                String frontScore = member.getFrontScores();
	                if (frontScore != null && frontScore.length() > 0) {
	                    return true;
	                }
	            }
	        }

	        return false;
	    }

	    /**
	     * Makes the network calls for the leader board. Without an access token it uses the guest
	     * id with loginState 1, and returns null when there is no id. An API error is stored in
	     * MyApplication for onPostExecute to show, and an invalid or expired token also logs the
	     * user out and resets it. A board is returned only when the status code is "1" and the
	     * members request after it also succeeds.
	     */
	    protected LeaderBoard getLeaderBoard(Context context) {
	        String accessKey = SessionManager.getInstance(context).getAccessToken();
	        String userId = SessionManager.getInstance(context).getUserId();
	        String compe_code = mCompeDetailInfo.compe_code;
	        int loginState = 0;

	        if (accessKey == null) {
	        	userId = CompeGuestSession.getInstance(context).getGuestId();
	        	loginState = 1;
	        }
	        if (userId == null) {
	        	return null;
	        }

	        HttpResponseEntity httpResponseEntity = CompeWebService.getInstance().getLeaderBoardTableXmlResult(context, compe_code, userId, loginState, LeaderBoardTableActivity.RANK_TYPE_NET);
	        if (httpResponseEntity == null) {
	        	return null;
	        }
	        LeaderBoardTableHandler leaderBoardHandler = CompeHandlerModel.getInstance().getLeaderBoardTableHandler(httpResponseEntity);
	        if (leaderBoardHandler.getmGDOApiStatus().hasApiError()) {
	            ((MyApplication)getApplication()).setError(leaderBoardHandler.getmGDOApiStatus());
	            if (leaderBoardHandler.isInvalidOrExpiredToken()) {
					SessionManager.getInstance(CompeDetailActivity.this).setLoggedIn(false);
					GolfCourseDetailUtils.resetToken(CompeDetailActivity.this);
				}
	            return null;
	        }

	        if ("1".equals(leaderBoardHandler.getStatusCode())) {
	        	httpResponseEntity = CompeWebService.getInstance().getCompeMembersXmlResult(context, compe_code, userId, loginState);

	        	if (httpResponseEntity == null) {
	            	return null;
	            }
	        	// The members handler is used only for its error check; the leader board returned
	        	// comes from the first response.
	        	BaseDataHandler handler = CompeHandlerModel.getInstance().getCompeMembersHandler(httpResponseEntity);

	            if (handler.getmGDOApiStatus().hasApiError()) {
	                ((MyApplication)getApplication()).setError(handler.getmGDOApiStatus());
	                if (handler.isInvalidOrExpiredToken()) {
						SessionManager.getInstance(CompeDetailActivity.this).setLoggedIn(false);
						GolfCourseDetailUtils.resetToken(CompeDetailActivity.this);
					}
	                return null;
	            }

	            return leaderBoardHandler.getLeaderBoard();
	        }
	        return null;
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    @Override
	    protected Integer doInBackground(Void... args) {
	        // The result is also kept in the field, so later rebuilds of the rule view in
	        // setModeView apply it again.
	        mPeoriaLock = checkAnyoneScoreInputed();
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Integer param) {
	        super.onPostExecute(param);
	        // Shows the error that getLeaderBoard stored in MyApplication, if any.
	        if(((MyApplication)getApplication()).hasError())
	        {
	            ((MyApplication)getApplication()).showError(CompeDetailActivity.this);
	        }
	        mPeoriaRuleView.setPeoriaLock(mPeoriaLock);
	    }
	}
    /**
     * Resets both leader board preferences every time this screen comes to the front; commit
     * writes each one synchronously.
     */
    @Override
	protected void onResume() {
	    super.onResume();
	    Constant.getPrefs(this).edit().putInt("LB_PREF_SCORE_CHANGE", 0).commit();
	    Constant.getPrefs(this).edit().putInt("LB_PREF_RANK_TYPE", 1).commit();
	}

    /**
     * Resumes the compe's in-progress round in navigation. It needs the house plan that
     * CheckInputScoreTask fetched and the score bank found with flag 1, and returns null without
     * either. onPostExecute always closes the progress, then copies the bank's keys into a
     * ScoreInputBundleKey and adds search session extras for the golf house.
     */
    private class StartNavigationTask extends AsyncTask<Void, Void, AstractScoreBank> {
        private CompeDetailInfo mCompeDetailInfo;

        public StartNavigationTask(CompeDetailInfo compeDetailInfo) {
            mCompeDetailInfo = compeDetailInfo;
        }

        @Override
        protected AstractScoreBank doInBackground(Void... args) {
            if (mCompeDetailInfo == null) {
                return null;
            }
            if (mGHIncPlan == null) {
                return null;
            }
            AstractScoreBank scoreBank = AstractScoreBankModel.getScoreBankByCompeCode(CompeDetailActivity.this, mCompeDetailInfo.compe_code, 1);
            if(scoreBank == null) {
                return null;
            }
            return scoreBank;
        }

        @Override
        protected void onPostExecute(AstractScoreBank result) {
            super.onPostExecute(result);
            ProgressDialogs.dismissProgress(CompeDetailActivity.this);
            if(result == null) {
                return;
            }

            Intent intent = new Intent(CompeDetailActivity.this, StartUpNavigationActivity.class);

    		ScoreInputBundleKey key = new ScoreInputBundleKey();
    		key.mUserName = result.user_name;
    		key.mScoreBankType = 1;
            key.mCompeCode = result.compe_code;
            key.mCompeOwner = result.compe_owner;
            key.mGolfHouseId = result.golf_house_id;
            key.mGcId = result.gc_id;
            key.mIdx = result.idx;
            key.mUserId = result.user_id;
            key.mGdoUserId = result.gdo_user_id;
            key.mRoundDate = result.round_date;
            key.mEventId = result.event_id;
            key.mRoundDateMaster = result.round_date_master;
            key.mTeeNo = result.tee_no;
            key.mMember1 = result.member1;
            key.mMember2 = result.member2;
            key.mMember3 = result.member3;
            intent.putExtras(key.toExtras());

            SearchSession search = new SearchSession();
            // The golf house from mGHIncPlan is restored into a search session in personal play
            // mode, with its grade derived from the plan id.
            search.restoreFrom(SearchSession.createArgsWithMode(new GolfClubItem(mGHIncPlan.golfHouseId, mGHIncPlan.golfHouseName, mGHIncPlan.golfHouseNameSub, GolfClubItems.gradeFromPlan(mGHIncPlan.planId)), PlayMode.PLAY_MODE_PERSONAL));
			intent.putExtras(search.toBundle());
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
            intent.putExtra(COMPE_DETAIL_INFO_EXTRA, mCompeDetailInfo);
            intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
            intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
            startActivity(intent);
            setResult(Activity.RESULT_OK);
        }
    }

	public void onCreateScoreBankTempTask(CompeDetailInfo compeDetailInfo) {
		if (mCreateScoreBankTempTask == null || mCreateScoreBankTempTask.getStatus() == Status.FINISHED) {
			mCreateScoreBankTempTask = (CreateScoreBankTempTask) new CreateScoreBankTempTask(compeDetailInfo).execute();
		}
	}

	/**
	 * Each call starts a new shortener task; there is no running-task guard as there is for the
	 * other tasks.
	 */
	public void onCreateShareUrl(final String shareURL) {
		new URLShortShare().execute(shareURL);
	}

	/**
	 * Started from setViewInfo, so it runs once the views are bound.
	 */
	public void onPeoriaValidateTask() {
		if (mPeoriaValidateTask == null || mPeoriaValidateTask.getStatus() == Status.FINISHED) {
			mPeoriaValidateTask = (PeoriaValidateTask) new PeoriaValidateTask().execute(new ArrayList[0]);
		}
	}

	/**
	 * The update is sent through CreateCompeTask with the signed-in user's id and name.
	 */
	public void onUpdateCompeTask(CompeDetailInfo compeDetailInfo) {
		String userId = SessionManager.getInstance(this).getUserId();
		String userName = SessionManager.getInstance(this).getUserName();
		// The same guard as the other starters, so a second save tap during a running update is
		// ignored.
		if (mCreateCompeTask == null || mCreateCompeTask.getStatus() == Status.FINISHED) {
			mCreateCompeTask = (CreateCompeTask) new CreateCompeTask(this, this,
					compeDetailInfo, userId, userName, CompeMakeBody.MODE_UPDATE).execute();
		}
	}

    /**
     * Callback for the update request. CREATE_SUCCESS commits the edited values; any other status
     * restores the snapshot from storeLastValue. Either way mIsEdited becomes true, so the next back
     * press from view mode returns RESULT_OK to the caller.
     */
    public void saveCompeDetailInfo(int status) {
        if(status == CreateCompeTask.CREATE_SUCCESS) {
        	// onSwitchMode made both fields the same object, so the edits are already in
        	// mCompeDetailInfo; this assignment keeps the two fields the same.
        	mCompeDetailInfo = mCompeDetailTemp;
        } else {
            resetToLastValue();
        }
        setCompeValue();
        mIsEdited = true;
        // The read-only layout is shown after the save on both success and failure.
        setModeView(false);
    }

    public void startInput2(CompeDetailInfo compeDetailInfo) {

    	// Closes the progress opened by CheckInputScoreTask before leaving for Input2.
    	ProgressDialogs.dismissProgress(this);
        Intent intent = new Intent(this, Input2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SCORE_BANK_TYPE", 1);

        intent.putExtra(COMPE_DETAIL_INFO_EXTRA, mCompeDetailInfo);

        intent.putExtra("EXTRAS_GOLF_COURSE_NAME", compeDetailInfo.gc_name);
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", compeDetailInfo.gc_id);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", compeDetailInfo.idx);
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", compeDetailInfo.play_date);
        intent.putExtra("SCORE_BANK_COMPE_CODE", compeDetailInfo.compe_code);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		intent.putExtra(COMPE_DETAIL_INFO_EXTRA, mCompeDetailInfo);
		intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
		intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
		intent.putExtra("START_FROM_NAVIGATION", true);
		// The search arguments for the golf house are added only when the house plan could be
		// fetched, which needs the required login state.
		if (mGHIncPlan != null) {
			CourseGrade grade = GolfClubItems.gradeFromPlan(mGHIncPlan.planId);
			intent.putExtras(SearchSession.createArgsWithMode(new GolfClubItem(mGHIncPlan.golfHouseId, mGHIncPlan.golfHouseName, mGHIncPlan.golfHouseNameSub, grade), PlayMode.PLAY_MODE_PERSONAL));
		}
        startActivity(intent);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Checks in the background whether the compe's Peoria rule is valid for its course, and works
     * out the course names to show. It returns false when fewer than two hidden-hole course
     * entries exist or no general course info can be obtained. The fetched info is cached in
     * mGCGeneral, which the child screens then receive.
     */
    private class PeoriaValidateTask extends AsyncTask<ArrayList<CourseHiddenHole>, Void, Boolean> {
        private ArrayList<String> mCourseNames;

        @Override
        protected Boolean doInBackground(ArrayList<CourseHiddenHole>... args) {
        	if (mCompeDetailInfo == null || mCompeDetailInfo.mCourseHiddenHoles == null || mCompeDetailInfo.mCourseHiddenHoles.size() < 2) {
				return false;
			}
        	// Fetches the general course info only when the intent did not supply it; the fetch
        	// can still return null.
        	if (mGCGeneral == null) {
        		mGCGeneral = getGdoGCGeneral(mCompeDetailInfo.gc_id);
        	}
        	if (mGCGeneral == null) {
        		return false;
        	}

        	ArrayList<GolfCourseInout> courseInoutList = mGCGeneral.getGolfCourseInoutList();

            mCourseNames = CompeUtils.getInstance().getCompeCourseName(CompeDetailActivity.this, courseInoutList, mCompeDetailInfo);

            return CompeUtils.getInstance().checkPeoriaRuleValidate(CompeDetailActivity.this, mCompeDetailInfo, mGCGeneral);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mIsPeoriaValidate = result.booleanValue();
            mPeoriaRuleView.setPeoriaValidate(mIsPeoriaValidate);

            // The course names are shown only when there are at least two. For example, three
            // names fill IN, OUT and the extra row and make the extra row and its icon visible;
            // with two names the extra row keeps its default visibility.
            if (mCourseNames == null || mCourseNames.size() < 2) {
				return;
			}
            mTvGolfName.setText(mGCGeneral.golfHouse.golfHouseName);
            mTvCourseIN.setText(mCourseNames.get(0));
            mTvCourseOUT.setText(mCourseNames.get(1));
            if (mCourseNames.size() > 2) {
                mTvCourseExtra.setText(mCourseNames.get(2));
                mTvCourseExtra.setVisibility(View.VISIBLE);
                findViewById(ViewIds.courseExtraIcon).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shortens the invite deep link with an HTTP call in the background, then shows a share
     * chooser on the UI thread. The progress dialog from onPreExecute is closed on both the
     * failure and the success path.
     */
    private class URLShortShare extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Reads the whole body as UTF-8 and joins its lines without separators; for example,
		 * "abc\n" gives "abc". The stream is closed in finally even when reading fails.
		 */
		public String readInputStream(final InputStream inputStream)
				throws IOException, UnsupportedEncodingException {
			final StringBuffer buffer = new StringBuffer();
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			String line = "";
			try {
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			} finally {
				try {
					inputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return buffer.toString();
		}

		@Override
		protected String doInBackground(final String... params) {
			BitmapUtils.saveFileToSdcard(mBigBitmap, "image_compe.jpg", CompeDetailActivity.this);
			final String targetURL = params[0];
			try {
				// Here the whole deep link is URL-encoded as a single query value. The parts built
				// in onInviteFriend are also encoded on their own.
				final URL url = new URL(System.getProperty(ConfigURL.KEY_URL_SHORTENER, "https://tinyurl.com/api-create.php") + "?url="
						+ URLEncoder.encode(targetURL, "UTF-8"));

				final HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("POST");
				// Redirects are not followed, so the body of the first response is used as the
				// short link.
				conn.setInstanceFollowRedirects(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.connect();

				return readInputStream(conn.getInputStream());

			} catch (final MalformedURLException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			// Any I/O failure ends in null, and onPostExecute then only closes the progress
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
		    if (result == null) {
		        dismissProgress();
		        return;
		    }
			mShortenerShareURL = result;
            final String compename = mTvCompeName.getText().toString().trim();
            final String compeId = mTvCompeId.getText().toString().trim();
            // The date is taken from the on-screen text and reformatted by formatToDayMonthYear
            // for the message.
            String compeDate = DateTimeUtils.formatToDayMonthYear(mTvCompeDate.getText().toString().trim());
            String golfName = mTvGolfName.getText().toString().trim();
			final PackageManager pm = CompeDetailActivity.this.getPackageManager();
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			final String subject = "「" + compename + "コンペ」へのご招待";

			// Every app that can take plain text through ACTION_SEND becomes an extra chooser
			// entry.
			final List<ResolveInfo> resInfos = pm.queryIntentActivities(
					shareIntent, 0);
			final List<Intent> targetIntentList = new ArrayList<Intent>();
			for (final ResolveInfo resInfo : resInfos) {
				final String packageName = resInfo.activityInfo.packageName;
				// Packages whose name contains this text get an intent aimed at a fixed activity
				// class, because setClassName replaces the component set above. Their text comes
				// from getTextLineShare, which also gets the compe id first.
				if (packageName.contains("jp.naver.line")) {
					final Intent intent = new Intent();
					intent.setComponent(new ComponentName(packageName,
							resInfo.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setClassName("jp.naver.line.android",
							"jp.naver.line.android.activity.selectchat.SelectChatActivity");
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(
							Intent.EXTRA_TEXT,
							CompeUtils.getInstance().getTextLineShare(
									compename, compeId, compeDate, golfName, mShortenerShareURL, "http://www.app.example/"));
					final LabeledIntent labeledIntent = new LabeledIntent(
							intent, packageName, resInfo.loadLabel(pm),
							resInfo.icon);
					targetIntentList.add(labeledIntent);
				} else if (packageName.contains("android.email") ||
						   packageName.contains("android.gm")) {
				    continue;
				} else {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setComponent(new ComponentName(packageName,
							resInfo.activityInfo.name));
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(
							Intent.EXTRA_TEXT,
							CompeUtils.getInstance().getTextShare(
									compename, compeDate, golfName, compeId, mShortenerShareURL, "http://www.app.example/"));
					final LabeledIntent labeledIntent = new LabeledIntent(
							intent, packageName, resInfo.loadLabel(pm),
							resInfo.icon);
					targetIntentList.add(labeledIntent);
				}
			}
			// The base intent is a mailto ACTION_SENDTO with the same subject and text; the extra
			// entries are added beside its targets.
			final Intent targetShareIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:"));
			targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			targetShareIntent.putExtra(Intent.EXTRA_TEXT,
					CompeUtils.getInstance().getTextShare(compename, compeDate, golfName, compeId,
							mShortenerShareURL, "http://www.app.example/"));
			final Intent chooser = Intent.createChooser(
					targetShareIntent, "クライアントの選択");
			final LabeledIntent[] extraIntents = targetIntentList
					.toArray(new LabeledIntent[targetIntentList.size()]);
			// EXTRA_INITIAL_INTENTS puts the labeled per-app intents into the chooser next to the
			// mail apps.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
			CompeDetailActivity.this.startActivity(chooser);
			dismissProgress();
		}
	}
}
