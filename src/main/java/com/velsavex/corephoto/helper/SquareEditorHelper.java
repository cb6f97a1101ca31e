/*
 * Runs the square editor. It builds a ten-item menu, routes the cascade command (4) to a slider
 * that sets how many cascade copies the surface draws, and hands every other command to the
 * superclass. A square background helper is created on the first input photo and gets the new
 * photo path whenever the image is changed, added or cropped, so the background follows the
 * picture. Random operations also randomize the background when the settings set holds "11". After
 * the surface is created, the background is redrawn before the current operations are pushed.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.square.PartSquareBgHelper;
import com.velsavex.corephoto.surface.SquareEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.io.File;
import java.util.ArrayList;

public class SquareEditorHelper extends BaseEditorHelper {

    /**
     * Value in randomOpsSet that makes randomOperations randomize the background; it is matched by
     * string equality.
     */
    public static final String OP_VALUE_BACKGROUND = "11";

    public SquareEditorHelper(BaseEditorActivity _activity) {
        super(_activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Shows the change action and hides the random action; other toolbar items stay as the
        // superclass left them.
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void createPartBgHelper() {
        // The background helper is built on the GL surface view and first given inputPaths.get(0),
        // so at least one input path must exist when this runs.
        partBgHelper = new PartSquareBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        ((PartSquareBgHelper) partBgHelper).updatePhotoPath(inputPaths.get(0));
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Mode 101 is this editor's settings mode. The random set is read after the superclass
        // resume and on every resume, so it reflects the settings as they stand when the screen
        // comes back.
        settingsMode = 101;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new SquareEditorGLSV(activity, this);
    }

    @Override
    public void onMenuClick(int position) {
        // Positions at or past the end of the menu list are ignored.
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                // cascade
                case 4:
                    AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The slider opens only after the modal has finished dismissing, and
                            // it starts at the current count mapped back to a slider value: a
                            // count of 4 gives (4 - 1) / 10 = 0.3.
                            int cascadeCount = ((SquareEditorGLSV) mSurfaceView).getCascadeCount();
                            showOperationSb(4, R.string.editor_common_value,
                                    (cascadeCount - 1) * 1f / 10);
                        }
                    };
                    dismissViewModal(aniAdapter4);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                // Background is the only random value handled here; super.randomOperations runs
                // afterwards for the other values.
                if (OP_VALUE_BACKGROUND.equals(value)) {
                    ((PartBgHelper) partBgHelper).randomBg();
                }
            }
        }
        super.randomOperations();
    }

    @Override
    public void onProgressChanged(float value) {
        // This is the inverse of the mapping used when the slider opens: a value of 0.35 gives
        // (int) 3.5 + 1 = 4, and 0 gives 1. The surface is updated and re-rendered only when the
        // count changes, so moves within the same tenth cause no redraw.
        int cascadeCount = (int) (10 * value) + 1;
        if (cascadeCount != ((SquareEditorGLSV) mSurfaceView).getCascadeCount()) {
            ((SquareEditorGLSV) mSurfaceView).updateCascadeCount(cascadeCount);
            mSurfaceView.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        ((PartBgHelper) partBgHelper).updateBackground();
        updateOperations();
    }

    @Override
    public void changeOrAddImage(String path) {
        super.changeOrAddImage(path);
        // A null path leaves the background photo unchanged; the superclass has still handled the
        // call.
        if (path != null) {
            ((PartSquareBgHelper) partBgHelper).updatePhotoPath(path);
        }
    }

    @Override
    public void updateCropPhoto() {
        // Looks for the cropped result, named .crop.jpg, in the cache directory; if it is absent
        // nothing changes.
        File file = new File(activity.getCacheDir(), ".crop.jpg");
        if (file.exists()) {
            // The crop replaces the first input path. The surface clears its overlays before
            // adding the cropped file, so the old photo is not kept alongside it, and the
            // background helper is pointed at the same file.
            inputPaths.set(0, file.getAbsolutePath());
            ((BaseEditorGLSV) mSurfaceView).clearOverlays();
            ((BaseEditorGLSV) mSurfaceView).addOverlays(file.getAbsolutePath());
            ((PartSquareBgHelper) partBgHelper).updatePhotoPath(file.getAbsolutePath());
        }
    }

    @Override
    protected void loadMenus() {
        // Built only on the first call; later calls keep the existing list. The third Menu
        // argument is the command that onMenuClick switches on, and only 4 is handled by this
        // class.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new Menu(activity.getString(R.string.editor_common_cascade), "thumbs/menus/menu_cascade.png", 4));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
            menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new Menu(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
            menus.add(new Menu(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

}
