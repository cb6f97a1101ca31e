/*
 * Supplies the pages of a media picker pager. The constructor creates the photo, video and GIF
 * selector fragments up front. All three get the same selection listener and the same argument
 * bundle, which carries the dark-theme flag. The mode chosen at construction decides the layout:
 * mode 1, 2 or 3 shows a single photo, video or GIF page, and any other value shows all three
 * pages in the order video, photo, GIF. getCount, getPageTitle and getItem each apply this mapping
 * on their own, so a change to one must be made in all three.
 */
package app.selector.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q;

import photo.picker.StringRes;
import app.mediapicker.GifSelectorFragment;
import app.mediapicker.PhotoSelectorFragment;
import app.mediapicker.VideoSelectorFragment;

public class MediaPagerAdapter extends q {

    private PhotoSelectorFragment photoFragment;
    private GifSelectorFragment gifFragment;
    private VideoSelectorFragment videoFragment;
    private Context context;
    private int mode;

    public MediaPagerAdapter(Context context, FragmentManager fm, boolean isDarkTheme, int mode, PhotoSelectorFragment.SelectionListener listener) {
        super(fm, 1);
        this.context = context;
        this.mode = mode;

        // One Bundle is built and handed to all three fragments, so they all read the same
        // "EXTRA_ACTION" theme flag.
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_ACTION", isDarkTheme);
        photoFragment = new PhotoSelectorFragment();
        photoFragment.setSelectionListener(listener);
        photoFragment.t1(args);

        videoFragment = new VideoSelectorFragment();
        videoFragment.setSelectionListener(listener);
        videoFragment.t1(args);

        gifFragment = new GifSelectorFragment();
        gifFragment.setSelectionListener(listener);
        gifFragment.t1(args);
    }

    @Override
    public int getCount() {
        // A single-type mode gives a one-page pager, and only position 0 is then requested. For
        // example, mode 2 gives a count of 1, a "video" title and the video fragment.
        if (mode == 1
                || mode == 2
                || mode == 3) {
            return 1;
        }
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mode == 1) {
            return context.getString(StringRes.photo);
        } else if (mode == 2) {
            return context.getString(StringRes.video);
        } else if (mode == 3) {
            return context.getString(StringRes.gif);
        }
        // In the three-page layout the titles must stay in the same order as getItem: 0 is video,
        // 1 is photo and 2 is GIF. Any position outside that range gets an empty title.
        switch (position) {
            case 0:
                return context.getString(StringRes.video);
            case 1:
                return context.getString(StringRes.photo);
            case 2:
                return context.getString(StringRes.gif);
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mode == 1) {
            return photoFragment;
        } else if (mode == 2) {
            return videoFragment;
        } else if (mode == 3) {
            return gifFragment;
        }
        // The same order applies here as in getPageTitle. The null default is reached only for
        // positions outside 0–2, which a count of 3 never produces.
        switch (position) {
            case 0:
                return videoFragment;
            case 1:
                return photoFragment;
            case 2:
                return gifFragment;
            default:
                return null;
        }
    }
}
