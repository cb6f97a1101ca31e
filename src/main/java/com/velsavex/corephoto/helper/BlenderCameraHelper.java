/*
 * Extends the base camera helper with a blend operation drawn on a BlenderCameraGLSV surface.
 * loadBlenders builds the blend list, and initHelper picks a default from it before the base setup
 * runs. The current blender changes through the operation grid, through random selection, or
 * through the half-effect toggle. updateOperations pushes the blender together with the inherited
 * effect and frame to the surface view, and the half-effect flag decides whether the effect or the
 * blender is passed first. The blender grid adds a seek bar that sets the surface's cascade count.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.BlenderCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.B1;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLRCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLRRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLdRuRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNLuRdCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNUDCircle;
import com.velsavex.corephoto.surface.operation.blender.BlenderCTNUDRect;
import com.velsavex.corephoto.surface.operation.blender.BlenderLuRd;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRS;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectH;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectV;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatH3;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRepeatV3;
import com.velsavex.corephoto.surface.operation.blender.BlenderUlDr;
import com.velsavex.corephoto.surface.operation.blender.IBlender;

import java.util.ArrayList;
import java.util.List;

public class BlenderCameraHelper extends BaseCameraHelper {
	protected static final int OP_TYPE_BLENDER = 101;
    /**
     * Entry in randomOpsSet that marks the blender as one of the operations to randomize.
     */
    protected static final String OP_VALUE_BLENDER = "10";
	protected List<IOperation> blenders;
	protected IOperation curBlender;

	public BlenderCameraHelper(BaseCameraActivity activity) {
		super(activity);
	}

    @Override
    protected void initHelper() {
        blenders = loadBlenders();
        // Index 5 in the loadBlenders order is the BlenderRepeatV2 instance, so reordering that
        // list changes the default.
        curBlender = blenders.get(5);
        enableEffectBannerOp = true;
        // These fields are assigned before super.initHelper(), so they are already set when the
        // base initialisation runs.
        isSecondEffectSelected = CfManager.getInstance().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);
        super.initHelper();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    public void onActivityResume() {
        super.onActivityResume();
        // settingsMode must be set before the call below, because the random-operation set is
        // loaded for that mode.
        settingsMode = 2;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new BlenderCameraGLSV(activity, this);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                // A blender is picked at random only when "10" is in the set. Every other entry is
                // left for super.randomOperations().
                if (OP_VALUE_BLENDER.equals(value)) {
                    curBlender = getRandomOperation(blenders);
                }
            }
        }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        ((IBlender)curBlender).setHalfEffect(isSecondEffectSelected);
        // The half-effect flag is stored on the blender and also swaps the order of the first two
        // operations: with the flag on, the effect comes before the blender.
        if(isSecondEffectSelected)
            mSurfaceView.setOperation(curEffect, curBlender, curFrame);
        else
            mSurfaceView.setOperation(curBlender, curEffect, curFrame);
    }

    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The operations are pushed again once the GL surface exists, so the surface starts with
        // the current blender, effect and frame.
        updateOperations();
    }

    public void onBtnClick(int viewId) {
        if (viewId ==R.id.camera_r1_btn) {
            // The grid is opened only after the modal's dismiss animation ends, and it is shown
            // with the current blender highlighted from the full blender list.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = blenders.indexOf(curBlender);
                    curOps = blenders;
                    showOperationGrid(OP_TYPE_BLENDER);
                }
            };
            dismissViewModal(aniAdapter);

        } else {
            super.onBtnClick(viewId);
        }
    }
    public void onOperationClick(int position) {
        IOperation op = curOps.get(position);
        switch (curOpType) {
            case OP_TYPE_BLENDER:
                // Only the blender grid changes curBlender. Grids of other types fall through to
                // the base handling.
                curBlender = op;
                break;
            default:
                break;
        }
        super.onOperationClick(position);
    }

    @Override
    public void onHalfEffectChange(boolean halfEffect) {
        isSecondEffectSelected=halfEffect;
        // The choice is saved so that initHelper restores it next time, and it is applied to the
        // surface at once.
        CfManager.getInstance().setPrefValue("PREF_BLENDER_EFFECT_HALF", halfEffect);
        updateOperations();
    }
    protected List<IOperation> loadBlenders() {
        List<IOperation> blenders = new ArrayList<>();
        blenders.add(new B1());
        blenders.add(new BlenderRS());
        blenders.add(new BlenderRectH());
        blenders.add(new BlenderRectV());
        blenders.add(new BlenderRepeatH2());
        blenders.add(new BlenderRepeatV2());
        blenders.add(new BlenderCTNLRRect());
        blenders.add(new BlenderCTNUDRect());
        blenders.add(new BlenderCTNLRCircle());
        blenders.add(new BlenderCTNUDCircle());
        blenders.add(new BlenderCTNLuRdCircle());
        blenders.add(new BlenderCTNLdRuRect());
        blenders.add(new BlenderRepeatH3());
        blenders.add(new BlenderRepeatV3());
        blenders.add(new BlenderLuRd());
        blenders.add(new BlenderUlDr());
        blenders.add(new BlenderRR2());
        blenders.add(new BlenderRC2());

        // Every blender is switched to camera mode, which is also why updateOperations can cast
        // curBlender to IBlender.
        for (IOperation blender : blenders) {
            ((IBlender) blender).setCamera(true);
        }
        return blenders;
    }

    @Override
    protected View inflatePartGridView(final int opType){
        View view;
        if (opType == OP_TYPE_BLENDER) {
            view = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);
            final SeekBar cascadeSeekBar = (SeekBar) view.findViewById(R.id.ops_sb);
            cascadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Seek bar progress starts at 0 but the cascade count starts at 1, so progress
                    // 2 means 3 cascades.
                    int cascadeCount = progress + 1;
                    L.d("CameraBaseHelper", "onProgressChanged() cascadeCount:"+cascadeCount);
                    // Skipping an unchanged count also ignores the callback raised by setProgress
                    // below, because that value comes from the surface's current count.
                    if(cascadeCount != ((BlenderCameraGLSV)mSurfaceView).getCascadeCount()) {
                        ((BlenderCameraGLSV) mSurfaceView).updateCascadeCount(cascadeCount);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            int cascadeCount = ((BlenderCameraGLSV)mSurfaceView).getCascadeCount();
            cascadeSeekBar.setProgress(cascadeCount - 1);
            // Only the blender grid sets withOtherLayer. Other grid types come from the base
            // helper.
            withOtherLayer = true;
        } else {
            view = super.inflatePartGridView(opType);
        }
        return view;
    }

}
