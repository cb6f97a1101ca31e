/*
 * Helpers for file-based Uris. They read image dimensions without loading pixels, show a photo
 * info dialog, and convert between Uri arrays and MediaItem lists. Files are reached through
 * uri.getPath(), so these suit file-path Uris.
 */
package app.editor.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.util.FormatUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.model.MediaItem;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UriUtils {

    public static String getResolution(Uri uri) {
        BitmapFactory.Options p = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating a bitmap. If the
        // file cannot be decoded, BitmapFactory leaves both at -1.
        p.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), p);
        return p.outWidth + "x" + p.outHeight;
    }

    public static void showPhotoInfo(Context ctx, Uri uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getString(R.string.info_reso)).append(getResolution(uri)).append("\n");
        // The size comes from File.length(), which is 0 for a missing file.
        sb.append(ctx.getString(R.string.info_size)).append(FormatUtils.formatFileSize(new File(uri.getPath()).length())).append("\n");
        sb.append(ctx.getString(R.string.info_path)).append(uri.getPath());

        // The dialog shows resolution, size and path lines, with a single OK button.
        new AppAlertDialog(ctx, ctx.getString(R.string.photo_info), sb.toString(), ctx.getString(android.R.string.ok))
                .show();
    }

    public static Uri[] toUriArray(List<MediaItem> items) {
        // The output array matches the list's order and length.
        Uri[] uris = new Uri[items.size()];
        for (int i = 0; i < uris.length; ++i) {
            uris[i] = items.get(i).uri;
        }

        return uris;
    }

    public static List<MediaItem> toMediaItems(Uri... uris) {
        List<MediaItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            // Each item gets only its uri; other fields keep their defaults.
            MediaItem mi = new MediaItem();
            mi.uri = uri;
            items.add(mi);
        }

        return items;
    }

}
