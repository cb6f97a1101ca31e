package app.template.sticker;

import a.d.a_2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q;

import app.error.CrashUtil;
import com.velsavex.corephoto.log.L;
import app.editor.text.StickerPagerFragment;

import java.util.Arrays;

public class StickerPagerAdapter extends q {

	private Context context;
	private a_2<Integer, String[]> stickerCache;
	private String[] folderNames;

	public StickerPagerAdapter(FragmentManager fm, Context context, String[] folderNames) {
		super(fm);
		this.context = context;
		this.folderNames = folderNames;
		stickerCache = new a_2<>(folderNames.length);
	}

	/**
	 * Cuts at the last ".png", e.g. "animals.png" gives "animals". A name without ".png" makes
	 * substring throw.
	 */
	private String stripPngExtension(String name) {
		return name.substring(0, name.lastIndexOf(".png"));
	}

	/**
	 * Lists and sorts a folder's assets once per position. On failure nothing is cached and null
	 * is returned, so the next call tries again.
	 */
	private String[] loadStickers(int position) {
		if (stickerCache.get(position) == null) {
			try {
				String folderName = stripPngExtension(folderNames[position]);
				String[] stickers = context.getAssets().list("stickers/" + folderName);

				// sticker files are named by number, so sort by the numeric prefix
				Arrays.sort(stickers, (str1, str2) -> {
					// Each file name must start with an integer before its first dot, so "10.png"
					// sorts after "9.png". A name without one throws, and the whole folder is then
					// reported and left uncached.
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
		// May be null if listing the folder failed; it is passed to the page as is.
		String[] stickers = loadStickers(position);
		String folderName = stripPngExtension(folderNames[position]);

		Fragment fragment = new StickerPagerFragment();
		Bundle args = new Bundle();
		args.putString("BUNDLE_FOLDER_NAME", folderName);
		args.putStringArray("BUNDLE_STICKERS", stickers);
		L.d("StickerPagerAdapter", "getItem() folderName:"+folderNames[position]);

		fragment.t1(args);
		return fragment;
	}
}
