/*
 * ScaledSource holding a scale factor and a name that only builds the thumb path
 * resolutions/<name>.png. Name, bitmap, texture paths, title and description are null, and the
 * index is 0.
 */
package app.overlay.scaled;

import android.graphics.Bitmap;

public class ResolutionSource implements ScaledSource {
    private float scale;
    private String name;
    public ResolutionSource(String name, float scale){
        this.scale=scale;
        this.name=name;
    }
    @Override
    public float getScale(){
        return scale;
    }
    @Override
    public String getName(){
        return  null;
    }
    @Override
    public Bitmap getBitmap(){
        return null;
    }
    @Override
    public String getThumbPath(){
        return "resolutions/"+ name +".png";
    }
    @Override
    public String[] getTexturePaths(){
        return null;
    }
    @Override
    public String getTitle(){ return null;}
    @Override
    public int getIndex(){ return 0;}
    @Override
    public String getDescription(){
        return null;
    }

}
