/*
 * Builds the menu for a part of a framebuffer collage that holds a PhotoOverlay. On selection it
 * records the part index from the border colour, tells the view which overlay is current, and
 * builds the image menu (effect, flips, tilt when routed, premium effects) unless a group-1 menu
 * already exists. Clicks are handled by PartEditorHelper.
 */
package app.editor.collage;

import app.photo.common.base.ActivityRoutes;
import app.photo.common.base.App;
import com.velsavex.corephoto.log.L;
import app.main.StringIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.collage.gl.FramebufferCollageView;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.PhotoOverlay;
import app.overlay.indexed.IndexedStringSource;
import app.gl.render.BaseEditorGLSV;

public class PhotoPartHelper extends PartEditorHelper {
	public PhotoPartHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV imageView) {
		super(activity, menuAdapter, imageView);
	}

	@Override public void showMenu(OverlayLayout selectedOverlay) {
		L.d("PartHelper", "PartFPhotoHelper showMenu() ");

		if (selectedOverlay instanceof PhotoOverlay) {
			overlay =(PhotoOverlay) selectedOverlay;
		} else {
			// Other overlay types clear overlay and keep the existing menu.
			overlay = null;
			return;
		}

		currentOp = -1;
		setCurrentIndex(-1);

		int currentIndex = ((PhotoOverlay) overlay).getBorderColor();
		partIndex = currentIndex;
		((FramebufferCollageView)viewer).setCurOverlayId(currentIndex);

		// A built group-1 menu is kept as is once the part is recorded.
		if (menuGroup==1) {
			// cancelEdit sets menuGroup to 0, so the next selection after a cancel rebuilds the
			// menu.
			if (items.size()>0) return;
		}

		items.clear();
		items.add(new IndexedStringSource(activity.getString(StringIds.editor_common_effect), "menus/menu_effect.png", 204));
		items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_h), "menus/flip_h.png", 207));
		items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_v), "menus/flip_v.png", 208));

		// Tilt depends only on the route here, not on the locked flag.
		if (ActivityRoutes.tiltEditorActivity != null) {
			items.add(new IndexedStringSource(activity.getString(StringIds.editor_tilt), "menus/menu_tilt.png", 210));
		}

		if (App.isPremium(activity)) {
			items.addAll(effectMenuItems);
		}
		menuGroup = 1;
		applyConfig();
	}
}
