/*
 * Drives a camera preview that renders the current effect together with a shape through
 * BlurCameraGLSV. initHelper joins shapes from three asset folders into one list and marks every
 * effect after the first as header-only. It starts on the second effect and on the shape whose
 * index is stored in preferences. The r1 button opens a shape grid, and a chosen shape's position
 * is saved so the next start restores it. randomOperations can also pick a random shape before the
 * base randomizes the rest.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.BlurCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.IEffect;

import java.util.List;

public class BlurCameraHelper extends BaseCameraHelper {
	/**
	 * PREF_SHAPE_ID holds an index into the joined shapes list, not an id from a shape itself.
	 */
	public static final String PREF_SHAPE_ID = "PREF_SHAPE_ID";
	public static final String PREF_BLUR_LEVEL = "PREF_BLUR_LEVEL";
	public static final int DEFAULT_SHAPE_ID = 0;

	protected static final String OP_VALUE_BLUR = "10";
	private static final int OP_TYPE_SHAPE = 101;
	private static final int OP_TYPE_BLUR = 102;

	private List<IOperation> shapes;
	private IOperation curShape;

	public BlurCameraHelper(BaseCameraActivity activity) {
		super(activity);
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		// The loop starts at 1, so the first effect keeps its own header setting.
		for (int i = 1; i < effects.size(); i++) {
			((IEffect) effects.get(i)).setHeaderOnly(true);
		}

		// The list order is basic, then hearts, then flowers. A saved shape index refers to this
		// joined order, so changing the order or a folder's count changes which shape an old index
		// selects.
		shapes = HelperUtils.loadShapes("basic/", 27, 7, true);
		shapes.addAll(HelperUtils.loadShapes("hearts/", 24, 7, true));
		shapes.addAll(HelperUtils.loadShapes("flowers/", 21, 7, true));
		// The default effect is the second one, which needs at least two effects.
		curEffect = effects.get(1);
		curShape = shapes.get(CfManager.getInstance().getPrefValue(PREF_SHAPE_ID, DEFAULT_SHAPE_ID));
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
		toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
		// INVISIBLE keeps the frame button's space in the layout, while GONE removes the other two
		// buttons entirely.
		activity.findViewById(R.id.camera_frame_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Mode 6 selects which stored settings supply the random operation values.
		settingsMode = 6;
		randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new BlurCameraGLSV(activity, this);
	}

	@Override
	public void updateOperations() {
		mSurfaceView.setOperation(curEffect, curShape);
	}

	@Override
	public void onBtnClick(int viewId) {
		// The shape grid opens only after the modal's dismiss animation ends, with the current
		// shape selected.
		if (viewId == R.id.camera_r1_btn) {
			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = shapes;
					curOpIndex = shapes.indexOf(curShape);
					showOperationGrid(OP_TYPE_SHAPE);
				}
			};

			dismissViewModal(aniAdapter);
		} else
			super.onBtnClick(viewId);
	}

	@Override
	public void randomOperations() {
		if (randomOpsSet != null) {
			for (String value : randomOpsSet) {
				if (OP_VALUE_BLUR.equals(value))
					curShape = getRandomOperation(shapes);
			}
		}
		super.randomOperations();
	}

	@Override
	public void onOperationClick(int position) {
		// For the shape grid, the modal closes and the position is saved before the shape changes.
		// The base class still handles the click.
		if (curOpType == OP_TYPE_SHAPE) {
			dismissViewModal();
			CfManager.getInstance().setPrefValue(PREF_SHAPE_ID, position);
			curShape = shapes.get(position);
		}
		super.onOperationClick(position);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Pushes the effect and shape once the base surface setup has run.
		updateOperations();
	}
}
