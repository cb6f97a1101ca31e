/*
 * Runs a picture-in-picture camera mode. It keeps a chosen template, separate foreground and
 * background effects and the inherited frame, and pushes all four to a PipCameraGLSV in
 * updateOperations. Button taps dismiss the open modal and, after its animation, fill curOps with
 * templates or effects and open the grid. Grid taps then store the choice, sending effect picks to
 * the background or foreground according to isSecondEffectSelected. Toggling that flag through
 * onHalfEffectChange only changes which effect the effect grid edits and highlights.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.PipCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;

import java.util.List;

public class PipCameraHelper extends BaseCameraHelper {

    /**
     * Grid type for templates, which the r1 camera button opens.
     */
    protected static final int OP_TYPE_PIP = 101;
    /**
     * Value in the random-operations setting that turns on a random template choice.
     */
    private static final String OP_VALUE_PIP = "10";

    private IOperation curTemplate;

    /**
     * Templates from HelperUtils.loadPips, loaded once in initHelper.
     */
    private List<IOperation> templates;

    /**
     * Effects for the two layers, each taken from the inherited effects list.
     */
    private IOperation curFgEffect;
    private IOperation curBgEffect;

    public PipCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;

        // The effect grid starts out editing the background effect.
        isSecondEffectSelected = true;

        templates = loadTemplates();

        curTemplate = templates.get(5);

        // effects must already hold at least 10 entries after super.initHelper(); the foreground
        // starts at entry 0 and the background at entry 9.
        curFgEffect = effects.get(0);
        curBgEffect = effects.get(9);

    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        settingsMode = 71;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        // -1 matches no case in onOperationClick.
        curOpType = -1;

        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                if (OP_VALUE_PIP.equals(value)) {
                    int size = templates.size();
                    // With exactly 17 templates the last one is left out of the draw: size 16
                    // gives indexes 0..15.
                    if (size == 17) {
                        size = 16;
                    }
                    int randIndex = (int) (Math.random() * size);
                    curTemplate = templates.get(randIndex);
                } else if ("0".equals(value)) {
                    // curEffect is read after each randomEffect call, so the two layers get
                    // separate draws.
                    randomEffect();
                    curFgEffect = curEffect;

                    randomEffect();
                    curBgEffect = curEffect;

                } else if ("1".equals(value)) {
                    randomFrame();
                }

            }
        }

        // Applied once, after all picks are made.
        updateOperations();
    }

    @Override
    public void onBtnClick(int viewId) {
        AnimatorListenerAdapter aniAdapter;

        if (viewId == R.id.camera_r1_btn) {
            aniAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    curOps = templates;
                    curOpIndex = templates.indexOf(curTemplate);

                    showOperationGrid(OP_TYPE_PIP);
                }
            };
            dismissViewModal(aniAdapter);

        } else if (viewId == R.id.camera_effect_btn) {
            aniAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    curOps = effects;


                    // The highlight follows whichever layer is being edited.
                    if (isSecondEffectSelected) {
                        curOpIndex = effects.indexOf(curBgEffect);
                    } else {
                        curOpIndex = effects.indexOf(curFgEffect);
                    }

                    showOperationGrid(0x01);
                }
            };
            dismissViewModal(aniAdapter);

        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PipCameraGLSV(activity, this);
    }

    @Override
    public void updateOperations() {

        ((PipCameraGLSV) mSurfaceView).setFgOperation(curFgEffect);
        ((PipCameraGLSV) mSurfaceView).setBgOperation(curBgEffect);
        ((PipCameraGLSV) mSurfaceView).setFrameOp(curFrame);
        ((PipCameraGLSV) mSurfaceView).setTemplate(curTemplate);
    }

    @Override
    public void onOperationClick(int position) {
        IOperation op = curOps.get(position);
        switch (curOpType) {

            case OP_TYPE_PIP:
                curTemplate = op;
                break;

            case 0x01:
                // An effect pick goes to one layer only, chosen by the half-effect flag.
                if (isSecondEffectSelected) {
                    curBgEffect = op;
                } else {
                    curFgEffect = op;
                }

                break;

        }

        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreatedEnds(){
        // Operations are pushed before the base completion handler runs.
        updateOperations();
        super.onSurfaceCreatedEnds();
    }

    @Override
    public void onHalfEffectChange(boolean halfEffect) {
        isSecondEffectSelected = halfEffect;

        if (isSecondEffectSelected) {
            curOpIndex = effects.indexOf(curBgEffect);
        } else {
            curOpIndex = effects.indexOf(curFgEffect);
        }
        // Only the grid highlight changes; neither effect is reapplied, so updateOperations is not
        // called.
        gridAdapter.notifyDataSetChanged();
    }

    protected List<IOperation> loadTemplates() {
        return HelperUtils.loadPips();

    }

    @Override
    protected View inflatePartGridView(int opType) {
        View view = super.inflatePartGridView(opType);
        
        switch (opType) {
            case 0x01:
                // The effect grid's two toggle labels are renamed to foreground image and
                // background image.
                TextView tv1 = (TextView) view.findViewById(R.id.effect_full);
                tv1.setText(activity.getString(R.string.btn_fg_image));
                TextView tv2 = (TextView) view.findViewById(R.id.effect_half);
                tv2.setText(activity.getString(R.string.btn_bg_image));
                break;
        }

        return view;
    }
}
