/*
 * Decodes every image listed in R.array.bgImages off the main thread and writes each as a JPEG
 * file in the app's root folder, then clears the PREF_IS_FIRST_START preference.
 */
package com.velsavex.photolib;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;

import java.io.File;

class CopyPhotosTask extends AsyncTask<Void,Void,Void> {
	final HomeBaseActivity activity;
	CopyPhotosTask(HomeBaseActivity activity) {
		this.activity=activity;
	}

	@Override
		protected Void doInBackground(Void... params) {
			try {
				TypedArray ta = activity.getResources().obtainTypedArray(R.array.bgImages);
				File folder=AppUtils.getInstantce().getRootFolder();
				// Names are plain concatenation, not padded: index 0 writes 0001.jpg and index 9
				// writes 00010.jpg.
				for(int i=0;i<ta.length();i++){
					int id = ta.getResourceId(i, -1);
					Bitmap bm=BitmapFactory.decodeResource(activity.getResources(), id);
					File f=new File(folder,"000"+(i+1)+".jpg");
					AppUtils.getInstantce().copyImageToFile(bm, f);
				}
                // Because this follows the loop, any failure above skips it and leaves the flag
                // unchanged.
                CfManager.getInstantce().setPrefValue("PREF_IS_FIRST_START", false);
			} catch (Throwable e) {
				// Any Throwable, including out-of-memory while decoding, is only printed, so the
				// task still finishes normally.
				e.printStackTrace();
			}

			return null;
		}
	}
