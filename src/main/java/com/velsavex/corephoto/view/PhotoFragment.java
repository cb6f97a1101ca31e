/*
 * Shows one image file in a zoomable view. newInstance stores the file in the fragment arguments,
 * and onCreate reads it back and builds the image loader options. onCreateView binds the view and
 * calls updateImage, which asks the shared ImageLoader to decode the file into the view, fitted to
 * the screen.
 */
package com.velsavex.corephoto.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;

public class PhotoFragment extends Fragment {
    /**
     * Public so a caller can swap the file and call updateImage again; a null file leaves the view
     * unchanged.
     */
    public File file;
    protected ImageViewTouch photoIv;
    private DisplayImageOptions options;

    public static Fragment newInstance(File file) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the file survives the fragment being recreated from
        // saved state; onCreate relies on these arguments existing.
        args.putSerializable("INTENT_FILE", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXACTLY scaling with ARGB_8888 decodes at full colour depth, sized to the target view.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        Bundle args = getArguments();
        file = (File) args.getSerializable("INTENT_FILE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, container, false);
        photoIv = (ImageViewTouch) v.findViewById(R.id.photo_iv);
        updateImage();
        return v;
    }

    public void updateImage() {
        // Works only after onCreateView, since photoIv is set there.
        if (file != null) {
            photoIv.setDisplayType(DisplayType.FIT_TO_SCREEN);
            ImageLoader.getInstance().displayImage(
                    "file://" + file.getAbsolutePath(), photoIv, options);
        }
    }

}
