/*
 * Builds ad views and manages one interstitial ad through the MoPub library. The static helpers
 * create a banner or rectangle view, size it from the screen density, set its ad unit id from a
 * string resource, start loading and add it to a container found by id. A single shared instance,
 * created by init, holds the current activity and interstitial. createInterstitial loads an
 * interstitial with that instance as listener, showInterstitial shows it once ready, and
 * destroyInterstitial releases it. The listener callbacks only log.
 */
package com.mopub;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.velsavex.mirrorphoto.R;

public class AdsUtils implements MoPubInterstitial.InterstitialAdListener {
	private static final String TAG = "AdsUtils";
	private static AdsUtils instance=null;
	private MoPubInterstitial mInterstitial;
	private Activity activity;
	private AdsUtils(Activity activity) {
		this.activity = activity;
	}

	public static MoPubView addBannerAds(Activity activity, int containerId) {
		MoPubView adView = new MoPubView(activity);
		float scale = activity.getResources().getDisplayMetrics().density;

		// Converts 320x50 dp to pixels with rounding: at density 2.0, width is 320*2+0.5 = 640.5,
		// cast to 640, and height is 50*2+0.5 = 100.5, cast to 100.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (320 * scale + 0.5f),
				(int) (50 * scale + 0.5f));
		adView.setLayoutParams(params);

		// The container must be in the activity's current layout; a missing id gives null and the
		// addView call below throws.
		ViewGroup parent = (ViewGroup) activity.findViewById(containerId);
		adView.setAdUnitId(activity.getString(R.string.mopub_banner_aid));
		adView.loadAd();
		parent.addView(adView);

		return adView;
	}

	public static MoPubView addRectAds(Activity activity,  int containerId) {

		Log.d(TAG, "addRectAds");
		MoPubView adView = new MoPubView(activity);

		float scale = activity.getResources().getDisplayMetrics().density;

		// Same rounding for 300x250 dp: at density 1.5 this gives 450.5 → 450 by 375.5 → 375
		// pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (300 * scale + 0.5f),
				(int) (250 * scale + 0.5f));
		adView.setLayoutParams(params);

		ViewGroup parent = (ViewGroup) activity.findViewById(containerId);

		adView.setAdUnitId(activity.getString(R.string.mopub_rect_aid));
		parent.addView(adView);
		adView.loadAd();

		return adView;
	}

	/**
	 * Returns null until init has run at least once.
	 */
	public static AdsUtils getInstance() {
		return instance;
	}

	/**
	 * Later calls return the existing instance and make their argument the activity used by
	 * interstitials created afterwards.
	 */
	public static AdsUtils init(Activity activity){
		if(instance==null)
		{
			synchronized (AdsUtils.class) {
				// Checked again inside the lock so two first calls that race still create only one
				// instance.
				if(instance==null)
				{
					instance=new AdsUtils(activity);
				}
			}
		}
		instance.activity = activity;
		return instance;
	}

	public void createInterstitial(){
		Log.d(TAG, "createInterstitial");
		// Uses whichever activity the most recent init call set.
		mInterstitial = new MoPubInterstitial(activity, activity.getString(R.string.mopub_in2_aid));
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
	}

	public void destroyInterstitial(){
		Log.d(TAG, "destroyInterstitial");
		if(mInterstitial!=null){
			mInterstitial.destroy();
			// Cleared so showInterstitial does nothing until createInterstitial is called again.
			mInterstitial = null;
		}
	}


	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Log.d(TAG, "onInterstitialClicked");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d(TAG, "onInterstitialDismissed");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Log.d(TAG, "onInterstitialFailed");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d(TAG, "onInterstitialLoaded");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d(TAG, "onInterstitialShown");
	}

	public void showInterstitial(){
		Log.d(TAG, "showInterstitial");
		// Nothing happens if no interstitial exists or it has not finished loading, and no retry
		// is scheduled.
		if(mInterstitial!=null)
			if(mInterstitial.isReady())
				mInterstitial.show();
	}

}
