/*
 * Stores a competition guest's id and name in shared preferences through a single lazily created
 * instance, so every caller reads and writes the same two keys; each store or reset commits at
 * once.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.login;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.bradetix.android.golf.score.utils.Constant;

public class CompeGuestSession {
    private static final String COMPE_GUEST_ID = "COMPE_GUEST_ID";
    private static final String COMPE_GUEST_NAME = "COMPE_GUEST_NAME";
    private static CompeGuestSession sCompeGuestSession;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    private CompeGuestSession (Context context) {
        mSharedPref = Constant.getPrefs(context);
        mEditor = Constant.getPrefsEditor(context);
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context, so the
     * preferences and editor always come from the first caller's context.
     */
    public static CompeGuestSession getInstance(Context context) {
        if (sCompeGuestSession == null) {
            sCompeGuestSession = new CompeGuestSession(context);
        }
        return sCompeGuestSession;
    }

    public String getGuestId() {
        if (mSharedPref == null) {
            return null;
        }
        return mSharedPref.getString(COMPE_GUEST_ID, null);
    }

    public String getGuestName() {
        if (mSharedPref == null) {
            return null;
        }
        return mSharedPref.getString(COMPE_GUEST_NAME, null);
    }

    /**
     * Putting null for a key removes it, so after this one commit both getters return null.
     */
    public void resetGuestInfo() {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(COMPE_GUEST_ID, null);
        mEditor.putString(COMPE_GUEST_NAME, null);
        mEditor.commit();
    }

    /**
     * Commits synchronously after each single put, so a following getGuestId sees the new value.
     */
    public void storeGuestId(String guestId) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(COMPE_GUEST_ID, guestId);
        mEditor.commit();
    }

    public void storeGuestName(String guestName) {
        if (mEditor == null) {
            return;
        }
        mEditor.putString(COMPE_GUEST_NAME, guestName);
        mEditor.commit();
    }
}
