/*
 * Places a Google Mobile Ads smart banner into a given container view for non-premium users and
 * hides the container for premium users. The premium flag is read once from CfManager in the
 * constructor. The class is its own ad listener: when a load fails it empties the container, so no
 * blank ad view stays behind. destroy releases the banner when the hosting screen goes away, and a
 * second call does nothing.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;

public class MyBannerAd extends AdListener {

    private static final String TAG = "MyBannerAd";

    private com.google.android.gms.ads.AdView admobBannerAd;
    private ViewGroup adViewGroup;

    public MyBannerAd(Activity mainActivity, int viewId) {
        // Looks up the container by id; if the view is missing, the main constructor gets null,
        // logs it and does nothing else.
        this(mainActivity, (ViewGroup) mainActivity.findViewById(viewId));
    }

    public MyBannerAd(Activity mainActivity, ViewGroup vg) {
        L.d(TAG, "MyBannerAd()");
        adViewGroup = vg;

        if (mainActivity != null) {
            boolean isPremiumUser = CfManager.getInstance().getPrefValue("IS_PREMIUM_USER", false);
            if (vg != null) {
                if (!isPremiumUser) { // do not show for pro user

                    // load admob
                    admobBannerAd = new com.google.android.gms.ads.AdView(mainActivity.getApplication());
                    admobBannerAd.setAdUnitId(mainActivity.getString(R.string.banner_admob_id));
                    admobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    admobBannerAd.setAdListener(this);
                    // Clears the container first, so building a banner again on the same container
                    // shows one banner rather than several.
                    vg.removeAllViews();
                    vg.addView(admobBannerAd);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobBannerAd.loadAd(adRequest);

                } else {
                    vg.setVisibility(View.GONE);
                }
            } else {
                L.d(TAG, "MyBannerAd adv container is NULL");
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        L.d(TAG, "onAdFailedToLoad() errorCode:" + errorCode);
        if (adViewGroup != null) {
            adViewGroup.removeAllViews();
        }
    }

    public void destroy() {
        if (admobBannerAd != null) {
            admobBannerAd.destroy();
            admobBannerAd = null;
        }
    }

}
