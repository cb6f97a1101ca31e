/*
 * One pattern of a numbered set. It supplies the mask image from the asset
 * thumbs/shapes/<name><index>.jpg and, through getTitle, GLSL code that uses the mask's red
 * channel to choose between the image and the pattern.
 */
package app.shape.editor.operation;

import android.graphics.Bitmap;

import app.util.AssetBitmapLoader;

/**
 * Shape pattern backed by a numbered thumbnail image
 */
public class PatternThumbnailOperation implements PatternOperation {
    private int index;
    private String name;
    private int textureUnit;
    private boolean inverted;
    private Bitmap thumbnail;

    public PatternThumbnailOperation(String shapeName,
                                     int index, int textureUnit, boolean inverted) {
        this.index = index;
        this.name = shapeName;
        this.textureUnit = textureUnit;
        this.inverted = inverted;
    }

    @Override
    public Bitmap getBitmap() {
        // Loaded on first call and cached; if the load returns null, it is tried again on the next
        // call.
        if(thumbnail==null) {
            thumbnail = AssetBitmapLoader.loadAsset("thumbs/shapes/" + name + index + ".jpg");
        }
        return thumbnail;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        // Same asset path as getBitmap: name "dots" with index 3 gives thumbs/shapes/dots3.jpg.
        return new String[]{"thumbs/shapes/" + name + index + ".jpg"};
    }

    @Override
    public String getTitle() {
        String inputName = "inputImageTexture" + textureUnit;
        // The inverted code shows the image where the mask's red exceeds 0.5 and leaves texel
        // unchanged elsewhere, with no pattern mixed in.
        if (inverted) {
            return "channelR=texture2D(" + inputName + ", textureCoordinate).r;"
                    + "if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n";
        }
        // The image shows where red is below 0.5. Elsewhere the pattern is mixed in by splitV, so
        // 0.8 gives 80% pattern and 20% image.
        return "channelR=texture2D(" + inputName + ", textureCoordinate).r;\n" +
                "patternTexel=splitV*patternTexel+texel*(1.0-splitV);\n" +
                "if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n";
    }

    @Override
    public int getIndex() {
        // Returns the texture unit, not the thumbnail number.
        return textureUnit;
    }
}
