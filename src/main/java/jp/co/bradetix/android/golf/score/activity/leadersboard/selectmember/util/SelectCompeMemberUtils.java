/*
 * Packs chosen competition members into an activity result intent under fixed extra keys for three
 * member slots, and opens the member selection screen when a network is available. setResult
 * places each member by its selectedIndex field, while setResultBySelect places members by list
 * position and also carries the caller's own handicap in slot 0. Both methods trim each name with
 * replaceString, cutting it at the first '(', before storing it. One shared instance, created at
 * class load, is reached through getInstance.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.leadersboard.SelectCompeMemberActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectCompeMemberUtils {

    /**
     * user id and user name parameter in intent
     */
    public static final String COMPE_USER_ID_MEMBER1 = "COMPE_USER_ID_MEMBER1";

    public static final String COMPE_NAME_MEMBER1 = "COMPE_NAME_MEMBER1";
    public static final String COMPE_NAME_MEMBER2 = "COMPE_NAME_MEMBER2";
    public static final String COMPE_HDCP_MEMBER0 = "COMPE_HDCP_MEMBER0";
    public static final String COMPE_HDCP_MEMBER1 = "COMPE_HDCP_MEMBER1";
    public static final String COMPE_HDCP_MEMBER2 = "COMPE_HDCP_MEMBER2";
    public static final String COMPE_HDCP_MEMBER3 = "COMPE_HDCP_MEMBER3";
    public static final String COMPE_NAME_MEMBER3 = "COMPE_NAME_MEMBER3";
    public static final String COMPE_USER_ID_MEMBER2 = "COMPE_USER_ID_MEMBER2";
    public static final String COMPE_USER_ID_MEMBER3 = "COMPE_USER_ID_MEMBER3";
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller gets this
     * same object.
     */
    private static SelectCompeMemberUtils sInstance = new SelectCompeMemberUtils();
    /**
     * Login dialog
     */
    private DialogSocialLogin mDialogLogin;

    public static SelectCompeMemberUtils getInstance() {
        return sInstance;
    }

    /**
     * Sets the selected members, placed by their selected index, as the activity result.
     */
    public void setResult(Activity activity, ArrayList<CompeMember> selectMembers) {
        // With a null or empty list no result is set, so the activity keeps whatever result it
        // already had.
        if (selectMembers == null || selectMembers.size() == 0) {
            return;
        }

        Intent intent = new Intent();
        // The slot 0 handicap key is always present, but its value is null, so receivers find the
        // key with no value.
        intent.putExtra(COMPE_HDCP_MEMBER0, (Parcelable) null);
        int size = selectMembers.size();
        CompeMember member;
        String memberName;

        for (int i = 0; i < size; i++) {
            member = selectMembers.get(i);
            memberName = replaceString(member.getName());
            // The slot comes from selectedIndex rather than list order, and members whose index
            // matches none of the three ordinals are skipped. If two members share an index, the
            // later one in the list overwrites the earlier one's extras.
            if (member.selectedIndex == Constant.NUMBER.ONE.ordinal()) {
                intent.putExtra(COMPE_NAME_MEMBER1, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER1, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER1, member.getHandicap());
            } else if (member.selectedIndex == Constant.NUMBER.TWO.ordinal()) {
                intent.putExtra(COMPE_NAME_MEMBER2, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER2, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER2, member.getHandicap());
            } else if (member.selectedIndex == Constant.NUMBER.THREE.ordinal()) {
                intent.putExtra(COMPE_NAME_MEMBER3, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER3, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER3, member.getHandicap());
            }
        }
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Unlike setResult, an empty list still sets RESULT_OK, carrying only hdcpMe in slot 0. List
     * element 0 fills slot 1, element 1 fills slot 2 and element 2 fills slot 3, and any further
     * elements are ignored.
     */
    public void setResultBySelect(Activity activity, ArrayList<CompeMember> selectMembers, String hdcpMe) {
        if (selectMembers == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(COMPE_HDCP_MEMBER0, hdcpMe);

        CompeMember member;
        String memberName;
        int sizeMembers = selectMembers.size();
        for (int i = 0; i < sizeMembers; i++) {
            member = selectMembers.get(i);
            memberName = replaceString(member.getName());
            if (i == 0) {
                intent.putExtra(COMPE_NAME_MEMBER1, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER1, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER1, member.getHandicap());
            } else if (i == 1) {
                intent.putExtra(COMPE_NAME_MEMBER2, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER2, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER2, member.getHandicap());
            } else if (i == 2) {
                intent.putExtra(COMPE_NAME_MEMBER3, memberName);
                intent.putExtra(COMPE_USER_ID_MEMBER3, member.getId());
                intent.putExtra(COMPE_HDCP_MEMBER3, member.getHandicap());
            }
        }
        activity.setResult(Activity.RESULT_OK, intent);
    }

    // Returns the text before the first '(' with surrounding whitespace trimmed
    private String replaceString(String str) {
        int index;
        char charTemp;
        StringBuilder sb = new StringBuilder();

        // Copies characters until the first '(' and then stops, so "Player A (12)" becomes "Player
        // A" once trimmed; a name with no '(' is only trimmed. The argument must not be null,
        // since str.length() is called on it.
        for (index = 0; index < str.length(); index++) {
            charTemp = str.charAt(index);
            if (charTemp != '(') {
                sb.append(str.charAt(index));
            } else {
                break;
            }
        }
        return sb.toString().trim();
    }

    /**
     * The result of the started activity returns to the caller's onActivityResult under
     * REQUEST_CODE_FOR_SELECT_COMPE_MEMBER. The extra keys here are string literals that the
     * receiving activity must read with the same spelling.
     */
    public void startSelectCompeMemberActivity(Activity activity, String compeCode, String compeOwner) {
        if (Utilities.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, SelectCompeMemberActivity.class);
            intent.putExtra("SCORE_BANK_COMPE_CODE", compeCode);
            intent.putExtra("SCORE_BANK_COMPE_OWNER", compeOwner);
            activity.startActivityForResult(intent, Constant.REQUEST_CODE_FOR_SELECT_COMPE_MEMBER);
        } else {
            // Without a network, only an error dialog is shown and no activity is started.
            DialogManager.showErrorDialog(activity, activity.getString(AppResources.StringIds.noNetworkTitle),
                    activity.getString(AppResources.StringIds.noNetworkMessage),
                    false);
        }
    }
}
