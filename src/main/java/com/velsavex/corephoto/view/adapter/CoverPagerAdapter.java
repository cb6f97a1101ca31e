/*
 * Pages promo covers. For each position, its package name is resolved through PromoData to a
 * drawable id and a display name. These go into a new HomePagerFragment's arguments together with
 * the position, the screen size and a sample size. Screen size and sample size are read once, in
 * the constructor.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.fragment.HomePagerFragment;
import com.velsavex.corephoto.model.PromoData;

public class CoverPagerAdapter extends FragmentPagerAdapter {

    private String[] coverPackageNames;
    private int inSampleSize;
    private Resources res;
    private int screenWidth;
    private int screenHeight;

    public CoverPagerAdapter(FragmentManager fm, Activity ctx, String[] coverPackageNames) {
        super(fm);
        this.coverPackageNames = coverPackageNames;
        screenWidth = CorePhotoApp.getScreenWidth(ctx);
        screenHeight = CorePhotoApp.getScreenHeight(ctx);
        res = ctx.getResources();

        // Medium memory gives 1 and small memory gives 2; if neither check holds, inSampleSize
        // keeps its field default of 0.
        if (CorePhotoApp.isMediumMem(ctx)) {
            inSampleSize = 1;
        } else if (CorePhotoApp.isSmallMem(ctx)) {
            inSampleSize = 2;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the package array, so it must stay below its length,
        // which getCount reports.
        int sourceId = PromoData.getPromoDrawableId(res, coverPackageNames[position]);
        String appName = PromoData.getPromoName(res, coverPackageNames[position]);
        HomePagerFragment fragment = new HomePagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_RESOURCE_ID", sourceId);
        bundle.putString("BUNDLE_APP_NAME", appName);
        bundle.putInt("BUNDLE_INDEX", position);
        bundle.putInt("BUNDLE_SCREEN_W", screenWidth);
        bundle.putInt("BUNDLE_SCREEN_H", screenHeight);
        bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE tells the ViewPager, on notifyDataSetChanged, that every page
        // has changed, so each page is removed and added again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The array is held by reference, so the page count follows its length as read on each
        // call.
        return coverPackageNames.length;
    }
}
