/*
 * Shows a paged list of golf competitions for either a member or a guest, with future and past
 * tabs and a header where a competition code (and, for guests, a name) is typed to join one.
 * onGetData restarts the loader, which is given this activity as its task; the no-argument
 * handlerTaskInBackground() calls the web service, parses the XML and keeps only competitions at
 * courses that have a plan, and onLoadFinished appends that page and updates the paging flags.
 * mPageIndex, mLastPageSize and mTotalCompe are written by handlerTaskInBackground() and read back
 * in onLoadFinished and the scroll listener. Tapping a row or the join button starts a
 * LoadCompeDetailTask.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeListHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.CompeListAdapter;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeInfo;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.CustomImageLoader;
import jp.co.bradetix.android.golf.score.utils.CustomSecuredImageDownloader;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlan;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;

public class CompeListActivity extends BaseActivity implements View.OnClickListener,
        androidx.loader.app.LoaderManager.LoaderCallbacks<ArrayList<CompeInfo>>,
        BackgroundTask<ArrayList<CompeInfo>> {

    /**
     * Sent as the page size on every request and compared with mLastPageSize to decide whether
     * another page may exist.
     */
    private static final int COMPE_LIST_PAGE_SIZE = 20;
    /**
     * Request code for the create screen; onActivityResult reloads on any non-cancelled result
     * regardless of this code.
     */
    public static final int COMPE_LIST_ACTIVITY_RESULT = 99;
    /**
     * Sent to the web service and the adapter; it also picks the empty-list message in
     * onLoadFinished.
     */
    public static final int PAST_MODE = 1, FUTURE_MODE = 2;
    /**
     * Extra read in onCreate. If it is absent, getInt yields 0, which equals COMPE_MODE_LOGIN, so
     * the member header is shown.
     */
    public static final String COMPE_LOGIN_MODE_EXTRA = "COMPE_LOGIN_MODE_EXTRA";
    public static final int COMPE_MODE_LOGIN = 0, COMPE_MODE_LOGOUT = 1;

    /**
     * Set in onCreate and cleared in onDestroy, so getCompeListActivity returns null while no
     * instance is live.
     */
    private static CompeListActivity sInstance = null;
    private Button mBtJoinCompe;
    private ListView mListView;
    private CompeListAdapter mCompeListAdapter;
    private View mFooterView;
    /**
     * The adapter is built on this list object. onLoadFinished may set it to null, and
     * resetDataLoad replaces it, so the adapter only sees later appends after setListAdapter binds
     * a new adapter on a reload.
     */
    private ArrayList<CompeInfo> mCompeInfoList = new ArrayList<CompeInfo>();
    private ProgressDialog mProgressDialog;
    private String mErrorText;
    /**
     * Server-reported total from the last page whose status was "1"; a failed request leaves the
     * previous value in place.
     */
    private int mTotalCompe;
    /**
     * Size of the last page as returned by the server, counted before the plan filter.
     */
    private int mLastPageSize;
    private ImageView mIvJoinCompeMoreInfor;
    private LinearLayout mTabLayout;
    private int mLoginMode;
    private int mGetListMode = FUTURE_MODE;
    /**
     * True only after a full page, which lets the scroll listener request the next page.
     */
    private boolean mIsLoadMore;
    /**
     * One-based page number sent to the server; it is incremented after each full page and reset
     * to 1 by resetDataLoad.
     */
    private int mPageIndex = 1;
    /**
     * Chosen by the caller of onGetData; when true, setListAdapter binds a new adapter instead of
     * notifying the old one.
     */
    private boolean mIsReLoad = true;
    private EditText mEtInputCompeCode;
    private EditText mEtInputUsername;
    /**
     * At most one detail task runs at a time; see onLoadCompeDetail.
     */
    private LoadCompeDetailTask mLoadCompeDetailTask;
    /**
     * From the "START_FROM_TOTAL_ROUND" extra. In guest mode it locks the name field to the
     * session nickname, and onJoinCompe then skips storing a guest name.
     */
    private boolean mIsStartFromTotal;

    public static CompeListActivity getCompeListActivity() {
        return sInstance;
    }

    private static void setCompeListActivity(CompeListActivity instance) {
        sInstance = instance;
    }

    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Treats a null list as empty, so the scroll check still works after onLoadFinished nulls the
     * list.
     */
    private int getCompeListSize() {
        if (mCompeInfoList == null) {
            return 0;
        }
        return mCompeInfoList.size();
    }

    /**
     * Builds the message row added as a footer when a first page comes back empty.
     */
    private View getFooterView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(10, 70, 10, 10);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * Must run after mLoginMode and mIsStartFromTotal are read, because they pick which header
     * half is shown and how the name field behaves. The header is added as a non-selectable list
     * header, so adapter positions are one less than list positions.
     */
    private void initViews() {
        String title = getResources().getString(R.string.compe_list_title);
        initHeader(title, true, false);

        ((HeaderView) findViewById(R.id.header_view))
                .setLeftButtonOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((HeaderView) findViewById(R.id.header_view))
                .setLeftBackGround(R.drawable.header_back_button);
        mListView = (ListView) findViewById(R.id.compe_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                if (!Utilities.isNetworkAvailable(CompeListActivity.this)) {
                    DialogManager.showErrorDialog(CompeListActivity.this, getString(R.string.error_title),
                            getString(R.string.network_unavailable), false);
                    return;
                }
                // Positions outside the adapter's range throw and are ignored, so such a tap does
                // nothing.
                try {
                    // position 0 is the list header
                    CompeInfo compe = (CompeInfo) mCompeListAdapter.getItem(position - 1);
                    if (compe != null) {
                        onLoadCompeDetail(compe.compe_code, LoadCompeDetailTask.MODE_GET_COMPE, false);
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });

        // Inflated with the list as parent so layout params resolve, but it is not attached;
        // addHeaderView attaches it.
        ViewGroup listHeader = (ViewGroup) getLayoutInflater().inflate(
                R.layout.compe_list_header, mListView, false);
        mTabLayout = (LinearLayout) listHeader.findViewById(R.id.tab_layout);
        // Kept hidden until a load reports mTotalCompe above zero.
        mTabLayout.setVisibility(View.GONE);
        // Member mode hides the guest layout and wires the create button. Guest mode hides the
        // member layout and sets up the name field instead.
        if (mLoginMode == COMPE_MODE_LOGIN) {
            listHeader.findViewById(R.id.guest_join_layout)
                    .setVisibility(View.GONE);
            mEtInputCompeCode = (EditText) listHeader
                    .findViewById(R.id.member_compe_code_input);
            mBtJoinCompe = (Button) listHeader
                    .findViewById(R.id.member_join_button);
            mIvJoinCompeMoreInfor = (ImageView) listHeader
                    .findViewById(R.id.member_join_info);
            mIvJoinCompeMoreInfor.setOnClickListener(this);
            listHeader.findViewById(R.id.create_compe_button)
                    .setOnClickListener(this);
        } else {
            listHeader.findViewById(R.id.member_join_layout)
                    .setVisibility(View.GONE);
            mEtInputCompeCode = (EditText) listHeader
                    .findViewById(R.id.guest_compe_code_input);
            mBtJoinCompe = (Button) listHeader
                    .findViewById(R.id.guest_join_button);
            mIvJoinCompeMoreInfor = (ImageView) listHeader
                    .findViewById(R.id.guest_join_info);
            setUserNameInput(listHeader);
        }
        mListView.addHeaderView(listHeader, null, false);
        mCompeListAdapter = new CompeListAdapter(this, mCompeInfoList,
                mGetListMode);
        mListView.setAdapter(mCompeListAdapter);
        mBtJoinCompe.setOnClickListener(this);
        mIvJoinCompeMoreInfor.setOnClickListener(this);

        // compe codes accept only lower-case letters and digits
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // If any inserted character is not a lower-case letter or a digit, the whole
                // insert is replaced by "", so typing or pasting "ab1" is kept but "aB1" is
                // dropped whole. Returning null keeps the input as typed. Character.isLowerCase
                // also accepts non-ASCII lower-case letters.
                for (int i = start; i < end; i++) {
                    if (!Character.isLowerCase(source.charAt(i))
                            && !Character.isDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }

        };
        // The length filter runs first, so the character check sees text that has already been cut
        // to Constant.MAX_INPUT_COMPE_CHAR.
        InputFilter filter1 = new InputFilter.LengthFilter(Constant.MAX_INPUT_COMPE_CHAR);
        mEtInputCompeCode.setFilters(new InputFilter[] { filter1, filter });
        mEtInputCompeCode.setFocusable(true);
        // Every edit re-evaluates whether the join button is enabled.
        mEtInputCompeCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                setJoinButtonStatus(mEtInputCompeCode, mEtInputUsername, mBtJoinCompe);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listHeader.findViewById(R.id.future_tab)
                .setOnClickListener(this);
        listHeader.findViewById(R.id.past_tab)
                .setOnClickListener(this);
        // Marks the future tab as selected to match the default FUTURE_MODE.
        setTabsBackground(true);
    }

    /**
     * Destroying the loader discards any running or cached result, so onLoadFinished will not fire
     * for it.
     */
    private void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.COMPE_LIST_LOADER_ID);
    }

    /**
     * Without a network it only shows an error, leaving mIsReLoad and the list unchanged.
     */
    private void onGetData(boolean isReLoad) {
        if (Utilities.isNetworkAvailable(this)) {
            mIsReLoad = isReLoad;
            showProgressDialog();
            // initLoader on an id that still has a loader would reuse it and redeliver its old
            // data; destroying it first forces a fresh request with the current page and mode.
            onCancelGetData();
            getSupportLoaderManager().initLoader(LoaderConstants.COMPE_LIST_LOADER_ID, null,
                    this);
        } else {
            DialogManager.showErrorDialog(this, getString(R.string.error_title),
                    getString(R.string.network_unavailable), false);
        }
    }

    /**
     * Both values are standardized and then validated, and an invalid one stops the join with an
     * error. The guest name is stored only when a guest name field exists and the screen was not
     * opened from the total round. The join then loads the detail in MODE_JOIN_COMPE with
     * isFirstJoin set to true.
     */
    private void onJoinCompe() {
        String codeJoin = ValidationUtils
                .standardizedMemberName(mEtInputCompeCode.getText()
                        .toString().trim());
        if(!ValidationUtils.validateText(codeJoin)){
            DialogManager.showErrorDialog(this, getString(R.string.error_title),
                    getString(R.string.invalid_input), false);
            return;
        }
        if(mEtInputUsername != null && !mIsStartFromTotal) {
            String userName = ValidationUtils.standardizedMemberName(mEtInputUsername.getText()
                    .toString().trim());
            if(!ValidationUtils.validateText(userName)){
                DialogManager.showErrorDialog(this, getString(R.string.error_title),
                        getString(R.string.invalid_input), false);
                return;
            }
            CompeGuestSession.getInstance(this).storeGuestName(userName);
        }

        onLoadCompeDetail(codeJoin, LoadCompeDetailTask.MODE_JOIN_COMPE, true);
    }

    /**
     * Installed after every successful load; each call replaces the previous listener.
     */
    private void onScrollListView() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    mCompeListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // load the next page once the last item (plus the header) is visible
                boolean loadMore = totalItemCount > Constant.NUMBER.FOUR.ordinal()
                        && firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount == getCompeListSize() + 1;
                // The last condition fails while the empty-message footer is shown, because the
                // footer adds one more row. Example: 20 items plus the header gives totalItemCount
                // 21; with firstVisibleItem 12 and 9 visible rows, 12+9 == 21 == 20+1, so page 2
                // is requested if mIsLoadMore is set.
                if (loadMore && mIsLoadMore) {
                    onGetData(false);
                }
            }
        });
    }

    /**
     * Called before a full reload so the next request starts at page 1 with an empty list.
     */
    private void resetDataLoad() {
        mPageIndex = 1;
        mCompeInfoList = new ArrayList<CompeInfo>();
        mIsLoadMore = false;
    }

    /**
     * The button is enabled when both standardized values are non-null. Without a name field, user
     * stays "", so only the code decides. Content is checked again in onJoinCompe.
     */
    private void setJoinButtonStatus(EditText etInput, EditText etUserNameInput, Button button) {
        String building = null, user = "";
        building = ValidationUtils.standardizedMemberName(etInput
                .getText().toString().trim());
        if(etUserNameInput != null)
            user = ValidationUtils.standardizedMemberName(etUserNameInput
                    .getText().toString().trim());

        if (building != null && user != null) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * The footer is removed first so a message from an earlier empty load does not remain under
     * new rows.
     */
    private void setListAdapter() {
        mListView.removeFooterView(mFooterView);
        if (mIsReLoad) {
            mCompeListAdapter = new CompeListAdapter(this, mCompeInfoList,
                    mGetListMode);
            mListView.setAdapter(mCompeListAdapter);
        } else {
            if (mCompeListAdapter == null) {
                mCompeListAdapter = new CompeListAdapter(this, mCompeInfoList,
                        mGetListMode);
                mListView.setAdapter(mCompeListAdapter);
            } else {
                // The in-place append is only visible if this adapter was built on the same list
                // object that onLoadFinished appended to.
                mCompeListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The selected tab is made non-clickable, so tapping it again does not trigger a reload.
     */
    private void setTabsBackground(boolean isLeftActivated) {
        if (isLeftActivated) {
            findViewById(R.id.future_tab)
                    .setBackgroundResource(
                            R.drawable.future_tab_selected);
            findViewById(R.id.future_tab).setClickable(false);
            findViewById(R.id.past_tab)
                    .setBackgroundResource(
                            R.drawable.past_tab_unselected);
            findViewById(R.id.past_tab).setClickable(true);

        } else {
            findViewById(R.id.future_tab)
                    .setBackgroundResource(
                            R.drawable.future_tab_unselected);
            findViewById(R.id.future_tab).setClickable(true);
            findViewById(R.id.past_tab)
                    .setBackgroundResource(
                            R.drawable.past_tab_selected);
            findViewById(R.id.past_tab).setClickable(false);
        }
    }

    /**
     * Only used in guest mode. From the total round the field shows the member nickname and is
     * disabled; otherwise it is prefilled with any stored guest name and each edit re-checks the
     * join button.
     */
    private void setUserNameInput(ViewGroup listHeader) {
        mEtInputUsername = (EditText) listHeader
                .findViewById(R.id.guest_user_name_input);
        if (mIsStartFromTotal) {
            setUserNameInputLogin();
        } else {
            setUserNameInputLogout();
        }
    }

    private void setUserNameInputLogin() {
        String nickName = SessionManager.getInstance(this)
                .getNickname();
        if (nickName != null) {
            mEtInputUsername.setText(nickName);
        }

        mEtInputUsername.setEnabled(false);
    }

    private void setUserNameInputLogout() {
        if (CompeGuestSession.getInstance(this).getGuestName() != null) {
            mEtInputUsername.setText(CompeGuestSession.getInstance(this).getGuestName());
        }
        mEtInputUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setJoinButtonStatus(mEtInputCompeCode, mEtInputUsername, mBtJoinCompe);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows at most one dialog. Cancelling it destroys the loader, so no onLoadFinished follows
     * and the list keeps what it already had.
     */
    private void showProgressDialog() {
        if (null == mProgressDialog) {
            mProgressDialog = Utilities.getInstance().createProgressDialog(
                    this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelGetData();
                    mProgressDialog = null;
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED from a started screen clears the code field and
        // reloads the first page.
        if (resultCode == RESULT_CANCELED)
            return;
        // This setText fires the code watcher, which may enable the button; the explicit disable
        // on the next line runs afterwards and wins.
        mEtInputCompeCode.setText("");
        mBtJoinCompe.setEnabled(false);
        // Reloads from page 1 in whichever tab mode is current.
        resetDataLoad();
        onGetData(true);
    }

    /**
     * Dispatches by view id. The tab branches check the network before changing the mode, so an
     * offline tap leaves both the mode and the tab look unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_compe_button) {
            Intent startCreateCompe = new Intent(CompeListActivity.this,
                    CompeCreateActivity.class);
            startActivityForResult(startCreateCompe, COMPE_LIST_ACTIVITY_RESULT);
        } else if (v.getId() == R.id.member_join_button || v.getId() == R.id.guest_join_button) {
            onJoinCompe();
        } else if (v.getId() == R.id.member_join_info || v.getId() == R.id.guest_join_info) {
            CompeUtils.getInstance().startCompeDetailInfo(this);
        }
        else if(v.getId() == R.id.past_tab){
            if (Utilities.isNetworkAvailable(this)) {
                mGetListMode = PAST_MODE;
                resetDataLoad();
                setTabsBackground(false);
                onGetData(true);
            } else {
                DialogManager.showErrorDialog(this, getString(R.string.error_title),
                        getString(R.string.network_unavailable), false);
            }
        }
        else if(v.getId() == R.id.future_tab){
            if (Utilities.isNetworkAvailable(this)) {
                mGetListMode = FUTURE_MODE;
                resetDataLoad();
                setTabsBackground(true);
                onGetData(true);
            } else {
                DialogManager.showErrorDialog(this, getString(R.string.error_title),
                        getString(R.string.network_unavailable), false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCompeListActivity(this);

        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_compe_list);

        // The image loader uses the secured downloader when one is available; otherwise it falls
        // back to the default configuration.
        CustomSecuredImageDownloader downloader = CustomSecuredImageDownloader.getInstance(getApplicationContext());
        if(downloader != null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext()).imageDownloader(downloader).build();
            CustomImageLoader.getInstance().init(config);
        }else {
            CustomImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // The extras must be read before initViews, because the header layout depends on them.
        // Without extras both values keep their defaults: member mode, and not started from the
        // total round.
        if(getIntent().getExtras() != null) {
            mLoginMode = getIntent().getExtras().getInt(COMPE_LOGIN_MODE_EXTRA);
            mIsStartFromTotal = getIntent().getExtras().getBoolean("START_FROM_TOTAL_ROUND",false);
        }
        initViews();
        // First load with reload set to true, which binds a fresh adapter on the result.
        onGetData(true);
    }

    @Override
    public androidx.loader.content.Loader<ArrayList<CompeInfo>> onCreateLoader(
            int id, Bundle args) {
        // Only the competition list id gets a loader, with this activity as its task; any other id
        // yields null.
        if (id == LoaderConstants.COMPE_LIST_LOADER_ID) {
            TaskLoader<ArrayList<CompeInfo>> loader = new TaskLoader<ArrayList<CompeInfo>>(
                    this);
            loader.setTask(this);
            return loader;
        }
        return null;
    }

    /**
     * Returns null for any input; the list fetch is done in the no-argument overload.
     */
    @Override
    public ArrayList<CompeInfo> handlerTaskInBackground(
            String input) {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away.
        dismissProgress();
        super.onDestroy();
        setCompeListActivity(null);
    }

    /**
     * Public so other code can open a competition. If a previous task has not reached FINISHED,
     * the call returns silently and starts nothing.
     */
    public void onLoadCompeDetail(String compeCode, int loadMode,
            boolean isFirstJoin) {
        if(!Utilities.isNetworkAvailable(this)) {
            DialogManager.showErrorDialog(this, getString(R.string.error_title),
                    getString(R.string.network_unavailable), false);
            return;
        }
        if(mLoadCompeDetailTask == null
                || mLoadCompeDetailTask.getStatus() == AsyncTask.Status.FINISHED){
            mLoadCompeDetailTask = (LoadCompeDetailTask) new LoadCompeDetailTask(this,
                    loadMode, isFirstJoin, LoadCompeDetailTask.START_FROM_COMPE_LIST, false).execute(compeCode);
        }
    }

    /**
     * Runs for both successful and failed fetches, since failures arrive as null data. An error
     * recorded on the application during the fetch is shown first.
     */
    @Override
    public void onLoadFinished(
            androidx.loader.content.Loader<ArrayList<CompeInfo>> loader,
            ArrayList<CompeInfo> data) {
        dismissProgress();
        // Destroying the loader here means its result cannot be redelivered later, for example
        // after a configuration change.
        onCancelGetData();
        if (((MyApplication) this.getApplication()).hasError()) {
            ((MyApplication) this.getApplication())
                    .showError(this);
        }
        // mTotalCompe may come from an earlier load if this fetch failed before parsing, so tab
        // visibility follows the last known total.
        if (mTotalCompe > 0) {
            mTabLayout.setVisibility(View.VISIBLE);
            if (data == null || data.size() == 0) {
                // On an empty result the list reference is nulled and the paging flags are left as
                // they were. The empty message is added only when this was not a load-more
                // request.
                mCompeInfoList = null;
                setListAdapter();
                if (!mIsLoadMore) {
                    if (mGetListMode == FUTURE_MODE)
                        mErrorText = getString(R.string.no_future_compe);
                    else
                        mErrorText = getString(R.string.no_past_compe);
                    mFooterView = getFooterView(mErrorText);
                    mListView.addFooterView(mFooterView, null, false);
                }
                return;
            }

            // A full page of 20 items means more may follow, so the next request asks for the
            // following page. A shorter page, say 13 items, ends paging. The count is taken before
            // the plan filter.
            if (mLastPageSize >= COMPE_LIST_PAGE_SIZE) {
                // Example: page 1 returns 20 raw items, of which 17 pass the plan filter.
                // mIsLoadMore becomes true, mPageIndex becomes 2, and the 17 items are appended.
                mIsLoadMore = true;
                mPageIndex++;
            } else
                mIsLoadMore = false;
            // Recreated when an earlier empty or zero-total load set it to null.
            if (mCompeInfoList == null)
                mCompeInfoList = new ArrayList<CompeInfo>();

            for (int i = 0, size = data.size(); i < size; i++) {
                mCompeInfoList.add(data.get(i));
            }
            setListAdapter();
            // Re-installed each time so the load-more check keeps working after the adapter is
            // replaced.
            onScrollListView();
        } else {
            // A total of zero hides the tabs and empties the list without showing any message.
            mTabLayout.setVisibility(View.GONE);
            mCompeInfoList = null;
            setListAdapter();
        }
    }

    @Override
    public void onLoaderReset(
            androidx.loader.content.Loader<ArrayList<CompeInfo>> arg0) {

    }

    /**
     * Fetches one page for the current mode and page index. It returns null whenever there is no
     * user id, no response, an API error, a status other than "1", a non-positive total or an
     * empty raw page; otherwise it returns the page filtered by course plans. It deletes all
     * stored competition history before anything else.
     */
    @Override
    public ArrayList<CompeInfo> handlerTaskInBackground() {
        CompeUtils.getInstance().deleteAllCompeHistory(this);
        String syncDate = DateTimeUtils.getSyncDateFormatyyyyMMdd(System
                .currentTimeMillis());

        String accessToken = SessionManager.getInstance(
                this).getAccessToken();
        String user_id = SessionManager.getInstance(
                this).getUserId();
        int login_mode = 0;

        // without a member session the list is requested as a guest
        if(accessToken == null){
            // login_mode 0 sends the member user id; 1 sends the stored guest id instead.
            user_id = CompeGuestSession.getInstance(this).getGuestId();
            login_mode = 1;
        }

        // A guest with no stored id gets no request at all, so the previous mTotalCompe stays in
        // place.
        if(user_id == null){
            return null;
        }else {
            HttpResponseEntity xmlResult = CompeWebService.getInstance()
                    .getCompeListXmlResult(this, mGetListMode, syncDate, user_id, mPageIndex, COMPE_LIST_PAGE_SIZE, login_mode);
            if (xmlResult == null) {
                return null;
            }
            CompeHandlerModel handlerModel = CompeHandlerModel.getInstance();
            CompeListHandler listHandler = handlerModel
                    .getCompeListHandler(xmlResult);
            // The API status is stored on the application so onLoadFinished can show it on the UI
            // thread. An invalid or expired token also logs the member out and resets the token.
            if (listHandler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) CompeListActivity.this.getApplication())
                        .setError(listHandler.getmGDOApiStatus());
                if (listHandler.isInvalidOrExpiredToken()) {
                    SessionManager
                            .getInstance(this).setLoggedIn(false);
                    GolfCourseDetailUtils
                            .resetToken(this);
                }
                return null;
            }
            // Only the exact string "1" counts as success; null or any other code ends the fetch,
            // and mTotalCompe is not updated.
            if (!"1".equals(listHandler.getStatusCode()))
                return null;
            ArrayList<CompeInfo> result = listHandler.getCompeInfoList();
            // Taken before filtering, so a full raw page keeps paging going even if few items
            // survive the filter.
            mLastPageSize = result.size();
            HashSet<Integer> golfCourseHovingReserv = new HashSet<Integer>();
            // Course ids in page order; duplicates are passed through as they are.
            int[] gdoGcID = new int[result.size()];
            for (int i = 0; i < result.size(); i++) {
                CompeInfo compe =result.get(i);
                gdoGcID[i] = compe.gc_id;
            }
            // keep only compes held at golf courses that have a plan
            GolfHousesIncludePlanList golfCoursesHavingPlan = GolfCourseModel.getGolfHousesIncludePlan(this, gdoGcID);
            // If the plan lookup returns null, the set stays empty and every competition on the
            // page is dropped.
            if (golfCoursesHavingPlan != null && golfCoursesHavingPlan.golfHousesIncludePlanList != null) {
                List<GolfHousesIncludePlan> golfCoursesHavingPlanList = golfCoursesHavingPlan.golfHousesIncludePlanList;
                for (GolfHousesIncludePlan golfIncludePlan : golfCoursesHavingPlanList) {
                    golfCourseHovingReserv.add(golfIncludePlan.gdoGcId);
                }
            }
            ArrayList<CompeInfo> listCompeHovingReserv = new ArrayList<CompeInfo>();
            for (CompeInfo compeInfo : result) {
                if (golfCourseHovingReserv.contains(compeInfo.gc_id)) {
                    listCompeHovingReserv.add(compeInfo);
                }
            }

            // Set on this path only after a successful status.
            mTotalCompe = listHandler.getTotalCompe();
            if (mTotalCompe <= 0
                    || (null != result && result.size() <= 0)) {
                return null;
            }
            return listCompeHovingReserv;
        }
    }
}
