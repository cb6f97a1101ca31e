/*
 * Drives the mirror editor screen on top of the shared editor helper. It builds a list of mirror
 * and effect operations, adds a mirror menu whose grid carries a cascade slider, and keeps the
 * chosen operation in selectedOperation. Menu choices open their sub-list only after a slide
 * animation. Grid taps change the selection only while the mirror menu is open. applyOperation
 * then passes the selection, with the inherited currentOperation and currentFilter, to the
 * MirrorEditorGLSV renderer made in createPreview. onInitialize must run before applyOperation or
 * the slider, since it fills operations and the default selection; the half-effect flag is read
 * from and saved to preferences under one key.
 */
package app.editor.helper2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import app.main.CameraSettingsActivity;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.editor.state.RenderState;
import app.studio.common.editor.ui.EditorActivity;
import app.studio.mirror.main.MirrorLayoutIds;
import app.studio.mirror.main.MirrorViewIds;
import app.studio.mirror.main.ViewIds2;
import app.mirror.gl.MirrorEditorGLSV;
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
import app.studio.util.core.ActivityRoutes;
import app.studio.util.core.AppPrefs;
import com.velsavex.corephoto.log.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has the same simple name as its superclass, so the extends clause must name the parent
 * by its full package.
 */
public class BaseEditorHelper extends app.studio.common.editor.helper.base.BaseEditorHelper {

    /**
     * The mirror and effect list, rebuilt on each onInitialize. A mode's position in it is also
     * its mode id, and indexOf on it gives the grid's selectedIndex.
     */
    private List<Texture> operations;
    /**
     * The chosen mirror operation, kept while the user switches sub-menus. It comes from the
     * render state when one is given, and otherwise from the default in onInitialize.
     */
    private Texture selectedOperation;

    public BaseEditorHelper(EditorActivity activity) {
        // This public path always passes a null render state. The constructor below therefore
        // leaves selectedOperation unset, and onInitialize falls back to index 6.
        this(activity, activity.findViewById(MirrorViewIds.root_rl), null);
    }

    private BaseEditorHelper(EditorActivity activity, View root, RenderState renderState) {
        super(activity, root, renderState);
        // A render state's effect, when present, pre-selects the operation; onInitialize then
        // keeps it instead of the default.
        if (renderState != null) {
            selectedOperation = renderState.effect;
        }
    }

    @Override
    protected View createView(int menuId) {
        // Menu 101 shows the mirror modes with a cascade slider
        if (menuId == 101) {
            View view = editorActivity.getLayoutInflater().inflate(MirrorLayoutIds.part_op_grid_slide, null);

            final SeekBar sb = view.findViewById(MirrorViewIds.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The bar counts from zero while cascade counts start at one, so progress 0
                    // gives a count of 1 and progress 3 gives 4.
                    int cascadeCount = progress + 1;
                    L.d("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
                    // Changes are ignored until a mode is selected. The cast relies on
                    // createPreview having made a MirrorEditorGLSV.
                    if (selectedOperation != null) {
                        MirrorEditorGLSV gl = (MirrorEditorGLSV) renderer;
                        // The cascade is rebuilt and rendered only when the count really changes.
                        // setProgress below reports the renderer's own count, so it causes no
                        // rebuild.
                        if (gl.getCascadeCount() != cascadeCount) {
                            gl.setCascadeCount(cascadeCount);
                            gl.updateCascade();
                            renderer.requestRender();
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

            // Syncs the bar with the renderer's current count, undoing the plus-one used in the
            // listener.
            if (selectedOperation != null) {
                sb.setProgress(((MirrorEditorGLSV) renderer).getCascadeCount() - 1);
            }
            return view;
        }
        return super.createView(menuId);
    }

    /**
     * Returns 54 operations in display order, which the grid shows and the random pick below draws
     * from.
     */
    protected List<Texture> buildEditorOperations() {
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
        modes.add(new EffectHue());
        modes.add(new EffectGamma());
        modes.add(new EffectInvert());
        modes.add(new EffectEmboss());
        modes.add(new EffectContrast());
        modes.add(new EffectSaturation());
        modes.add(new EffectBrightness());
        modes.add(new EffectTint());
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
        // Every entry, the Effect classes included, must implement MirrorMode or this cast throws.
        // Ids follow list order: MirrorNoneMode gets 0 and the no-argument MirrorRepeatMode gets
        // 6.
        for (Texture mode : modes) {
            MirrorMode mirrorMode = (MirrorMode) mode;
            mirrorMode.setModeId(id++);
        }
        return modes;
    }

    @Override
    protected void addMenuItems() {
        // The list is built only once, so later calls keep the existing items instead of adding
        // them again.
        if (menuItems != null) {
            return;
        }
        menuItems = new ArrayList<>();
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_mirror_name), "menus/menu_mirror.png", 101));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_effect), "menus/menu_effect.png", 1));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_frame), "menus/menu_frame.png", 2));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_draw), "menus/menu_draw.png", 15));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_more_edit), "menus/menu_more_edit.png", 13));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_random), "menus/menu_random.png", 11));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_sticker), "menus/menu_sticker.png", 10));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_text), "menus/menu_text.png", 5));
        menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_reso), "menus/menu_reso.png", 3));
        // Tilt and crop come last and only when their routes are set. The menu therefore holds 9
        // to 11 items, the range onMenuOptionSelected checks positions against.
        if (ActivityRoutes.tiltRoute != null) {
            menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_tilt), "menus/menu_tilt.png", 14));
        }
        if (ActivityRoutes.cropRoute != null) {
            menuItems.add(new IndexedStringSource(editorActivity.getString(ViewIds2.editor_common_crop), "menus/menu_crop.png", 12));
        }
    }

    @Override
    protected void createPreview() {
        // The slider and the half-effect code cast renderer to this class, so both depend on this
        // assignment.
        renderer = new MirrorEditorGLSV(editorActivity, this, renderState);
    }

    @Override
    public void onFinish() {
        // The superclass finishes its own work first, and the chosen mirror mode is pushed to the
        // renderer afterwards.
        super.onFinish();
        applyOperation();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The flag is set before the list exists; the list is built on the next line, within the
        // same call.
        operationsReady = true;
        operations = buildEditorOperations();
        if (selectedOperation == null) {
            // Index 6 is the no-argument MirrorRepeatMode. A selection taken from a render state
            // is kept.
            selectedOperation = operations.get(6);
        }
        // The flag defaults to true when the preference has never been saved, and setEffectHalf
        // writes the same key.
        effectHalf = AppPrefs.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    public void onItemSelected(int editorOperationId) {
        // A position past the shown list is ignored here but still passed on to the superclass.
        if (editorOperationId < currentList.size()) {
            Texture operation = currentList.get(editorOperationId);
            // Taps in other menus, such as the effect list, leave the mirror selection unchanged.
            if (currentMenuId == 101) {
                selectedOperation = operation;
            }
        }
        super.onItemSelected(editorOperationId);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Each view is checked for null before use, so a toolbar layout without these buttons
        // causes no crash.
        View view = root.findViewById(MirrorViewIds.action_random);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = root.findViewById(MirrorViewIds.action_change);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEffectHalf(boolean b) {
        effectHalf = b;
        // The flag is saved before it is applied, so the next onInitialize restores the same
        // choice.
        AppPrefs.getInstance().putBoolean("PREF_EFFECT_HALF", effectHalf);
        applyOperation();
    }

    @Override
    public void resumeFromSettings() {
        super.resumeFromSettings();
        // Reloads the list of enabled random options that applySelectedModes reads.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(51, editorActivity);
    }

    @Override
    public void onMenuOptionSelected(int menuItemId) {
        // Positions are checked against the menu size, which varies with the optional tilt and
        // crop items.
        if (menuItemId >= menuItems.size()) {
            return;
        }
        IndexedSource menuItem = (IndexedSource) menuItems.get(menuItemId);
        int count = menuItem.getCount();
        // The item's count picks the branch: 101 opens the mirror list, 1 opens the render
        // operations, and any other value goes to the superclass.
        if(count!= 1){
            if(count!=101){
                super.onMenuOptionSelected(menuItemId);
            }else{
                animateSubMenu(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The list is swapped only in onAnimationEnd, so the grid keeps its old
                        // contents until the slide finishes. indexOf returns -1 if the selection
                        // is not in the list.
                        currentList = operations;
                        selectedIndex = operations.indexOf(selectedOperation);
                        onSubMenuOpened(101);
                    }
                });
            }
        }else{
            animateSubMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The effect branch works the same way but reads the inherited
                    // renderOperations and currentOperation.
                    currentList = renderOperations;
                    selectedIndex = renderOperations.indexOf(currentOperation);
                    onSubMenuOpened(1);
                }
            });
        }
    }

    @Override
    public void applySelectedModes() {
        if (enabledModes != null) {
            // Each "10" entry makes a fresh draw, so if it appears more than once the last draw
            // wins.
            for (String enabledMode : enabledModes) {
                if("10".equals(enabledMode)) {
                    // Math.random() returns a value in [0,1), so index runs from 0 to 23. Only
                    // MirrorNoneMode through MirrorStripMode can be drawn, and the size check
                    // passes for the 54-entry list.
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
        // The cast needs selectedOperation to be set, which onInitialize ensures.
        MirrorModeBase op = (MirrorModeBase) selectedOperation;
        op.setWithEffect(effectHalf);
        // The flag swaps the order of the first two arguments. When it is true, currentOperation
        // goes first and the mirror mode second; otherwise the mirror mode leads.
        if (effectHalf) {
            renderer.setOperation(currentOperation, selectedOperation, currentFilter);
        } else {
            renderer.setOperation(selectedOperation, currentOperation, currentFilter);
        }
    }
}
