package app.easing2;

import com.daimajia.easing.BaseEasingMethod;

public class EaseInSine extends BaseEasingMethod {

	public EaseInSine(float p) {
		super(p);
	}

	@Override
	public Float calculate(float curTime, float startValue, float change,
			float duration) {
		// At time 0, cos is 1, so the result is startValue; at duration it is startValue + change.
		return -change * (float) Math.cos(curTime / duration * (Math.PI / 2)) + change + startValue;// EaseInSine
	}
}
