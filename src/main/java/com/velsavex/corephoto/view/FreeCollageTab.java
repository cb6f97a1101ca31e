/*
 * Shows the free-collage tab: a single button that hands multi-photo picking to the hosting
 * activity, which is also told to run initFreeTabAdv once it has been created.
 */
package com.velsavex.corephoto.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.velsavex.corephoto.MultiPhotoPickerActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.TemplateActivity;

public class FreeCollageTab extends Fragment {
	/**
	 * Runs after the host's onCreate; the cast requires the host to be a TemplateActivity and
	 * throws ClassCastException for any other activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 ((TemplateActivity) getActivity()).initFreeTabAdv();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_free_collage, container,
				false);
		Button collageFreeBtn = (Button) view
				.findViewById(R.id.btn_free_collage);
		collageFreeBtn.setOnClickListener(new OnClickListener() {
			// Starting the picker is left to the host's pickMultiplePhotos, which gets the picker
			// activity class.
			@Override
			public void onClick(View v) {
				((TemplateActivity) getActivity())
						.pickMultiplePhotos(MultiPhotoPickerActivity.class);
			}
		});
		return view;
	}


}
