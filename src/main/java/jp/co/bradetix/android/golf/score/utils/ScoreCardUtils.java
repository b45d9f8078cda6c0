/*
 * Maps a hole index to one of three groups of three holes. User rows use codes 0 to 2, member rows
 * use 3 to 5, and 6 stands for the total.
 */
package jp.co.bradetix.android.golf.score.utils;

public final class ScoreCardUtils {
    public static final int USER_HOLE_123 = 0;  // 1-3番ホール
    public static final int USER_HOLE_456 = 1;  // 4-6番ホール
    public static final int USER_HOLE_789 = 2;  // 7-9番ホール

    public static final int MEMBER_HOLE_123 = 3;  // 1-3番ホール
    public static final int MEMBER_HOLE_456 = 4;  // 4-6番ホール
    public static final int MEMBER_HOLE_789 = 5;  // 7-9番ホール

    public static final int HOLE_TOTAL = 6;  // TOTAL

	private ScoreCardUtils() {
		super();
	}

    /**
     * ホールindexからホールタイプを取得する（メンバー用）
     * @param holeIndex ホールindex
     * @return  ホールタイプ
     */
    public static int getMemberHoleIndexType(int holeIndex) {
        // Indexes above 9 fall into the first group. Otherwise the index picks the Constant.NUMBER
        // value at that ordinal, so a negative index throws ArrayIndexOutOfBoundsException.
        if (holeIndex > 9) return MEMBER_HOLE_123;

        switch (Constant.NUMBER.values()[holeIndex]) {
            case THREE:
            case FOUR:
            case FIVE:  {
                return MEMBER_HOLE_456;
            }
            case SIX:
            case SEVEN:
            case EIGHT: {
                return MEMBER_HOLE_789;
            }
            default:
        }
        return MEMBER_HOLE_123;
    }

    /**
     * ホールindexからホールタイプを取得する（ユーザー用）
     * @param numberIndex ホールindex
     * @return  ホールタイプ
     */
    public static int getUserHoleIndexType(int numberIndex) {
        // Same mapping as getMemberHoleIndexType, but returns the user codes 0 to 2.
        if (numberIndex > 9) return USER_HOLE_123;

        switch (Constant.NUMBER.values()[numberIndex]) {
            case THREE:
            case FOUR:
            case FIVE:  {
                return USER_HOLE_456;
            }
            case SIX:
            case SEVEN:
            case EIGHT: {
                return USER_HOLE_789;
            }
            default:

        }
        return USER_HOLE_123;
    }
	
}
