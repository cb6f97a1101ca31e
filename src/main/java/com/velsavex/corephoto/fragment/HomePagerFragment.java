/*
 * Shows one cover page of a pager. onCreate copies the resource id, app name, page index, screen
 * size and sample size from the arguments. onCreateView then decodes the page's bitmap and sets it
 * on the image. Page 0 shows the saved .cover.jpg from the app's files directory when it exists,
 * decoded against the screen width and half the screen height. Otherwise page 0 falls back to the
 * bundled resource, as every other page does, and only the other pages set the app name label.
 * Tapping the image calls onClick on the parent, which must be a HomeWithCoverFragment.
 */
package com.velsavex.corephoto.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;

import java.io.File;

public class HomePagerFragment extends Fragment {
    public static final String BUNDLE_RESOURCE_ID = "BUNDLE_RESOURCE_ID";
    public static final String BUNDLE_APP_NAME = "BUNDLE_APP_NAME";
    public static final String BUNDLE_INDEX = "BUNDLE_INDEX";
    public static final String BUNDLE_SCREEN_W = "BUNDLE_SCREEN_W";
    public static final String BUNDLE_SCREEN_H = "BUNDLE_SCREEN_H";
    public static final String BUNDLE_IN_SAMPLE_SIZE = "BUNDLE_IN_SAMPLE_SIZE";
    private String appName;
    private int resourceId;
    private int index;
    private int screenWidth;
    private int screenHeight;
    private int inSampleSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 for a missing key, and an inSampleSize of 0 decodes the same as 1, at
        // full size.
        resourceId = getArguments().getInt(BUNDLE_RESOURCE_ID);
        appName = getArguments().getString(BUNDLE_APP_NAME);
        index = getArguments().getInt(BUNDLE_INDEX);
        screenWidth = getArguments().getInt(BUNDLE_SCREEN_W);
        screenHeight = getArguments().getInt(BUNDLE_SCREEN_H);
        inSampleSize = getArguments().getInt(BUNDLE_IN_SAMPLE_SIZE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_cover, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.cover_page_iv);

        Bitmap bitmap;

        if (index == 0) {
            File file = new File(getActivity().getFilesDir(), ".cover.jpg");
            if (file.exists()) {
                bitmap = AppUtils.readFileBitmap(file.getAbsolutePath(), screenWidth, screenHeight / 2);
            } else {
                bitmap = readResourceBitmap(inSampleSize);
            }
        } else {
            bitmap = readResourceBitmap(inSampleSize);
            final TextView tv = (TextView) view.findViewById(R.id.cover_page_tv);
            tv.setText(appName);
        }

        iv.setImageBitmap(bitmap);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeWithCoverFragment) getParentFragment()).onClick();
            }
        });
        return view;
    }

    /**
     * Decodes resourceId with the given sample size. Large-memory devices get ARGB_8888 at 4 bytes
     * per pixel and others get RGB_565 at 2. A detached fragment with no activity takes the
     * RGB_565 path.
     */
    private Bitmap readResourceBitmap(int inSampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        if (getActivity() != null && CorePhotoApp.isLargeMem(getActivity())) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId, options);
        return bitmap;
    }
}
