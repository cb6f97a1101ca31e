/*
 * App-level cell editor for collages: it adds a banner ad to adv_ll, destroys the ad on teardown
 * and installs photolib's CollageEditorBaseHelper.
 */
package com.velsavex.photolib;

import com.velsavex.photolib.helper.collage.CollageEditorBaseHelper;
import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class CollageEditorBaseActivity extends com.velsavex.corephoto.CollageEditorBaseActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		// Guarded because initAdv may not have produced a view; the ad is released before the base
		// teardown runs.
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void createHelper() {
		helper = new CollageEditorBaseHelper(this);
	}
}
