/*
 * Drives a grid-layout collage editor: it picks a layout template, hands it to a
 * CollageDEditorGLSV surface, and shows four resize-handle ImageViews around the selected cell.
 * Overlay callbacks (select, move, part-helper lookup, clear) decide whether the handles follow
 * the surface viewport or are parked off-screen. Menu and operation clicks switch between layout
 * templates, border sliders, effects and adding photos, with everything else going to
 * BaseCollageHelper. View changes are posted with runOnUiThread, and render requests follow each
 * change to the surface.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageBgHelper;
import com.velsavex.corephoto.helper.part.collage.PartDPhotoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageDEditorGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.dgrid.AbstractDGrid;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;

import java.util.ArrayList;
import java.util.List;

public class CollageDEditorHelper extends BaseCollageHelper {
    /**
     * Command ids for the layout and border menus; they sit above the numeric commands that
     * loadMenus passes to the base class (1, 3, 5, 8, 10, 11), so the switch in onMenuClick can
     * tell them apart.
     */
    private static final int OP_TYPE_SPLIT = 101;
    private static final int OP_TYPE_BORDER = 102;
    protected int templateIndex;
    /**
     * All layout templates loaded for the current photo count; curSplit is the one shown, and it
     * is also looked up in this list to highlight it in the operation grid.
     */
    protected List<IOperation> splits;
    protected IOperation curSplit;
    /**
     * True while a grid cell is selected and the handles should track the viewport;
     * findNewPartHelper and clearHandlers reset it.
     */
    private boolean enableResizeHandlers;
    private ImageView[] resizeHandlers = new ImageView[4];
    /**
     * Half the handle height in pixels, subtracted from each target point so the handle is centred
     * on it.
     */
    private int resizeHandlerSize;

    public CollageDEditorHelper(BaseEditorActivity activity) {
        super(activity);

        // The four handle views must exist in the activity layout, because later code calls setX
        // on them without null checks.
        resizeHandlers[0] = (ImageView) activity.findViewById(R.id.resize_handle1);
        resizeHandlers[1] = (ImageView) activity.findViewById(R.id.resize_handle2);
        resizeHandlers[2] = (ImageView) activity.findViewById(R.id.resize_handle3);
        resizeHandlers[3] = (ImageView) activity.findViewById(R.id.resize_handle4);
        resizeHandlers[0].setVisibility(View.VISIBLE);
        resizeHandlers[1].setVisibility(View.VISIBLE);
        resizeHandlers[2].setVisibility(View.VISIBLE);
        resizeHandlers[3].setVisibility(View.VISIBLE);

        mSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Handle heights are zero until layout has run, so the half-size is read in the
                // first global-layout callback. All four handles are then moved to x = -3000,
                // outside the visible area, because they were made VISIBLE above and must not show
                // before a selection.
                resizeHandlerSize = resizeHandlers[0].getHeight() / 2;
                resizeHandlers[0].setX(-3000);
                resizeHandlers[1].setX(-3000);
                resizeHandlers[2].setX(-3000);
                resizeHandlers[3].setX(-3000);

                // The listener unregisters itself here; API levels below Jelly Bean only have the
                // older removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    resizeHandlers[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    resizeHandlers[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    protected void initHelper() {
        // The layout list depends on how many input photos there are.
        splits = TemplateGenerator.loadGrids(inputPaths.size());
        // An index passed in the intent wins; otherwise a random one is chosen, e.g. with 6
        // templates and Math.random() = 0.7, (int)(4.2) gives 4.
        if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            templateIndex = (int) (Math.random() * splits.size());
        }
        // The template is only applied once; if curSplit is already set, the index read above is
        // ignored.
        if (curSplit == null) {
            // An index from the intent that is too large falls back to the first template instead
            // of throwing on splits.get.
            if (templateIndex >= splits.size()) {
                templateIndex = 0;
            }

            curSplit = splits.get(templateIndex);
            ((CollageDEditorGLSV) mSurfaceView).setLayout(curSplit);
        }
        super.initHelper();

        // The first effect becomes the default, so effects must be non-empty at this point.
        curEffect = effects.get(0);
    }

    @Override
    protected void createPartEditHelper() {
        partPhotoHelper = new PartDPhotoHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createPartBgHelper() {
        partBgHelper = new PartCollageBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        // The handles are Android views, so this work is posted to the UI thread; grid selections
        // show the handles instead of running the base selection behaviour.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlay instanceof AbstractDGrid) {
                    enableResizeHandlers = true;
                    moveResizeHandlers();
                } else {
                    CollageDEditorHelper.super.onOverlaySelect(overlay);
                }
            }
        });
    }

    @Override
    protected PartHelper findNewPartHelper(Overlay overlay) {
        PartHelper newPartHelper = null;
        enableResizeHandlers = false;
        if (overlay == null) {

        } else if (overlay instanceof PartDOverlay) {
            enableResizeHandlers = true;
            newPartHelper = partPhotoHelper;
        } else {
            newPartHelper = super.findNewPartHelper(overlay);
        }

        if (enableResizeHandlers) {
            moveResizeHandlers();
        } else {
            resizeHandlers[0].setX(-3000);
            resizeHandlers[1].setX(-3000);
            resizeHandlers[2].setX(-3000);
            resizeHandlers[3].setX(-3000);
        }
        return newPartHelper;
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        // While a grid cell is selected, moving it only repositions the handles. Any other move
        // hides them (posted to the UI thread) and then runs the base move handling straight away,
        // without waiting for the hide.
        if (enableResizeHandlers && overlay instanceof AbstractDGrid) {
            moveResizeHandlers();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resizeHandlers[0].setX(-3000);
                    resizeHandlers[1].setX(-3000);
                    resizeHandlers[2].setX(-3000);
                    resizeHandlers[3].setX(-3000);
                }
            });
            super.onOverlayMove(overlay);
        }
    }

    // Places the handlers at the midpoints of the top, right, bottom and left edges of the viewport
    private void moveResizeHandlers() {
        // The viewport is read as fractions of the surface: vp.right and vp.bottom act as extents
        // added to vp.left and vp.top, and the vertical values are flipped with 1 - value. For
        // example, left 0.1, right 0.6, width 1000 px and resizeHandlerSize 20 put handle 0 at
        // (0.1 + 0.3) * 1000 - 20 = 380, plus handlerMarginLeft. With no viewport, all handles are
        // parked off-screen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RectF vp = ((CollageDEditorGLSV) mSurfaceView).getViewPort();
                if (vp != null) {
                    int x = (int) ((vp.left + vp.right / 2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    int y = (int) ((1 - vp.top) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[0].setX(handlerMarginLeft + x);
                    resizeHandlers[0].setY(y);

                    x = (int) ((vp.left + vp.right) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top - vp.bottom / 2) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[1].setX(handlerMarginLeft + x);
                    resizeHandlers[1].setY(y);

                    x = (int) ((vp.left + vp.right / 2) * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top - vp.bottom) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[2].setX(handlerMarginLeft + x);
                    resizeHandlers[2].setY(y);

                    x = (int) (vp.left * mSurfaceView.getWidth()) - resizeHandlerSize;
                    y = (int) ((1 - vp.top - vp.bottom / 2) * mSurfaceView.getHeight()) - resizeHandlerSize;
                    resizeHandlers[3].setX(handlerMarginLeft + x);
                    resizeHandlers[3].setY(y);
                } else {
                    resizeHandlers[0].setX(-3000);
                    resizeHandlers[1].setX(-3000);
                    resizeHandlers[2].setX(-3000);
                    resizeHandlers[3].setX(-3000);
                }
            }
        });
    }

    @Override
    protected void clearHandlers() {
        enableResizeHandlers = false;
        resizeHandlers[0].setX(-3000);
        resizeHandlers[1].setX(-3000);
        resizeHandlers[2].setX(-3000);
        resizeHandlers[3].setX(-3000);
        super.clearHandlers();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageDEditorGLSV(activity, this);
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.action_add) {
            // The empty-cell count is taken now and captured for the animation callback, so the
            // photo picker asks for exactly that many images once the modal has finished closing.
            // With no empty cells, only a toast is shown.
            final int numOfEmptyOverlays = ((CollageDEditorGLSV) mSurfaceView).getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickMultiplePhotos(numOfEmptyOverlays);
                    }
                };
                // Clears the current operation type before the modal closes, so later operation
                // clicks don't act on the old panel.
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
        if (imgPath != null) {
            CollageDEditorGLSV mSurfaceView = (CollageDEditorGLSV) this.mSurfaceView;
            mSurfaceView.updateImageOrgPath(imgPath);
        }
    }

    public void changeImage(String imgPath) {
        if (imgPath != null) {
            // Unlike changeOrAddImage, this replaces the first input path, which inputPaths must
            // already contain, and then updates the surface image.
            inputPaths.set(0, imgPath);
            CollageDEditorGLSV mSurfaceView = (CollageDEditorGLSV) this.mSurfaceView;
            mSurfaceView.updateImagePath(imgPath);
        }
    }

    public boolean isScreenEmpty() {
        CollageDEditorGLSV mSurfaceView = (CollageDEditorGLSV) this.mSurfaceView;
        return mSurfaceView.isScreenEmpty();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Applies the current effect once the GL surface exists.
        updateOperations();
    }

    @Override
    public void onMenuClick(int position) {
        // Positions past the menu list are ignored. The open modal is dismissed before the switch,
        // and the layout and border cases dismiss again with a listener so that their panel opens
        // only after the closing animation ends.
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);
            dismissViewModal();
            switch (menu.getCmd()) {
                case OP_TYPE_SPLIT:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Shows the template list in the operation grid; curOpIndex is -1 if
                            // curSplit is not in splits.
                            curOps = splits;
                            curOpIndex = curOps.indexOf(curSplit);
                            showOperationGrid(OP_TYPE_SPLIT);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case OP_TYPE_BORDER:
                    AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The slider values are the stored values scaled back up, matching
                            // onProgressChanged and onProgress2Changed: a border width of 0.25
                            // shows as 5, and a radius of 0.3 shows as 3.
                            float w = ((CollageDEditorGLSV) mSurfaceView).getBorderWidth() * 20;
                            float r = ((CollageDEditorGLSV) mSurfaceView).getBorderRadius() * 10;

                            showDoubleSb(OP_TYPE_BORDER, w, r);
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onOperationClick(int position) {
        // The selection index is set before updateSelectedOp so the grid highlights the clicked
        // item.
        curOpIndex = position;
        updateSelectedOp(false);
        IOperation op = curOps.get(position);
        switch (curOpType) {
            case 1:
                curEffect = op;
                curOpIndex = position;
                updateOperations();
                break;
            // A new layout is applied, and the overlays are rebuilt and repositioned before the
            // redraw, so the photos fit the new cells.
            case OP_TYPE_SPLIT:
                curSplit = curOps.get(position);
                ((CollageDEditorGLSV) mSurfaceView).setLayout(curSplit);
                ((CollageDEditorGLSV) mSurfaceView).updateOverlays();
                ((CollageDEditorGLSV) mSurfaceView).resetPos();
                mSurfaceView.requestRender();
                break;
            default:
                super.onOperationClick(position);
                break;
        }
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Mode 31 selects which random-option set this editor reads from the settings screen.
        settingsMode = 31;
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            // Each code in the set is applied in the set's iteration order: "10" chooses a layout,
            // "11" a background and "0" an effect. One render follows all of them.
            for (String randomOp : randomOpsSet) {
                if ("10".equals(randomOp)) {
                    randomLayout();
                } else if ("11".equals(randomOp)) {
                    ((PartBgHelper) partBgHelper).randomBg();
                } else if ("0".equals(randomOp)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }
        mSurfaceView.requestRender();
    }

    /**
     * Uses the same steps as choosing a layout in onOperationClick, but leaves rendering to the
     * caller.
     */
    private void randomLayout() {
        curSplit = getRandomOperation(splits);
        ((CollageDEditorGLSV) mSurfaceView).setLayout(curSplit);
        ((CollageDEditorGLSV) mSurfaceView).updateOverlays();
        ((CollageDEditorGLSV) mSurfaceView).resetPos();
    }

    @Override
    protected void loadMenus() {
        // Menus are built once. Their order fixes the positions used by onMenuClick, and every
        // command except OP_TYPE_SPLIT and OP_TYPE_BORDER is handled by the base class.
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_SPLIT));
            menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));

            menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new Menu(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
        }
    }


    @Override
    public void showMenu(Overlay overlay) {
        // Grid cells get no menu. For other overlays, the base menu opens and the surface's
        // current index is reset to -1 before the redraw.
        if (!(overlay instanceof AbstractDGrid)) {
            super.showMenu(overlay);
            ((CollageDEditorGLSV) mSurfaceView).setCurIndex(-1);
            this.mSurfaceView.requestRender();
        }
    }

    @Override
    public void onProgressChanged(float progress) {
        ((CollageDEditorGLSV) mSurfaceView).setBorderWidth(progress / 20.0f);
        this.mSurfaceView.requestRender();
    }

    @Override
    public void onProgress2Changed(float progress) {
        ((CollageDEditorGLSV) mSurfaceView).setBorderRadius(progress / 10.0f);
        this.mSurfaceView.requestRender();
    }
}
