/*
 * Runs a collage camera screen on top of CameraBaseHelper. It keeps the chosen collage layout, the
 * background color or pattern and the border width in CfManager preferences, and pushes each
 * change to a CollageCameraSGLSV. Button, config and operation callbacks branch on curOpType: 8 is
 * the frame menu, 7 the pattern list, plus the two private codes for layouts and border width;
 * anything else goes to the base helper. Capture shows a progress label and asks the surface to
 * capture. processImageReady then either captures again on a null bitmap, or rotates and saves the
 * image, returns it or opens it, and resets the surface index.
 */
package com.velsavex.corephoto.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraSGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CameraCollageSHelper extends CameraBaseHelper {
	private static final int OP_TYPE_CURVE = 101;
	private static final int TYPE_BG_BORDER_WIDTH = 201;

	private IOperation curCurve;
	/**
	 * Loaded during field initialization, so the list is ready before the constructor reads the
	 * saved layout index.
	 */
	private List layouts = TemplateGenerator.loadAllCurves(5);
	private List patterns;

	public CameraCollageSHelper(CameraBaseActivity activity) {
		super(activity);

		int layoutId = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
		// A stored index past the end, for example the default 27 when fewer than 28 layouts load,
		// falls back to layout 0 so the get below stays in range.
		layoutId = layoutId >= layouts.size() ? 0 : layoutId;
		curCurve = (IOperation) layouts.get(layoutId);

		patterns = HelperUtils.loadPatterns(activity);

		cameraMenuNames = activity.getResources().getStringArray(R.array.collageSCameraMenuList);
	}

	@Override
	protected void capturePicture() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
			}
		});

		mSurfaceView.requestToCapture();
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CollageCameraSGLSV(activity, this);
	}

	@Override
	public void onActivityResume(Camera camera) {
		super.onActivityResume(camera);
		((CollageCameraSGLSV) mSurfaceView).resetIndex();
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.camera_r1_btn) {
			// curOpIndex and curOps must be set before showOperationGrid, which opens the grid on
			// the current layout.
			curOpIndex = layouts.indexOf(curCurve);
			curOps = layouts;
			super.showOperationGrid(OP_TYPE_CURVE);
		} else if (id == R.id.camera_frame_btn) {
			super.showConfigMenu(8);
		} else {
			super.onBtnClick(id);
		}
	}

	@Override
	protected void onColorChanged(int color) {
		// Dropping the alpha byte keeps colors below 0x1000000, the range used for patterns; for
		// example 0xFF547A00 becomes 0x547A00.
		int realColor = 0xFFFFFF & color;
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", realColor);
		((CollageCameraSGLSV) mSurfaceView).updateBackground(realColor);
	}

	@Override
	protected void onConfigClick(int position) {
		if (curOpType == 8) {
			switch (position) {
				case 0:
					float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", .02f);
					// The stored width is shown as a fraction of 0.2: the default 0.02 gives 0.1
					// on the seek bar, and onProgressChanged multiplies by 0.2 again.
					super.showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, borderWidth / .2f);
					break;

				case 1:
					// The menu is closed before the color picker opens, and the picker starts at
					// white, not at the saved color.
					dismissViewModal();
					super.showColorPickDialog(0xFFFFFF);
					break;

				case 2:
					// The pattern list reuses curOps, and a pick comes back to onOperationClick as
					// type 7.
					curOps = patterns;
					showOperationList(7);
					break;
			}
		} else {
			super.onConfigClick(position);
		}

	}

	@Override
	protected void onOperationClick(int position) {
		if (curOpType == OP_TYPE_CURVE) {
			curCurve = (IOperation) layouts.get(position);
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", position);
			((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
			super.dismissViewModal();
		} else if (curOpType == 7) {
			// patterns are stored above the 24-bit color range
			int color = 0x1000000 + position;
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
			((CollageCameraSGLSV) mSurfaceView).updateBackground(color);
		}
		// The base handling runs after the local branch for every operation type.
		super.onOperationClick(position);
	}

	@Override
	protected void onProgressChanged(float value) {
		if (curOpType == TYPE_BG_BORDER_WIDTH) {
			// A bar value of 0.5 stores 0.1. The preference is written first because
			// updateBorderWidth is given no value.
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", value * .2f);
			((CollageCameraSGLSV) mSurfaceView).updateBorderWidth();
		}
	}

	/**
	 * The saved layout is applied again on every surface size change; w and h are not used here.
	 */
	@Override
	public void onSurfaceChanged(int w, int h) {
		((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();

		// Values at or above 0x1000000 select a pattern, and lower ones a 24-bit color, as written
		// by onColorChanged, onOperationClick and randomOperations.
		int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0x547A00);
		((CollageCameraSGLSV) mSurfaceView).updateBackground(color);

		// When getMaxNumOfText is 8 or less, the effect button is hidden on the UI thread;
		// updateOperations forces NoEffect in the same case.
		if (mSurfaceView.getMaxNumOfText() <= 8) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.findViewById(R.id.camera_effect_btn).setVisibility(View.INVISIBLE);
				}
			});

		}
	}

	@Override
	protected void processImageReady(Bitmap data) {
		// A null bitmap only hides the busy layer and, if PREF_CAPTURE_N is on, captures again,
		// first choosing an effect at an index from 0 to 16 when PREF_RANDOM_EFFECT is on.
		if (data == null) {
			hideBusyLayer();

			if (CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", true)) {
				if (CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", true)) {
					if (effects.size() > 0) {

						int index = (int) (Math.random() * 17);
						curEffect = (IOperation) effects.get(index);
					}

					updateOperations();
				}
				capturePicture();
			}
		} else {
			try {
				int rotate = activity.getOrientation();
				// The bitmap is rotated by the activity orientation before it is written to
				// outputFile.
				data = AppUtils.rotateImageIfRequired(data, rotate);

				AppUtils.getInstantce().copyImageToFile(data, outputFile);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideBusyLayer();
						activity.findViewById(R.id.process_tv).setVisibility(View.GONE);
					}
				});


				// In finish mode the saved file goes back to the caller under INTENT_FILE with
				// RESULT_OK, and outputFile is not replaced.
				if(doneToFinish){
					Intent resultIntent = new Intent();
					resultIntent.putExtra("INTENT_FILE", outputFile);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}else{
					if (CfManager.getInstantce().getPrefValue("PREF_SHOW_AFTER_CAPTURE", true)) {
						// The gallery opens on the file just saved; a new timestamped file is then
						// prepared so the next capture does not overwrite it.
						goGallery(outputFile);
						outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
					} else {
						// Without the gallery a fresh timestamped file is still prepared, so the
						// saved image is kept.
						outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
					}
				}
			} catch (IOException e) {
				// On a write failure only the progress UI is cleared; the surface index is still
				// reset below.
				e.printStackTrace();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideBusyLayer();
						activity.findViewById(R.id.process_tv).setVisibility(View.GONE);
					}
				});
			}

			((CollageCameraSGLSV) mSurfaceView).resetIndex();
		}
	}

	/**
	 * Chooses, with even odds, either a pattern encoded as 0x1000000 plus a random index or a
	 * random opaque RGB color. It saves and applies that background, then applies a random layout.
	 */
	@Override
	public void randomOperations() {
		//random bg color
		boolean isTrans = (int) (Math.random() * 2) == 1;
		int color;
		if (isTrans) {
			int gridIndex = (int) (Math.random() * patterns.size());
			color = 0x1000000 + gridIndex;
		} else {
			Random random = new Random();
			color = 0xFF << 24 | Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
			// Masking strips the alpha, for example 0xFF12AB34 becomes 0x12AB34, so the value
			// stays below the pattern range.
			color &= 0xFFFFFF;
		}
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
		((CollageCameraSGLSV) mSurfaceView).updateBackground(color);

		//random grid type
		curCurve = getRandomOperation(layouts);
		((CollageCameraSGLSV) mSurfaceView).setCollage((ICurve) curCurve);
	}

	@Override
	public void updateOperations() {
		// NoEffect replaces the current effect in the same case that hides the effect button in
		// onSurfaceCreated.
		if (mSurfaceView.getMaxNumOfText() <= 8) {
			curEffect = new NoEffect();
		}

		mSurfaceView.setOperation(curEffect);
	}
}
