/*
 * Eases animation progress in and out along a cubic bezier whose x controls are 0.4 and 0.2 and
 * whose y controls are 0 and 1. The constructor works out 101 sample heights once, finding each
 * sample's t by bisection on x, and getInterpolation only interpolates linearly between
 * neighbouring samples, so no curve math runs while animating. One shared instance is handed out.
 */
package com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout;

import android.view.animation.Interpolator;

/** Ease-in-out along the cubic bezier (0.4, 0) (0.2, 1), sampled once into a table. */
final class BakedBezierInterpolator implements Interpolator {
    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();
    private static final int STEPS = 100;
    /**
     * values[i] is the eased output at input i/100; both ends are 0 and 1.
     */
    private final float[] values = new float[STEPS + 1];

    public static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    private BakedBezierInterpolator() {
        for (int i = 0; i <= STEPS; i++) {
            values[i] = (float) bezierY(solveT(i / (double) STEPS));
        }
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        // Cubic bezier with end points 0 and 1 and control values p1 and p2, the same formula used
        // for both x and y.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static double bezierY(double t) {
        return bezier(t, 0.0, 1.0);
    }

    /** The t at which the curve's x equals x (bisection; x grows with t). */
    private static double solveT(double x) {
        double lo = 0, hi = 1;
        // Thirty halvings shrink the interval to about one billionth, well under float precision.
        for (int i = 0; i < 30; i++) {
            double mid = (lo + hi) / 2;
            if (bezier(mid, 0.4, 0.2) < x) lo = mid; else hi = mid;
        }
        return (lo + hi) / 2;
    }

    @Override
    public float getInterpolation(float input) {
        // The clamps keep index+1 within the 101 entries; for example, input 0.255 gives position
        // 25.5, so the result is midway between values[25] and values[26].
        if (input >= 1.0f) return 1.0f;
        if (input <= 0f) return 0f;
        float position = input * STEPS;
        int index = (int) position;
        float fraction = position - index;
        return values[index] + fraction * (values[index + 1] - values[index]);
    }
}
