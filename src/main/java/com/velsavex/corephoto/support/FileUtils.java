/*
 * Turns a picked Uri into a readable file. findPath tries a file Uri, then the external storage
 * and media document providers, then the Uri's own _data column through getDataColumn. When all of
 * these give null, getFile copies the content into a fixed cache file. createCacheFolder uses the
 * external cache when storage allows and the internal one otherwise, and getPath wraps getFile for
 * callers that want a String.
 */
package com.velsavex.corephoto.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.velsavex.corephoto.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The folder of that name in the external cache when usable, else in the internal cache. It
     * is created when missing.
     */
    public static File createCacheFolder(Context context, String folderName) {
        File cacheDir = isExternalStorageAvailable() ? context.getExternalCacheDir() : null;
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File folder = new File(cacheDir, folderName);
        // A folder that already exists is reused, so repeated calls return the same path.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * The file behind uri. When it has no file path, its content is copied into a cache file and
     * that is returned; null if that fails too.
     */
    public static File getFile(Context context, Uri uri) {
        String path = findPath(context, uri);
        if (path != null) {
            return new File(path);
        }

        // The copy goes to the same picked.jpg every time and the old file is deleted first, so
        // each pick replaces the one before. The .jpg name is used whatever the content's format.
        File outFile = new File(createCacheFolder(context, "/picked/"), "picked.jpg");
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream returns null when the provider has crashed, and that gives null
            // here.
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outFile;
    }

    /**
     * A readable file path for uri: its own path, or else a cache copy of its content (getFile);
     * null when neither can be had.
     */
    public static String getPath(Context context, Uri uri) {
        File file = getFile(context, uri);
        return file != null ? file.getPath() : null;
    }

    /**
     * Resolves a file or content Uri to a file path: a file Uri gives its path, an external
     * storage document "primary:DCIM/a.jpg" the path under the external storage, a media document
     * "image:42" the _data of media row 42, any other content Uri its own _data column. Returns
     * null when no path can be found.
     */
    private static String findPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes have no path here, so getFile then tries to copy the content.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "<kind>:<rest>", as in "image:42". An id without a colon
            // has no second part and is left to the copy.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length < 2) {
                return null;
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is mapped. A document on another volume gives null
                    // and is copied instead.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The id is looked up in the external Files table, which holds images, video and
                // audio alike, so the kind before the colon is not checked.
                return getDataColumn(context, MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // A plain content Uri, such as a MediaStore row, is asked for its own _data column.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and the first row's value is returned, which may
            // itself be null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A provider without that column, or one that refuses the query, throws; the error is
            // logged and null returned.
            L.e(TAG, "getDataColumn() " + uri + " " + e.getMessage());
        } finally {
            // This finally also runs after the return above, so the cursor is closed on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Also true for built-in storage that is not mounted; getExternalCacheDir may still return
     * null, which createCacheFolder checks.
     */
    private static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable();
    }
}
