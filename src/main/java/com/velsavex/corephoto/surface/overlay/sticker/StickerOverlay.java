/*
 * Draws one sticker image from the app's assets as an overlay. createBitmap decodes the asset at
 * imagePath and reports its full size as a rectangle. The manager places that rectangle in the
 * shared texture, and load then fixes the scale at 2. The fragment shader reads the sticker's
 * region of that texture and paints fully transparent texels with bgColor instead.
 */
package com.velsavex.corephoto.surface.overlay.sticker;

import android.graphics.Rect;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.overlay.manager.SubOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class StickerOverlay extends SubOverlay {
    /**
     * Each fragment maps textureCoordinate into the region starting at (sX, sY) with size fW by
     * fH; a texel whose alpha is exactly 0.0 takes bgColor, and any other keeps its own colour and
     * alpha.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n"
                    + " varying vec2 textureCoordinate;\n"
                    + " uniform sampler2D inputImageTexture;\n"
                    + " uniform vec4 bgColor;\n"
                    + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER
                    + "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    " if(alpha==0.0){texel=bgColor.rgb;alpha=bgColor.a;}\n" +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    public StickerOverlay(String name, int displayWidth, int displayHeight, int textureId, int textWidth, int textHeight) {
        super(name, displayWidth, displayHeight, textureId, textWidth, textHeight);
    }

    @Override
    public Rect createBitmap() {
        // Stays null when imagePath is null or empty, so no bitmap is read and null is returned.
        Rect rect = null;
        if (imagePath != null && !"".equals(imagePath)) {
            bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return rect;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    @Override
    public void load(int textHandle, int left, int top) {
        super.load(textHandle, left, top);
        // Assigned after super.load so these values replace whatever scale it sets.
        scaleX = 2;
        scaleY = 2;
    }
}
