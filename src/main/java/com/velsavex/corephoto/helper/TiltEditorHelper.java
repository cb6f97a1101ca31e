/*
 * Runs the tilt editor. The first menu entry opens a slider for the blur split value, and each
 * later entry picks one of ten blender operations, which becomes the surface's only operation. The
 * blender list is built in initHelper before the superclass setup. loadMenus reads that list and
 * gives each blender menu a command equal to its list index. The width-to-height ratio comes from
 * an intent extra, or else from the first input photo's dimensions.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.surface.TiltEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.AbstractBlender;
import com.velsavex.corephoto.surface.operation.blender.BlenderCurve1;
import com.velsavex.corephoto.surface.operation.blender.BlenderCurve2;
import com.velsavex.corephoto.surface.operation.blender.BlenderFlower2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRC2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRP2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRR2;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectH;
import com.velsavex.corephoto.surface.operation.blender.BlenderRectV;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit1;
import com.velsavex.corephoto.surface.operation.blender.BlenderSplit2;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class TiltEditorHelper extends BaseEditorHelper {

    /**
     * Command of the blur menu, distinct from the blender indices 0 to 9 used by the other menus.
     */
    private static final int OP_TYPE_BLUR = 1001;
    private List<IOperation> tiltOps;
    private IOperation curTiltOp;

    public TiltEditorHelper(BaseEditorActivity _activity) {
        super(_activity);
    }

    @Override
    protected void initHelper() {
        // The blender list is filled before super.initHelper because loadMenus iterates tiltOps.
        // The first blender, BlenderRC2, is the starting operation.
        tiltOps = loadTiltOps();
        curTiltOp = tiltOps.get(0);
        super.initHelper();
        // Only the image bounds are decoded, no pixels. A 4000 x 3000 photo gives a default ratio
        // of 4000 / 3000 ≈ 1.33, and an INTENT_EDITOR_RATIO extra takes precedence. The ratio is
        // set after super.initHelper, so it replaces any ratio set there.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), options);
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", 1.0f * options.outWidth / options.outHeight);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void updateOperations() {
        // Unlike BaseEditorAndCameraHelper.updateOperations, which passes effect and frame, only
        // the current blender is set.
        mSurfaceView.setOperation(curTiltOp);
    }

    @Override
    public void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);
        // Any other command is used directly as an index into tiltOps: menu position 3 carries
        // command 2 and selects BlenderRectV.
        if (menu.getCmd() == OP_TYPE_BLUR) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The slider opens after the modal has dismissed, starting from the surface's
                    // current split value.
                    showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
                }
            };
            dismissViewModal(aniAdapter);
        } else {
            curTiltOp = tiltOps.get(menu.getCmd());
            updateOperations();
        }
    }

    @Override
    public void onProgressChangedDone(float value) {
        // The split value and the blur background reload are applied only when the slider is
        // released; onProgressChanged is not overridden here.
        mSurfaceView.setSplitV(value);
        ((TiltEditorGLSV) mSurfaceView).reloadBlurBg();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Operations are set from the UI thread, after the superclass has handled surface
        // creation.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOperations();
            }
        });
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new TiltEditorGLSV(activity, this);
    }

    private List<IOperation> loadTiltOps() {
        tiltOps = new ArrayList<>();
        tiltOps.add(new BlenderRC2());
        tiltOps.add(new BlenderRR2());
        tiltOps.add(new BlenderRectV());
        tiltOps.add(new BlenderRectH());
        tiltOps.add(new BlenderCurve1());
        tiltOps.add(new BlenderCurve2());
        tiltOps.add(new BlenderSplit1());
        tiltOps.add(new BlenderSplit2());
        tiltOps.add(new BlenderFlower2());
        tiltOps.add(new BlenderRP2());
        return tiltOps;
    }

    @Override
    protected void loadMenus() {
        // A new list is built on each call. Position 0 is the untitled blur menu, and positions 1
        // to 10 carry commands 0 to 9, each the blender's index. Each thumbnail path comes from
        // the blender's thumb file name.
        menus = new ArrayList<>();
        Menu blurMenu = new Menu(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_BLUR);
        menus.add(blurMenu);
        // the menu cmd is the index into tiltOps
        int cmd = 0;
        for (IOperation op : tiltOps) {
            menus.add(new Menu(null, "thumbs/blenders/" + ((AbstractBlender) op).getThumbFileName() + ".jpg", cmd++));
        }
    }


}
