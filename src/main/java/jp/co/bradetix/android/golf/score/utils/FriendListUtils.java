/*
 * Collects the friend-list helpers shared by the score-input screens. It turns the up to three
 * members of a score record into FriendListInfo entries, writes them into an XML request and POSTs
 * it to the friend-list URL; a second request carrying only the user ID reads the list back.
 * Chosen friends go back to the calling screen as extras on an Activity result, keyed by the
 * public constants below. The other methods open the friend-list, contact or web-view screens,
 * passing through a login dialog when no user ID is held; they also show the switch dialog, store
 * its choices in shared preferences and add member email columns during database upgrades.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.input.FriendListActivity;
import jp.co.bradetix.android.golf.score.activity.input.FriendListContactActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4Activity;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

public class FriendListUtils {

    /**
     * Prefix for the result extras. setResultToFriendList appends the position, so two chosen
     * friends go under FRIEND_LIST_OBJECT0 and FRIEND_LIST_OBJECT1, and the count of 2 goes under
     * FRIEND_LIST_CHECKED_SIZE.
     */
    public static final String FRIEND_LIST_OBJECT = "FRIEND_LIST_OBJECT";
    public static final String FRIEND_LIST_CHECKED_SIZE = "FRIEND_LIST_CHECKED_SIZE";

    /**
     * Written into <if_id> by appendGetFriendBody, so the add request and the get request both
     * carry this same value and go to the same URL.
     */
    private static final String IF_ID = "20"; // 友達リスト登録用IFID

    // メンバーの削除フラグ
    private static final int DELETE_FLAG = 0;

    // メンバー名１
    public static final String FRIEND_LIST_NAME_MEMBER1 = "FRIEND_LIST_NAME_MEMBER1";
    // メンバー名２
    public static final String FRIEND_LIST_NAME_MEMBER2 = "FRIEND_LIST_NAME_MEMBER2";
    // メンバー名３
    public static final String FRIEND_LIST_NAME_MEMBER3 = "FRIEND_LIST_NAME_MEMBER3";

    // メール１
    public static final String FRIEND_LIST_EMAIL_MEMBER1 = "FRIEND_LIST_EMAIL_MEMBER1";
    // メール2
    public static final String FRIEND_LIST_EMAIL_MEMBER2 = "FRIEND_LIST_EMAIL_MEMBER2";
    // メール３
    public static final String FRIEND_LIST_EMAIL_MEMBER3 = "FRIEND_LIST_EMAIL_MEMBER3";

    /**
     * Created on the first getInstance call and reused afterwards, so mDialogLogin below is shared
     * by every caller of the singleton.
     */
    private static FriendListUtils sInstance = null;
    /**
     * Holds the login dialog while it is open. It is set when the dialog is created and cleared in
     * that dialog's dismiss listener. startGDOWebView reads it so that a second tap opens no
     * second dialog.
     */
    private DialogSocialLogin mDialogLogin;

    public static FriendListUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FriendListUtils();
        }
        return sInstance;
    }

    /**
     * スコアバンクのメンバー情報を友達リスト情報(FriendListInfo)へ変換する。
     *
     * @param scoreBank
     * @return 変換結果のリスト（scoreBankがnullの場合はnull）
     */
    private ArrayList<FriendListInfo> convertEntityToFriendList(AstractScoreBankParent scoreBank) {
        // A null record gives null, and addFriendList treats that the same as an empty list: it
        // sends nothing and returns null.
        if (scoreBank == null) {
            return null;
        }

        // Slots are read in the order 1, 2, 3, and a null name skips its slot. A record with only
        // member1 and member3 set therefore gives two entries. The email is copied even when it is
        // null, and appendFriendItem then writes an empty <email> element for it.
        ArrayList<FriendListInfo> resultList = new ArrayList<FriendListInfo>();
        if (scoreBank.member1 != null) {
            FriendListInfo info = new FriendListInfo();
            info.friendName1 = scoreBank.member1;
            info.email = scoreBank.member1_email;
            resultList.add(info);
        }
        if (scoreBank.member2 != null) {
            FriendListInfo info = new FriendListInfo();
            info.friendName1 = scoreBank.member2;
            info.email = scoreBank.member2_email;
            resultList.add(info);
        }
        if (scoreBank.member3 != null) {
            FriendListInfo info = new FriendListInfo();
            info.friendName1 = scoreBank.member3;
            info.email = scoreBank.member3_email;
            resultList.add(info);
        }

        return resultList;
    }

    /**
     * 友達リスト登録用XMLのヘッダ追加処理
     *
     * @param body
     * @param userId
     */
    private void appendGetFriendBody(StringBuilder body, String userId) {
        // Opens <api> and leaves it open. Every caller must append </api> after any friend items,
        // as appendAddFriendBody and getFriendList both do.
        body.append("<api>");
        body.append("<if_id>");
        body.append(IF_ID);
        body.append("</if_id>");
        body.append("<gdouser_id>");
        body.append(userId);
        body.append("</gdouser_id>");
    }

    /**
     * 友達リスト登録用XMLのBody追加処理
     *
     * @param body
     * @param userId
     * @param list
     */
    private void appendAddFriendBody(StringBuilder body, String userId,
                                     ArrayList<FriendListInfo> list) {
        // A null list appends nothing, not even the header, so the body stays as it was.
        if (list == null) {
            return;
        }
        appendGetFriendBody(body, userId);
        appendFriendList(body, list);
        body.append("</api>");
    }

    /**
     * 友達情報のリスト追加処理
     *
     * @param body
     * @param list
     */
    private void appendFriendList(StringBuilder body, ArrayList<FriendListInfo> list) {
        if (list == null) {
            return;
        }
        for (FriendListInfo info : list) {
            appendFriendItem(body, info);
        }
    }

    /**
     * 友達リスト登録用XMLのBody追加処理
     *
     * @param body
     * @param info
     */
    private void appendFriendItem(StringBuilder body, FriendListInfo info) {
        if (info == null) {
            return;
        }
        // Every element is written for every friend, even when it is empty, so each item has the
        // same shape: list_id is always empty, latitude and longitude are empty self-closing tags,
        // and delete_flg always carries DELETE_FLAG, which is 0.
        body.append("<friend_info>");
        body.append("<list_id>");
        body.append("</list_id>");
        body.append("<friend_name1>");
        // A null field gives an empty element. Only non-null text is passed to escapeXml, because
        // that method needs a non-null value.
        if (info.friendName1 != null) {
            body.append(escapeXml(info.friendName1));
        }
        body.append("</friend_name1>");
        body.append("<friend_name2>");
        if (info.friendName2 != null) {
            body.append(escapeXml(info.friendName2));
        }
        body.append("</friend_name2>");
        body.append("<friend_kana1>");
        if (info.friendKana1 != null) {
            body.append(escapeXml(info.friendKana1));
        }
        body.append("</friend_kana1>");
        body.append("<friend_kana2>");
        if (info.friendKana2 != null) {
            body.append(escapeXml(info.friendKana2));
        }
        body.append("</friend_kana2>");
        body.append("<latitude />");
        body.append("<longitude />");
        body.append("<email>");
        if (info.email != null) {
            body.append(escapeXml(info.email));
        }
        body.append("</email>");
        body.append("<delete_flg>");
        body.append(DELETE_FLAG);
        body.append("</delete_flg>");
        body.append("</friend_info>");
    }

    /**
     * XMLの特殊文字をエスケープする
     *
     * @param value
     * @return エスケープ後の文字列
     */
    private static String escapeXml(String value) {
        // "&" must be replaced first. Otherwise the "&" inside entities added by later
        // replacements would be escaped again, and "<" would become "&amp;lt;". Example: "A&B <x>"
        // becomes "A&amp;B &lt;x&gt;". The value must be non-null, and every caller checks this.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * メンバーのメールアドレス列の追加処理
     *
     * @param db
     */
    public void addMemberEmailColumns(SQLiteDatabase db) {
        // Adds the same three email columns to all four score tables. SQLite's ALTER TABLE ADD
        // COLUMN fails when the column already exists, so a table that has one keeps it as it is.
        addMemberEmailColumnsToTable(db, ScoreBank.TABLE_NAME);
        addMemberEmailColumnsToTable(db, ScoreBankTemp.TABLE_NAME);
        addMemberEmailColumnsToTable(db, ScoreBankFree.TABLE_NAME);
        addMemberEmailColumnsToTable(db, ScoreBankFreeTemp.TABLE_NAME);
    }

    /**
     * カラム追加処理
     *
     * @param db
     * @param tableName
     */
    private void addMemberEmailColumnsToTable(SQLiteDatabase db, String tableName) {
        // Example: for a table named T the statements are "ALTER TABLE T ADD COLUMN member1_email
        // TEXT", then the same with member2_email and member3_email.
        String basicSQL = "ALTER TABLE " + tableName;

        String member1SQL = basicSQL + " ADD COLUMN member1_email TEXT";
        String member2SQL = basicSQL + " ADD COLUMN member2_email TEXT";
        String member3SQL = basicSQL + " ADD COLUMN member3_email TEXT";

        // Each statement runs on its own: one that fails (its column already there) is logged and
        // skipped, and the others are still added.
        DatabaseHelper.execUpgradeSQL(db, member1SQL);
        DatabaseHelper.execUpgradeSQL(db, member2SQL);
        DatabaseHelper.execUpgradeSQL(db, member3SQL);
    }

    /**
     * 友達リスト登録処理
     *
     * @param userId
     * @param scoreBank
     */
    public String addFriendList(String userId, AstractScoreBankParent scoreBank) {
        // A record with no members makes no network call and returns null. Otherwise the method
        // returns the response text read by SyncWebService, or null when any IOException happens
        // along the way.
        ArrayList<FriendListInfo> list = convertEntityToFriendList(scoreBank);
        if (list == null || list.size() == 0) {
            return null;
        }

        // Declared outside the try so that the finally block can close it however the request
        // ends, including when an exception is thrown.
        DataOutputStream dos = null;
        try {
            StringBuilder sb = new StringBuilder();
            // The whole request is built before connecting, because the Content-Length header must
            // hold its UTF-8 byte count and not its character count. For example, two Japanese
            // characters in a name add 6 bytes.
            appendAddFriendBody(sb, userId, list);

            // URL設定
            URL url = new URL(ConfigURL.getInstance().getFriendListUrl());
            // 接続の設定
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // タイムアウトの設定
            conn.setReadTimeout(30000);
            // Both timeouts are 30000 ms, which is 30 seconds, for connecting and for each read.
            conn.setConnectTimeout(30000);
            // リクエストメソッドの設定
            conn.setRequestMethod("POST");
            // データの送受信をする
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // リクエストヘッダーの設定
            conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            // リクエストヘッダーの設定
            conn.setRequestProperty("Content-Length", ""  + sb.toString().getBytes(Charset.forName("UTF-8")).length);
            // 出力ストリームの取得
            dos = new DataOutputStream(conn.getOutputStream());
            // If the write fails, the connection is dropped and the exception is rethrown. The
            // outer catch then swallows it, and the method falls through to return null.
            try {
                // データの書き込み
                dos.write(sb.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }

            // The response is read while dos is still open. The finally block closes the stream
            // only after this return value has been computed.
            return SyncWebService.getInstance().getHttpResponseData(conn);
        } catch (IOException e) {
            // do nothing
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 友達リスト情報の取得処理
     *
     * @param userId
     */
    public String getFriendList(String userId) {
        // The request is only the header plus a closing tag, with no friend_info items:
        // <api><if_id>…</if_id><gdouser_id>ID</gdouser_id></api>.
        StringBuilder sb = new StringBuilder();
        appendGetFriendBody(sb, userId);
        sb.append("</api>");
        try {
            // URL設定
            URL url = new URL(ConfigURL.getInstance().getFriendListUrl());

            // 接続の設定
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // タイムアウトの設定
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            // リクエストメソッドの設定
            conn.setRequestMethod("POST");
            // データの送受信をする
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // リクエストヘッダーの設定
            conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            // リクエストヘッダーの設定
            conn.setRequestProperty("Content-Length", "" + sb.toString().getBytes("UTF-8").length);
            // 出力ストリームの取得
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Here the stream is flushed and closed before the response is read. A failed write
            // disconnects and rethrows into the outer catch, which makes the method return null.
            try {
                // データの書き込み
                dos.write(sb.toString().getBytes("UTF-8"));

                dos.flush();
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            } finally {
                dos.close();
            }
            return SyncWebService.getInstance().getHttpResponseData(conn);
        } catch (IOException e) {
            // do nothing
        }
        return null;
    }

    /**
     * 選択した友達リストを結果として設定する
     *
     * @param list
     */
    public void setResultToFriendList(Activity ativity, ArrayList<FriendListInfo> list) {
        // A null or empty list sets no result at all. The caller then keeps whatever result it
        // already had, which is RESULT_CANCELED if nothing else set one.
        if (list == null || list.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(FRIEND_LIST_CHECKED_SIZE, list.size());
        // Each entry is stored as its own extra at its list position. The receiver reads positions
        // 0 up to FRIEND_LIST_CHECKED_SIZE minus one.
        for (int i = 0, len = list.size(); i < len; i++) {
            intent.putExtra(FRIEND_LIST_OBJECT + i, list.get(i));
        }
        ativity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 選択したメンバーの名前とメールを結果として設定する
     *
     * @param list
     */
    public void setResult(Activity ativity, ArrayList<FriendListInfo> list) {
        // Each friend is matched to a member slot by comparing its selectedIndex with the NUMBER
        // enum ordinals. Entries with any other index are skipped, and when two entries share a
        // slot, the later one overwrites the earlier extras.
        if (list == null || list.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        for (int i = 0, len = list.size(); i < len; i++) {
            FriendListInfo info = list.get(i);
            // The name extra joins friendName1 and friendName2 with no separator; for example,
            // "AB" and "CD" give "ABCD".
            if (info.selectedIndex == Constant.NUMBER.ONE.ordinal()) {
                // １をオンにする
                intent.putExtra(FRIEND_LIST_NAME_MEMBER1, info.friendName1 + info.friendName2);
                intent.putExtra(FRIEND_LIST_EMAIL_MEMBER1, info.email);
            } else if (info.selectedIndex == Constant.NUMBER.TWO.ordinal()) {
                // ２をオンにする
                intent.putExtra(FRIEND_LIST_NAME_MEMBER2, info.friendName1 + info.friendName2);
                intent.putExtra(FRIEND_LIST_EMAIL_MEMBER2, info.email);
            } else if (info.selectedIndex == Constant.NUMBER.THREE.ordinal()) {
                // ３をオンにする
                intent.putExtra(FRIEND_LIST_NAME_MEMBER3, info.friendName1 + info.friendName2);
                intent.putExtra(FRIEND_LIST_EMAIL_MEMBER3, info.email);
            }
        }
        // RESULT_OK is set even when no entry matched a slot, in which case the returned intent
        // holds no extras.
        ativity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * WebView画面を起動する
     *
     * @param context
     * @param type
     */
    private static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, GDOWebViewActivity.class);
        // The screen type travels under the literal key WEB_VIEW_TYPE. The shown code gives no
        // constant for it, so the sender and the reader must use the same spelling.
        intent.putExtra("WEB_VIEW_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Dialogを表示する
     *
     * @param context
     */
    public void showSwitchDialog(Input4Activity context) {
        // Both buttons call back into the Input4 screen and then dismiss. The positive button
        // first stores the checkbox choice and then runs onDeleteTempTask(true). The negative
        // button runs onDeleteTempTask(false) and leaves the preferences untouched.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.dialog_switch);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so neither callback runs unless a button is
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_title)).setText(context
                .getString(AppResources.StringIds.switch_dialog_title));
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_message)).setText(context
                .getString(AppResources.StringIds.switch_dialog_message));
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_sub_message)).setText(context
                .getString(AppResources.StringIds.switch_dialog_sub_message));
        ((Button) dialog.findViewById(AppResources.ViewIds.dialog_positive_button))
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        saveSwitchDialogDisplayStatus(dialog, context);
                        context.onDeleteTempTask(true);
                        dialog.dismiss();
                    }
                });
        ((Button) dialog.findViewById(AppResources.ViewIds.dialog_negative_button))
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.onDeleteTempTask(false);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Dialogを表示する
     *
     * @param context
     */
    public void showSwitchInput3Dialog(Input3Activity context) {
        // Uses the same layout and texts as showSwitchDialog. Here both buttons run
        // onInput3SaveTask, and only the positive button stores the checkbox choice first.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.dialog_switch);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_title)).setText(context
                .getString(AppResources.StringIds.switch_dialog_title));
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_message)).setText(context
                .getString(AppResources.StringIds.switch_dialog_message));
        ((TextView) dialog.findViewById(AppResources.ViewIds.dialog_sub_message)).setText(context
                .getString(AppResources.StringIds.switch_dialog_sub_message));
        ((Button) dialog.findViewById(AppResources.ViewIds.dialog_positive_button))
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        saveSwitchDialogDisplayStatus(dialog, context);
                        context.onInput3SaveTask();
                        dialog.dismiss();
                    }
                });
        ((Button) dialog.findViewById(AppResources.ViewIds.dialog_negative_button))
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.onInput3SaveTask();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 選択状態を保持
     *
     * @param dialog
     */
    private void saveSwitchDialogDisplayStatus(Dialog dialog, Context context) {
        // チェックされている場合は以降ダイアログを表示しない
        CheckBox checkBox = ((CheckBox) dialog.findViewById(AppResources.ViewIds.dialog_check_box));
        // Only a checked box writes anything: it sets FRIEND_LIST_DL_SWITCH_DISPLAY to false. An
        // unchecked box leaves the stored value as it was. commit writes synchronously on the
        // calling thread.
        boolean isChecked = checkBox.isChecked();
        if (isChecked) {
            SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
            edit.putBoolean("FRIEND_LIST_DL_SWITCH_DISPLAY", false);
            edit.commit();
        }
    }

    /**
     * 友達リスト画面を表示する
     *
     * @param activity
     */
    public void startFriendListActivity(Activity activity) {
        // 通信状態が使えない場合はメール情報のみ
        if (!Utilities.isNetworkAvailable(activity)) {
            // With no network, the contact screen opens directly under the same request code as
            // the friend list, so the caller handles the results of both screens in one place.
            activity.startActivityForResult(new Intent(activity,
                    FriendListContactActivity.class), Constant.REQUEST_CODE_FOR_FRIEND_LIST);
            return;
        }

        // 通信状態がOKの場合
        if (SessionManager.getInstance(activity).getUserId() == null) { // ユーザーIDが取得できていない場合
            // The login dialog's dismiss listener checks the user ID again. Only a successful
            // login broadcasts LOGIN_CHANGE_ACTION and then opens the friend list; closing the
            // dialog without logging in opens nothing. Any mDialogLogin already held is replaced
            // here without being checked.
            mDialogLogin = new DialogSocialLogin(activity);
            mDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (SessionManager.getInstance(activity).getUserId() != null) {// ユーザーIDが取得できた場合
                        Intent intent = new Intent();
                        intent.setAction("LOGIN_CHANGE_ACTION");
                        activity.sendBroadcast(intent);
                        activity.startActivityForResult(new Intent(activity,
                                        FriendListActivity.class),
                                Constant.REQUEST_CODE_FOR_FRIEND_LIST);
                    }
                    mDialogLogin = null;
                }
            }).show();
        } else {
            activity.startActivityForResult(new Intent(activity,
                    FriendListActivity.class), Constant.REQUEST_CODE_FOR_FRIEND_LIST);
        }
    }

    /**
     * 連絡帳へ行く時に表示
     *
     * @param activity
     */
    public void startContactActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity,
                FriendListContactActivity.class), Constant.REQUEST_CODE_FOR_FRIEND_LIST);
    }

    /**
     * WebView画面を表示する（未ログインの場合はログインダイアログを表示）
     *
     * @param context
     * @param type
     */
    public void startGDOWebView(final Context context, final int type) {
        // With no network, an error dialog is shown and neither login nor the web view is
        // attempted.
        if (!Utilities.isNetworkAvailable(context)) {
            DialogManager
                    .showErrorDialog(context, context.getString(AppResources.StringIds.network_error_title),
                            context.getString(AppResources.StringIds.network_error_message), false);
            return;
        }

        if (SessionManager.getInstance(context).getUserId() == null) { // ユーザーIDが取得できていない場合
            // While a login dialog is still held, the call does nothing, so repeated taps do not
            // stack dialogs. Only the type from the call that opened the dialog is used after
            // login.
            if (mDialogLogin == null) {
                mDialogLogin = new DialogSocialLogin(context);
                mDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (SessionManager.getInstance(context).getUserId() != null) {// ユーザーIDが取得できた場合
                            Intent intent = new Intent();
                            intent.setAction("LOGIN_CHANGE_ACTION");
                            context.sendBroadcast(intent);
                            startIntent(context, type);
                        }
                        // Cleared whether or not login succeeded, so the next call can open a
                        // fresh dialog.
                        mDialogLogin = null;
                    }
                }).show();
            }
        } else {
            startIntent(context, type);
        }
    }

    /**
     * キーボードを非表示にする
     *
     * @param context
     * @param editTex
     */
    public void hideKeyboard(Context context, EditText editTex) {
        // A null context or a null field returns without touching the input method service.
        if (editTex == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTex.getWindowToken(), 0);
    }

    /**
     * CheckBoxのステータスを保存する
     *
     * @param context
     * @param isSelected
     */
    public void saveCheckStatus(Context context, boolean isSelected) {
        // The same value goes to both keys. Turning the switch on therefore also sets
        // FRIEND_LIST_DL_SWITCH_DISPLAY back to true, which undoes an earlier "do not show again"
        // choice stored by saveSwitchDialogDisplayStatus.
        SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
        edit.putBoolean("FRIEND_LIST_SWITCH_FLAG", isSelected);
        edit.putBoolean("FRIEND_LIST_DL_SWITCH_DISPLAY", isSelected);
        edit.commit();
    }
}
