/*
 * Runs the mirror camera mode on top of PhotoCameraMode. It builds flipped mirror and effect
 * operations, opens them from the camera_r1_btn control with a cascade slider, and keeps the
 * chosen one in selectedOperation. Grid taps change the selection only while menu 101 is open.
 * applyOperation passes the selection, ordered by the half-effect flag, together with the
 * inherited currentOperation and currentFilter to the MirrorPreviewGLSV renderer made in
 * createPreview. onInitialize fills the list and always resets the selection to index 6; until
 * then, applyOperation and applySelectedModes leave the selection as it is.
 */
package app.editor.helper2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import app.camera.ui.PhotoCameraMode;
import app.studio.common.camera.ui.CameraActivity;
import app.main.CameraSettingsActivity;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.gl.op.Texture;
import app.mirror.gl.MirrorPreviewGLSV;
import app.mirror.gl.mode.ContainerLRCircleMode;
import app.mirror.gl.mode.ContainerLRRectMode;
import app.mirror.gl.mode.ContainerLdRuRectMode;
import app.mirror.gl.mode.ContainerLuRdRectMode;
import app.studio.mirror.main.gl.op.mode.MirrorCornerMode;
import app.studio.mirror.main.gl.op.mode.MirrorCrossMode;
import app.studio.mirror.main.gl.op.mode.MirrorDiagonalMode;
import app.studio.mirror.main.gl.op.mode.MirrorEdgeMode;
import app.studio.mirror.main.gl.op.mode.MirrorFlipMode;
import app.studio.mirror.main.gl.op.mode.MirrorHexMode;
import app.studio.mirror.main.gl.op.mode.MirrorKaleidoMode;
import app.mirror.gl.mode.MirrorMode;
import app.mirror.gl.mode.MirrorModeBase;
import app.studio.mirror.main.gl.op.mode.MirrorNoneMode;
import app.studio.mirror.main.gl.op.mode.MirrorPanMode;
import app.studio.mirror.main.gl.op.mode.MirrorPulseMode;
import app.studio.mirror.main.gl.op.mode.MirrorQuadMode;
import app.studio.mirror.main.gl.op.mode.MirrorRadialMode;
import app.mirror.gl.mode.MirrorRepeat3Mode;
import app.mirror.gl.mode.MirrorRepeat4Mode;
import app.studio.mirror.main.gl.op.mode.MirrorRepeatMode;
import app.studio.mirror.main.gl.op.mode.MirrorSplitMode;
import app.studio.mirror.main.gl.op.mode.MirrorSpinMode;
import app.studio.mirror.main.gl.op.mode.MirrorStripMode;
import app.studio.mirror.main.gl.op.mode.MirrorSwapMode;
import app.studio.mirror.main.gl.op.mode.MirrorTileMode;
import app.studio.mirror.main.gl.op.mode.MirrorTwistMode;
import app.studio.mirror.main.gl.op.mode.MirrorWaveMode;
import app.mirror.gl.mode.UlDrMirrorMode;
import app.mirror.gl.mode.UlrDrlMirrorMode;
import app.mirror.gl.mode.UpDownMirrorMode;
import app.mirror.gl.mode.UrlDlrMirrorMode;
import app.studio.mirror.main.gl.op.mode.effect.EffectBlur;
import app.studio.mirror.main.gl.op.mode.effect.EffectBrightness;
import app.studio.mirror.main.gl.op.mode.effect.EffectContrast;
import app.studio.mirror.main.gl.op.mode.effect.EffectEmboss;
import app.studio.mirror.main.gl.op.mode.effect.EffectGamma;
import app.studio.mirror.main.gl.op.mode.effect.EffectGlow;
import app.studio.mirror.main.gl.op.mode.effect.EffectGrain;
import app.studio.mirror.main.gl.op.mode.effect.EffectHue;
import app.studio.mirror.main.gl.op.mode.effect.EffectInvert;
import app.studio.mirror.main.gl.op.mode.effect.EffectMosaic;
import app.studio.mirror.main.gl.op.mode.effect.EffectNoise;
import app.studio.mirror.main.gl.op.mode.effect.EffectPixelate;
import app.studio.mirror.main.gl.op.mode.effect.EffectPosterize;
import app.studio.mirror.main.gl.op.mode.effect.EffectSaturation;
import app.studio.mirror.main.gl.op.mode.effect.EffectSepia;
import app.studio.mirror.main.gl.op.mode.effect.EffectSharpen;
import app.studio.mirror.main.gl.op.mode.effect.EffectSolarize;
import app.studio.mirror.main.gl.op.mode.effect.EffectThreshold;
import app.studio.mirror.main.gl.op.mode.effect.EffectTint;
import app.studio.mirror.main.gl.op.mode.effect.EffectVignette;
import app.studio.util.core.AppPrefs;
import com.velsavex.corephoto.log.L;

import java.util.ArrayList;
import java.util.List;

public class CameraEditorHelper extends PhotoCameraMode {

    /**
     * Filled by onInitialize. Positions double as mode ids and feed indexOf for the grid's
     * selectedIndex.
     */
    private List<Texture> operations;
    /**
     * Stays null until onInitialize; applyOperation checks for this.
     */
    private Texture selectedOperation;

    public CameraEditorHelper(CameraActivity activity) {
        super(activity);
    }

    /**
     * The first 30 entries match the editor's list, but the effects after them come in a different
     * order. Id 30, for example, is EffectBrightness here but EffectHue in the editor.
     */
    protected List<Texture> buildCameraOperations() {
        List<Texture> modes = new ArrayList<>();
        modes.add(new MirrorNoneMode());
        modes.add(new EffectGrain());
        modes.add(new EffectSepia());
        modes.add(new MirrorFlipMode());
        modes.add(new MirrorSpinMode());
        modes.add(new MirrorTileMode());
        modes.add(new MirrorRepeatMode());
        modes.add(new MirrorSplitMode());
        modes.add(new MirrorRepeatMode(2));
        modes.add(new UpDownMirrorMode(2));
        modes.add(new MirrorRepeatMode(3));
        modes.add(new UpDownMirrorMode(3));
        modes.add(new UlrDrlMirrorMode());
        modes.add(new UrlDlrMirrorMode());
        modes.add(new MirrorRepeat3Mode());
        modes.add(new MirrorPulseMode());
        modes.add(new MirrorRepeat4Mode());
        modes.add(new MirrorTwistMode());
        modes.add(new UpDownMirrorMode());
        modes.add(new MirrorQuadMode());
        modes.add(new MirrorCornerMode());
        modes.add(new MirrorEdgeMode());
        modes.add(new MirrorCrossMode());
        modes.add(new MirrorStripMode());
        modes.add(new MirrorDiagonalMode());
        modes.add(new UlDrMirrorMode());
        modes.add(new MirrorRadialMode());
        modes.add(new MirrorWaveMode());
        modes.add(new MirrorSwapMode());
        modes.add(new MirrorPanMode());
        modes.add(new EffectBrightness());
        modes.add(new EffectTint());
        modes.add(new EffectHue());
        modes.add(new EffectGamma());
        modes.add(new EffectContrast());
        modes.add(new EffectSaturation());
        modes.add(new EffectInvert());
        modes.add(new EffectEmboss());
        modes.add(new EffectNoise());
        modes.add(new EffectSolarize());
        modes.add(new EffectPosterize());
        modes.add(new EffectThreshold());
        modes.add(new EffectSharpen());
        modes.add(new EffectBlur());
        modes.add(new EffectPixelate());
        modes.add(new EffectVignette());
        modes.add(new EffectMosaic());
        modes.add(new EffectGlow());
        modes.add(new ContainerLRRectMode());
        modes.add(new MirrorKaleidoMode());
        modes.add(new ContainerLRCircleMode());
        modes.add(new MirrorHexMode());
        modes.add(new ContainerLdRuRectMode());
        modes.add(new ContainerLuRdRectMode());

        // Each mode gets its position in the list as id
        int id = 0;
        // Every entry must implement MirrorMode or the cast throws. Ids count up from 0 in list
        // order.
        for (Texture mode : modes) {
            MirrorMode mirrorMode = (MirrorMode) mode;
            mirrorMode.setModeId(id++);
            // Every camera operation is marked flipped, which the editor's list does not do.
            mirrorMode.setFlipped(true);
        }
        return modes;
    }

    @Override
    protected View createView(int menuId) {
        // Menu 101 shows the mirror modes with a cascade slider
        if (menuId == 101) {
            View view = activity.getLayoutInflater().inflate(LayoutIds.part_op_grid_slide, null);

            final SeekBar sb = view.findViewById(ViewIds.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The bar counts from zero, so progress 0 means a cascade count of 1 and
                    // progress 2 means 3.
                    int cascadeCount = progress + 1;
                    L.d("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    // Changes are ignored before a mode is selected. The cast relies on
                    // createPreview having made a MirrorPreviewGLSV.
                    if (selectedOperation != null) {
                        MirrorPreviewGLSV gl = (MirrorPreviewGLSV) renderer;
                        // The layout is updated only when the count changes. Unlike the editor, no
                        // requestRender call is made here.
                        if (gl.getCascadeCount() != cascadeCount) {
                            gl.setCascadeCount(cascadeCount);
                            gl.updateLayout();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Syncs the bar with the renderer's count, undoing the plus-one used in the listener.
            if (selectedOperation != null) {
                sb.setProgress(((MirrorPreviewGLSV) renderer).getCascadeCount() - 1);
            }
            return view;
        }
        return super.createView(menuId);
    }

    @Override
    protected void createPreview() {
        // The slider casts renderer to this preview class, so it depends on this assignment.
        renderer = new MirrorPreviewGLSV(activity, this, renderState);
    }


    @Override
    public void onFinish() {
        // The superclass finishes first, and the selected mirror mode is applied afterwards.
        super.onFinish();
        applyOperation();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        operationsReady = true;
        operations = buildCameraOperations();
        // The selection is reset on every initialize: index 6 is the no-argument MirrorRepeatMode.
        selectedOperation = operations.get(6);
        effectHalf = AppPrefs.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    public void onItemSelected(int cameraOperationId) {
        // A position past the list is skipped here but still passed to the superclass.
        if (cameraOperationId < currentList.size()) {
            Texture operation = currentList.get(cameraOperationId);
            if (currentMenuId == 101) {
                selectedOperation = operation;
            }
        }
        super.onItemSelected(cameraOperationId);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The result of findViewById is used directly, so the toolbar layout must contain this
        // button.
        root.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void setEffectHalf(boolean b) {
        effectHalf = b;
        // The flag is saved under the same key that onInitialize reads, with true as the default.
        AppPrefs.getInstance().putBoolean("PREF_EFFECT_HALF", effectHalf);
        applyOperation();
    }

    @Override
    public void onControlClick(int buttonId) {
        // This control opens the mirror list after the slide animation. Every other button goes to
        // the superclass.
        if (buttonId == ViewIds.camera_r1_btn) {
            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    currentList = operations;
                    selectedIndex = operations.indexOf(selectedOperation);
                    onSubMenuOpened(101);
                }
            });
        } else {
            super.onControlClick(buttonId);
        }
    }

    @Override
    public void resumeFromSettings() {
        super.resumeFromSettings();
        // Reloads the enabled random options that applySelectedModes reads.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(5, activity);
    }

    @Override
    public void applySelectedModes() {
        // The operations check skips the random pick when this runs before onInitialize has built
        // the list.
        if (enabledModes != null && operations != null) {
            for (String enabledMode : enabledModes) {
                if ("10".equals(enabledMode)) {
                    // Index runs from 0 to 23, so only MirrorNoneMode through MirrorStripMode can
                    // be drawn. Each "10" entry draws again, and the last draw wins.
                    int index = (int) (Math.random() * 24);
                    if (index < operations.size()) {
                        selectedOperation = operations.get(index);
                    }
                }
            }
        }

        super.applySelectedModes();
    }

    @Override
    public void applyOperation() {
        // Nothing is sent before a selection exists, which keeps the cast below from failing on
        // null.
        if (selectedOperation != null) {
            MirrorModeBase op = (MirrorModeBase) selectedOperation;
            op.setWithEffect(effectHalf);
            // When true, currentOperation is passed first and the mirror mode second; when false
            // the order is reversed.
            if (effectHalf) {
                renderer.setOperation(currentOperation, selectedOperation, currentFilter);
            } else {
                renderer.setOperation(selectedOperation, currentOperation, currentFilter);
            }
        }
    }
}
