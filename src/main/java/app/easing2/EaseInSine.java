package app.easing2;

import com.daimajia.easing.BaseEasingMethod;

public class EaseInSine extends BaseEasingMethod {

	public EaseInSine(float p) {
		super(p);
	}

	@Override
	public Float calculate(float curTime, float curve, float change,
			float duration) {
		// At time 0, cos is 1, so the result is curve; at duration it is curve + change.
		return -change * (float) Math.cos(curTime / duration * (Math.PI / 2)) + change + curve;// EaseInSine
	}
}
