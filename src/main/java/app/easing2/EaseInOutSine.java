package app.easing2;

import com.daimajia.easing.BaseEasingMethod;

public class EaseInOutSine extends BaseEasingMethod {

	public EaseInOutSine(float p) {
		super(p);
	}

	@Override
	public Float calculate(float curTime, float startValue, float change,
			float duration) {
		// Halfway, cos(π/2) is 0, which gives startValue + change/2; the value ends at
		// startValue + change.
		return -change / 2 * ((float) Math.cos(Math.PI * curTime / duration) - 1) + startValue;// EaseInOutSine
	}
}
