/*
 * Immutable value for one shot, compared field by field through isSameAs, which ScoreSheet uses to
 * detect real changes. EMPTY, the zero-distance, straight, keep-fairway value, marks an unset
 * slot.
 */
package jp.co.bradetix.android.golf.manager.score;

/**
 * 1打のデータ
 * ステートを含まない(immutable)
 */
public final class Shot {
	public final int distance;
	public final int offset;
	
	public final AimDirection fairwayResult;	// フェアウェイ結果
	public final BallisticType ballisticType;		// 弾道情報(スライス、ストレート、フック)

	public static Shot EMPTY = new Shot(0,0,AimDirection.KEEP_FAIRWAY,BallisticType.BALLISTIC_STRAIGHT);//未設定
	
	/**
	 * 1打のインスタンスの作成
	 * @param distance
	 * @param offset
	 * @param fairwayResult
	 * @param ballisticType
	 */
	public Shot( int distance,  int offset, AimDirection fairwayResult, BallisticType ballisticType) {
		this.distance = distance;
		this.offset = offset;
		this.fairwayResult = fairwayResult;
		this.ballisticType = ballisticType;
	}

	/**
	 * 全フィールドが等しいかを判定
	 * @param other 比較対象
	 * @return 等しければtrue
	 */
	public boolean isSameAs(Shot other) {
		// Null never matches, and the enum fields compare by identity, which is exact for enum
		// constants.
		if (other == null) {
			return false;
		}
		if (distance != other.distance) {
			return false;
		}
		if (offset != other.offset) {
			return false;
		}
		if (fairwayResult != other.fairwayResult) {
			return false;
		}
		return ballisticType == other.ballisticType;
	}

	@Override
	public boolean equals(Object o) {
		// Equality holds only against another Shot whose four fields all match.
		if (o != null) {
			if (o instanceof Shot) {
				return isSameAs((Shot)o);
			}
		}
		return false;
	}

}
