/*
 * Represents a shape mask whose image, read from the shapes folder, serves both as a cached
 * thumbnail and as a texture at unit textId. Its shader snippet reads the mask's red channel to
 * choose, per fragment, between the photo sampled at coordX, coordY and the existing texel.
 */
package com.velsavex.corephoto.surface.operation.shape;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class Shape implements IShape {
    private int id;
    private String path;
    private int textId;
    private boolean isCamera;
    private Bitmap bitmap;

    public Shape(String path, int id, int textId, boolean isCamera) {
        this.id = id;
        this.path = path;
        this.textId = textId;
        this.isCamera = isCamera;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public Bitmap getThumb() {
        // Read on first call and cached; if the read yields null, it is tried again on the next
        // call.
        if (bitmap == null)
            bitmap = AppUtils.getInstance().readAssetBitmap(THUMB_PATH + path + id + ".jpg");
        return bitmap;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent() {
        // Names the sampler for the mask's unit, e.g. textId 5 gives inputImageTexture5.
        String textStr = "inputImageTexture" + textId;
        // Camera mode shows the photo where red exceeds 0.5; otherwise the photo shows where red
        // is below 0.5, and elsewhere patternTexel, first blended with texel by splitV, is used.
        return isCamera?
                "channelR=texture2D("+textStr+", textureCoordinate).r;" +
                        "if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n"
                :
                "channelR=texture2D("+textStr+", textureCoordinate).r;\n" +
                        "patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n"+
                        "if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n"
                ;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{THUMB_PATH + path + id + ".jpg"};
    }

    @Override
    public int getStartTextUnitId() {
        return textId;
    }
}
