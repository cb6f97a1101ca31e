/*
 * Drives a collage editor screen on top of BaseEditorHelper: it builds a CollageEditorView, an
 * operation panel, a layout panel and a fixed menu, and turns menu, submenu, slider and action
 * events into calls on that view. initOperations picks the starting template from those that match
 * the image count. From then on currentTemplate holds the active layout, kept in step by submenu
 * picks, randomize and refreshLayout. Menu changes that swap panels run their work in an
 * animation-end listener passed to closeMenu, so the next menu or image picker appears only after
 * the old menu has closed. Border values are scaled between slider units and view units in both
 * directions.
 */
package app.editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.view.View;

import app.photo.common.base.widget.ToastUtils;
import app.photo.editor.core.EditorSettings;
import app.photo.editor.core.Ids;
import app.photo.editor.core.Strings;
import app.photo.editor.core.activity.EditorActivity;
import app.photo.editor.core.callback.FunctionCallback;
import app.photo.editor.core.data.template.CollageTemplates;
import app.photo.editor.core.render.CollageEditorView;
import app.photo.editor.core.render.action.base.MenuAction;
import app.photo.editor.core.render.action.layout.CollageAction;
import app.photo.editor.core.render.operation.Operation;
import app.photo.editor.core.render.operation.layout.collage.CollageTemplate;
import app.photo.editor.core.render.operation.menu.BaseMenuItem;
import app.photo.editor.core.render.operation.menu.MenuItem;
import app.photo.editor.core.render.view.EditorSurface;
import app.photo.editor.core.ui.base.MenuPanel;
import app.photo.editor.core.ui.panel.RandomPanel;
import app.photo.editor.core.ui.panel.layout.CollagePanel;
import app.photo.editor.core.ui.panel.layout.OperationPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Helper to process image editor operation
 * 拼图
 */
public class CollageEditorHelper extends BaseEditorHelper {
	/**
	 * Templates for the current image count, loaded in initOperations and reused both as the
	 * layout submenu list and as the pool for random picks.
	 */
	private List<Operation> templates;
	/**
	 * Active layout; it is set only when still null in initOperations, so a later initOperations
	 * keeps whatever the user or randomize chose.
	 */
	protected CollageTemplate currentTemplate;

	public CollageEditorHelper(EditorActivity activity) {
		// Shortcut constructor that roots the helper at the activity's root layout and passes no
		// callback.
		this(activity, activity.findViewById(Ids.root_rl), null);
	}

	public CollageEditorHelper(EditorActivity activity, View rootView, FunctionCallback iFunctionCallback) {
		super(activity, rootView, iFunctionCallback);
	}

	@Override
	public void changeImage(Uri uri) {
		((CollageEditorView) editorView).changeImage(uri);
	}

	@Override
	protected void createOperationPanel() {
		operationPanel = new OperationPanel((EditorActivity) activity, this, (EditorSurface) editorView);
		operationPanel.setListener(panelListener);
	}

	@Override
	protected void createLayoutPanel() {
		layoutPanel = new CollagePanel((EditorActivity) activity, this, (EditorSurface) editorView);
		layoutPanel.setListener(panelListener);
		secondaryPanel = layoutPanel;
	}

	@Override
	protected MenuPanel getPanelForAction(
			MenuAction menuAction) {
		// A null action yields no panel instead of reaching the base lookup; collage actions go to
		// the layout panel.
		if (menuAction == null) {
			return null;
		} else if (menuAction instanceof CollageAction) {
			return layoutPanel;
		} else {
			return super.getPanelForAction(menuAction);
		}
	}

	@Override
	protected void initMenuItems() {
		// The menu is built only once; the type numbers given here are what onMenuItemClicked and
		// onSubMenuItemSelected switch on, e.g. 101 for the layout entry and 102 for border.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_collage_layout),
					"menus/menu_layout.png", 101));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_border),
					"menus/menu_border_adjust.png", 102));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_bg),
					"menus/menu_bg.png", 8));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_effect),
					"menus/menu_effect.png", 1));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_draw),
					"menus/menu_draw.png", 15));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_random),
					"menus/menu_random.png", 11));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_sticker),
					"menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_reso),
					"menus/menu_reso.png", 3));
			menuItems.add(new MenuItem(
					activity.getString(Strings.editor_common_text),
					"menus/menu_text.png", 5));
		}
	}

	/**
	 * Slider units are divided by 5 before reaching the view, and onMenuItemClicked multiplies by
	 * 5 when reopening the slider, so a slider value of 10 is stored as 2 and shown again as 10.
	 */
	@Override
	public void onBorderRadiusChanged(float radius) {
		((CollageEditorView) editorView).setBorderRadius(radius / 5f);
	}

	@Override
	protected void createEditorView() {
		editorView = new CollageEditorView(activity, this, viewParams);
	}

	@Override
	public void onEditorReady() {
		super.onEditorReady();
		// Applies the effect chosen in initOperations once the view is ready to render it.
		applyEffectOperation();
	}

	@Override
	protected void initOperations() {
		// collageCount have decision to use layout
		int collageCount = imageUris.size();
		// With no picked URIs the count falls back to imageSources, e.g. 0 URIs and 4 sources
		// loads the 4-image templates.
		templates = CollageTemplates
				.getTemplates(collageCount == 0 ? imageSources.size()
						: collageCount);
		int tempIndex;
		if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			tempIndex = activity.getIntent().getExtras()
					.getInt("INTENT_TEMPLATE_INDEX");
		} else {
			// Math.random() is below 1, so with 3 templates this yields 0, 1 or 2.
			tempIndex = (int) (Math.random() * (templates.size()));
		}

		if (currentTemplate == null) {
			// An index past the end falls back to the first template, e.g. intent index 5 with 3
			// templates gives 0.
			int index = tempIndex >= templates.size() ? 0 : tempIndex;
			currentTemplate = (CollageTemplate) templates.get(index);
		}
		// The template is chosen before the base setup runs; the base setup fills
		// effectOperations, whose first entry becomes the default effect.
		super.initOperations();
		effectOperation = effectOperations.get(0);
	}

	@Override
	public void onSubMenuItemSelected(int menuType) {
		// The index is recorded and the submenu refreshed before the picked item is applied.
		selectedSubIndex = menuType;
		updateSubMenu(false);
		Operation menuItem = subMenuItems.get(menuType);
		switch (currentMenuType) {
			case 1:
				effectOperation = menuItem;
				selectedSubIndex = menuType;
				applyEffectOperation();
				break;
			// Storing the layout pick in currentTemplate keeps refreshLayout and the highlighted
			// submenu index in step with what is shown.
			case 101:
				CollageTemplate collage = (CollageTemplate) menuItem;
				currentTemplate = collage;
				((CollageEditorView) editorView).setCollage(collage, false);
				editorView.requestRender();
				break;
			default:
				super.onSubMenuItemSelected(menuType);
				break;
		}
	}

	@Override
	public void commitChanges(boolean donotPush) {
		super.commitChanges(donotPush);
	}

	/**
	 * Width is divided by 20 for the view, e.g. slider value 10 becomes 0.5, and it is multiplied
	 * back by 20 when the slider reopens.
	 */
	@Override
	public void onBorderWidthChanged(float width) {
		((CollageEditorView) editorView).setBorderWidth(width / 20f);
	}

	@Override
	public void refreshLayout(boolean swap) {
		((CollageEditorView) editorView).setCollage(currentTemplate, swap);
		super.refreshLayout(swap);
	}

	@Override
	public void loadRandomOptions() {
		super.loadRandomOptions();
		// Replaces whatever the base call loaded with the option set stored under key 32.
		randomOptions = EditorSettings.getRandomOptions(32, activity);
	}

	@Override
	public void onActionClicked(int id) {
		if (id == Ids.action_add) {
			// Counted before the menu closes, so the listener adds exactly that many images.
			final int curNumOfEmptyPic = ((CollageEditorView) editorView)
					.getNumOfEmptyOverlays();
			if (curNumOfEmptyPic > 0) {
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						addImages(curNumOfEmptyPic);
					}
				};

				// Clears the open menu type before closing.
				currentMenuType = -1;
				closeMenu(l);
			} else {
				// With every cell filled, only a toast is shown and the menu stays open.
				ToastUtils.show(activity,
						activity.getString(Strings.str_all_grids_filled));
			}
		} else {
			super.onActionClicked(id);
		}
	}

	@Override
	public void onImagePicked(Uri uri) {
		if (uri != null) {
			// Only the first slot is replaced; a null result leaves the images untouched.
			imageUris.set(0, uri);
			((CollageEditorView) editorView).setPrimaryImage(uri);
		}
	}

	@Override
	public void onMenuItemClicked(int menuType) {
		// Indexes past the menu are ignored.
		if (menuType >= menuItems.size()) {
			return;
		}
		final BaseMenuItem menuI = (BaseMenuItem) menuItems
				.get(menuType);
		clearSelection();
		final int type = menuI.getType();
		switch (type) {
			case 101:
				AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animationStart) {
						// The submenu is filled with templates after the close animation; indexOf
						// highlights the active one, or gives -1 when it is not in the list.
						subMenuItems = templates;
						selectedSubIndex = templates
								.indexOf(currentTemplate);
						showSubMenu(type);
					}
				};
				closeMenu(l);
				break;
			case 102:
				AnimatorListenerAdapter l2 = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animationStart) {
						// The slider reopens with the view values scaled back to slider units, the
						// inverse of the divisions in the change handlers.
						showSliderMenu(type,
								((CollageEditorView) editorView)
										.getBorderWidth() * 20f,
								((CollageEditorView) editorView)
										.getBorderRadius() * 5f);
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
	public boolean isReady() {
		return ((CollageEditorView) editorView).isReady();
	}

	@Override
	public void randomize() {
		// Each stored option string triggers one kind of change; unknown strings are ignored.
		Set<String> paths = randomOptions;
		if (paths != null) {
			for (String path : paths) {
				if ("10".equals(path)) {
					// A random template also becomes currentTemplate, so later refreshes keep it.
					CollageTemplate collage = (CollageTemplate) randomItem(templates);
					currentTemplate = collage;
					((CollageEditorView) editorView).setCollage(collage, false);
				} else if ("11".equals(path)) {// random
					((RandomPanel) operationPanel)
							.randomize();
				} else if ("0".equals(path)) {
					effectOperation = randomItem(effectOperations);
					applyEffectOperation();
				}
			}
		}
		// Renders once after all changes, also when no options are loaded.
		editorView.requestRender();
	}

}
