/*
 * Runs a collage editor whose layouts ("curves") are loaded for the number of input photos. It
 * connects a photo part helper and a background part helper to a CollageSEditorGLSV surface. A
 * starting curve is chosen in initHelper from the intent extra or at random. That curve is applied
 * to the surface with a true flag once surface creation ends; later layout changes pass false.
 * Menu clicks open a layout grid or two border seek bars, and the values they pick are written
 * back to the surface and redrawn. Border width and radius are shown scaled by 20 and 5, and
 * divided back when a seek bar moves.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.CollageSEditorActivity;
import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartSPhotoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageSEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;

import java.util.ArrayList;
import java.util.List;

public class CollageSEditorHelper extends BaseCollageHelper {
    /**
     * Menu command ids handled here. loadMenus registers the layout menu with the literal 101,
     * which equals OP_TYPE_LAYOUT, so the switch in onMenuClick still matches it.
     */
    private static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BORDER = 102;

    public CollageSEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        // Templates are loaded for the current count of input paths.
        curves = TemplateGenerator.loadCurves(inputPaths.size());
        int templateIndex;
        // A requested template index comes from the intent; otherwise a random index in [0, size)
        // is drawn, e.g. 6 curves and Math.random() 0.83 give 4.
        if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            templateIndex = (int) (Math.random() * curves.size());
        }

        // A curve that is already set is kept. An out-of-range request, e.g. index 7 with 6
        // curves, falls back to template 0.
        if (curCurve == null) {
            if (templateIndex >= curves.size()) {
                templateIndex = 0;
            }

            curCurve = (ICurve) curves.get(templateIndex);
        }

        super.initHelper();

        // The effect defaults to the first entry of effects once the base initialisation has run.
        curEffect = effects.get(0);
    }

    @Override
    protected void createPartEditHelper() {
        // One PartSPhotoHelper instance is stored as both the part-edit helper and the photo
        // helper, so findNewPartHelper hands PartSOverlay taps to that same editor.
        partEditorHelper = partPhotoHelper = new PartSPhotoHelper((CollageSEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new PartCollageBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    public void onBtnClick(int btnId) {
        // Adding photos works only while the surface reports empty cells, e.g. 4 cells with 1
        // filled asks the picker for 3. The modal closes first and the picker opens when its
        // animation ends; curOpType is reset to -1 beforehand.
        if (btnId == R.id.action_add) {
            final int numOfEmptyOverlays = ((CollageSEditorGLSV) mSurfaceView).getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickMultiplePhotos(numOfEmptyOverlays);
                    }
                };
                curOpType = -1;
                dismissViewModal(aniAdapter);
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_all_grids_filled));
            }
        } else {
            super.onBtnClick(btnId);
        }
    }

    @Override
    public void changeOrAddImage(String fPath) {
        // Only the surface's original path is updated; inputPaths is left as is, and a null path
        // is ignored.
        if (fPath != null) {
            ((CollageSEditorGLSV) mSurfaceView).updateImageOrgPath(fPath);
        }
    }

    public void changeImage(String fPath) {
        // Replaces the first input path and the surface image together, so both stay in step; a
        // null path does nothing.
        if (fPath != null) {
            inputPaths.set(0, fPath);
            ((CollageSEditorGLSV) mSurfaceView).updateImagePath(fPath);
        }
    }

    public boolean isScreenEmpty() {
        return ((CollageSEditorGLSV) mSurfaceView).isScreenEmpty();
    }

    @Override
    protected PartHelper findNewPartHelper(Overlay overlay) {
        // A null overlay yields no helper, photo cells go to the photo helper, and every other
        // overlay type is resolved by the base class.
        if (overlay == null) {
            return null;
        } else if (overlay instanceof PartSOverlay) {
            return partPhotoHelper;
        } else {
            return super.findNewPartHelper(overlay);
        }
    }

    @Override
    public void saveEdit(boolean goingToFinish) {
        ((CollageSEditorGLSV) mSurfaceView).clearSelectedOverlay();
        super.saveEdit(goingToFinish);
    }

    @Override
    public void showMenu(Overlay overlay) {
        // After the base shows the menu, the surface selection is cleared and a redraw is
        // requested so the cleared selection becomes visible.
        super.showMenu(overlay);
        ((CollageSEditorGLSV) mSurfaceView).clearSelectedOverlay();
        mSurfaceView.requestRender();
    }

    @Override
    public void onMenuClick(int pos) {
        // Positions past the menu list are ignored. Each case closes the modal and opens its own
        // view only when the closing animation ends.
        if (pos < menus.size()) {
            final IMenu menu = (IMenu) menus.get(pos);
            dismissViewModal();
            switch (menu.getCmd()) {
                case OP_TYPE_LAYOUT:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The grid lists all curves with the current one preselected; indexOf
                            // gives -1 if curCurve is not in the list.
                            curOps = curves;
                            curOpIndex = curves.indexOf(curCurve);
                            showOperationGrid(OP_TYPE_LAYOUT);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;

                case OP_TYPE_BORDER:
                    AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Seek bars show width × 20 and radius × 5, e.g. width 0.5 shows as 10
                            // and radius 2 as 10; the progress callbacks divide by the same
                            // factors.
                            showDoubleSb(OP_TYPE_BORDER,
                                    ((CollageSEditorGLSV) mSurfaceView).getBorderWidth() * 20,
                                    ((CollageSEditorGLSV) mSurfaceView).getBorderRadius() * 5);
                        }
                    };
                    dismissViewModal(aniAdapter3);
                    break;

                default:
                    super.onMenuClick(pos);
                    break;
            }
        }
    }

    /**
     * Inverse of the width scaling used when the border bars open: seek value 10 becomes width
     * 0.5.
     */
    @Override
    public void onProgressChanged(float seekBarValue) {
        ((CollageSEditorGLSV) mSurfaceView).updateBorderWidth(seekBarValue / 20);
    }

    /**
     * Inverse of the radius scaling: seek value 10 becomes radius 2.
     */
    @Override
    public void onProgress2Changed(float seekBarValue) {
        ((CollageSEditorGLSV) mSurfaceView).updateBorderRadius(seekBarValue / 5);
    }

    @Override
    public void onOperationClick(int position) {
        // The index and selection highlight are updated before the clicked operation is applied.
        // Case 1 matches the effect menu command from loadMenus.
        curOpIndex = position;
        updateSelectedOp(false);

        final IOperation op = curOps.get(position);
        switch (curOpType) {
            case 1:
                curEffect = op;
                curOpIndex = position;
                updateOperations();
                break;

            case OP_TYPE_LAYOUT:
                // The chosen layout becomes current and is applied with the false flag, then
                // redrawn.
                curCurve = (ICurve) op;
                ((CollageSEditorGLSV) mSurfaceView).setCollage(curCurve, false);
                mSurfaceView.requestRender();
                break;

            default:
                super.onOperationClick(position);
                break;

        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageSEditorGLSV(activity, this);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateOperations();
    }

    /**
     * The starting curve goes to the surface with the true flag here, once creation has ended and
     * before the base end handling runs.
     */
    @Override
    public void onSurfaceCreatedEnds() {
        ((CollageSEditorGLSV) mSurfaceView).setCollage(curCurve, true);
        super.onSurfaceCreatedEnds();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Mode 32 selects which random-operation set is read; the set is re-read on every resume.
        settingsMode = 32;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations() {
        // Each entry of the set picks what gets randomised: "10" a new layout, "11" the
        // background, "0" the effect. With no set, only a redraw happens.
        if (randomOpsSet != null) {
            for (String type : randomOpsSet) {
                if ("10".equals(type)) {
                    curCurve = (ICurve) getRandomOperation(curves);
                    ((CollageSEditorGLSV) mSurfaceView).setCollage(curCurve, false);
                } else if ("11".equals(type)) {
                    ((PartBgHelper) partBgHelper).randomBg();
                } else if ("0".equals(type)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }
        mSurfaceView.requestRender();
    }

    @Override
    protected void loadMenus() {
        // Menus are built once. Layout (101) and border (102) are handled in onMenuClick here; the
        // other commands fall through to the base class.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", 101));
            menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));
            menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    /**
     * All layouts for the current photo count; curCurve is the one shown and the one preselected
     * in the layout grid.
     */
    private List<IOperation> curves;
    private ICurve curCurve;
}
