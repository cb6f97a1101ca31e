/*
 * Binds the core collage activity to this package. It puts a banner ad into the adv_ll container,
 * destroys that banner when the activity is destroyed, opens MultiPhotoPickerActivity for
 * multi-selection, and installs PhotoCollageBaseHelper as the helper.
 */
package com.velsavex.photolib;

import android.content.Intent;

import com.velsavex.photolib.helper.collage.PhotoCollageBaseHelper;
import com.mopub.AdsUtils;
import com.mopub.mobileads.MoPubView;

public class PhotoCollageBaseActivity extends com.velsavex.corephoto.PhotoCollageBaseActivity {
	private MoPubView moPubView;

	@Override
	protected void initAdv() {
		moPubView = AdsUtils.addBannerAds(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		// The null check matters because moPubView stays null if initAdv never ran before
		// destruction.
		if (moPubView != null)
			moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void pickMultiplePhotos(int maxSize){
		Intent intent = new Intent(this,MultiPhotoPickerActivity.class);
		intent.setAction("ACTION_MULTIPLE_PICK");
		intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxSize);
		// Picked photos come back to onActivityResult under request code 2002.
		startActivityForResult(intent, 2002);
	}

	@Override
	protected void createHelper() {
		helper = new PhotoCollageBaseHelper(this);
	}
}
