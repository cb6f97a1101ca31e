/*
 * Keeps one process-wide holder of a Facebook NativeAdsManager, which starts loading up to three
 * ads when created and hands them out one at a time. init creates the instance once from the
 * application context. getInstance returns that instance, or null before init and after
 * destroyInstance. Each getNativeAd call destroys the ad handed out before, so callers must stop
 * using an earlier ad once they ask for a new one.
 */
package com.velsavex.corephoto.ads.helper;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;

public class MyNativeAdManager {

    private static final String TAG = "MyNativeAdManager";

    private static MyNativeAdManager myNativeAdManager;

    private NativeAdsManager nativeAdsManager;
    private NativeAd nativeAd;

    public static MyNativeAdManager init(Activity context) {
        // Creation is synchronized on the class so that concurrent callers get a single instance.
        // The application context is passed so the manager holds no reference to the activity.
        synchronized (MyNativeAdManager.class) {
            if (myNativeAdManager == null) {
                myNativeAdManager = new MyNativeAdManager(context.getApplicationContext());
            }
        }
        return myNativeAdManager;
    }

    /**
     * Destroys the current ad and drops the instance; the next init builds a new manager and
     * starts a fresh load.
     */
    public static void destroyInstance() {
        if (myNativeAdManager != null) {
            myNativeAdManager.destroyNativeAd();
            myNativeAdManager = null;
        }
    }

    public static MyNativeAdManager getInstance() {
        return myNativeAdManager;
    }

    private MyNativeAdManager(Context context) {
        L.d(TAG, "MyNativeAdManager()");
        String fbNativeId = context.getString(R.string.native_fb_id);
        nativeAdsManager = new NativeAdsManager(context, fbNativeId, 3);
        nativeAdsManager.loadAds();
    }

    /**
     * Returns the next loaded ad. It returns null when the manager has not finished loading or the
     * next ad is null or not loaded, because the earlier ad has already been destroyed and the
     * field cleared.
     */
    public NativeAd getNativeAd() {
        L.d(TAG, "getNativeA() Starts:" + nativeAdsManager.getUniqueNativeAdCount());
        destroyNativeAd();
        if (nativeAdsManager.isLoaded()) {
            NativeAd newNativeAd = nativeAdsManager.nextNativeAd();
            // A new batch is requested once the pool is empty, so later calls can get ads again.
            if (newNativeAd == null || nativeAdsManager.getUniqueNativeAdCount() == 0) {
                nativeAdsManager.loadAds();
            }
            if (newNativeAd != null && newNativeAd.isAdLoaded()) {
                L.d(TAG, "\tgetNativeAd(): nativeId:" + newNativeAd.getId() + " title:" + newNativeAd.getAdTitle());
                nativeAd = newNativeAd;
            }
        } else {
            L.d(TAG, "\tgetNativeAd(): nativeAdsManager not loaded");
        }
        L.d(TAG, "getNativeA() Ends:" + nativeAdsManager.getUniqueNativeAdCount());
        return nativeAd;
    }

    /**
     * Unregisters the ad's views, drops its listener and destroys it. The field is then cleared,
     * so a second call does nothing.
     */
    public void destroyNativeAd() {
        L.d(TAG, "destroyNativeAd(): nativeAd==null:" + (nativeAd == null));
        if (nativeAd != null) {
            L.d(TAG, "\tdestroyNativeAd() nativeId:" + nativeAd.getId() + " title:" + nativeAd.getAdTitle());
            nativeAd.unregisterView();
            nativeAd.setAdListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
    }


}
