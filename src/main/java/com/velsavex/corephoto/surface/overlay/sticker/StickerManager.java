/*
 * Manages sticker overlays whose RGBA bitmaps share the manager's single texture. addOverlay
 * builds a StickerOverlay from an asset name and asks computeBound whether its bitmap fits. If it
 * fits, the overlay is loaded and recorded; if not, the manager reloads once and retries before
 * giving up.
 */
package com.velsavex.corephoto.surface.overlay.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.surface.overlay.manager.OverlayManager;

public class StickerManager extends OverlayManager {

    public StickerManager(int textureSize, Context context) {
        super(textureSize, context);
        // Stickers keep full colour and alpha, unlike text overlays, which use an alpha-only
        // format.
        textureFormat = GLES20.GL_RGBA;
    }

    public void addOverlay(String name) {
        StickerOverlay to = new StickerOverlay(name, displayWidth, displayHeight, textureId, textWidth, textHeight);
        Rect rect = to.createBitmap();
        if (computeBound(rect)) {
            to.load(textHandle, rect.left, rect.top);
            overlays.add(to);
        } else {
            Log.d("StickerManager", "addTextOverlay, texture full -> reload all and add again");
            // reload runs before the single retry; if computeBound still fails, the sticker is
            // dropped with only a log line and the caller is not told.
            reload();
            if (computeBound(rect)) {
                to.load(textHandle, rect.left, rect.top);
                overlays.add(to);
            } else {
                Log.d("StickerManager", "addTextOverlay, texture full again, cannot add any more.");
            }
        }
    }

}
