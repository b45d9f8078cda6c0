/*
 * Competition helpers on one lazily created instance that has no fields of its own. All state
 * lives in SessionManager, CompeGuestSession, the preferences reached through Constant and the
 * local database. The current user is the member when an access token exists and the stored guest
 * otherwise, and the server methods send that id together with the matching member type. The
 * server methods report failure by returning false or null, and most of them also leave a
 * GDOApiStatus in MyApplication for the caller to show. deleteAllCompeHistory moves its own calls
 * off the main thread.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeCreateActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeListActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeWebActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.ShowInviteActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeJoinMultiHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeSyncAccountHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.DeleteCompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.PeoriaRuleView;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDeleteHistory;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreInputModel;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Shared competition helpers: entry points, local compe state, display rules and the blocking
 * server calls that the background tasks of several screens make.
 */
public class CompeUtils {

    /**
     * Keys in the preferences from Constant.getPrefs. Renaming a key leaves the value already
     * stored under the old name unread.
     */
    private static final String START_FROM_COMPE = "START_FROM_COMPE";
    private static final String COMPE_FIRST_START = "COMPE_FIRST_START";
    private static final String LEADER_BOARD_BODY = "LEADER_BOARD_BODY";
    private static final String IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL = "IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL";
    /**
     * The three par values that isPeoriaRule needs to find within a nine.
     */
    private static final int PAR_THREE = 3;
    private static final int PAR_FOUR = 4;
    private static final int PAR_FIVE = 5;

    private static CompeUtils sInstance;

    /**
     * The instance is created on first use and the method is not synchronized. The instance holds
     * no fields, so any instance behaves the same.
     */
    public static CompeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CompeUtils();
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- current user

    /** Member id with a member token, else the stored guest id. */
    private String getCurrentUserId(Context context) {
        // A null access token marks a guest. getMemberType runs the same test, so the id and the
        // member type always describe the same kind of user.
        if (SessionManager.getInstance(context).getAccessToken() == null) {
            return CompeGuestSession.getInstance(context).getGuestId();
        }
        // With a token present, the id still comes from the session store and may be null if it
        // was never saved.
        return SessionManager.getInstance(context).getUserId();
    }

    /** 0 member, 1 guest. */
    private int getMemberType(Context context) {
        // Sent together with getCurrentUserId to the WS calls below.
        return SessionManager.getInstance(context).getAccessToken() == null ? 1 : 0;
    }

    /** Stores an API error for the caller and logs out on an invalid token, as the tasks do. */
    private void storeApiError(Context context, GDOApiStatus status, boolean invalidToken) {
        // Recorded on the application object, so the calling screen can show the error after the
        // blocking call returns.
        MyApplication.getInstance().setError(status);
        if (invalidToken) {
            // setLoggedIn(false) clears the whole session store, so from then on getCurrentUserId
            // and getMemberType treat the user as a guest.
            SessionManager.getInstance(context).setLoggedIn(false);
            GolfCourseDetailUtils.resetToken(context);
        }
    }

    // ---------------------------------------------------------------- entry and navigation

    public void onCompeClick(Activity activity) {
        // No network check is done later, so an offline tap stops here with the network dialog.
        if (!Utilities.isNetworkAvailable(activity)) {
            DialogManager.showErrorDialog(activity, activity.getString(R.string.error_network_title),
                    activity.getString(R.string.error_network_message), false);
            return;
        }
        // The entry is marked as opened before routing, so getCompeFirstStart turns false even if
        // the next step fails.
        setCompeFirstStart(activity, false);
        // A guest has no token for WS 425: the list screen serves guests (name and code to join).
        if (SessionManager.getInstance(activity).getAccessToken() == null) {
            activity.startActivity(new Intent(activity, CompeListActivity.class)
                    .putExtra(CompeListActivity.COMPE_LOGIN_MODE_EXTRA, CompeListActivity.COMPE_MODE_LOGOUT));
            return;
        }
        // Members continue through CompeGetTotalRoundTask, which is started with this activity.
        new CompeGetTotalRoundTask(activity).execute();
    }

    public void onCompeCreateClick(Activity activity) {
        // Started for a result under the list screen's request code, so the caller's
        // onActivityResult has to match that code.
        activity.startActivityForResult(new Intent(activity, CompeCreateActivity.class),
                CompeListActivity.COMPE_LIST_ACTIVITY_RESULT);
    }

    public void startCompeDetailInfo(Context context) {
        startCompeWeb(context, WebApiV4Client.getCompeUrl(), false);
    }

    public void startCompeRule(Context context) {
        startCompeWeb(context, WebApiV4Client.getCompeRuleUrl(), true);
    }

    /**
     * IS_COMPE_RULE_TYPE tells CompeWebActivity whether it shows the rule page or the detail page;
     * the URL alone is passed for loading.
     */
    private void startCompeWeb(Context context, String url, boolean isRule) {
        Intent intent = new Intent(context, CompeWebActivity.class);
        intent.putExtra(CompeWebActivity.COMPE_WEB_URL, url);
        intent.putExtra(CompeWebActivity.IS_COMPE_RULE_TYPE, isRule);
        context.startActivity(intent);
    }

    /** Reads an invite link: compecode, compename, date, gcname. Null without a code. */
    public CompeSchemeInfo parseCompeSchemeInfo(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Uri.getQueryParameter returns the decoded value, or null when the parameter is absent.
        String code = uri.getQueryParameter("compecode");
        if (code == null || code.trim().length() == 0) {
            return null;
        }
        CompeSchemeInfo info = new CompeSchemeInfo();
        // Example: ?compecode=%20AB12%20&compename=X gives the code "AB12". Only the code is
        // trimmed, and the other three fields stay as decoded and may be null.
        info.compeCode = code.trim();
        info.compeName = uri.getQueryParameter("compename");
        info.date = uri.getQueryParameter("date");
        info.gcName = uri.getQueryParameter("gcname");
        return info;
    }

    public void onStartCompeFromScheme(Activity activity, CompeSchemeInfo info) {
        Intent intent = new Intent(activity, ShowInviteActivity.class);
        intent.putExtra(ShowInviteActivity.COMPE_INFOR_SCHEME, info);
        activity.startActivity(intent);
    }

    /** Signs in from the invite screen, then joins the compe as that member. */
    public void onShowInviteJoinLoginClick(final Activity activity) {
        if (!Utilities.isNetworkAvailable(activity)) {
            DialogManager.showErrorDialog(activity, activity.getString(R.string.error_title),
                    activity.getString(R.string.error_network), false);
            return;
        }
        // The dismiss listener runs on every close of the login dialog, whether the login
        // succeeded or not, so the token is checked first.
        new DialogSocialLogin(activity).createLoginDialog(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // getAuthToken returns the stored access token, so null means that no member is
                // signed in.
                if (SessionManager.getInstance(activity).getAuthToken() == null) {
                    return;
                }
                Intent intent = new Intent();
                // Receivers of LOGIN_CHANGE_ACTION learn of the login before the invite screen
                // reloads.
                intent.setAction("LOGIN_CHANGE_ACTION");
                activity.sendBroadcast(intent);
                // Only a ShowInviteActivity that is not finishing reloads the compe detail; other
                // activities only send the broadcast.
                if (activity instanceof ShowInviteActivity && !activity.isFinishing()) {
                    ((ShowInviteActivity) activity).onLoadCompeDetail();
                }
            }
        }).show();
    }

    public boolean getStartFromCompeFlag(Context context) {
        return Constant.getPrefs(context).getBoolean(START_FROM_COMPE, false);
    }

    public void setStartFromCompeFlag(Context context, boolean isStartFromCompe) {
        // commit writes synchronously, so the flag is stored before the caller continues.
        Constant.getPrefsEditor(context).putBoolean(START_FROM_COMPE, isStartFromCompe).commit();
    }

    /** True until the compe entry has been opened once. */
    public boolean getCompeFirstStart(Context context) {
        // With no context the preferences cannot be read, so the answer is "not the first start".
        if (context == null) {
            return false;
        }
        return Constant.getPrefs(context).getBoolean(COMPE_FIRST_START, true);
    }

    private void setCompeFirstStart(Context context, boolean firstStart) {
        Constant.getPrefsEditor(context).putBoolean(COMPE_FIRST_START, firstStart).commit();
    }

    /** Resumes the round that Input3Activity saved in the preferences. */
    public void moveToInput3(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Each value falls back to a default when Input3Activity never saved it: -1 for the type,
        // the course and the hole id, and 0 or null for the rest.
        SharedPreferences settings = Constant.getPrefs(activity);
        final Intent intent = new Intent(activity, Input3Activity.class);
        final int type = settings.getInt("CURRENT_PLAYING_SCORE_BANK_TYPE", -1);
        final int gcId = settings.getInt("CURRENT_PLAYING_COURSE_ID", -1);
        intent.putExtra("SCORE_BANK_TYPE", type);
        // The round is opened in input mode 1 as a history entry, restored from the saved state.
        intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
        intent.putExtra("SCORE_BANK_HISTORY", true);
        intent.putExtra("SCORE_BANK_COMPE_CODE", settings.getString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null));
        intent.putExtra("SCORE_BANK_COMPE_OWNER", settings.getString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", null));
        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", settings.getString("CURRENT_PLAYING_DUPLICATE_NAME", null));
        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", settings.getString("CURRENT_PLAYING_DUPLICATE_SCORES", null));
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", gcId);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", settings.getInt("SCORE_BANK_GC_IDX_EXTRA", 0));
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", settings.getLong("CURRENT_PLAYING_ROUND_DATE", 0));
        intent.putExtra("TEE_NO", settings.getInt("TEE_NO", 0));
        intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", settings.getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1));
        intent.putExtra(Input3Activity.CURRENT_HOLE_INPUT, settings.getInt(Input3Activity.CURRENT_HOLE_INPUT, 0));
        intent.putExtra(Input3Activity.CURRENT_HOLE_INPUT_MEM1, settings.getInt(Input3Activity.CURRENT_HOLE_INPUT_MEM1, 0));
        intent.putExtra(Input3Activity.CURRENT_HOLE_INPUT_MEM2, settings.getInt(Input3Activity.CURRENT_HOLE_INPUT_MEM2, 0));
        intent.putExtra(Input3Activity.CURRENT_HOLE_INPUT_MEM3, settings.getInt(Input3Activity.CURRENT_HOLE_INPUT_MEM3, 0));
        // Only types 0 and 1 wait for the course data. Any other type, including -1 when nothing
        // was saved, opens Input3Activity at once without it.
        if (type != 0 && type != 1) {
            activity.startActivity(intent);
            return;
        }
        // Course rounds need the course data, which may come from the network.
        new AsyncTask<Void, Void, GdoGCGeneral>() {
            @Override
            protected GdoGCGeneral doInBackground(Void... params) {
                // This may use the network, which is why it runs in doInBackground.
                return GolfCourseModel.getGdoGCGeneralByGcid(activity, gcId);
            }

            @Override
            protected void onPostExecute(GdoGCGeneral general) {
                // The lookup can outlive the activity, so no screen is started from an activity
                // that is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                // general may be null when the lookup fails, and it is put into the intent as it
                // is.
                intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", general);
                activity.startActivity(intent);
            }
        }.execute();
    }

    // ---------------------------------------------------------------- local state

    /** Drops the compe from the stored rounds (types 0 and 1) that carry this code. */
    public void resetCompeCode(Context context, String code) {
        if (code == null) {
            return;
        }
        // There is one lookup per round type, and only the bank that lookup returns is changed.
        for (int type = 0; type <= 1; type++) {
            AstractScoreBankParent bank = AstractScoreBankModel.getScoreBankByCompeCode(context, code, type);
            if (bank != null) {
                // The code and the owner are both cleared, so the round no longer refers to the
                // compe.
                bank.compe_code = null;
                bank.compe_owner = null;
                DatabaseManager.update(context, bank);
            }
        }
    }

    /** Queues the compe of a locally deleted round to be left on the server. */
    public void insertCompeHistory(Context context, String code, String owner) {
        // A null code queues nothing, so every queued row carries a code for sendCompeHistory.
        if (code == null) {
            return;
        }
        CompeDeleteHistory history = new CompeDeleteHistory();
        history.compe_code = code;
        history.compe_owner = owner;
        // Each call adds a row, so queuing the same code twice gives two removals.
        DatabaseManager.insert(context, history);
    }

    public void removeCompeHistory(Context context, String code) {
        // Deletes the queued rows for this code one at a time through DatabaseManager.
        deleteHistory(context, "compe_code=?", new String[] {code});
    }

    public void resetAllCompeHistory(Context context) {
        // Null selection and arguments select every queued row.
        deleteHistory(context, null, null);
    }

    private List<CompeDeleteHistory> getHistory(Context context, String selection, String[] args) {
        @SuppressWarnings("unchecked")
        List<CompeDeleteHistory> rows = (List<CompeDeleteHistory>) DatabaseManager.getSelectionList(
                context, CompeDeleteHistory.class, selection, args, null);
        // An absent result becomes an empty list, so the loops below need no null check.
        return rows == null ? new ArrayList<CompeDeleteHistory>() : rows;
    }

    private void deleteHistory(Context context, String selection, String[] args) {
        for (CompeDeleteHistory row : getHistory(context, selection, args)) {
            DatabaseManager.delete(context, row);
        }
    }

    /**
     * Sends the queued removals; each row is cleared by CompeRemoveTask.removeCompe once the
     * server accepts it. Off the main thread when called on it.
     */
    public void deleteAllCompeHistory(Context context) {
        // The application context is used because the work may run on after the calling screen is
        // gone.
        final Context appContext = context.getApplicationContext();
        // The removals block on the network. On the main thread they go to a new thread; other
        // callers run them in place and wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendCompeHistory(appContext);
                }
            }).start();
        } else {
            sendCompeHistory(appContext);
        }
    }

    private void sendCompeHistory(Context context) {
        for (CompeDeleteHistory row : getHistory(context, null, null)) {
            // Each row is sent with the owner stored when it was queued.
            CompeRemoveTask.removeCompe(context, row.compe_code, row.compe_owner);
        }
    }

    /**
     * Six ALTER statements add member1_id, member2_id and member3_id as TEXT columns to both score
     * tables, using the database that is passed in.
     */
    public void addMemberIdColumn(SQLiteDatabase db) {
        for (String table : new String[] {ScoreBank.TABLE_NAME, ScoreBankTemp.TABLE_NAME}) {
            for (int i = 1; i <= 3; i++) {
                DatabaseHelper.execUpgradeSQL(db, "ALTER TABLE " + table + " ADD COLUMN member" + i + "_id TEXT");
            }
        }
    }

    /** Keeps a leaderboard body to post on the next connection; null removes it. */
    public void saveLeaderBoardXml(Context context, String body) {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        // Null removes the key, so a later read gets the reader's default.
        if (body == null) {
            editor.remove(LEADER_BOARD_BODY);
        } else {
            editor.putString(LEADER_BOARD_BODY, body);
        }
        editor.commit();
    }

    /** Shows the leaderboard detail tooltip again on the next leaderboard. */
    public void resetDetailToolTip(Context context) {
        // The value 0 re-enables the tooltip; commit writes it at once.
        Constant.getPrefsEditor(context).putInt(IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL, 0).commit();
    }

    /** 1 (view with edit button) for the owner, 2 (member view) for everyone else. */
    public int getCompeMode(Context context, String code, String owner) {
        // The owner is compared without regard to case. Guest ids are compared too, so a guest who
        // created the compe also gets the master view.
        String userId = getCurrentUserId(context);
        if (userId != null && userId.equalsIgnoreCase(owner)) {
            return PeoriaRuleView.MODE_MASTER_VIEW;
        }
        return PeoriaRuleView.MODE_MEMBER_VIEW;
    }

    // ---------------------------------------------------------------- display

    public void setCompeWeather(Context context, ImageView imageView, int weather) {
        // Weather values index Constant.WEATHER, and any value outside its range clears the image
        // instead of looking up a resource.
        if (weather < 0 || weather >= Constant.WEATHER.values().length) {
            imageView.setImageDrawable(null);
            return;
        }
        imageView.setImageResource(Utilities.getWeatherResourceId(weather));
    }

    /** Course photo sized for the view; "" when the course has none. */
    public String getImageUrl(Context context, int gcId, int width, int height) {
        // A non-positive id means there is no course, so no URL is built.
        if (gcId <= 0) {
            return "";
        }
        // Example: gcId 12, width 300 and height 200 end the URL with
        // ?gc_id=12&width=300&height=200.
        return ConfigURL.getInstance().getRootApiHttps() + ConfigURL.GOLF_COURSE_IMAGE_API
                + "?gc_id=" + gcId + "&width=" + width + "&height=" + height;
    }

    /**
     * An unshown tooltip of the layout. dismissOutside closes it on a touch outside,
     * dismissOnTouch on a tap on the tooltip itself; otherwise the caller dismisses it.
     */
    public PopupWindow popupToolTip(Context context, LayoutInflater inflater, int layout,
            boolean dismissOutside, boolean dismissOnTouch) {
        View view = inflater.inflate(layout, null);
        // The popup is not focusable, so it does not take focus from the screen beneath it.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        if (dismissOutside) {
            // For outside-touch dismissal, a transparent background is paired with
            // outsideTouchable, so the popup gains no visible frame.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
        }
        if (dismissOnTouch) {
            // The listener is on the inflated root, so a tap anywhere on the tooltip closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
        return popup;
    }

    /**
     * Sizes the list to show every row at once. Each row is built through the adapter, measured
     * with an unspecified height, and the heights are summed.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // The width spec is also unspecified, so each row measures at its own width;
            // listView.getWidth is 0 before layout.
            item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 4 rows of 50 px with a 2 px divider give 200 + 3 × 2 =
        // 206. An empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public void displayPeoriaError(Context context) {
        DialogManager.showErrorDialog(context, context.getString(R.string.error_title),
                context.getString(R.string.compe_peoria_error_message), false);
    }

    public String getTextShare(String name, String date, String gcName, String code,
            String shortUrl, String appUrl) {
        // The lines are the compe name, date, course, compe id, join link and app download link,
        // in Japanese.
        return "「" + name + "」コンペへのご招待です。\n"
                + "日程: " + date + "\n"
                + "ゴルフ場: " + gcName + "\n"
                + "コンペID: " + code + "\n"
                + "参加はこちらから: " + shortUrl + "\n"
                + "アプリのダウンロード: " + appUrl;
    }

    public String getTextLineShare(String name, String code, String date, String gcName,
            String shortUrl, String appUrl) {
        // A shorter form of the same invite: the name with the id, then the date and course, then
        // the two links.
        return "「" + name + "」(コンペID: " + code + ")\n"
                + date + " " + gcName + "\n"
                + shortUrl + "\n"
                + appUrl;
    }

    // ---------------------------------------------------------------- rules, courses, scores

    public void sortIndexHiddenHoles(ArrayList<Integer> holes) {
        // Sorts the list in place, in ascending order.
        Collections.sort(holes);
    }

    public boolean isHiddenHoleBlank(CompeDetailInfo info) {
        if (info == null || info.mCourseHiddenHoles == null || info.mCourseHiddenHoles.isEmpty()) {
            return true;
        }
        // Only the first course entry's hidden holes are read, and whitespace alone counts as
        // blank.
        String hidden = info.mCourseHiddenHoles.get(0).hidden_holes;
        return hidden == null || hidden.trim().length() == 0;
    }

    /** With Peoria on, the hidden-hole draw needs a par 3, a par 4 and a par 5 in the nine. */
    public boolean isPeoriaRule(int peoria, ArrayList<GCHole> nine) {
        // Any value other than 1 means Peoria is off, and no par mix is needed.
        if (peoria != 1) {
            return true;
        }
        if (nine == null) {
            return false;
        }
        // Example: pars 4,4,3,5,4,4,3,4,5 set all three flags, while a nine made only of par 4 and
        // par 5 holes fails.
        boolean par3 = false, par4 = false, par5 = false;
        for (GCHole hole : nine) {
            par3 |= hole.par_no == PAR_THREE;
            par4 |= hole.par_no == PAR_FOUR;
            par5 |= hole.par_no == PAR_FIVE;
        }
        return par3 && par4 && par5;
    }

    public boolean checkPeoriaRuleValidate(Context context, CompeDetailInfo info, GdoGCGeneral general) {
        // Missing compe data or course data counts as not valid.
        if (info == null || info.mCourseHiddenHoles == null || general == null) {
            return false;
        }
        for (CourseHiddenHole course : info.mCourseHiddenHoles) {
            // Each compe course is checked as if Peoria were on, whatever the compe's own setting
            // is.
            if (!isPeoriaRule(1, general.getGCHoleList(course.course_id_no, course.inout_type))) {
                return false;
            }
        }
        return true;
    }

    public void setPeoriaRule(CompeDetailInfo info, PeoriaRuleView view) {
        info.peoria_rule = view.getPeoria();
        info.net_ranking = view.getNetRanking();
        info.double_cut = view.getDoubleCut();
        info.handicap_max36 = view.getHdcpMax36();
    }

    private boolean isCompeCourse(GolfCourseInout inout, CourseHiddenHole course) {
        // The course number must match and the inout type must match without regard to case; a
        // local entry with a null type never matches.
        return inout.course_id_no == course.course_id_no && inout.inout_type != null
                && inout.inout_type.equalsIgnoreCase(course.inout_type);
    }

    public ArrayList<String> getCompeCourseName(Context context, ArrayList<GolfCourseInout> inouts,
            CompeDetailInfo info) {
        ArrayList<String> names = new ArrayList<String>();
        // No compe courses gives an empty list, never null.
        if (info == null || info.mCourseHiddenHoles == null) {
            return names;
        }
        for (CourseHiddenHole course : info.mCourseHiddenHoles) {
            // The compe's stored name is used when no local course entry matches.
            String name = course.course_name;
            if (inouts != null) {
                for (GolfCourseInout inout : inouts) {
                    if (isCompeCourse(inout, course)) {
                        name = GolfCourseInout.getHoleName(inout, context);
                        break;
                    }
                }
            }
            names.add(name);
        }
        return names;
    }

    /** The course entries played in the compe; all of them when the compe names none. */
    public ArrayList<GolfCourseInout> getCompeGolfCourseInout(ArrayList<GolfCourseInout> inouts,
            CompeDetailInfo info) {
        if (inouts == null || info == null || info.mCourseHiddenHoles == null
                || info.mCourseHiddenHoles.isEmpty()) {
            // Here the input list is returned itself, not a copy, and it may be null.
            return inouts;
        }
        ArrayList<GolfCourseInout> result = new ArrayList<GolfCourseInout>();
        // Keeps the order of the local entries, each added at most once.
        for (GolfCourseInout inout : inouts) {
            for (CourseHiddenHole course : info.mCourseHiddenHoles) {
                if (isCompeCourse(inout, course)) {
                    result.add(inout);
                    break;
                }
            }
        }
        return result;
    }

    /** [0] course ids, [1] inout types, each value followed by a comma. */
    public ArrayList<String> getCompeCourseInfo(CompeDetailInfo info) {
        if (info == null || info.mCourseHiddenHoles == null || info.mCourseHiddenHoles.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        for (CourseHiddenHole course : info.mCourseHiddenHoles) {
            // Example: courses (1, IN) and (2, null) give "1,2," and "IN,,". The empty slot keeps
            // the types lined up with the ids.
            ids.append(course.course_id_no).append(",");
            if (course.inout_type != null) {
                types.append(course.inout_type);
            }
            types.append(",");
        }
        ArrayList<String> result = new ArrayList<String>();
        result.add(ids.toString());
        result.add(types.toString());
        return result;
    }

    public ArrayList<CourseHiddenHole> assignCourseHiddenHole(AstractScoreBank bank) {
        ArrayList<CourseHiddenHole> courses = new ArrayList<CourseHiddenHole>();
        if (bank == null || bank.compe_course_ids == null) {
            return courses;
        }
        // Reads what getCompeCourseInfo writes. The ids are split without a limit, which drops
        // trailing empties, while the types use -1 to keep empty slots, so types[i] stays paired
        // with ids[i].
        String[] ids = bank.compe_course_ids.split(",");
        String[] types = bank.compe_inout_types == null ? new String[0] : bank.compe_inout_types.split(",", -1);
        for (int i = 0; i < ids.length; i++) {
            // A blank id is skipped but still uses its index, so the types stay aligned.
            if (ids[i].trim().length() == 0) {
                continue;
            }
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = Utilities.getInstance().tryParseInt(ids[i]);
            // Example: ids "1,2," with types "IN,," give (1, "IN") and (2, ""). An empty slot
            // becomes "", and null appears only when the types list is shorter.
            course.inout_type = i < types.length ? types[i].trim() : null;
            courses.add(course);
        }
        return courses;
    }

    /** The nine against par (strokes - par); unplayed holes (negative) are left out. */
    public String getTotal(String[] scores, String[] pars, LeaderBoard leaderBoard) {
        return String.valueOf(sumAgainstPar(scores, pars));
    }

    private int sumAgainstPar(String[] scores, String[] pars) {
        int total = 0;
        if (scores == null) {
            return total;
        }
        for (int i = 0; i < scores.length; i++) {
            int score = Utilities.getInstance().tryParseInt(scores[i]);
            // Negative scores mark unplayed holes and add nothing to the total.
            if (score < 0) {
                continue;
            }
            // A par that is missing because the pars list is shorter or null counts as 0.
            int par = (pars != null && i < pars.length) ? Utilities.getInstance().tryParseInt(pars[i]) : 0;
            // Example: scores 5,-1,3 with pars 4,4,3 give (5-4) + (3-3) = 1. A negative par also
            // counts as 0, so that hole's strokes count in full.
            total += score - Math.max(par, 0);
        }
        return total;
    }

    /** The round against par from the front and back nines. */
    public String getTotalScore(LeaderBoardMember member) {
        // The two nines are summed separately, so a missing nine adds 0.
        return String.valueOf(sumAgainstPar(split(member.getFrontScores()), split(member.getFrontPars()))
                + sumAgainstPar(split(member.getBackScores()), split(member.getBackPars())));
    }

    private String[] split(String values) {
        // A null string stays null, which sumAgainstPar reads as no scores, or as par 0 for the
        // pars.
        return values == null ? null : values.split(",");
    }

    /** A handicap or net to one decimal, without a trailing ".0"; other text passes through. */
    public String getRoundValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Example: "12.35" gives "12.4", "10.0" gives "10" and "-3.04" gives "-3".
            // toPlainString avoids the "1E+1" form that stripping zeros from 10 would otherwise
            // print.
            return new BigDecimal(value.trim()).setScale(1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as a dash, is returned unchanged.
            return value;
        }
    }

    // ---------------------------------------------------------------- server (blocking)

    /** WS 420: removes the members (comma-separated ids) from the compe. */
    public boolean removeCompeMember(Context context, String code, String ids) {
        // Example: " a,b, " becomes "a,b". Only one trailing comma is cut.
        String memberIds = ids == null ? "" : ids.trim();
        if (memberIds.endsWith(",")) {
            memberIds = memberIds.substring(0, memberIds.length() - 1);
        }
        // With no ids there is nothing to remove, and this counts as success without a call.
        if (memberIds.length() == 0) {
            return true;
        }
        HttpResponseEntity response = CompeWebService.getInstance().deleteCompeMember(context, code,
                getCurrentUserId(context), memberIds, 3, getMemberType(context));
        // A null response returns false without storing an error.
        if (response == null) {
            return false;
        }
        // The member-deletion reply is read the same way as the compe removal reply.
        DeleteCompeMembersHandler handler = CompeHandlerModel.getInstance().getDeleteCompeMembersHandler(response);
        if (handler.getmGDOApiStatus().hasApiError()) {
            storeApiError(context, handler.getmGDOApiStatus(), handler.isInvalidOrExpiredToken());
            return false;
        }
        // Only status "1" is success; any other status returns false with no stored error.
        return "1".equals(handler.getStatusCode());
    }

    /** Posts the saved (type 0) round of the compe to the leaderboard again. */
    public void onRollBackLeaderBoard(Context context, String code) {
        // Only the saved round (type 0) is posted, so a compe without one does nothing.
        AstractScoreBank bank = AstractScoreBankModel.getScoreBankByCompeCode(context, code, 0);
        if (bank == null) {
            return;
        }
        GdoGCGeneral general = GolfCourseModel.getGdoGCGeneralByGcid(context, bank.gc_id);
        ArrayList<ScoreInputEntity> inputs = new ScoreInputModel(context, bank.gc_id, bank.round_date,
                bank.tee_no, 0, 0, 1, false).getInputList(general);
        // A null body means there is nothing to post, so nothing is sent and no error is set.
        String body = LeaderBoardMakeBody.getInstance().makeBody(code, inputs, getCurrentUserId(context));
        if (body == null) {
            return;
        }
        // A synchronous Retrofit call, so this method must not run on the main thread.
        Response<ResponseBody> response = RetrofitRequest.getInstance().postLeaderBoardSynchronous(context, body);
        if (response == null) {
            // No response is stored as an other error, and the method ends.
            MyApplication.getInstance().setError(GDOApiStatus.getOtherError(-1));
            return;
        }
        HttpResponseEntity entity;
        try {
            // The body is read once into a string together with the HTTP code; a failed read is
            // stored as an other error with that code.
            entity = new HttpResponseEntity(response.body() == null ? null : response.body().string(), response.code());
        } catch (IOException e) {
            MyApplication.getInstance().setError(GDOApiStatus.getOtherError(response.code()));
            return;
        }
        // The response envelope is checked first. Only when it shows no API error is the JSON
        // result parsed for its own error code.
        GDOApiStatus status = GDOApiStatus.findByResponse(entity);
        if (status != null && status.hasApiError()) {
            MyApplication.getInstance().setError(status);
        } else if (parseResult(entity.getResult()) == -1) {
            status = GDOApiStatus.findByErrorCode(getErrorCodeFromResponse(entity.getResult()));
            if (status.hasOtherError()) {
                // An other error is given the HTTP status, so that status travels with the stored
                // error.
                status.httpStatusCode = entity.getStatusCode();
            }
            if (status.hasApiError()) {
                MyApplication.getInstance().setError(status);
            }
        }
    }

    /**
     * WS 426: joins the companions to the compe, one call per named member. Null on failure; an
     * empty array (ids kept) without a code or when they joined on an earlier pass.
     */
    public String[] getJoinMultiMemberId(Context context, String code, String member1, String member2,
            String member3, boolean alreadyJoined) {
        if (code == null || alreadyJoined) {
            return new String[0];
        }
        // The parent and the member type are read once, so every call in the loop uses the same
        // user.
        String parent = getCurrentUserId(context);
        int memberType = getMemberType(context);
        String[] names = {member1, member2, member3};
        // Three slots line up with member1 to member3, and a skipped blank name leaves null in its
        // slot.
        String[] ids = new String[3];
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null || names[i].trim().length() == 0) {
                continue;
            }
            HttpResponseEntity response = CompeWebService.getInstance().getJoinMultiXmlResult(context, code,
                    parent, names[i], memberType);
            // The first failure ends the loop and discards the ids already collected for earlier
            // members.
            if (response == null) {
                return null;
            }
            CompeJoinMultiHandler handler = CompeHandlerModel.getInstance().getCompeJoinMultiHandler(response);
            if (handler.getmGDOApiStatus().hasApiError()) {
                storeApiError(context, handler.getmGDOApiStatus(), handler.isInvalidOrExpiredToken());
                return null;
            }
            if (!"1".equals(handler.getStatusCode())) {
                return null;
            }
            // Stores the user ids exactly as the handler returns them for this member.
            ids[i] = handler.getUserIds();
        }
        return ids;
    }

    /**
     * WS 427: moves the guest's compes to the signed-in account, then forgets the guest. Nothing
     * to do without a guest id.
     */
    public boolean syncAccountCompe(Context context, String gdoUserId, String name) {
        String guestId = CompeGuestSession.getInstance(context).getGuestId();
        // Without a guest id there is nothing to move, so this counts as success.
        if (guestId == null) {
            return true;
        }
        HttpResponseEntity response = CompeWebService.getInstance().getSyncAccountXmlResult(context, gdoUserId,
                name, guestId);
        if (response == null) {
            return false;
        }
        CompeSyncAccountHandler handler = CompeHandlerModel.getInstance().getCompeSyncAccountHandler(response);
        // Unlike the other calls, an API error here is neither stored in MyApplication nor
        // followed by a logout.
        if (handler.getmGDOApiStatus().hasApiError() || !"1".equals(handler.getStatusCode())) {
            return false;
        }
        // The guest is forgotten only after status "1", so a failed sync can be tried again with
        // the same guest id.
        CompeGuestSession.getInstance(context).resetGuestInfo();
        return true;
    }

    /**
     * The WS 423 reply {"status": .., "error_code": ..}: -1 on an error code other than "0" or an
     * unreadable reply, 0 when the compe was dropped (status 0), else 1.
     */
    public int parseResult(String response) {
        if (response == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing error_code counts as success, so a reply that holds only a status is still
            // read.
            String errorCode = json.optString("error_code", GDOApiStatus.SUCCESS_CODE);
            if (!GDOApiStatus.SUCCESS_CODE.equals(errorCode)) {
                return -1;
            }
            // Example: {"status":"0"} gives 0, while {"status":"2"} or a reply without a status
            // gives 1.
            return "0".equals(json.optString("status")) ? 0 : 1;
        } catch (JSONException e) {
            return -1;
        }
    }

    public String getErrorCodeFromResponse(String response) {
        if (response == null) {
            return null;
        }
        try {
            // Null when the reply is not JSON or has no error_code, and onRollBackLeaderBoard
            // passes that null to findByErrorCode.
            return new JSONObject(response).optString("error_code", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
