/*
 * Decodes thumbnails for BaseLoader from an Object array whose first element is a kind code. Codes
 * 0 and 1 turn a media id into a URI and fetch its thumbnail, passing false or true as the flag to
 * both ContentUtils.getMediaUri and MediaThumbnails.getThumbnail. Code 2 returns the Bitmap it was
 * given, and any other code gives null.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.loader.base.BaseLoader;
import app.util.ContentUtils;
import app.util.MediaThumbnails;

public class ThumbnailLoader extends BaseLoader {
    public ThumbnailLoader(Context context, int reqImageSize, BitmapFactory.Options decodeOpts) {
        super(context, reqImageSize);
    }

    @Override
    protected Bitmap decode(Object args) {
        Object[] objs = (Object[]) args;

        // 根据参数类型执行不同的操作
        switch ((Integer) objs[0]) {
            case 0:
                // objs[1] must be a boxed Long, because casting an Integer-boxed id to long throws
                // ClassCastException.
                return MediaThumbnails.getThumbnail(ContentUtils.getMediaUri((long) objs[1], false), false);

            case 1:
                return MediaThumbnails.getThumbnail(ContentUtils.getMediaUri((long) objs[1], true), true);

            case 2:
                return (Bitmap) objs[1];// 直接返回参数的数据
        }

        // 未知类型的数据
        return null;
    }
}
