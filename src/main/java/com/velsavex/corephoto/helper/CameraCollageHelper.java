/*
 * Drives a collage camera whose preview is laid out by a grid template over a background, and the
 * grid and background are kept in preferences. The grid list joins TemplateGenerator sets 1 to 5.
 * The r1 button opens the grid picker, and the frame button opens config menu 8, whose entries
 * lead to border width or radius sliders, a color picker, or the pattern grid (type 7). A
 * background is stored either as 0x1000000 plus a pattern index or as a 24-bit RGB color. Capture
 * is requested from the surface view. A null result hides the busy layer and, when PREF_CAPTURE_N
 * is on, starts another capture; a real bitmap goes to the base class and resets the surface's
 * index.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.CameraSettingsActivity;
import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.OriginalOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraCollageHelper extends CameraBaseHelper{
	
	private static final int OP_TYPE_GRID = 101;
	private static final int TYPE_BG_BORDER_WIDTH = 201;
	private static final int TYPE_BG_BORDER_RADIUS = 202;

	List grids;
	List patterns;
	
	IOperation curGrid;
	
	public CameraCollageHelper(CameraBaseActivity activity) {
		super(activity);
		enableHalfEffect = false;
		grids = loadCollageOperations(true);
		
		// The default grid is position 27 of the combined list. An index at or past the list size
		// resets to 0.
		int gridID = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
		if(gridID >= grids.size())
			gridID = 0;
		curGrid = (IOperation) grids.get(gridID);
		
		patterns = HelperUtils.loadPatterns(activity);
		cameraMenuNames = activity.getResources().getStringArray(R.array.collageCameraMenuList);
	}
	
	@Override
	protected void createSurfaceView() {
		mSurfaceView = new CollageCameraGLSV(activity, this);
	}
	
	@Override
	public void onBtnClick(int id) {
		if(id == R.id.camera_r1_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOpIndex = grids.indexOf(curGrid);
					curOps = grids;
					showOperationGrid(OP_TYPE_GRID);
				}
			});
		}else if(id == R.id.camera_frame_btn) { 
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showConfigMenu(8);
				}
			});
		}
		
		else
			super.onBtnClick(id);
	}

	private List loadCollageOperations(boolean landscape) {
		List list = new ArrayList();
		// Sets are appended in order 1 to 5, so a saved grid index is a position in this combined
		// list.
		for(int i = 1 ; i <= 5 ; i++)
			list.addAll(TemplateGenerator.loadGrids(i));
		return list;
	}
	
	@Override
	public void updateOperations(){
		mSurfaceView.setOperation(curEffect, curGrid);
	}
	
	@Override
	public void onSurfaceCreated() {
		// When the surface reports at most 8, effects are cut down to a single OriginalOperation
		// and the grid list is rebuilt.
		if(mSurfaceView.getMaxNumOfText()<= 8) {

			effects = new ArrayList();
			effects.add(new OriginalOperation(""));
			
			curEffect = (IOperation) effects.get(0);
			
			grids = loadCollageOperations(false);
		}
		updateOperations();
		// The default 0x1000010 is 0x1000000 + 16, which is pattern position 16 under the encoding
		// used in onOperationClick.
		int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0x1000010);
		((CollageCameraGLSV)mSurfaceView).updateBackground(bgColor);
	}

	
	@Override
	public void onActivityResume(Camera camera) {
		super.onActivityResume(camera);
		((CollageCameraGLSV)mSurfaceView).resetIndex();
	}
	
	@Override
	protected void onOperationClick(int curOpPos) {
		// Pattern backgrounds are encoded as 0x1000000 plus the clicked position, so position 3
		// gives 0x1000003.
		int color = 0x1000000;
		if(OP_TYPE_GRID == curOpType) {
			curGrid = (IOperation) grids.get(curOpPos);
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", curOpPos);
			super.dismissViewModal();
		}else if(7 == curOpType ) {
			color += curOpPos;
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
			((CollageCameraGLSV) mSurfaceView).updateBackground(color);
		}
		
		super.onOperationClick(curOpPos);
	}

	@Override
	protected void onConfigClick(int curOpType) {
		// this.curOpType is the open menu (8 is the frame config), and the parameter is the entry
		// tapped.
		if(this.curOpType == 8) {
			switch (curOpType) {
			case 0:	//Border width
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						float w = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02f);
						// Slider progress is width / 0.2, so the default 0.02 opens at 0.1.
						// onProgressChanged maps it back with 0.2 * progress.
						showOperationSb(TYPE_BG_BORDER_WIDTH, R.array.collageBorderWidth, w / 0.2f);
					}
				});
				break;
			case 1: //Border radius
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						float rad = ((CollageCameraGLSV)mSurfaceView).getBorderRadius();
						float progress = (rad-0) / 0.2f;
						showOperationSb(TYPE_BG_BORDER_RADIUS, R.array.collageBorderRadius, progress);
					}
				});
				break;
			case 2:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The picker opens at white.
						showColorPickDialog(0xffffff);
					}
				});
				break;
			case 3:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = patterns;
						showOperationGrid(7);
					}
				});
				break;
			default:
				break;
			}
		}else
			super.onConfigClick(curOpType);
	}

	@Override
	protected void processImageReady(Bitmap bitmap) {

		if(bitmap == null) {
    		hideBusyLayer();
			
			if(CfManager.getInstantce().getPrefValue("PREF_CAPTURE_N", true)) {
				
				if(CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false)) {
					if(effects.size() > 0) 
						curEffect = getRandomOperation(effects);
					updateOperations();
				}
				capturePicture();
			}
		}else {
			super.processImageReady(bitmap);			
			((CollageCameraGLSV)mSurfaceView).resetIndex();
		}
		
	}
	
	
	@Override
	protected void capturePicture() {
		// The visibility change is posted with runOnUiThread, so this method can run from any
		// thread before the surface is asked to capture.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
				
			}
		});
		mSurfaceView.requestToCapture();
	}
	
	@Override
	protected void onColorChanged(int color) {
		int bgColor = 0;
		// Masking keeps only the RGB bits and drops alpha, so 0xFF336699 becomes 0x336699. That
		// keeps every color below 0x1000000 and apart from pattern codes.
		bgColor += (0xffffff & color);
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", bgColor);
		((CollageCameraGLSV) mSurfaceView).updateBackground(bgColor);
		
	}

	@Override
	protected void onProgressChanged(float progress) {
		if(curOpType == TYPE_BG_BORDER_WIDTH) {
			// The width is saved before updateBorderWidth and requestRender are called.
			float w = 0.2f * progress;
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", w);
			Log.d("CameraBaseHelper", ""+w);
			((CollageCameraGLSV) mSurfaceView).updateBorderWidth();
			mSurfaceView.requestRender();
		}else if(curOpType == TYPE_BG_BORDER_RADIUS) {
			// The radius is set on the view directly and saved, with no explicit requestRender
			// here.
			float rad = 0f + 0.2f * progress;
			((CollageCameraGLSV)mSurfaceView).setBorderRadius(rad);
			CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", rad);
		}
		
	}
	
	@Override
	public void randomOperations() {
		dismissViewModal();
			// Only the effect choice depends on PREF_RANDOM_EFFECT; the grid is always randomized.
			if(CfManager.getInstantce().getPrefValue("PREF_RANDOM_EFFECT", false) &&
					effects.size() > 0) 
				curEffect = getRandomOperation(effects);
			curGrid = getRandomOperation(grids);
		
		int color = 0x1000000;
		// Each side has a half chance. A pattern code 0x1000000 + index is chosen, or a random
		// opaque color is masked down to 24 bits. With 20 patterns, the codes range from 0x1000000
		// to 0x1000013.
		int rand = (int)(Math.random() * 2);
		if(rand == 1)
			color += (int)(Math.random() * patterns.size());
		else {

			Random rnd = new Random();
			color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)) & 0xffffff;
		}
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
		 ((CollageCameraGLSV) mSurfaceView).updateBackground(color);
		super.randomOperations();
	}
	
	@Override
	protected void goCameraSettings() {
		Intent intent = new Intent(activity, CameraSettingsActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void goGallery(File handledFile) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		// File is Serializable, so it travels as a serializable extra.
		intent.putExtra("INTENT_FILE", handledFile);
		activity.startActivity(intent);
	}

}
