/*
 * GL surface that loads images as adjustment overlays and keeps seven colour-adjustment values:
 * brightness, contrast, saturation, vignette and three channel shifts. The setters only store
 * values. Nothing reaches the overlay until updateOverlay pushes all seven at once to the current
 * overlay and requests a render. resetParams sets neutral values at construction.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.util.Log;

import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.AdjustOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;

import java.io.File;

public class AdjustBaseGLSV extends EditorBaseGLSV {
    private static final String TAG = "AdjustBaseGLSV";
    private float brightness;
    private float contrast;
    private float saturation;
    private float vignette;

    private float redShift;
    private float greenShift;
    private float blueShift;

    public AdjustBaseGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        resetParams();
    }

    /**
     * single or multiple adjustOverlays
     */
    @Override
    public void addOverlays(final File... files) {

        // The loop runs through queueEvent, so the overlay list changes on the renderer thread.
        // Each overlay receives overlays.size(), the position it will take in the list.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File f : files) {
                        AdjustOverlay overlay = new AdjustOverlay(f.getAbsolutePath(),
                                (int) surWidth, (int) surHeight, overlays.size());
                        overlays.add(overlay);
                    }
                    // The current overlay is always the first in the list, not the newest one.
                    // With an empty array this still reads entry 0, so it relies on an overlay
                    // already being present.
                    curOverlay = (OpenGLOverlay) overlays.get(0);
                }
            }
        });

    }

    @Override
    public boolean isSquare() {
        return false;
    }

    public float getBlueShift() {
        return blueShift;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public float getGreenShift() {
        return greenShift;
    }

    public float getRedShift() {
        return redShift;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getVignette() {
        return vignette;
    }

    public void resetParams() {
        // The logging happens before the reset, so it shows the values being discarded; on the
        // first call from the constructor these are Java's default zeros.
        Log.d(TAG, " Adjust Parameters1: contrast:" + contrast + " brightness:" + brightness + " saturation:" + saturation + " vignette:" + vignette);
        Log.d(TAG, " Adjust Parameters2: redshift:" + redShift + " greenshift:" + greenShift + " blueshift:" + blueShift);
        // Neutral settings: the three multipliers are 1, and vignette and the channel shifts are
        // 0.
        brightness = 1f;
        contrast = 1f;
        saturation = 1f;
        vignette = 0f;

        redShift = 0f;
        greenShift = 0f;
        blueShift = 0f;
    }

    public void setBlueShift(float value) {
        blueShift = value;
    }

    public void setBrightness(float value) {
        brightness = value;
    }

    public void setContrast(float value) {
        contrast = value;
    }

    public void setGreenShift(float value) {
        greenShift = value;
    }

    public void setRedShift(float value) {
        redShift = value;
    }

    public void setSaturation(float value) {
        saturation = value;
    }

    public void setVignette(float value) {
        vignette = value;
    }

    /**
     * The cast requires curOverlay to be an AdjustOverlay, which holds once addOverlays has run.
     * Values are passed in the order setParams expects.
     */
    public void updateOverlay() {
        ((AdjustOverlay) curOverlay).setParams(
                brightness, contrast, saturation, vignette,
                redShift, greenShift, blueShift);
        // A frame is drawn with the new values only after this render request.
        requestRender();
    }
}
