/*
 * Drives the photo camera screen's controls on top of EditorHelper: tap-to-focus with an animated
 * indicator, a zoom seek bar, flash and self-timer choices, aspect-ratio selection, camera
 * switching and the sliding toolbar. Each control click opens a sub menu whose integer mode (21
 * flash, 22 timer, 3 ratio) tells onItemSelected how to handle the pick. For flash and timer it
 * stores the chosen index in AppPrefs, applies it to the Camera parameters and refreshes the
 * toolbar icons. Capture runs from startCaptureCountdown through a one-second Timer calling
 * tickCountdown, then onCountdownDone and capturePhoto. The renderer is always cast to
 * CameraPreviewView, and onInitialize runs initToolbar before initCameraControls so the toolbar
 * views they look up already exist.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.studio.camera.Anims;
import app.media.studio.camera.CameraIds;
import app.media.studio.camera.Colors;
import app.media.studio.camera.Layouts;
import app.media.studio.camera.ResourceIds;
import app.media.studio.camera.activity.CameraActivity;
import app.camera.preview2.CameraPreviewView;
import app.camera.timer.TimerMenuFactory;
import b.g.a.b.editor.base.EditorHelper;
import app.gl.op.Texture;
import effects.filter.EffectControl;
import app.overlay.file.BitmapFileSource;
import app.overlay.file.FileSource;
import app.overlay.scaled.ScaledSource;
import app.editor.util.HelperUtils;
import app.media.common.core.App;
import app.media.common.core.AppPrefs;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CameraUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class CameraControlUi extends EditorHelper {

    protected CameraActivity activity;
    private SeekBar zoomBar;
    private TextView countdownText;
    private Timer countdownTimer;
    /**
     * Seconds still to show. tickCountdown displays the value and then decrements it, so a start
     * value of 3 shows 3, 2, 1 before the capture.
     */
    private int countdownSeconds;
    private View flashButton;
    /**
     * Timer choices built by TimerMenuFactory. The PREF_TIMER_ID preference is an index into this
     * list, and each entry's getIndex2() is its delay in seconds.
     */
    private List<Texture> timerOptions;
    /**
     * Flash choices rebuilt by loadFlashModes from the open camera's supported modes.
     * PREF_FLASH_MODE_ID is an index into this list and getPath() is read as the mode string, so
     * the same stored index can name a different mode after the list is rebuilt for another
     * camera.
     */
    private List<Texture> flashOptions;
    private ImageView focusView;
    /**
     * Screen width in pixels; handleTouchFocus clamps the focus indicator's right and bottom edges
     * against it.
     */
    private int screenWidth;
    private Animation focusAnimation;
    /**
     * Side length of the focus indicator in pixels, converted from 64 dp in onInitialize.
     */
    private int focusSize;
    /**
     * Set to true when hideToolbar starts its animation; showToolbar animates the bars back in
     * only while this is true.
     */
    private boolean toolbarHidden;
    private View subMenuLayout;
    /**
     * The running show or hide animation. It is package-private so ToolbarHideListener and
     * ToolbarShowListener can set it to null when the animation ends.
     */
    ValueAnimator toolbarAnimator;

    @SuppressLint("ClickableViewAccessibility")
    CameraControlUi(final CameraActivity activity) {
        super(activity);

        this.activity = activity;

        // Aspect-ratio entries offered by the resolution button. onItemSelected casts the chosen
        // entry to ScaledSource to read its ratio.
        defaultOperationsCandidates = HelperUtils.createAspectRatios();

        focusView = (ImageView) activity.findViewById(CameraIds.camera_focus);

        subMenuLayout = activity.findViewById(CameraIds.sub_menu_ll);

        toolbarHidden = false;

        // After the first layout pass, the container's height is set to its width, which makes the
        // preview area square. The listener removes itself first, so the layout change it causes
        // does not run it again.
        ViewTreeObserver vto = cameraContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cameraContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params= cameraContainer.getLayoutParams();
                params.height= cameraContainer.getWidth();
                cameraContainer.setLayoutParams(params);
            }
        });

        // createPreview can be overridden and assigns renderer. It must therefore run after
        // activity is set and before initCameraControls and setOnTouchListener, which both use
        // renderer. If no camera is open yet, initCameraControls changes nothing here, and
        // onInitialize calls it again later.
        createPreview();
        initCameraControls();

        // While not busy, a finger-down event starts tap-to-focus and every event is consumed.
        // While busy, the listener returns false and leaves the event unhandled.
        View.OnTouchListener l = (v, event) -> {
            if (!isBusy()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!handleTouchFocus(event)) return true;
                }
                return true;
            }
            return false;
        };

        renderer.setOnTouchListener(l);

        primaryColor = Colors.colorPrimary;
        primaryColorVariant = Colors.colorPrimaryVariant;
        pendingSurface = null;
    }

    /**
     * Turns a tap into a camera focus and metering area, then shows and animates the indicator. It
     * returns true on every path, including when focusing could not be started.
     */
    private boolean handleTouchFocus(MotionEvent event) {
        L.d(TAG, "checkCameraFocus()");
        focusView.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        L.d(TAG,"x:" +x +" y:" +y+" touchMajor:" +touchMajor+" touchMinor:" +touchMinor);

        // The box around the touch is sized by the contact ellipse. For example, x=100, y=200,
        // touchMajor=40, touchMinor=20 gives a box from (80,190) to (120,210).
        Rect touchRect = new Rect(
                (int)(x - touchMajor/2),
                (int)(y - touchMinor/2),
                (int)(x + touchMajor/2),
                (int)(y + touchMinor/2));


        // A negative left or right edge is pulled to zero before the rectangle is converted.
        if(touchRect.left < 0)
            touchRect.left = 0;
        if(touchRect.right < 0)
            touchRect.right = 0;


        L.d(TAG,"touchRect:" +touchRect);

        if(touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            L.d(TAG,"return.");
        }

        List<Camera.Area> focusList = new ArrayList<Camera.Area>();
        // The camera takes its areas in its own -1000..1000 space, opened as CameraPreviewView opens it.
        Rect focusRect = CameraUtils.toFocusArea(touchRect, renderer.getWidth(), renderer.getHeight(),
                app.AppPrefs.getInstance().getCameraId());
        // 1000 is the highest weight Camera.Area accepts; with a single area in the list, the
        // weight has no other area to be compared against.
        Camera.Area focusArea = new Camera.Area(focusRect, 1000);
        focusList.add(focusArea);

        // The callback hides the indicator once the autofocus run reports back.
        boolean ok = manualFocus2(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                focusView.setVisibility(View.GONE);
            }
        }, focusList);
        // manualFocus2 returns false when there is no camera, no area list, or the camera threw
        // while the parameters were being set.
        if(!ok) {
            focusView.setVisibility(View.GONE);
        }

        //draw rect on camera view
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)focusView.getLayoutParams();
        // The indicator is centred on the touch rectangle's top-left corner. With focusSize 128
        // px, the example rectangle gives left 16 and top 126.
        int left = touchRect.left - focusSize/2;
        int top = touchRect.top - focusSize/2;

        // Keeps the indicator horizontally on screen. With screenWidth 1080 and focusSize 128, a
        // left of 1000 becomes 952.
        if(left < 0)
            left = 0;
        else if(left + focusSize > screenWidth)
            left = screenWidth - focusSize;

        if(top + focusSize > screenWidth)
            top = screenWidth - focusSize;

        params.leftMargin = left;
        params.topMargin = top;
        focusView.setLayoutParams(params);

        focusView.setVisibility(View.VISIBLE);
        //play the animation
        if(focusAnimation == null)
            focusAnimation = AnimationUtils.loadAnimation(activity, Anims.record_focus);
        focusView.startAnimation(focusAnimation);
        // Message 1 makes the handler hide the indicator after 3.5 seconds, even if the autofocus
        // callback never arrives.
        handler.sendEmptyMessageDelayed(1, 3500);
        return true;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                //hide the focus indicator
                focusView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Maps a Camera flash mode string to the toolbar button icon. Null counts as off, and any
     * other mode, such as red-eye, yields 0.
     */
    private int flashModeIcon(String mode) {
        if(mode == null) return ResourceIds.btn_flash_off;
        if(mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) return ResourceIds.btn_flash_auto;
        if(mode.equals(Camera.Parameters.FLASH_MODE_OFF)) return ResourceIds.btn_flash_off;
        if(mode.equals(Camera.Parameters.FLASH_MODE_ON)) return ResourceIds.btn_flash_on;
        if(mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) return ResourceIds.btn_flash_torch;
        return 0;
    }

    /**
     * Maps a flash mode to its sub-menu image. Null counts as off, and an unknown mode is logged
     * and yields 0.
     */
    private int flashModeImage(String mode) {
        int image = 0;
        if(mode == null) image = ResourceIds.flash_off_d;
        else if(mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) image = ResourceIds.flash_auto_d;
        else if(mode.equals(Camera.Parameters.FLASH_MODE_OFF)) image = ResourceIds.flash_off_d;
        else if(mode.equals(Camera.Parameters.FLASH_MODE_ON)) image = ResourceIds.flash_on_d;
        else if(mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) image = ResourceIds.flash_torch_d;
        else Log.e(TAG,"flash mode:" +mode);
        return image;
    }

    /**
     * Cancels any pending autofocus, sets the given areas for focusing and for metering where the
     * camera supports at least one area of that kind, then starts autofocus. Returns true only
     * when autofocus was started; a missing camera, a null area list or any exception gives false.
     */
    private boolean manualFocus2(Camera.AutoFocusCallback callback, List<Camera.Area> focusArea) {
        L.d(TAG, "manualFocus()");
        Camera camera = ((CameraPreviewView)renderer).getCamera();

        if(camera == null) return false;

        try {
            Camera.Parameters parameter = camera.getParameters();

            if(focusArea != null) {
                L.d(TAG, "hasICS()");
                // cancel any pending focus request
                camera.cancelAutoFocus();
                int maxFocusAreas = parameter.getMaxNumFocusAreas();
                int maxMeteringAreas = parameter.getMaxNumMeteringAreas();
                if (maxFocusAreas > 0) {
                    L.d(TAG, "setFocusAreas()");
                    parameter.setFocusAreas(focusArea);
                }
                if (maxMeteringAreas > 0) {
                    L.d(TAG, "setMeteringAreas()");
                    parameter.setMeteringAreas(focusArea);
                }
                // The parameters are written before autoFocus so that this focus run uses the new
                // areas.
                camera.setParameters(parameter);
                camera.autoFocus(callback);
                return true;
            }
        }
        catch (Exception exc) {
            L.e(TAG, "autoFocus:" +exc.getMessage());
        }
        return false;
    }


    /**
     * Called on the Timer thread, so the view work is posted to the UI thread. Each tick shows the
     * count, decrements it and fades the text over 900 ms. The tick that finds zero stops the
     * timer and triggers the capture. With 3, the ticks at 0, 1 and 2 s show 3, 2, 1, and the
     * capture happens at about 3 s.
     */
    private void tickCountdown() {
        activity.runOnUiThread(() -> {
            if(countdownSeconds > 0) {
                countdownText.setText("" + countdownSeconds);
                countdownSeconds--;
                countdownText.setAlpha(1.0f);
                countdownText.animate().setDuration(900).alpha(0.0f);
            } else {
                countdownTimer.cancel();
                countdownText.setVisibility(View.INVISIBLE);
                onCountdownDone();
            }
        });
    }

    private void startCountdown() {
        activity.runOnUiThread(() -> {
            countdownText.setVisibility(View.VISIBLE);
        });

        // Cancelling an earlier timer stops two countdowns from decrementing the shared counter.
        if(null!=countdownTimer) countdownTimer.cancel();
        countdownTimer = new Timer();
        // The first tick fires immediately, then one follows every 1000 ms.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        }, 0, 1000);
    }

    /**
     * When the base class reports that the sub menu is being hidden, the container is hidden too
     * and mode is reset to -1. The next control click then opens its menu instead of toggling it
     * closed.
     */
    @Override
    public boolean animateSubMenu(AnimatorListenerAdapter listener) {
        boolean hide = super.animateSubMenu(listener);
        if(hide) {
            if(subMenuLayout.getVisibility() == View.VISIBLE)
                subMenuLayout.setVisibility(View.GONE);
            mode = -1;
        }
        return hide;
    }

    @Override
    protected void onSubMenuOpening(int mode, int drawerOffset) {
        subMenuLayout.setVisibility(View.VISIBLE);
        super.onSubMenuOpening(mode, drawerOffset);
    }

    /**
     * Closes any open sub menu, then asks the renderer for a capture with the preview flag off.
     */
    protected void capturePhoto() {
        closeSubMenu();

        boolean includePreview = false;
        renderer.requestToCapture2(includePreview);
    }

    @Override
    protected void onSubMenuOpened(int mode) {
        subMenuLayout.setVisibility(View.VISIBLE);
        super.onSubMenuOpened(mode);
    }

    @Override
    protected void onSubMenuClosing(int mode) {
        subMenuLayout.setVisibility(View.VISIBLE);
        super.onSubMenuClosing(mode);
    }

    @Override
    protected void onSubMenuSliding(int mode, int state, float yOffset) {
        subMenuLayout.setVisibility(View.VISIBLE);
        super.onSubMenuSliding(mode, state, yOffset);
    }

    protected void hideToolbar() {
        // Does nothing unless the toolbar is visible. Both bars slide out over 300 ms: the toolbar
        // moves up by its own height and the bottom bar moves down by its own. For example, a 150
        // px toolbar sits at -75 when the eased value reaches 0.5. ToolbarHideListener then makes
        // both bars invisible.
        activity.runOnUiThread(() -> {
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                toolbarHidden = true;
                // Only the side effect of isBusy is wanted here; its result is ignored.
                isBusy();       //close sub menu if it's open
                final int h = toolbarLayout.getHeight();

                // Cancelling a running animation also fires its end listener, which clears
                // toolbarAnimator before the new animator is assigned.
                if(toolbarAnimator != null && toolbarAnimator.isRunning()) {
                    toolbarAnimator.cancel();
                    toolbarAnimator = null;
                }

                toolbarAnimator = ValueAnimator.ofFloat(0f, 1f);
                toolbarAnimator.setDuration(300);
                toolbarAnimator.setInterpolator(new AccelerateInterpolator());

                toolbarAnimator.addUpdateListener(animation -> {
                    Float value = (Float) animation.getAnimatedValue();
                    toolbarLayout.setTranslationY(-h * value);
                    if (bottomLayout != null) bottomLayout.setTranslationY(bottomLayout.getHeight() * value);
                });
                toolbarAnimator.addListener(new ToolbarHideListener(this));
                toolbarAnimator.start();
            }
        });
    }

    protected void initCameraControls() {
        // Wires the controls that need an open camera; with no camera, nothing changes.
        Camera camera = ((CameraPreviewView)renderer).getCamera();

        if (camera != null) {

            View zoomBarView = activity.findViewById(CameraIds.camera_zoom_vsb);
            if (zoomBarView != null) {
                zoomBar = (SeekBar) zoomBarView;
                // Seek bar progress is used directly as the zoom index, from 0 to the getMaxZoom()
                // value set further down.
                zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

                        try {
                            Camera.Parameters params = camera.getParameters();
                            params.setZoom(progress);
                            camera.setParameters(params);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }


            try {
                Camera.Parameters params = camera.getParameters();

                // flashButton is assigned in initToolbar. A null list of supported flash modes
                // means the camera offers no flash, so the button is hidden.
                if(flashButton != null) {
                    if (params.getSupportedFlashModes() == null) {
                        flashButton.setVisibility(View.GONE);
                    } else flashButton.setVisibility(View.VISIBLE);
                }

                // With fewer than two cameras there is nothing to switch to, so the switch button
                // is hidden.
                if(Camera.getNumberOfCameras() < 2) {
                    View switchButton = toolbarView.findViewById(CameraIds.camera_switch_btn);
                    switchButton.setVisibility(View.GONE);
                }

                if (zoomBar != null) zoomBar.setMax(params.getMaxZoom());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // Every operation after the first is cast to EffectControl and set to premultiplied alpha.
        // Index 0 is left as it is and becomes currentOperation below, so renderOperations must
        // hold at least one entry.
        for(int i = 1; i < renderOperations.size(); i += 1) {
            ((EffectControl)renderOperations.get(i)).setPremultiplied(true);
        }

        countdownText = (TextView) activity.findViewById(CameraIds.camera_timer);

        screenWidth = App.getScreenWidth(activity);

        // Converts 64 dp to pixels, for example 192 px at a display density of 3.
        int convertedSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
        focusSize = convertedSize;

        timerOptions = TimerMenuFactory.createTimerItems(activity.getResources());
        // Stays empty until loadFlashModes runs, and applyFlashMode does nothing while it is
        // empty.
        flashOptions = new ArrayList<>();

        currentOperation = renderOperations.get(0);

        attachListener(this);
        // Runs on the UI thread. initToolbar comes first because initCameraControls looks up views
        // that it inflates.
        activity.runOnUiThread(() -> {
            // An OutOfMemoryError while setting the indicator image is printed, so the toolbar
            // setup below still runs.
            try {
                focusView.setImageResource(ResourceIds.video_focus);
            }
            catch (OutOfMemoryError exc) {
                exc.printStackTrace();
            }

            initToolbar();
            initCameraControls();
        });
    }

    @Override
    public void onItemSelected(int position) {

        // These are the sub-menu modes opened by onControlClick. Each case stores or applies the
        // choice, resets mode, closes the menu and returns early, so selectedIndex below is not
        // touched.
        switch(mode) {
            case 21:
                AppPrefs.instance().putInt("PREF_FLASH_MODE_ID", position);
                applyFlashMode();
                updateControlIcons();
                mode = -1;
                isBusy();     //hide sub menu after flash change
                return;
            case 22:
                AppPrefs.instance().putInt("PREF_TIMER_ID", position);
                updateControlIcons();
                mode = -1;
                isBusy();     //hide sub menu after timer change
                return;
            case 3:
                // The chosen candidate becomes defaultOperation, and its scale becomes whRatio,
                // which HelperUtils.adjustResolution applies to the container and renderer.
                defaultOperation = defaultOperationsCandidates.get(position);

                final float ratio = ((ScaledSource) defaultOperationsCandidates.get(position)).getScale();
                whRatio = ratio;
                HelperUtils.adjustResolution(cameraContainer, ratio, renderer);

                mode = -1;
                isBusy();     //hide sub menu after ratio change
                return;
        }
        // Any other mode only records the position, hides the menu and refreshes it.
        selectedIndex = position;
        setMenuVisible(false);
        refreshMenu();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // This local layout only supplies layout params for the inflation and shadows the
        // inherited field. The inflated view is added to this.toolbarLayout.
        LinearLayout toolbarLayout = new LinearLayout(activity);
        LayoutInflater li = activity.getLayoutInflater();
        View v = li.inflate(Layouts.incl_camera_toolbar, toolbarLayout, false);
        this.toolbarLayout.addView(v);

        toolbarView = v;

        flashButton = toolbarView.findViewById(CameraIds.flash_mode_btn);
        View settingsButton = toolbarView.findViewById(CameraIds.camera_settings_btn);
        settingsButton.setVisibility(View.VISIBLE);
    }

    public boolean isIdle() {
        return !isBusy();        //hide sub menu
    }

    /**
     * Rebuilds flashOptions in the order the camera lists its supported modes, pairing each mode
     * with its sub-menu image. With no camera or no flash support, the list stays empty.
     */
    protected void loadFlashModes() {
        flashOptions.clear();
        Camera camera = (Camera) ((CameraPreviewView)renderer).getCamera();
        if(camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                List<String> sfm = params.getSupportedFlashModes();
                if (sfm != null) {
                    for (String s : sfm) {
                        flashOptions.add(new BitmapFileSource(flashModeImage(s), s, activity.getResources()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showToolbar() {
        activity.runOnUiThread(() -> {
            // The icons are refreshed on every call; the bars animate back in only after
            // hideToolbar has run.
            updateControlIcons();
            if (toolbarHidden) {

                // Cancelling a running hide fires ToolbarHideListener, which makes the bars
                // invisible, so visibility is restored only after the cancel.
                if(toolbarAnimator != null && toolbarAnimator.isRunning()) {
                    toolbarAnimator.cancel();
                    toolbarAnimator = null;
                }

                final int h = toolbarLayout.getHeight();

                // Both bars start fully off screen, and the 1-to-0 animation over 300 ms brings
                // them back to translation 0.
                toolbarLayout.setTranslationY(-h);
                toolbarLayout.setVisibility(View.VISIBLE);

                if(bottomLayout != null) {
                    bottomLayout.setTranslationY(bottomLayout.getHeight());
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                toolbarAnimator = ValueAnimator.ofFloat(1f, 0f);
                toolbarAnimator.setDuration(300);
                toolbarAnimator.setInterpolator(new AccelerateInterpolator());

                toolbarAnimator.addUpdateListener(animation -> {
                    Float value = (Float) animation.getAnimatedValue();
                    toolbarLayout.setTranslationY(-h * value);
                    if (bottomLayout != null) bottomLayout.setTranslationY(bottomLayout.getHeight() * value);
                });
                toolbarAnimator.addListener(new ToolbarShowListener(this));
                toolbarAnimator.start();
            }
        });
    }

    public void startCaptureCountdown() {
        isBusy();     //close the sub menu
        // The stored timer index selects an entry whose getIndex2() is the delay. For example, 3
        // starts a three-second countdown, while 0 captures at once.
        int timerIndex = AppPrefs.instance().getInt("PREF_TIMER_ID", 0);
        countdownSeconds = ((FileSource)timerOptions.get(timerIndex)).getIndex2();
        if(countdownSeconds > 0) startCountdown();
        else onCountdownDone();
    }

    @Override
    public void onControlClick(int vid) {
        // Each of the flash, resolution and timer buttons toggles its own sub menu. If mode
        // already equals that menu's code, the menu is closed. Otherwise animateSubMenu runs, and
        // its end listener fills currentList and selectedIndex before calling openSubMenu.
        if(vid == CameraIds.flash_mode_btn) {
            final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        selectedIndex = AppPrefs.instance().getInt("PREF_FLASH_MODE_ID", 0);
                        currentList = flashOptions;
                        openSubMenu(21);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if(mode == 21) {
                isBusy();
            } else {
                animateSubMenu(listener);
            }
        } else if(vid == CameraIds.camera_resolution_btn) {
            final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentList = defaultOperationsCandidates;
                    // indexOf yields -1 when the current default ratio is not among the
                    // candidates.
                    selectedIndex = currentList.indexOf(defaultOperation);
                    openSubMenu(3);
                }
            };

            if(mode == 3) {
                isBusy();
            } else {
                animateSubMenu(listener);
            }
        } else if(vid == CameraIds.self_timer_btn) {
            final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    selectedIndex = AppPrefs.instance().getInt("PREF_TIMER_ID", 0);
                    currentList = timerOptions;
                    openSubMenu(22);
                }
            };

            if(mode == 22) {
                isBusy();
            } else {
                animateSubMenu(listener);
            }
        } else if(vid == CameraIds.back_ib) {
            isBusy();     //hide sub menu
            // The back button closes the menu and also hides its container outright.
            subMenuLayout.setVisibility(View.GONE);
        } else super.onControlClick(vid);
    }

    protected void onCountdownDone() {
        capturePhoto();
    }

    /**
     * Pauses the renderer, flips the stored facing and resumes the renderer. Any facing other than
     * back becomes back. The zoom bar is then reset to 0.
     */
    protected void switchCamera() {
        hideToolbar();
        if(null!= renderer) {
            renderer.onPause();
            int currentfacing = AppPrefs.instance().getFacing();
            AppPrefs.instance().setFacing(currentfacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);

            renderer.onResume();
        }
        if(null!= zoomBar) {
            zoomBar.setProgress(0);
        }
        isBusy();     //hide sub menu after camera switch
    }

    public void updateControlIcons() {
        Camera camera = ((CameraPreviewView)renderer).getCamera();
        if(camera != null) {
            if (flashButton != null) {
                try {
                    Camera.Parameters p = camera.getParameters();
                    if (p.getSupportedFlashModes() == null) {
                        flashButton.setVisibility(View.GONE);
                    } else {
                        flashButton.setVisibility(View.VISIBLE);
                        ImageButton image = ((ImageButton)flashButton);
                        int flashModeIndex = AppPrefs.instance().getInt("PREF_FLASH_MODE_ID", 0);
                        // A stored index outside flashOptions, such as before loadFlashModes has
                        // run, leaves the flash icon unchanged.
                        if(flashModeIndex < flashOptions.size())
                            image.setImageResource(flashModeIcon(((FileSource)flashOptions.get(flashModeIndex)).getPath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ImageButton timerButton = (ImageButton) toolbarView.findViewById(CameraIds.self_timer_btn);
        int timerIndex =  AppPrefs.instance().getInt("PREF_TIMER_ID", 0);
        int seconds = ((FileSource) timerOptions.get(timerIndex)).getIndex2();

        // Only 3, 6 and 10 seconds have icons; any other positive delay keeps the icon already
        // shown.
        if (seconds > 0) {
            if(seconds == 3)
                timerButton.setImageResource(ResourceIds.btn_timer_on3);
            else if(seconds == 6)
                timerButton.setImageResource(ResourceIds.btn_timer_on6);
            else if(seconds == 10)
                timerButton.setImageResource(ResourceIds.btn_timer_on10);
        } else {
            timerButton.setImageResource(ResourceIds.btn_timer_off);
        }
    }

    /**
     * Applies the stored flash mode. It needs an open camera and a non-empty flashOptions list,
     * and skips cameras that report no flash modes.
     */
    protected void applyFlashMode() {
        Camera camera = ((CameraPreviewView)renderer).getCamera();
        if(camera != null && flashOptions.size() > 0) {
            try {
                Camera.Parameters p =  camera.getParameters();
                int flashModeIndex = AppPrefs.instance().getInt("PREF_FLASH_MODE_ID", 0);
                String flashModeString = null;
                if (flashModeIndex < flashOptions.size()) {
                    flashModeString = ((FileSource) flashOptions.get(flashModeIndex)).getPath();
                    if (p.getSupportedFlashModes() != null && flashModeString != null) {
                        p.setFlashMode(flashModeString);
                        camera.setParameters(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final String TAG = "CameraUIHelper";
}
