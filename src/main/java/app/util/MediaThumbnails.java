/*
 * Builds thumbnail bitmaps for images and videos given as content or file URIs, choosing the
 * platform API by URI scheme and SDK level. getThumbnail fixes the size at 300×300 and hands off
 * to loadThumbnail2. For video content URIs whose thumbnail lookup yields nothing, loadThumbnail2
 * falls back to decoding a frame with MediaMetadataRetriever. Caught failures are printed and give
 * a null bitmap rather than an exception.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import app.App;
import com.velsavex.corephoto.log.L;

import java.io.File;
import java.io.IOException;

public class MediaThumbnails {

    /**
     * frameTime 0 asks the retriever for any frame it picks as representative. Any other value
     * asks for the frame closest to that time, in microseconds as MediaMetadataRetriever expects.
     * The retriever is released in finally even when setDataSource throws, and null is returned on
     * failure.
     */
    private static Bitmap retrieveVideoFrame(Context context, Uri videoUri, long frameTime) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, videoUri);
            if (frameTime == 0) {
                bitmap = retriever.getFrameAtTime();
            } else {
                bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (Exception e) {
            L.d("ThumbUtils", "uri:" + videoUri);
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    public static Bitmap getThumbnail(Uri uri, boolean isVideo) {
        return loadThumbnail2(uri, isVideo, 300, 300);
    }

    /**
     * On Android Q and up, content URIs go through ContentResolver.loadThumbnail at the requested
     * size. Below Q, the row id is parsed from the URI's last segment and the legacy MINI_KIND
     * thumbnail is fetched. A content URI without a numeric last segment throws there, is caught,
     * and leaves null.
     */
    private static Bitmap loadThumbnail2(Uri uri, boolean isVideo, int width, int height) {
        Bitmap thumbBitmap = null;
        if (ContentUtils.isContentUri(uri)) {
            Context context = App.getAppContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final Size thumbSize = new Size(width, height);
                try {
                    thumbBitmap = context.getContentResolver().loadThumbnail(uri, thumbSize, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    long id = ContentUris.parseId(uri);
                    if (isVideo) {
                        thumbBitmap =
                                MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                                        id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } else {
                        thumbBitmap =
                                MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                                        id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Video content whose thumbnail lookup produced nothing falls back to a frame read
            // straight from the URI.
            if (thumbBitmap == null && isVideo) {
                thumbBitmap = retrieveVideoFrame(context, uri, 0L);
            }

        } else if (uri.getPath() != null) {
            // For URIs with a path, videos use ThumbnailUtils: the sized File variant from API 29,
            // the MINI_KIND path variant before that. Images go to BitmapIO.readBitmap2 at the
            // requested size. A null path skips all of this and returns null.
            if (isVideo) {
                File mediaFile = new File(uri.getPath());
                if (Build.VERSION.SDK_INT >= 29) {
                    final Size thumbSize = new Size(width, height);
                    try {
                        thumbBitmap = ThumbnailUtils.createVideoThumbnail(mediaFile, thumbSize, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    thumbBitmap = ThumbnailUtils.createVideoThumbnail(
                            mediaFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                }
            } else {
                thumbBitmap = BitmapIO.readBitmap2(uri, width, height);
            }
        }
        return thumbBitmap;
    }
}
