/*
 * Creates, deletes, scans and sizes media entries for the app's DCIM subfolder, branching on API
 * level and URI scheme. From Android Q onward, new items are media store rows with a relative
 * path. On earlier versions they are plain file URIs whose folder is made on demand and which need
 * a media scan. Content URIs go through the content resolver and file URIs through java.io.File.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.App;
import app.R;
import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;

import java.io.File;

public class ContentUtils {

    static Uri createMediaUri2(String mimeType,
                                      String fileSuffix,
                                      boolean foreground) {
        Context context = App.getContext();
        Uri mediaUri;
        ContentResolver contentResolver = context.getContentResolver();

        String dirName = context.getString(R.string.root_folder);
        // Names come from the current time to the second, so items created in the same second
        // share a base name.
        String fileName =  DateUtils.getTimestampName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // photo meta data
            ContentValues values = new ContentValues();
            // On Q and later the suffix argument is unused: the display name has no extension, and
            // the MIME type decides the format.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, which is why only one
            // value is divided.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            // A foreground call marks the row pending with 1, which hides it from other apps until
            // cleared; otherwise the row is visible at once.
            values.put(MediaStore.MediaColumns.IS_PENDING, foreground ? 1 : 0);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + dirName);

            // Only the exact type video/mp4 goes to the video collection, and every other MIME
            // type goes to images.
            if (mimeType.equals("video/mp4")) {
                Uri externalContentUri = MediaStore.Video.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
                mediaUri = contentResolver.insert(externalContentUri, values);
            } else {
                Uri externalContentUri = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
                mediaUri = contentResolver.insert(externalContentUri, values);
            }
        } else {
            String storePath =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM)
                            .toString() + File.separator +
                            dirName;
            File destination = new File(storePath);
            // mkdir creates only the last folder level, not missing parents.
            if (!destination.exists()) destination.mkdir();
            mediaUri = Uri.fromFile(
                    new File(storePath,
                            fileName
                                    + fileSuffix));
        }
        L.d("ContentUtils", "createMediaUri()"
                + " mediaUri:" + mediaUri);
        return mediaUri;
    }

    public static boolean deleteMedia2(Uri uri) {
        boolean success = true;
        try {
            if (uri == null) return false;

            if (isContentUri(uri)) {
                int row = App.getContext().getContentResolver().delete(uri, null, null);
                L.d("ContentUtils", "deleteMedia()"
                        + " row:" + row);
                // Success means at least one row was removed.
                return row > 0;
            } else if (isFileUri(uri) && uri.getPath() != null) {
                File file = new File(uri.getPath());
                success = file.delete();
                if (success) {
                    L.d("ContentUtils", "deleteMedia()"
                            + " file.delete():" + success);
                }
                return success;
            } else {
                // Schemes other than content and file are never deleted.
                return false;
            }
        } catch (Exception e) {
            // A failure is reported together with whether storage permission was held, and returns
            // false.
            e.printStackTrace();
            CrashUtil.trace("writePermission:" + PermissionUtils.hasStoragePermission(App.getContext()));
            CrashUtil.report(e);

            return false;
        }
    }

    static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    public static void scanAddedFile2(Uri uri) {
        try {
            // Only file URIs are scanned; content URIs are ignored.
            if (isFileUri(uri)) {
                String path = uri.getPath();
                Context context = App.getContext();
                L.d("ContentUtils", "scanAddedFile()"
                        + " path:" + path);
                MediaScannerConnection.scanFile(context, new String[]{path}, null,
                        (scanPath, uri1) ->
                                L.d("ContentUtils", "Finished scanning "
                                        + scanPath + " New row: " + uri1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
    /**
     * Returns the byte size from the file descriptor, or 0 if it cannot be opened; the failure
     * message is appended to error when one is passed.
     */
    static long getMediaSize(Uri uri, StringBuilder error) {
        long size = 0;
        final Context context = App.getContext();
        try (ParcelFileDescriptor fileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fileDescriptor != null) {
                size = fileDescriptor.getStatSize();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (error != null)
                error.append(e.getMessage());
            CrashUtil.report(e);
        }
        return size;
    }

    /**
     * Builds a content URI by appending the numeric id to the external image or video collection,
     * so id 42 gives the images URI ending in /42.
     */
    public static Uri getMediaUri(long id, boolean isVideo) {
        long mediaId = id;
        String value = Long.toString(mediaId);

        if (isVideo) {
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, value);
        }

        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }
}
