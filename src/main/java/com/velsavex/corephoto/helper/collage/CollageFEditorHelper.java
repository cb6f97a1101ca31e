/*
 * Drives a free-form collage editor on a CollageFEditorGLSV surface, with effects, a frame applied
 * as the background operation, a border color, and a way to fill empty slots with picked photos.
 * Initialisation sets default effect, frame and color, and onSurfaceCreated pushes the frame and
 * effect to the surface. Menu, color and operation callbacks update these fields and forward them
 * to the surface; unknown commands and overlay types go to BaseCollageHelper.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartFPhotoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.CollageFEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;

import java.util.ArrayList;

public class CollageFEditorHelper extends BaseCollageHelper {
    /**
     * Command id for the add-photos menu entry; it is handled in onMenuClick like the action_add
     * button.
     */
    protected static final int OP_TYPE_ADD = 104;
    /**
     * Last chosen border color, kept so the color picker reopens with it.
     */
    private int borderColor;

    public CollageFEditorHelper(BaseEditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // The first effect and first frame are the defaults, so both lists must be non-empty here.
        // The border color starts at a fixed value until onColorChanged replaces it.
        curEffect = effects.get(0);
        curFrame = frames.get(0);
        borderColor = 0x954535;
    }

    @Override
    protected void createPartEditHelper() {
        partPhotoHelper = new PartFPhotoHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new PartCollageBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.action_add) {
            ((CollageFEditorGLSV) mSurfaceView).setCurOverlayId(-1);
            final int numOfEmptyOverlays = ((CollageFEditorGLSV) mSurfaceView).getNumOfEmptyOverlays();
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
    public void changeOrAddImage(String imgPath) {
        Log.d("BaseEditorHelper", "changeImage");
        // The path is appended to inputPaths and the surface decides whether to fill a slot; a
        // null list or path is ignored.
        if (inputPaths != null && imgPath != null) {
            inputPaths.add(imgPath);
            CollageFEditorGLSV mSurfaceView = (CollageFEditorGLSV) this.mSurfaceView;
            mSurfaceView.changeOrAddImage(imgPath);
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageFEditorGLSV(activity, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Mode 33 selects this editor's random-option set.
        settingsMode = 33;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            // Codes are applied in iteration order: "1" picks a frame and reapplies it as the
            // background operation, "11" randomises the background, and "0" picks an effect.
            for (String randomOp : randomOpsSet) {
                if ("1".equals(randomOp)) {
                    randomFrame();
                    ((CollageFEditorGLSV) mSurfaceView).setBgOperation(curFrame);
                } else if ("11".equals(randomOp)) {
                    ((PartBgHelper) partBgHelper).randomBg();
                } else if ("0".equals(randomOp)) {
                    randomEffect();
                    updateOperations();
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        ((CollageFEditorGLSV) mSurfaceView).setBgOperation(curFrame);
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onMenuClick(int position) {
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);

            switch (menu.getCmd()) {
                // Opens the color picker with the stored border color after the modal has closed.
                case 6:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(6, borderColor);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case OP_TYPE_ADD:
                    ((CollageFEditorGLSV) mSurfaceView).setCurOverlayId(-1);
                    final int numOfEmptyOverlays = ((CollageFEditorGLSV) mSurfaceView).getNumOfEmptyOverlays();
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
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onColorChanged(int c) {
        // Stored first so the next picker opens with this color.
        borderColor = c;

        ((CollageFEditorGLSV) mSurfaceView).setBorderColor(c);
    }

    @Override
    public void onOperationClick(int position) {
        // Positions past the current list are ignored. Type 1 changes the effect and type 2 the
        // frame; any other type only refreshes the highlight through updateSelectedOp.
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);
            switch (curOpType) {
                case 1:
                    curEffect = op;
                    curOpIndex = position;
                    mSurfaceView.setOperation(curEffect);
                    break;
                case 2:
                    curFrame = op;
                    curOpIndex = position;
                    ((CollageFEditorGLSV) mSurfaceView).setBgOperation(curFrame);
                    break;
            }
            updateSelectedOp(false);
        }
    }

    @Override
    protected PartHelper findNewPartHelper(Overlay overlay) {
        PartHelper newPartHelper = null;
        // A null overlay gets no helper. A PartFOverlay gets the photo helper and turns on the
        // base handle flag, and other overlays are resolved by the base class.
        if (overlay == null) {

        } else if (overlay instanceof PartFOverlay) {
            enableHandle = true;
            newPartHelper = partPhotoHelper;
        } else {
            newPartHelper = super.findNewPartHelper(overlay);
        }
        return newPartHelper;
    }

    @Override
    protected void loadMenus() {
        // Built once; list order fixes the positions in onMenuClick. Only commands 6 and
        // OP_TYPE_ADD are handled here, and the rest go to the base class.
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_frame.png", 6));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new Menu(activity.getString(R.string.editor_common_add), "thumbs/menus/menu_add.png", OP_TYPE_ADD));
        }
    }
}
