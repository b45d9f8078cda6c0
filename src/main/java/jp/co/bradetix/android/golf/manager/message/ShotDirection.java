/*
 * Pairs a lateral aim direction with a ballistic type; both fields are final, so ScoreCodec shares
 * one default instance across table slots.
 */
package jp.co.bradetix.android.golf.manager.message;

import jp.co.bradetix.android.golf.manager.score.AimDirection;
import jp.co.bradetix.android.golf.manager.score.BallisticType;

final class ShotDirection {
	final public AimDirection lateral;
	final public BallisticType ballistic;
	public ShotDirection(AimDirection lateral, BallisticType ballistic){
		this.lateral = lateral;
		this.ballistic = ballistic;
	}
}
