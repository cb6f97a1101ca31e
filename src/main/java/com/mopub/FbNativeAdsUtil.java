/*
 * Shows a Facebook native ad inside a container view and falls back to a MoPub rectangle ad when
 * it fails. Constructing the object, directly or through addFbNativeAd, starts a load at once when
 * the ad id string is non-empty. onAdLoaded inflates the ad_unit layout into the container the
 * first time, keeps it, and has inflateAd fill the cover image, title and call-to-action button
 * and register them for clicks. A click starts loading a fresh ad that later refills the same
 * view. On error, AdsUtils adds a rectangle view to the same container, which destroy releases.
 */
package com.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mopub.mobileads.MoPubView;
import com.velsavex.mirrorphoto.R;

import java.util.Arrays;
import java.util.List;

public class FbNativeAdsUtil implements AdListener 
{
	private static final String TAG = "FbNativeAdsUtil";
	
	private Activity activity;
	private int containerViewId;
	private MoPubView mopubView;
	private NativeAd nativeAd;
	private View adView;
	
	public FbNativeAdsUtil(Activity activity, int containerViewId)
	{
		this.activity=activity;
		this.containerViewId=containerViewId;
		
		// Loading starts here, so the container must already be in the activity's layout when the
		// ad arrives.
		createNative();
	}

	public static FbNativeAdsUtil addFbNativeAd(Activity activity, int containerViewId)
	{
		FbNativeAdsUtil fbNa=new FbNativeAdsUtil(activity,containerViewId);
		return fbNa;
	}
	
	private void createNative()
	{
		Log.d(TAG," createNative()");
		String adId=activity.getString(R.string.fb_native_aid);
		
		// With an empty id no load starts, so no callback fires and neither the native ad nor the
		// fallback appears.
		if(adId!=null && !"".equals(adId))
		{
			nativeAd=new NativeAd(activity, adId);
			nativeAd.setAdListener(this);
			nativeAd.loadAd();
		}
	}
	
	/**
	 * The view passed in must contain the nativeAdImage, nativeAdTitle and nativeAdCTA views.
	 */
	public static void inflateAd(NativeAd nativeAd, View adView, Context context) 
	{
		Log.d(TAG," inflateAd()");
		// Create native UI using the ad metadata.
        ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.nativeAdImage);

        // Downloading and setting the ad cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int w=adCoverImage.getWidth();
        int h=adCoverImage.getHeight();
        
        // Scale the cover to the screen width, at most a third of the screen height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics=new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int disW=displayMetrics.widthPixels;
		int disH=displayMetrics.heightPixels;
		
		// The double keeps 1080/1200 from truncating to 0: a 1200x628 cover on a 1080-wide screen
		// gives 1.0*1080/1200*628 = 565.2, cast to 565.
		int resizeH=(int)(1.0*disW/w*h);
		// On a 1920-pixel-high screen the cap is 640, so the 565 above is kept; a taller cover
		// would be cut to 640.
		int maxH=disH/3;
		
		RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(disW,Math.min(resizeH, maxH));
		nativeAdImage.setLayoutParams(llp);
        
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

        // Setting the ad's title.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        
        // Setting the ad's call to action button.
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCTA);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the cover image and CTA button to listen for clicks.
        List<View> clickableViews = Arrays.asList(new View[]{nativeAdImage, nativeAdCallToAction});
        // Only the cover image and the button react to clicks; the title does not.
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }
	
	public void destroy() {
		if(mopubView!=null)
			mopubView.destroy();
	}

	@Override
	public void onAdClicked(Ad ad) 
	{
		Log.d(TAG," onAdClicked()");
		// The new ad replaces nativeAd right away, so the one shown now is no longer the current
		// ad.
		createNative();
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		Log.d(TAG,"onAdLoaded()");
		
		// Skips any loaded ad other than the one requested last, such as an older load that
		// finishes after a click started a new one.
		if (nativeAd == null || nativeAd != ad) {
            Log.d(TAG,"onAdLoaded()  Race condition, load() called again before last ad was displayed");
            return;
        }
		
		if(adView==null)
		{
	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        ViewGroup adParent=(ViewGroup)activity.findViewById(containerViewId);
	        // With a non-null parent, inflate attaches the layout and returns that parent, so
	        // adView holds the container and later lookups search inside it.
	        adView = inflater.inflate(R.layout.ad_unit, adParent);
	    }
        // Runs on every accepted load, so each new ad overwrites the image, title and button in
        // the same view.
        inflateAd(nativeAd, adView, activity);
	}

	@Override
	public void onError(Ad ad, AdError error) 
	{
		Log.d(TAG,"onError()");
		
		if(error!=null)
			Log.d(TAG," "+error.getErrorMessage());
		
		// Fall back to a MoPub rectangle ad
		mopubView=AdsUtils.addRectAds(activity, containerViewId);
	}
}
