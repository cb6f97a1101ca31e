/*
 * Callback interface for notifications about updates, a ready bitmap, visibility, finish, reset
 * and clear, and overlays being added, changed or removed.
 */
package app.gl.base;

import android.graphics.Bitmap;

import app.gl.effect.layer.OverlayLayout;

public interface Listener {
    void onUpdate();

    void onBitmapReady(Bitmap bitmap);

    void onVisibilityChanged(boolean visible);

    void onFinish();

    void onReset();

    void onOverlayChanged(OverlayLayout overlay);

    void onOverlayRemoved(OverlayLayout overlay);

    void onOverlayAdded(OverlayLayout overlay);

    void onClear();
}
