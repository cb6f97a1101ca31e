/*
 * Static helpers for the app's cache directories and media URIs. They prune day-old cache files,
 * copy a content or file URI into a local file, hand out cache file paths, format a URI's size and
 * pick the first URI from an intent's clip data. Each helper gets the application context from App
 * itself. The cache helpers choose between the external and internal cache through
 * isExternalStorageAvailable.
 */
package app.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import app.App;
import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Prunes the external cache only when isExternalStorageAvailable allows it, then the internal
     * cache. An exception from either step is printed and swallowed, so if the external step
     * throws, the internal cache is skipped for this call.
     */
    public static void clearCache2() {
        L.d(TAG, "clearCache()");
        CrashUtil.trace("clearCache()");
        try {
            Context context = App.getAppContext();
            if (isExternalStorageAvailable()) {
                deleteExpiredFiles(context.getExternalCacheDir());
            }
            deleteExpiredFiles(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only regular files directly inside cacheDir whose last change is more than
     * 86,400,000 ms (24 hours) old. Subdirectories are neither entered nor removed. A null,
     * missing or unlistable directory is a no-op, and failed deletes are ignored. Example: a file
     * changed 25 hours ago goes, one changed 23 hours ago stays.
     */
    private static void deleteExpiredFiles(File cacheDir) {
        long now = System.currentTimeMillis();
        if (cacheDir != null && cacheDir.exists()) {
            File[] listFiles = cacheDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (file.isFile() && file.exists() && (now - file.lastModified()) > 24 * 60 * 60 * 1000L) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Null arguments return silently. Any existing outFile is deleted first so the copy starts
     * from nothing. Open or copy failures are printed and reported through CrashUtil instead of
     * being thrown.
     */
    public static void copyUriToFile(Uri uri, File outFile) {
        if (uri == null || outFile == null) {
            return;
        }
        if (outFile.exists()) {
            outFile.delete();
        }

        Context context  = App.getAppContext();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(outFile)) {
            copyStream(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
        }
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then flushes and closes both streams, so
     * callers cannot reuse them. A null stream (a content resolver can return null from
     * openInputStream) means nothing is copied.
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null) {
            return;
        }

        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

        out.flush();
        out.close();
        in.close();
    }

    public static File getCacheFile(String fileName) {
        return getCacheFile(fileName, true);
    }

    /**
     * Creates the chosen cache directory if needed. With recreate true, an existing file of that
     * name is deleted, so the caller gets a fresh path. Returns null when the platform gives no
     * cache directory, as getExternalCacheDir() can.
     */
    public static File getCacheFile(String fileName, boolean recreate) {
        Context context  = App.getAppContext();

        // Use the external cache when available, else the internal one.
        File cacheDir = isExternalStorageAvailable() ? context.getExternalCacheDir() :
                context.getCacheDir();
        File outputFile = null;
        if (cacheDir != null) {
            cacheDir.mkdirs();
            outputFile = new File(cacheDir, fileName);
            if (outputFile.exists() && recreate) {
                outputFile.delete();
            }
        }
        return outputFile;
    }

    /**
     * Content URIs are sized through ContentUtils and file URIs through File.length(). Any other
     * scheme, a null path or a missing file leaves 0, which formats as "0.0 MB".
     */
    public static String getFileSizeText(Uri uri) {
        uri = PathUtils.resolveUri(uri);
        long fileSizeInBytes = 0L;
        if (ContentUtils.isContentUri(uri)) {
            fileSizeInBytes = ContentUtils.getMediaSize(uri, null);
        } else if (ContentUtils.isFileUri(uri) && uri.getPath() != null) {
            fileSizeInBytes = new File(uri.getPath()).length();
        }
        return FormatUtils.formatFileSize(fileSizeInBytes);
    }

    /**
     * Reads only the intent's ClipData. With no clip data or zero items it returns null; otherwise
     * it returns the first item's URI, which can itself be null for a text-only item.
     */
    public static Uri getFirstIntentUri(Intent intent) {
        Uri[] uriList = null;
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            uriList = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item ci = clipData.getItemAt(i);
                uriList[i] = ci.getUri();
            }
        }

        if (uriList == null || uriList.length <= 0) {
            return null;
        }
        return uriList[0];
    }

    /**
     * External storage counts as usable when it is mounted, or when the primary external storage
     * is built in rather than removable, whatever its mount state.
     */
    private static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable();
    }
}
