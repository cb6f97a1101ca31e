/*
 * Runs the photo-blending editor for two to four input photos on a GL surface view chosen by how
 * many input paths there are. The constructor inflates a segmented control sized to that photo
 * count and keeps it at alpha 0 until onSurfaceCreatedEnds; onPause hides it again. initHelper
 * loads the blender list for the photo count and picks the starting blender before the base init
 * runs. updateOperations pushes the current blender, effect and frame to the surface, splitting a
 * composite blender into parts for three or four photos. The button, menu, slider and grid
 * callbacks change the surface's adjusting or moving photo, blur, cascade count and current
 * blender, and retint the segmented control.
 */
package com.velsavex.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.base.PartHelper;
import com.velsavex.corephoto.helper.part.blender.PartBlenderHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.generator.BlenderGenerator;
import com.velsavex.corephoto.surface.Blender2EditorGLSV;
import com.velsavex.corephoto.surface.Blender3EditorGLSV;
import com.velsavex.corephoto.surface.Blender4EditorGLSV;
import com.velsavex.corephoto.surface.base.BaseBlenderGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.blender.BlenderComposite;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.blender.BlenderPhotoOverlay;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class BlenderEditorHelper extends BaseEditorHelper {

	/**
	 * OP_VALUE_BLENDER is compared with each entry of randomOpsSet in randomOperations.
	 * OP_TYPE_BLENDER is both the blender menu's command and the operation type of the blender
	 * grid.
	 */
	private static final String OP_VALUE_BLENDER = "10";
	private static final int OP_TYPE_BLENDER = 101;

	/**
	 * Filled by loadBlenders for the current photo count. curBlender is one element of this list,
	 * and its index becomes curOpIndex when the grid opens.
	 */
	private List<IOperation> blenders;
	/**
	 * Stays null when the number of input paths is not 1 to 4, because no layout case matches.
	 */
	private View controlView;
	private IOperation curBlender;

	/**
	 * Returned by findNewPartHelper for blender photo overlays. Other methods compare it by
	 * identity with curPartHelper to tell whether the photo part menu is open.
	 */
	private PartHelper partBlenderHelper;

	public BlenderEditorHelper(BaseEditorActivity activity) {
		super(activity);

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout adLl = (LinearLayout) activity.findViewById(R.id.adv_ll);
		// One or two photos share the two-photo layout, which matches createSurfaceView choosing
		// Blender2EditorGLSV for every count other than 3 and 4.
		switch (inputPaths.size()) {
			case 1:
			case 2:
				controlView = layoutInflater.inflate(R.layout.layout_blender2, adLl, false);
				break;
			case 3:
				controlView = layoutInflater.inflate(R.layout.layout_blender3, adLl, false);
				break;
			case 4:
				controlView = layoutInflater.inflate(R.layout.layout_blender4, adLl, false);
				break;
		}
		// The control is added at full width and then hidden with alpha 0, so it only appears once
		// onSurfaceCreatedEnds sets alpha back to 1.
		if (controlView != null && adLl != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adLl.addView(controlView, params);
			updateSegmentColor(R.color.default_main_editor_actionbar);
			controlView.setAlpha(0);
		}
	}

	@Override
	public void onSurfaceCreatedEnds() {
		super.onSurfaceCreatedEnds();

		// Posted to the UI thread because the control is a view and must be changed there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (controlView != null && controlView.getAlpha() != 1)
					controlView.setAlpha(1);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hiding on pause means the control reappears only after the surface is created again.
		if (controlView != null)
			controlView.setAlpha(0);
	}

	@Override
	protected void initHelper() {
		// The blender list and curBlender are set before super.initHelper(). curFrame and
		// curEffect are read only after it, from frames and effects.
		partBlenderHelper = new PartBlenderHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
		blenders = loadBlenders();
		// A missing extra gives 1, and an out-of-range index also falls back to 1. For example, 7
		// with five blenders becomes 1.
		int templateIndex = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
		if (templateIndex < 0 || templateIndex >= blenders.size())
			templateIndex = 1;

		// A single photo, or two identical leading paths such as [a, a], forces template 2. This
		// overrides the intent value.
		if (inputPaths != null && inputPaths.size() > 0 && (inputPaths.size() == 1 || inputPaths.get(0).equals(inputPaths.get(1)))) {
			templateIndex = 2;
		}
		curBlender = blenders.get(templateIndex);
		enableEffectBannerOp = false;
		isSecondEffectSelected = false;

		super.initHelper();

		curFrame = frames.get(0);
		curEffect = effects.get(0);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CfManager.getInstance().getPrefValue("GUIDE_BlenderEditorHelper1", false);
			}
		});
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
		toolbarView.findViewById(R.id.action_swap).setVisibility(View.VISIBLE);
		toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
	}

	@Override
	public void onBtnClick(int btnId) {
		// The three adjust buttons pick which blend layer (0, 1 or 2) the surface adjusts. The
		// photos button switches the surface into moving photo 0.
		if (btnId == R.id.blender_adjust0) {
			adjustingBlend(0);
		} else if (btnId == R.id.blender_adjust1) {
			adjustingBlend(1);
		} else if (btnId == R.id.blender_adjust2) {
			adjustingBlend(2);
		} else if (btnId == R.id.blender_photos) {
			movingPhoto();
		} else if (btnId == R.id.action_swap) {
			((BaseBlenderGLSV) mSurfaceView).swapPhotos();
			// After a swap the overlay under the moving id may be a different photo, so the open
			// part menu is rebuilt for that overlay.
			if (curPartHelper == partBlenderHelper) {
				int movingId = ((BaseBlenderGLSV) mSurfaceView).getMovingId();
				Overlay overlay = ((BaseBlenderGLSV) mSurfaceView).getOverlay(movingId);
				curPartHelper.showMenu(overlay);
			}
		} else if (btnId == R.id.action_help) {
			showGuideDialog();
		} else
			super.onBtnClick(btnId);
	}

	/**
	 * Leaving the photo part mode here matters because curPartHelper must be cleared before
	 * showMenu brings back the main menu. Otherwise the part menu would stay active.
	 */
	private void adjustingBlend(int index) {
		updateSegmentColor(R.color.default_main_editor_actionbar);

		((BaseBlenderGLSV) mSurfaceView).setAdjustingId(index);
		if (curPartHelper == partBlenderHelper) {
			curPartHelper.dismissViewModal();
			curPartHelper = null;
			showMenu();
		}
	}

	private void movingPhoto() {
		((BaseBlenderGLSV) mSurfaceView).setMovingId(0);
	}

	/**
	 * INVALID_POINTER_ID stops photo moving. Resetting the adjusting id to 0 is mirrored by
	 * checking the first radio button, so the control matches the surface.
	 */
	private void clearAllMask() {
		((BaseBlenderGLSV) mSurfaceView).setMovingId(MotionEvent.INVALID_POINTER_ID);
		((BaseBlenderGLSV) mSurfaceView).setAdjustingId(0);
		((RadioButton) activity.findViewById(R.id.blender_adjust0)).setChecked(true);
		updateSegmentColor(R.color.default_main_editor_actionbar);
	}

	@Override
	protected void clearHandlers() {
		super.clearHandlers();
		clearAllMask();
		mSurfaceView.requestRender();
	}

	@Override
	protected PartHelper findNewPartHelper(Overlay overlay) {
		PartHelper partHelper;
		if (overlay == null) {
			partHelper = null;
		} else if (overlay instanceof BlenderPhotoOverlay) {
			partHelper = partBlenderHelper;
		} else
			partHelper = super.findNewPartHelper(overlay);

		if (partHelper == null)
			updateSegmentColor(R.color.default_main_editor_actionbar);
		else
			updateSegmentColor(R.color.default_sub_editor_actionbar);

		return partHelper;
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Mode 21 selects which stored settings supply the set of random operation values.
		settingsMode = 21;
		randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
	}

	@Override
	protected void createSurfaceView() {
		// Photo counts 3 and 4 get their own surfaces, and every other count, including 1, gets
		// the two-photo surface.
		int numOfPhotos = inputPaths.size();
		if (numOfPhotos == 3)
			mSurfaceView = new Blender3EditorGLSV(activity, this);
		else if (numOfPhotos == 4)
			mSurfaceView = new Blender4EditorGLSV(activity, this);
		else
			mSurfaceView = new Blender2EditorGLSV(activity, this);
	}

	@Override
	public void randomOperations() {
		// Any "10" entry replaces the blender with a random one from the list. The base class then
		// randomizes the remaining operations.
		if (randomOpsSet != null) {
			for (String value : randomOpsSet) {
				if (OP_VALUE_BLENDER.equals(value))
					curBlender = getRandomOperation(blenders);
			}
		}
		super.randomOperations();
	}

	@Override
	public void updateOperations() {
		// With three or four photos curBlender is cast to BlenderComposite and split into two or
		// three blenders. This relies on loadBlenders returning composites for those counts.
		if (inputPaths.size() == 3) {
			IOperation blender1 = ((BlenderComposite) curBlender).getBlender(0);
			IOperation blender2 = ((BlenderComposite) curBlender).getBlender(1);
			mSurfaceView.setOperation(blender1, blender2, curEffect, curFrame);
		} else if (inputPaths.size() == 4) {
			IOperation blender1 = ((BlenderComposite) curBlender).getBlender(0);
			IOperation blender2 = ((BlenderComposite) curBlender).getBlender(1);
			IOperation blender3 = ((BlenderComposite) curBlender).getBlender(2);
			mSurfaceView.setOperation(blender1, blender2, blender3, curEffect, curFrame);
		} else {
			mSurfaceView.setOperation(curBlender, curEffect, curFrame);
		}
	}

	@Override
	public void onMenuClick(int position) {
		// Positions at or past the menu count are ignored.
		if (position < menus.size()) {
			IMenu menu = (IMenu) menus.get(position);
			switch (menu.getCmd()) {
				// The blur slider shows twice the surface value, and onProgressChanged halves it
				// back. For example, a blur of 0.3 shows as 0.6 and returns as 0.3. The slider
				// opens only after the modal's dismiss animation ends.
				case 4:
					AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							float blurV = ((BaseBlenderGLSV) mSurfaceView).getBlurV();
							showOperationSb(4, R.string.editor_blur, blurV * 2);
						}
					};

					dismissViewModal(aniAdapter);
					break;
				case OP_TYPE_BLENDER:
					aniAdapter = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// curOps and curOpIndex are set after the animation so the grid opens
							// on the list of blenders with the current one selected.
							curOps = blenders;
							curOpIndex = blenders.indexOf(curBlender);
							showOperationGrid(OP_TYPE_BLENDER);
						}
					};
					dismissViewModal(aniAdapter);
					break;
				default:
					super.onMenuClick(position);
					break;
			}
		}
	}

	@Override
	public void onProgressChanged(float v) {
		((BaseBlenderGLSV) mSurfaceView).setBlurV(v / 2);
		mSurfaceView.requestRender();
	}

	@Override
	public void onOperationClick(int position) {
		// Only the blender grid stores its choice locally. The base class still handles the click
		// for every operation type.
		IOperation op = curOps.get(position);
		switch (curOpType) {
			case OP_TYPE_BLENDER:
				curBlender = op;
				break;
		}
		super.onOperationClick(position);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// The operations can only be pushed once the base surface setup has run.
		updateOperations();
	}

	private List<IOperation> loadBlenders() {
		return BlenderGenerator.loadBlenders(inputPaths.size());
	}

	@Override
	protected void loadMenus() {
		// Menus are built once. Large-memory devices get more edit, sticker, random and text
		// entries; others get the base menus plus random. Blur is always the final entry.
		if (menus == null) {
			menus = new ArrayList<>();
			menus.add(new Menu(activity.getString(R.string.editor_blender_name), "thumbs/menus/menu_blender.png", OP_TYPE_BLENDER));
			menus.add(new Menu(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
			menus.add(new Menu(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
			menus.add(new Menu(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
			if (CorePhotoApp.isLargeMem(activity)) {
				menus.add(new Menu(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
				menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
				menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
				menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
			} else {
				super.loadMenus();
				menus.add(new Menu(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
			}
			menus.add(new Menu(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", 4));
		}
	}

	@Override
	protected View inflatePartGridView(int opType) {
		View view;
		// For the blender grid, a slide layout adds a seek bar for the cascade count, which is
		// progress + 1. Progress 0 means one cascade.
		if (opType == OP_TYPE_BLENDER) {
			view = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);

			final SeekBar cascadeSeekBar = (SeekBar) view.findViewById(R.id.ops_sb);
			cascadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int cascadeCount = progress + 1;

					L.d("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
					// The surface is updated and re-rendered only when the count actually changes.
					if (cascadeCount != ((BaseBlenderGLSV) mSurfaceView).getCascadeCount()) {
						((BaseBlenderGLSV) mSurfaceView).updateCascadeCount(cascadeCount);
						mSurfaceView.requestRender();
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});

			// The seek bar starts at the surface's current count minus one, so opening the grid
			// never changes the count.
			int cascadeCount = ((BaseBlenderGLSV) mSurfaceView).getCascadeCount();
			cascadeSeekBar.setProgress(cascadeCount - 1);
			withOtherLayer = true;
		} else
			view = super.inflatePartGridView(opType);
		return view;
	}

	private void showGuideDialog() {
		// The dialog and its image are 90% of the screen width. For example, 1080 px gives a 972
		// px square.
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle).setView(R.layout.dialog_guide).show();

		int sWidth = CorePhotoApp.getScreenWidth(activity);
		int dSize = (int) (sWidth * 0.9);

		if (dialog.findViewById(R.id.guide_iv) != null) {
			ImageView guideIv = (ImageView) dialog.findViewById(R.id.guide_iv);
			guideIv.setLayoutParams(new LinearLayout.LayoutParams(dSize, dSize));

			// Devices that are not medium-memory decode at half width and height. RGB_565 uses two
			// bytes per pixel instead of four.
			int inSampleSize = CorePhotoApp.isMediumMem(activity) ? 1 : 2;
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = inSampleSize;
			ops.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.guide_move, ops);
			guideIv.setImageBitmap(bitmap);
		}

		// Pressing OK closes the dialog and stores true under the same guide key that initHelper
		// reads.
		if (dialog.findViewById(R.id.guide_ok) != null) {
			Button okBtn = (Button) dialog.findViewById(R.id.guide_ok);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CfManager.getInstance().setPrefValue("GUIDE_BlenderEditorHelper1", true);
				}
			});
		}

		// The window gets the computed width with wrapped height and a transparent background.
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();

			params.copyFrom(window.getAttributes());

			// set custom width, height or others

			params.width = dSize;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;

			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * Tints the segmented group inside controlView with the given color resource.
	 */
	private void updateSegmentColor(int segmentColor) {
		SegmentedGroup sg1 = (SegmentedGroup) controlView.findViewById(R.id.blender_sg);
		sg1.setTintColor(activity.getResources().getColor(segmentColor));
	}
}
