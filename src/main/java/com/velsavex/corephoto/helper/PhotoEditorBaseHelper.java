/*
 * Drives the main photo editor screen: it reads input and output files from the launching intent,
 * builds the GL surface view, and restores the saved effect and frame choices. Menu and operation
 * taps update curEffect and curFrame and push them to the surface via updateOperations. Overlay
 * selection hands control to a text or sticker sub-helper, and curPartHelper tracks which helper
 * owns the menu bar. Saving is asynchronous: saveEdit asks the surface for a capture, and
 * onImageReady writes the bitmap, then either returns it to the caller or opens the gallery.
 * Surface callbacks add the sticker menu entry and load the input images once.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.GalleryActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.holder.EditorBaseActivityHolder;
import com.velsavex.corephoto.helper.part.PartHelper;
import com.velsavex.corephoto.support.AppConstants;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.sticker.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditorBaseHelper extends PartHelper implements GLSVListener {

	protected static final String TAG = "PhotoEditorBaseHelper";
	protected boolean isImageSaved;
	protected boolean goingToFinish;
	protected boolean doneToFinish;
	protected File outputFile;
	protected List<File> inputFiles = new ArrayList<File>();
	protected ImageView rotateHandleIv;

	protected boolean screenShotMode = false;
	int curEffectIndex;

	protected List resos;
	public List effects;
	public List frames;
	public IOperation curEffect, curFrame;

	protected PartHelper curPartHelper, partStickerHelper, partTextHelper;

	protected boolean isFilesPopulated;

	public PhotoEditorBaseHelper(EditorBaseActivityHolder activity) {
		super(activity, null);
		// Reading INTENT_FILES expects the serialized extra to be an Object[] whose elements are
		// all File; any other element type fails the cast.
		rotateHandleIv = (ImageView) activity.findViewById(R.id.overlay_handle_rotate);
		if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getSerializable("INTENT_FILES") != null) {
			Object[] files = (Object[]) activity.getIntent().getExtras().getSerializable("INTENT_FILES");
			for (int i = 0; i < files.length; i++) {
				inputFiles.add((File) files[i]);
			}
		}
		Serializable fo = activity.getIntent().getExtras().getSerializable("INTENT_FILE");
		outputFile = (File) fo;

		doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");

		// The surface is created before anything else uses it, and inserted at child index 0 of
		// center_rl so other children are drawn above it. Subclasses override createSurfaceView,
		// and that override runs here inside this constructor.
		createSurfaceView(null);
		final RelativeLayout.LayoutParams glsvLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		final RelativeLayout layout_rl = (RelativeLayout) activity.findViewById(R.id.center_rl);
		layout_rl.addView(surfaceView, 0, glsvLp);

        operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
        menusLl = (ViewGroup) activity.findViewById(R.id.menus_ll);

		frames = HelperUtils.loadFrames(activity.getAssets());
		effects = HelperUtils.loadEffects(false, false);
		resos = HelperUtils.loadResolutions();

		// A stored index past the end of the list falls back to the default and the default is
		// saved. For example, a stored 30 with 20 effects becomes 2.
		int curEffectIndex = CfManager.getInstantce().getPrefValue("PREF_EFFECT_ID", 2);
		if (curEffectIndex >= effects.size()) {
			curEffectIndex = 2;
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", 2);
		}
		curEffect = (IOperation) effects.get(curEffectIndex);

		int curFrameIndex = CfManager.getInstantce().getPrefValue("PREF_FRAME_ID", 0);
		if (curFrameIndex >= frames.size()) {
			curFrameIndex = 0;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", 0);
		}
		curFrame = (IOperation) frames.get(curFrameIndex);

		curOpType = 0;
		menus = loadMenus();
		curOps = menus;
		// Text and sticker helpers are built last because they need the surfaceView created above.
		showMenuList();

		curPartHelper = this;
		partTextHelper = new PartTextHelper(activity, surfaceView);
		partStickerHelper = new PartStickerHelper(activity, surfaceView);
	}

	/**
	 * Finishes the activity only when onBackPressed reports there is nothing left to step back
	 * from.
	 */
	public void cancelEdit() {
		if (onBackPressed()) {
			activity.finish();
		}
	}

	/**
	 * Replaces the first input file and rebuilds all overlays from it. It needs at least one input
	 * file, because set(0, …) on an empty list throws IndexOutOfBoundsException.
	 */
	public void changeOrAddImage(File file) {
		Log.d(TAG, "changeOrAddImage Start.");
		if (inputFiles != null && file != null) {
			inputFiles.set(0, file);
			surfaceView.clearOverlays();
			surfaceView.addOverlays(file);
		}
	}

	protected void createSurfaceView(EditorBaseGLSV surfaceView2) {
		surfaceView = surfaceView2 != null ? surfaceView2 : new EditorBaseGLSV(activity, this);
	}

	@Override
	protected int getMenuBgColor() {
		return R.color.default_main_editor_actionbar;
	}

	protected void goGallery() {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", outputFile);
		activity.startActivity(intent);
	}

	public boolean isImageSaved() {
		return isImageSaved;
	}

	@Override
	protected List loadMenus() {
		return HelperUtils.loadMenus(activity.getResources());
	}

	/**
	 * Back is handled in steps: an open operation panel goes back to the home menu, and an active
	 * sub-helper is dropped unless its onLeave returns true. The method returns true only when
	 * neither applies, meaning the editor itself can close.
	 */
	public boolean onBackPressed() {
		boolean ans = false;
		if (curOpType != 0) {
			resetToHome();
		} else {
			if (curPartHelper != this) {
				if (!curPartHelper.onLeave()) {
					surfaceView.clearSelectedOverlay();
					surfaceView.requestRender();
					curPartHelper = this;
					curPartHelper.showMenu(null);
				}
			} else {
				ans = true;
			}
		}
        return ans;
	}

	@Override
	protected void onColorChanged(int color) {
		super.onColorChanged(color);
	}

	/**
	 * Runs when a capture requested by saveEdit finishes; a null bitmap does nothing. A write
	 * failure is only printed, so no result or gallery step follows.
	 */
	@Override
	public void onImageReady(final Bitmap bitmap) {
		try {
			if (bitmap != null) {
				AppUtils.getInstantce().copyImageToFile(bitmap, outputFile);

				// In screenshot mode each capture chains to the next operation: the index
				// advances, the output becomes "<index>.jpg" in the root folder, and the next save
				// is started. This repeats until the index reaches curOps.size(), and only then
				// does the normal path below run.
				if (screenShotMode) {
					curEffectIndex++;
					if (curEffectIndex < curOps.size()) {
						outputFile = new File(AppUtils.getInstantce().getRootFolder(), curEffectIndex + ".jpg");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onOperationClick(curEffectIndex);
								saveEdit(true);
							}
						});
						return;
					}
				}
				resetToHome();
				// With doneToFinish the file goes back to the caller as RESULT_OK. Otherwise the
				// gallery opens on the saved file, and outputFile is replaced by a new timestamped
				// name so the next save does not overwrite it.
				if (goingToFinish) {
					if (doneToFinish) {
						goingToFinish = false;
						Intent intent = new Intent();
						intent.putExtra("INTENT_FILE", outputFile);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else {
						isImageSaved = true;
						goGallery();
						outputFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImagesLoaded() {
		hideBusyLayer();
	}

	@Override
	protected void onMenuClick(int selectedMenuIndex) {

		// Most commands wait for the modal's dismiss animation to end before switching curOps and
		// showing the matching list, grid or slider. curOpIndex marks the current choice, and
		// indexOf gives -1 when it is not in the list. Command 9 switches to the sticker helper at
		// once. Commands not listed here are ignored.
		switch (((IMenu) menus.get(selectedMenuIndex)).getCmd()) {
		case 1: {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = effects;
					curOpIndex = effects.indexOf(curEffect);
					if(enableHalfEffect)
						showOperationList(1);
					else
						showOperationGrid(1);
				}
			});
		}
			break;
		case 2: {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = frames;
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});
		}
			break;
		case 5: {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showTextDialog("");
				}
			});
		}
			break;
		case 3: {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOpIndex = -1;
					curOps = resos;
					showOperationList(3);
				}
			});
		}
			break;
		case 4: {
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showOperationSb(4, R.array.adjustV, surfaceView.getSplitV());
				}
			});
		}
			break;
		case 9: {
			if (curPartHelper != null)
				curPartHelper.onLeave();
			curPartHelper = partStickerHelper;
			curPartHelper.showMenu(null);
		}
			break;
		}
	}

	@Override
	protected void onOperationClick(int selectedOpIndex) {
		// curOpType chooses what the tapped item changes. A resolution item only adjusts the view
		// ratio and returns before updateOperations, so the effect and frame stay the same.
		IOperation op = (IOperation) curOps.get(selectedOpIndex);
		curOpIndex = selectedOpIndex;
		switch (curOpType) {
		case 3: {
			updateSelectedOp(false);
			if (op instanceof IResolution) {
				float ratio = ((IResolution) op).getWHRatio();
				HelperUtils.adjustResolution(activity, surfaceView, ratio);
				return;
			}
		}
			// other operations in the resolution list are applied as effects
		case 1: {
			curEffect = op;
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", selectedOpIndex);
		}
			break;
		case 2: {
			curFrame = op;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", selectedOpIndex);
		}
			break;
		}
		updateSelectedOp(false);
		updateOperations();
	}

	@Override
	public void onOverlayMove(Overlay overlay) {
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
		// File.equals compares path names, so the entry is removed only if the overlay's image
		// path matches the stored File's path exactly.
		if (inputFiles != null) {
			File removedFile = new File(overlay.getImagePath());
			inputFiles.remove(removedFile);
		}
	}

	@Override
	public void onOverlaySelect(Overlay overlay) {
		// Picks the helper for the overlay's type, with this class used for other types. The old
		// helper receives the selection first; only when the owner changes is it told to leave,
		// and the new one then shows its menu for this overlay.
		if (overlay != null) {
			PartHelper ph = this;
			if (overlay instanceof TextOverlay) {
				ph = partTextHelper;
			} else if (overlay instanceof StickerOverlay) {
				ph = partStickerHelper;
			}
			ph.dismissViewModal();
			curPartHelper.setSelectedOverlay(overlay);
			if (curPartHelper != ph) {
				if (curPartHelper != null)
					curPartHelper.onLeave();
				curPartHelper = ph;
				curPartHelper.showMenu(overlay);
			}

		}
	}

	public void onPause() {
		surfaceView.onPause();
	}

	@Override
	protected void onProgressChanged(float splitV) {
		surfaceView.setSplitV(splitV);
		surfaceView.requestRender();
	}

	public void onResume() {
		surfaceView.onResume();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
	}

	@Override
	public void onSurfaceCreated() {
		// The sticker entry is inserted before the last menu only while menus still has the
		// freshly loaded size. That stops a second surface creation from adding it twice. For
		// example, with 5 menus it goes in at index 4.
		showBusyLayer();
		List otherMenus = loadMenus();
		if (otherMenus.size() > 0 && surfaceView.getMaxNumOfText() > 8 && menus.size() == otherMenus.size()) {
			menus.add(otherMenus.size() - 1, new Menu(activity.getString(R.string.editor_common_sticker),
					"thumbs/menus/menu_effect.png", 9));
			curOps = menus;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMenuList();
				}
			});
		}
		// isFilesPopulated keeps a recreated surface from adding the input overlays again.
		if (!isFilesPopulated) {
			surfaceView.addOverlays((File[]) inputFiles.toArray(new File[0]));
			isFilesPopulated = true;
		}
	}

	@Override
	protected void onTextAdded(String textStr) {
		surfaceView.addTextOverlay(textStr);
	}

	@Override
	public void onViewReady() {
		// Starts with a 1:1 ratio, applied on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HelperUtils.adjustResolution(activity, surfaceView, 1f);
			}
		});
	}

	/**
	 * An effect or frame index outside its list is skipped, so that choice and its preference stay
	 * as they were. The frame is picked from the fixed candidate table in AppConstants, not from
	 * the whole frames list.
	 */
	public void randomOperations() {
		dismissViewModal();
		if (effects != null) {
			int effectIndex = (int) (Math.random() * 18);
			if (effectIndex < effects.size()) {
				curEffect = (IOperation) effects.get(effectIndex);
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effectIndex);
			}
		}
		if (frames != null) {
			int randomPos = (int) (Math.random() * AppConstants.RANDOM_FRAME_IDS.length);
			int frameIndex = AppConstants.RANDOM_FRAME_IDS[randomPos];
			if (frameIndex < frames.size()) {
				curFrame = (IOperation) frames.get(frameIndex);
				CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frameIndex);
			}
		}
		updateOperations();
	}

	/**
	 * The reset is posted with runOnUiThread, so curOpType is still unchanged when this method
	 * returns.
	 */
	protected void resetToHome() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				curOpType = 0;
				dismissViewModal();
			}
		});
	}

	/**
	 * The result arrives later in onImageReady. goingToFinish is stored so that callback knows
	 * whether to return or open the gallery.
	 */
	public void saveEdit(boolean goingToFinish) {
		showBusyLayer();
		this.goingToFinish = goingToFinish;
		surfaceView.requestToCapture();
	}

	@Override
	public void showMenu(final Overlay overlay) {
		selectedOverlay = null;
		curOps = menus;
		showMenuList();
	}

	public void trackballClicked() {
		surfaceView.trackballClicked();
	}

	/**
	 * This pushes state to the surface; callers still decide when to request a render.
	 */
	protected void updateOperations() {
		surfaceView.setOperation(curEffect, curFrame);
	}
}
