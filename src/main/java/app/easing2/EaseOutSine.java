package app.easing2;

import com.daimajia.easing.BaseEasingMethod;

public class EaseOutSine extends BaseEasingMethod {

	public EaseOutSine(float p) {
		super(p);
	}

	@Override
	public Float calculate(float curTime, float startValue, float change,
			float duration) {
		// Goes from startValue at time 0 to startValue + change at duration; halfway is about
		// 0.707 of change.
		return change * (float) Math.sin(curTime / duration * (Math.PI / 2)) + startValue;// EaseOutSine
	}
}
