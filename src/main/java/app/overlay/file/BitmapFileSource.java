/*
 * FileSource holding a bitmap decoded at construction from an app resource or an asset path.
 * getBitmap returns that bitmap, decoding from file only when no bitmap is held and file is set.
 * getIndex is always 0, while getIndex2 returns the index from the index constructor and 0
 * otherwise. getPath returns the first constructor's path and null otherwise. Name, title, thumb
 * path and description are null, and the texture path list is empty.
 */
package app.overlay.file;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.AssetBitmapLoader;

import java.io.File;

public class BitmapFileSource implements FileSource {
    private String path;
    private int index;
    private File file;
    private Bitmap bitmap;

    public BitmapFileSource(int resourceId, String path, Resources res){
        this.path= path;
        bitmap= BitmapFactory.decodeResource(res, resourceId);
    }
    @Override
    public Bitmap getBitmap(){
        if(bitmap ==null && file!=null){
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }
    @Override
    public String getName(){
        return  null;
    }
    @Override
    public String[] getTexturePaths(){
        return new String[]{};
    }
    @Override
    public String getThumbPath(){return null;}
    @Override
    public String getPath(){return path;}
    @Override
    public String getTitle(){ return null;}
    @Override
    public int getIndex(){ return 0;}
    @Override
    public int getIndex2(){ return index;}
    @Override
    public String getDescription(){
        return null;
    }

    public BitmapFileSource(int resourceId, int index, Resources res){
        this.index= index;
        bitmap= BitmapFactory.decodeResource(res, resourceId);
    }
    public BitmapFileSource(String path){
        bitmap= AssetBitmapLoader.loadAsset(path);
    }

}
