/*
 * Maps animation progress to a damped spring curve that starts at 0 and ends near 1.
 */
package com.bx.im.gift.normal.adapter;

import android.view.animation.Interpolator;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SpringInterpolator implements Interpolator {

    public float period;

    public SpringInterpolator(float period) {
        this.period = period;
    }

    /**
     * With period 0.5, input 0 gives 0, input 0.25 gives 1 + 2^-2.5, about 1.18, and input 1 gives
     * about 0.999.
     */
    @Override
    public float getInterpolation(float input) {
        AppMethodBeat.i(42338);
        // Damped oscillation that overshoots and settles at 1
        float result = (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        AppMethodBeat.o(42338);
        return result;
    }
}
