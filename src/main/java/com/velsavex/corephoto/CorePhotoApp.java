/*
 * Runs the process-wide setup once, in onCreate, before any activity is created. It also offers
 * static queries of the screen size and the heap budget, which screens use to size their work.
 */
package com.velsavex.corephoto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;

import app.error.CrashUtil;

/**
 * The application: sets up the preferences, the app utilities, crash reporting and the image
 * loader, and tells the screens how large the display and the memory budget are.
 */
public class CorePhotoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences, app utilities and crash reporting are set up before the image loader, so
        // each is ready by the time any screen is created.
        CfManager.init(this);
        AppUtils.init(this);
        CrashUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Sizes come from the given context's display metrics, in pixels; MultiPhotoPickerActivity
     * passes them on as the largest width and height of a picked photo.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The heap budget of the app in megabytes.
     */
    private static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * 128 MB of heap or more.
     */
    public static boolean isLargeMem(Context context) {
        return getMemoryClass(context) >= 128;
    }

    /**
     * 64 MB of heap or more.
     */
    public static boolean isMediumMem(Context context) {
        return getMemoryClass(context) >= 64;
    }

    /**
     * Less than 64 MB of heap.
     */
    public static boolean isSmallMem(Context context) {
        // Derived from isMediumMem so the two tiers can never disagree: a memory class of 96 is
        // medium but not large, and not small.
        return !isMediumMem(context);
    }
}
