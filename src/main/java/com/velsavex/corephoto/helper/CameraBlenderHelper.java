/*
 * Runs the live camera preview through one blend operation picked from a fixed list, and remembers
 * the choice and a half-effect flag in preferences. The constructor builds the list, then restores
 * the saved index and flag. The r1 button opens the shared operation grid over that list once the
 * modal has closed. A grid click stores the chosen blender and its position. updateOperations then
 * hands the blender, current effect and frame to the surface view, and the half-effect flag
 * decides which of the first two comes first.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.blender.BlenderCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.B1;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLRCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLRRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLdRuRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLuRdCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNUDCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNUDRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderHRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderLuRd;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRS;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH3;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV3;
import com.velsavex.corephoto.surface.operation.blender.BlenderUlDr;
import com.velsavex.corephoto.surface.operation.blender.BlenderVRect;
import com.velsavex.corephoto.surface.operation.blender.IBlender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraBlenderHelper extends CameraBaseHelper{
	private static final int OP_TYPE_BLENDER = 101;
	
	List blenders;
	IOperation curBlender;

	public CameraBlenderHelper(CameraBaseActivity act) {
		super(act);
		blenders = loadBlenders();
		
		// The saved index defaults to 1. A value at or past the list size (18 entries) also falls
		// back to 1, the second entry.
		int blenderId = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", 1);
		if(blenderId >= blenders.size())
			blenderId = 1;
		
		curBlender = (IOperation) blenders.get(blenderId);
		
		// Half effect is offered in this mode, and its flag is restored with on as the default.
		enableHalfEffect = true;
		halfEffect = CfManager.getInstantce().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);
	}

	@Override
	protected void createSurfaceView() {
		mSurfaceView = new BlenderCameraGLSV(activity, this);
	}
	
	/**
	 * Positions in this list are the indices stored under PREF_BLENDER_ID, so reordering or
	 * inserting entries changes what a saved preference selects.
	 */
	protected List loadBlenders() {
		
		List list = new ArrayList();
		list.add(new B1());
		list.add(new BlenderRS());
		list.add(new BlenderHRect());
		list.add(new BlenderVRect());
		list.add(new BlenderRepeatH2());
		list.add(new BlenderRepeatV2());
		list.add(new BlenderCTNLRRect());
		list.add(new BlenderCTNUDRect());
		list.add(new BlenderCTNLRCircle());
		list.add(new BlenderCTNUDCircle());
		list.add(new BlenderCTNLuRdCircle());
		list.add(new BlenderCTNLdRuRect());
		list.add(new BlenderRepeatH3());
		list.add(new BlenderRepeatV3());
		list.add(new BlenderLuRd());
		list.add(new BlenderUlDr());
		list.add(new BlenderRR2());
		list.add(new BlenderRC2());
		
		
		// Each entry is switched to camera mode before use. The cast requires every item to
		// implement IBlender.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			IBlender e = (IBlender) iterator.next();
			e.setCamera(true);
		}
		return list;
	}

	@Override
	public void onBtnClick(int id) {
		if(id == R.id.camera_r1_btn) { 
			
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The grid's source list and highlighted position are set only after the
					// dismiss animation ends, just before the grid is shown.
					curOpIndex = blenders.indexOf(curBlender);
					curOps = blenders;
					showOperationGrid(OP_TYPE_BLENDER);
				}
			});
		}else
			super.onBtnClick(id);
	}

	@Override
	protected void onHalfEffectChange(boolean isChecked) {
		halfEffect = isChecked;
		// The flag is persisted, then the operations are reapplied so the preview reflects it at
		// once.
		CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", halfEffect);
		updateOperations();
	}

	@Override
	protected void onOperationClick(int curOpType) {
		// The parameter shadows the field. Here it is the clicked position in curOps, while
		// this.curOpType is the type of the open grid.
		IOperation operation = (IOperation) curOps.get(curOpType);
		
		switch (this.curOpType) {
		// Only the blender grid changes curBlender and its saved index. Other grid types go
		// straight to the base handler.
		case OP_TYPE_BLENDER:
			curBlender = operation;
			CfManager.getInstantce().setPrefValue("PREF_BLENDER_ID", curOpType);
			break;
			
		}

		super.onOperationClick(curOpType);
	}
	
	@Override
	public void updateOperations(){
		((IBlender)curBlender).setHalfEffect(halfEffect);
		// With half effect on, the effect is passed before the blender; with it off, the blender
		// is passed first.
		if(halfEffect)
			mSurfaceView.setOperation(curEffect, curBlender, curFrame);
		else
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
	}
	

}
