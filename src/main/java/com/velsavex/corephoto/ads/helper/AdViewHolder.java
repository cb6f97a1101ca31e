/*
 * Holds the views an ad renderer fills in. AdUtils reads these public fields directly, so each
 * must be set before the render call that uses it.
 */
package com.velsavex.corephoto.ads.helper;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public class AdViewHolder {
    public MediaView adMv;
    public TextView adOpenTv;
    public TextView adDescTv;
    public Button adOpenBtn;

    public ImageView adLogoTv;
    public RatingBar adRatingBar;
    public RelativeLayout adContainerRl;
}
