/*
 * App-level camera screen: it adds a banner ad to adv_ll when the base asks for ads, destroys the
 * ad on teardown and installs photolib's CameraBaseHelper.
 */
package com.velsavex.photolib;

import com.velsavex.photolib.helper.CameraBaseHelper;
import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class CameraBaseActivity extends com.velsavex.corephoto.CameraBaseActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		// Null if initAdv never ran or gave no view; the ad is released before the base tears
		// down.
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void createHelper() {
		helper = new CameraBaseHelper(this);
	}
}
