/*
 * Drives a grid editor screen: it builds a GridEditorView, an operation panel and a grid layout
 * panel, and maps a fixed menu of typed items onto effect, background, border colour and add-image
 * changes on that view. Effect and background operations start at the first entry of their lists
 * after initOperations. They are pushed to the view in onEditorReady and later replaced by submenu
 * picks or randomize. Both the add action and the add menu item clear the current overlay and
 * count the empty cells. They open the image flow only after the menu's closing animation, passing
 * that count.
 */
package app.editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.util.Log;

import app.photo.common.base.widget.ToastUtils;
import app.photo.editor.core.EditorSettings;
import app.photo.editor.core.Ids;
import app.photo.editor.core.Strings;
import app.photo.editor.core.activity.EditorActivity;
import app.photo.editor.core.render.GridEditorView;
import app.photo.editor.core.render.action.base.MenuAction;
import app.photo.editor.core.render.action.layout.GridAction;
import app.photo.editor.core.render.operation.Operation;
import app.photo.editor.core.render.operation.menu.BaseMenuItem;
import app.photo.editor.core.render.operation.menu.MenuItem;
import app.photo.editor.core.render.view.EditorSurface;
import app.photo.editor.core.ui.base.MenuPanel;
import app.photo.editor.core.ui.panel.RandomPanel;
import app.photo.editor.core.ui.panel.layout.GridPanel;
import app.photo.editor.core.ui.panel.layout.OperationPanel;

import java.util.ArrayList;
import java.util.Set;

/**
 * Helper to process image editor operation
 */
public class GridEditorHelper extends BaseEditorHelper {
	/**
	 * Last border colour, cached so the colour menu for type 6 opens on it; reset to a default in
	 * initOperations.
	 */
	private int borderColor;// border color

	public GridEditorHelper(EditorActivity activity) {
		super(activity);
	}

	@Override
	public void changeImage(Uri uri) {
		Log.d("BaseEditorHelper", "changeImage");
		((GridEditorView) editorView).changeImage(uri);
	}

	@Override
	protected void createOperationPanel() {
		operationPanel = new OperationPanel((EditorActivity) activity, this, (EditorSurface) editorView);
	}

	@Override
	protected void createLayoutPanel() {
		layoutPanel = new GridPanel((EditorActivity) activity, this, (EditorSurface) editorView);
		secondaryPanel = layoutPanel;
	}

	@Override
	protected MenuPanel getPanelForAction(
			MenuAction menuAction) {
		if (menuAction == null) {
			return null;
		} else if (menuAction instanceof GridAction) {
			// Flags that a grid action was routed to the layout panel.
			layoutActionSelected = true;
			return layoutPanel;
		} else {
			return super.getPanelForAction(menuAction);
		}
	}

	@Override
	protected void initMenuItems() {
		// The menu is built only once; the types given here drive the switches, e.g. 104 for add
		// and 6 for border.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_bg),
					"menus/menu_bg.png", 8));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_frame),
					"menus/menu_frame.png", 2));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_effect),
					"menus/menu_effect.png", 1));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_draw),
					"menus/menu_draw.png", 15));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_sticker),
					"menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_border),
					"menus/menu_frame.png", 6));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_random),
					"menus/menu_random.png", 11));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_text),
					"menus/menu_text.png", 5));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_add),
					"menus/menu_add.png", 104));
		}
	}

	@Override
	protected void createEditorView() {
		editorView = new GridEditorView(activity, this, viewParams);
	}

	@Override
	public void onEditorReady() {
		// After the base setup, pushes the background and then the effect chosen in initOperations
		// to the view.
		super.onEditorReady();
		((GridEditorView) editorView).setBgOperation(backgroundOperation);
		applyEffectOperation();
	}

	@Override
	public void onBorderColorChanged(int color) {
		// Cached before forwarding, so reopening the colour menu shows this colour.
		borderColor = color;
		((GridEditorView) editorView).setBorderColor(color);
	}

	@Override
	protected void initOperations() {
		// The base setup fills the operation lists first; their first entries then become the
		// defaults.
		super.initOperations();
		effectOperation = effectOperations.get(0);
		backgroundOperation = backgroundOperations.get(0);
		borderColor = 0x954535;// default border color
	}

	@Override
	public void onSubMenuItemSelected(int index) {
		// An index beyond the submenu is ignored entirely, including the refresh.
		if (index < subMenuItems.size()) {
			Operation menuItem = subMenuItems.get(index);
			switch (currentMenuType) {
				// Type 2 picks set the background operation and type 1 picks set the effect; other
				// menu types only get the submenu refresh.
				case 2:
					backgroundOperation = menuItem;
					selectedSubIndex = index;
					((GridEditorView) editorView)
							.setBgOperation(menuItem);
					break;
				case 1:
					effectOperation = menuItem;
					selectedSubIndex = index;
					editorView.setOperation(menuItem);
					break;
			}
			updateSubMenu(false);
		}
	}

	@Override
	public void loadRandomOptions() {
		super.loadRandomOptions();
		// Replaces whatever the base call loaded with the option set stored under key 33.
		randomOptions = EditorSettings.getRandomOptions(33, activity);
	}

	@Override
	public void onActionClicked(int id) {
		if (id == Ids.action_add) {
			((GridEditorView) editorView).setCurOverlayId(-1);
			final int curNumOfEmptyPic = ((GridEditorView) editorView)
					.getNumOfEmptyOverlays();
			if (curNumOfEmptyPic > 0) {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
							addImages(curNumOfEmptyPic);
					}
				};

				currentMenuType = -1;
				closeMenu(l);
			} else {
				ToastUtils.show(activity,
						activity.getString(Strings.str_all_grids_filled));
			}
		} else {
			super.onActionClicked(id);
		}
	}

	@Override
	public void onImagePicked(Uri uri) {
		// Delegates to changeImage, which logs and hands the URI to the view.
		changeImage(uri);
	}

	@Override
	public void onMenuItemClicked(int menuType) {
		if (menuType >= menuItems.size()) {
			return;
		}
		final int type = ((BaseMenuItem) menuItems.get(menuType)).getType();
		switch (type) {
			// Same flow as the add action in onActionClicked: the empty count is captured, then
			// images are added after the menu closes, or a toast is shown when none are empty.
			case 104:// add empty grids
				((GridEditorView) editorView).setCurOverlayId(-1);
				final int curNumOfEmptyPic = ((GridEditorView) editorView)
						.getNumOfEmptyOverlays();
				if (curNumOfEmptyPic > 0) {
					AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							addImages(curNumOfEmptyPic);
						}
					};

					currentMenuType = -1;
					closeMenu(l);
				} else {
					ToastUtils.show(activity,
							activity.getString(Strings.str_all_grids_filled));
				}
				break;
			case 6:
				AnimatorListenerAdapter l2 = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
							// Opens the colour menu after the close animation, starting from the
							// cached colour.
							showColorMenu(6,
									borderColor);
					}
				};
				closeMenu(l2);
				break;
			default:
				super.onMenuItemClicked(menuType);
				break;
		}
	}

	@Override
	public void randomize() {
		// Each stored option string triggers one kind of change; unknown strings are ignored, and
		// no render request follows here.
		Set<String> paths = randomOptions;
		if (paths != null) {
			for (String path : paths) {
				if ("1".equals(path)) {
					// The new background from randomizeBackground is pushed to the view
					// explicitly.
					randomizeBackground();
					((GridEditorView) editorView)
							.setBgOperation(backgroundOperation);
				} else if ("11".equals(path)) {// random
					((RandomPanel) operationPanel)
							.randomize();
				} else if ("0".equals(path)) {
					randomizeEffect();
					applyEffectOperation();
				}
			}
		}
	}

	@Override
	protected void applyEffectOperation() {
		// Sends the current effect straight to the view.
		editorView.setOperation(effectOperation);
	}

}
