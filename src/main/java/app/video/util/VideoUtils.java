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
   * Copies retriever metadata into the info, and a missing key leaves its field at the default.
   * Width and height also seed the display size, and duration seeds rawDurationMs. A non-numeric
   * value throws and skips the remaining keys.
   */
  private static void loadMetadata(MediaMetadataRetriever paramMediaMetadataRetriever, VideoInfo paramVideoInfo)
  {
    String str = paramMediaMetadataRetriever.extractMetadata(18);
    if (str != null)
    {
      paramVideoInfo.width = Float.parseFloat(str);
      paramVideoInfo.displayWidth = paramVideoInfo.width;
    }
    str = paramMediaMetadataRetriever.extractMetadata(19);
    if (str != null)
    {
      paramVideoInfo.height = Float.parseFloat(str);
      paramVideoInfo.displayHeight = paramVideoInfo.height;
    }
    str = paramMediaMetadataRetriever.extractMetadata(9);
    if (str != null)
    {
      paramVideoInfo.durationMs = Integer.parseInt(str);
      paramVideoInfo.rawDurationMs = paramVideoInfo.durationMs;
    }
    str = paramMediaMetadataRetriever.extractMetadata(24);
    if (str != null) {
      paramVideoInfo.rotation = Float.parseFloat(str);
    }
    str = paramMediaMetadataRetriever.extractMetadata(16);
    boolean bool;
    // Only the exact string "yes" counts as true. Null or anything else gives false.
    if ((str != null) && (str.equals("yes"))) {
      bool = true;
    } else {
      bool = false;
    }
    paramVideoInfo.hasAudio = bool;
    str = paramMediaMetadataRetriever.extractMetadata(17);
    if ((str != null) && (str.equals("yes"))) {
      bool = true;
    } else {
      bool = false;
    }
    paramVideoInfo.hasVideo = bool;
  }
  
  /**
   * Always returns an object, never null. On failure its fields keep their defaults and uri may
   * stay null. The builder must be non-null because diagnostics are appended to it.
   */
  public static VideoInfo parseVideo(Context paramContext, Uri paramUri, StringBuilder paramStringBuilder)
  {
    try
    {
      VideoInfo localVideoInfo = new VideoInfo();
      String str = PathUtils.getPath(paramUri);
      L.d("VideoUtils", "parseVideo:" + paramUri);
      L.d("VideoUtils", "path:" + str);
      boolean bool = AppUtils.isLegacyStorageAccessible(str);
      L.d("VideoUtils", "isLegacy:" + bool);
      paramStringBuilder.append(" path:");
      paramStringBuilder.append(str);
      paramStringBuilder.append(" isLegacy:");
      paramStringBuilder.append(bool);
      ParcelFileDescriptor localParcelFileDescriptor = null;
      MediaMetadataRetriever localMediaMetadataRetriever = null;
      try
      {
        localMediaMetadataRetriever = new MediaMetadataRetriever();
        // The file path is used only when a path resolves and legacy storage allows it. Otherwise
        // the content resolver opens the uri.
        if ((str != null) && (bool))
        {
          File localFile = new File(str);
          paramStringBuilder.append(" canRead:");
          paramStringBuilder.append(localFile.canRead());
          paramStringBuilder.append(" exists:");
          paramStringBuilder.append(localFile.exists());
          // A missing file is not an error here. The uri stays null and every field stays zero.
          if (localFile.exists())
          {
            localVideoInfo.uri = paramUri;
            localMediaMetadataRetriever.setDataSource(str);
            loadMetadata(localMediaMetadataRetriever, localVideoInfo);
          }
        }
        else if (paramUri != null)
        {
          localParcelFileDescriptor = paramContext.getContentResolver().openFileDescriptor(paramUri, "r");
          localVideoInfo.uri = paramUri;
          L.d("VideoUtils", "setDataSource()");
          localMediaMetadataRetriever.setDataSource(localParcelFileDescriptor.getFileDescriptor());
          L.d("VideoUtils", "setDataSource() done");
          loadMetadata(localMediaMetadataRetriever, localVideoInfo);
        }
      }
      catch (Exception localException)
      {
        // The error is recorded in the builder and swallowed, so the rotation step below still
        // runs.
        localException.printStackTrace();
        paramStringBuilder.append(" parseVideo:");
        paramStringBuilder.append(localException.getMessage());
      }
      finally
      {
        // Runs on success and failure alike, releasing the retriever and closing the descriptor.
        if (localMediaMetadataRetriever != null) {
          localMediaMetadataRetriever.release();
        }
        if (localParcelFileDescriptor != null) {
          try
          {
            localParcelFileDescriptor.close();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
        }
        paramStringBuilder.append(localVideoInfo.toString());
        L.d("VideoUtils", localVideoInfo.toString());
      }
      // a rotated video reports its size unrotated
      if (localVideoInfo.rotation % 180.0F != 0.0F)
      {
        // For example, 90 or 270 turns 1920x1080 into 1080x1920, while 0 and 180 leave it
        // unchanged. displayWidth and displayHeight keep the unrotated values.
        float f = localVideoInfo.width;
        localVideoInfo.width = localVideoInfo.height;
        localVideoInfo.height = f;
      }
      return localVideoInfo;
    }
    catch (Throwable localThrowable)
    {
      // Anything escaping the inner handler, Errors included, is rethrown unchanged.
      throw rethrowUnchecked(localThrowable);
    }
  }
  
  // Rethrows any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
