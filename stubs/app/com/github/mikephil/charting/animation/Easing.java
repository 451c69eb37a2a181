/*
 * Stand-in for com.github.mikephil.charting.animation.Easing of MPAndroidChart, which no registry
 * here serves: the easing the app names.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * Only EaseInQuad here; MPAndroidChart offers many more.
         */
        EaseInQuad
    }
}
