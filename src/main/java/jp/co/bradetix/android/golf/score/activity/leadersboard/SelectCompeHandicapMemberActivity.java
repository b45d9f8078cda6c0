/*
 * Shows the member list of one competition and lets the user switch between plain viewing, picking
 * members to delete, editing handicaps and picking playing partners when opened from a score card.
 * Each resume calls onGetData, which restarts a loader. The loader is given this activity as its
 * task, and handlerTaskInBackground fetches the competition detail first and then the member list.
 * onLoadFinished works out the current user, whether that user is the owner and the user's own
 * handicap. It then rebuilds the adapter through setListAdapter, which sets the mode, and calls
 * onCreateHdcpCompe. The handicap lock goes to the server through CreateCompeTask, member deletion
 * runs in DeleteComeMemberTask, and handicap saving runs in UpdateCompeMembersTask; deletion and
 * handicap saving end in a reload or a recreate.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.DeleteCompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.adapter.SelectHandicapMemberAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.util.SelectCompeMemberUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateCompeTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.UpdateCompeMembersTask;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.score.view.Loading;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * The activity is its own loader callback, the loader's background task and the item-click
 * listener, and it is passed twice to the adapter, so row taps come back to onItemClick(int).
 */
public class SelectCompeHandicapMemberActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<CompeMember>>, BackgroundTask<ArrayList<CompeMember>>, OnItemClickListener {

    /**
     * Stays null until the first successful load, which is why the menu, setMode and onBackPressed
     * check it before use.
     */
    private SelectHandicapMemberAdapter mAdapter;
    /**
     * Mirrors the handicap_lock value of the loaded competition detail; it is written during the
     * loader's work and by setHdcpLocked.
     */
    private boolean mIsHdcpLocked = false;
    private boolean mIsHdcpCompe = true;
    /**
     * Recomputed on every load by comparing the current user id with the owner id passed in the
     * intent.
     */
    private boolean mIsCompeOwner = false;
    /**
     * Holds the current user's handicap as read from the member list, and is "-" until a matching
     * row is found; it is passed along whenever a selection result is built.
     */
    private String mUserHdcp = "-";
    /**
     * Either the session's user id or, when there is no auth token, the guest id; it is null until
     * a load finishes.
     */
    private String mUserId;
    /**
     * Rebuilt on each back press in selection mode from the up to three member ids the caller
     * passed in.
     */
    private List<String> mLastSelectedMemberIds;
    /**
     * Assigned only when the detail request returns status "1"; CreateCompeTask sends this object
     * whole, so the lock value must be written into it before the request starts.
     */
    private CompeDetailInfo mCompeDetailInfo;
    private UltimateRecyclerView mUlRecycleView;
    private LinearLayout mMemberDeleteBtn;
    private String mCompeCode;
    private String mCompeOwner;
    private Intent mResultIntent;
    /**
     * Kept so that a lock update starts only when no earlier one is still pending.
     */
    private CreateCompeTask mCreateCompeTask;
    private UpdateCompeMembersTask mUpdateCompeMembersTask;
    private Button mHandicapSaveBtn;
    private Button mSelectSaveBtn;
    /**
     * Shared by every check-confirm dialog; checkbox listeners read this field when clicked, so
     * they see whichever dialog view was inflated last.
     */
    private View mDialogView;
    public ArrayList<CompeMember> mCompeFullMember;
    private Dialog mDialogDeleteCompeMember;
    private Loading mProgressDialog;
    /**
     * Result extra key holding the member count, returned when the user leaves the plain list
     * mode.
     */
    public static final String COMPE_MEMBER_TOTAL = "COMPE_MEMBER_TOTAL";
    private boolean mIsFromScore = false;
    private HeaderView mHeader;
    /**
     * Static, so one login dialog reference is shared across instances; it is cleared when the
     * dialog is dismissed.
     */
    private static DialogSocialLogin sDialogLogin;
    private int mLoginType;

    /**
     * Keys for the one-time help images; a missing key reads as true, so the image shows until the
     * user taps it once, and plain mode uses the delete key while selection mode uses the select
     * key.
     */
    private static final String PREF_CH_SHOW_MEMBER_SELECT = "COMPE_HDCP_CH_SHOW_MEMBER_SELECT";
    private static final String PREF_CH_SHOW_MEMBER_DELETE = "COMPE_HDCP_CH_SHOW_MEMBER_DELETE";
    /**
     * Values written into the detail's handicap_lock field; a loaded value equal to
     * HANDICAP_LOCK_ON is what counts as locked.
     */
    public static int HANDICAP_LOCK_ON = 1;
    public static int HANDICAP_LOCK_OFF = 0;
    public static final int COMPE_MEMBER_LEAVE = 1;
    /**
     * Leave kind sent with every delete request made from this screen.
     */
    public static final int COMPE_MEMBER_OWNER_LEAVE = 3;
    /**
     * When true the screen opens in selection mode 3 and the menu offers adding members instead of
     * deleting them.
     */
    public static final String EXTRA_FROM_SCORE = "FROM_SCORE";

    /**
     * Keys for the "don't show again" checkboxes; a missing key reads as false, so the
     * confirmation is shown until the box is ticked.
     */
    public static final String COMPE_HDCP_DIALOG_CHECKED_BACK_DELETE = "COMPE_HDCP_DIALOG_CHECKED_BACK_DELETE";
    public static final String COMPE_HDCP_DIALOG_CHECKED_BACK_HANDICAP = "COMPE_HDCP_DIALOG_CHECKED_BACK_HANDICAP";
    public static final String COMPE_HDCP_DIALOG_CHECKED_LOCK = "COMPE_HDCP_DIALOG_CHECKED_LOCK";

    // ヘッダ左ボタン
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sending the header back button through onBackPressed gives it the same
            // mode-dependent handling as the hardware back key.
            onBackPressed();
        }
    };

    // ヘッダ右ボタン
    private View.OnClickListener mRigthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showHdcpMenu();
        }
    };

    // Initialize
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_select_compe_handicap_member);

        // Extra param
        if (getIntent().getExtras() != null) {
            // Without extras, both the competition code and the owner id stay null, and owner
            // detection then always yields false.
            mCompeCode = getIntent().getExtras().getString("SCORE_BANK_COMPE_CODE");
            mCompeOwner = getIntent().getExtras().getString("SCORE_BANK_COMPE_OWNER");
        }

        mLoginType = 0;
        // Init View
        initView();
        Utilities.trackEvent(this, AppResources.StringIds.event_select_compe_member, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including after recreate() or after returning from the add-member screen,
        // reloads the list; when offline the current view is left as it is and only an error is
        // shown.
        if(!Utilities.isNetworkAvailable(this)){
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network),
                    false);
            return;
        }
        onGetData();
    }

    /**
     * ダイアログ表示
     */
    private void showDialogDeleteCompeMember() {
        // Returns early if the dialog is already on screen, so repeated taps do not stack
        // confirmations.
        String messge = getString(AppResources.StringIds.delete_member_message);
        if (mDialogDeleteCompeMember != null && mDialogDeleteCompeMember.isShowing()) {
            return;
        }
        mDialogDeleteCompeMember = new Dialog(this);
        mDialogDeleteCompeMember.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogDeleteCompeMember.setContentView(AppResources.LayoutIds.dialog_confirm);
        mDialogDeleteCompeMember.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) mDialogDeleteCompeMember.findViewById(AppResources.ViewIds.txt_confirm_title);
        tvTitle.setText(getString(AppResources.StringIds.delete_member_title));
        TextView textMessage = (TextView) mDialogDeleteCompeMember.findViewById(AppResources.ViewIds.txt_confirm_message);
        textMessage.setText(messge);
        Button btnCancel = (Button) mDialogDeleteCompeMember.findViewById(AppResources.id.btn_confirm_negative);
        btnCancel.setText(getString(AppResources.StringIds.delete_member_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the delete button; offline it clears the selection flags in place,
                // and online it reloads from the server, which builds a new adapter and so leaves
                // delete mode.
                mDialogDeleteCompeMember.dismiss();
                mMemberDeleteBtn.setVisibility(View.GONE);
                if (!Utilities.isNetworkAvailable(SelectCompeHandicapMemberActivity.this)) {
                    for (int i = 0; i < getCompeMembers().size(); i++) {
                        getCompeMembers().get(i).setIsSelected(false);
                    }
                } else {
                    onGetData();
                }
            }
        });
        Button btnDelete = (Button) mDialogDeleteCompeMember.findViewById(AppResources.id.btn_confirm_positive);
        btnDelete.setText(getString(AppResources.StringIds.delete_member_ok));
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialogDeleteCompeMember.dismiss();
                // Connectivity is checked again because it may have changed while the dialog was
                // open.
                if (Utilities.isNetworkAvailable(SelectCompeHandicapMemberActivity.this)) {
                    new DeleteComeMemberTask().execute();
                } else {
                    showErrorNetwork();
                }
            }
        });
        mDialogDeleteCompeMember.show();
    }

    /**
     * 通信エラーダイアログ表示
     */
    private void showErrorNetwork() {
        // Returns without showing anything when no application context is available.
        if (getApplicationContext() == null) {
            return;
        }
        DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network),
                false);
    }

    // メンバー取得
    private void onGetData() {
        // The progress indicator is shown first, and the old loader is destroyed before the
        // restart, so a previous request's result is not delivered; restartLoader then creates a
        // new loader through onCreateLoader.
        showProgressDialog();
        onCancelGetData();
        getSupportLoaderManager().restartLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID,
                null, this);
    }

    // 表示中データをキャンセル
    private void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID);
    }

    // プログレスを閉じる
    private void onDismissProgress() {
        ProgressDialogs.dismissProgress(this);
    }

    // アダプター設定
    private void setListAdapter(ArrayList<CompeMember> list) {

        // A new adapter is built on every load, so the mode and any selection from before the load
        // are not kept; setMode must come after this line because it returns early while mAdapter
        // is null.
        mAdapter = new SelectHandicapMemberAdapter(this, list, this, this);
        mUlRecycleView.setAdapter(mAdapter);
        if (mIsFromScore) {
            setMode(3);
        } else {
            setMode(0);
        }

        mAdapter.notifyDataSetChanged();
    }

    // 初期化
    private void initView() {
        // Read before the header title is chosen: selection title when opened from a score card,
        // member list title otherwise.
        mIsFromScore = getIntent().getBooleanExtra(EXTRA_FROM_SCORE, false);

        // ヘッダタイトル
        mHeader = (HeaderView) findViewById(AppResources.ViewIds.header);
        mHeader.setTextHeader(getString(
                mIsFromScore ? AppResources.StringIds.title_select_member : AppResources.StringIds.title_member_list));
        // 左ボタン
        mHeader.setLeftButtonOnClick(mOnBackClickListener);
        mHeader.setLeftBackGround(AppResources.DrawableIds.ic_back);
        // 右ボタン
        mHeader.setRightButtonOnClick(mRigthClickListener);
        mHeader.setRightBackGround(AppResources.DrawableIds.ic_menu);

        // メンバー一覧
        mUlRecycleView = (UltimateRecyclerView) findViewById(AppResources.ViewIds.member_list);
        // Apply manager
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));

        // メンバー削除ボタン
        mMemberDeleteBtn = (LinearLayout) findViewById(AppResources.ViewIds.member_delete_btn);
        // All three buttons share onClick(View), which tells them apart by view id.
        mMemberDeleteBtn.setOnClickListener(this);

        // ハンデキャップ保存ボタン
        mHandicapSaveBtn = (Button) findViewById(AppResources.ViewIds.handicap_save_btn);
        mHandicapSaveBtn.setOnClickListener(this);

        // メンバー決定ボタン
        mSelectSaveBtn = (Button) findViewById(AppResources.ViewIds.select_save_btn);
        mSelectSaveBtn.setOnClickListener(this);
    }

    public ArrayList<CompeMember> getCompeMembers() {
        // Has no null check, so callers need a loaded adapter; every path that reaches it runs
        // after onLoadFinished has set one.
        return mAdapter.getCompeMembers();
    }

    /**
     * メニュー表示
     */
    private void showHdcpMenu() {

        // The menu does nothing until the first load has built the adapter.
        if (mAdapter == null) return;

        // 削除できるメンバーがいるか
        boolean canDelete = true;
        // Deleting is not offered to an owner when exactly 1 member is listed, nor to a non-owner
        // when exactly 2 are listed; for example, an owner with 3 members gets delete and edit
        // handicap.
        if ((isHdcpCompeOwner() && getCompeMembers().size() == 1)
                || (!isHdcpCompeOwner() && getCompeMembers().size() == 2)) {
            canDelete = false;
        }

        final String[] items;
        // Opened from a score card, the menu offers add member and edit handicap, and delete is
        // never offered there.
        if (mIsFromScore) {
            items = new String[]{getResources().getString(AppResources.StringIds.menu_add_member),
                    getResources().getString(AppResources.StringIds.menu_edit_handicap)};
        } else if (canDelete) {
            items = new String[]{getResources().getString(AppResources.StringIds.menu_delete_member),
                    getResources().getString(AppResources.StringIds.menu_edit_handicap)};
        } else {
            items = new String[]{getResources().getString(AppResources.StringIds.menu_edit_handicap)};
        }

        new AlertDialog.Builder(this).setTitle(getResources().getString(AppResources.StringIds.menu_title))
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The array differs in length by case, so the choice is matched by label
                        // text rather than by index; in the edit-only case, index 0 is edit
                        // handicap.
                        if (items[which].equals(getResources().getString(AppResources.StringIds.menu_add_member))) {
                            // メンバー追加画面へ
                            if (mProgressDialog != null) {
                                // Any progress indicator still held is dismissed before leaving
                                // for the add-member screen; the list is refreshed by onResume on
                                // return.
                                mProgressDialog.dismiss();
                            }
                            Intent intent = new Intent(SelectCompeHandicapMemberActivity.this, AddNewCompeMemberActivity.class);
                            intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                            startActivityForResult(intent, 98);
                        } else if (items[which].equals(getResources().getString(AppResources.StringIds.menu_delete_member))) {
                            changeMode(1);
                        } else if (items[which].equals(getResources().getString(AppResources.StringIds.menu_edit_handicap))) {
                            changeMode(2);
                        }
                    }
                }).setNegativeButton(getResources().getString(AppResources.StringIds.cancel), null).show();
    }

    /**
     * 表示モード切替
     *
     * @param _mode 0:通常, 1:削除, 2:ハンデ設定, 3:メンバー選択
     */
    public void changeMode(final int _mode) {

        // Modes 0, 1 and 3 switch at once; any other value, in practice 2 for handicap editing,
        // first goes through the lock and login checks.
        if (_mode == 3) {
            setMode(_mode);

        } else if (_mode == 0) {
            setMode(_mode);

        } else if (_mode == 1) {
            setMode(_mode);

        } else {

            // A locked competition blocks handicap editing: the owner is asked to unlock first,
            // and anyone else only sees a notice while the mode stays unchanged.
            if (isHdcpLocked()) {

                if (isHdcpCompeOwner()) {

                    mDialogView = getLayoutInflater().inflate(AppResources.LayoutIds.dialog_check_confirm, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectCompeHandicapMemberActivity.this);
                    // The positive slot carries the cancel label and the negative slot carries OK,
                    // so the negative button is the one that acts.
                    builder.setPositiveButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    })
                            .setNegativeButton(AppResources.StringIds.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // ハンデロック切替
                                    setHdcpLocked(!isHdcpLocked());
                                    saveHdcpLocked();

                                    dialog.cancel();
                                    setMode(_mode);
                                }
                            });

                    builder.setView(mDialogView);
                    // タイトル
                    TextView tvTitle = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_title);
                    tvTitle.setText(getResources().getString(AppResources.StringIds.hdcp_locked_title));

                    // メッセージ
                    TextView tvMessage = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_message);
                    tvMessage.setText(getResources().getString(AppResources.StringIds.hdcp_locked_message));

                    // The "don't show again" checkbox is hidden, so this unlock confirmation
                    // appears every time.
                    mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox).setVisibility(View.GONE);

                    builder.show();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectCompeHandicapMemberActivity.this);

                    builder.setPositiveButton(AppResources.StringIds.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });

                    builder.setMessage(getResources().getString(AppResources.StringIds.hdcp_locked_notice));
                    builder.show();
                }

            // ログインユーザかゲストユーザかをチェック
            } else {

                // With the lock off, editing needs a logged-in user; having an auth token counts
                // as logged in, and guests are sent to the login dialog.
                if( account.SessionManager.getInstance(this).getAuthToken() != null ){
                    // ログイン済
                    setMode(_mode);
                }else{
                    // 未ログイン
                    if(!Utilities.isNetworkAvailable(this)){

                        DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network), false);
                        return;
                    }

                    // ログインダイアログ
                    if (sDialogLogin != null) sDialogLogin = null;

                    final Context context = this;
                    sDialogLogin = new DialogSocialLogin(this);
                    sDialogLogin.createLoginDialog( new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // ログイン画面消す
                            // ログイン後に再表示
                            if( account.SessionManager.getInstance(context).getAuthToken() != null ){
                                Intent intent = new Intent();
                                intent.setAction("LOGIN_CHANGE_ACTION");
                                context.sendBroadcast( intent );
                                recreate();
                            }else{
                                // ログイン失敗時のエラー通知
                                DialogManager.showErrorDialog(context, context.getString(AppResources.StringIds.error_title), "ログインが必要です", false);
                            }
                            sDialogLogin = null;
                        }
                        }).show();
                }
            }
        }

    }

    /**
     * ハンデキャップ設定
     */
    public void onCreateHdcpCompe() {

        // Runs after each load to apply mIsHdcpLocked, which the loader may have changed, to the
        // lock button and icon.
        setHdcpLocked(mIsHdcpLocked);
        ((LinearLayout) findViewById(AppResources.ViewIds.select_layout)).setVisibility(mIsFromScore ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(AppResources.ViewIds.member_layout)).setVisibility(mIsFromScore ? View.GONE : View.VISIBLE);

        Button hdcpLockBtn = (Button) findViewById(AppResources.ViewIds.hdcp_lock_btn);
        // Lockボタンオーナー以外非表示
        hdcpLockBtn.setVisibility(isHdcpCompeOwner() ? View.VISIBLE : View.GONE);
        hdcpLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless "don't show again" was ticked, a confirmation describing the current
                // state is shown; otherwise the lock toggles at once.
                if( !getPref(COMPE_HDCP_DIALOG_CHECKED_LOCK, false)) {

                    mDialogView = getLayoutInflater().inflate(AppResources.LayoutIds.dialog_check_confirm, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectCompeHandicapMemberActivity.this);
                    builder.setPositiveButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    })
                            .setNegativeButton(AppResources.StringIds.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // ハンデロック切替
                                    setHdcpLocked(!isHdcpLocked());
                                    saveHdcpLocked();
                                    dialog.cancel();
                                }
                            });

                    builder.setView(mDialogView);
                    // タイトル
                    TextView tvTitle = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_title);
                    // Title and message describe the state before the toggle; for example, when
                    // locked the dialog explains the locked state and OK unlocks.
                    tvTitle.setText(getResources().getText(mIsHdcpLocked ? AppResources.StringIds.hdcp_locked_title : AppResources.StringIds.hdcp_unlocked_title));

                    // メッセージ
                    TextView tvMessage = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_message);
                    tvMessage.setText(getResources().getText(mIsHdcpLocked ? AppResources.StringIds.hdcp_locked_message : AppResources.StringIds.hdcp_unlocked_message));
                    mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The checkbox choice is saved as soon as it is clicked, even if the
                            // user then cancels the dialog.
                            setPref(COMPE_HDCP_DIALOG_CHECKED_LOCK, ((CheckBox) mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox)).isChecked());
                        }
                    });

                    builder.show();
                } else {

                    // ハンデロック切替
                    setHdcpLocked(!isHdcpLocked());
                    saveHdcpLocked();

                }
            }
        });
    }

    /**
     * ハンデロック切替保存
     */
    public void saveHdcpLocked() {

        // Only the owner's changes reach the server; for anyone else the toggle stays local.
        if (!isHdcpCompeOwner()) {
            return;
        }
        callHandicapLockApi();

    }

    public void setHdcpLocked(boolean _lock) {
        // Updates the flag, writes the value into the loaded detail so the next CreateCompeTask
        // sends it, and swaps the button background and icon; the detail write is skipped until a
        // detail has loaded.
        mIsHdcpLocked = _lock;
        if (mCompeDetailInfo != null) {
            mCompeDetailInfo.handicap_lock = _lock ? HANDICAP_LOCK_ON : HANDICAP_LOCK_OFF;
        }
        Button hdcpLockBtn = (Button) findViewById(AppResources.ViewIds.hdcp_lock_btn);
        hdcpLockBtn.setBackground(getResources().getDrawable(_lock ? AppResources.DrawableIds.bg_hdcp_lock_on : AppResources.DrawableIds.bg_hdcp_lock_off));

        ImageView icon = (ImageView) findViewById(AppResources.ViewIds.hdcp_lock_icon);
        icon.setImageDrawable(getResources().getDrawable(_lock ? AppResources.DrawableIds.ic_hdcp_lock_on : AppResources.DrawableIds.ic_hdcp_lock_off));

    }

    /**
     * ハンデロック通信
     */
    public void callHandicapLockApi() {

        // Sends the whole competition detail in update mode under the session's user id and name;
        // a new request starts only when none exists yet or the last one has finished.
        String user_id = account.SessionManager.getInstance(this).getUserId();
        String user_name = account.SessionManager.getInstance(this).getUserName();
        if (mCreateCompeTask == null || mCreateCompeTask.getStatus() == AsyncTask.Status.FINISHED) {
            mCreateCompeTask = (CreateCompeTask) new CreateCompeTask(SelectCompeHandicapMemberActivity.this,
                    mCompeDetailInfo, user_id, user_name, CompeMakeBody.MODE_UPDATE).execute();
        }

    }

    /**
     * 表示モード設定
     *
     * @param _mode 0:通常, 1:削除, 2:ハンデ設定, 3:メンバー選択
     */
    public void setMode(int _mode) {

        // Does nothing before the first load; afterwards it resets every mode-dependent control
        // and then tells the adapter the new mode.
        if (mAdapter == null) return;

        // ハンデキャップ保存ボタンは無効
        getHandicapSaveBtn().setEnabled(false);

        // Outside selection mode the select button is hidden; in mode 3 its visibility is left to
        // setSelectSaveBtnVisible.
        if (_mode != 3)
            mSelectSaveBtn.setVisibility(View.GONE);

        // In delete and handicap modes the header menu button and the lock button are hidden, so
        // the user leaves these modes through back.
        if (_mode == 1 || _mode == 2) {
            ((HeaderView) findViewById(AppResources.ViewIds.header)).setVisibleButton( true, false);
            ((Button) findViewById(AppResources.ViewIds.hdcp_lock_btn)).setVisibility(View.GONE);
        } else {
            ((HeaderView) findViewById(AppResources.ViewIds.header)).setVisibleButton( true, true);
            ((Button) findViewById(AppResources.ViewIds.hdcp_lock_btn)).setVisibility(View.VISIBLE);
        }

        // 説明表示ボタン
        ImageView icon = (ImageView) findViewById(AppResources.ViewIds.help_icon);
        // The help image appears only in modes 0 and 3 and only while its preference is still
        // true; tapping it stores false and hides it.
        icon.setVisibility(View.GONE);
        if (_mode == 3 || _mode == 0) {
            String pref_name = _mode == 0 ? PREF_CH_SHOW_MEMBER_DELETE : PREF_CH_SHOW_MEMBER_SELECT;
            if (getPref(pref_name, true)) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(_mode == 0 ? AppResources.DrawableIds.help_member_delete : AppResources.DrawableIds.help_member_select);
                final String pref = pref_name;
                icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        setPref(pref, false);
                        v.setVisibility(View.GONE);
                    }
                });
            }
        }

        // メンバー選択用レイアウト表示切替
        ((LinearLayout) findViewById(AppResources.ViewIds.select_layout)).setVisibility( _mode == 3 ? View.VISIBLE : View.GONE);

        // 通常のコンペ参加者一覧表示用レイアウト表示切替
        ((LinearLayout) findViewById(AppResources.ViewIds.member_layout)).setVisibility( _mode == 3 ? View.GONE : View.VISIBLE);

        // ハンデキャップ保存ボタン
        mHandicapSaveBtn.setVisibility(_mode == 2 ? View.VISIBLE : View.GONE);

        // メンバー削除ボタン
        mMemberDeleteBtn.setVisibility(View.GONE);

        // The adapter is updated after the surrounding controls so that it renders rows for the
        // new mode.
        mAdapter.setMode(_mode);

        // 削除できるメンバーがいない場合は通知
        if (_mode == 1 &&
                ((isHdcpCompeOwner() && getCompeMembers().size() == 1) ||
                (!isHdcpCompeOwner() && getCompeMembers().size() <= 2))) {

            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title),
                    getString(AppResources.StringIds.no_deletable_member), false);
        }
    }

    /**
     * ハンデロック状況取得
     */
    public boolean isHdcpLocked() {
        return mIsHdcpLocked;
    }

    /**
     * ハンデキャップコンペ判定
     */
    public boolean isHdcpCompe() {
        return mIsHdcpCompe;
    }

    /**
     * ハンデキャップ管理者判定
     */
    public boolean isHdcpCompeOwner() {
        return mIsCompeOwner;
    }

    /**
     * ハンデキャップ保存ボタン取得
     */
    public Button getHandicapSaveBtn() {
        return mHandicapSaveBtn;
    }

    /**
     * ログインユーザID取得
     */
    public String getLoginUserId() {
        return mUserId;
    }

    @Override
    public void onItemClick(String item, int section) {
    }

    @Override
    public void onItemClick(GolfCourseSorted item, int section) {
    }

    /**
     * commit() writes synchronously, so the value is stored before the next getPref call.
     */
    public void setPref(String _key, boolean _show) {
        SharedPreferences pref = Constant.getPrefs(this);
        SharedPreferences.Editor editor = pref.edit();
        // 値の設定
        editor.putBoolean(_key, _show);
        editor.commit();
    }

    /**
     * メンバー決定ボタンの表示切替
     *
     * @param _show 表示する場合true
     */
    public void setSelectSaveBtnVisible(boolean _show) {
        mSelectSaveBtn.setVisibility(_show ? View.VISIBLE : View.GONE);
    }

    public boolean getPref(String _key, boolean _default) {
        SharedPreferences pref = Constant.getPrefs(this);
        return pref.getBoolean(_key, _default);
    }

    @Override
    public void recreate() {
        super.recreate();

    }

    // バックグラウンド処理

    @Override
    public ArrayList<CompeMember> handlerTaskInBackground(String _param) {

        return null;
    }

    @Override
    public ArrayList<CompeMember> handlerTaskInBackground() {

        // Makes two requests in order, detail then members; a null response, an API error or a
        // non-"1" member status makes it return null, which onLoadFinished treats as a failed
        // load.
        String userId = account.SessionManager.getInstance(this).getUserId();
        String token = account.SessionManager.getInstance(this).getAuthToken();

        // ログインタイプ判定
        int loginType;
        // Without an auth token the request goes out as a guest: the guest id with login type 1
        // instead of the session id with type 0.
        if (token == null) {
            // ゲストの場合IDを取得
            userId = CompeGuestSession.getInstance(this).getGuestId();
            loginType = 1;
        } else {
            loginType = 0;
        }

        // コンペ詳細取得
        HttpResponseEntity detailXml = CompeWebService.getInstance().getCompeDetailXmlResult(this, userId, mCompeCode, loginType);
        if (detailXml == null) {
            return null;
        }
        CompeDetailHandler detailHandler = CompeHandlerModel.getInstance().getCompeDetailHandler(detailXml);
        // The API error is stored on the application object so onLoadFinished can show it; an
        // invalid or expired token also logs the session out and removes the stored token.
        if (detailHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) getApplication()).setError(detailHandler.getmGDOApiStatus());
            if (detailHandler.isInvalidOrExpiredToken()) {
                account.SessionManager.getInstance(this).setLoggedIn(false);

                // 期限切れトークン削除処理
                GolfCourseDetailUtils.resetToken(this);
            }
            return null;
        }
        // A detail status other than "1" leaves the earlier detail and lock state in place, and
        // the member request still runs.
        if ("1".equals(detailHandler.getStatusCode())) {
            mCompeDetailInfo = detailHandler.getmCompeDetailInfo();
            // Only this field changes here; the lock button is redrawn later when onLoadFinished
            // calls onCreateHdcpCompe.
            mIsHdcpLocked = mCompeDetailInfo.handicap_lock == HANDICAP_LOCK_ON;
        }

        // コンペメンバー取得
        HttpResponseEntity membersXml = CompeWebService.getInstance().getCompeMembersXmlResult(this, mCompeCode, userId, loginType);
        if (membersXml == null) {
            return null;
        }
        CompeMembersHandler membersHandler = CompeHandlerModel.getInstance().getCompeMembersHandler(membersXml);
        if (membersHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) getApplication()).setError(membersHandler.getmGDOApiStatus());
            if (membersHandler.isInvalidOrExpiredToken()) {
                account.SessionManager.getInstance(this).setLoggedIn(false);

                // 期限切れトークン削除処理
                GolfCourseDetailUtils.resetToken(this);
            }
            return null;
        }
        // A member status other than "1" yields null without recording an error, so the load ends
        // with the progress dismissed and no dialog.
        if ("1".equals(membersHandler.getStatusCode())) {
            return membersHandler.getCompeMembers();
        }

        return null;
    }

    // ローダー開始
    @Override
    public Loader<ArrayList<CompeMember>> onCreateLoader(int _id, Bundle _args) {

        // Only the member loader id is served; any other id gets no loader.
        if (_id == LoaderConstants.COMPE_MEMBER_LOADER_ID) {

            final TaskLoader<ArrayList<CompeMember>> loader = new TaskLoader<ArrayList<CompeMember>>(this);
            loader.setTask(this);
            return loader;
        }

        return null;
    }

    // 取得完了
    @Override
    public void onLoadFinished(Loader<ArrayList<CompeMember>> _loader,
                               ArrayList<CompeMember> _posts) {

        // On failure, a recorded API error is shown, the progress is dismissed and the current
        // list and mode are left untouched.
        if (_posts == null) {
            if (((MyApplication) getApplication()).hasError()) {
                ((MyApplication) getApplication()).showError(this);
            }
            ArrayList<CompeMember> list = new ArrayList<CompeMember>();
            onDismissProgress();
            return;
        }

        // The user id is worked out the same way as during the background fetch: session id, or
        // guest id when there is no auth token.
        mUserId = account.SessionManager.getInstance(this).getUserId();
        if( account.SessionManager.getInstance(this).getAuthToken() == null ){
            // ゲストの場合IDを取得
            CompeGuestSession session = CompeGuestSession.getInstance(this);
            mUserId = session.getGuestId();
        }
        // Without any user id the screen stops here, so no adapter is built.
        if (mUserId == null) {
            onDismissProgress();
            return;
        }

        ArrayList<CompeMember> list = new ArrayList<CompeMember>();
        // An empty list still goes on to build an empty adapter after the notice.
        if (_posts.size() == 0)
            DialogManager.showErrorDialog(SelectCompeHandicapMemberActivity.this, getString(AppResources.StringIds.error_title),
                    getString(AppResources.StringIds.no_member), false);

        // 自分を含むメンバーリストをセット
        list = _posts;

        // 自分のハンデを保持
        for (int i = 0; i < list.size(); i++) {
            // When several rows match, the last match wins; when none matches, mUserHdcp keeps its
            // previous value, "-" on a first load.
            if (mUserId.equals(list.get(i).getId())) {
                mUserHdcp = list.get(i).getHandicap();
            }
        }

        // 参加人数をセット
        TextView tvCompeMemberNum = (TextView) findViewById(AppResources.ViewIds.member_count);
        tvCompeMemberNum.setText(String.valueOf("" + list.size()));

        // オーナー判定
        if (mUserId.equalsIgnoreCase(mCompeOwner)) {
            mIsCompeOwner = true;
        } else {
            mIsCompeOwner = false;
        }

        // Order matters: setListAdapter sets the mode and shows the lock button, then
        // onCreateHdcpCompe applies the owner rule and the loaded lock state to it.
        setListAdapter(list);
        // ハンデ設定
        onCreateHdcpCompe();
        onDismissProgress();
    }

    // 取得中断
    @Override
    public void onLoaderReset(
            Loader<ArrayList<CompeMember>> _loader) {
    }

    // 画面押下イベント
    @Override
    public void onClick(View v) {
        // Handles the select, delete and handicap save buttons registered in initView.
        int id = v.getId();
        if (id == AppResources.ViewIds.select_save_btn) {
            if(!Utilities.isNetworkAvailable(this)){
                DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network), false);
            }else{
                // Builds the result from the adapter's checked members plus the user's own
                // handicap, then closes the screen; offline, nothing is returned and the screen
                // stays open.
                if(mAdapter!=null){
                    // 選択済を取得
                    ArrayList<CompeMember> list = mAdapter.getCheckedList();

                    // 結果処理
                    SelectCompeMemberUtils.getInstance().setResultBySelect(this, list, mUserHdcp);

                    // 前画面に戻る
                    finish();
                }
            }
        } else if (id == AppResources.ViewIds.member_delete_btn) {
            // Deleting needs a connection before the confirmation is even shown.
            if (Utilities.isNetworkAvailable(this)) {
                showDialogDeleteCompeMember();
            } else {
                showErrorNetwork();
            }

        } else if (id == AppResources.ViewIds.handicap_save_btn) {
            // Only one update task runs at a time. The screen is recreated once it has saved, and
            // onResume reloads the list.
            if (mUpdateCompeMembersTask == null || mUpdateCompeMembersTask.getStatus() == AsyncTask.Status.FINISHED) {
                mUpdateCompeMembersTask = (UpdateCompeMembersTask) new UpdateCompeMembersTask(this, mCompeCode,
                        mAdapter.getCompeMembers()) {
                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // 処理後再表示
                        if (result == SUCCESS) {
                            recreate();
                        }
                    }
                }.execute();
            }
        }
    }

    /*
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // With no adapter yet, back behaves as the default.
        if (mProgressDialog != null || mAdapter == null) {
            super.onBackPressed();

        } else if (mAdapter != null && mAdapter.getMode() == 0) {
            // In plain mode the current member count is returned with RESULT_OK before leaving.
            Intent intent = new Intent();
            intent.putExtra(COMPE_MEMBER_TOTAL,  getCompeMembers().size());
            setResult(RESULT_OK, intent);
            super.onBackPressed();
            finish();

        } else if (mAdapter != null && mAdapter.getMode() == 3) {
            // 前回選択されたメンバーID
            mLastSelectedMemberIds = new ArrayList<String>();
            // Assumes the intent carries extras, which holds when the screen was opened from a
            // score card.
            String memberId = getIntent().getExtras().getString(
                    "COMPE_USER_ID_MEMBER1");
            if (memberId != null && memberId.length() > 0) {
                mLastSelectedMemberIds.add(memberId);
            }
            String memberId2 = getIntent().getExtras().getString("COMPE_USER_ID_MEMBER2");
            if (memberId2 != null && memberId2.length() > 0) {
                mLastSelectedMemberIds.add(memberId2);
            }
            String memberId3 = getIntent().getExtras().getString("COMPE_USER_ID_MEMBER3");
            if (memberId3 != null && memberId3.length() > 0) {
                mLastSelectedMemberIds.add(memberId3);
            }

            ArrayList<CompeMember> members = new ArrayList<CompeMember>();
            if (mLastSelectedMemberIds != null){
                // 選択済を取得
                for (int i = 0; i < mLastSelectedMemberIds.size(); i++) {

                    // メンバー一覧から該当するメンバーを抽出
                    for (int j = 0; j < getCompeMembers().size(); j++) {

                        // An id that is no longer in the member list adds nothing to the result.
                        if (mLastSelectedMemberIds.get(i).equals(getCompeMembers().get(j).getId())) {
                            members.add(getCompeMembers().get(j));
                        }
                    }
                }
            }

            // 結果処理
            SelectCompeMemberUtils.getInstance().setResultBySelect(this, members, mUserHdcp);

            // 前画面に戻る
            super.onBackPressed();
            finish();

        } else if (mAdapter != null && mAdapter.getMode() == 1 &&
                mMemberDeleteBtn != null && mMemberDeleteBtn.getVisibility() == View.VISIBLE) {

            // 削除対象を選択中に戻る場合
            String strMessage = getResources().getString(AppResources.StringIds.back_delete_message);
            final String strPrefString = COMPE_HDCP_DIALOG_CHECKED_BACK_DELETE;

            // The confirmation is skipped once its "don't show again" box has been ticked.
            if( strMessage != null && !getPref(strPrefString, false)) {

                mDialogView = getLayoutInflater().inflate(AppResources.LayoutIds.dialog_check_confirm, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(SelectCompeHandicapMemberActivity.this);
                builder.setPositiveButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                })
                        .setNegativeButton(AppResources.StringIds.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Leaving discards the selection: from a score card the screen
                                // closes, otherwise recreate() reloads into plain mode.
                                dialog.cancel();

                                // 結果反映
                                if (mIsFromScore) {
                                    finish();

                                } else {
                                    recreate();
                                }
                            }
                        });

                builder.setView(mDialogView);
                // タイトル
                TextView tvTitle = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_title);
                tvTitle.setText(strMessage);

                // チェックボタン
                mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setPref(strPrefString, ((CheckBox) mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox)).isChecked());
                    }
                });

                builder.show();
            } else {
                if (mIsFromScore) {
                    finish();

                } else {
                    recreate();
                }
            }

        } else if (mAdapter.getMode() == 2 && mHandicapSaveBtn.isEnabled()) {

            // ハンデ編集中に戻る場合
            String strMessage = getResources().getString(AppResources.StringIds.back_handicap_message);
            final String strPrefString = COMPE_HDCP_DIALOG_CHECKED_BACK_HANDICAP;

            if( strMessage != null && !getPref(strPrefString, false)) {

                mDialogView = getLayoutInflater().inflate(AppResources.LayoutIds.dialog_check_confirm, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(SelectCompeHandicapMemberActivity.this);
                builder.setPositiveButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                })
                        .setNegativeButton(AppResources.StringIds.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                                if (mIsFromScore) {
                                    finish();

                                } else {
                                    recreate();
                                }
                            }
                        });

                builder.setView(mDialogView);
                // タイトル
                TextView tvTitle = (TextView) mDialogView.findViewById(AppResources.ViewIds.check_dialog_title);
                tvTitle.setText(strMessage);

                //チェックボタン
                mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setPref(strPrefString, ((CheckBox) mDialogView.findViewById(AppResources.ViewIds.check_dialog_checkbox)).isChecked());
                    }
                });

                builder.show();
            } else {
                if (mIsFromScore) {
                    finish();

                } else {
                    recreate();
                }
            }

        } else {
            // Any other case, such as delete mode with nothing selected or handicap mode without
            // edits, just leaves the mode by closing or recreating.
            if (mIsFromScore) {
                finish();
            } else {
                recreate();
            }
        }
    }

    /**
     * 参加メンバー削除
     *
     */
    public class DeleteComeMemberTask extends AsyncTask<Void, Void, String> {
        /**
         * Sends the selected members' ids in one delete request; on success the delete button is
         * hidden and the list reloads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Builds a comma-separated id list of the selected members; the trailing comma becomes
            // a space that trim() removes, so "u1,u2," ends up as "u1,u2".
            StringBuilder ids = new StringBuilder();
            ArrayList<CompeMember> list = getCompeMembers();

            for (CompeMember member : list) {
                if (member.isSelected()) {
                    ids.append(member.getId());
                    ids.append(",");
                }
            }
            // カンマ判定
            if (ids.charAt(ids.length() - 1) == ',') {
                ids.setCharAt(ids.length() - 1, ' ');
            }

            // ログインタイプ判定
            int loginType = 0;
            // Login type 1 marks a guest request, matching the rule used during the background
            // fetch.
            if( account.SessionManager.getInstance(SelectCompeHandicapMemberActivity.this).getAuthToken() == null ) loginType = 1;

            // The request carries the competition owner's id together with the owner-leave kind.
            String ownerId = mCompeOwner;

            HttpResponseEntity xml = CompeWebService.getInstance().deleteCompeMember(SelectCompeHandicapMemberActivity.this,
                    mCompeCode, ownerId, ids.toString().trim(), COMPE_MEMBER_OWNER_LEAVE, loginType);
            if (xml == null) {
                return null;
            }
            DeleteCompeMembersHandler handler = CompeHandlerModel.getInstance().getDeleteCompeMembersHandler(xml);
            if (handler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) getApplication()).setError(handler.getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    account.SessionManager.getInstance(SelectCompeHandicapMemberActivity.this).setLoggedIn(false);

                    // 期限切れトークン削除処理
                    GolfCourseDetailUtils.resetToken(SelectCompeHandicapMemberActivity.this);
                }
                return null;
            }
            // Only status "1" comes back as a value, so onPostExecute treats anything else as
            // failure.
            if ("1".equals(handler.getStatusCode())) {
                return handler.getStatusCode();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the reload builds a new adapter, which also returns the screen to plain
            // or selection mode.
            if (result != null && "1".equals(result)) {
                mMemberDeleteBtn.setVisibility(View.GONE);
                onGetData();

            } else {

                // A recorded API error takes priority; otherwise a generic delete failure message
                // is shown.
                if (((MyApplication) getApplication()).hasError()) {
                    ((MyApplication) getApplication()).showError(SelectCompeHandicapMemberActivity.this);
                } else {
                    DialogManager.showErrorDialog(SelectCompeHandicapMemberActivity.this,
                            getString(AppResources.StringIds.delete_error_title),
                            getString(AppResources.StringIds.delete_error_message), false);
                }
            }
            onDismissProgress();
        }

    }

    /**
     * プログレスダイアログを表示する
     */
    private void showProgressDialog() {
        ProgressDialogs.showProgress(this, AppResources.StringIds.loading);
    }

    /**
     * プログレスダイアログを消す
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    @Override
    public void onItemClick(final int _pos) {
        // Taps only matter in delete mode and selection mode; in the other modes rows do not
        // react.
        if (mAdapter != null && (mAdapter.getMode() == 1 || mAdapter.getMode() == 3)) {
            CompeMember member = getCompeMembers().get(_pos);

            // 自分以外をタップされた場合
            if (!member.getId().equalsIgnoreCase(mUserId)) {
                if (member.isSelected()) {
                    member.setIsSelected(false);
                } else {
                    member.setIsSelected(true);
                }
                // The same member object is stored back at its position before the adapter marks
                // the row checked and redraws.
                getCompeMembers().set(_pos, member);
                mAdapter.setChecked(SelectCompeHandicapMemberActivity.this, _pos);
                mAdapter.notifyDataSetChanged();
            }

            // 削除モードで選択済メンバーがいれば削除ボタンを表示
            boolean selected = false;

            // The loop stops at the first selected member; only in delete mode does it show the
            // delete button, so in selection mode the button stays hidden.
            for (CompeMember m : getCompeMembers()) {
                if (m.isSelected()) {
                    if (mAdapter.getMode() == 1) {
                        mMemberDeleteBtn.setVisibility(View.VISIBLE);
                        selected = true;
                    }
                    break;
                }
            }

            if (!selected) {
                mMemberDeleteBtn.setVisibility(View.GONE);
            }
        }
    }


}
