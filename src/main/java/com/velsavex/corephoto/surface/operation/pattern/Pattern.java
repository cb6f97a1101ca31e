/*
 * Tiled pattern operation. The shader either uses the solid patternColor or samples this pattern's
 * texture unit. The index selects both the image "thumbs/patterns/<index>.jpg" and the name
 * "P-<index>".
 */
package com.velsavex.corephoto.surface.operation.pattern;

import android.graphics.Bitmap;

public class Pattern implements IPattern {

    private int index;
    private int textureId;

    public Pattern(int index){
        this(index,0);
    }

    public Pattern(int index,int textureId) {
        this.index = index;
        this.textureId=textureId;
    }

    @Override
    public String getShaderContent() {
        // textureId becomes the sampler suffix: index 3 with textureId 5 reads inputImageTexture5.
        // Taking fract of the coordinates times 4.0 repeats the image four times on each axis.
        return "if(isColor>0.5){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture"+textureId+", fract(textureCoordinate*4.0)).rgb;}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{THUMB_PATH+index+".jpg"};
    }

    @Override
    public int getStartTextUnitId() {
        return textureId;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH+index+".jpg";
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getName() {
        return "P-"+index;
    }
}
