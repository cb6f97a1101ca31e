/*
 * Promo text and drawable lookups that PromoData loads by reflection for packages its own switches
 * leave to a default.
 */
package com.velsavex.corephoto.model;

import android.content.res.Resources;

public interface IPromoData {
    String getPromoName(Resources res, String pkgName);
    String getPromoDesc(Resources res, String pkgName);
    int getPromoDrawableId(Resources res, String pkgName);
    int getPromoIconId(Resources res, String pkgName);
}
