/*
 * Lets the user pick members of a competition, named by the compe code passed in the intent, and
 * hands the checked ones back. Each resume with network disables Save, shows a progress dialog and
 * restarts the member loader, whose background work is handlerTaskInBackground(): it asks the web
 * service for the member list as the logged-in user or, without an access token, as the stored
 * guest, and parses the reply. onLoadFinished drops entries matching the caller's own id and binds
 * the rest to a SelectMemberAdapter, which also receives the Save button and this activity as
 * item-click listener. Save passes the adapter's checked list to SelectCompeMemberUtils and
 * finishes; the plus button opens AddNewCompeMemberActivity, and coming back from it reloads the
 * list through onResume.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.adapter.SelectMemberAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.util.SelectCompeMemberUtils;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import account.SessionManager;

public class SelectCompeMemberActivity extends BaseActivity implements
        OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<CompeMember>>,
        BackgroundTask<ArrayList<CompeMember>>, OnItemClickListener {

    /**************************************************************
     *COMPONENTS
     **************************************************************/

    private UltimateRecyclerView mUlRecycleView;
    /**
     * Stays null until the first non-null load result; while it is null a Save click does nothing.
     */
    private SelectMemberAdapter mCompeMemberAdapter;
    /**
     * Disabled at each resume before loading; the adapter is handed this button in setListAdapter.
     */
    private Button mBtSave;

    /**************************************************************
     *VARIABLES
     **************************************************************/
    private String mCompeCode;
    /**
     * Read from the intent extras in onCreate.
     */
    private String mCompeOwner;
    /**************************************************************
     *OVERRIDE EVENT FUCTION
     **************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_compe_selectmember_activity);

        // Without extras both fields stay null, and the null compe code is what the member request
        // then sends.
        if(getIntent().getExtras()!=null){
            mCompeCode = getIntent().getExtras().getString(
                    "SCORE_BANK_COMPE_CODE");

            mCompeOwner = getIntent().getExtras().getString("SCORE_BANK_COMPE_OWNER");
        }

        initView();

    }
    @Override
    public Loader<ArrayList<CompeMember>> onCreateLoader(int id, Bundle args) {
        Loader<ArrayList<CompeMember>> loader = null;
        // Only the member loader id gets a loader; any other id returns null. The activity hands
        // itself to the TaskLoader as its BackgroundTask.
        if (id == LoaderConstants.COMPE_MEMBER_LOADER_ID) {
            loader = new TaskLoader<>(this);
            ((TaskLoader<ArrayList<CompeMember>>) loader)
                    .setTask(this);
        }
        return loader;
    }

    @Override
    public ArrayList<CompeMember> handlerTaskInBackground(
            String parameter) {
        return null;
    }

    @Override
    public ArrayList<CompeMember> handlerTaskInBackground() {
        // The logged-in user's id is the default; a missing access token means guest mode, so the
        // guest id replaces it.
        String userId = SessionManager.getInstance(this).getUserId();
        // 1 when the request is made as a guest, 0 when logged in
        int guestFlag;
        if (SessionManager.getInstance(this).getAccessToken() == null) {
            userId = CompeGuestSession.getInstance(this).getGuestId();
            guestFlag = 1;
        } else {
            guestFlag = 0;
        }
        HttpResponseEntity compeMembersXmlResult = CompeWebService.getInstance()
                .getCompeMembersXmlResult(this, mCompeCode, userId, guestFlag);
        // A null response gives a null result with no error recorded, so onLoadFinished shows
        // nothing for it.
        if (compeMembersXmlResult == null) {
            return null;
        }
        CompeMembersHandler compeMembersHandler = CompeHandlerModel.getInstance()
                .getCompeMembersHandler(compeMembersXmlResult);
        // The API status is stored on the application so that onLoadFinished, back on the main
        // thread, can show it. An invalid or expired token also marks the session logged out and
        // resets the stored token.
        if (compeMembersHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) getApplication()).setError(compeMembersHandler.getmGDOApiStatus());
            if (compeMembersHandler.isInvalidOrExpiredToken()) {
                SessionManager.getInstance(this).setLoggedIn(false);
                GolfCourseDetailUtils.resetToken(this);
            }
            return null;
        }
        // Only status code "1" yields the member list; any other code gives null, again with no
        // error recorded.
        if ("1".equals(compeMembersHandler.getStatusCode())) {
            return compeMembersHandler.getCompeMembers();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saving needs network; without it a warning dialog is shown and the screen stays open.
        if(id==R.id.btSave){
            if(Utilities.isNetworkAvailable(this)){
                if(mCompeMemberAdapter !=null){
                    // The checked members are handed to SelectCompeMemberUtils before finishing,
                    // so the result is set before the activity closes.
                    SelectCompeMemberUtils.getInstance().setResult(this,mCompeMemberAdapter.getCheckedList());
                    SelectCompeMemberActivity.this.finish();

                }
            }else{
                DialogManager.showErrorDialog(SelectCompeMemberActivity.this, getString(R.string.title_warning),
                        getString(R.string.messages_network_error), false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<CompeMember>> loader) {

    }

    @Override
    public void onLoadFinished(Loader<ArrayList<CompeMember>> loader,
                               ArrayList<CompeMember> data) {
        // The progress dialog from onGetData is dismissed on both success and failure.
        dismissProgress();
        if (data == null) {
            MyApplication app = (MyApplication) getApplication();
            // Null data shows a dialog only when handlerTaskInBackground recorded an API error;
            // otherwise the list simply stays as it was.
            if (app.hasError()) {
                app.showError(this);
            }
        } else {
            ArrayList<CompeMember> dataTmp=new ArrayList<>();

            // The caller's id is chosen the same way as in handlerTaskInBackground, so the filter
            // matches the id the request was made with.
            String userId = SessionManager.getInstance(this).getUserId();

            if(SessionManager.getInstance(this).getAccessToken() == null){
                userId = CompeGuestSession.getInstance(this).getGuestId();
            }

            for(CompeMember compeMember  : data){
                // Ids are compared trimmed and ignoring case, so a member id " ABC " matches a
                // user id "abc" and is left out of the list.
                if(!compeMember.getId().trim().equalsIgnoreCase(userId.trim())){
                    dataTmp.add(compeMember);
                }
            }

            // An empty filtered list still warns the user but is bound to the adapter below,
            // replacing any earlier list.
            if(dataTmp.size()==0){
                DialogManager.showErrorDialog(this, getString(R.string.title_warning),
                        getString(R.string.add_new_compe_member_nodata), false);
            }

            userId.equalsIgnoreCase(mCompeOwner);

            setListAdapter(dataTmp);
        }
    }

    /**************************************************************
     *PRIVATE FUCTION
     **************************************************************/
    private void initView() {
        initHeader(getString(R.string.select_member), true,true);

        ((HeaderView)findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        ((HeaderView)findViewById(R.id.header_view)).setLeftBackGround(R.drawable.ic_back_arrow_generic);

        ((HeaderView)findViewById(R.id.header_view)).setRightButtonOnClick(mRigthClickListener);
        ((HeaderView)findViewById(R.id.header_view)).setRightBackGround(R.drawable.ic_plus_generic);


        mUlRecycleView  = (UltimateRecyclerView) findViewById(R.id.rcListView);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));

        mBtSave = (Button) findViewById(R.id.btSave);
        mBtSave.setOnClickListener(this);
    }

    private void dismissProgress() {
        ProgressDialogs.dismissProgress(this);
    }

    private void onCancelGetData() {
        LoaderManager manager = getSupportLoaderManager();
        manager.destroyLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID);
    }

    /**
     * The old loader is destroyed before initLoader, so a fresh task runs on every call instead of
     * the loader handing back its previous result.
     */
    private void onGetData() {
        showProgressDialog();
        onCancelGetData();
        LoaderManager manager = getSupportLoaderManager();
        manager.initLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID, null,this);
    }

    private void setListAdapter(ArrayList<CompeMember> data) {
            // A new adapter is built for each load, so earlier checks are not carried into the new
            // list.
            mCompeMemberAdapter = new SelectMemberAdapter(this,data,mBtSave,this);
            mUlRecycleView.setAdapter(mCompeMemberAdapter);
            mCompeMemberAdapter.notifyDataSetChanged();
    }

    private void showProgressDialog() {
        ProgressDialogs.showProgress(this, R.string.messages_connect_network);
    }

    @Override
    public void onItemClick(String item, int position) {

    }

    @Override
    public void onItemClick(GolfCourseSorted item, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // Item clicks come from the adapter, so it exists here; toggling the check state is left
        // to the adapter.
        mCompeMemberAdapter.setChecked(this,position);
    }

    private OnClickListener mOnBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectCompeMemberActivity.this.finish();
        }
    };
    private OnClickListener mRigthClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 98 is passed, and when that screen closes onResume reloads the member
            // list, so newly added members appear.
            ProgressDialogs.dismissProgress(SelectCompeMemberActivity.this);
            Intent intent=new Intent(SelectCompeMemberActivity.this,AddNewCompeMemberActivity.class);
            intent.putExtra("SCORE_BANK_COMPE_CODE",mCompeCode);
            startActivityForResult(intent,98);
        }
    };

    /**
     * Call on resume activity
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Without network no reload happens, and the list and Save state from the last load stay
        // in place.
        if (!Utilities.isNetworkAvailable(this)) {
            DialogManager.showErrorDialog(this, getString(R.string.title_warning),
                    getString(R.string.messages_network_error), false);
        } else {
            mBtSave.setEnabled(false);
            onGetData();
        }
    }

}
