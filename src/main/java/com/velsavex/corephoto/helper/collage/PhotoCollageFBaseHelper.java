package com.velsavex.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartFBorderHelper;
import com.velsavex.corephoto.helper.part.PartFPhotoHelper;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CollageEditorFGLSV;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.NoEffect;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper of PhotoCollageFBaseHelper
 */
public class PhotoCollageFBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Operation type of border for free collage.
     */
    protected static final int OP_TYPE_BORDER = 102;
    protected PartFBorderHelper partFBorderHelper;
    protected PartFPhotoHelper partFPhotoHelper;

    /**
     * Constructor of PhotoCollageFBaseHelper
     * @param holder the component holder
     */
    public PhotoCollageFBaseHelper(EditorBaseActivityHolder holder) {
        super(holder);
        if (inputFiles.size() != 0) {
            partFBorderHelper = new PartFBorderHelper(holder, (CollageEditorFGLSV) surfaceView);
            partFPhotoHelper = new PartFPhotoHelper(holder, surfaceView);
            // The saved frame index defaults to 6 and must be a valid index into frames.
            curFrame = (IOperation) frames.get(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_FG_FRAME", 6));
        }
    }

    @Override
    public void changeOrAddImage(File selectedOutput) {
        Log.d("PhotoEditorBaseHelper", "changeImage");
        if (inputFiles != null && selectedOutput != null) {
            // Free collage appends the image as a new overlay instead of replacing the current
            // one.
            inputFiles.add(selectedOutput);
            surfaceView.addOverlays(selectedOutput);
        }
    }

    /**
     * Create surface view.
     * @param gsv render view for display
     */
    @Override
    protected void createSurfaceView(EditorBaseGLSV gsv) {
        if (gsv == null) {
            gsv = new CollageEditorFGLSV(activity, this);
        }
        super.createSurfaceView(gsv);
    }

    /**
     * Load the menus for this activity.
     *
     * @return the list of menus
     */
    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
        return menus;
    }

    /**
     * Override on menu click and add the following:
     *
     * BORDER: show border
     * FRAME: show frames and set current index to the current frame.
     * Else do super implementation.
     *
     * @param menuCmd
     *            the selected menu index
     */
    @Override
    protected void onMenuClick(int menuCmd) {
        IMenu menu = (IMenu) menus.get(menuCmd);
        switch (menu.getCmd()) {
            case OP_TYPE_BORDER:
                dismissViewModal();
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = partFBorderHelper;
                curPartHelper.showMenu(null);
                break;
            case 2:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        // Gives -1 when curFrame is not in frames.
                        curOpIndex = curOps.indexOf(curFrame);
                        showOperationGrid(2);
                    }
                });
                break;
            default:
                super.onMenuClick(menuCmd);
        }
    }

    /**
     * Override on operation click and add the following:
     * FRAME: set to preference.
     *
     * Then do super implementation.
     *
     * @param index the selected menu index
     */
    @Override
    protected void onOperationClick(int index) {
        switch (curOpType) {
            case 2:
                // Saves the chosen frame index, which the constructor reads back, before the base
                // class applies it.
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_FG_FRAME", index);
                break;
        }
        super.onOperationClick(index);
    }

    /**
     * Switch to the part helper matching the selected overlay:
     * TextOverlay: text helper
     * PartFOverlay: photo helper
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
            } else if (overlay instanceof PartFOverlay) {
                helper = partFPhotoHelper;
            } else if (overlay instanceof StickerOverlay) {
                helper = partStickerHelper;
            }
        }
        // The target helper closes its modal view even when it is already the current helper.
        helper.dismissViewModal();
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
     * <p/>
     * If capable to display more images, add the effect, text and sticker menus.
     * Limit the number of photos to the available textures.
     */
    @Override
    public void onSurfaceCreated() {
        int maxText = surfaceView.getMaxNumOfText();
        // Surfaces with more than 8 textures get the effect, text and sticker menus.
        if (maxText > 8) {
            // The size check adds the extra menus once only, so recreating the surface does not
            // duplicate them.
            if (menus.size() == 2) {
                menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
                menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
                menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", 9));
                curOps = menus;
                // The menu list is redrawn on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMenuList();
                    }
                });
            }
            // Caps photos at maxText - 11; for example, maxText 16 allows 5 photos.
            if (inputFiles.size() > maxText - 11) {
                inputFiles = inputFiles.subList(0, maxText - 11);
            }
        } else {
            // Caps photos at maxText - 4; for example, maxText 8 allows 4 photos, and effects are
            // fixed to none.
            if (inputFiles.size() > maxText - 4) {
                inputFiles = inputFiles.subList(0, maxText - 4);
            }
            curEffect = new NoEffect();
        }
        super.onSurfaceCreated();
        // Runs after the base setup so the border helper works on the created surface.
        partFBorderHelper.onSurfaceCreated();
        // Refreshes the operation list after the menus and photos above have been adjusted.
        updateOperations();

    }

    /**
     * Randomly change the border through the border helper.
     */
    @Override
    public void randomOperations() {
        dismissViewModal();
        partFBorderHelper.randomOperations();
    }
}
