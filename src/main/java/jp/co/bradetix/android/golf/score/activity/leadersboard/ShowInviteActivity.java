/*
 * Shows an invitation to a competition whose CompeSchemeInfo arrives as a parcelable extra, and
 * lets the user join it. initView picks the layout from the login state: with no access token it
 * shows guest name entry, a login button and an option that opens the join form; with a token it
 * shows a single join button. Both join paths go through onClickJoin, which checks network,
 * validates and stores a typed guest name, then starts a LoadCompeDetailTask in join mode with the
 * compe code. The view type chosen in initView and the scheme info feed the CompeLoginMakeView
 * that addGifAnimation places in the animation area.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeLoginMakeView;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import account.SessionManager;

/**
 * Class show invite to compe
 *
 */
public class ShowInviteActivity extends BaseActivity implements OnClickListener{

    /**************************************************************
     * CONSTANTS
     **************************************************************/
    public static final String COMPE_INFOR_SCHEME = "COMPE_INFOR_SCHEME";

    /**************************************************************
     *COMPONENTS
     **************************************************************/
    private LinearLayout mButtonJoinLayout ;
    private LinearLayout mViewPagerLn;
    /**
     * Only assigned in guest mode; when logged in it stays null and onClickJoin skips name
     * validation.
     */
    private EditText mEtInputUsername;
    /**
     * Only looked up in guest mode; setJoinButtonStatus toggles it from the name field.
     */
    private Button mBtJoinCompe;
    private ImageView mIvUernameIconX;

    /**************************************************************
     * VARIABLES
     **************************************************************/
    private CompeSchemeInfo mCompeSchemeInfo;
    /**
     * Set in initView from the login state and read by addGifAnimation when it builds the
     * CompeLoginMakeView.
     */
    private int mMakeViewType;
    /**
     * Kept so that a new join request starts only after the previous one has finished.
     */
    private LoadCompeDetailTask mLoadCompeDetailTask;

    /**************************************************************
     *OVERRIDE EVENT FUCTION
     **************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_compe_invite_activity);

        /**
         * Init view
         */
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The logged-in join layout and the guest join button both lead to the same join flow.
        if(id==R.id.lnButtonJoinLogin || id==R.id.btJoinCompe){
            onClickJoin();
        }else if(id==R.id.btLogin){
            onlogin();
        }else if(id==R.id.lnAndLoginOld){
            // Shows the join form in place of the action choices; nothing is sent until the join
            // button is pressed.
            onJoinDisplay();
        }else if(id==R.id.btSeeMore) {
            //xem them goi startCompeDetailInfo
            CompeUtils.getInstance().startCompeDetailInfo(this);
        }
    }

    /**************************************************************
     *PRIVATE FUNTION
     **************************************************************/

    /**
     * Init view
     */
    private void initView(){
        initHeader(getString(R.string.where_to_golf), true,false);

        ((HeaderView)findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        ((HeaderView)findViewById(R.id.header_view)).setLeftBackGround(R.drawable.ic_back_arrow_generic);


        // The scheme info is required; without it the activity is closed.
        if(getIntent().getExtras()!=null){
            mCompeSchemeInfo=getIntent().getExtras().getParcelable(COMPE_INFOR_SCHEME);
        }

        if(mCompeSchemeInfo==null){
            finish();
        }

        mButtonJoinLayout =(LinearLayout) findViewById(R.id.lnButtonJoinLogin);

        // No access token means guest mode, so the guest name form and login options are wired up.
        if(SessionManager.getInstance(this).getAccessToken() == null){
            mButtonJoinLayout.setVisibility(View.GONE);
            findViewById(R.id.lnMakeActionLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.lnJoinCompeLayout).setVisibility(View.GONE);
            mBtJoinCompe =(Button)findViewById(R.id.btJoinCompe);
            mBtJoinCompe.setOnClickListener(this);

            initUserNameInput();
            findViewById(R.id.btLogin).setOnClickListener(this);

            findViewById(R.id.lnAndLoginOld).setOnClickListener(this);

            // mMakeViewType must be set before addGifAnimation, which passes it to
            // CompeLoginMakeView.
            mMakeViewType= CompeLoginMakeView.LOGOUT_LINE_VIEW_TYPE;
        }else{
            findViewById(R.id.lnMakeActionLayout).setVisibility(View.GONE);
            findViewById(R.id.lnAJoin).setVisibility(View.GONE);
            // When logged in the whole join layout is the click target, and the guest name field
            // is never set up.
            findViewById(R.id.lnButtonJoinLogin).setOnClickListener(this);
            mMakeViewType= CompeLoginMakeView.LOGIN_LINE_VIEW_TYPE;
        }

        findViewById(R.id.btSeeMore).setOnClickListener(this);

        mViewPagerLn =(LinearLayout)findViewById(R.id.viewLayoutGIF);

        addGifAnimation(false);
    }


    private void onlogin(){
        CompeUtils.getInstance().onShowInviteJoinLoginClick(this);
    }

    private void onJoinDisplay(){
        findViewById(R.id.lnMakeActionLayout).setVisibility(View.GONE);
        findViewById(R.id.lnAJoin).setVisibility(View.VISIBLE);
        findViewById(R.id.lnJoinCompeLayout).setVisibility(View.VISIBLE);

    }
    /**
     * Check input
     */
    private  void setJoinButtonStatus(EditText edit, Button button){
        // A null field or a null standardized name disables the button; any non-null name enables
        // it.
        String strUser =(edit == null) ? null :ValidationUtils.standardizedMemberName(edit.getText().toString().trim());
        if(strUser==null){
            button.setEnabled(false);
        }else{
            button.setEnabled(true);
        }
    }

    /**
     * ClickJoin
     */
    private void onClickJoin(){
        if(Utilities.isNetworkAvailable(this)){
            // In guest mode the name is standardized and validated before joining; a rejected name
            // shows a warning and returns without storing anything or starting the request.
            if(mEtInputUsername!=null){
                String username =ValidationUtils.standardizedMemberName(mEtInputUsername.getText().toString().trim());
                if(!ValidationUtils.validateText(username)){
                    DialogManager.showErrorDialog(ShowInviteActivity.this, getString(R.string.title_warning),
                            getString(R.string.messages_join_compe_without_guest_name), false);
                    return;
                }else{
                    // The accepted name is stored in the guest session, so initUserNameInput
                    // pre-fills it next time.
                    CompeGuestSession.getInstance(this).storeGuestName(username);
                }
            }
            onLoadCompeDetail();
        }else{
            DialogManager.showErrorDialog(ShowInviteActivity.this, getString(R.string.title_warning),
                    getString(R.string.messages_network_error), false);
        }


    }

    /**
     * Click back
     */
    private OnClickListener mOnBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPress();
        }
    };

    private void onBackPress(){
        finish();
    }
    @Override
    public void onBackPressed() {
        onBackPress();
    }


    public void addGifAnimation(boolean onlyShowAni){
        // Existing children are removed first so repeated calls replace the animation view instead
        // of adding another.
        mViewPagerLn.removeAllViews();
        CompeLoginMakeView loginMakeView = new CompeLoginMakeView(this,mMakeViewType,null, this,mCompeSchemeInfo);
        loginMakeView.setButtonJoin(mButtonJoinLayout);
        loginMakeView.setShowInviteAnimate(onlyShowAni);
        mViewPagerLn.addView(loginMakeView.getView());
    }

    /**
     * Init user name
     */
    private void initUserNameInput (){
        // Pans the window so the name field stays visible when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mEtInputUsername = (EditText)findViewById(R.id.etCompeUserName);
        mEtInputUsername.setImeOptions(EditorInfo.IME_ACTION_DONE);

        String guestName = CompeGuestSession.getInstance(this).getGuestName();
        // setText runs before the watcher is attached, so the watcher does not fire for the stored
        // name; the join button is enabled here by hand.
        if(guestName != null){
            mEtInputUsername.setText(guestName);
            mBtJoinCompe.setEnabled(true);
        }
        mEtInputUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is looked up after this watcher is attached, but the watcher only
                // runs on later edits, so the field is set by then.
                Utilities.getInstance().showIconX(mEtInputUsername.getText().toString(),true,mIvUernameIconX);
                setJoinButtonStatus(mEtInputUsername, mBtJoinCompe);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvUernameIconX = (ImageView) findViewById(R.id.ivUernameIconX);
        mIvUernameIconX.setVisibility(View.GONE);
        mIvUernameIconX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged; the explicit hide and status update
                // follow it and leave the join button disabled.
                mEtInputUsername.setText("");
                mIvUernameIconX.setVisibility(View.GONE);

                setJoinButtonStatus(mEtInputUsername, mBtJoinCompe);
            }
        });
    }

    /**************************************************************
     * ASYNCTASK FUNCTION
     **************************************************************/
    public void onLoadCompeDetail(){
        // A new task starts only when none exists or the last one has FINISHED, so taps while one
        // is pending or running do nothing. The compe code from the scheme info is the task's only
        // argument.
        if (mLoadCompeDetailTask == null
                || mLoadCompeDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoadCompeDetailTask = (LoadCompeDetailTask) new LoadCompeDetailTask(
                    this, LoadCompeDetailTask.MODE_JOIN_COMPE, true, LoadCompeDetailTask.START_FROM_COMPE_LIST, true).execute(mCompeSchemeInfo.compeCode);
        }
    }
}
