/*
 * Quintic curve that starts with zero velocity and speeds up toward the end.
 */
package app.easing;

import com.daimajia.easing.BaseEasingMethod;

/**
 * Equation for quintic easing in (accelerating from zero velocity).
 */
public class EaseInQuint extends BaseEasingMethod {

    public EaseInQuint(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float startValue, float endValue, float totalTime) {
        // The result is endValue times the fifth power of the elapsed fraction, plus startValue:
        // at half of totalTime, that is 0.5^5 = 0.03125 of endValue.
        return endValue * (currentTime /= totalTime) * currentTime * currentTime * currentTime * currentTime + startValue;
    }
}
