/*
 * Shows one photo file in a zoomable image view and opens it in the editor on a single tap.
 * newInstance stores the file in the fragment arguments under "INTENT_FILE". onCreateView inflates
 * the layout, assigns the inherited photoIv field, and calls the inherited updateImage to display
 * the photo.
 */
package com.velsavex.photolib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.photolib.HomeBaseActivity;
import com.velsavex.photolib.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;

public class PhotoFragment extends com.velsavex.corephoto.view.PhotoFragment
{
	private static final String LOG_TAG="PhotoFragment";

	public static Fragment newInstance(File file)
	{
		PhotoFragment photoFragment=new PhotoFragment();
		Bundle bundle=new Bundle();
		// File is Serializable, so it stays in the arguments bundle when the fragment is
		// recreated.
		bundle.putSerializable("INTENT_FILE",file);
		photoFragment.setArguments(bundle);
		return photoFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Passing false leaves attaching the returned view to the fragment manager.
		View view=inflater.inflate(R.layout.fragment_photo, container,false);
		
		photoIv=(ImageViewTouch)view.findViewById(R.id.photo_iv);
		photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// A single tap opens the current photo in the editor
		photoIv.setSingleTapListener(
				new ImageViewTouch.OnImageViewTouchSingleTapListener() {
					
					// Needs the host activity to be a HomeBaseActivity, or this cast throws on
					// tap.
					@Override
					public void onSingleTapConfirmed() {
						((HomeBaseActivity)getActivity()).goEditorActivity(file);
					}
				}
				);
		
		updateImage();
		
		return view;
	}
}
