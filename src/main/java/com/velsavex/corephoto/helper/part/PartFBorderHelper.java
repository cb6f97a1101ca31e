/*
 * Background panel for the free-collage surface, offering a frame, a solid color or a pattern. The
 * chosen frame is kept in curFrame and its list index is saved under PREF_FREE_COLLAGE_BG_FRAME.
 * The constructor restores it from that key. Color and pattern share PREF_FREE_COLLAGE_BG_COLOR,
 * with a top byte of 0 for colors and 0x01000000 plus the index for patterns. onSurfaceCreated
 * applies the saved background and frame to a new surface. randomOperations picks a random
 * background and frame.
 */
package com.velsavex.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.CollageEditorFGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartFBorderHelper extends PartHelper {
    protected CollageEditorFGLSV surfaceView;

    protected List patterns;
    /**
     * Frame operations loaded from assets. A saved index points into this list.
     */
    protected List frames;
    protected IOperation curFrame;


    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;


    public PartFBorderHelper(EditorBaseActivityHolder activity, CollageEditorFGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns(activity);
        frames = HelperUtils.loadFrames(activity.getAssets());

        // frames must have more entries than the saved index, which defaults to 35, or get throws.
        int framePrefIndex = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_FRAME", 35);
        curFrame = (IOperation) frames.get(framePrefIndex);
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        // The frame menu uses the literal command 2, which onMenuClick and onOperationClick also
        // match.
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        int borderColor = color;
        borderColor += 0x00000000;
        // Clearing alpha keeps plain colors apart from pattern codes stored under the same key,
        // e.g. 0x80ABCDEF becomes 0x00ABCDEF.
        borderColor &= 0x00FFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", borderColor);
        surfaceView.updateBackground(borderColor);
    }

    @Override
    protected void onMenuClick(int cmd) {
        IMenu menu = (IMenu) menus.get(cmd);
        dismissViewModal();
        switch (menu.getCmd()) {
            case 2:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        // Setting curOpIndex to the current frame's position lets the grid mark
                        // the active frame. indexOf gives -1 if curFrame is not in the list.
                        curOpIndex = frames.indexOf(curFrame);
                        showOperationGrid(2);
                    }
                });
                break;
            case OP_TYPE_BGCOLOR:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The default 0x01000010 matches the pattern encoding, as pattern index
                        // 16.
                        int defPixe = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 0x01000010);
                        showColorPickDialog(defPixe);
                    }
                });
                break;
            case OP_TYPE_BGPATTERN:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = patterns;
                        showOperationGrid(OP_TYPE_BGPATTERN);
                    }
                });
                break;
        }
    }

    @Override
    protected void onOperationClick(int index) {
        curOpIndex = index;
        updateSelectedOp(false);
        switch (curOpType) {
            case 2:
                // The frame index is saved so that the constructor restores the same frame next
                // time.
                curFrame = (IOperation) frames.get(index);
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_FRAME", index);
                surfaceView.setBgOperation(curFrame);
                break;
            case OP_TYPE_BGPATTERN:
                // pattern backgrounds are encoded as 0x01000000 + pattern index
                int mask = 0x01000000;
                // Pattern index 4 gives 0x01000004.
                int color = mask + index;
                CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", color);
                surfaceView.updateBackground(color);
                break;
        }
    }


    /**
     * Pushes the saved background and the current frame to a surface that has just been created.
     */
    public void onSurfaceCreated() {
        int color = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 0x01000010);
        surfaceView.updateBackground(color);
        surfaceView.setBgOperation(curFrame);
    }

    public void randomOperations() {
        int color = 0;
        // A coin flip chooses between a random pattern and a random color. Either result is saved
        // and applied.
        if (((int) (Math.random() * 2)) == 1) {
            // With 20 patterns this gives a value from 0x01000000 to 0x01000013.
            color = (int) (Math.random() * patterns.size()) + 0x01000000;
        } else {
            Random rand = new Random();
            int a = 255;
            int r = rand.nextInt(256);
            int g = rand.nextInt(256);
            int b = rand.nextInt(256);
            color = Color.argb(a, r, g, b);
            color += 0x00000000;
            // The mask clears the alpha of 255 set above, giving 0x00RRGGBB, the same form
            // onColorChanged stores.
            color &= 0x00FFFFFF;
        }
        CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        curFrame = getRandomOperation(frames);
        surfaceView.setBgOperation(curFrame);
    }
}
