/*
 * Creates MoPub ad views at fixed dp sizes, attaches them to a container looked up by id in the
 * activity, starts loading, and returns the view to the caller.
 */
package com.velsavex.photolib.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsavex.photolib.R;
import com.mopub.mobileads.MoPubView;

public class AdsUtils {

	public static MoPubView addRectAds(Activity activity, int id) {
		MoPubView mopubView = new MoPubView(activity);
		float d = activity.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to nearest: at density 2.0 this gives 600x250→600x500
		// px.
		int w = (int) (300.f * d + 0.5f);
		int h = (int) (250.f * d + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		mopubView.setLayoutParams(params);
		// The id must name a ViewGroup in the activity's current layout. Otherwise the cast fails,
		// or findViewById returns null and addView throws.
		ViewGroup viewGroup = (ViewGroup) activity.findViewById(id);
		mopubView.setAdUnitId(activity.getString(R.string.mopub_rect_aid));
		viewGroup.addView(mopubView);
		mopubView.loadAd();
		return mopubView;
	}

	public static MoPubView addBannerAds(Activity activity, int id) {
		MoPubView mopubView = new MoPubView(activity);
		float d = activity.getResources().getDisplayMetrics().density;
		// At density 1.5 the banner is 480x75 px.
		int w = (int) (320.f * d + 0.5f);
		int h = (int) (50.f * d + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		mopubView.setLayoutParams(params);
		ViewGroup viewGroup = (ViewGroup) activity.findViewById(id);
		mopubView.setAdUnitId(activity.getString(R.string.mopub_banner_aid));
		mopubView.loadAd();
		viewGroup.addView(mopubView);
		return mopubView;
	}

}
