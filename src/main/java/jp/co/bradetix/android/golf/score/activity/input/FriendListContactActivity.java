/*
 * Lists the display names of the device's contacts in ascending order, lets the user tick some,
 * and passes the ticked ones back through FriendListUtils. onStart checks READ_CONTACTS each time
 * the screen starts. If it is granted, onLoadData restarts the CONTACTS_LOADER_ID loader; if not,
 * it requests the permission, and onRequestPermissionsResult either loads the contacts or offers
 * the app's settings screen. The loader task queries the contacts provider and builds
 * FriendListInfo items with only friendName1 set. onLoadFinished then builds the adapter and
 * reveals the OK button. The header back button may first ask for confirmation, and a checkbox
 * stored in shared preferences can turn that prompt off for good.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.ListContactAdapter;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;

public class FriendListContactActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<ArrayList<FriendListInfo>>, BackgroundTask<ArrayList<FriendListInfo>>,
        View.OnClickListener, OnItemClickListener {
    /**
     * Shared-preferences key written by the confirm dialog's checkbox. While it holds true,
     * leaving with ticked contacts no longer asks for confirmation.
     */
    public static final String FRIENDLIST_DIALOG_CHECKED = "FRIENDLIST_DIALOG_CHECKED";
    /**
     * Used both as a query column and as the column read for each row's name, so the two cannot
     * drift apart.
     */
    private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    private ProgressDialog mProgressDialog;
    private ListContactAdapter mFriendListAdapter;
    private UltimateRecyclerView mUlRecycleView;
    /**
     * Hidden in initView and made visible only in onLoadFinished, after a non-empty list has
     * produced mFriendListAdapter. It starts disabled.
     */
    private Button mBtnOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_friend_list_contact);
        initView();
    }

    /**
     * Saved with commit() as soon as the box changes, so unticking it again brings the prompt
     * back.
     */
    private CompoundButton.OnCheckedChangeListener mCheckboxCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(FriendListContactActivity.this);
            prefsEditor.putBoolean(FRIENDLIST_DIALOG_CHECKED, isChecked);
            prefsEditor.commit();
        }
    };

    /**
     * Confirming the dialog leaves the screen through onBackButton, which drops the ticks.
     */
    private View.OnClickListener mOnDialogOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackButton();
        }
    };

    @Override
    public ArrayList<FriendListInfo> handlerTaskInBackground(String data) {
        return null;
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // The OK button is visible only after mFriendListAdapter has been set, so the adapter is
        // non-null whenever this branch runs.
        if (view_id == ViewIds.contact_ok_button) {
            FriendListUtils.getInstance().setResultToFriendList(this, mFriendListAdapter.getCheckedList());
            finish();
        }
    }

    @Override
    public Loader<ArrayList<FriendListInfo>> onCreateLoader(int loaderId, Bundle bundle) {
        // Only CONTACTS_LOADER_ID gets a TaskLoader wired to handlerTaskInBackground() of this
        // activity. Other ids get null.
        switch (loaderId) {
            case LoaderConstants.CONTACTS_LOADER_ID: {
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

        // A contact book with no named entries is treated like a failed query: an error dialog
        // appears and the OK button stays hidden.
        if (data == null || data.size() == 0) {
            DialogManager.showErrorDialog(FriendListContactActivity.this, getString(StringIds.contact_list_error_title), getString(StringIds.contact_list_error_message), false);
            return;
        }
        goneOject(View.VISIBLE);
        // Every finished load builds a fresh adapter over the new data, so ticks from an earlier
        // load are not carried over.
        mFriendListAdapter = new ListContactAdapter(this, data, mBtnOk, null, this);
        mUlRecycleView.setAdapter(mFriendListAdapter);
        mFriendListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(int position) {
        // Guards clicks that arrive before any list has loaded.
        if (mFriendListAdapter != null) {
            mFriendListAdapter.setChecked(this, position);
        }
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
    public ArrayList<FriendListInfo> handlerTaskInBackground() {
        return contactsLoader();
    }

    /**
     * Destroy followed by init forces a new query on every start, instead of LoaderManager handing
     * back the earlier result. showProgressDialog reuses a dialog that is already showing.
     */
    private void onLoadData() {
        showProgressDialog();
        getSupportLoaderManager().destroyLoader(LoaderConstants.CONTACTS_LOADER_ID);
        getSupportLoaderManager().initLoader(LoaderConstants.CONTACTS_LOADER_ID, null, this);
    }

    private ArrayList<FriendListInfo> contactsLoader() {
        Cursor cursor = null;
        // コンテントリゾルバオブジェクトを取得
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        String[] columns = {ContactsContract.Contacts._ID, DISPLAY_NAME};
        // No selection, so every contact row is returned. Only _ID and DISPLAY_NAME are fetched,
        // sorted by display name ascending.
        String selection = null;
        String[] selectionArgs = {};
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
        // コンテントリゾルバを使用してデータを取得するためのカーソルを作成
        cursor = resolver.query(uri, columns, selection, selectionArgs, sortOrder);
        // 結果を返す
        return contactsFromCursor(resolver, cursor);
    }

    private ArrayList<FriendListInfo> contactsFromCursor(ContentResolver resolver, Cursor cursor) {
        // A null cursor yields null, which onLoadFinished reports with the error dialog.
        if (cursor == null)
            return null;
        ArrayList<FriendListInfo> arrayList = new ArrayList<>();
        // カーソルが存在する、＆先頭の行を指し示す
        if ((cursor.getCount() > 0)) {
            cursor.moveToFirst();
            do {
                FriendListInfo info = new FriendListInfo();
                int index = cursor.getColumnIndex(DISPLAY_NAME);
                info.friendName1 = cursor.getString(index);
                if (info.friendName1 != null)
                    arrayList.add(info);
            } while (cursor.moveToNext());
        }
        // カーソルを閉じる
        cursor.close();
        return arrayList;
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
        // Only one dialog exists at a time. dismissProgress clears the field so the next load can
        // create a new one.
        if (mProgressDialog == null) {
            mProgressDialog = Utilities.getInstance().createProgressDialog(this);
            mProgressDialog.show();
        }
    }

    /**
     * Destroying the loader here stops any result from reaching onLoadFinished after the screen
     * closes, whichever path calls finish.
     */
    @Override
    public void finish() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.CONTACTS_LOADER_ID);
        super.finish();
    }

    /**
     * Despite its parameter name, this sets the OK button to whatever visibility it is given, and
     * touches only that button.
     */
    private void goneOject(int visible) {
        mBtnOk.setVisibility(visible);
    }

    private void initView() {
        mUlRecycleView = (UltimateRecyclerView) findViewById(ViewIds.contact_list_recycler);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mBtnOk = (Button) findViewById(ViewIds.contact_ok_button);
        mBtnOk.setOnClickListener(this);
        mBtnOk.setEnabled(false);
        String title = FriendListContactActivity.this.getString(StringIds.friend_list_title);
        final HeaderView headerView = (HeaderView) findViewById(ViewIds.header_view);
        // The back listener is attached before initHeader runs.
        headerView.setVisibleButton(true, false);
        headerView.setLeftButtonOnClick(mOnBackClickListener);
        initHeader(title, true, false);
        goneOject(View.GONE);
    }

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for confirmation only if the user has not ticked the "show once" box and at
            // least one contact is ticked. Otherwise it leaves at once. For example, with two
            // contacts ticked and the preference false, the yes/no dialog appears.
            Boolean isShownOnlyOnce = Constant.getPrefs(FriendListContactActivity.this).getBoolean(FRIENDLIST_DIALOG_CHECKED, false);
            if (!isShownOnlyOnce && mFriendListAdapter != null && mFriendListAdapter.getCheckedList().size() > 0)
                DialogManager.showDialogConfirmYesNoWithCheckBox(FriendListContactActivity.this, mCheckboxCheckedChangeListener, mOnDialogOkClickListener, getString(StringIds.back_confirm_title), getString(StringIds.back_confirm_message), getString(StringIds.back_confirm_check_label));
            else
                onBackButton();
        }
    };

    private void onBackButton() {
        if (mFriendListAdapter != null) {
            // Back leaves without calling setResultToFriendList, and the adapter's checked list is
            // reset before the screen closes.
            mFriendListAdapter.resetCheckedList();
        }
        finish();
    }

    // 連絡先を照会可能かチェック、不可ならば許可を求める
    private boolean checkPermission() {
        // Request code 0 must match the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // 許可が得られていない
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_CONTACTS},
                    0);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty grantResults, as when the request is interrupted, leaves the screen as
                // it is.
                if (grantResults == null)
                    return;
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onLoadData();
                    } else {
                        // On denial, the alert's button opens this app's details page in system
                        // settings and closes this screen.
                        DialogHelper helper = new DialogHelper(this);
                        helper.showAlertWithListener(StringIds.permission_denied_title,
                                StringIds.permission_denied_message, StringIds.open_settings_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen re-queries the contacts when the
        // permission is held.
        if (checkPermission()) {
            onLoadData();
        }
    }
}
