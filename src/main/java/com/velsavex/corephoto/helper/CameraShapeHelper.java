/*
 * Camera helper where the user picks a shape from five category lists loaded by folder name, and
 * the surface receives the current effect, shape and frame together. The chosen shape is kept as
 * one preference number, category times 1000 plus index. That number is restored in the
 * constructor and rewritten on each pick or random choice. Menus chain through dismissViewModal
 * callbacks, so the category menu and then the shape grid open only after the previous modal's
 * closing animation ends.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.shape.ShapeCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;

import java.util.List;

public class CameraShapeHelper extends CameraBaseHelper {

	private static final int OP_TYPE_MENU_SHAPES = 201;

	protected List basicShapes;
	protected List heartShapes;
	protected List flowerShapes;
	protected List coolShapes;
	protected List animalShapes;
	
	protected IOperation curShape;
	protected int curShapeCatId;

	public CameraShapeHelper(CameraBaseActivity activity) {
		super(activity);
		enableHalfEffect = false;
		// Every category list is loaded before restoreCurShape, which indexes into them.
		basicShapes = HelperUtils.loadShapes("basic/", 27, 7, true);
		heartShapes = HelperUtils.loadShapes("hearts/", 24, 7, true);
		flowerShapes = HelperUtils.loadShapes("flowers/", 21, 7, true);
		coolShapes = HelperUtils.loadShapes("cool/", 32, 7, true);
		animalShapes = HelperUtils.loadShapes("animals/", 21, 7, true);
		
		restoreCurShape();
	}
	
	// shape id is stored as category * 1000 + index within the category
	private void restoreCurShape(){
		// For example 2005 gives category 2, coolShapes, and index 5.
		int shapeId = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0);
		int catId = shapeId / 1000;
		int childId = shapeId % 1000;
		
		List ops;
		
		// Category numbers follow the menu positions in onConfigClick: 0 basic, 1 hearts, 2 cool,
		// 3 animals, anything else flowers.
		switch (catId) {
		case 0:
			ops = basicShapes;
			break;
		case 1:
			ops = heartShapes;
			break;		
		case 2:
			ops = coolShapes;
			break;
		case 3:
			ops = animalShapes;
			break;
		default:
			ops = flowerShapes;
			break;
		}
		
		// An index past the end of its list leaves curShape null, so the first basic shape is
		// used.
		if(ops != null && ops.size() > childId){			
			curShape = (IOperation) ops.get(childId);
		}
		
		if(curShape == null){
			curShape = (IOperation) basicShapes.get(0);
		}
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new ShapeCameraGLSV(activity, this);
	}

	@Override
	public void onBtnClick(int id) {
		if (id == R.id.camera_r1_btn) {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					cameraMenuNames = activity.getResources().getStringArray(R.array.shapeTypesMenuList);
					// The category menu replaces cameraMenuNames and starts at its first row once
					// the closing animation ends.
					curOpIndex = 0;
					showConfigMenu(OP_TYPE_MENU_SHAPES);
				}
			});
		} else {
			super.onBtnClick(id);
		}
	}

	@Override
	protected void onConfigClick(final int position) {
		if (curOpType == OP_TYPE_MENU_SHAPES) {
			switch (position) {
			case 0:
				curOps = basicShapes;
				break;

			case 1:
				curOps = heartShapes;
				break;

			case 2:
				curOps = coolShapes;
				break;

			case 3:
				curOps = animalShapes;
				break;

			case 4:
				curOps = flowerShapes;
				break;

			default:
				break;
			}

			// Any position above 4 leaves curOps as it was. The category id is recorded only when
			// the grid opens, so onOperationClick pairs it with the list shown.
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curShapeCatId = position;
					showOperationGrid(OP_TYPE_MENU_SHAPES);
				}
			});

		} else {
			super.onConfigClick(position);
		}
	}

	@Override
	protected void onOperationClick(int position) {
		if (curOpType == OP_TYPE_MENU_SHAPES) {
			curShape = (IOperation) curOps.get(position);
	
			// Category 3 with index 12 stores 3012, which restoreCurShape splits back into
			// animalShapes and index 12.
			int shapeId = curShapeCatId * 1000 + position;
			CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", shapeId);
		} 
		super.onOperationClick(position);
	}

	@Override
	public void randomOperations() {
		dismissViewModal();
		
		// Gives 0 to 4, mapped to lists the same way as in restoreCurShape, so the saved id
		// restores the same shape.
		int catId = (int) (5 * Math.random());
		
		List ops;
		switch (catId) {
		case 0:
			ops = basicShapes;
			break;
		case 1:
			ops = heartShapes;
			break;		
		case 2:
			ops = coolShapes;
			break;
		case 3:
			ops = animalShapes;
			break;
		default:
			ops = flowerShapes;
			break;
		}
		
		if(ops != null && ops.size() > 0){			
			int childId = (int) (Math.random() * ops.size());
			curShape = (IOperation) ops.get(childId);
			CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", catId * 1000 + childId);
		}
		
		// The base random step runs after the shape is chosen.
		super.randomOperations();
	}

	@Override
	public void updateOperations() {
		// NoEffect is swapped for the entry at index 1 of effects before the surface receives
		// effect, shape and frame.
		if (curEffect instanceof NoEffect) {
			curEffect = (IOperation) effects.get(1);
		}
		
		mSurfaceView.setOperation(curEffect, curShape, curFrame);
	}
}
