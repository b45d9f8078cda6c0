/*
 * Static helpers for the badge screens. They build the default badge list, map badge types to a
 * display order, tracking ids and drawable ids, and sort lists by that order. They also read and
 * delete obtained-badge rows, format stored date strings, and show the badge, login and help
 * screens. The "BADGE_FIRST_START" preference is the one piece of state shared across methods:
 * showBadgeDialog sets it and getBadgeFirstStart reads it. openListBadges and showBadgeLoginDialog
 * share the static login-dialog field and drive ListBadgesActivity through onGetData, waitAndClose
 * and its backToTop flag.
 */
package jp.co.bradetix.android.golf.score.activity.badge.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import jp.co.bradetix.android.golf.score.activity.badge.ListBadgesActivity;
import jp.co.bradetix.android.golf.score.activity.badge.dialog.BadgeDialog;
import jp.co.bradetix.android.golf.score.activity.badge.entity.Badge;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeObtained;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeWebActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.chart.ChartViewListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

public class BadgeUtils {

    private static final String BADGE_HELP_PAGE = "http://help.scoreapp.example/score/app/badge/default01.asp";

    /**
     * Highest badge type number; createDefaultList loops over types 1 through this value.
     */
    private static final int MAX_BADGE_TYPE = 19;

    /**
     * Holds the social login dialog only while it is open; its dismiss listener resets the field
     * to null.
     */
    private static DialogSocialLogin sDialogLogin;

    /**
     * Returns one Badge for each type from 1 to 19 except 3, 13, 14, 15 and 16, giving 14 entries.
     * Their arrange values from getBadgeArrange are the distinct numbers 1 to 14, and every entry
     * gets the same "001.png" image name.
     */
    public static ArrayList<Badge> createDefaultList() {
        ArrayList<Badge> list = new ArrayList<>();
        for (int i = 1; i <= MAX_BADGE_TYPE; i++) {
            switch (i) {
                case 3:
                case 13:
                case 14:
                case 15:
                case 16:
                    break;
                default:
                    Badge badge = new Badge();
                    badge.mBadgeArrange = getBadgeArrange(i);
                    badge.mBadgeType = i;
                    badge.mBadgeImage = "001.png";
                    list.add(badge);
                    break;
            }
        }
        return list;
    }

    /**
     * Returns false when context is null or the flag has never been written.
     */
    public static boolean getBadgeFirstStart(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = Constant.getPrefs(context);
        return preferences.getBoolean("BADGE_FIRST_START", false);
    }

    /**
     * バッジのイメージIDの取得
     *
     * @param context  コンテキスト
     * @param badgeKey バッジキー
     * @param fileName バッジ画像のファイル名
     * @return バッジのイメージID
     */
    public static int getBadgeImageId(Context context, int badgeKey, String fileName) {
        // Key 0 or a missing file name yields the placeholder drawable instead of a resource
        // lookup.
        if (badgeKey == 0 || fileName == null) {
            return AppResources.DrawableIds.noBadgeImage;
        }
        return getImageId(context, badgeKey, fileName);
    }

    /**
     * バッジの初期状態文字列の取得
     *
     * @param context  コンテキスト
     * @param badgeKey バッジキー
     * @return バッジの初期状態文字列
     */
    public static String getBadgeInititalText(Context context, int badgeKey) {
        // badgeKey is 1-based here: key 1 reads element 0, and key 0 or a key past the array
        // length throws.
        String[] badgeNames = context.getResources().getStringArray(AppResources.ArrayIds.badgeNames);
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(AppResources.StringIds.badgeTextHead));
        builder.append(badgeNames[badgeKey - 1]);
        builder.append(context.getString(AppResources.StringIds.badgeTextSeparator));
        // Key 12 alone gets a line break before the closing text.
        if (badgeKey == 12) {
            builder.append("\n");
        }
        builder.append(context.getString(AppResources.StringIds.badgeTextTail));
        return builder.toString();
    }

    /**
     * Picks one of three fixed six-element ARGB arrays by score modulo 3. In Java a negative score
     * gives a remainder of -1 or -2, which falls through to the last return; that array matches
     * the one for remainder 1.
     */
    public static int[] getColor(int score) {
        int ret = score % 3;
        if (ret == 0) {
            return new int[]{0xFFA8FF00, 0xFFFFC600, 0xFFFFC600, 0xFFB400FF, 0xFFB400FF, 0xFFA8FF00};
        }
        if (ret == 1) {
            return new int[]{0xFF2400FF, 0xFFB400FF, 0xFFFF0000, 0xFFFFC600, 0xFFA8FF00, 0xFF2400FF};
        }
        if (ret == 2) {
            return new int[]{0xFFFF0000, 0xFFB400FF, 0xFF2400FF, 0xFFA8FF00, 0xFFFFC600, 0xFFFF0000};
        }
        return new int[]{0xFF2400FF, 0xFFB400FF, 0xFFFF0000, 0xFFFFC600, 0xFFA8FF00, 0xFF2400FF};
    }

    public static String getDateFormatyyyyMMdd(String date) {
        if (date == null) {
            return "";
        }
        DateFormat sdf;
        // A "." marks a milliseconds part, so the input is parsed with the pattern that includes
        // ".SSS".
        if (date.contains(".")) {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        }
        try {
            Date formatDate = sdf.parse(date);
            // Reuses the variable to re-format the parsed value as a Japanese year/month/day
            // string without leading zeros.
            sdf = new SimpleDateFormat("yyyy年M月d日", Locale.JAPANESE);
            return sdf.format(formatDate);
        } catch (ParseException e) {
        }
        // Reached only when parsing fails, so unparseable input gives an empty string rather than
        // an exception.
        return "";
    }

    /**
     * バッジのイメージIDの取得
     *
     * @param context  コンテキスト
     * @param badgeKey バッジキー
     * @param fileName バッジ画像のファイル名
     * @return バッジのイメージID
     */
    private static int getImageId(Context context, int badgeKey, String fileName) {
        if (fileName == null) {
            return AppResources.DrawableIds.noBadgeImage;
        }
        // 拡張子無しのファイル名を取得
        String fileNameWithoutExt = fileName.contains(".") ? fileName.split("\\.")[0] : fileName;
        // バッジのファイル名
        String badgeFileName = "ic_" + badgeKey + fileNameWithoutExt;
        // Android's getIdentifier returns 0 when no drawable has that name, so callers may receive
        // 0 rather than the placeholder.
        return context.getResources().getIdentifier(badgeFileName, "drawable", context.getPackageName());

    }

    /**
     * 該当バッジの取得
     *
     * @param badgeKey バッジキー
     * @return バッジ
     */
    public static BadgeObtained getObtainedBadge(Context context, int badgeKey) {
        if (context == null) return null;
        // Looks up the obtained-badge row by its badge_type column, using the key as the bound
        // argument.
        String selection = "badge_type=?";
        String[] selectionArgs = new String[]{String.valueOf(badgeKey)};
        return (BadgeObtained) DatabaseManager.getSelectionItem(context, BadgeObtained.class, selection, selectionArgs, null);
    }

    /**
     * Reloads the activity's data right away if a user is logged in; otherwise it first shows the
     * social login dialog.
     */
    private static void openListBadges(final ListBadgesActivity activity) {
        if (SessionManager.getInstance(activity).getLoginUser() == null) {
            if (sDialogLogin != null) {
                sDialogLogin = null;
            }
            sDialogLogin = new DialogSocialLogin(activity);
            sDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After the dialog closes, a successful login broadcasts "LOGIN_CHANGE_ACTION"
                    // and then loads the data. If the user is still not logged in, the activity is
                    // marked to go back to the top and closed.
                    if (SessionManager.getInstance(activity).getLoginUser() != null) {
                        Intent it = new Intent();
                        it.setAction("LOGIN_CHANGE_ACTION");
                        activity.sendBroadcast(it);
                        activity.onGetData();
                    } else {
                        activity.backToTop = true;
                        activity.waitAndClose();
                    }
                    sDialogLogin = null;
                }
            }).show();
        } else activity.onGetData();
    }

    /**
     * バッジ取得履歴をすべて削除
     */
    public static void resetAllBadgeHistory(Context context) {
        // バッジ取得履歴をすべて取得
        ArrayList<BadgeObtained> list = (ArrayList<BadgeObtained>) DatabaseManager.getSelectionList(context, BadgeObtained.class, null, null, null);
        // Nothing to delete when the table is empty or the query returns null.
        if (list == null || list.size() == 0) {
            return;
        }
        for (BadgeObtained data : list) {
            // Rows are deleted one at a time, each through its own delete call.
            DatabaseManager.delete(context, data);
        }
    }

    /**
     * バッジの並び替え
     *
     * @param badge Badge
     */
    public static void resortBadge(ArrayList<Badge> badge) {
        if (badge == null) {
            return;
        }
        // Ascending by mBadgeArrange; Collections.sort is stable, so badges with equal arrange
        // values keep their input order.
        Collections.sort(badge, new Comparator<Badge>() {
            @Override
            public int compare(Badge arg0, Badge arg1) {
                int val0 = arg0.mBadgeArrange;
                int val1 = arg1.mBadgeArrange;
                if (val0 < val1) {
                    return -1;
                } else if (val0 > val1) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * バッジの並び替え
     *
     * @param badgeList BadgeDetail
     */
    public static void resortBadgeList(ArrayList<BadgeDetail> badgeList) {
        if (badgeList == null) {
            return;
        }
        // Ascending by mBadgeArrange, with ties broken by ascending mBadgeId. The final -1 covers
        // the val0 < val1 case.
        Collections.sort(badgeList, new Comparator<BadgeDetail>() {
            @Override
            public int compare(BadgeDetail arg0, final BadgeDetail arg1) {
                int val0 = arg0.mBadgeArrange;
                int val1 = arg1.mBadgeArrange;
                if (val0 > val1) {
                    return 1;
                }
                if (val0 == val1) {
                    val0 = arg0.mBadgeId;
                    val1 = arg1.mBadgeId;
                    if (val0 < val1) {
                        return -1;
                    } else if (val0 > val1) {
                        return 1;
                    }
                    return 0;
                }
                return -1;

            }
        });
    }

    public static void setBadgeFirstStart(Context context, boolean set) {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        if (editor == null) {
            return;
        }
        editor.putBoolean("BADGE_FIRST_START", set);
        // commit writes the preference synchronously, so getBadgeFirstStart sees the new value
        // right after this returns.
        editor.commit();
    }

    public static void showBadgeDialog(Context context, FragmentManager fragmentManager, ArrayList<BadgeDetail> badgeList, int index, ChartViewListener callBack) {
        // An empty or null list shows nothing and leaves the first-start flag untouched.
        if (badgeList == null || badgeList.size() == 0) {
            return;
        }
        //バッジ取得フラグ
        setBadgeFirstStart(context, true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any fragment already under the "dialog" tag is removed in the same transaction, so the
        // new dialog replaces it.
        Fragment fragment = fragmentManager.findFragmentByTag("dialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        // The list is passed with a fixed 0 and the caller's index as the remaining two arguments.
        BadgeDialog dialog = BadgeDialog.newInstance(context, badgeList, 0, index);
        if (callBack != null) {
            dialog.setCallBack(callBack);
        }
        dialog.show(transaction, "dialog");
    }

    public static void showBadgeLoginDialog(final ListBadgesActivity context) {
        // A logged-in user skips the dialog and gets the data at once.
        if (SessionManager.getInstance(context).getLoginUser() == null) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(AppResources.LayoutIds.loginDialogLayout);
            // An outside tap cannot close the dialog; only the two buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, including after the login button, so the activity's
                    // backToTop flag must be set before dismiss is called.
                    context.waitAndClose();
                }
            });
            //ログインのボタン
            Button loginButton = dialog.findViewById(AppResources.ViewIds.loginButton);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the error dialog is shown and the login dialog stays open.
                    if (!Utilities.isNetworkAvailable(context)) {
                        DialogManager.showErrorDialog(context, context.getString(AppResources.StringIds.errorTitle)
                                , context.getString(AppResources.StringIds.networkErrorMessage), false);

                    } else {
                        // Starts the social login flow, then clears backToTop before dismissing so
                        // the dismiss listener does not send the user back to the top.
                        openListBadges(context);
                        context.backToTop = false;
                        dialog.dismiss();
                    }
                }
            });
            //キャンセルの場合
            Button cancelButton = dialog.findViewById(AppResources.ViewIds.cancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling marks the activity to return to the top before the dismiss
                    // listener closes it.
                    context.backToTop = true;
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else context.onGetData();
    }

    /**
     * Opens the help page in the web activity, flagging it as the badge page through an extra.
     */
    public static void startBadgeHelpPage(Context context) {
        Intent intent = new Intent(context, CompeWebActivity.class);
        intent.putExtra("COMPE_WEB_URL", BADGE_HELP_PAGE);
        intent.putExtra("IS_BADGE_PAGE", true);
        context.startActivity(intent);
    }

    public static void trackingBadge(Context context, int badgeType) {
        new StringBuilder().append("trackingBadge type=").append(badgeType).toString();
        // Types 3, 13 to 16 and any unlisted value leave this at 0, and no event is tracked for
        // them.
        int logId = 0;
        switch (badgeType) {
            case 1:
                logId = AppResources.StringIds.badgeType1Track;
                break;
            case 2:
                logId = AppResources.StringIds.badgeType2Track;
                break;
            case 4:
                logId = AppResources.StringIds.badgeType4Track;
                break;
            case 5:
                logId = AppResources.StringIds.badgeType5Track;
                break;
            case 6:
                logId = AppResources.StringIds.badgeType6Track;
                break;
            case 7:
                logId = AppResources.StringIds.badgeType7Track;
                break;
            case 8:
                logId = AppResources.StringIds.badgeType8Track;
                break;
            case 9:
                logId = AppResources.StringIds.badgeType9Track;
                break;
            case 10:
                logId = AppResources.StringIds.badgeType10Track;
                break;
            case 11:
                logId = AppResources.StringIds.badgeType11Track;
                break;
            case 12:
                logId = AppResources.StringIds.badgeType12Track;
                break;
            case 17:
                logId = AppResources.StringIds.badgeType17Track;
                break;
            case 18:
                logId = AppResources.StringIds.badgeType18Track;
                break;
            case 19:
                logId = AppResources.StringIds.badgeType19Track;
                break;
        }
        if (logId > 0) {
            Utilities.trackEvent(context, logId, 0);
        }
    }

    /**
     * Maps a badge type to its display position; type 1 and every type without a case get 1. For
     * example, type 7 maps to 2 and type 12 to 11. Sorted this way, the default badges run 1, 7,
     * 8, 9, 10, 11, 2, 4, 5, 6, 12, 17, 18, 19.
     */
    public static int getBadgeArrange(int badgeType) {
        int order = 1;
        switch (badgeType) {
            case 2:
                order = 7;
                break;
            case 4:
                order = 8;
                break;
            case 5:
                order = 9;
                break;
            case 6:
                order = 10;
                break;
            case 7:
                order = 2;
                break;
            case 8:
                order = 3;
                break;
            case 9:
                order = 4;
                break;
            case 10:
                order = 5;
                break;
            case 11:
                order = 6;
                break;
            case 12:
                order = 11;
                break;
            case 17:
                order = 12;
                break;
            case 18:
                order = 13;
                break;
            case 19:
                order = 14;
                break;
        }
        return order;
    }

}
