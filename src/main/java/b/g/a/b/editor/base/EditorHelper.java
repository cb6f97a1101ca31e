/*
 * Base editor controller that owns the GL view and the lists of frames, effects and aspect ratios,
 * and pushes the chosen effect and frame to the GL view. onFinish runs initHelper only on its
 * first call. applySelectedModes randomizes the effect and frame according to enabledModes and
 * then applies them. The first ready surface starts rendering once, and the listener callbacks
 * here are empty hooks for subclasses.
 */
package b.g.a.b.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import app.photo.common.base.ActivityRoutes;
import com.velsavex.corephoto.log.L;
import app.main.ViewIds;
import app.photo.studio.core.activity.EditorFragment;
import app.gl.base.Listener;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.photo.studio.core.gl.op.effect.EffectOperation;
import app.gl.render.BaseEditorGLSV;
import app.gl.render.BaseGLSV;
import app.editor.util.GpuUtils;
import app.editor.util.HelperUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EditorHelper extends EditorController implements Listener, EditorController.ControllerListener {

    protected Texture defaultOperation;
    /**
     * Collects a trace of setup calls, starting with the class name that the constructor appends.
     */
    protected StringBuilder log;
    protected Set<String> enabledModes;
    protected List<Texture> availableOperations;
    protected List<Texture> frameOperations;
    protected List<Texture> effectOperations;
    protected float whRatio;
    protected Texture currentOperation;
    protected List<Texture> renderOperations;
    protected BaseGLSV glView;
    private boolean surfaceReady;
    int templateIndex;
    private boolean initialized;
    protected Texture currentFilter;

    protected EditorHelper(EditorFragment editorFragment) {
        this(editorFragment, editorFragment.findViewById(ViewIds.root_rl));
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        clear();
    }

    protected void addSurfaceViewDelayed() {
        L.d("BaseUIHelper", "addSurfaceViewDelayed()");
        // After 100 ms on the calling thread's looper, the GL view is made opaque and added as the
        // first, bottom-most child of rootView: full width (-1, MATCH_PARENT), wrapped height (-2,
        // WRAP_CONTENT), centered horizontally (gravity 1).
        new Handler().postDelayed(() -> {
            glView.setAlpha(1);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.gravity = 1;
            rootView.addView(glView, 0, layoutParams);
        }, 100);
    }

    protected void createGlView() {
    }

    /**
     * With one list, returns a uniform item from it. With several, it first picks a list uniformly
     * and then an item, so lists of 3 and 5 items give each item a chance of 1/6 or 1/10. A null
     * or empty argument array returns null.
     */
    public Texture pickRandomFrom(List<Texture>... items2) {
        Texture effect = null;
        if (items2 != null && items2.length > 0) {
            if (items2.length == 1) {
                effect = items2[0].get((int) (Math.random() * items2[0].size()));
            } else {
                List<Texture> selected = items2[(int) (Math.random() * items2.length)];
                effect = selected.get((int) (Math.random() * selected.size()));
            }
        }
        return effect;
    }

    protected void openImageUri(Uri uri) {
        Intent intent = new Intent(activity, ActivityRoutes.imageEditor);
        intent.setData(uri);
        // The result returns to the activity with request code 1.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onFinish() {
        // The initialized flag makes setup run only on the first finish; templateIndex is
        // overwritten on every call.
        if (!initialized) {
            initHelper();
            initialized = true;
        }
        templateIndex = 5;
    }

    protected void initHelper() {
        L.d("BaseUIHelper", "initHelper()");
        log.append(" initHelper()");
        // Without a GL view the renderer name is empty, and that value is what isLowPerformance2
        // receives when the effect list is built.
        String glRenderer = glView != null ? glView.getGlRenderer() : "";
        frameOperations = HelperUtils.loadFrames(activity.getAssets());
        renderOperations = HelperUtils.createEffectList(false, GpuUtils.isLowPerformance2(glRenderer));
        effectOperations = HelperUtils.createAspectRatios();
        availableOperations = new ArrayList<>();
        // only effects that do not use a lookup table are offered for random picks
        for (Texture eg : renderOperations) {
            if (!((EffectOperation) eg).isUseLookup()) {
                availableOperations.add(eg);
            }
        }
        currentOperation = renderOperations.get(0);
        // A frame is preselected only when the assets provide any; otherwise currentFilter keeps
        // its previous value.
        if (frameOperations.size() > 0) {
            currentFilter = frameOperations.get(0);
        }
        defaultOperation = effectOperations.get(0);
        whRatio = 1;
    }

    protected void hidePanel() {
        activity.removeFragment(fragment);
        if (activity.getBottomPanel() != null) {
            activity.getBottomPanel().setCollapsed(false);
        }
        fragment.setSize(0, 0);
    }

    @Override
    public void onUpdate() {
        activity.runOnUiThread(() -> {
            // Runs on the UI thread: applies the ratio, resizes to it, and allows overlay rotation
            // only for a square ratio of exactly 1.0.
            glView.setWhRatio(whRatio);
            HelperUtils.adjustResolution(rootView, whRatio, glView);
            L.d("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
            if (glView instanceof BaseEditorGLSV) {
                ((BaseEditorGLSV) glView).setEnableOverlayRotate(1.0f == whRatio);
            }
        });
    }

    protected void onSurfaceReady() {
        // Rendering starts only on the first ready surface; clear runs on every call.
        if (!surfaceReady) {
            surfaceReady = true;
            activity.startRendering();
        }
        clear();
    }

    @Override
    public void onVisibilityChanged(boolean surfaceVisible) {
        // Passes the call to the UI thread, where onSurfaceReady does the work.
        activity.runOnUiThread(this::onSurfaceReady);
    }

    public void onHelperPaused() {
        throw new NullPointerException();
    }

    public void onActionClick(int id) {
        // Only the two settings buttons react, and their handling waits until the dismiss
        // animation ends.
        if (id == ViewIds.action_settings || id == ViewIds.camera_settings_btn) {
            dismissAnimated(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    onSettingsAnimationEnd();
                }
            });
        }
    }

    protected void onSettingsAnimationEnd() {
        throw new NullPointerException();
    }

    protected void pickRandomUsable() {
        if (availableOperations != null) {
            // The index falls in 0 to size-1; for an empty list it is 0, and the check leaves
            // currentOperation unchanged.
            int i = (int) (Math.random() * availableOperations.size());
            if (i < availableOperations.size()) {
                currentOperation = availableOperations.get(i);
            }
        }
    }

    protected void pickRandomResource() {
        if (frameOperations != null) {
            // The same rule holds for frames: an empty list leaves currentFilter as it was.
            int i = (int) (Math.random() * frameOperations.size());
            if (i < frameOperations.size()) {
                currentFilter = frameOperations.get(i);
            }
        }
    }

    public void applySelectedModes() {
        // Resets the mode and clears the menu index first; the operation is applied even when
        // enabledModes is null.
        resetMode();
        currentIndex = -1;
        if (enabledModes != null) {
            // "0" randomizes the effect, "1" randomizes the frame
            for (String mode : enabledModes) {
                if ("0".equals(mode)) {
                    pickRandomUsable();
                } else if ("1".equals(mode)) {
                    pickRandomResource();
                }
            }
        }
        applyOperation();
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    protected void applyOperation() {
        // Pushes both the effect and the frame to the GL view.
        glView.setOperation(currentOperation, currentFilter);
    }

    EditorHelper(EditorFragment editorFragment, View view) {
        super(editorFragment, view);
        log = new StringBuilder();
        log.append(this.getClass().getName()).append(" ");
    }

    /**
     * This and the following empty callbacks are hooks for subclasses to override.
     */
    @Override
    public void onRadiusChanged(float radius) {
    }

    @Override
    public void onScaleChanged(float scale) {
    }

    @Override
    public void onOverlaySelected(OverlayLayout overlay) {
    }

    @Override
    public void onIndexChanged(int newIndex) {
    }

    @Override
    public void onEnabledChanged(boolean pageMaxed) {
    }

    @Override
    public void setSplitPosition(float scale) {
    }

    @Override
    public void onOverlayUpdated(OverlayLayout overlay) {
    }

    public void onPostCreate() {
    }

    @Override
    public void onSpacingChanged(float scale) {
    }

    @Override
    public void onOverlayChanged(OverlayLayout overlay) {
    }

    @Override
    public void onMenuOptionSelected(int index) {
    }
}
