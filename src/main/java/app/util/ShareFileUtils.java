/*
 * Shares a media URI through the system chooser, turning file URIs into FileProvider content URIs
 * first. The provider authority is the package name plus a suffix chosen by where the file lives.
 * The calling activity also serves as the ActionCallback told when sharing starts or fails.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.Strings;
import app.error.CrashUtil;
import app.ui.callback.ActionCallback;

import java.io.File;

public class ShareFileUtils {
    /**
     * Example: a file under getFilesDir()/<root folder> in package a.b gets authority
     * "a.b.files_provider", and any other file gets "a.b.external_provider". FileProvider throws
     * for a file outside that authority's configured paths, and shareMedia catches it.
     */
    private static Uri getShareFileUri(Activity activity, File file) {
        PackageInfo pi = AppUtils.getPackageInfo(activity);
        String authority = getFileProviderAuthority(activity, file.getPath());
        return FileProvider.getUriForFile(activity, pi.packageName + authority, file);
    }

    private static String getFileProviderAuthority(Context context, String filePath) {
        String fileProvider = ".external_provider";
        File filesRootDir = new File(context.getFilesDir(), context.getString(Strings.root_folder));
        // The root folder counts only if it exists, and the match is a substring test, so any path
        // containing that folder's path qualifies.
        if (filesRootDir.exists() && filePath.contains(filesRootDir.getPath())) {
            fileProvider = ".files_provider";
        }
        return fileProvider;
    }

    /**
     * The activity must implement ActionCallback. onConfirm fires before sharing, onDismiss only
     * when a file has no provider URI or starting the chooser fails. Content URIs pass through
     * unchanged.
     */
    public static void shareMedia(Activity activity, Uri uri, String fileType) {
        // An activity that does not implement ActionCallback throws ClassCastException here,
        // outside the try and before onConfirm, so the error reaches the caller.
        ActionCallback callback = (ActionCallback) activity;
        callback.onConfirm();
        try {
            Uri sharableUri = uri;
            if (ContentUtils.isFileUri(uri)) {
                File mediaFile = new File(uri.getPath());
                sharableUri = getShareFileUri(activity,mediaFile);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(fileType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharableUri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
            callback.onDismiss();
            AppUtils.showCenteredToast(activity, "Error to share the photo.");
        }
    }
}
