/*
 * Finishes the toolbar hide animation by making the toolbar and bottom bar invisible and clearing
 * the owner's animator reference.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ToolbarHideListener extends AnimatorListenerAdapter {
    final CameraControlUi owner;
    ToolbarHideListener(CameraControlUi owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.toolbarLayout.setVisibility(View.INVISIBLE);
        if (owner.bottomLayout != null)
            owner.bottomLayout.setVisibility(View.INVISIBLE);
        owner.toolbarAnimator = null;
    }
}
