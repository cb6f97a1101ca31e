/*
 * Drives a photo collage editor: it picks a layout from the templates built for the number of
 * input photos, shows it on a CollageEditorSGLSV, and sends menu taps and overlay selections to
 * the helpers for layout, background, text, stickers or single photo cells. The constructor trims
 * the inputs and picks the starting layout, onSurfaceChanged applies it to the surface, and
 * onOperationClick swaps it when a layout is chosen from the grid. The background is kept in the
 * PREF_COLLAGE_BG_COLOR preference, so the value randomOperations writes is the one
 * onSurfaceCreated reads back.
 */
package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.PhotoCollageSBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.helper.part.PartSBorderHelper;
import com.velsavex.corephoto.helper.part.PartSPhotoHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.CollageEditorSGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoCollageSBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Menu command ids for the layout and background menus; the text menu uses command 5, which
     * falls through to the base class.
     */
    private static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BG = 102;

    /**
     * Layout templates loaded for the current photo count; curCurve is the one shown, and it is
     * looked up in this list by indexOf when the layout grid opens.
     */
    protected List curves;
    protected ICurve curCurve;

    protected PartSPhotoHelper partPhotoHelper;

    protected PartSBorderHelper partSBorderHelper;

    /**
     * The border helper casts surfaceView, so the surface must already be a CollageEditorSGLSV by
     * the time super returns.
     */
    public PhotoCollageSBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);

        createPartPhotoHelper();
        partSBorderHelper = new PartSBorderHelper(activityHolder, (CollageEditorSGLSV) surfaceView);

        // init collage and layouts
        int templateIndex = activityHolder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        // At most five photos are used: with seven inputs only the first five are kept and
        // loadCurves(5) loads five-cell layouts.
        if (inputFiles.size() > 5) {
            inputFiles = inputFiles.subList(0, 5);
        }
        curves = TemplateGenerator.loadCurves(inputFiles.size());
        // The template index from the intent must be a valid position in the list loaded for the
        // trimmed photo count.
        curCurve = (ICurve) curves.get(templateIndex);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // A null argument gets a collage surface, while a caller may pass its own surface instead.
        if (surfaceView == null) {
            surfaceView = new CollageEditorSGLSV(activity, this);
        }
        super.createSurfaceView(surfaceView);
    }

    public void addImages(String[] selectedFilePaths) {
        ((CollageEditorSGLSV) surfaceView).fillImageForEmptyOverlays(selectedFilePaths);
    }

    @Override
    public void changeOrAddImage(File file) {
        // A null file is ignored; otherwise the file goes to the surface's current overlay.
        if (file != null) {
            ((CollageEditorSGLSV) surfaceView).updateCurrentOverlay(file);
        }
    }

    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView, null, null);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The stored value is either a plain RGB color or a pattern code in the form
        // randomOperations writes.
        int bg = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 16777232);
        surfaceView.updateBackground(bg);
    }

    public int getNumOfEmptyOverlays() {
        return ((CollageEditorSGLSV) surfaceView).getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return ((CollageEditorSGLSV) surfaceView).isScreenEmpty();
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_LAYOUT));
        menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", OP_TYPE_BG));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        return menus;
    }

    @Override
    protected void onMenuClick(int position) {
        final IMenu menu = (IMenu) menus.get(position);

        // Every command first closes any open modal; the layout case closes it again with a
        // listener so the grid is built only once the closing animation ends.
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_LAYOUT:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = curves;
                        // Points the grid index at the layout now in use.
                        curOpIndex = curOps.indexOf(curCurve);
                        showOperationGrid(OP_TYPE_LAYOUT);
                    }
                });
                break;
            case OP_TYPE_BG:
                // The previous part helper is left before the border helper takes over.
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = partSBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(position);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        this.curOpIndex = position;

        updateSelectedOp(false);
        IOperation curOp = (IOperation) curOps.get(curOpIndex);
        switch (curOpType) {
            case OP_TYPE_LAYOUT:
                curCurve = (ICurve) curOp;
                ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
                surfaceView.requestRender();
                break;
        }
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        // Falls back to this helper when the overlay is null or of another type; a photo cell also
        // gets its photo menu shown right away, even if partPhotoHelper is already active.
        PartHelper helper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                helper = partTextHelper;
            } else if (overlay instanceof PartSOverlay) {
                helper = partPhotoHelper;
                partPhotoHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                helper = partStickerHelper;
            }
        }

        curPartHelper.setSelectedOverlay(overlay);

        // The helper is swapped only when it changes, calling onLeave on the old one before
        // showing the new one's menu.
        if (curPartHelper != helper) {
            if (curPartHelper != null)
                curPartHelper.onLeave();
            curPartHelper = helper;
            curPartHelper.showMenu(overlay);
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
        ((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
    }

    @Override
    public void randomOperations() {
        int color;
        // Picks a pattern or a solid color with even odds.
        if ((int) (Math.random() * 2) == 1) {
            // pattern backgrounds are encoded as 0x1000000 + pattern index
            color = 16777216 + ((int) (Math.random() * partSBorderHelper.getPatternSize()));
        } else {
            Random rnd = new Random();
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // Masking with 0xffffff drops the alpha byte: channels 0x12, 0x34, 0x56 give
            // 0xFF123456, then 0x123456, which stays below 0x1000000 and so never falls in the
            // pattern range.
            color = (0 + color) & 0xffffff;
        }

        // Saved so the next onSurfaceCreated starts from this background.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        surfaceView.requestRender();
    }

    @Override
    public void saveEdit(boolean exportToGallery) {
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        // The border mark is cleared first, so the base save runs on a surface without it.
        super.saveEdit(exportToGallery);
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        ((CollageEditorSGLSV) surfaceView).clearBorderMark();
        surfaceView.requestRender();
    }
}
