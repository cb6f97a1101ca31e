/*
 * A frame overlay operation identified by an asset index: it loads its thumbnail lazily and blends
 * a frame texture over the image using that texture's alpha.
 */
package com.velsavex.corephoto.surface.operation.frame;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class Frame implements IFrame {
    private Bitmap bitmap;
    private String index;

    public Frame(String index) {
        this.index = index;
    }

    public String getThumbPath() {
        return null;
    }

    public Bitmap getThumb() {
        if (bitmap == null) {
            // Decoded on the first call and cached in bitmap.
            bitmap = AppUtils.getInstance().readAssetBitmap(THUMB_PATH + index + ".png");
        }
        return bitmap;
    }

    public String getName() {
        return null;
    }

    public String getShaderHeader() {
        return null;
    }

    public String getShaderContent() {
        // A frameAlpha of 1 shows the frame, 0 keeps texel, and 0.5 averages the two.
        return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n texel= mix(texel, frame, frameAlpha);\r\n";
    }

    public String[] getTexturePaths() {
        // Index "3" gives textures/frames/3.png.
        return new String[] {TEXTURE_PATH + index + ".png"};
    }

    public int getStartTextUnitId() {
        return 1;
    }
}
