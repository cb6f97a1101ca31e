/*
 * Turns the base editor into a shape editor: it builds a shape surface, offers shape, background
 * and text menus, and delegates shape and background picking to two sub-helpers. The background is
 * one int preference: a top byte of 1 means the low 24 bits are a pattern index, and any other
 * value is treated as a plain color. updateOperations decodes that value and sends the pattern and
 * shape to the surface.
 */
package com.velsavex.corephoto.helper;

import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartShapeBgHelper;
import com.velsavex.corephoto.helper.part.PartShapeHelper;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.shape.ShapeEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoShapeBaseHelper extends PhotoEditorBaseHelper {

    protected PartShapeHelper shapeHelper;
    protected PartShapeBgHelper shapeBgHelper;

	protected IOperation curShape,curPattern;

	private static final int OP_TYPE_SHAPES = 101;
	private static final int OP_TYPE_BG = 102;

	public PhotoShapeBaseHelper(EditorBaseActivityHolder activity) {
		super(activity);
		shapeHelper = new PartShapeHelper(activity,surfaceView,this);
		// The cast relies on createSurfaceView below, which builds a ShapeEditorGLSV whenever the
		// base constructor passes null.
		shapeBgHelper = new PartShapeBgHelper(activity,(ShapeEditorGLSV) surfaceView,this);
		curShape = shapeHelper.getShape();
	}

	/**
	 * This is called from the base constructor before this class's fields are set, so it uses only
	 * the inherited activity.
	 */
	protected void createSurfaceView(EditorBaseGLSV surfaceView2) {
		surfaceView = surfaceView2 != null ? surfaceView2 : new ShapeEditorGLSV(activity, this);
	}

	@Override
	protected List loadMenus() {
		List ms = new ArrayList();
		ms.add(new Menu(activity.getString(R.string.editor_shape_name),
				"thumbs/menus/menu_effect.png", OP_TYPE_SHAPES));
		ms.add(new Menu(activity.getString(R.string.editor_common_bg),
				"thumbs/menus/menu_border.png", OP_TYPE_BG));
		ms.add(new Menu(activity.getString(R.string.editor_common_text),
				"thumbs/menus/menu_text.png", 5));
		return ms;
	}

	@Override
	protected void onMenuClick(int selectedMenuIndex) {
		// The modal is dismissed right away, not after an animation. The text command (5) falls
		// through to the base handler.
		dismissViewModal();
		switch (((IMenu) menus.get(selectedMenuIndex)).getCmd()) {
			case OP_TYPE_SHAPES:
				curPartHelper =  shapeHelper;
				curPartHelper.showMenu(null);
				break;
			case OP_TYPE_BG:
				curPartHelper = shapeBgHelper;
				curPartHelper.showMenu(null);
				break;
			default:
				super.onMenuClick(selectedMenuIndex);
				break;
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		// A size change re-reads the background preference and reapplies pattern and shape.
		updateOperations();
	}

	@Override
	public void randomOperations() {
		dismissViewModal();

        int color=0;
        // For a pattern, index 5 is stored as (1<<24)+5 = 0x01000005, and updateOperations reads
        // back top byte 1 and index 5. A random color is masked to a top byte of 0, so it is never
        // read as a pattern.
        if((int) (Math.random() * 2) ==1){//pattern
            int index = (int) (Math.random() * shapeBgHelper.getPatternSize());
            IOperation op = shapeBgHelper.getPattern(index);
            setCurPattern(op);
            color = (1<<24)+index;
        }else{
            Random rnd = new Random();
            color = Color.argb(0xFF, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            color = (0x00FFFFFF&color);
        }
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", color);
        ((ShapeEditorGLSV)surfaceView).updateShapeBg(color);
        setCurShape(shapeHelper.getRandomShape());
        updateOperations();
        surfaceView.requestRender();
	}

	public void setCurPattern(IOperation curPattern) {
		this.curPattern = curPattern;
	}

	public void setCurShape(IOperation curShape) {
		this.curShape = curShape;
	}

	@Override
	public void showMenu(final Overlay overlay) {
		super.showMenu(overlay);
	}

    @Override
    public void updateOperations() {
        // The default 0xFFFFFFFF shifts to -1, and masking gives 255, not 1, so it selects pattern
        // 0. The surface is given the raw color as well, so it receives both the color and the
        // decoded pattern.
        int color = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", 0xFFFFFFFF);
        int alpha = 0x000000FF&(color>>24);
        if (alpha == 1) {//pattern
            int index = 0x00FFFFFF & color;
            curPattern = shapeBgHelper.getPattern(index);
        } else {
            curPattern = shapeBgHelper.getPattern(0);
        }
        ((ShapeEditorGLSV)surfaceView).updateShapeBg(color);
        surfaceView.setOperation(curPattern, curShape);
	}
}
