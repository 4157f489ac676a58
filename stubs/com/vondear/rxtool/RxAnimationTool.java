package com.vondear.rxtool;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the RxTool library (not served here): shrinks a view to scale while it moves up
 * by dist pixels.
 */
public class RxAnimationTool {

    public static void zoomIn(View view, float scale, float dist) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scale),
                ObjectAnimator.ofFloat(view, "translationY", 0f, -dist));
        set.setDuration(300);
        set.start();
    }
}
