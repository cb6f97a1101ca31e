/*
 * Border editing panel for the filters editor surface, with menus for border width, background
 * color and background pattern. A menu tap opens a seek bar, a color picker or the pattern list.
 * The matching callback then writes the result to the surface view. Color and pattern choices
 * share one preference key, PREF_COLLAGE_CAMERA_BG_COLOR. A plain color is stored with its top
 * byte cleared. A pattern is stored as 0x01000000 plus its index. The top byte therefore tells the
 * two kinds apart.
 */
package com.velsavex.corephoto.helper.part;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.curve.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class FiltersBorderHelper extends PartHelper {
    protected FiltersEditorGLSV surfaceView;
    /**
     * Loaded once at construction. It becomes curOps when the pattern menu is chosen, so a list
     * index is also a pattern index.
     */
    protected List patterns;

    /**
     * Command codes carried by the Menu entries. onMenuClick and onOperationClick switch on them,
     * so they must stay distinct within this class.
     */
    protected static final int OP_TYPE_BORDERWIDTH = 501;
    protected static final int OP_TYPE_BGPATTERN = 502;
    protected static final int OP_TYPE_BGCOLOR = 503;

    public FiltersBorderHelper(EditorBaseActivityHolder activity, FiltersEditorGLSV surfaceView) {
        super(activity, surfaceView);
        this.surfaceView = surfaceView;
        this.patterns = HelperUtils.loadPatterns(activity);
    }

    public int getPatternSize() {
        return patterns.size();
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList<IMenu>();
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_width), "thumbs/menus/menu_border.png", OP_TYPE_BORDERWIDTH));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_color), "thumbs/menus/menu_color.png", OP_TYPE_BGCOLOR));
        menus.add(new Menu(activity.getString(com.velsavex.corephoto.R.string.editor_common_pattern), "thumbs/menus/menu_pattern.png", OP_TYPE_BGPATTERN));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        int borderColor = color;
        borderColor += 0x00000000;
        // Clearing the alpha byte gives a top byte of 0, which sets plain colors apart from
        // pattern codes under the shared key, e.g. 0xFF336699 becomes 0x00336699.
        borderColor &= 0x00FFFFFF;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", borderColor);
        surfaceView.updateBackground(borderColor);
    }

    @Override
    protected void onMenuClick(int cmd) {
        // cmd is the position of the tapped entry in menus, and the action is then chosen by that
        // entry's own command code.
        IMenu menu = (IMenu) menus.get(cmd);
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_BORDERWIDTH:
                // The starting position is width times 10, the inverse of the division in
                // onProgressChanged, e.g. a width of 1.5 opens at 15.
                showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, surfaceView.getBorderWidth() * 10);
                break;
            case OP_TYPE_BGCOLOR:
                // The default 0x01000010 falls in the pattern encoding used by onOperationClick,
                // as pattern index 16.
                showColorPickDialog(CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0x01000010));
                break;
            case OP_TYPE_BGPATTERN:
                curOps = patterns;
                showOperationList(OP_TYPE_BGPATTERN);
                break;
        }
    }

    @Override
    protected void onOperationClick(int index) {
        // The index is recorded and highlighted before the switch, so the list shows the new
        // selection even for types the switch ignores.
        curOpIndex = index;
        updateSelectedOp(false);
        switch (curOpType) {
            case OP_TYPE_BGPATTERN:
                // pattern backgrounds are encoded as 0x01000000 + pattern index
                int mask = 0x01000000;
                // Pattern index 3 gives 0x01000003, and the same value is both stored and applied.
                int color = mask + index;
                CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
                surfaceView.updateBackground(color);
                break;
        }
    }

    @Override
    protected void onProgressChanged(float progress) {
        // The only seek bar this helper opens is the border-width one, so progress is read as
        // width times 10, e.g. 15 gives 1.5.
        surfaceView.setBorderWidth(progress / 10.0f);
        surfaceView.updateBorderWidth();
    }
}
