/*
 * Quintic curve that accelerates through the first half of totalTime and decelerates through the
 * second.
 */
package app.easing;

import com.daimajia.easing.BaseEasingMethod;

/**
 * Equation for quintic easing in/out (acceleration until halfway, then deceleration).
 */
public class EaseInOutQuint extends BaseEasingMethod {

    public EaseInOutQuint(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float startValue, float endValue, float totalTime) {
        // currentTime is rescaled so that 0..totalTime maps to 0..2. With totalTime 1 and
        // currentTime 0.75, the value is 1.5, which becomes -0.5, giving endValue/2 * 1.96875 +
        // startValue.
        if ((currentTime /= totalTime / 2) < 1) {
            return endValue / 2 * currentTime * currentTime * currentTime * currentTime * currentTime + startValue;
        } else {
            return endValue / 2 * ((currentTime -= 2) * currentTime * currentTime * currentTime * currentTime + 2) + startValue;
        }
    }
}
