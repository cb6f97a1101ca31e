/*
 * Drives a photo editing screen: it reads the images, output path and exit flags from the
 * launching intent, builds the menu and the part helpers around a shared GL surface, and routes
 * menu taps, overlay selections and toolbar actions to whichever helper is active. The field
 * curHelper holds the active helper; the menu lists, pendingMode, currentIndex and the current
 * operation, filter and effect are shared state that the menu callbacks, resetEditorState and
 * handleBackOrDone keep in step. Selected sticker and text overlays get two handle views placed at
 * opposite corners, which rotate and scale or remove the overlay by touch. Finishing asks the
 * renderer for a capture, and onBitmapReady writes the result and either returns it to the caller
 * or hands it on.
 */
package b.g.a.b.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v;

import app.studio.common.base.ActivityRoutes;
import app.studio.common.base.App;
import com.velsavex.corephoto.log.L;
import app.util.AppUtils;
import app.util.BitmapIO;
import app.util.FileUtils;
import app.util.PermissionUtils;
import app.error.CrashUtil;
import app.main.CameraSettingsActivity;
import app.studio.editing.core.R;
import app.studio.editing.core.activity.EditorActivity;
import app.studio.editing.core.args.FragmentArgs2;
import app.studio.editing.core.editor.menu.DrawHelper;
import app.editor.menu.EffectPartHelper;
import app.editor.menu.MirrorCopyHelper;
import app.editor.menu.MirrorOpacityHelper;
import app.editor.collage.PartEditorHelper;
import app.editor.menu.PatternPartHelper;
import app.studio.editing.core.editor.menu.group.GroupPartHelper;
import app.gl.effect.PathImageFilter;
import app.gl.effect.RotatingImageFilter;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.studio.editing.core.gl.op.menu.MenuSource;
import app.studio.editing.core.gl.op.ratio.RatioSource;
import app.gl.render.BaseEditorGLSV;
import app.editor.text.StickersFragment;
import app.editor.text.TextEditorFragment;
import app.studio.editing.core.util.Misc2;
import app.studio.media.data.model.MediaItem;

import com.android.view.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Extends EditorHelper with helper switching, overlay handles, capture and save, and launching of
 * the picker, crop, tilt, text and sticker screens.
 */
public class BaseEditorHelper extends EditorHelper {

	/**
	 * Cleared on each activity pause so that the next visibility change restores the effect
	 * context once.
	 */
	private boolean pauseHandled;

	/**
	 * Overlay the handles act on; set by updateHandles and cleared when it is removed through the
	 * remove handle.
	 */
	private OverlayLayout selectedOverlay;

	/**
	 * Uses root_rl as the root view and passes no fragment arguments, so the overlay list, the
	 * shared EGL context and finishOnDoneFlag keep their defaults.
	 */
	public BaseEditorHelper(EditorActivity activity) {
		this(activity, activity.findViewById(R.id.root_rl), null);
	}

	@Override
	protected void onViewShown() {

		// The toolbar is inflated only on the first show; later shows skip both the inflation and
		// the reset of the menu state.
		if (!toolbarInflated) {
			toolbarInflated = true;
			inflateToolbar();
			resetEditorState();
		}

		if (mainLayout.getAlpha() != 1f) {
			mainLayout.setAlpha(1f);
		}

		if (bottomLayout.getAlpha() != 1f) {
			bottomLayout.setAlpha(1f);
		}

		// Undoes onActivityPause2, which fades the container to zero alpha and disables every view
		// under it.
		if (container.getAlpha() != 1f) {
			setLayoutStateRecursive(container, true);
			container.setAlpha(1f);
		}

		super.onViewShown();
	}

	@Override
	public void onMenuSelected(int position) {

		// Positions past the end of the active list are ignored, which covers taps that arrive
		// after the list has been swapped.
		if (position >= activeItems.size()) {
			return;
		}

		Texture selectedItem = activeItems.get(position);

		currentIndex = position;

		// pendingMode picks which selection the tapped item replaces: 1 the render operation, 2
		// the filter, 3 the effect list.
		switch (pendingMode) {
			case 1:
				currentOperation = selectedItem;
				break;

			case 2:
				currentFilter = selectedItem;
				break;

			case 3:
				refreshEffects(false);

				// A ratio item changes only the width to height ratio and the layout through
				// onUpdate, and returns before applyEffect.
				if (selectedItem instanceof RatioSource) {
					currentEffect = selectedItem;
					// The index is taken in effectItems, so it stays valid for the effect list
					// even if activeItems holds another list.
					currentIndex = effectItems.indexOf(selectedItem);

					refreshEffects(false);

					whRatio = ((RatioSource) selectedItem).getIndex();

					onUpdate();

					return;
				}

				currentOperation = selectedItem;
				break;

			default:
				break;
		}

		refreshEffects(false);

		applyEffect();
	}

	@Override
	public void onMenuOptionSelected(int position) {

		int menuId = this.menuId;

		// Modes 1 to 3 swap activeItems and restore the matching selection only after animateOut
		// finishes, so the old list stays shown during the animation.
		if (position >= menuItems.size()) {
			return;
		}

		IndexedSource menuItem = (IndexedSource) menuItems.get(position);

		switch (menuItem.getMode()) {
			case 1: {
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {

						activeItems = renderOperations;

						currentIndex = activeItems.indexOf(currentOperation);

						setMode(1);
					}
				});
				break;
			}

			case 2: {
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {

						activeItems = filterItems;

						currentIndex = activeItems.indexOf(currentFilter);

						setMode(2);
					}
				});
				break;
			}

			case 3: {
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {

						activeItems = effectItems;

						currentIndex = activeItems.indexOf(currentEffect);

						setMode(3);
					}
				});
				break;
			}

			case 4: {
				animateOut(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Mode 4 shows the value control seeded with the renderer's current split
						// value; its changes come back through onValueChanged.
						showValue(4, R.string.editor_common_value, mRenderer.getSplitV());
					}
				});
				break;
			}

			case 5: {
				AnimatorListenerAdapter textListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						openTextEditor(null);
					}
				};
				pendingMode = -1;
				animateOut(textListener);
				break;
			}

			// Modes 8, 13 and 15 switch to a part helper: an active helper is asked to dismiss,
			// otherwise the menu is collapsed, and then the new helper enters.
			case 8: {

				if (curHelper != null) {
					curHelper.tryDismiss();
				} else {
					pendingMode = -1;
					collapseMenu();
				}

				curHelper = filterHelper;
				curHelper.enter();
				break;
			}

			case 10: {
				AnimatorListenerAdapter stickerListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						openStickerPicker();
					}
				};
				pendingMode = -1;
				animateOut(stickerListener);
				break;
			}

			case 11: {
				AnimatorListenerAdapter randomListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						pickRandomItem();
					}
				};
				pendingMode = -1;
				animateOut(randomListener);
				break;
			}

			case 12: {
				AnimatorListenerAdapter cropListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						cropActivity();
					}
				};
				pendingMode = -1;
				animateOut(cropListener);
				break;
			}

			case 13: {

				if (curHelper != null) {
					curHelper.tryDismiss();
				} else {
					pendingMode = -1;
					collapseMenu();
				}

				curHelper = effectHelper;
				curHelper.enter();
				break;
			}

			case 14: {
				AnimatorListenerAdapter tiltListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						startTiltActivity();
					}
				};
				pendingMode = -1;
				animateOut(tiltListener);
				break;
			}

			case 15: {

				if (curHelper != null) {
					curHelper.tryDismiss();
				} else {
					pendingMode = -1;
					collapseMenu();
				}

				curHelper = drawHelper;
				curHelper.enter();
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Null arguments leave the overlay list, finishOnDoneFlag and the shared EGL context
	 * untouched.
	 */
	private void readArguments(FragmentArgs2 fragmentArgs) {

		if (fragmentArgs != null) {

			mOverlays = fragmentArgs.overlays;
			finishOnDoneFlag = fragmentArgs.finishOnDone;

			sharedContext = fragmentArgs.sharedEglContext;
		}
	}

	/**
	 * Sets pendingExit before the capture is requested so that onBitmapReady knows whether to
	 * leave the screen. With the draw helper active, the drawing is first committed on the
	 * renderer's queue, the frame is re-rendered, and the capture is asked for 500 ms later so it
	 * follows that render.
	 */
	public void finishEditing(final boolean exitWhenReady) {

		prepareCapture();

		pendingExit = exitWhenReady;

		if (curHelper == drawHelper) {
			mRenderer.queueEvent(new Runnable() {
				@Override
				public void run() {
					((DrawHelper) drawHelper).commitBitmap(true);
					prepareCapture();
					mRenderer.requestRender();
					mRenderer.postDelayed(new Runnable() {
						@Override
						public void run() {
							mRenderer.requestToCapture2(mRenderPbo);
						}
					}, 500L);
				}
			});
			return;
		}

		mRenderer.requestToCapture2(mRenderPbo);
	}

	/**
	 * Returns to the top level: no selected index, the main menu list as the active items, this
	 * object attached as helper, and the primary colours restored.
	 */
	protected void resetEditorState() {

		currentIndex = -1;

		activeItems = menuItems;

		attachHelper(this);

		mRequiresCachedList = false;

		mColorPrimary = R.color.colorPrimary;
		mColorPrimary2 = R.color.colorPrimaryVariant;

		restoreMenuState();
	}

	@Override
	public void onOverlaySelected(final OverlayLayout overlay) {

		// Runs on the UI thread because it moves the handle views. overlaySelected is cleared
		// first and set again by helperFor only for sticker or text overlays.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				overlaySelected = false;

				EditorPartBase editorHelper = helperFor(overlay);

				if (overlaySelected) {
					updateHandles(overlay);
				} else {
					ivRotate.setX(-3000.0f);
					ivX.setX(-3000.0f);
				}

				L.d("BaseEditorHelper", "curHelper:" + curHelper + " newHelper:" + editorHelper);

				if (editorHelper != null) {

					// Selecting an overlay that belongs to the helper already active does not
					// restart it; the mirror and part helpers receive the overlay through
					// setCurrentState, the others only get canNavigate.
					if (curHelper == editorHelper && !(curHelper instanceof GroupPartHelper)) {

						if (!(curHelper instanceof MirrorCopyHelper) && !(curHelper instanceof MirrorOpacityHelper) && !(curHelper instanceof PartEditorHelper)) {
							editorHelper.canNavigate();
							pendingMode = -1;
						} else {
							curHelper.setCurrentState(overlay);
						}
					} else {

						// A different helper takes over: the old one is dismissed, and the new one
						// receives the overlay through setStateAndApply.
						editorHelper.canNavigate();

						pendingMode = -1;

						if (curHelper != null && curHelper != editorHelper) {
							curHelper.tryDismiss();
						}

						curHelper = editorHelper;
						editorHelper.setStateAndApply(overlay);
					}
				} else if (curHelper != null) {

					curHelper.tryDismiss();
					curHelper = null;
					pendingMode = -1;
					resetEditorState();

				} else {
					pendingMode = -1;
					collapseMenu();
				}
			}
		});
	}

	@Override
	public void onBitmapReady(final Bitmap bitmap) {

		// With an output path the bitmap is written there and returned as a file Uri; without one
		// it goes to the media store and the Uri comes from there.
		if (bitmap != null) {
			try {

				final Uri outUri;
				if (outputPath != null) {
					BitmapIO.writeBitmap2(bitmap, outputPath);
					outUri = Uri.fromFile(new File(outputPath));
				} else {
					outUri = BitmapIO.saveBitmapToMediaStore(bitmap);
				}

				L.d("BaseEditorHelper", "onImageReady() outputPath:" + outUri);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Collapses the menu and clears pendingMode before deciding how to exit.
						hasPending();

						if (pendingExit) {

							// finishOnDone comes from the launching intent; when set, the saved
							// Uri is returned as RESULT_OK data and the activity finishes,
							// otherwise onImageSaved handles it.
							if (finishOnDone) {
								pendingExit = false;

								Intent data = new Intent();
								data.setData(outUri);
								mActivity.setResult(Activity.RESULT_OK, data);
								mActivity.finish();
							} else {
								onImageSaved(outUri);
							}
						}
					}
				});
			} catch (IOException exc) {

				exc.printStackTrace();

				// The crash trace pairs the renderer log info and the exception message with
				// whether storage permission is granted.
				boolean hasStoragePerms = PermissionUtils.hasStoragePermission(mActivity);

				CrashUtil.trace(mRenderer.getLogInfo().append(exc.getMessage()).append(" isFilePermission:").append(hasStoragePerms).toString());
				CrashUtil.report(exc);
			}
		}

		// The superclass is always called with null, whether the bitmap was saved, failed or was
		// null.
		super.onBitmapReady(null);
	}

	@Override
	public void release() {
		((EffectPartHelper) effectHelper).release();
		super.release();
	}

	@Override
	protected void openSettings() {
		Intent settingsIntent = new Intent(mActivity, ActivityRoutes.settings);
		settingsIntent.putExtra("INTENT_SETTINGS_MODE", mActivity.getSettingsMode());
		settingsIntent.putExtra("INTENT_SETTINGS_TYPE", 1);
		mActivity.startActivity(settingsIntent);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {

		// Runs restoreEffectContext2 only on the first visibility change after a pause, because
		// onActivityPause2 clears pauseHandled.
		if (!pauseHandled) {
			((EffectPartHelper) effectHelper).restoreEffectContext2();
			pauseHandled = true;
		}

		super.onVisibilityChanged(visible);
	}

	@Override
	public void onActivityPause2() {
		L.d("BaseEditorHelper", "onActivityPause()");

		pauseHandled = false;

		// Closes any open helper or menu before the UI is hidden and disabled; onViewShown
		// restores alpha and enabled state.
		handleBackOrDone();

		mainLayout.setAlpha(0f);
		bottomLayout.setAlpha(0f);
		container.setAlpha(0f);

		setLayoutStateRecursive(container, false);

		if (mRenderer != null) {
			mRenderer.onPause();
		}
	}

	@Override
	public void onActivityResume2() {

		L.d("BaseEditorHelper", "onActivityResume()");

		// Reloads the random-operation modes from settings each resume, using mode 11.
		enabledModes = CameraSettingsActivity.getRandomOpsForMode(11, mActivity);

		// The renderer is resumed 50 ms later and only while it is attached to a parent.
		if (mRenderer != null && mRenderer.getParent() != null) {
			L.d("BaseEditorHelper", "mSurfaceView.getParent()!=null");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mRenderer.onResume();
				}
			}, 50L);
		}

		mActivity.onEditorResumed();
	}

	@Override
	protected void initHelpers() {

		// Order matters: the menu items are added before the helpers, every helper is prepared,
		// and the overlays for the intent images are added last. effectHelper is not created here
		// but in the constructor through initEffectHelper.
		super.initHelpers();

		addMenuItems();

		pendingMode = -1;
		curHelper = null;

		drawHelper = new DrawHelper((EditorActivity) mActivity, this, (BaseEditorGLSV) mRenderer, mDrawingView);

		stickerHelper = new MirrorCopyHelper((EditorActivity) mActivity, this, (BaseEditorGLSV) mRenderer);
		testHelper = new MirrorOpacityHelper((EditorActivity) mActivity, this, (BaseEditorGLSV) mRenderer);

		initFilterHelper();

		if (filterHelper != null) {
			filterHelper.prepare();
		}
		drawHelper.prepare();
		effectHelper.prepare();

		stickerHelper.prepare();
		testHelper.prepare();

		((BaseEditorGLSV) mRenderer).addOverlays2(imageUris.toArray(new Uri[0]));
	}

	protected void initFilterHelper() {
		filterHelper = new PatternPartHelper((EditorActivity) mActivity, this, (BaseEditorGLSV) mRenderer);
	}

	protected void initEffectHelper() {
		effectHelper = new EffectPartHelper((EditorActivity) mActivity, this, (BaseEditorGLSV) mRenderer);
	}

	/**
	 * Besides picking the helper, marks overlaySelected for the two overlay kinds that show
	 * handles; any other overlay or null yields null and leaves the flag as it was.
	 */
	protected EditorPartBase helperFor(OverlayLayout overlay) {
		EditorPartBase helper = null;
		if (overlay != null) {
			if (overlay instanceof PathImageFilter) {
				overlaySelected = true;
				helper = stickerHelper;
			} else if (overlay instanceof RotatingImageFilter) {
				overlaySelected = true;
				helper = testHelper;
			}
		}
		return helper;
	}

	/**
	 * Request code 1003, with maxCount as the largest number of photos that may be picked.
	 */
	protected void OnFinishImagePick(int maxCount) {
		Intent imagePickIntent = new Intent(mActivity, ActivityRoutes.photoPicker);
		imagePickIntent.setAction("ACTION_PICK_PHOTO");
		imagePickIntent.putExtra("INTENT_PICK_MAX_NUM", maxCount);
		mActivity.startActivityForResult(imagePickIntent, 1003);
	}

	/**
	 * Asks for exactly one photo; the request code is the caller's, 1002 for the add and change
	 * actions.
	 */
	protected void pickImage(int requestCode) {
		Intent imagePickIntent = new Intent(mActivity, ActivityRoutes.photoPicker);
		imagePickIntent.putExtra("INTENT_PICK_MIN_NUM", 1);
		imagePickIntent.putExtra("INTENT_PICK_MAX_NUM", 1);
		imagePickIntent.setAction("ACTION_PICK_PHOTO");
		mActivity.startActivityForResult(imagePickIntent, requestCode);
	}

	private void goBack() {
		mActivity.onBackPressed();
	}

	/** Angle from the first vector to the second one, in radians. */
	private static double angleBetween(float dx, float dy, float dx2, float dy2) {
		// The result is not wrapped into a range, so it can lie anywhere between -2π and 2π.
		return Math.atan2(dy2, dx2) - Math.atan2(dy, dx);
	}

	/** Enables or disables every view below the given group. */
	private void setLayoutStateRecursive(ViewGroup group, boolean enabled) {
		// Depth first: each child is set and, if it is a group, its own children follow before the
		// next sibling.
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setLayoutStateRecursive((ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * Sends only the first intent image to the tilt screen, with its output in the cache file
	 * tilt.jpg and request code 1006; imageUris must not be empty.
	 */
	private void startTiltActivity() {

		if (mActivity != null) {

			Intent tiltIntent = new Intent(mActivity, ActivityRoutes.tiltShift);

			File outFile = FileUtils.getCacheFile("tilt.jpg", false);

			ArrayList<MediaItem> modelList = new ArrayList<>();

			MediaItem image = new MediaItem();
			image.uri = imageUris.get(0);

			modelList.add(image);

			tiltIntent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", modelList);

			tiltIntent.putExtra("INTENT_OUT_PATH", outFile.getAbsolutePath());
			tiltIntent.putExtra("INTENT_DONE_TO_FINISH", true);
			tiltIntent.putExtra("INTENT_PBO_RENDER", false);

			mActivity.startActivityForResult(tiltIntent, 1006);
		}
	}

	/**
	 * Crops the first intent image into the cache file crop.jpg, with request code 1004.
	 */
	private void cropActivity() {
		if (mActivity != null) {
			Intent editIntent = new Intent(mActivity, ActivityRoutes.crop);
			editIntent.setData(imageUris.get(0));
			editIntent.putExtra("INTENT_OUT_PATH", FileUtils.getCacheFile("crop.jpg", false).getAbsolutePath());
			mActivity.startActivityForResult(editIntent, 1004);
		}
	}

	@Override
	public void onUpdate() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mRenderer.setWhRatio(whRatio);

				// Resizes the layout for the new ratio first, because the renderer's layout width
				// read next depends on it.
				Misc2.resize2(mainLayout, whRatio, mRenderer, mDrawingView);

				int width = mRenderer.getLayoutParams().width;
				// Horizontal gap that centres the surface on screen, used when placing the
				// handles; a 1080 px screen with a 900 px surface gives (1080 - 900) / 2 = 90.
				offsetX = (App.getScreenWidth(mActivity) - width) / 2;

				((BaseEditorGLSV) mRenderer).setEnableOverlayRotate(1f == whRatio);

				// Overlay rotation is allowed only when the ratio is exactly 1.
				mRenderer.requestRender();
			}
		});
	}

	protected void addMenuItems() {

		List<Texture> items = menuItems;

		if (items != null) {

			// Sticker uses mode 10 and text mode 5, the codes onMenuOptionSelected switches on.
			items.add(new MenuSource(mActivity.getString(R.string.editor_common_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MenuSource(mActivity.getString(R.string.editor_common_text), "menus/menu_text.png", 5));
		}
	}

	/**
	 * Replaces the first image and points the renderer's overlay at it; imageUris must hold at
	 * least one entry.
	 */
	public void replaceImageUri(Uri ui) {
		imageUris.set(0, ui);

		((BaseEditorGLSV) mRenderer).setOverlayUri(ui);
	}

	private void updateHandles(final OverlayLayout overlay) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both handles lie on the corner circle of the scaled overlay, whose radius is
				// half the diagonal. For 200 by 100 at scale 1 and rotation 0, radius is √(100² +
				// 50²) ≈ 111.8 and atan2(100, 200) ≈ 0.464, so the rotate handle sits 100 right
				// and 50 down from the centre and the remove handle 100 left and 50 up.
				if (overlaySelected && overlay != null) {

					selectedOverlay = overlay;

					final float x = overlay.getTranslateX();
					final float y = overlay.getTranslateY();

					final float scaledWidth = overlay.getLayoutWidth() * overlay.getScale();
					final float scaledHeight = overlay.getLayoutHeight() * overlay.getScale();

					// distance from the overlay centre to its corners
					final double radius = Math.sqrt(scaledWidth * scaledWidth / 4.0f + scaledHeight * scaledHeight / 4.0f);
					double angle = overlay.getRotation() + Math.atan2(scaledHeight, scaledWidth);

					float rx = (float) (Math.cos(angle) * radius);
					float ry = (float) (Math.sin(angle) * radius);

					float mt = 0;

					// The overlay translation is relative to the surface centre, so half the
					// surface size is added, plus offsetX horizontally, and half the handle width
					// is taken off to centre the handle on the corner.
					ivRotate.setX((int) (offsetX + x + mRenderer.getWidth() / 2 - handleWidth / 2 + rx));
					ivRotate.setY((int) (mRenderer.getHeight() / 2 + y - handleWidth / 2 + ry + mt));

					// the remove handle sits on the opposite corner
					angle = overlay.getRotation() + (float) Math.atan2(-scaledHeight, -scaledWidth);

					rx = (float) (Math.cos(angle) * radius);
					ry = (float) (radius * Math.sin(angle));

					ivX.setX((int) (offsetX + x + mRenderer.getWidth() / 2 - handleWidth / 2 + rx));
					ivX.setY((int) (y + mRenderer.getHeight() / 2 - handleWidth / 2 + ry + mt));
				} else {
					ivRotate.setX(-3000.0f);
					ivX.setX(-3000.0f);
				}
			}
		});
	}

	/**
	 * Gesture state written on ACTION_DOWN and read on each later ACTION_MOVE: the overlay centre,
	 * the first touch offset and its length, and the scale and rotation at that moment.
	 */
	private float centerX;
	private float centerY;
	private float startDistanceX;
	private float startDistanceY;
	private float startDistance;
	private float startScale;

	private float startAngle;

	private boolean onRotateTouch(MotionEvent e) {

		int action = e.getAction();

		if (selectedOverlay != null) {

			switch (action) {
				case MotionEvent.ACTION_DOWN: {

					// Raw screen coordinates minus the surface position give surface coordinates;
					// surfaceLocation keeps that position for the MOVE events of the same gesture.
					mRenderer.getLocationOnScreen(surfaceLocation);
					float clickX = e.getRawX() - surfaceLocation[0];
					float clickY = e.getRawY() - surfaceLocation[1];

					// overlay centre in surface coordinates
					centerX = selectedOverlay.getTranslateX() + mRenderer.getWidth() / 2;
					centerY = selectedOverlay.getTranslateY() + mRenderer.getHeight() / 2;

					startDistanceX = clickX - centerX;
					startDistanceY = clickY - centerY;

					startScale = selectedOverlay.getScale();
					startDistance = (float) Math.sqrt(startDistanceX * startDistanceX + startDistanceY * startDistanceY);
					startAngle = selectedOverlay.getRotation();
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					float clickX1 = e.getRawX() - surfaceLocation[0];
					float clickY1 = e.getRawY() - surfaceLocation[1];

					float dx = clickX1 - centerX;
					float dy = clickY1 - centerY;

					// Scale follows the ratio of the finger's distance from the centre to the
					// starting distance: from 100 to 150 px gives 1.5.
					float scc = (float) Math.sqrt(dx * dx + dy * dy) / startDistance;

					// A result of 3 or more drops the whole event, rotation included; a start
					// scale of 1.5 times 1.5 = 2.25 is applied, 2.5 times 1.5 = 3.75 is not.
					if (startScale * scc < 3) {
						selectedOverlay.setScale(startScale * scc);

						float ag = (float) angleBetween(startDistanceX, startDistanceY, dx, dy);

						// snap to 90 degrees
						ag = startAngle + ag;

						// Snaps only when the angle lies within 0.08 rad past a multiple of π/2 in
						// its own sign's direction: 1.60 leaves a remainder of about 0.029 and
						// becomes π/2 ≈ 1.571, while 1.55 leaves 1.55 and stays.
						if (Math.abs(ag % (Math.PI / 2)) <= 0.08d) {
							int mz = (int) (ag / (Math.PI / 2));
							ag = (float) (Math.PI / 2 * mz);
						}

						selectedOverlay.setRotation(ag);

						mRenderer.requestRender();
					}
					break;
				}

				default:
					break;
			}
		}

		// Returns true for every event so the handle keeps receiving the rest of the gesture.
		return true;
	}

	private boolean onRemoveTouch(MotionEvent e) {

		// The first event of a touch removes the overlay; since selectedOverlay is then null,
		// later events of the same touch do nothing.
		if (selectedOverlay != null) {

			// Sticker and text overlays go through their own removal calls; any other kind through
			// the generic one.
			if (selectedOverlay instanceof PathImageFilter) {
				((BaseEditorGLSV) mRenderer).removeStickerOverlay(selectedOverlay);
			} else if (selectedOverlay instanceof RotatingImageFilter) {
				((BaseEditorGLSV) mRenderer).removeTextOverlay(selectedOverlay);
			} else {
				((BaseEditorGLSV) mRenderer).removeOverlay(selectedOverlay);
			}

			selectedOverlay = null;
		}

		return true;
	}

	/**
	 * Returns collapseMenu's result and always clears pendingMode, whether or not a menu was open.
	 */
	private boolean hasPending() {
		boolean flag = collapseMenu();
		pendingMode = -1;
		return flag;
	}

	private int[] surfaceLocation = new int[2];

	/** The text editor fragment. */
	private TextEditorFragment mTextEditorDialogFragment;

	/** The sticker fragment. */
	private StickersFragment mStickerDialogFragment;

	private ImageView ivRotate;
	private ImageView ivX;
	private int handleWidth;

	private void openStickerPicker() {

		// At most 10 stickers may be on the image; with 7 already placed, the picker is allowed 3
		// more.
		int amountLeft = 10 - ((BaseEditorGLSV) mRenderer).getStickerCount();

		if (amountLeft > 0) {

			// A null result from v gets a fresh Bundle passed to t1 before the count is written
			// into it.
			Bundle args = mStickerDialogFragment.v();

			if (args == null) {
				args = new Bundle();
				mStickerDialogFragment.t1(args);
			}

			args.putInt("MAX_STICKER_COUNT", amountLeft);

			showFragment(mStickerDialogFragment, "stickerFrag");

		} else {
			Activity activity = mActivity;
			AppUtils.showCenteredToast(activity, activity.getString(R.string.str_max_sticker, Integer.valueOf(10)));
		}
	}

	private void showFragment(Fragment frag, String tag) {

		// Nothing is done when Y returns true; any exception while showing is printed and reported
		// instead of thrown.
		try {

			if (!frag.Y()) {
				v fm = mActivity.v().i();
				fm.c(R.id.full_fl, frag, tag);
				fm.g(tag);
				fm.i();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashUtil.report(e);
		}
	}

	/**
	 * Shows the text editor fragment, optionally prefilled with the given text.
	 */
	public void openTextEditor(String prefillText) {

		// Same bundle handling as the sticker picker; with null text the bundle keeps whatever it
		// held before.
		Bundle args = mTextEditorDialogFragment.v();

		if (args == null) {
			args = new Bundle();
			mTextEditorDialogFragment.t1(args);
		}

		if (prefillText != null) {
			args.putString("BUNDLE_INPUT_TEXT", prefillText);
		}

		showFragment(mTextEditorDialogFragment, "textFrag");
	}

	@SuppressLint("ClickableViewAccessibility")
	public BaseEditorHelper(EditorActivity activity, View root, FragmentArgs2 args) {

		super(activity, root);

		// Fragment arguments are read before the renderer is given the shared EGL context and the
		// overlay list a few steps below.
		readArguments(args);

		mDrawingView = (DrawingView) root.findViewById(R.id.drawingView);

		ivRotate = (ImageView) root.findViewById(R.id.overlay_handle_rotate);
		ivX = (ImageView) root.findViewById(R.id.overlay_handle_remove);

		ivRotate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs once after the first layout: records the handle width for centring and
				// parks both handles off screen at x = -3000, the same hidden position used
				// elsewhere.
				handleWidth = ivRotate.getWidth();
				// hide
				ivRotate.setX(-3000.0f);
				ivX.setX(-3000.0f);
				ivRotate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		ivRotate.setOnTouchListener((view, event) -> onRotateTouch(event));
		ivX.setOnTouchListener((view, event) -> onRemoveTouch(event));

		imageUris = new ArrayList<>();
		Intent launchIntent = activity.getIntent();
		// The intent must carry the INTENT_IMAGE_MODELS list; each model contributes its Uri in
		// order.
		ArrayList<MediaItem> modelList = launchIntent.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");

		for (MediaItem model : modelList) {
			imageUris.add(model.uri);
		}

		outputPath = launchIntent.getStringExtra("INTENT_OUT_PATH");
		finishOnDone = launchIntent.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
		// PBO rendering defaults to true when the intent omits the flag; finishEditing passes it
		// to every capture.
		mRenderPbo = launchIntent.getBooleanExtra("INTENT_PBO_RENDER", true);

		initEffectHelper();
		initHelper();

		((BaseEditorGLSV) mRenderer).setSharedEglContext(sharedContext);
		((BaseEditorGLSV) mRenderer).setOverlays(mOverlays);

		initItems();

		// A tap on the main layout acts like back: it closes the active helper or the open menu.
		mainLayout.setOnClickListener(v -> handleBackOrDone());

		((EffectPartHelper) effectHelper).setEditor((BaseEditorGLSV) mRenderer);

		mTextEditorDialogFragment = new TextEditorFragment();
		mTextEditorDialogFragment.setListener((inputText, styling) -> ((BaseEditorGLSV) mRenderer).addTextOverlay(inputText, styling));

		mStickerDialogFragment = new StickersFragment();
		mStickerDialogFragment.setStickerListener(selectedStickers -> ((BaseEditorGLSV) mRenderer).addStickers(selectedStickers));
	}

	@Override
	public void onMenuReselected(int position) {
	}

	protected void onReset2() {
	}

	/**
	 * Returns true only when no helper is active and no menu was collapsed, meaning there was
	 * nothing left to close; every other path returns false.
	 */
	public boolean handleBackOrDone() {

		if (curHelper != null) {

			// A helper that handles the dismiss itself stays active; otherwise the handles are
			// hidden, the selection is cleared and the menu returns to the top level.
			if (curHelper.tryDismiss()) {
				return false;
			}

			resetHandles();

			curHelper = null;

			resetEditorState();

			return false;
		}

		return !hasPending();
	}

	protected void resetHandles() {
		overlaySelected = false;

		ivRotate.setX(-3000.0f);
		ivX.setX(-3000.0f);

		((BaseEditorGLSV) mRenderer).clearSelection();

		mRenderer.requestRender();
	}

	@Override
	protected void inflateToolbar() {
		super.inflateToolbar();

		// The toolbar's settings action is shown only when a settings route exists; the toolbar is
		// appended to container.
		mToolbar = mActivity.getLayoutInflater().inflate(R.layout.incl_editor_toolbar, new LinearLayout(mActivity), false);

		View settings = mToolbar.findViewById(R.id.action_settings);

		if (settings != null) {

			Class<?> cameraClass = ActivityRoutes.settings;

			if (cameraClass != null) {
				settings.setVisibility(View.VISIBLE);
			}
		}

		container.addView(mToolbar);
	}

	@Override
	public void onValueChanged(float value) {
		// Receives values from the control opened by menu mode 4 and re-renders with the new
		// split.
		mRenderer.setSplitV(value);
		mRenderer.requestRender();
	}

	public void resetOverlays() {
		((BaseEditorGLSV) mRenderer).resetOverlays();
	}

	public void setImageUri(Uri uri) {
		if (uri != null) {
			((BaseEditorGLSV) mRenderer).setOverlayUri(uri);
		}
	}

	public void updateImageUri(Uri uri) {
		if (uri != null) {
			((BaseEditorGLSV) mRenderer).setOverlayUri(uri);
		}
	}

	@Override
	public void onOverlayRemoved(OverlayLayout overlay) {
		List<Uri> uris = imageUris;
		if (uris != null) {
			// Removes the first entry equal to the overlay's Uri; nothing happens if there is
			// none.
			uris.remove(overlay.getUri());
		}
	}

	@Override
	public void onOverlayChanged(OverlayLayout overlay) {
		// Keeps the handles attached while an overlay is moved, scaled or rotated.
		updateHandles(overlay);
	}

	@Override
	public void onActionClicked(int id) {
		if (id == R.id.action_cancel) {
			goBack();
		} else if (id == R.id.action_done) {
			// Done leaves through finishEditing(true) after the out animation, so the saved image
			// ends the screen or goes to onImageSaved.
			AnimatorListenerAdapter doneListener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					finishEditing(true);
				}
			};
			pendingMode = -1;
			animateOut(doneListener);
		} else if (id == R.id.action_reset) {
			onReset2();
		} else if (id != R.id.action_add && id != R.id.action_change) {
			if (id == R.id.action_random) {
				pickRandomItem();
			} else {
				super.onActionClicked(id);
			}
		} else {
			// Both add and change pick one image with request code 1002 once the animation ends.
			AnimatorListenerAdapter pickListener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					pickImage(1002);
				}
			};
			pendingMode = -1;
			animateOut(pickListener);
		}
	}

	/**
	 * Part helpers created in initHelpers and initEffectHelper; stickerHelper serves path overlays
	 * and testHelper rotating overlays, as chosen in helperFor.
	 */
	protected EditorPartBase filterHelper;
	private EditorPartBase stickerHelper;
	protected EditorPartBase effectHelper;
	private EditorPartBase testHelper;
	protected EditorPartBase drawHelper;

	/**
	 * Helper currently in charge of the UI, or null while the top-level menu is shown.
	 */
	protected EditorPartBase curHelper;

	protected List<Texture> menuItems;

	private DrawingView mDrawingView;

	private String outputPath;

	protected List<Uri> imageUris;

	/**
	 * Set from the fragment arguments; onBitmapReady checks finishOnDone from the intent instead.
	 */
	protected boolean finishOnDoneFlag;

	/**
	 * True between a finish request and the bitmap callback that acts on it.
	 */
	private boolean pendingExit;

	private boolean toolbarInflated;

	protected List<OverlayLayout> mOverlays;

	private boolean finishOnDone;

	private boolean mRenderPbo;

	/**
	 * Horizontal offset of the surface within the screen, computed in onUpdate and added to handle
	 * positions.
	 */
	protected int offsetX;
	/**
	 * True while a sticker or text overlay is selected and its handles should be shown.
	 */
	protected boolean overlaySelected;

	private EGLContext sharedContext;
}
