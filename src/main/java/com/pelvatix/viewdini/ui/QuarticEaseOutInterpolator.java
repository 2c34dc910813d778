/*
 * Eases progress t to 1 + (t - 1)^5, so 0 maps to 0, 0.5 to about 0.969 and 1 to 1.
 */
package com.pelvatix.viewdini.ui;

import android.view.animation.Interpolator;

final class QuarticEaseOutInterpolator implements Interpolator {
    public final float getInterpolation(float f) {
        f -= 1.0F;
        return 1.0F + f * (f * (f * f * f));
    }

}
