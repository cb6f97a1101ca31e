/*
 * Binds the core S-collage activity to this package. It adds a banner ad to adv_ll, releases it in
 * onDestroy, sends multi-photo picking to MultiPhotoPickerActivity, and installs
 * PhotoCollageSBaseHelper as its helper.
 */
package com.velsavex.photolib;

import android.content.Intent;

import com.velsavex.photolib.helper.collage.PhotoCollageSBaseHelper;
import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class PhotoCollageSBaseActivity extends com.velsavex.corephoto.PhotoCollageSBaseActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		// moPubView is null until initAdv has run, so the banner is only destroyed when one was
		// created.
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void pickMultiplePhotos(int maxSize){
		Intent intent = new Intent(this,MultiPhotoPickerActivity.class);
		intent.setAction("ACTION_MULTIPLE_PICK");
		intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxSize);
		// The selection returns to onActivityResult with request code 2002, the same code the
		// plain collage activity uses.
		startActivityForResult(intent, 2002);
	}


	@Override
	protected void createHelper() {
		helper = new PhotoCollageSBaseHelper(this);
	}
}
