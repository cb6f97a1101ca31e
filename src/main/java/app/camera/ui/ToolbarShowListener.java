/*
 * Clears the owner's toolbarAnimator when the show animation ends or is cancelled.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolbarShowListener extends AnimatorListenerAdapter {
    final CameraControlUi owner;
    ToolbarShowListener(CameraControlUi owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.toolbarAnimator = null;
    }
}
