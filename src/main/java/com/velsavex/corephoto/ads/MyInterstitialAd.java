/*
 * Keeps a single app-wide interstitial ad, created lazily by init with the application context and
 * reached later through getInstance. getInstance returns null before init runs or after
 * destroyInstance. The constructor starts a load unless the user is premium. showInterstitialAd
 * shows the ad if it has loaded and otherwise starts a new load, so an early call only prepares a
 * later one. When an ad opens, onAdOpened at once begins loading the next one for the following
 * show.
 */
package com.velsavex.corephoto.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;

public class MyInterstitialAd extends AdListener {

	private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;
	private Context context;
	private static MyInterstitialAd instance;

	private static final String TAG = "MyInterstitialAd";

	/**
	 * Double-checked creation: the second null check inside the lock stops two threads from each
	 * building an instance, and later calls return the existing one whatever activity they pass.
	 */
	public static MyInterstitialAd init(Activity mainActivity) {
		if (instance == null) {
			synchronized (MyInterstitialAd.class) {
				if (instance == null) {
					instance = new MyInterstitialAd(mainActivity.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public static void destroyInstance() {
		if (instance != null) {
			instance.destroyInterstitialAd();
			instance = null;
		}
	}

	public static MyInterstitialAd getInstance() {
		return instance;
	}

	private MyInterstitialAd(Context context) {
		this.context = context;
		loadInterstitialAd();
	}
	
	private void loadInterstitialAd() {
		L.d(TAG, "loadInterstitialAd");

		boolean isPremiumUser = CfManager.getInstance().getPrefValue("IS_PREMIUM_USER", false);
		if (!isPremiumUser) {
			// load admob
			loadAdmobInterstitialAd();
		}
	}

	public boolean isInterstitialAdReady() {
		if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
			return true;
		} else {
			return false;
		}
	}

	public void showInterstitialAd() {
		L.d(TAG, "showInterstitialAd");

		boolean isPremiumUser = CfManager.getInstance().getPrefValue("IS_PREMIUM_USER", false);
		// Premium status is checked again at show time, so a user who became premium after an ad
		// loaded sees nothing.
		if (isPremiumUser) {
			return;
		}

		try {
			if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
				L.d(TAG, "showInterstitialAd Admob");
				admobInterstitialAd.show();
			} else { // reload
				L.d(TAG, "showInterstitialAd Reload");
				loadAdmobInterstitialAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void destroyInterstitialAd() {
		L.d(TAG, "destroyInterstitialAd");

		if (admobInterstitialAd != null) {
			admobInterstitialAd = null;
		}
	}
	
	private void loadAdmobInterstitialAd() {
		String admobId = context.getString(R.string.in_admob_id);
		// Loading is skipped when the resource holds an empty id, which leaves any earlier ad
		// object in place; each load otherwise replaces admobInterstitialAd with a new object.
		if (!"".equals(admobId)) {
			try {
			    admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
				admobInterstitialAd.setAdUnitId(admobId);

				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				admobInterstitialAd.setAdListener(this);
				admobInterstitialAd.loadAd(adRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAdClosed() {
		L.d(TAG, "Admob onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		L.d(TAG, "Admob onAdFailedToLoad:" + errorCode);
	}

	@Override
	public void onAdLoaded() {
		L.d(TAG, "Admob onAdLoaded");
	}

	@Override
	public void onAdOpened() {
		L.d(TAG, "Admob onAdOpened");
		loadInterstitialAd();
	}

}
