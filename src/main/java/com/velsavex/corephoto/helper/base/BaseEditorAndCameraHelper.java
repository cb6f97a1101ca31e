/*
 * Holds the state and lifecycle shared by the editor and camera helpers: the effect, frame and
 * resolution lists, the current pick of each, the width-to-height ratio and the set of operations
 * to randomize. It answers the GL surface's callbacks in order. onSurfaceCreatedStarts shows the
 * busy layer, onSurfaceCreated runs initHelper once, and onSurfaceCreatedEnds posts initUIDelayed
 * 500 ms later, which starts the ad once and hides the busy layer. updateOperations pushes the
 * current effect and frame to the surface, and randomOperations picks new ones before calling it.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.GpuUtils;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.base.BaseEditorAndCameraGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.GeneralEffect;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseEditorAndCameraHelper extends BaseUIHelper implements GLSVListener, BaseUIHelper.UIListener {

    /**
     * Strings in randomOpsSet that make randomOperations randomize the effect and the frame.
     */
    protected static final String OP_VALUE_EFFECT = "0";
    protected static final String OP_VALUE_FRAME = "1";
    protected BaseEditorAndCameraGLSV mSurfaceView;

    protected List<IOperation> effects, randomEffects, frames, resos;
    protected IOperation curEffect, curFrame, curReso;
    protected float whRatio;
    protected Set<String> randomOpsSet;
    protected String outputPath;
    /**
     * Flags that keep initHelper and the ad setup to one run per helper, even if the surface is
     * created again.
     */
    private boolean isAdInit, isHelperInit;
    public static final int REQ_FOR_PREVIEW = 1;

    BaseEditorAndCameraHelper(BaseEditorAndCameraActivity _activity) {
        super(_activity);
    }

    @SuppressWarnings("WeakerAccess")
    protected void initHelper() {
        L.d("BaseUIHelper", "initHelper()");
        // The renderer name, empty when no surface view exists yet, decides whether the
        // low-performance effect list is loaded.
        String renderer = "";
        if (mSurfaceView != null) {
            renderer = mSurfaceView.getGlRenderer();
        }
        frames = HelperUtils.loadFrames(activity.getAssets());
        effects = HelperUtils.loadEffects(false, GpuUtils.isLowPerformance(renderer));
        resos = HelperUtils.loadResolutions();
        randomEffects = new ArrayList<>();
        // Random picks skip every high-compute effect and every GeneralEffect instance; these stay
        // in effects for manual choice.
        for (IOperation effect : effects) {
            if (((IEffect) effect).isHighCompute())
                continue;
            if (!(effect instanceof GeneralEffect))
                randomEffects.add(effect);
        }
        // effects and resos must not be empty, while an empty frame list leaves curFrame
        // unchanged. The ratio starts at 1.
        curEffect = effects.get(0);
        if (frames.size() > 0)
            curFrame = frames.get(0);
        curReso = resos.get(0);
        whRatio = 1;
    }

    protected void initToolbar() {
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Removes the toolbar's default content insets so its items reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    protected void createSurfaceView() {
    }

    protected void addSurfaceView() {
        mSurfaceView.setAlpha(1f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the surface behind every other child of previewRl; it fills the width and
        // wraps its height.
        previewRl.addView(mSurfaceView, 0, layoutParams);
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    /**
     * Opens the gallery on the photo just written to outputPath.
     */
    protected void goGallery() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The file is passed as the extra, so outputPath must still name the photo when this is
        // called.
        intent.putExtra("INTENT_FILE", new File(outputPath));
        activity.startActivity(intent);
    }

    protected void goSettings() {
    }

    public void onBtnClick(int viewId) {
        // Both the editor toolbar item and the camera button open settings, and only after the
        // modal dismiss animation ends.
        if (viewId == R.id.action_settings || viewId == R.id.camera_settings_btn) {
            AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    goSettings();
                }
            };
            dismissViewModal(aniAdapter1);
        }
    }

    @SuppressWarnings("EmptyMethod")
    public boolean onBackPressed() {
        return true;
    }

    public void randomOperations() {
        dismissViewModal();
        // curOpType is reset to -1 before any random choice. Values are handled in the set's
        // iteration order and unknown values are skipped. The surface is updated at the end even
        // when the set is null.
        curOpType = -1;
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                if (OP_VALUE_EFFECT.equals(value)) {
                    randomEffect();
                } else if (OP_VALUE_FRAME.equals(value)) {
                    randomFrame();
                }
            }
        }
        updateOperations();
    }

    protected void randomEffect() {
        if (randomEffects != null) {
            // Math.random is below 1, so the index is below the size; the check matters only for
            // an empty list, where index 0 is skipped and curEffect is kept. With 5 effects and a
            // draw of 0.73, the index is 3.
            int randomIndex = (int) (Math.random() * randomEffects.size());
            if (randomIndex < randomEffects.size())
                curEffect = randomEffects.get(randomIndex);
        }
    }

    protected void randomFrame() {
        if (frames != null) {
            int randomIndex = (int) (Math.random() * frames.size());
            if (randomIndex < frames.size())
                curFrame = frames.get(randomIndex);
        }
    }

    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect, curFrame);
    }

    public IOperation getRandomOperation(List<IOperation>... opsList) {
        IOperation selectedOp = null;
        // A null array returns null; otherwise the first list is needed, and each list picked must
        // hold at least one item. With several lists, a list is chosen first and then an item, so
        // items of short lists come up more often. With lists of 2 and 8, each item of the 2 has a
        // 1 in 4 chance and each item of the 8 a 1 in 16 chance.
        if (opsList != null) {
            if (opsList.length == 1) {
                selectedOp = opsList[0].get((int) (Math.random() * opsList[0].size()));
            } else {
                List<IOperation> selectedOps = opsList[(int) (Math.random() * opsList.length)];
                selectedOp = selectedOps.get((int) (Math.random() * selectedOps.size()));
            }
        }
        return selectedOp;
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        hideBusyLayer();
    }

    @Override
    public void onSurfaceCreatedStarts() {
        showBusyLayer();
    }

    @Override
    public void onSurfaceCreated() {
        if (!isHelperInit) {
            initHelper();
            isHelperInit = true;
        }
        // On API 16 and above, the trim level starts at TRIM_MEMORY_RUNNING_MODERATE;
        // setTrimMemoryLevel can change it later.
        if (Build.VERSION.SDK_INT >= 16)
            trimMemoryLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
    }

    @Override
    public void onSurfaceCreatedEnds() {
        // Posted on the main looper, so initUIDelayed runs on the UI thread half a second after
        // surface creation ends.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initUIDelayed();
            }
        }, 500);
    }

    @SuppressWarnings("WeakerAccess")
    protected void initUIDelayed() {
        if (!isAdInit) {
            isAdInit = true;
            activity.initAd();
        }
        hideBusyLayer();
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applied on the UI thread. Overlay rotation is enabled on editor surfaces only
                // when the ratio is exactly 1.
                mSurfaceView.setWhRatio(whRatio);
                HelperUtils.adjustResolution(activity, mSurfaceView, whRatio);
                L.d("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
                if (mSurfaceView instanceof BaseEditorGLSV)
                    ((BaseEditorGLSV) mSurfaceView).setEnableOverlayRotate(1 == whRatio);
            }
        });
    }

    @Override
    public void onOverlaySelect(Overlay selectedOverlay) {
    }

    @Override
    public void onOverlayRemoved(Overlay removedOverlay) {
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onProgressChanged(float value) {

    }

    @Override
    public void onProgressChangedDone(float value) {

    }

    @Override
    public void onProgress2Changed(float value) {

    }

    @Override
    public void onProgress2ChangedDone(float value) {

    }

    @Override
    public void onHalfEffectChange(boolean isHalf) {

    }

    @Override
    public void onMenuClick(int position) {

    }

    @Override
    public void onOperationClick(int position) {

    }

    @Override
    public void onRecordChange(int status) {

    }

    /**
     * Last memory trim level given to this helper, set through setTrimMemoryLevel or at surface
     * creation.
     */
    int trimMemoryLevel;

    public void setTrimMemoryLevel(int level) {
        trimMemoryLevel = level;
    }
}
