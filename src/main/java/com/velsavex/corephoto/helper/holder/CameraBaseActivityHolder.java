/*
 * Holder activity whose camera getter, zoom seek bar getter and action bar view getter all return
 * null, and whose camera setter does nothing.
 */
package com.velsavex.corephoto.helper.holder;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

public class CameraBaseActivityHolder extends EditorBaseActivityHolder {
    public Camera getCamera() {
        return null;
    }

    public void setCamera(Camera camera) {
    }

    public SeekBar getZoomSb() {
        return null;
    }

    @Override
    public View getActionBarView() {
        return null;
    }
}
