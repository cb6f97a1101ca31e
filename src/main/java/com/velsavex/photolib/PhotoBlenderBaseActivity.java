/*
 * App-level photo blender: it adds a banner ad to adv_ll, destroys it on teardown and installs
 * photolib's PhotoBlenderBaseHelper.
 */
package com.velsavex.photolib;

import com.velsavex.photolib.helper.PhotoBlenderBaseHelper;
import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class PhotoBlenderBaseActivity extends com.velsavex.corephoto.PhotoBlenderBaseActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		// Guarded because initAdv may not have produced a view; the ad is released before the base
		// teardown.
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void createHelper() {
		helper = new PhotoBlenderBaseHelper(this);
	}
}
