/*
 * Shows a dialog with a video's resolution, duration, file size and path, built from
 * VideoUtils.parseVideo, and shows nothing when the uri is null.
 */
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
  
  public static void showVideoInfo(Context context, Uri uri, StringBuilder diagnostics)
  {
    if (uri != null)
    {
      // parseVideo also appends its probe trail to diagnostics, a builder the caller owns.
      VideoInfo info = VideoUtils.parseVideo(context, uri, diagnostics);
      if (info != null)
      {
        StringBuilder message = new StringBuilder();
        message.append(context.getString(StringIds.info_reso));
        // width and height are floats that parseVideo has already swapped for quarter-turn
        // rotations. A clip stored as 1920 by 1080 with rotation 90 prints 1080.0x1920.0.
        message.append(info.width);
        message.append("x");
        message.append(info.height);
        message.append("\n");
        message.append(context.getString(StringIds.info_duration));
        message.append(FormatUtils.formatTime(info.durationMs));
        message.append("\n");
        message.append(context.getString(StringIds.info_size));
        message.append(FileUtils.getFileSizeText(uri));
        message.append("\n");
        message.append(context.getString(StringIds.info_path));
        message.append(uri.getPath());
        new ConfirmDialog(context, context.getString(StringIds.video_info), message.toString(), context.getString(android.R.string.ok)).show();
      }
    }
  }
}
