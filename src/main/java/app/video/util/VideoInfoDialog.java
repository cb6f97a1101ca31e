package app.video.util;

import android.content.Context;
import android.net.Uri;

import app.video.generator.StringIds;
import app.util.FileUtils;
import app.util.FormatUtils;
import app.dialog.ConfirmDialog;

import app.video.model.VideoInfo;

public class VideoInfoDialog
{
  public VideoInfoDialog() {}
  
  /**
   * Shows the resolution, duration, file size and path in a dialog, and does nothing for a null
   * uri. Parse diagnostics are appended to the given builder.
   */
  public static void showVideoInfo(Context paramContext, Uri paramUri, StringBuilder paramStringBuilder)
  {
    if (paramUri != null)
    {
      VideoInfo localVideoInfo = VideoUtils.parseVideo(paramContext, paramUri, paramStringBuilder);
      if (localVideoInfo != null)
      {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(paramContext.getString(StringIds.info_reso));
        // Width and height come from parseVideo, already swapped for rotation, so a 1920x1080 clip
        // rotated 90 degrees shows as 1080x1920.
        localStringBuilder.append(localVideoInfo.width);
        localStringBuilder.append("x");
        localStringBuilder.append(localVideoInfo.height);
        localStringBuilder.append("\n");
        localStringBuilder.append(paramContext.getString(StringIds.info_duration));
        localStringBuilder.append(FormatUtils.formatTime(localVideoInfo.durationMs));
        localStringBuilder.append("\n");
        localStringBuilder.append(paramContext.getString(StringIds.info_size));
        localStringBuilder.append(FileUtils.getFileSizeText(paramUri));
        localStringBuilder.append("\n");
        localStringBuilder.append(paramContext.getString(StringIds.info_path));
        localStringBuilder.append(paramUri.getPath());
        new ConfirmDialog(paramContext, paramContext.getString(StringIds.video_info), localStringBuilder.toString(), paramContext.getString(17039370)).show();
      }
    }
  }
}
