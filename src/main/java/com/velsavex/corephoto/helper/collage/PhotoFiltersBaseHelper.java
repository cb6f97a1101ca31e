/*
 * Runs a filters editor in which a layout splits the photo into parts and each part gets a
 * randomly chosen effect. The starting layout comes from the PREF_COLLAGE_CAMERA_GRID_ID
 * preference, and each place that picks a layout (the layout list, randomOperations, a square
 * surface size) goes through updateFilters. That method rebuilds the filter list and pushes the
 * layout and filters to a FiltersEditorGLSV. The border menu hands control to FiltersBorderHelper,
 * and the background is read from the PREF_COLLAGE_CAMERA_BG_COLOR preference.
 */
package com.velsavex.corephoto.helper.collage;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.PhotoEditorBaseHelper;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.FiltersBorderHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.generator.TemplateGenerator;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.curve.FiltersEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PhotoFiltersBaseHelper extends PhotoEditorBaseHelper {

    private static final int OP_TYPE_CURVE = 101;
    private static final int OP_TYPE_BORDER = 102;

    private List layouts;
    private IOperation curCurve;

    private FiltersBorderHelper filtersBorderHelper;

    public PhotoFiltersBaseHelper(EditorBaseActivityHolder activityHolder) {
        super(activityHolder);

        layouts = TemplateGenerator.loadAllCurves(5);
        int index = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        // A stored index past the end falls back to the first layout; if the list held 20 layouts,
        // the default 27 would become 0.
        if (index >= layouts.size())
            index = 0;
        curCurve = (IOperation) layouts.get(index);

        // The cast requires the surface to be a FiltersEditorGLSV.
        filtersBorderHelper = new FiltersBorderHelper(activityHolder, (FiltersEditorGLSV) surfaceView);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        if (surfaceView == null) {
            surfaceView = new FiltersEditorGLSV(activity, this);
        }
        // The surface is stored directly instead of being passed to the base method.
        this.surfaceView = surfaceView;
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();

        // Command 1 keeps the layout and draws new random filters (see onMenuClick).
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_effect.png", 1));
        menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border.png", OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", OP_TYPE_CURVE));
        return menus;
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The Text menu goes in before the last entry only when the list has exactly four entries,
        // so once it is added (making five) a later call does not add it again.
        if (surfaceView.getMaxNumOfText() > 8 && menus.size() == 4) {
            menus.add(menus.size() - 1, new Menu("Text", "thumbs/menus/menu_text.png", 5));
        }
        int bg = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 5536256);
        surfaceView.updateBackground(bg);
    }

    @Override
    protected void onMenuClick(int position) {
        IMenu menu = (IMenu) menus.get(position);

        switch (menu.getCmd()) {
            case 1:
                updateFilters();
                break;
            case OP_TYPE_CURVE:
                curOps = layouts;
                // Points the list index at the layout now in use.
                curOpIndex = curOps.indexOf(curCurve);
                showOperationList(OP_TYPE_CURVE);
                break;
            case OP_TYPE_BORDER:
                if (curPartHelper != null) {
                    curPartHelper.onLeave();
                }
                curPartHelper = filtersBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        this.curOpIndex = position;
        IOperation curOp;
        switch (curOpType) {
            case OP_TYPE_CURVE:
                curOp = (IOperation) layouts.get(curOpIndex);
                curCurve = curOp;
                updateFilters();
                break;
            case OP_TYPE_BORDER:
                // Border operations need no work here; super receives the position in every case.
                break;
        }
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
        // Only a square surface size triggers a rebuild.
        if (w == h) {
            updateFilters();
        }
    }

    @Override
    public void randomOperations() {
        curCurve = getRandomOperation(layouts);
        updateFilters();
    }

    private void updateFilters() {
        ((ICurve) curCurve).initPaths(0, 0);
        int numOfFilters = ((ICurve) curCurve).getPartCount();

        ((FiltersEditorGLSV) surfaceView).clearFilters();
        for (int i = 0; i < numOfFilters; i++) {
            IOperation filter = getRandomFilter();
            ((FiltersEditorGLSV) surfaceView).addFilters(filter);
        }

        ((FiltersEditorGLSV) surfaceView).setCollage((ICurve) curCurve);
        ((FiltersEditorGLSV) surfaceView).updateFilteredPhoto();
    }

    private IOperation getRandomFilter() {
        // Yields an index from 0 to 16, so effects must hold at least 17 entries.
        int index = (int) (Math.random() * 17.0);
        IOperation filter = (IOperation) effects.get(index);
        return filter;
    }
}
