/*
 * Base for the editor's sub-panels. It binds the operations and menus containers, loads menus and
 * tracks the overlay being edited. showMenu sets the selected overlay and lists the menus. onLeave
 * closes any modal and clears the selection only when nothing was open.
 */
package com.velsavex.corephoto.helper.part;

import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.UIHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.util.ArrayList;
import java.util.List;

public class PartHelper extends UIHelper {
    public EditorBaseGLSV surfaceView;
    protected Overlay selectedOverlay;
    protected List menus;


    public PartHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity);
        this.surfaceView = surfaceView;
        // loadMenus runs here, before a subclass constructor assigns its own fields, so overrides
        // may use only state the base has already set.
        this.menus = loadMenus();
        this.operationsLl = (ViewGroup)activity.findViewById(R.id.operations_ll);
        this.menusLl = (ViewGroup)activity.findViewById(R.id.menus_ll);
    }

    @Override
    protected int getMenuBgColor() {
        return R.color.default_sub_editor_actionbar;
    }

    /**
     * Picks a random list, then a random element of it. At least one list must be passed and the
     * chosen list must be non-empty, or an index exception is thrown. Null yields null.
     */
    public IOperation getRandomOperation(List... lists) {
        IOperation operation = null;
        if (lists != null) {
            if (lists.length == 1) {
                operation = (IOperation)lists[0].get((int)(Math.random()*lists[0].size()));
            } else {
                List rndList = lists[(int)(Math.random()*lists.length)];
                operation = (IOperation)rndList.get((int)(Math.random()*rndList.size()));
            }
        }
        return operation;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    protected List loadMenus() {
        return new ArrayList<IMenu>();
    }

    /**
     * When dismissViewModal reports something open, the selection is kept. Otherwise the selection
     * is cleared. curOpType is reset in both cases.
     */
    public boolean onLeave() {
        boolean showingMenu = dismissViewModal();
        curOpType = 0;
        if ( !showingMenu )
            selectedOverlay = null;
        return showingMenu;
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
    }

    public void showMenu(Overlay overlay) {
        selectedOverlay = overlay;
        curOps = menus;
        showMenuList();
    }
}
