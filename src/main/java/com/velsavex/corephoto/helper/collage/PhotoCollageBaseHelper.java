package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.PhotoCollageBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartBorderHelper;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.helper.part.PartPhotoHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Helper of PhotoCollageBaseActivity
 */
public class PhotoCollageBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Operation type of splits for Collage.
     */
    protected static final int OP_TYPE_SPLIT = 101;
    /**
     * Operation type of border for Collage.
     */
    protected static final int OP_TYPE_BORDER = 102;
    /**
     * The index of template passed through intent.
     */
    protected int templateIndex;
    /**
     * The list of splits of grid.
     */
    protected List splits;
    /**
     * Part helper of photo.
     */
    protected PartPhotoHelper partPhotoHelper;
    /**
     * Part helper of border.
     */
    protected PartBorderHelper partBorderHelper;
    /**
     * Surface view.
     */
    protected CollageEditorGLSV surfaceView;
    /**
     * Current splits.
     */
    protected IOperation curSplit;

    /**
     * Constructor of PhotoCollageBaseHelper
     * @param holder the component holder
     */
    public PhotoCollageBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
        // With no input files, the part helpers stay null and the template index is not read.
        if (inputFiles.size() != 0) {
            // Needs non-null intent extras whenever input files exist. The template index stays 0
            // when the key is absent.
            if (holder.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
                templateIndex = (holder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX"));
            }
            createPartPhotoHelper();
            partBorderHelper = new PartBorderHelper(holder, surfaceView);
        }
    }

    /**
     * Add specified image list to overlays.
     * @param imagePaths the images
     */
    public void addImages(String[] imagePaths) {
        surfaceView.fillImageForEmptyOverlays(imagePaths);
    }

    /**
     * Change or add an image.
     * @param selectedOutput the image file
     */
    @Override
    public void changeOrAddImage(File selectedOutput) {
        if (selectedOutput != null) {
            surfaceView.updateCurrentOverlay(selectedOutput);
        }
    }

    /**
     * Create PartPhotoHelper.
     */
    protected void createPartPhotoHelper() {
        this.partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, null, null);
    }

    /**
     * Create surface view.
     * @param gsv render view for display
     */
    @Override
    protected void createSurfaceView(EditorBaseGLSV gsv) {
        if (gsv == null) {
            gsv = new CollageEditorGLSV(activity, this);
        }
        surfaceView = (CollageEditorGLSV) gsv;
        super.createSurfaceView(gsv);
    }

    /**
     * Get the background color of menu bar.
     *
     * @return the color
     */
    @Override
    protected int getMenuBgColor() {
        return R.color.collage_color;
    }

    /**
     * Get the number of empty image.
     * @return number of empty
     */
    public int getNumOfEmptyOverlays() {
        return surfaceView.getNumOfEmptyOverlays();
    }

    /**
     * Check whether the screen of the grid is empty.
     * @return empty or not
     */
    public boolean isEmpty() {
        return surfaceView.isScreenEmpty();
    }

    /**
     * Load the menus for this activity.
     *
     * @return the list of menus
     */
    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_SPLIT));
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        return menus;
    }

    /**
     * Override on menu click and add the following:
     * SPLIT: show splits
     * BORDER: show border
     * Else do super implementation.
     *
     * @param index the selected menu index
     */
    @Override
    protected void onMenuClick(int index) {
        IMenu menu = (IMenu) menus.get(index);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_SPLIT:
                // The split grid opens only after the dismiss animation ends.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = splits;
                        // Gives -1 when curSplit is not in splits, so no grid cell is marked.
                        curOpIndex = curOps.indexOf(curSplit);
                        showOperationGrid(OP_TYPE_SPLIT);
                    }
                });
                break;
            case OP_TYPE_BORDER:
                // The previous part helper is left before the border helper takes over.
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = partBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(index);
        }
    }

    /**
     * Handle on operation click:
     * SPLIT: apply the selected layout
     * RATIO: adjust the resolution of the surface.
     *
     * @param index the selected menu index
     */
    @Override
    protected void onOperationClick(int index) {
        this.curOpIndex = index;
        updateSelectedOp(false);
        final IOperation op = (IOperation) curOps.get(index);
        switch (curOpType) {
            case OP_TYPE_SPLIT:
                // The order matters: set the layout, refit the overlays to it, reset positions,
                // then redraw.
                curSplit = (IOperation) curOps.get(index);
                surfaceView.setLayout(curSplit);
                surfaceView.updateOverlays();
                surfaceView.resetPos();
                surfaceView.requestRender();
                break;
            case 3:
                // The resolution operation's width/height ratio resizes the surface.
                float ratio = ((IResolution) op).getWHRatio();
                HelperUtils.adjustResolution(activity, surfaceView, ratio);
                break;
        }
    }

    /**
     * Switch to the part helper matching the selected overlay:
     * TextOverlay: text helper
     * PartDOverlay: photo helper
     * StickerOverlay: sticker helper
     * Else this helper.
     *
     * @param overlay the selected overlay
     */
    @Override
    public void onOverlaySelect(Overlay overlay) {
        PartHelper helper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                helper = partTextHelper;
            } else if (overlay instanceof PartDOverlay) {
                helper = partPhotoHelper;
                // Called on every photo selection, even when the photo helper is already current,
                // so its menu shows the newly selected overlay.
                partPhotoHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                helper = partStickerHelper;
            }
        }
        // The old helper receives the new selection before any switch.
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper != helper) {
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = helper;
            curPartHelper.showMenu(overlay);
        }
    }

    /**
     * Do super implementation by adding the following:
     * Load splits and set photos.
     * Load background.
     */
    @Override
    public void onSurfaceCreated() {
        int maxText = ((CollageEditorGLSV) surfaceView).getMaxNumOfText();
        // Caps the photo count at maxText - 3; for example, maxText 16 allows at most 13 photos.
        if (inputFiles.size() > maxText - 3)
            inputFiles = inputFiles.subList(0, maxText - 3);
        // The grid templates depend on the photo count, so they are loaded after the cap.
        splits = TemplateGenerator.loadGrids(inputFiles.size());
        // A layout already chosen survives surface recreation; only the first creation uses
        // templateIndex.
        if (curSplit == null) {
            // An out-of-range template index from the intent falls back to the first grid.
            if (templateIndex >= splits.size()) {
                templateIndex = 0;
            }
            curSplit = (IOperation) splits.get(templateIndex);
            surfaceView.setLayout(curSplit);
        }
        super.onSurfaceCreated();

        int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 16777232);
        ((CollageEditorGLSV) surfaceView).updateBackground(color);
    }

    /**
     * Randomly change the grid and the background.
     * <p/>
     * Grid: random select
     * Background: background color or custom pattern
     */
    @Override
    public void randomOperations() {
        curSplit = getRandomOperation(splits);
        surfaceView.setLayout(curSplit);
        surfaceView.updateOverlays();
        surfaceView.resetPos();

        int color;
        // Pattern or plain color, with equal chance.
        if ((int) (Math.random() * 2) == 1) {
            int index = (int) (Math.random() * partBorderHelper.getPatternSize());
            // Patterns are stored from 16777216 upward. For example, pattern index 3 is stored as
            // 16777219.
            color = 16777216 + index;
        } else {
            Random rnd = new Random();
            // Alpha is masked off, so a plain color always stays below 16777216. For example,
            // opaque red becomes 0xff0000.
            color = Color.argb(0xff, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)) & 0x00ffffff;
        }
        // Saved so that onSurfaceCreated restores the same background when the surface is
        // recreated.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR",color);
        surfaceView.updateBackground(color);
        surfaceView.requestRender();
    }

    /**
     * Override show menu and clear the current index.
     */
    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        // Clears the current cell index so no cell stays selected while the main menu shows.
        surfaceView.setCurIndex(-1);
        surfaceView.requestRender();
    }
}
