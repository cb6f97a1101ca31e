/*
 * Fills a rectangular container with an ad or an app promotion, choosing the source through a
 * fallback chain. Premium users get only a randomly chosen promoted app. Other users first see a
 * preloaded Facebook native ad from MyNativeAdManager if one has loaded, or a promotion otherwise,
 * while a NativeAdsManager requests numOfAds more ads. If those load, a scrolling strip replaces
 * the content; if they fail, a Google native express ad is tried instead, sized to the container's
 * height once the container is laid out. destroy releases what was created, including the shared
 * preloaded native ad.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.helper.AdUtils;
import com.velsavex.corephoto.ads.helper.MyNativeAdManager;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.model.PromoData;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;

public class MyRectAd {

    private static final String TAG = "MyRectAd";
    private NativeAdsManager manager;
    private MyBannerAd myBannerAd;
    private com.facebook.ads.NativeAd fbNativeAd;
    private com.google.android.gms.ads.NativeExpressAdView admobNativeAd;

    public MyRectAd(final Activity activity, final ViewGroup containerVg, int numOfAds) {
        boolean isPremiumUser = CfManager.getInstance().getPrefValue("IS_PREMIUM_USER", false);

        L.d(TAG, "MyRectAd() numOfAds:" + numOfAds);
        if (!isPremiumUser) {
            loadManager(activity, containerVg, numOfAds);
        } else { // load app promo for premium user
            try {
                containerVg.removeAllViews();
                // A failure while rendering the promotion is caught and printed, so the
                // constructor does not throw from here.
                AdUtils.renderApp(activity, PromoData.getRandomPackage(activity), containerVg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadManager(final Activity activity, final ViewGroup containerVg, int numOfAds) {
        // Clears the container so that only the content added next, a native ad or a promotion, is
        // shown while more ads load.
        containerVg.removeAllViews();

        boolean isNativeAd = false;
        com.facebook.ads.NativeAd nativeAd = null;
        if (MyNativeAdManager.getInstance() != null) {
            nativeAd = MyNativeAdManager.getInstance().getNativeAd();
        }
        // A native ad counts only when it exists and reports that it has loaded; otherwise a
        // random promoted app fills the slot.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            isNativeAd = true;
        }

        // The same attributes serve the immediate render and the later scroll view, so both use a
        // transparent background and white titles.
        final NativeAdViewAttributes attrs = new NativeAdViewAttributes().setBackgroundColor(Color.TRANSPARENT).setTitleTextColor(Color.WHITE);
        if (isNativeAd) {
            try {
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300, attrs);
                containerVg.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdUtils.renderApp(activity, PromoData.getRandomPackage(activity), containerVg);
        }

        // Load other NativeAdsManager
        manager = new NativeAdsManager(activity.getApplicationContext(), activity.getString(R.string.native_fb_id), numOfAds);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                L.d(TAG, "onAdsLoaded() NativeAdScrollView.");
                // Replaces the current content only if the manager reports loaded ads; otherwise
                // the shown content stays.
                boolean isLoaded = manager.isLoaded();
                L.d(TAG, "isLoaded:" + isLoaded);
                if (isLoaded) {
                    containerVg.removeAllViews();

                    NativeAdScrollView scrollView = new NativeAdScrollView(activity.getApplicationContext(),
                            manager, NativeAdView.Type.HEIGHT_300, attrs);
                    containerVg.addView(scrollView);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                L.d(TAG, "onAdError() adError:" + (adError != null ? adError.getErrorMessage() : "no message"));
                // Falls back to a Google native express ad, and the current content stays until
                // that ad loads.
                loadAdmob(activity, containerVg);
            }
        });

        manager.loadAds();
    }

    private void loadAdmob(final Activity activity, final ViewGroup containerVg) {
        L.d(TAG, "loadAdmob()");
        if (activity != null && containerVg != null) {
            // Zero width and height mean the container has not been laid out yet, so loading waits
            // for the first global layout, when its real height is known.
            if (containerVg.getWidth() == 0 && containerVg.getHeight() == 0) {
                containerVg.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                L.d(TAG, "onGlobalLayout() containerVg width:" + containerVg.getWidth() + " height:" + containerVg.getHeight());

                                // The listener removes itself right after loading, so the request
                                // runs once and not on every later layout pass; SDK 16 renamed the
                                // removal method, which is why the version is checked.
                                loadAdmobImpl(activity, containerVg);
                                // layout is finished, now you can get width,height of container
                                // some dimension is static, get it from getWidth(). otherwise you still get 0
                                if (Build.VERSION.SDK_INT >= 16)
                                    containerVg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                else
                                    containerVg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        });

            } else {
                L.d(TAG, "containerVg width:" + containerVg.getWidth() + " height:" + containerVg.getHeight());
                loadAdmobImpl(activity, containerVg);
            }
        }
    }

    private void loadAdmobImpl(Activity activity, final ViewGroup containerVg) {
        L.d(TAG, "loadAdmobImpl()");
        int height = containerVg.getHeight();
        // The height is converted to dp because the ad size is given in dp; for example, a result
        // of 240 requests no ad, while 300 requests an ad 300 dp tall.
        int heightDp = (int)AppUtils.convertPixelsToDp(height, activity);
        L.d(TAG, "loadAdmobImpl() heightDp:" + heightDp);
        if (heightDp >= 250) {
            admobNativeAd = new com.google.android.gms.ads.NativeExpressAdView(activity);
            // A width of -1 is the library's full-width value, so the ad spans the container and
            // takes its full height.
            admobNativeAd.setAdSize(new com.google.android.gms.ads.AdSize(-1, heightDp));
            admobNativeAd.setAdUnitId(activity.getString(R.string.native_admob_id));
            admobNativeAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    L.d(TAG, "onAdFailedToLoad():" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    L.d(TAG, "onAdLoaded()");
                    // The ad view is added only after it loads and replaces the promotion or
                    // native ad; a failed load only logs and leaves them in place.
                    containerVg.removeAllViews();
                    containerVg.addView(admobNativeAd);
                }
            });

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            admobNativeAd.loadAd(adRequest);
        }
    }

    public void destroy() {
        L.d(TAG, "destroy()");

        // Also destroys the shared preloaded native ad held by MyNativeAdManager.
        if (MyNativeAdManager.getInstance() != null) {
            MyNativeAdManager.getInstance().destroyNativeAd();
        }

        if (admobNativeAd != null) {
            admobNativeAd.destroy();
            admobNativeAd = null;
        }

        if (fbNativeAd != null) {
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
            fbNativeAd = null;
        }

        if (manager != null) {
            // Clearing the listener detaches the callbacks, which hold references to the activity
            // and the container.
            manager.setListener(null);
            manager = null;
        }

        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
    }

}
