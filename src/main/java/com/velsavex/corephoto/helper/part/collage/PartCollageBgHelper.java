/*
 * Adds blurred-photo backgrounds for a collage on top of the background helper. A blur menu is
 * placed ahead of the inherited menus. It opens a grid of the blur background operations taken
 * from the BaseCollageGLSV, with a gallery entry at the head of the grid; if the surface offers no
 * such operations, it goes straight to the photo picker with request code 1005. In the grid, a
 * Menu entry also opens the picker, and any other entry goes to the inherited handling. randomBg,
 * initCurBg and updateCurBg each set the inherited curBgOp field.
 */
package com.velsavex.corephoto.helper.part.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.bg.texture.BlurTextureOp;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.List;

public class PartCollageBgHelper extends PartBgHelper {
    /**
     * OP_TYPE_BLUR is the command of the menu that loadMenus inserts at index 0, and OP_TYPE_PICK
     * marks galleryMenu.
     */
    private final static int OP_TYPE_BLUR = 101;
    private final static int OP_TYPE_PICK = 102;

    /**
     * blurBgOps holds the list last fetched from the surface. blurBgOp is the texture that
     * updateCurBg builds from a photo path. init stops initCurBg from choosing a background more
     * than once.
     */
    private List<IOperation> blurBgOps;
    private BlurTextureOp blurBgOp;
    private IMenu galleryMenu;
    private boolean init;

    public PartCollageBgHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV mSurfaceView) {
        super(activity, baseEditorHelper, mSurfaceView);
        // galleryMenu is created once and reused, so the same entry heads the grid each time it
        // opens.
        galleryMenu = new Menu(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/menu_bg_blur.png", OP_TYPE_PICK);
    }

    @Override
    public void onMenuClick(int position) {
        if (position < menus.size()) {
            final IMenu menu = (IMenu) menus.get(position);

            switch (menu.getCmd()) {
                case OP_TYPE_BLUR:{
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            blurBgOps = ((BaseCollageGLSV)mSurfaceView).getBlurBgOps();
                            if (blurBgOps.size() > 0) {
                                // The gallery entry goes first, so grid position 0 opens the
                                // picker and the blur operations start at position 1.
                                blurBgOps.add(0, galleryMenu);
                                showOperationGrid(OP_TYPE_BLUR, blurBgOps);
                            } else {
                                pickPhoto(1005);
                            }
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void onOperationClick(final int position) {
        // A click on a Menu entry, such as galleryMenu, closes the grid and opens the picker with
        // code 1005. Every other position, including one out of range, goes to the inherited
        // handler.
        if (position >= 0 && position < getCurOps().size() && getCurOps().get(position) instanceof Menu) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickPhoto(1005);
                }
            };
            dismissViewModal(aniAdapter);
        } else {
            super.onOperationClick(position);
        }
    }

    @Override
    public void randomBg() {
        // type is 0 to 3, so the blur branch runs about one time in four and the inherited random
        // choice runs otherwise.
        int type = (int) (Math.random() * 4);
        if (type == 0) {
            blurBgOps = ((BaseCollageGLSV) mSurfaceView).getBlurBgOps();
            int size = blurBgOps.size();

            if (size > 0) {
                // size * Math.random() is always below size, so the index is 0 to size-1. For
                // example, with 3 operations and a random value of 0.7, index 2 is picked.
                curBgOp = blurBgOps.get((int) (size * Math.random()));
            } else if (blurBgOp != null) {
                // With no blur operations, a texture set earlier by updateCurBg is used. If there
                // is none, curBgOp keeps its current value, but updateBackground still runs.
                curBgOp = blurBgOp;
            }
            updateBackground();
        } else {
            super.randomBg();
        }
    }

    /**
     * A random blur background is chosen only the first time any operations are available. Once
     * init is true, a call just refreshes blurBgOps.
     */
    public void initCurBg(){
        blurBgOps = ((BaseCollageGLSV) mSurfaceView).getBlurBgOps();
        int size = blurBgOps.size();
        if(size>0 && !init){
            curBgOp = blurBgOps.get((int) (size * Math.random()));
            init = true;
        }
    }

    public void updateCurBg(String photoPath){
        // A new BlurTextureOp is built on each call and pointed at photoPath. It becomes the
        // current background and also the fallback that randomBg uses when the surface has no blur
        // operations.
        blurBgOp = new BlurTextureOp("");
        blurBgOp.updateTexturePath(photoPath);
        curBgOp = blurBgOp;
    }

    @Override
    protected void loadMenus() {
        // The inherited menus are loaded first, then the untitled blur menu is placed ahead of
        // them at position 0. If menus is still null after super, nothing is added.
        super.loadMenus();
        if (menus != null) {
            Menu splitMenu = new Menu(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_BLUR);
            menus.add(0, splitMenu);
        }
    }
}
