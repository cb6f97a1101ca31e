/*
 * Base for collage part menus that act on one image layer: opening the camera, filter and tilt
 * screens, flipping, rotating and picking an effect from the history list. Subclasses set overlay
 * and partIndex when a part is selected, and partIndex names the cache file the external editors
 * write to. The effect flow runs onMenuClick with 204 to list partOps, then onMenuSelect renders
 * the layer through the chosen texture offscreen and hands the bitmap back on the GL thread.
 * restoreEffects and confirmEdit copy a layer's effects into commands before calling the inherited
 * apply or confirm.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.opengl.GLES20;

import app.photo.common.base.ActivityRoutes;
import com.velsavex.corephoto.log.L;
import app.util.AppUtils;
import app.util.FileUtils;
import app.error.CrashUtil;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.editor.menu.EffectPartHelper;
import app.gl.effect.TextureIdFilter;
import app.gl.effect.layer.GlImageOverlay;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlImageLayer;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.gl.render.BaseCollageGLSV;
import app.gl.render.BaseEditorGLSV;
import app.photo.studio.core.model.ImageModelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PartEditorHelper extends EffectPartHelper {
	/**
	 * Index of the selected part, which subclasses read from the overlay's border colour.
	 */
	protected int partIndex;

	/**
	 * Which menu set was last built: subclasses set 1 for image parts and 2 for empty ones;
	 * cancelEdit sets 0 so the next showMenu rebuilds.
	 */
	int menuGroup;
	/**
	 * Effect textures from getHistory(), loaded in prepare(); both the effect menu and
	 * applyOverlayAt index into it.
	 */
	private List<Texture> partOps;

	PartEditorHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV imageView) {
		super(activity, menuAdapter, imageView);
	}

	/**
	 * Passes the layer's image and a cache output path named after the part, e.g. "part3.jpg" for
	 * partIndex 3.
	 */
	private void putImageExtras(Intent intent) {
		intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", (ArrayList) ImageModelUtils.toMediaItems(overlay.getImageUri()));

		File outputFile = FileUtils.getCacheFile("part"+partIndex+".jpg", false);
		intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
	}

	private void openCamera() {
		// Both routes must be set; if either is missing, only an error is logged and no screen
		// opens.
		if (ActivityRoutes.cameraActivity == null || ActivityRoutes.splashScreen == null) {
			L.e("PartHelper", "CM.splashScreen && filtersCameraActivity not injected");
			return;
		}

		try {
			Intent intent = new Intent(activity, ActivityRoutes.cameraActivity);
			intent.putExtra("SplashScreen", ActivityRoutes.splashScreen);
			intent.putExtra("INTENT_DONE_TO_FINISH", true);
			activity.startActivityForResult(intent, 1001);
		} catch (Exception e) {
			AppUtils.showCenteredToast(activity, "No permission to open camera.");
			e.printStackTrace();
			CrashUtil.report(e);
		}
	}

	/**
	 * Opens the filter screen for the current part with request code 2001; without a route it only
	 * logs.
	 */
	private void openFiltersEditor() {
		if (ActivityRoutes.filtersEditorActivity == null) {
			L.e("PartHelper", "CM.filtersEditorActivity not injected");
			return;
		}

		try {
			Intent intent = new Intent(activity, ActivityRoutes.filtersEditorActivity);
			putImageExtras(intent);
			intent.putExtra("INTENT_DONE_TO_FINISH", true);
			intent.putExtra("INTENT_PBO_RENDER", false);
			activity.startActivityForResult(intent, 2001);
		} catch (Exception e) {
			e.printStackTrace();
			CrashUtil.report(e);
		}
	}

	private void openTiltEditor() {
		if (ActivityRoutes.tiltEditorActivity == null) {
			L.e("PartHelper", "CM.tiltEditorActivity not injected");
			return;
		}

		try {
			Intent intent = new Intent(activity, ActivityRoutes.tiltEditorActivity);
			putImageExtras(intent);
			intent.putExtra("INTENT_DONE_TO_FINISH", true);
			intent.putExtra("INTENT_PBO_RENDER", false);
			activity.startActivityForResult(intent, 1006);
		} catch (Exception e) {
			e.printStackTrace();
			CrashUtil.report(e);
		}
	}

	// renders the part with the chosen effect offscreen and puts the result back into the layer
	private void applyOverlayAt(int position) {
		if (overlay == null || viewer == null) return;

		// position must be valid for partOps; onMenuSelect checks it only against the menu size.
		Texture texture = partOps.get(position);
		((GlImageLayer) overlay).setOverlayListener(texture);

		// Marks the pending entry, blocks swiping and detaches before the asynchronous render;
		// reset() runs in the callback whether or not a bitmap arrives.
		setPendingIndex(position);
		setSwipeEnabled(false);
		detach();

		// The offscreen render uses the layer's source size, not the view size.
		int width = (int)overlay.getSourceWidth();
		int height = (int)overlay.getSourceHeight();

		viewer.renderToBitmap(width, height, (viewWidth, viewHeight) -> {
			GLES20.glViewport(0, 0, viewWidth, viewHeight);
			int textureId = ((GlImageLayer) overlay).getTextureId();
			int textureUnit = ((GlImageOverlay) overlay).getTextureUnit();
			// Draws the layer's own texture through a filter carrying the chosen effect texture,
			// sized to the offscreen target.
			TextureIdFilter op = new TextureIdFilter(textureUnit, textureId);
			op.resize(viewWidth, viewHeight);
			op.setFilters(texture);
			op.draw();
		}, bitmap -> {
			if (bitmap != null ) {
				// The bitmap is set inside queueEvent, so the layer changes on the GL thread just
				// before the redraw.
				viewer.queueEvent(() -> {
					((GlImageLayer) overlay).setBitmap(bitmap);
					viewer.requestRender();
				});
			} else {
				// With no bitmap, locked mode only logs; otherwise the filters editor opens
				// instead.
				if (locked) {
					L.e("PartHelper", "bitmap ==null");
				} else {
					openFiltersEditor();
				}
			}
			reset();
		});
	}

	/**
	 * Replays each image layer's stored effects by selecting that layer and applying its effects
	 * as commands, then selects the earlier overlay again so the user's choice is kept.
	 */
	@Override public void restoreEffects() {
		L.d("PartHelper", "restoreEffects()");
		List<OverlayLayout> layers = ((BaseCollageGLSV) viewer).getOverlays();

		if (layers != null) {
			OverlayLayout selected = viewer.getSelectedOverlay();

			for (OverlayLayout layer : layers) {
				if (layer instanceof GlImageLayer) {
					GlImageLayer glLayer = (GlImageLayer) layer;
					if (glLayer.hasImage()) {
						commands = glLayer.getEffects();
						((BaseCollageGLSV) viewer).setSelectedOverlay(layer);
						super.applyCommands();
					}
				}
			}
			((BaseCollageGLSV) viewer).setSelectedOverlay(selected);
		}
	}

	@Override public void onMenuSelect(int position) {
		int currentIndex = getCurrentIndex();

		// Acts only while the effect list, code 204, is the current menu.
		if (position < getItems().size() && currentIndex == 204) {
			applyOverlayAt(position);
		}
	}

	@Override public void prepare() {
		super.prepare();
		// partOps is loaded only here, so prepare must run before the effect menu or onMenuSelect
		// is used.
		partOps = getHistory();
	}

	@Override public void onMenuClick(int position) {
		L.d("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());
		if (position >= items.size()) return;

		IndexedSource item = items.get(position);
		switch (item.getCount()) {
			case 205: // camera
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						openCamera();
					}
				});
				break;
			case 204: // effect list
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (overlay != null) {
							Texture overlayOp = ((GlImageLayer) overlay).getOverlayListener();
							// A layer with no texture yet falls back to the first entry, so
							// partOps must not be empty here; its position becomes the pending
							// index.
							if (overlayOp == null) overlayOp = partOps.get(0);
							setPendingIndex(partOps.indexOf(overlayOp));
							updateItems(204, partOps);
						}

					}
				});
				break;
			case 207: // mirror horizontally
				// Flips and rotation change the layer and redraw at once, without the exit
				// animation.
				if (overlay != null) {
					overlay.toggleHorizontalFlip();
					viewer.requestRender();
				}
				break;
			case 208: // mirror vertically
				if (overlay != null) {
					overlay.toggleVerticalFlip();
					viewer.requestRender();
				}
				break;
			case 209: // rotate right
				if (overlay != null) {
					overlay.rotate90();
					viewer.requestRender();
				}
				break;
			case 210: // tilt
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (overlay != null) {
							openTiltEditor();
						}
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
		boolean b = super.cancelEdit();
		// 0 matches neither menu group, so the next showMenu rebuilds the items.
		this.menuGroup = 0;
		return b;
	}

	@Override
	public void confirmEdit() {
		// Only image layers carry effects; for any other overlay nothing is confirmed.
		if (overlay != null && overlay instanceof GlImageLayer) {
			commands = ((GlImageLayer)overlay).getEffects();
			super.confirmEdit();
		}
	}
}
