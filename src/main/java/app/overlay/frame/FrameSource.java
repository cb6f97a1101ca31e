/*
 * Texture for a named frame: it lazily loads and caches a thumbnail bitmap from assets and lists
 * the full-size frame texture path. getTitle returns a GLSL snippet that blends the frame over a
 * vec3 texel by the frame's alpha, reading sampler inputImageTexture1, and getIndex returns 1.
 */
package app.overlay.frame;

import android.graphics.Bitmap;

import app.gl.op.Texture;
import app.util.AssetBitmapLoader;

public class FrameSource implements Texture {
    private String name;
    private Bitmap bitmap;
    public FrameSource(String name){
        this.name= name;
    }
    @Override
    public String getName(){
        return null;
    }
    @Override
    public Bitmap getBitmap(){
        if(bitmap ==null) {
            // Loaded once and cached. A null result is tried again on the next call.
            bitmap = AssetBitmapLoader.loadAsset("thumbs/frames/" + name + ".png");
        }
        return  bitmap;
    }
    @Override
    public String getThumbPath(){
        return null;
    }
    @Override
    public String getTitle(){
        // The host shader must declare inputImageTexture1 and a vec3 texel for this snippet to
        // compile.
        return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
                " float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n" +
                " texel= mix(texel, frame, frameAlpha);\r\n";
    }
    @Override
    public int getIndex(){
        return 1;
    }
    @Override
    public String[] getTexturePaths(){
        return new String[]{"textures/frames/"+ name + ".png"};
    }

    @Override
    public String getDescription(){
        return null;
    }
}
