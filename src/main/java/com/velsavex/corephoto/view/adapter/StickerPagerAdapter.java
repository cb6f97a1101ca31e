/*
 * Provides one StickerPagerFragment per sticker folder, handing each its folder name and the
 * folder's thumbnail file names in numeric order. Each folder's file list is read from assets the
 * first time its position is requested and then cached by position.
 */
package com.velsavex.corephoto.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import app.error.CrashUtil;
import com.velsavex.corephoto.fragment.StickerPagerFragment;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.operation.sticker.ISticker;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private ArrayMap<Integer, String[]> stickerCache;
	private String[] folderNames;

	public StickerPagerAdapter(FragmentManager fm, Context context, String[] folderNames) {
		super(fm);
		this.context = context;
		this.folderNames = folderNames;
		stickerCache = new ArrayMap<>(folderNames.length);
	}

	private String[] loadStickers(int position) {
		// A failed listing caches nothing, so the next request for this position tries again.
		if (stickerCache.get(position) == null) {
			try {
				String folderName = folderNames[position];
				String[] stickers = context.getAssets().list(ISticker.THUMB_PATH + folderName);

				// sticker files are named by number, so sort by the numeric prefix
				Arrays.sort(stickers, (str1, str2) -> {
					int num1 = Integer.parseInt(str1.substring(0, str1.indexOf(".")));
					int num2 = Integer.parseInt(str2.substring(0, str2.indexOf(".")));
					return num1 - num2;
				});

				stickerCache.put(position, stickers);
			} catch (Exception e) {
				e.printStackTrace();
				CrashUtil.report(e);
			}
		}
		return stickerCache.get(position);
	}

	@Override
	public int getCount() {
		return folderNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		String[] stickers = loadStickers(position);
		String folderName = folderNames[position];

		Fragment fragment = new StickerPagerFragment();
		Bundle args = new Bundle();
		args.putString("BUNDLE_FOLDER_NAME", folderName);
		// stickers is null when listing failed, and the fragment receives that null.
		args.putStringArray("BUNDLE_STICKERS", stickers);
		L.d("StickerPagerAdapter", "getItem() folderName:"+folderNames[position]);

		fragment.setArguments(args);
		return fragment;
	}
}
