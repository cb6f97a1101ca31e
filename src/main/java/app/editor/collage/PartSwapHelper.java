/*
 * Builds the menu for a part of a fit-image collage according to whether the part holds an image.
 * Image parts get effect, flips, change photo, swap, rotate, tilt and premium effects; empty parts
 * get background colour, camera and gallery. Swapping takes two steps: choosing swap sets
 * swapPending and a caption, and the next part tapped is swapped with partIndex through the
 * viewer. Gallery and change photo open the picker with code 1002, and other codes go to
 * PartEditorHelper.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.photo.common.base.ActivityRoutes;
import app.photo.common.base.App;
import com.velsavex.corephoto.log.L;
import app.main.StringIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlFitImageLayer;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.gl.render.BaseEditorGLSV;

public class PartSwapHelper extends PartEditorHelper {
	/**
	 * Set after swap is chosen; the next showMenu performs the swap instead of building a menu,
	 * and cancelEdit clears it.
	 */
	private boolean swapPending;

	public PartSwapHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV imageView) {
		super(activity, menuAdapter, imageView);
	}

	@Override public void showMenu(OverlayLayout selectedOverlay) {
		GlFitImageLayer partDOverlay = null;
		if (selectedOverlay instanceof GlFitImageLayer) {
			partDOverlay =(GlFitImageLayer) selectedOverlay;
		} else {
			// Other overlay types clear overlay, so later clicks find no part.
			overlay = null;
			return;
		}

		// The border colour value serves as the part's index.
		int currentIndex = partDOverlay.getBorderColor();

		// a swap was requested: the tapped part becomes the swap target
		if (swapPending) {
			// Swaps the earlier chosen part with the tapped one; the tapped index then becomes
			// partIndex.
			viewer.swapOverlays(partIndex, currentIndex);
			viewer.requestRender();
			partIndex = currentIndex;
			swapPending = false;
			return;
		}

		L.d("PartHelper", "showMenu() selectedOverlay:"+ overlay+" partDOverlay:"+partDOverlay);
		overlay = partDOverlay;
		currentOp = -1;

		setCurrentIndex(-1);
		partIndex = currentIndex;

		L.d("PartHelper", "showMenu() menus.size:" + items.size());

		// Keeps the menu when the part type matches the last group: group 1 for image parts, group
		// 2 for empty parts with items built; e.g. an image part after group 2 rebuilds.
		if ((partDOverlay.hasImage() && menuGroup==1) || (!partDOverlay.hasImage() && menuGroup==2 && items.size()>0)) return;
		items.clear();

		if (((GlFitImageLayer)overlay).hasImage()) {
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_common_effect), "menus/menu_effect.png", 204));
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_h), "menus/flip_h.png", 207));
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_v), "menus/flip_v.png", 208));

			// Change photo is hidden when locked; tilt also needs an unlocked editor and a tilt
			// route.
			if (!locked) {
				items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_change), "menus/part_gallery.png", 203));
			}

			items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_swap), "menus/menu_swap.png", 201));
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_action_rright), "menus/menu_rotate_right.png", 209));

			if (!locked && ActivityRoutes.tiltEditorActivity != null) {
				items.add(new IndexedStringSource(activity.getString(StringIds.editor_tilt), "menus/menu_tilt.png", 210));
			}

			if (App.isPremium(activity)) {
				items.addAll(effectMenuItems);
			}
			menuGroup = 1;
		} else {
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_bgcolor), "menus/menu_color.png", 206));

			// The camera entry depends on the splash route; openCamera also needs the camera
			// route.
			if (ActivityRoutes.splashScreen != null) {
				items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_camera), "menus/part_camera.png", 205));
			}

			items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_gallery), "menus/part_gallery.png", 202));
			menuGroup = 2;
		}
		applyConfig();
	}

	/**
	 * The value is used as the part's background colour.
	 */
	@Override public void setPartValue(int index) {
		((GlFitImageLayer) overlay).setBackgroundColor(index);
		viewer.requestRender();
	}

	@Override public void onMenuClick(int position) {
		L.d("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());
		if (position >= items.size()) return;

		IndexedSource item = items.get(position);
		switch (item.getCount()) {
			case 206: { // background color
				// The colour is read before the animation so the colour control opens at the
				// part's current colour.
				final int color = ((GlFitImageLayer) overlay).getBackgroundColor();
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						notifyScrolled(206, color);
					}
				});
				break;
			}
			case 201: // swap
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						swapPending = true;
						setCaption(activity.getString(StringIds.str_select_to_swap));
					}
				});
				break;
			case 202: // gallery
			case 203: // change photo
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						pickPhoto(1002);
					}
				});
				break;
			default:
				super.onMenuClick(position);
				break;
		}
	}

	@Override
	public boolean cancelEdit() {
		swapPending = false;
		return super.cancelEdit();
	}
}
