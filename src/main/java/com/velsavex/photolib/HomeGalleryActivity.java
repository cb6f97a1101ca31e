package com.velsavex.photolib;

import com.velsavex.corephoto.ads.MyInterstitialAd;

public class HomeGalleryActivity extends com.velsavex.corephoto.GalleryActivity {

    @Override
    protected void initAdv() {
        MyInterstitialAd.init(this);
    }

    @Override
    public void onDestroy() {
        // Paired with MyInterstitialAd.init(this) in initAdv, and called before super.onDestroy().
        MyInterstitialAd.destroyInstance();
        super.onDestroy();
    }
}
