/*
 * Editable shot record used as a board slot; a new instance starts at zero distance and offset
 * with keep-fairway and straight defaults, and copyFrom overwrites all four fields from an
 * immutable Shot, ignoring null.
 */
package jp.co.bradetix.android.golf.manager.score;

/**
 * 1打のデータ
 * MutableShotは入力用として扱う
 *
 */
public class MutableShot {
	public int distance;// 飛距離
	public int offset;

	public AimDirection fairwayResult;	// フェアウェイ結果
	public BallisticType ballisticType;	// 弾道情報(スライス、ストレート、フック)


	public MutableShot(){
		// 初期値を入れる
		fairwayResult = AimDirection.KEEP_FAIRWAY;
		ballisticType = BallisticType.BALLISTIC_STRAIGHT;
	}

	public void copyFrom(Shot src) {
		if( src == null ) {return;}
		distance		= src.distance;
		offset			= src.offset;
		fairwayResult	= src.fairwayResult;
		ballisticType	= src.ballisticType;
	}
}
