package com.velsavex.corephoto.surface.listener;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.overlay.base.Overlay;

/**
 * Events the surface view reports to its host. The overlay callbacks pass in the Overlay instance
 * that was selected, removed or moved.
 */
public interface GLSVListener {
	
	/**
	 * called when the surface has been created
	 */
	void onSurfaceCreated();

	/**
	 * Declared as a pair with onSurfaceCreatedEnds. Any state an implementation sets here should
	 * be undone there.
	 */
	default void onSurfaceCreatedStarts() {
	}

	default void onSurfaceCreatedEnds() {
	}

	/**
	 * called when the surface has a new size
	 */
	default void onSurfaceChanged(int width, int height) {
	}

	/**
	 * called when the overlays have loaded their images
	 */
	default void onImagesLoaded() {
	}

	void hideBusyLayer();

	void showBusyLayer();

	/**
	 * called when the surface view has been ready
	 */
	void onViewReady();

	/**
	 * photo image has been ready
	 * @param bitmap the image in bitmap
	 */
	void onImageReady(Bitmap bitmap);
	
	/**
	 * The user select an overlay
	 * @param view the selected overlay
	 */
	void onOverlaySelect(Overlay view);
	/**
	 * The user remove an overlay
	 * @param view the selected overlay
	 */
	void onOverlayRemoved(Overlay view);

	/**
	 * The user move an overlay
	 * @param view the moved overlay
	 */
	void onOverlayMove(Overlay view);

	/**
	 * the drawing records change
	 * @param number
	 */
	default void onRecordChange(int number) {
	}
	
	
}
