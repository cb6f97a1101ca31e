/*
 * Drives a camera screen's controls on top of UIHelper: it finds the screen's views and string
 * arrays, puts the preview surface under the other preview children, and handles capture,
 * self-timer countdown, settings lists and tap-to-focus. A capture starts in startTakePicture and
 * either goes straight to takePicture or runs through a one-second Timer whose ticks work on the
 * UI thread until countDown reaches zero. Surface touches reach checkCameraFocus, which focuses
 * the activity's camera on the tapped area through manualFocus and shows an animated marker that
 * mHandler hides later.
 */
package com.velsavex.corephoto.helper;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.CameraBaseActivity;
import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.CameraGLSV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraUIHelper extends UIHelper {

	protected static final String TAG = "CameraUIHelper";

	/**
	 * Runs the self-timer ticks on its own thread; replaced on each showTimer call and cancelled
	 * when countDown reaches zero.
	 */
	protected Timer countDownTimer;
	/**
	 * Seconds left on the self-timer; set in startTakePicture and decremented once per tick.
	 */
	protected int countDown;
	protected TextView timerTv;
	protected String[] timerNames;
	protected String[] timerValues;

	protected String[] resoValues;
	private String[] resoNames;

	protected CameraBaseActivity activity;
	/**
	 * Values stored in curOpType before showConfigList, so the shared list can tell which setting
	 * it is showing.
	 */
	protected static final int TYPE_FLASH_MODE = 21;
	protected static final int TYPE_SELF_TIMER = 22;
	protected static final int TYPE_RESOLUTIONS = 23;
	protected static final int TYPE_MENUS = 24;
	protected CameraGLSV mSurfaceView;
	protected ViewGroup headerLl;

	ImageView mFocusImage;
	private int mWindowWidth;
	/**
	 * Marker size, 64 dp in pixels; used to centre the marker on a tap and to keep it within
	 * mWindowWidth.
	 */
	private int mFocusWidth;
	private Animation mFocusAnimation;

	private static final int HANDLE_HIDE_RECORD_FOCUS = 1;

	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that creates this
	 * helper; its one message hides the focus marker.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLE_HIDE_RECORD_FOCUS:
					mFocusImage.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	public CameraUIHelper(CameraBaseActivity cameraBaseActivity) {
		super(cameraBaseActivity);
		activity = cameraBaseActivity;
		timerNames = activity.getResources().getStringArray(R.array.timerNames);
		timerValues = activity.getResources().getStringArray(R.array.timerValues);
		resoNames = activity.getResources().getStringArray(R.array.resolutionNames);
		resoValues = activity.getResources().getStringArray(R.array.resolutionValues);
		timerTv = (TextView) activity.findViewById(R.id.camera_timer);
		headerLl = (ViewGroup) activity.findViewById(R.id.header_ll);
		menusLl = (ViewGroup) activity.findViewById(R.id.menu_ll);
		centerRl = (ViewGroup) activity.findViewById(R.id.center_rl);
		operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
		// The next lines add mSurfaceView to the layout and attach the touch listener, so this
		// call must have assigned it.
		createSurfaceView();
		// Inserting at index 0 places the surface first in preview_rl, so the other children draw
		// over it.
		RelativeLayout.LayoutParams surfaceViewParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		((RelativeLayout) activity.findViewById(R.id.preview_rl)).addView(mSurfaceView, 0, surfaceViewParm);
		mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
		menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
		headerLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
		mFocusImage = (ImageView) activity.findViewById(R.id.camera_focus);

		// A failed decode of the marker image is only printed, leaving the marker without its
		// image instead of stopping the activity.
		try {
			mFocusImage.setImageResource(R.drawable.video_focus);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}

		mWindowWidth = CorePhotoApp.getScreenWidth(activity);
		mFocusWidth = AppUtils.dipToPX(activity, 64);
		cameraMenuNames = new String[] { "NULL" };

	}

	@Override
	protected int getMenuBgColor() {
		return R.color.default_camera_preview_actionbar;
	}

	/**
	 * Empty here; the constructor calls it and then uses mSurfaceView, so an override must assign
	 * that field.
	 */
	protected void createSurfaceView() {
	}

	/**
	 * Each Timer tick posts this work to the UI thread because it touches views. With countDown 3,
	 * the ticks at 0, 1 and 2 s show 3, 2 and 1, and the tick at 3 s cancels the timer, hides the
	 * text and takes the picture.
	 */
	protected void runAtFixedRate() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (countDown > 0) {
					timerTv.setText(countDown + "");
					countDown--;
				} else {
					countDownTimer.cancel();
					timerTv.setVisibility(View.INVISIBLE);
					takePicture();
				}
			}
		});
	}

	/**
	 * Closes any open modal first; a self-timer of 0 or less captures at once.
	 */
	public void startTakePicture() {
		dismissViewModal();

		countDown = CfManager.getInstantce().getCameraSelfTimer();
		if (countDown > 0) {
			showTimer();
		} else {
			takePicture();
		}
	}

	protected void takePicture() {
		capturePicture();
	}

	protected void capturePicture() {
		// The busy layer goes up before the request, so it is already showing while the surface
		// captures.
		showBusyLayer();
		mSurfaceView.requestToCapture();
	}

	/**
	 * Any exception, such as a missing camera, is printed and no list appears; curOpType is set
	 * only once both values are read.
	 */
	protected void showFlashModes() {
		try {
			List<String> flashModes = activity.getCamera().getParameters()
					.getSupportedFlashModes();

			String curFlashMode = CfManager.getInstantce()
					.getCameraFlashMode();
			curOpType = TYPE_FLASH_MODE;
			showConfigList(flashModes, curFlashMode,
					activity.getString(R.string.title_flash_mode));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void showResolutions() {
		curOpType = TYPE_RESOLUTIONS;

		// Stored resolution index, 1 when unset; it must be a valid index into resoNames or the
		// lookup throws.
		int curIndex = CfManager.getInstantce().getPrefValue("PREF_RESOLUTION_INDEX", 1);
		String cur = resoNames[curIndex];

		showConfigList(Arrays.asList(resoNames), cur, activity.getString(R.string.title_resolution));
	}

	protected void showTimer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timerTv.setVisibility(View.VISIBLE);
			}
		});

		// Cancelling the previous Timer keeps one countdown running; the first tick fires at once,
		// then every 1000 ms.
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

	protected void showSelfTimer() {
		curOpType = TYPE_SELF_TIMER;
		// This holds seconds: 0 maps to the first timer name, and any other value becomes a label
		// such as "10s" for 10.
		int curIndex = CfManager.getInstantce().getCameraSelfTimer();
		String cur;
		if (curIndex == 0) {
			cur = timerNames[0];
		} else {
			cur = curIndex + "s";
		}
		showConfigList(Arrays.asList(timerNames), cur, activity.getString(R.string.title_self_timer));
	}

	private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch that closes a modal is not consumed and starts no focus.
			if (dismissViewModal()) {
				return false;
			}
			// Only ACTION_DOWN focuses; returning true consumes the gesture so later events of it
			// keep arriving here.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (checkCameraFocus(event)) {
					}

					break;

				default:
					break;
			}

			return true;
		}
	};

	protected boolean checkCameraFocus(MotionEvent event) {
		// Hidden first so each tap restarts the marker.
		mFocusImage.setVisibility(View.GONE);
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();
		// The touch rectangle is centred on the touch point and sized by the contact ellipse, e.g.
		// x=300, y=400, major 40, minor 20 gives (280, 390, 320, 410) in view pixels. It is then
		// mapped onto the camera's -1000..1000 area range, and each side is clamped to that range.
		Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2),
				(int) (x + touchMajor / 2), (int) (y + touchMinor / 2));
		Rect focusRect = CameraUtils.toFocusArea(touchRect, mSurfaceView.getWidth(), mSurfaceView.getHeight(),
				CfManager.getInstantce().getCameraId());

		// A mapped rectangle with no width or height gives no focus and leaves the marker hidden.
		if (focusRect.left >= focusRect.right || focusRect.top >= focusRect.bottom)
			return false;

		List<Area> focusAreas = new ArrayList<Area>();
		// A single area with weight 1000, the highest a Camera.Area accepts.
		focusAreas.add(new Area(focusRect, 1000));
		if (!manualFocus(new AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				mFocusImage.setVisibility(View.GONE);
			}
		}, focusAreas)) {
			mFocusImage.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
		// Places the marker's centre on the touch rectangle's top-left corner, e.g. left 280 with
		// a 128 px marker gives 216; left is then kept between 0 and mWindowWidth minus the marker
		// size.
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

		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		mFocusImage.setLayoutParams(layoutParams);
		mFocusImage.setVisibility(View.VISIBLE);
		// Loaded once and reused by later taps.
		if (mFocusAnimation == null) {
			mFocusAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_focus);
		}
		mFocusImage.startAnimation(mFocusAnimation);
		// Hides the marker after 3.5 s even if the focus callback never runs.
		mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
		return true;
	};

	/**
	 * Returns false without focusing when there is no camera, no areas, no parameters or no ICS
	 * focus-area support; otherwise it sets supported areas, switches to macro focus, starts
	 * autofocus and returns true.
	 */
	protected boolean manualFocus(AutoFocusCallback cb, List areas) {
		Camera camera = activity.getCamera();
		if (camera != null) {
			Parameters param = camera.getParameters();
			if (areas == null)
				return false;
			if (param == null)
				return false;

			if (!CameraUtils.hasICS())
				return false;
			try {
				camera.cancelAutoFocus(); // 先要取消掉进程中所有的聚焦功能
				// A reported maximum of 0 means the camera takes no such areas, so they are
				// skipped.
				if (param.getMaxNumFocusAreas() > 0) {
					param.setFocusAreas(areas);
				}
				if (param.getMaxNumMeteringAreas() > 0) {
					param.setMeteringAreas(areas);
				}
				param.setFocusMode(Parameters.FOCUS_MODE_MACRO);
				camera.setParameters(param);
				camera.autoFocus(cb); // 执行手动对焦，并注册对焦后的回调函数
				return true;
			} catch (Exception e) {
				// A failure in any camera call is logged and the method falls through to return
				// false.
				if (e != null)
					Log.e(TAG, "autoFocus", e);
			}
		}
		return false;
	}

}
