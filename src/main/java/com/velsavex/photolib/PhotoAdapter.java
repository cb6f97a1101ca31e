/*
 * Pages through activity.files, creating one PhotoFragment per File, and refreshes each live
 * fragment's image when the pager asks for positions after a data change.
 */
package com.velsavex.photolib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velsavex.photolib.view.PhotoFragment;

import java.io.File;

class PhotoAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
			final HomeBaseActivity activity;
			public PhotoAdapter(HomeBaseActivity activity,FragmentManager fm) {

				super(fm);
				this.activity=activity;
			}

			@Override
			public int getCount() {
				// The count is read live from activity.files, so the pager sees changes only after
				// notifyDataSetChanged.
				return activity.files.size();
			}

			@Override
			public Fragment getItem(int pos) {
				// Each element of activity.files must be a File, or the cast throws.
				return PhotoFragment.newInstance((File)activity.files.get(pos));
			}

			/**
			 * ViewPager calls this for each live fragment on notifyDataSetChanged; refreshing here
			 * and returning the default POSITION_UNCHANGED keeps the fragment rather than
			 * recreating it.
			 */
			@Override
			public int getItemPosition(Object object) {
				 ((PhotoFragment)object).updateImage();
				  return super.getItemPosition(object);
			}

			/**
			 * The three page-change callbacks have empty bodies, so page events do nothing here.
			 */
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

			}
		}
