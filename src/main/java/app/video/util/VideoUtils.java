/*
 * Reads a video's metadata into a VideoInfo with MediaMetadataRetriever. It opens the video by
 * file path when legacy storage access allows, and through the content resolver otherwise.
 * Failures while probing are written to the caller's diagnostics builder and swallowed, so a
 * partly or wholly empty VideoInfo comes back instead of an exception.
 */
package app.video.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.util.AppUtils;
import app.util.PathUtils;
import com.velsavex.corephoto.log.L;
import app.video.model.VideoInfo;

import java.io.File;
import java.io.IOException;

public class VideoUtils
{
  public VideoUtils() {}
  
  /**
   * Each key is optional, and a missing value leaves its field at 0 or false. Width, height and
   * duration are also copied into the display and raw fields. hasAudio and hasVideo are true only
   * for the exact value yes. A non-numeric size or duration throws, and parseVideo catches it.
   */
  private static void loadMetadata(MediaMetadataRetriever retriever, VideoInfo info)
  {
    String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    if (value != null)
    {
      info.width = Float.parseFloat(value);
      info.displayWidth = info.width;
    }
    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    if (value != null)
    {
      info.height = Float.parseFloat(value);
      info.displayHeight = info.height;
    }
    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    if (value != null)
    {
      info.durationMs = Integer.parseInt(value);
      info.rawDurationMs = info.durationMs;
    }
    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    if (value != null) {
      info.rotation = Float.parseFloat(value);
    }
    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
    info.hasAudio = (value != null) && (value.equals("yes"));
    value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
    info.hasVideo = (value != null) && (value.equals("yes"));
  }
  
  public static VideoInfo parseVideo(Context context, Uri uri, StringBuilder diagnostics)
  {
    try
    {
      VideoInfo info = new VideoInfo();
      String path = PathUtils.getPath(uri);
      L.d("VideoUtils", "parseVideo:" + uri);
      L.d("VideoUtils", "path:" + path);
      boolean isLegacy = AppUtils.isLegacyStorageAccessible(path);
      L.d("VideoUtils", "isLegacy:" + isLegacy);
      diagnostics.append(" path:");
      diagnostics.append(path);
      diagnostics.append(" isLegacy:");
      diagnostics.append(isLegacy);
      ParcelFileDescriptor descriptor = null;
      MediaMetadataRetriever retriever = null;
      try
      {
        retriever = new MediaMetadataRetriever();
        // The direct path is used only when the path resolves and is legacy-accessible. If the
        // file is missing, uri stays unset and every field keeps its default.
        if ((path != null) && (isLegacy))
        {
          File file = new File(path);
          diagnostics.append(" canRead:");
          diagnostics.append(file.canRead());
          diagnostics.append(" exists:");
          diagnostics.append(file.exists());
          if (file.exists())
          {
            info.uri = uri;
            retriever.setDataSource(path);
            loadMetadata(retriever, info);
          }
        }
        else if (uri != null)
        {
          // Any other case with a uri reads it through a read-only descriptor. With neither a path
          // nor a uri, nothing is probed.
          descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
          info.uri = uri;
          L.d("VideoUtils", "setDataSource()");
          retriever.setDataSource(descriptor.getFileDescriptor());
          L.d("VideoUtils", "setDataSource() done");
          loadMetadata(retriever, info);
        }
      }
      catch (Exception e)
      {
        // Errors end here, including parse failures from loadMetadata. The method goes on with
        // whatever fields were already set.
        e.printStackTrace();
        diagnostics.append(" parseVideo:");
        diagnostics.append(e.getMessage());
      }
      finally
      {
        // Both resources are released whatever happened, and info's summary is appended to
        // diagnostics even after a failure.
        if (retriever != null) {
          retriever.release();
        }
        if (descriptor != null) {
          try
          {
            descriptor.close();
          }
          catch (IOException closeError)
          {
            closeError.printStackTrace();
          }
        }
        diagnostics.append(info.toString());
        L.d("VideoUtils", info.toString());
      }
      // a rotated video reports its size unrotated
      if (info.rotation % 180.0F != 0.0F)
      {
        // Rotation 90 gives 90 % 180 = 90, so 1920x1080 becomes 1080x1920, while 0 and 180 leave
        // it as is. displayWidth and displayHeight keep their unswapped values.
        float width = info.width;
        info.width = info.height;
        info.height = width;
      }
      return info;
    }
    catch (Throwable throwable)
    {
      // Reached by throws outside the inner try, such as from getPath or from appending to a null
      // diagnostics builder.
      throw rethrowUnchecked(throwable);
    }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
  {
    throw (T) throwable;
  }
}
