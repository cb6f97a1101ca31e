/*
 * App-level multi-photo picker that only adds a banner ad to adv_ll and destroys it on teardown.
 */
package com.velsavex.photolib;

import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class MultiPhotoPickerActivity extends com.velsavex.corephoto.MultiPhotoPickerActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}
}
