/*
 * Fills prebuilt ad views from a loaded native ad, and builds a promotion row for an app package.
 * The two render methods follow the same steps. They size the media view from the cover image's
 * aspect ratio, capped against the available width, and bind the ad to it. Then they add an
 * AdChoices view to the container, set the title, body and call-to-action, and register the
 * call-to-action button for clicks. Both catch any exception and only print its trace, so a holder
 * can be left partly filled. renderApp instead inflates a layout and fills it from PromoData
 * resources looked up by package name.
 */
package com.velsavex.corephoto.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.imageloader.MyImageLoader2;
import com.velsavex.corephoto.model.PromoData;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PromoUtils;

public class AdUtils {

    /**
     * Lays the ad out at the full width sw, with the media height capped at sw/2, and also sizes
     * and loads the ad icon. It returns without touching the holder when the ad is null or not yet
     * loaded. It uses adMv, adContainerRl, adOpenTv, adLogoTv, adDescTv and adOpenBtn.
     */
    public static void renderGiftItem(final Activity activity, final AdViewHolder adViewHolder, NativeAd nativeAd, int sw) {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        // Create native UI using the ad metadata.
        try {
            int imageHeight = 0, imageWidth = 0;
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            if (adCoverImage != null) {
                imageWidth = adCoverImage.getWidth();
                imageHeight = adCoverImage.getHeight();
            }
            // When the cover dimensions are missing, it assumes a 2:1 image of width sw, which
            // scales to exactly sw/2.
            if (imageWidth == 0) {
                imageWidth = sw;
            }
            if (imageHeight == 0) {
                imageHeight = imageWidth / 2;
            }

            // Scales the cover to width sw. With sw 1080 and a 1200x628 cover, 1080/1200*628 =
            // 565.2 truncates to 565, and the sw/2 cap then brings it to 540.
            int imageViewH = (int) (sw / (double) imageWidth * imageHeight);
            int maxImageViewH = sw / 2;
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(sw, Math.min(imageViewH, maxImageViewH));
            adViewHolder.adMv.setLayoutParams(rlp);
            adViewHolder.adMv.setNativeAd(nativeAd);

            AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
            adViewHolder.adContainerRl.addView(adChoicesView);

            // Set the text.
            adViewHolder.adOpenTv.setText(nativeAd.getAdTitle());

            // Download and display the ad icon.
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            if (adIcon != null) {
                int h = adIcon.getHeight();
                int w = adIcon.getWidth();
                // Clamps the icon height into a band while keeping its aspect ratio. A 600x300
                // icon becomes 400x200, an 80x80 icon grows to 150x150, and heights from 100 to
                // 200 keep their size.
                if (h > 200) {
                    h = 200;
                    w = h * adIcon.getWidth() / adIcon.getHeight();
                } else if (h < 100) {
                    h = 150;
                    w = h * adIcon.getWidth() / adIcon.getHeight();
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                adViewHolder.adLogoTv.setLayoutParams(lp);
                // The icon is fetched by URL into the ImageView only after the view has its
                // computed size.
                MyImageLoader2.loadBitmap(activity, adIcon.getUrl(), adViewHolder.adLogoTv);
            }

            adViewHolder.adDescTv.setText(nativeAd.getAdBody());

            // Set the call-to-action text.
            adViewHolder.adOpenBtn.setText(nativeAd.getAdCallToAction());
            // Only the call-to-action button is handed to the SDK for click handling.
            nativeAd.registerViewForInteraction(adViewHolder.adOpenBtn);
        } catch (Exception e) {
            // Any failure is only logged, and views set before it keep their new state.
            e.printStackTrace();
        }
    }

    /**
     * Grid variant: the media width is gridItemW and its height is capped at a third of that.
     * Instead of an icon it shows either a star rating or the body text. It also returns early on
     * a null context.
     */
    public static void renderGalleryItem(final Context context, NativeAd nativeAd, final AdViewHolder adViewHolder, int gridItemW) {
        if (context == null || nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        try {
            int imageHeight = 0, imageWidth = 0;
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            if (adCoverImage != null) {
                imageWidth = adCoverImage.getWidth();
                imageHeight = adCoverImage.getHeight();
            }
            if (imageWidth == 0) {
                imageWidth = gridItemW;
            }
            if (imageHeight == 0) {
                imageHeight = imageWidth / 2;
            }
            // With gridItemW 540 and a 1200x628 cover, 540/1200*628 = 282.6 gives 282, which the
            // cap cuts to 540/3 = 180.
            int imageViewH = (int) (gridItemW / (double) imageWidth * imageHeight);
            int adViewH = Math.min(imageViewH, gridItemW / 3);
            RelativeLayout.LayoutParams adMvRlp = new RelativeLayout.LayoutParams(gridItemW, adViewH);
            adViewHolder.adMv.setLayoutParams(adMvRlp);
            adViewHolder.adMv.setNativeAd(nativeAd);
            adViewHolder.adOpenTv.setText(nativeAd.getAdTitle());
            adViewHolder.adOpenBtn.setText(nativeAd.getAdCallToAction());
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adViewHolder.adContainerRl.addView(adChoicesView);

            // The rating and the description share one slot. When the ad has a star rating, the
            // body is hidden and the bar shows the value out of its scale; otherwise the bar is
            // hidden and the body is shown. Both visibilities are set on every call, so a reused
            // holder ends up in the right state.
            if (nativeAd.getAdStarRating() != null) {
                adViewHolder.adDescTv.setVisibility(View.GONE);
                adViewHolder.adRatingBar.setVisibility(View.VISIBLE);
                adViewHolder.adRatingBar.setNumStars((int) nativeAd.getAdStarRating().getScale());
                adViewHolder.adRatingBar.setRating((float) nativeAd.getAdStarRating().getValue());
            } else {
                adViewHolder.adDescTv.setVisibility(View.VISIBLE);
                adViewHolder.adRatingBar.setVisibility(View.GONE);
                adViewHolder.adDescTv.setText(nativeAd.getAdBody());
            }
            nativeAd.registerViewForInteraction(adViewHolder.adOpenBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null package name. Otherwise it returns the inflated item, or the
     * container itself when one is given, because inflating with attachToRoot true adds the item
     * to the container and returns the root.
     */
    public static View renderApp(final Activity activity, final String packageName, ViewGroup container) {
        if (packageName == null) {
            return null;
        }
        View view = LayoutInflater.from(activity.getApplicationContext()).
                inflate(R.layout.item_promo_app, container, container != null);
        final ImageView itemIv = (ImageView) view.findViewById(R.id.promo_item_iv);
        final ImageView logoIv = (ImageView) view.findViewById(R.id.promo_logo_iv);
        final TextView itemTv1 = (TextView) view.findViewById(R.id.promo_item_tv1);
        final TextView itemTv3 = (TextView) view.findViewById(R.id.promo_item_tv3);

        final TextView itemTv2 = (TextView) view.findViewById(R.id.promo_item_tv2);
        final ImageView gpTv = (ImageView) view.findViewById(R.id.promo_item_gp_iv);

        // The name, description, logo and banner image all come from PromoData lookups against the
        // package name.
        String name = PromoData.getPromoName(activity.getResources(), packageName);
        itemTv1.setText(name);

        String desc = PromoData.getPromoDesc(activity.getResources(), packageName);
        itemTv3.setText(desc);

        int logo = PromoData.getPromoIconId(activity.getResources(), packageName);
        logoIv.setImageResource(logo);

        int drawable = PromoData.getPromoDrawableId(activity.getResources(), packageName);

        // The banner width is the screen width. On devices not flagged as large-memory, the banner
        // decodes at half size in each dimension, a quarter of the pixels. RGB_565 uses 2 bytes
        // per pixel instead of 4.
        int iw = CorePhotoApp.getScreenWidth(activity);
        int inSampleSize = 1;
        if (!CorePhotoApp.isLargeMem(activity)) {
            inSampleSize = 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The height keeps a 512:250 ratio. A 1080 px screen gives 1080/512*250 = 527.3, truncated
        // to 527, which is below the 540 half-width cap.
        int ih = (int) (iw / 512.0 * 250);
        ih = Math.min(ih, iw / 2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iw, ih);
        itemIv.setLayoutParams(lp);
        MyImageLoader2.loadBitmap(activity.getApplicationContext(), drawable, itemIv, null, options);

        // The button label reflects whether the package is installed at render time; nothing here
        // updates it afterwards.
        if (AppUtils.isPackageInstalled(packageName, activity)) {
            itemTv2.setText(activity.getString(R.string.btn_open));
        } else {
            itemTv2.setText(activity.getString(R.string.btn_install));
        }

        // The text button and the store image both run the same open-or-install action for this
        // package.
        itemTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoUtils.openOrInstallApp(activity, packageName);
            }
        });
        gpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoUtils.openOrInstallApp(activity, packageName);
            }
        });
        return view;
    }
}
