/*
 * Quintic curve that starts fast and slows to zero velocity at totalTime.
 */
package app.easing;

import com.daimajia.easing.BaseEasingMethod;

/**
 * Equation for quintic easing out (decelerating to zero velocity).
 */
public class EaseOutQuint extends BaseEasingMethod {

    public EaseOutQuint(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float currentTime, float startValue, float endValue, float totalTime) {
        // The elapsed fraction minus 1 is raised to the fifth power and then 1 is added: at half
        // of totalTime, -0.5 gives 0.96875 of endValue.
        return endValue * ((currentTime = currentTime / totalTime - 1) * currentTime * currentTime * currentTime * currentTime + 1) + startValue;
    }
}
