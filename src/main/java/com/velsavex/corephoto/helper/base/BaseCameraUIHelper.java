/*
 * Runs the camera screen's controls on top of the shared editor helper. It builds the preview
 * surface and squares its container, then wires the toolbar buttons that open the flash,
 * resolution and self-timer pickers, and turns each pick into a stored preference or a camera
 * parameter. A touch on the preview either closes an open picker or starts tap-to-focus, which
 * sets focus and metering areas and shows an animated focus ring. Shooting goes through
 * startTakePicture, which reads the stored timer choice and either captures at once or runs a
 * one-second countdown first. The toolbar and bottom menu slide out and back in through one shared
 * animator, anim_2.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseCameraActivity;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.effect.IEffect;
import com.velsavex.corephoto.surface.operation.label.ILabel;
import com.velsavex.corephoto.surface.operation.label.Label;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @note initCameraUI() is run on the ui thread.
 */
public class BaseCameraUIHelper extends BaseEditorAndCameraHelper {

	protected static final String TAG = "CameraUIHelper";

	/**
	 * Picker types for the flash and self-timer lists, compared against curOpType; the resolution
	 * list uses the plain type 3 instead.
	 */
	protected static final int OP_TYPE_FLASH_MODE = 21;
	protected static final int OP_TYPE_SELF_TIMER = 22;

	/* private member */
	private static final int HANDLE_HIDE_RECORD_FOCUS = 1;

	/**
	 * Seconds left on a running self-timer; startTakePicture sets it from the chosen timer label
	 * and runAtFixedRate counts it down to zero on the UI thread.
	 */
	protected int countDown;
	/**
	 * Drives the countdown ticks; showTimer cancels any earlier instance before creating a new
	 * one, so a second call does not leave two countdowns ticking.
	 */
	protected Timer countDownTimer;

	/* member */
	protected BaseCameraActivity activity;

	/* other operations */
	protected TextView timerTv;
	/**
	 * Self-timer choices; the stored PREF_TIMER_ID is used directly as an index into this list.
	 */
	private List<IOperation> timers;
	/**
	 * Flash choices, one Label per mode the camera reports; in this class only populateFlashModes
	 * fills it, and it clears the list first.
	 */
	private List<IOperation> flashModes;

	private ImageView mFocusImage;

	/**
	 * Screen width in pixels; because the preview is made square, it bounds the focus ring on both
	 * axes.
	 */
	private int mWindowWidth;
	/**
	 * Side of the focus ring: 64 dp converted to pixels, e.g. 192 px at a display density of 3.
	 */
	private int mFocusWidth;
	private Animation mFocusAnimation;

	/**
	 * Bar shown in place of menusLl while a grid, list, color picker or slider is open; back_ib
	 * and dismissViewModal swap the two back.
	 */
	private View subMenuLl;
	private SeekBar zoomSb;
	/**
	 * The single slide animator for the toolbar and menus; it is set to null when a slide ends or
	 * is cancelled, so the isRunning checks never see a finished slide.
	 */
	private ValueAnimator anim_2;

	/**
	 * Hides the focus ring when checkCameraFocus's delayed message arrives, 3.5 s after a tap.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_HIDE_RECORD_FOCUS:
				mFocusImage.setVisibility(View.GONE);
				break;
			}
		}
	};

	public BaseCameraUIHelper(BaseCameraActivity activity) {
		super(activity);

		this.activity = activity;

		// init operations
		resos = HelperUtils.loadResolutions();

		// init ui
		mFocusImage  = (ImageView) activity.findViewById(R.id.camera_focus);
		subMenuLl = activity.findViewById(R.id.sub_menu_ll);
		// After the first layout pass the listener removes itself, so it runs once, and sets the
		// container's height to its width; e.g. a container 1080 px wide becomes 1080 px tall.
		previewRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// removeOnGlobalLayoutListener exists from API 16; older releases only offer the
				// deprecated removeGlobalOnLayoutListener.
				if (Build.VERSION.SDK_INT >= 16) {
					previewRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					previewRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				
				ViewGroup.LayoutParams layoutParams = previewRl.getLayoutParams();
		        layoutParams.height = previewRl.getWidth();
		        previewRl.setLayoutParams(layoutParams);  
			}
		});
		createSurfaceView();
		addSurfaceView();
		// The touch listener is attached only after createSurfaceView and addSurfaceView have run.
		mSurfaceView.setOnTouchListener(mOnSurfaceViewTouchListener);

		// set menu background color
		menuBgColorId = R.color.default_camera_preview_actionbar;
		menuBgTopDrawableId = R.drawable.toolbar_top_camera;
		menuBgBottomDrawableId = R.drawable.toolbar_bottom_camera;

		// The border of the operation view uses the same color as the camera menu background.
		operationViewBg.setStroke(borderWidth, activity.getResources().getColor(menuBgColorId));
	}

	/**
	 * Starting the effect loop at 1 leaves index 0 untouched; that is the effect curEffect is set
	 * to below.
	 */
	protected void initHelper() {
		super.initHelper();

		// mark every effect except the default one as a camera effect
		for (int i = 1; i < effects.size(); i++) {
			((IEffect) effects.get(i)).setIsCamera(true);
		}

		timerTv = (TextView) activity.findViewById(R.id.camera_timer);

		mWindowWidth = CorePhotoApp.getScreenWidth(activity);
		mFocusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources()
				.getDisplayMetrics());

		// optional operations
		timers = HelperUtils.loadTimers(activity.getResources());
		flashModes = new ArrayList<IOperation>();

		curEffect = effects.get(0);
		setUIListener(this);

		// The ring image and the toolbar and camera setup run on the UI thread. initCameraUI comes
		// after initToolbar because it looks up buttons in the toolbarView that initToolbar
		// inflates, and an OutOfMemoryError from the ring image is caught so setup still
		// continues.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					mFocusImage.setImageResource(R.drawable.video_focus);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				initToolbar();
				initCameraUI();
			}
		});
	}

	protected void initToolbar() {
		super.initToolbar();

		// The temporary LinearLayout only supplies layout params to the inflater; with
		// attachToRoot false, the inflated view is then added to toolbar, which starts hidden.
		final ViewGroup parent = new LinearLayout(activity);
		toolbar.setVisibility(View.GONE);
		toolbarView = activity.getLayoutInflater().inflate(R.layout.include_camera_toolbar, parent, false);
		toolbar.addView(toolbarView);

		toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
	}

	/* UI */
	public void onBtnClick(int id) {
		// Each picker button toggles. If its picker is already open, the modal just closes;
		// otherwise the open modal closes first, and the picker opens in the animation-end
		// callback after curOps and curOpIndex are set for it.
		if (id == R.id.flash_mode_btn) {
			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					try {
						curOpIndex = CfManager.getInstance().getPrefValue("PREF_FLASH_MODE_ID", 0);
						curOps = flashModes;
						showOperationUpperList(OP_TYPE_FLASH_MODE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
			if (curOpType == OP_TYPE_FLASH_MODE) {
				dismissViewModal();
			} else {
				dismissViewModal(aniAdapter);
			}
		} else if (id == R.id.camera_resolution_btn) {
			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = resos;
					curOpIndex = curOps.indexOf(curReso);
					showOperationUpperList(3);
				}

			};
			if (curOpType == 3) {
				dismissViewModal();
			} else {
				dismissViewModal(aniAdapter);
			}
		} else if (id == R.id.self_timer_btn) {
			AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOpIndex = CfManager.getInstance().getPrefValue("PREF_TIMER_ID", 0);
					curOps = timers;
					showOperationUpperList(OP_TYPE_SELF_TIMER);
				}

			};
			if (curOpType == OP_TYPE_SELF_TIMER) {
				dismissViewModal();
			} else {
				dismissViewModal(aniAdapter);
			}
		} else if (id == R.id.back_ib) {
			// Going back from a sub-menu closes any modal and brings the main menu bar back.
			dismissViewModal();
			subMenuLl.setVisibility(View.GONE);
			menusLl.setVisibility(View.VISIBLE);
		} else {
			super.onBtnClick(id);
		}
	}

	/**
	 * When the parent has closed something, this also restores the main menu if the sub-menu bar
	 * was up, and resets curOpType to -1, so the next picker button opens its picker instead of
	 * toggling it closed.
	 */
	public boolean dismissViewModal(AnimatorListenerAdapter aniAdapter) {
		boolean isDismissed = super.dismissViewModal(aniAdapter);
		if (isDismissed) {

			if (subMenuLl.getVisibility() == View.VISIBLE) {
				subMenuLl.setVisibility(View.GONE);
				menusLl.setVisibility(View.VISIBLE);
			}

			curOpType = -1;

		}
		return isDismissed;
	}

	/**
	 * Returns false when a modal was closed and true when there was nothing to close.
	 */
	public boolean onBackPressed() {
		boolean anythingDismiss = dismissViewModal();

		return !anythingDismiss;
	}

	/**
	 * Each of these four show methods first swaps the main menu bar for the sub-menu bar, then
	 * lets the parent draw its control.
	 */
	protected void showOperationGrid(int type) {
		subMenuLl.setVisibility(View.VISIBLE);
		menusLl.setVisibility(View.GONE);
		super.showOperationGrid(type);
	}

	protected void showOperationList(int type) {
		subMenuLl.setVisibility(View.VISIBLE);
		menusLl.setVisibility(View.GONE);
		super.showOperationList(type);
	}

	protected void showColorPickView(int opType, int curColor) {
		subMenuLl.setVisibility(View.VISIBLE);
		menusLl.setVisibility(View.GONE);
		super.showColorPickView(opType, curColor);
	}

	protected void showOperationSb(int type, int titleResId, float defaultValue) {
		subMenuLl.setVisibility(View.VISIBLE);
		menusLl.setVisibility(View.GONE);
		super.showOperationSb(type, titleResId, defaultValue);
	}

	/**
	 * A pick in the flash, timer or resolution picker is applied and closes the picker; any other
	 * type keeps its picker open and only moves the selection. Example: position 2 in the flash
	 * list stores 2 as PREF_FLASH_MODE_ID, pushes the mode of flashModes entry 2 to the camera,
	 * and updates the flash icon.
	 */
	public void onOperationClick(int position) {
		switch (curOpType) {
		case OP_TYPE_FLASH_MODE:
			CfManager.getInstance().setPrefValue("PREF_FLASH_MODE_ID", position);

			updateCameraParams();
			updateCameraButtons();

			// curOpType is cleared before dismissViewModal, so it is -1 even when nothing ends up
			// dismissed.
			curOpType = -1;
			dismissViewModal();

			break;
		case OP_TYPE_SELF_TIMER:
			CfManager.getInstance().setPrefValue("PREF_TIMER_ID", position);

			updateCameraButtons();

			curOpType = -1;
			dismissViewModal();
			break;
		case 3:
			// The chosen entry's width/height ratio is kept in whRatio and used to resize the
			// surface view.
			curReso = resos.get(position);
			whRatio = ((IResolution) resos.get(position)).getWHRatio();
			
			HelperUtils.adjustResolution(activity, mSurfaceView, whRatio);
			curOpType = -1;
			dismissViewModal();
			break;
		default:
			curOpIndex = position;
			updateSelectedOp(false);
			updateOperations();
			break;
		}
	}

	/**
	 * Makes the label visible, then starts a Timer that fires immediately and then every second;
	 * each tick hands off to runAtFixedRate, which does its work on the UI thread.
	 */
	protected void showTimer() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				timerTv.setVisibility(View.VISIBLE);
			}
		});

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		countDownTimer = new Timer();
		countDownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runAtFixedRate();
			}
		}, 0, 1000);

	}

	/**
	 * With countDown 3, the ticks at 0, 1 and 2 s show 3, 2 and 1, each fading out over 900 ms;
	 * the tick at 3 s finds 0, stops the timer, hides the label and takes the picture, so the shot
	 * comes about countDown seconds after the start.
	 */
	protected void runAtFixedRate() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (countDown > 0) {
					timerTv.setText(countDown + "");
					countDown--;
					// Alpha is reset to 1 before each fade so every number starts fully shown.
					timerTv.setAlpha(1f);
					timerTv.animate().setDuration(900).alpha(0f);
				} else {
					countDownTimer.cancel();
					timerTv.setVisibility(View.INVISIBLE);
					takePicture();
				}
			}
		});

	}

	/**
	 * Closes any open modal, then reads the timer choice: a label value of 0 captures at once, and
	 * a positive value starts the countdown.
	 */
	public void startTakePicture() {
		dismissViewModal();

		int index = CfManager.getInstance().getPrefValue("PREF_TIMER_ID", 0);
		countDown = ((ILabel) timers.get(index)).getIntValue();

		if (countDown > 0) {
			showTimer();
		} else {
			takePicture();
		}
	}

	protected void takePicture() {
		capturePicture();
	}

	/**
	 * Shows the busy layer before asking the surface view to capture.
	 */
	protected void capturePicture() {
		showBusyLayer();
		mSurfaceView.requestToCapture();
	}
	
	/**
	 * Builds a rectangle centred on the touch and sized by the touch ellipse's axes, sends it to
	 * the camera as a single focus and metering area, then places the ring at the touch and
	 * animates it. The focus callback and the delayed handler message both hide the ring. It
	 * returns true on every path.
	 */
	private boolean checkCameraFocus(MotionEvent event) {
		L.d(TAG, "checkCameraFocus()");
		mFocusImage.setVisibility(View.GONE);
		
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();
		
		L.d(TAG, "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);

		// Example: a touch at (300, 500) with touchMajor 40 and touchMinor 20 gives the rectangle
		// (280, 490, 320, 510).
		Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2),
				(int) (x + touchMajor / 2), (int) (y + touchMinor / 2));
		
		// The rectangle built from touchMajor/touchMinor may start left of the view;
		// clamp its horizontal edges to zero.
		if (touchRect.left < 0) touchRect.left = 0;
		if (touchRect.right < 0) touchRect.right = 0;
		
		L.d(TAG, "touchRect:" + touchRect);

		if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
			// an empty rectangle is only logged; focusing goes on
			L.d(TAG, "return.");
		}

		// The camera takes its areas in its own -1000..1000 space.
		Rect focusRect = CameraUtils.toFocusArea(touchRect, mSurfaceView.getWidth(), mSurfaceView.getHeight(),
				CfManager.getInstance().getCameraId());

		final ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
		// 1000 is the highest weight the Camera.Area API accepts; with one area there is nothing
		// to weigh it against.
		focusAreas.add(new Camera.Area(focusRect, 1000));
		if (!manualFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				mFocusImage.setVisibility(View.GONE);
				}
		}, focusAreas)) {
			mFocusImage.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage
				.getLayoutParams();
		
		// The ring is centred on the rectangle's top-left corner, then pushed back inside the
		// square preview. Example: with a 192 px ring on a 1080 px screen, a left edge of 1000
		// gives 904, which is pulled back to 888.
		int left = touchRect.left - mFocusWidth / 2;
		int top = touchRect.top - mFocusWidth / 2;
		if (left < 0) {
			left = 0;
		} else if (left + mFocusWidth > mWindowWidth) {
			left = mWindowWidth - mFocusWidth;
		}

		if (top + mFocusWidth > mWindowWidth) {
			top = mWindowWidth - mFocusWidth;
		}

		lp.leftMargin = left;
		lp.topMargin = top;

		mFocusImage.setLayoutParams(lp);
		mFocusImage.setVisibility(View.VISIBLE);
		
		// The animation is loaded on the first tap and reused for later taps.
		if (mFocusAnimation == null) {
			mFocusAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_focus);
		}
		mFocusImage.startAnimation(mFocusAnimation);
		mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);

		return true;
	}

	/**
	 * Returns true only once the areas are set and autoFocus has started. It stays false when
	 * there is no camera, the area list is null, CameraUtils.hasICS() is false, or a camera call
	 * throws, which is logged.
	 */
	private boolean manualFocus(Camera.AutoFocusCallback cb, List<Camera.Area> focusAreas) {
		L.d(TAG, "manualFocus()");

		boolean result = false;

		Camera camera = ((BaseCameraGLSV) mSurfaceView).getCamera();
		if (camera != null) {
			try {
				Camera.Parameters mParameters = camera.getParameters();

				if (focusAreas != null && CameraUtils.hasICS()) {
					L.d(TAG, "hasICS()");

					// Any running autofocus is cancelled before the new areas are applied.
					camera.cancelAutoFocus();

					// Use the same area for focus and metering
					if (mParameters.getMaxNumFocusAreas() > 0) {
						L.d(TAG, "setFocusAreas()");
						mParameters.setFocusAreas(focusAreas);
					}
					
					// Each kind of area is set only when the device reports support for at least
					// one area of that kind.
					if (mParameters.getMaxNumMeteringAreas() > 0) {
						L.d(TAG, "setMeteringAreas()");
						mParameters.setMeteringAreas(focusAreas);
					}

					camera.setParameters(mParameters);
					camera.autoFocus(cb);
					
					result = true;
				}
			} catch (Exception ex) {
				Log.e(TAG, "autoFocus", ex);
			}
		}

		return result;
	}

	/**
	 * Slides the controls away, pauses the surface view, flips the stored camera id and resumes
	 * the view, so the new id is stored between onPause and onResume. Any id other than back,
	 * front included, becomes back.
	 */
	protected void switchCamera() {
		hideCameraLayer();

		if (mSurfaceView != null) {
			mSurfaceView.onPause();

			int curCameraId = CfManager.getInstance().getCameraId();
			if (curCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
				curCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			} else {
				curCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
			CfManager.getInstance().setCameraId(curCameraId);

			mSurfaceView.onResume();
		}

		if (zoomSb != null) {
			zoomSb.setProgress(0);
		}

		dismissViewModal();
	}

	/**
	 * Works only when a camera is open. Flash and switch buttons are shown or hidden by device
	 * features, and the zoom bar's range is 0..getMaxZoom().
	 */
	@SuppressWarnings("deprecation")
	private void initCameraUI() {
		// Zoom changes go to the camera in use when the bar moves.
		final Camera mCamera = ((BaseCameraGLSV) mSurfaceView).getCamera();
		if (mCamera != null) {
			zoomSb = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
			// The camera is looked up again on each change, so every zoom change goes to whichever
			// camera the surface view holds at that moment; progress is used directly as the zoom
			// index.
			zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try {
						Camera camera = ((BaseCameraGLSV) mSurfaceView).getCamera();
						Camera.Parameters params = camera.getParameters();
						params.setZoom(progress);
						camera.setParameters(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			try {
				Camera.Parameters params = mCamera.getParameters();

				// hide buttons by device features
				if (params.getSupportedFlashModes() == null) {
					toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
				} else {
					toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
				}
				
				// The switch button is hidden when there are fewer than two cameras and is never
				// made visible here.
				if (Camera.getNumberOfCameras() < 2) {
					toolbarView.findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
				}

				zoomSb.setMax(params.getMaxZoom());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the flash and timer icons from the stored choices. The flash part needs a camera
	 * and an index inside flashModes, while the timer part always runs; positive timer values
	 * other than 3, 6 and 10 leave the timer icon as it was.
	 */
	@SuppressWarnings("deprecation")
	public void updateCameraButtons() {
		final Camera mCamera = ((BaseCameraGLSV) mSurfaceView).getCamera();
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				
				// hide buttons by device features
				if (params.getSupportedFlashModes() == null) {
					toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
				} else {
					toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
					
					ImageButton flashIb = (ImageButton) toolbarView.findViewById(R.id.flash_mode_btn);
					int position = CfManager.getInstance().getPrefValue("PREF_FLASH_MODE_ID", 0);
					
					if (position < flashModes.size()) {
						String flashMode = ((ILabel) flashModes.get(position)).getStringValue();
						flashIb.setImageResource(getFlashModeBgId(flashMode));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ImageButton timerIb = (ImageButton) toolbarView.findViewById(R.id.self_timer_btn);
		int index = CfManager.getInstance().getPrefValue("PREF_TIMER_ID", 0);
		int countDown = ((ILabel) timers.get(index)).getIntValue();
		if (countDown > 0) {
			if (countDown == 3) {
				timerIb.setImageResource(R.drawable.btn_timer_on3);
			} else if (countDown == 6) {
				timerIb.setImageResource(R.drawable.btn_timer_on6);
			} else if (countDown == 10) {
				timerIb.setImageResource(R.drawable.btn_timer_on10);
			}
		} else {
			timerIb.setImageResource(R.drawable.btn_timer_off);
		}
		
	}
	
	/**
	 * Pushes the stored flash choice to the camera. It does nothing when there is no camera,
	 * flashModes is empty, the index is past its end, the camera lists no flash modes, or the mode
	 * string is null.
	 */
	@SuppressWarnings("deprecation")
	protected void updateCameraParams() {
		final Camera mCamera = ((BaseCameraGLSV) mSurfaceView).getCamera();
		if (mCamera != null && flashModes.size() > 0) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				
				int position = CfManager.getInstance().getPrefValue("PREF_FLASH_MODE_ID", 0);
				if (position < flashModes.size()) {
					String flashMode = ((ILabel) flashModes.get(position)).getStringValue();
					
					if (params.getSupportedFlashModes() != null && flashMode != null) {
						params.setFlashMode(flashMode);
						mCamera.setParameters(params);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds flashModes in the order the camera lists its modes, so PREF_FLASH_MODE_ID indexes
	 * that order; the list stays empty when there is no camera, no flash support, or an error.
	 */
	@SuppressWarnings("deprecation")
	protected void populateFlashModes() {
		flashModes.clear();
		
		Camera camera = ((BaseCameraGLSV) mSurfaceView).getCamera();
		if (camera != null) {
			try {
				Camera.Parameters camParams = camera.getParameters();
				List<String> focusModes = camParams.getSupportedFlashModes();
				if (focusModes != null) {
					for (String mode : focusModes) {
						flashModes.add(new Label(getFlashModeDrawableId(mode), mode, activity.getResources()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only while the toolbar is visible. On the UI thread it closes any modal, cancels a
	 * running slide, and animates from 0 to 1 over 300 ms, moving the toolbar up and menusLl down
	 * by their own heights; e.g. a 150 px toolbar sits at -75 px at value 0.5. Both views end
	 * invisible.
	 */
	protected void hideCameraLayer() {
		if (toolbar.getVisibility() == View.VISIBLE) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					dismissViewModal();

					if (anim_2 != null && anim_2.isRunning()) {
						anim_2.cancel();
						anim_2 = null;
					}

					final int headerH = toolbar.getHeight();
					final int menusH = menusLl.getHeight();

					anim_2 = ValueAnimator.ofFloat(0, 1);
					anim_2.setDuration(300);
					anim_2.setInterpolator(new AccelerateInterpolator());
					anim_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Float value = (Float) animation.getAnimatedValue();
							toolbar.setTranslationY(-headerH * value);
							menusLl.setTranslationY(menusH * value);
						}
					});
					anim_2.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							toolbar.setVisibility(View.INVISIBLE);
							menusLl.setVisibility(View.INVISIBLE);
							anim_2 = null;
						}
					});
					anim_2.start();
				}
			});
		}
	}

	/**
	 * Refreshes the icons, puts both views fully off-screen, makes them visible and animates from
	 * 1 back to 0 so they slide in; unlike hideCameraLayer, it runs even when they are already
	 * visible.
	 */
	protected void showCameraLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateCameraButtons();
				
				if (anim_2 != null && anim_2.isRunning()) {
					anim_2.cancel();
					anim_2 = null;
				}

				final int headerH = toolbar.getHeight();
				final int menusH = menusLl.getHeight();

				toolbar.setTranslationY(-headerH);
				menusLl.setTranslationY(menusH);
				toolbar.setVisibility(View.VISIBLE);
				menusLl.setVisibility(View.VISIBLE);

				anim_2 = ValueAnimator.ofFloat(1, 0);
				anim_2.setDuration(300);
				anim_2.setInterpolator(new AccelerateInterpolator());
				anim_2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Float value = (Float) animation.getAnimatedValue();
						toolbar.setTranslationY(-headerH * value);
						menusLl.setTranslationY(menusH * value);
					}
				});
				anim_2.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						anim_2 = null;
					}
				});
				anim_2.start();
			}
		});
	}
	
	/**
	 * Maps a flash mode to its toolbar icon. Null and off share one icon, and any other unmatched
	 * mode gives 0.
	 */
	private int getFlashModeBgId(String flashMode) {
		int drawableId = 0;
		
		if (flashMode == null) {
			drawableId = R.drawable.btn_flash_off;
		} else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
			drawableId = R.drawable.btn_flash_auto;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
        	drawableId = R.drawable.btn_flash_off;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
        	drawableId = R.drawable.btn_flash_on;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
        	drawableId = R.drawable.btn_flash_torch;
        }
		
		return drawableId;
	}
	
	/**
	 * Maps a flash mode to its picker-list icon; an unmatched mode is logged and gives 0.
	 */
	private int getFlashModeDrawableId(String flashMode) {
		int drawableId = 0;
		
		if (flashMode == null) {
			drawableId = R.drawable.flash_off_d;
		} else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
			drawableId = R.drawable.flash_auto_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
        	drawableId = R.drawable.flash_off_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
        	drawableId = R.drawable.flash_on_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
        	drawableId = R.drawable.flash_torch_d;
        } else {
        	Log.e(TAG, "flash mode:" + flashMode);
        }
		
		return drawableId;
	}
	
	/**
	 * A touch that closes an open modal does only that and returns false; otherwise ACTION_DOWN
	 * starts tap-to-focus, and every other action returns true.
	 */
	private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener() {
	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = true;

			if (!dismissViewModal()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (checkCameraFocus(event)) {
						result = true;
					} else {
						result = false;
					}
					break;
				}
			} else {
				result = false;
			}

			return result;
		}
	};
}
