/*
 * Static helpers that look up package info with a fallback, check storage mode by API level, read
 * a premium flag from app preferences and show a short toast centred on screen.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import app.AppPrefs;

import java.io.File;

public class AppUtils {

    public static PackageInfo getPackageInfo(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure, an empty PackageInfo with a blank package name is returned
            // instead of null.
            info = new PackageInfo();
            info.packageName = "";
        }
        return info;
    }

    public static boolean isLegacyStorageAccessible(String path) {
        // Below Android Q every path counts as legacy-accessible, including null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true;
        if (path == null) return false;

        return Environment.isExternalStorageLegacy(new File(path));
    }

    public static boolean isPremiumUser() {
        return AppPrefs.getInstance().getBoolean("IS_PREMIUM_USER", false);
    }


    public static void showCenteredToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
