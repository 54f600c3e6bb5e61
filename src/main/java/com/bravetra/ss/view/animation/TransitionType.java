/*
 * Plays a dialog entry transition on a view by building one AnimatorSet, giving it a 1000 ms
 * duration and starting it at once.
 */
package com.bravetra.ss.view.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 弹窗出现的动画, 翻页(Newspager)以外都是淡入
 */
public enum TransitionType {
    Fadein, Slideright, Slideleft, Slidetop, SlideBottom, Newspager, Fall, Sidefill, Fliph, Flipv,
    RotateBottom, RotateLeft, Slit, Shake;

    public TransitionType getAnimator() {
        return this;
    }

    /**
     * Newspager plays four animators together: rotation from 1080 down to 0 (three full turns
     * ending upright), scaleX and scaleY from 0.1 through 0.5 to 1, and alpha from 0 to 1.
     */
    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        if (this == Newspager) {
            set.playTogether(ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0),
                    ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        } else {
            set.play(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        }
        // The set duration applies to every child animator, whichever branch filled the set.
        set.setDuration(1000);
        set.start();
    }
}
