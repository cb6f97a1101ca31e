/*
 * Configures a collage camera surface (CollageDCameraGLSV): the chosen grid, the border width and
 * radius, and a background color or pattern are pushed to it. The two buttons open either the grid
 * list or a four-entry frame menu, each only after the current modal's dismiss animation ends.
 * onOperationClick then dispatches on curOpType, and the slider and color callbacks write values
 * straight to the surface. The grid index is kept under PREF_COLLAGE_CAMERA_GRID_ID: it is read at
 * init and written on a manual or random choice. A background is one int, either a 24-bit RGB
 * color or 16777216 plus a pattern index.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.helper.base.BaseCameraHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageDCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageDCameraHelper extends BaseCameraHelper {

    private static final int OP_TYPE_GRID = 101;

    /**
     * Values matched in randomOperations against the entries of randomOpsSet.
     */
    private static final String OP_VALUE_GRID = "10";
    private static final String OP_VALUE_BG = "11";

    private List<IOperation> grids;
    private List<IOperation> subMenus;
    private List<IOperation> patterns;
    /**
     * Grid sent to the surface by updateOperations; it is taken from grids.
     */
    private IOperation curGrid;

    protected static final int OP_TYPE_BORDER_WIDTH = 501;
    protected static final int OP_TYPE_BORDER_RADIUS = 502;
    protected static final int OP_TYPE_BG_PATTERN = 503;
    protected static final int OP_TYPE_BG_COLOR = 504;
    /**
     * Op types for the width and radius sliders, kept distinct from the menu commands 501 and 502
     * that open them.
     */
    private static final int TYPE_BG_BORDER_WIDTH = 201;
    private static final int TYPE_BG_BORDER_RADIUS = 202;

    public CollageDCameraHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = false;

        patterns = HelperUtils.loadPatterns(activity);
        subMenus = loadSubMenus();
        grids = TemplateGenerator.loadAllGrids();
        // Stored index with default 27; an index past the end falls back to 0, so 27 with 20 grids
        // loaded selects grid 0.
        int gridId = CfManager.getInstance().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (gridId >= grids.size()) {
            gridId = 0;
        }
        curGrid = grids.get(gridId);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        activity.findViewById(R.id.camera_r1_btn).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    public void onActivityResume(){
        super.onActivityResume();
        ((CollageDCameraGLSV)mSurfaceView).resetIndex();

        // The random-op set is re-read on every resume, for settings mode 3.
        settingsMode = 3;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageDCameraGLSV(activity, this);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String op : randomOpsSet) {

                // Only these two values are handled in this loop; any other entry is skipped here.
                if(OP_VALUE_GRID.equals(op)){
                    // grid
                    curGrid = getRandomOperation(grids);
                    // The index of the random pick is saved so the next initHelper restores the
                    // same grid.
                    int gridId = grids.indexOf(curGrid);
                    CfManager.getInstance().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", gridId);
                }else if(OP_VALUE_BG.equals(op)){
                    // background
                    randomBg();
                }
            }
        }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // Sends the current effect and grid to the surface together.
        mSurfaceView.setOperation(curEffect, curGrid);
    }

    private void randomBg(){
        // (int)(Math.random()*2) is 0 or 1 with equal odds, which chooses between a pattern and a
        // color.
        boolean random = (int) (Math.random() * 2) == 1;
        int bgValue;
        if(random){
            // random 1 pattern
            int bgId = (int) (Math.random() * patterns.size());
            // Pattern values start at 16777216 (0x1000000), above every masked color, so index 3
            // becomes 16777219 and cannot collide with a color.
            bgValue = 16777216 + bgId;
        }else{
            // random color
            Random rnd = new Random();
            int color = Color.argb(255,  rnd.nextInt(256),  rnd.nextInt(256),  rnd.nextInt(256));
            // Dropping alpha keeps the value within 0..16777215, the color range of the encoding;
            // opaque white gives 0xffffff.
            bgValue = (color & 0xffffff);
        }
        ((CollageDCameraGLSV)mSurfaceView).updateBackground(bgValue);
    }

    @Override
    public void onBtnClick(int bId) {
        if (bId == R.id.camera_r1_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on animation end, so the grid list appears only after the old modal is
                    // gone, with the current grid's index preselected.
                    curOpIndex = grids.indexOf(curGrid);
                    curOps = grids;
                    showOperationGrid(OP_TYPE_GRID);
                }
            };
            dismissViewModal(aniAdapter);
        }else if(bId == R.id.camera_frame_btn){
                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = subMenus;
                        // The list is shown as type 9, whose picks onOperationClick dispatches by
                        // menu command.
                        curOpIndex = -1;
                        showOperationList(9);
                    }
                };
                dismissViewModal(aniAdapter);

        }else{
            super.onBtnClick(bId);
        }
    }

    @Override
    public void onOperationClick(int pos) {
        // Branches on the list that was opened: OP_TYPE_GRID for grids, 7 for patterns, 9 for the
        // frame sub-menu.
        if(curOpType == OP_TYPE_GRID){
            curGrid = grids.get(pos);
            CfManager.getInstance().setPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", pos);
        }else if(curOpType == 7){
            // A pick in the pattern grid is encoded as 16777216 plus its position, the same as in
            // randomBg.
            int bgValue = 16777216 + pos;
            ((CollageDCameraGLSV)mSurfaceView).updateBackground(bgValue);

        }else if (curOpType == 9) {
            IMenu op = (IMenu) subMenus.get(pos);

            // Dispatch goes by each menu's command rather than its position, so the order in
            // loadSubMenus does not affect it.
            switch (op.getCmd()) {
                case OP_TYPE_BORDER_WIDTH: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The slider works on width times 20, so a width of 0.5 opens at 10,
                            // and onProgressChanged divides by 20 again.
                            float w = ((CollageDCameraGLSV)mSurfaceView).getBorderWidth();
                            showOperationSb(TYPE_BG_BORDER_WIDTH, R.string.editor_common_width, w * 20);
                        }
                    };
                    dismissViewModal(aniAdapter);

                    break;
                }

                case OP_TYPE_BORDER_RADIUS: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Radius uses a factor of 10: radius 1.5 shows as 15 and is divided
                            // back in onProgressChanged.
                            showOperationSb(TYPE_BG_BORDER_RADIUS, R.string.editor_common_radius, ((CollageDCameraGLSV)mSurfaceView).getBorderRadius() * 10);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                case OP_TYPE_BG_COLOR:{
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The color picker opens at white without alpha, 0xffffff.
                            showColorPickView(OP_TYPE_BG_COLOR, Color.WHITE & 0xffffff);
                        }
                    };
                    dismissViewModal(aniAdapter);

                    break;
                }
                case OP_TYPE_BG_PATTERN:{
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = patterns;
                            // The pattern list is shown as type 7, whose picks onOperationClick
                            // turns into pattern backgrounds.
                            showOperationGrid(7);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
            }
        }
        // The base handler runs after every branch, including those whose view opens later, on
        // animation end.
        super.onOperationClick(pos);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Grid and effect are applied before the default background, which is pattern index 16 in
        // the same encoding.
        updateOperations();

        int defValue = 16777216 + 16;
        ((CollageDCameraGLSV)mSurfaceView).updateBackground(defValue);
    }

    @Override
    public void onProgressChanged(float progress) {
        if(curOpType == TYPE_BG_BORDER_WIDTH){
            float width = progress/20;
            ((CollageDCameraGLSV)mSurfaceView).setBorderWidth(width);
            mSurfaceView.requestRender();
        }else if(curOpType == TYPE_BG_BORDER_RADIUS){
            float radius = progress/10;
            ((CollageDCameraGLSV)mSurfaceView).setBorderRadius(radius);
        }
    }

    @Override
    public void onColorChanged(int color){
        // Alpha is dropped so the value stays in the color range of the background encoding.
        int bgValue = (color&0xffffff);
        ((CollageDCameraGLSV)mSurfaceView).updateBackground(bgValue);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // On a null bitmap, the busy layer is hidden. If PREF_CAPTURE_N is on (default true),
        // another capture starts; when PREF_RANDOM_EFFECT is set and effects exist, a new random
        // effect is applied first.
        if (bitmap == null) {
            hideBusyLayer();
            boolean pref_capture_n = CfManager.getInstance().getPrefValue("PREF_CAPTURE_N", true);
            if (pref_capture_n) {
                boolean pref_random_effect = CfManager.getInstance().getPrefValue("PREF_RANDOM_EFFECT", false);
                if (pref_random_effect) {
                    if (effects.size() > 0) {
                        curEffect = getRandomOperation(effects);
                    }
                    updateOperations();
                }
                capturePicture();
            }
        } else {
            // A real image goes to the base handler, and then the surface index is reset.
            super.onImageReady(bitmap);
            ((CollageDCameraGLSV) mSurfaceView).resetIndex();
        }
    }

    private List<IOperation> loadSubMenus() {
        // This order is the display order; picks are dispatched by each Menu's command.
        List<IOperation> menus = new ArrayList<>();
        menus.add(new Menu(activity.getString(R.string.editor_common_width),
                "thumbs/menus/menu_border_width.png",
                OP_TYPE_BORDER_WIDTH));

        menus.add(new Menu(activity.getString(R.string.editor_common_radius),
                "thumbs/menus/menu_border_radius.png",
                OP_TYPE_BORDER_RADIUS));

        menus.add(new Menu(activity.getString(R.string.editor_common_color),
                "thumbs/menus/menu_color.png",
                OP_TYPE_BG_COLOR));

        menus.add(new Menu(activity.getString(R.string.editor_common_pattern),
                "thumbs/menus/menu_bg.png",
                OP_TYPE_BG_PATTERN));

        return menus;
    }
}
