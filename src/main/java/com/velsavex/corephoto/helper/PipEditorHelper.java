/*
 * Runs a picture-in-picture editor over two photos held in inputPaths: index 0 is the background
 * and index 1 the foreground. It also keeps a chosen template and a separate effect for each
 * photo. A menu click closes the open panel and, when the close animation ends, shows the template
 * grid, the effect grid or the blur slider. onOperationClick then stores the pick according to
 * curOpType before the base class handles it. Stored choices reach PipEditorGLSV only through
 * updateOperations, which runs when the surface finishes creating and after random picks.
 * onHalfEffectChange sets whether the effect grid edits the foreground or the background effect.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.PipEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PipEditorHelper extends BaseEditorHelper {

    /**
     * Menu command that opens the template grid; it is also the curOpType value under which
     * onOperationClick stores a template.
     */
    protected static final int OP_TYPE_PIP = 101;

    /**
     * Entry in randomOpsSet that asks randomOperations to pick a random template.
     */
    private static final String OP_VALUE_PIP = "10";
    /**
     * Scale between the 0..1 slider value and the integer blur radius, used in both directions by
     * onMenuClick and onProgressChangedDone.
     */
    private static final int MAX_BLUR_VALUE = 50;

    /**
     * Effect for the foreground photo; the effect grid edits it while isSecondEffectSelected is
     * false.
     */
    private IOperation curFgEffect;
    /**
     * Effect for the background photo; the effect grid edits it while isSecondEffectSelected is
     * true.
     */
    private IOperation curBgEffect;
    private IOperation curTemplate;

    /**
     * Template list, also used as curOps while the template grid is open.
     */
    private List<IOperation> templates;

    public PipEditorHelper(BaseEditorActivity activity) {
        super(activity);

        templates = loadTemplates();
        // Starts on the template at index 5, so the loaded list must hold at least six entries.
        curTemplate = templates.get(5);

        // With a single input photo, the same path fills both slots, so index 1 exists for later
        // set(1, ...) calls.
        if (inputPaths.size() == 1) {
            inputPaths.add(inputPaths.get(0));
        }
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;
        // Starts with the foreground selected, and both effects begin as the first effect in the
        // list.
        isSecondEffectSelected = false;
        curFgEffect = effects.get(0);
        curBgEffect = effects.get(0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Shows the Change button, which onBtnClick handles, and hides the toolbar random button.
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void createPartBgHelper() {
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.action_change) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickPhoto(1002);
                }
            };

            // Clears the active operation type, then opens the photo picker only after the panel's
            // close animation ends.
            curOpType = -1;
            dismissViewModal(aniAdapter);
        } else {
            super.onBtnClick(btnId);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices saved for settings mode 7 on each resume.
        settingsMode = 7;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    /**
     * A picked photo (the Change button) becomes the front one.
     */
    @Override
    public void changeOrAddImage(String inputPath) {
        updateFgPhoto(inputPath);
    }

    /**
     * change of fg photo
     */
    public void updateFgPhoto(String selectImagePath) {
        if (selectImagePath != null) {
            // A new foreground also becomes orgInputPath; a null path leaves everything unchanged.
            orgInputPath = selectImagePath;
            inputPaths.set(1, selectImagePath);
            ((PipEditorGLSV) mSurfaceView).updateFgPhoto(selectImagePath);
        }
    }

    /**
     * change of bg photo
     */
    public void updateBgPhoto(String selectImagePath) {
        if (selectImagePath != null) {
            // Unlike the foreground, a new background leaves orgInputPath untouched.
            inputPaths.set(0, selectImagePath);
            ((PipEditorGLSV) mSurfaceView).updateBgPhoto(selectImagePath);
        }
    }

    @Override
    public void updateCropPhoto() {
        File cropFile = new File(activity.getCacheDir(), ".crop.jpg");

        if (cropFile.exists()) {
            // Index 0 is replaced and a new entry is inserted at index 1, so the cropped image
            // fills both slots and the earlier foreground path moves to index 2.
            inputPaths.set(0, cropFile.getAbsolutePath());
            inputPaths.add(1, cropFile.getAbsolutePath());

            ((PipEditorGLSV) mSurfaceView).updateFgPhoto(cropFile.getAbsolutePath());
            ((PipEditorGLSV) mSurfaceView).updateBgPhoto(cropFile.getAbsolutePath());
        }
    }

    @Override
    public void updateTiltPhoto() {
        File file = new File(activity.getCacheDir(), ".tilt.jpg");

        // Works like updateCropPhoto but uses the tilt result, and only acts when that file
        // exists.
        if (file.exists()) {
            inputPaths.set(0, file.getAbsolutePath());
            inputPaths.add(1, file.getAbsolutePath());

            ((PipEditorGLSV) mSurfaceView).updateFgPhoto(file.getAbsolutePath());
            ((PipEditorGLSV) mSurfaceView).updateBgPhoto(file.getAbsolutePath());
        }
    }

    @Override
    public void onMenuClick(int position) {
        // Positions past the end of menus are ignored.
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);

            AnimatorListenerAdapter aniAdapter = null;

            switch (menu.getCmd()) {
                case OP_TYPE_PIP:
                    aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = templates;
                            // Highlights the current template; indexOf gives -1 if it is not in
                            // the list.
                            curOpIndex = templates.indexOf(curTemplate);
                            showOperationGrid(OP_TYPE_PIP);
                        }
                    };

                    dismissViewModal(aniAdapter);
                    break;
                case 1:
                    aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = effects;

                            // The highlighted effect belongs to whichever photo is currently
                            // selected.
                            if (isSecondEffectSelected) {
                                curOpIndex = effects.indexOf(curBgEffect);
                            } else {
                                curOpIndex = effects.indexOf(curFgEffect);
                            }

                            L.d("BaseEditorHelper", "curOpIndex:" + curOpIndex);
                            showOperationGrid(1);
                        }
                    };

                    dismissViewModal(aniAdapter);
                    break;
                case 4:
                    aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Turns the current blur radius into the slider's start position; for
                            // example, a radius of 25 gives 25 / 50 = 0.5.
                            float defValue = (float) ((PipEditorGLSV) mSurfaceView).getBlurRadius() / MAX_BLUR_VALUE;
                            showOperationSb(4, R.string.editor_common_value, defValue);
                        }
                    };

                    dismissViewModal(aniAdapter);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onOperationClick(int position) {
        // A position outside curOps skips the local bookkeeping but still reaches the base
        // handler.
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);

            switch (curOpType) {
                case OP_TYPE_PIP:
                    curTemplate = op;
                    break;
                case 1:
                    // Stores the pick into the selected photo's effect, matching the highlight
                    // chosen in onMenuClick.
                    if (isSecondEffectSelected) {
                        curBgEffect = op;
                    } else {
                        curFgEffect = op;
                    }
                    break;
                case 2:
                    curFrame = op;
                    break;
                default:
                    break;
            }
        }

        super.onOperationClick(position);
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        // Closes any panel and clears the operation type before applying random choices.
        curOpType = -1;

        //process template, effect and frame ops
        if (randomOpsSet != null) {
            // Each saved value triggers its own pick and unknown values are ignored; if no set was
            // loaded, nothing is pushed to the surface.
            for (String value : randomOpsSet) {
                if (OP_VALUE_PIP.equals(value)) {
                    int randomMax = templates.size();

                    // with 17 templates the last one is left out of random picks
                    if (randomMax == 17) {
                        randomMax = 16;
                    }

                    // Math.random() is below 1, so with 17 templates and randomMax 16 the index
                    // falls between 0 and 15.
                    int randIndex = (int) (Math.random() * randomMax);
                    curTemplate = templates.get(randIndex);
                } else if ("0".equals(value)) {
                    // randomEffect leaves its pick in curEffect, so calling it twice gives the
                    // foreground and background separate random effects.
                    randomEffect();
                    curFgEffect = curEffect;

                    randomEffect();
                    curBgEffect = curEffect;
                } else if ("1".equals(value)) {
                    randomFrame();
                }
            }

            updateOperations();
        }
    }

    @Override
    protected void updateOperations() {
        ((PipEditorGLSV) mSurfaceView).setFgOperation(curFgEffect);
        ((PipEditorGLSV) mSurfaceView).setBgOperation(curBgEffect);
        ((PipEditorGLSV) mSurfaceView).setFrameOp(curFrame);
        ((PipEditorGLSV) mSurfaceView).setTemplate(curTemplate);
    }


    @Override
    public void onSurfaceCreatedEnds() {
        // Pushes the template, frame and both effects to the new surface before the base finishing
        // steps run.
        updateOperations();

        super.onSurfaceCreatedEnds();
    }

    @Override
    public void onProgressChangedDone(float pValue) {
        // Maps the 0..1 slider value to an integer radius from 0 to 50, truncated; for example,
        // 0.33 gives 16.
        int value = (int) (pValue * MAX_BLUR_VALUE);
        ((PipEditorGLSV) mSurfaceView).setBlurRadius(value);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PipEditorGLSV(activity, this);
    }

    @Override
    public void onHalfEffectChange(boolean isHalfEffect) {
        // true selects the background photo and false the foreground. The highlight moves to that
        // photo's effect, the surface flashes it, and the adapter refresh redraws the grid.
        isSecondEffectSelected = isHalfEffect;
        if (isSecondEffectSelected) {
            curOpIndex = effects.indexOf(curBgEffect);
            ((PipEditorGLSV) mSurfaceView).flashBgPhoto();
        } else {
            curOpIndex = effects.indexOf(curFgEffect);
            ((PipEditorGLSV) mSurfaceView).flashFgPhoto();
        }

        gridAdapter.notifyDataSetChanged();
    }

    protected List<IOperation> loadTemplates() {
        return HelperUtils.loadPips();
    }

    @Override
    protected void loadMenus() {
        // Builds a fresh list, with the template, effect and frame menus first.
        menus = new ArrayList<IOperation>();
        menus.add(new Menu(activity.getString(R.string.editor_pip), "thumbs/menus/menu_pip.png", OP_TYPE_PIP));
        menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));

        // Large-memory devices get the more-edit, sticker, random and text menus; other devices
        // run the base menu loading and then add random.
        if (CorePhotoApp.isLargeMem(activity)) {
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        } else {
            super.loadMenus();
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
        }

        // Blur, tilt and crop are appended last in both branches.
        menus.add(new Menu(activity.getString(R.string.editor_blur), "thumbs/menus/menu_blur.png", 4));
        menus.add(new Menu(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        menus.add(new Menu(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));

    }

    @Override
    protected View inflatePartGridView(int menu) {
        View gridView = super.inflatePartGridView(menu);

        // In the effect grid, the full and half buttons are relabeled foreground and background,
        // matching onHalfEffectChange, where half selects the background.
        if (menu == 1) {
            TextView tv1 = (TextView) gridView.findViewById(R.id.effect_full);
            tv1.setText(activity.getString(R.string.btn_fg_image));

            TextView tv2 = (TextView) gridView.findViewById(R.id.effect_half);
            tv2.setText(activity.getString(R.string.btn_bg_image));
        }

        return gridView;
    }
}
