/*
 * Shows the signed-in user's friend list fetched from the server, lets the user tick friends, and
 * hands the ticked ones back to the caller. initView hides every view, shows a progress dialog and
 * starts the FRIEND_LIST_TASK loader. That loader's TaskLoader calls back into
 * handlerTaskInBackground(). Its result reaches onLoadFinished, which closes the dialog, destroys
 * the loader, then shows an error dialog, the empty view or the list. Friends picked on another
 * screen come back through onActivityResult and are merged into the adapter. mProgressDialog also
 * serves as a busy flag: the header back button does nothing while it is non-null.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.FriendListAdapter;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.FriendListGetHandler;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DrawableIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

/**
 * 機  能：フレンド一覧画面
 *         友達選択の画面を表示する。
 *         フレンド一覧からフレンドを選択する画面。
 *         友達一覧が表示される。
 *         連絡先から選択するボタンが有る。
 *         「連絡先から選択」押下で連絡先選択処理に移行する。
 */

public class FriendListActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<FriendListInfo>>, BackgroundTask<ArrayList<FriendListInfo>>, OnItemClickListener {

    /**
     * フレンドリスト画面のアダプター
     */
    private FriendListAdapter mFriendListAdapter;
    /**
     * プログレスダイアログ。
     */
    private ProgressDialog mProgressDialog;
    /**
     * Found in initView and shown or hidden together by goneAll and visibleObject.
     */
    private TextView mTvNoItem;
    private TextView mTvHasItem;
    private TextView mTvNote;
    private ImageView mImgLine;
    private UltimateRecyclerView mUlRecycleView;
    /**
     * Starts disabled in initView, and nothing in this class enables it; each FriendListAdapter
     * built in setListAdapter receives it.
     */
    private Button mOkButton;
    private Button mContactButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_friend_list);
        initView();
    }

    /**
     * mProgressDialog is non-null only between showProgressDialog and dismissProgress or a dialog
     * cancel, so back is ignored while the fetch runs.
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mProgressDialog == null)
                finish();
        }
    };

    /**
     * The string-argument form of the task interface yields no list on this screen.
     */
    @Override
    public ArrayList<FriendListInfo> handlerTaskInBackground(String data) {
        return null;
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // Returns the adapter's ticked friends through FriendListUtils and closes. With no adapter
        // (the fetch failed or was empty and nothing was added from contacts), the click does
        // nothing.
        if (view_id == ViewIds.friend_list_ok_button) {
            if (mFriendListAdapter != null) {

                FriendListUtils.getInstance().setResult(FriendListActivity.this, mFriendListAdapter.getCheckedList());
                finish();
            }
        } else if (view_id == ViewIds.contact_button) { //連絡先から選択
            FriendListUtils.getInstance().startContactActivity(FriendListActivity.this);
        }
    }

    @Override
    public Loader<ArrayList<FriendListInfo>> onCreateLoader(int loaderId, Bundle bundle) {
        // Only FRIEND_LIST_TASK gets a loader, and setTask(this) makes it run
        // handlerTaskInBackground() of this activity. Any other id gets null.
        switch (loaderId) {
            case LoaderConstants.FRIEND_LIST_TASK: {
                TaskLoader<ArrayList<FriendListInfo>> asyncLoader = new TaskLoader<ArrayList<FriendListInfo>>(this);
                asyncLoader.setTask(this);
                return asyncLoader;
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<FriendListInfo>> loader,
                               ArrayList<FriendListInfo> data) {
        dismissProgress();
        // The loader is destroyed after delivery so that a later initLoader with the same id
        // builds a new TaskLoader instead of handing back this retained result.
        onCancelGetData();
        // null stands for any failure in handlerTaskInBackground (no user id, no response, or a
        // status other than "0"). It gets an error dialog, and the views stay hidden from goneAll.
        // An empty list shows only the no-item text and the contact button.
        if (data == null) {
            DialogManager.showErrorDialog(FriendListActivity.this, getString(StringIds.friend_list_error_title), getString(StringIds.friend_list_error_message), false);
            return;
        } else if (data.size() == 0) {
            visibleObject(false);
        } else {
            visibleObject(true);
            setListAdapter(data);
        }
    }

    @Override
    public void onItemClick(int position) {
        mFriendListAdapter.setChecked(this,position);
    }

    @Override
    public void onItemClick(String data, int position) {

    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourseSorted, int position) {

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<FriendListInfo>> arg0) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, so a picker that returns no data leaves the list as
        // it is.
        if (data == null) {
            return;
        }
        // Only request code 102 with RESULT_OK is merged into the list.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                setFriendInfo(data);
            }
        }
    }


    @Override
    public ArrayList<FriendListInfo> handlerTaskInBackground() {

        // Without a user id no request is sent. The null result makes onLoadFinished show the
        // error dialog.
        String userId = ConfigURL.getInstance().getUserIdFriendList(this);
        if (userId == null)
            return null;

        String resultRequest = FriendListUtils.getInstance().getFriendList(userId);

        if (resultRequest == null)
            return null;
        // SyncScoreModel parses the raw response. "0".equals also copes with a null status code,
        // which falls through to null like any other non-"0" status.
        FriendListGetHandler handler = SyncScoreModel.getInstance().getFriendListHandler(resultRequest);

        if ("0".equals(handler.getStatusCode())) {
            return handler.getFriendListInfoList();
        }

        return null;
    }

    /**
     * The extras hold a count under FRIEND_LIST_CHECKED_SIZE and entries FRIEND_LIST_OBJECT0 to
     * FRIEND_LIST_OBJECT(count-1). For example, a count of 2 reads FRIEND_LIST_OBJECT0 and
     * FRIEND_LIST_OBJECT1. A missing count reads as 0 and adds nothing, null entries are skipped,
     * and every added friend starts unticked.
     */
    private void setFriendInfo(Intent data) {
        ArrayList<FriendListInfo> arrFriend = new ArrayList<>();
        if (data == null || data.getExtras() == null)
            return;
        Bundle extras = data.getExtras();
        int count = extras.getInt("FRIEND_LIST_CHECKED_SIZE");
        for (int i = 0; i < count; i++) {
            FriendListInfo friendInfo = (FriendListInfo) extras.getSerializable("FRIEND_LIST_OBJECT" + i);
            if (friendInfo != null) {
                friendInfo.isChecked = false;
                arrFriend.add(friendInfo);
            }
        }
        // No adapter exists yet when the fetch failed or found nothing, so the first friends
        // returned create one and reveal the list. Later returns are appended to the existing
        // rows.
        if (mFriendListAdapter == null) {
            visibleObject(true);
            setListAdapter(arrFriend);
        } else {
            mFriendListAdapter.appendListAndNotify(arrFriend);
        }
    }

    private void initView() {
        initHeader(getResources().getString(StringIds.friend_list_title), true, false);
        final HeaderView headerView = (HeaderView) findViewById(ViewIds.header_view);
        headerView.setLeftButtonOnClick(mOnBackClickListener);
        headerView.setLeftBackGround(DrawableIds.header_back_button);
        mTvHasItem = (TextView) findViewById(ViewIds.tv_has_item);
        mTvNoItem = (TextView) findViewById(ViewIds.tv_no_item);
        mImgLine = (ImageView) findViewById(ViewIds.img_line);
        mTvNote = (TextView) findViewById(ViewIds.tv_note);
        mTvNote.setText(Utilities.getTextHtml(getString(StringIds.friend_list_note)));
        mUlRecycleView = (UltimateRecyclerView) findViewById(ViewIds.friend_list_recycler);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mOkButton = (Button) findViewById(ViewIds.friend_list_ok_button);
        mOkButton.setEnabled(false);
        mOkButton.setOnClickListener(this);
        mContactButton = (Button) findViewById(ViewIds.contact_button);
        mContactButton.setOnClickListener(this);
        // Everything stays hidden until onLoadFinished or setFriendInfo decides which views to
        // show.
        goneAll();
        onGetData();
    }

    private void onGetData() {
        showProgressDialog();
        // Destroying first makes initLoader run the task again instead of reusing a retained
        // loader.
        onCancelGetData();
        getSupportLoaderManager().initLoader(LoaderConstants.FRIEND_LIST_TASK, null,
                this);
    }

    private void setListAdapter(ArrayList<FriendListInfo> arrFriend) {
        // Each call builds a new adapter over arrFriend and replaces the one in the recycler view.
        mFriendListAdapter = new FriendListAdapter(this, arrFriend, 0, mOkButton, this);
        mUlRecycleView.setAdapter(mFriendListAdapter);
        mFriendListAdapter.notifyDataSetChanged();
    }


    /**
     * 中断要求する。
     */
    public void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.FRIEND_LIST_TASK);
    }

    /**
     * The contact button is visible in both states. The OK button, note, list and has-item text
     * appear only when hasItem is true.
     */
    private void visibleObject(boolean hasItem) {
        if (hasItem) {
            mTvNoItem.setVisibility(View.GONE);
            mTvHasItem.setVisibility(View.VISIBLE);
            mUlRecycleView.setVisibility(View.VISIBLE);
            mOkButton.setVisibility(View.VISIBLE);
            mContactButton.setVisibility(View.VISIBLE);
            mTvNote.setVisibility(View.VISIBLE);
        } else {
            mTvNoItem.setVisibility(View.VISIBLE);
            mContactButton.setVisibility(View.VISIBLE);
            mTvHasItem.setVisibility(View.GONE);
            mUlRecycleView.setVisibility(View.GONE);
            mOkButton.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
        }
    }

    /**
     * プログレスダイアログを閉じる。
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * プログレスダイアログを表示する。
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = Utilities.getInstance().createProgressDialog(this);
            mProgressDialog.setCancelable(true);
            // Cancelling the dialog stops the loader and closes the screen. Clearing the field
            // first means a later dismissProgress finds nothing to dismiss.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelGetData();
                    mProgressDialog = null;
                    finish();
                }
            });
            mProgressDialog.show();
        }
    }

    private void goneAll() {
        mTvNoItem.setVisibility(View.GONE);
        mTvHasItem.setVisibility(View.GONE);
        mUlRecycleView.setVisibility(View.GONE);
        mOkButton.setVisibility(View.GONE);
        mContactButton.setVisibility(View.GONE);
        mTvNote.setVisibility(View.GONE);
    }
}
