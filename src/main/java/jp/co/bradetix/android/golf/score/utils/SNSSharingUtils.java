/*
 * Holds integer codes for share content kinds and share targets, plus intent extra key names; the
 * class has no state.
 */
package jp.co.bradetix.android.golf.score.utils;

public class SNSSharingUtils {
	// sns share types 
    public static final int SNS_SCORE_SHARE = 0;
    public static final int SNS_COUPON_SHARE = 1;
    public static final int SNS_LEADER_BOARD_SHARE = 2;
    
    /**
     * These target codes reuse 0 to 3, overlapping the content codes above, so a value only has
     * meaning against its own field.
     */
    public static final int SHARE_FACEBOOK = 0;

    public static final int SHARE_LINE = 1;

    public static final int SHARE_MAIL = 2;

    public static final int SHARE_TWITTER = 3;
    
    public static final String SHARE_CATEGORY_EXTRA = "SHARE_CATEGORY_EXTRA";

    public static final String SHARE_BIMAP_EXTRA = "SHARE_BIMAP_EXTRA";

    private static final String POST_SUCCESS = "SUCCESS";

    protected SNSSharingUtils() {
    }

}
