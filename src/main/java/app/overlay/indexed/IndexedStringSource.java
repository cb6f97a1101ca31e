/*
 * Texture holding a key, a label and a count. getName returns the key, getThumbPath the label and
 * getCount the count, while bitmap, texture paths, title and description are null and the index is
 * 0.
 */
package app.overlay.indexed;

import android.graphics.Bitmap;

public class IndexedStringSource implements IndexedSource {
    private int count;
    private String key;
    private String label;

    public IndexedStringSource( String key, String label, int count){
        this.key= key;
        this.label= label;
        this.count=count;
    }
    @Override
    public int getCount(){
        return count;
    }
    @Override
    public String getName(){
        return key;
    }
    @Override
    public String getThumbPath(){
        return label;
    }
    @Override
    public Bitmap getBitmap(){
        return null;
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
