/*
 * Joins the app_name string, the installed version name and the Build model, manufacturer and
 * Android release into one line of text.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.os.Build;

/**
 * A one-line description of the app and the device it runs on.
 */
public class DeviceInfo {

    /**
     * For example "Mirror Photo 1.0 - Pixel 7 (Google), Android 14".
     */
    public static String getSummary(Context context) {
        // If the package lookup fails, the version shows as "null".
        return context.getString(com.velsavex.corephoto.R.string.app_name) + " "
                + AppUtils.getPackageInfo(context).versionName + " - " + Build.MODEL
                + " (" + Build.MANUFACTURER + "), Android " + Build.VERSION.RELEASE;
    }
}
