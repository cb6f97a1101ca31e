/*
 * Filters editor surface. Each image path becomes an EditorOverlay, and the first entry of the
 * list is made the current overlay that the base editor draws. A null array leaves the list
 * unchanged.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;

import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class FiltersEditorGLSV extends BaseEditorGLSV {

    public FiltersEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(String... imagePaths) {
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                final OpenGLOverlay overlay = new EditorOverlay(imagePath, 0, 0, 1);
                overlays.add(overlay);
            }
            // Later overlays are stored but are not made current here.
            curOverlay = (OpenGLOverlay) overlays.get(0);
        }
    }
}
