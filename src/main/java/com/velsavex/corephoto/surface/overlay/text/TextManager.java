/*
 * Creates text overlays and packs their alpha-only bitmaps into the manager's shared texture. The
 * constructor lists the font files under the assets folder fonts. addTextOverlay picks one of them
 * by the saved default font index and builds a TextOverlay. It then follows the same sequence as
 * the sticker manager: check the fit, and on failure reload once and retry.
 */
package com.velsavex.corephoto.surface.overlay.text;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.manager.OverlayManager;

import java.io.IOException;

public class TextManager extends OverlayManager {
    private static final String TAG = "TextManager";

    /**
     * File names under assets/fonts, in the order the asset list returns them; empty if listing
     * failed, in which case addTextOverlay never adds anything.
     */
    protected String[] fontNames;

    public TextManager(int textureSize, Context context) {
        super(textureSize, context);
        // One alpha channel per texel matches the ALPHA_8 bitmaps that TextOverlay draws.
        textureFormat = GLES20.GL_ALPHA;

        try {
            fontNames = context.getAssets().list("fonts");
        } catch (IOException e) {
            fontNames = new String[0];
            e.printStackTrace();
        }
    }

    public void addTextOverlay(String text) {
        int index = CfManager.getInstantce().getPrefValue("PREF_DEFAULT_FONT_INDEX", 0);
        // An index past the end, for example 3 with two fonts, silently adds nothing.
        if (index < fontNames.length) {
            String font = fontNames[index];
            TextOverlay to = new TextOverlay(context, text, font, textureId, displayWidth, displayHeight, textWidth, textHeight);
            Rect rect = to.createBitmap();
            if (computeBound(rect)) {
                to.load(textHandle, rect.left, rect.top);
                overlays.add(to);
            } else {
                Log.d(TAG, "addTextOverlay, texture full -> reload all and add again");
                reload();
                if (computeBound(rect)) {
                    to.load(textHandle, rect.left, rect.top);
                    overlays.add(to);
                } else {
                    Log.d(TAG, "addTextOverlay, texture full again, cannot add any more.");
                }
            }
        }
    }

}
