/*
 * Runs the main photo editor screen on top of the shared editor and camera helper. The constructor
 * reads the input image paths, output path and finish flag from the launching intent, and builds
 * the GL surface, the part helpers and the text and sticker fragments. initHelper then fills the
 * surface with one overlay per input path. Touches on overlays come back through onOverlaySelect
 * and onOverlayMove, which choose the active part helper and place two floating handles that
 * rotate, scale or remove the selected overlay. Saving is two steps: saveEdit asks the surface for
 * a capture, and onImageReady writes the bitmap and then finishes the activity or opens the
 * gallery.
 */
package com.velsavex.corephoto.helper.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.error.CrashUtil;
import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.EditorAndCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.fragment.FragmentEditorSettings;
import com.velsavex.corephoto.fragment.FragmentEditorSticker;
import com.velsavex.corephoto.fragment.FragmentEditorText;
import com.velsavex.corephoto.helper.part.PartBgHelper;
import com.velsavex.corephoto.helper.part.PartEditorHelper;
import com.velsavex.corephoto.helper.part.PartStickerHelper;
import com.velsavex.corephoto.helper.part.PartTextHelper;
import com.velsavex.corephoto.helper.part.blender.PartBlenderHelper;
import com.velsavex.corephoto.helper.part.collage.PartCollageHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.operation.menu.Menu;
import com.velsavex.corephoto.surface.operation.resolution.IResolution;
import com.velsavex.corephoto.surface.overlay.StickerOverlay;
import com.velsavex.corephoto.surface.overlay.TextOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseEditorHelper extends BaseEditorAndCameraHelper {

    protected static final String TAG = "BaseEditorHelper";

    /**
     * Main-menu entries; onMenuClick casts each one to IMenu and switches on its getCmd() value.
     * loadMenus adds only the sticker (10) and text (5) commands, and only when the list already
     * exists.
     */
    protected List<IOperation> menus;
    /**
     * Part helper whose menu is showing; null means the main menu or a plain operation panel is
     * active, and onBackPressed and onOverlaySelect branch on that.
     */
    protected PartHelper curPartHelper;

    //selected overlay handlers
    protected boolean enableHandle;
    /**
     * Floating handles drawn over the selected overlay; they are hidden by parking them at x =
     * -3000, off screen, not by changing their visibility.
     */
    private ImageView rotateHandler, removeHandler;
    /**
     * Width of the rotate handle in pixels, read once at first layout; half of it is subtracted so
     * that a handle is centred on the overlay corner.
     */
    private int handlerSize;
    /**
     * Overlay scale and angle saved on ACTION_DOWN of the rotate handle; each later MOVE sets
     * scale and angle from these values, not from the previous MOVE, so rounding does not build
     * up.
     */
    private float mLastScaleX, mLastAngle;
    /**
     * Screen position of the surface view, filled on ACTION_DOWN and reused by every MOVE of the
     * same gesture to turn raw screen coordinates into surface coordinates.
     */
    private int[] surfaceViewCoord = new int[2];
    /**
     * Makes restoreEffects run once per GL surface lifetime; onPause clears it so effects are
     * applied again after the surface is recreated.
     */
    private boolean isEffectRestored;

    /**
     * Image paths, one overlay each; index 0 is the image that crop, tilt and change replace, and
     * onOverlayRemoved drops the path of a removed overlay.
     */
    protected List<String> inputPaths;
    protected String orgInputPath;
    /**
     * Comes from the INTENT_DONE_TO_FINISH extra; when set, a finished save returns the output
     * path to the caller and closes the activity instead of opening the gallery.
     */
    protected boolean doneToFinish;
    private int curEffectIndex;
    private boolean isUIInit;
    /**
     * Stored by saveEdit and read later in onImageReady, because the capture result arrives
     * asynchronously; it tells whether that save should end the editing session.
     */
    protected boolean goingToFinish;
    protected PartHelper partEditorHelper, partBgHelper;
    private PartHelper partTextHelper, partStickerHelper;
    /**
     * Horizontal gap between the screen edge and the centred surface, computed in onViewReady and
     * added to handle x positions because the handles are placed in screen-wide coordinates.
     */
    protected int handlerMarginLeft;
    /**
     * Overlay the handles act on; set by showMenu(Overlay) and moveHandlers, and cleared by the
     * remove handle after it deletes the overlay.
     */
    private Overlay selectedOverlay;
    private FragmentEditorText textFrag;
    private FragmentEditorSticker stickerFrag;
    /**
     * Most stickers the surface may hold; the sticker picker receives the remainder, this value
     * minus the current sticker count.
     */
    private static final int MAX_STICKER_COUNT = 10;

    /**
     * The settings mode of this editor: its settings screen and its random operations.
     */
    protected int settingsMode = FragmentEditorSettings.MODE_DEFAULT_EDITOR;

    public BaseEditorHelper(final BaseEditorActivity activity) {
        super(activity);

        // The handle views must exist in the activity layout; they are looked up by id and never
        // created here.
        rotateHandler = (ImageView) activity.findViewById(R.id.overlay_handle);
        removeHandler = (ImageView) activity.findViewById(R.id.overlay_handle_remove);
        // The handle width is only known after the first layout pass, so it is read in a one-shot
        // global layout listener that also parks both handles off screen.
        rotateHandler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                handlerSize = rotateHandler.getWidth();
                rotateHandler.setX(-3000);
                removeHandler.setX(-3000);

                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older devices
                // need the deprecated removeGlobalOnLayoutListener, and removing the listener
                // keeps it from firing on every later layout.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    rotateHandler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    rotateHandler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Both handles return true for every event, so they consume the whole gesture and keep
        // receiving its MOVE events.
        rotateHandler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
        removeHandler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRemoveHandleTouch(event);
            }
        });

        inputPaths = new ArrayList<>();
        // Paths are read only when the INTENT_PATHS string-array extra is present; otherwise the
        // list stays empty and orgInputPath stays null.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
            inputPaths.addAll(Arrays.asList(paths));
            if (inputPaths.size() > 0) {
                orgInputPath = inputPaths.get(0);
            }
        }
        // A caller-supplied output path wins; otherwise a new timestamped .jpg under the app root
        // folder is used, for example <root>/<timestamp>.jpg.
        outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outputPath == null) {
            outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
        }
        if (activity.getIntent().getExtras() != null) {
            // Bundle.getBoolean returns false when the key is absent, so doneToFinish defaults to
            // false.
            doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }

        // The editor part helper is created before createSurfaceView runs, so once the surface has
        // been created and added, the helper is given the view again through setSurfaceView.
        createPartEditHelper();
        createSurfaceView();
        addSurfaceView();
        // Tapping the preview layer acts like the back key and closes whatever panel is open.
        previewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((PartEditorHelper)partEditorHelper).setSurfaceView((BaseEditorGLSV) mSurfaceView);

        // The text and sticker fragments are built once and reused; their listeners pass the
        // user's result straight to the surface as new overlays.
        textFrag = new FragmentEditorText();
        textFrag.setListener(new FragmentEditorText.Listener() {
            @Override
            public void onTextAdded(String path, String text) {
                ((BaseEditorGLSV)mSurfaceView).addTextOverlay(path, text);
            }
        });
        stickerFrag = new FragmentEditorSticker();
        stickerFrag.setListener(new FragmentEditorSticker.Listener() {
            @Override
            public void onStickersAdded(String[] paths) {
                ((BaseEditorGLSV)mSurfaceView).addStickersOverlay(paths);
            }
        });
    }

    @Override
    protected void initHelper() {
        // Runs the parent setup first, then loads the menu list, starts with no operation type
        // (-1) and no part helper, builds the text, sticker and background helpers, and finally
        // adds one overlay per input path to the surface.
        super.initHelper();

        loadMenus();

        curOpType = -1;
        curPartHelper = null;

        //initialize part helpers
        partTextHelper = new PartTextHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        partStickerHelper = new PartStickerHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
        // createPartBgHelper and createPartEditHelper are protected hooks, so a subclass can
        // supply its own helper objects without changing this setup order.
        createPartBgHelper();

        //create overlay
        ((BaseEditorGLSV)mSurfaceView).addOverlays(inputPaths.toArray(new String[inputPaths.size()]));
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // The toolbar layout is inflated against a throwaway LinearLayout with attachToRoot false,
        // so it gets LinearLayout layout params and is then added to the toolbar by hand.
        toolbarView = activity.getLayoutInflater().inflate(R.layout.include_editor_toolbar, new LinearLayout(activity), false);
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.VISIBLE);
        toolbar.addView(toolbarView);
    }

    protected void createPartEditHelper() {
        partEditorHelper = new PartEditorHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    protected void createPartBgHelper() {
        partBgHelper = new PartBgHelper((BaseEditorActivity) activity, this, (BaseEditorGLSV) mSurfaceView);
    }

    public void trackballClicked() {
        ((BaseEditorGLSV)mSurfaceView).trackballClicked();
    }

    protected void loadMenus() {
        // The entries are appended, so a subclass that fills menus before calling this gets its
        // own items first, followed by sticker and text.
        if (menus != null) {
            menus.add(new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        }
    }

    /**
     * Switches the bottom bar back to the main menu: no item selected (-1), this helper as the UI
     * listener, no back button and the main editor colours.
     */
    protected void showMenu() {
        curOpIndex = -1;
        curOps = menus;
        setUIListener(this);

        showBackBtn = false;
        menuBgColorId = R.color.default_main_editor_actionbar;
        menuBgTopDrawableId = R.drawable.toolbar_top_main_editor;
        menuBgBottomDrawableId = R.drawable.toolbar_bottom_main_editor;
        showMenuList();
    }

    /**
     * Records which overlay the handles should act on before showing the main menu.
     */
    public void showMenu(Overlay overlay) {
        selectedOverlay = overlay;
        showMenu();
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.action_cancel) {
            cancelEdit();
        } else if (btnId == R.id.action_done) {
            // Closes the open panel first and saves only when the closing animation ends;
            // curOpType is cleared so no operation panel counts as active during the save.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    saveEdit(true);
                }
            };
            curOpType = -1;
            dismissViewModal(aniAdapter);
        } else if (btnId == R.id.action_reset) {
            resetEdit();
        } else if (btnId == R.id.action_add || btnId == R.id.action_change) {
            // Add and change both open the single-photo picker with request code 1002, after the
            // panel animation ends.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickPhoto(1002);
                }
            };
            curOpType = -1;
            dismissViewModal(aniAdapter);
        } else if (btnId == R.id.action_random) {
            randomOperations();
        } else {
            super.onBtnClick(btnId);
        }
    }

    /**
     * Replaces the first image and rebuilds every overlay from that path alone. It needs at least
     * one entry in inputPaths, because List.set on an empty list throws IndexOutOfBoundsException;
     * a null list or a null path is ignored.
     */
    public void changeOrAddImage(String inputPath) {
        L.d(TAG, "changeOrAddImage Start.");
        if (inputPaths == null || inputPath == null) {
            return;
        }
        orgInputPath = inputPath;
        inputPaths.set(0, inputPath);
        ((BaseEditorGLSV) mSurfaceView).clearOverlays();
        ((BaseEditorGLSV) mSurfaceView).addOverlays(inputPath);
    }

    /**
     * Only starts the capture; the bitmap arrives later in onImageReady, which reads goingToFinish
     * to decide what follows the write.
     */
    public void saveEdit(boolean goingToFinish) {
        showBusyLayer();
        this.goingToFinish = goingToFinish;
        mSurfaceView.requestToCapture();
    }

    /**
     * Cancel is handed to the activity's own back handling, not to this helper's onBackPressed.
     */
    private void cancelEdit() {
        activity.onBackPressed();
    }

    /**
     * Empty hook that runs on the reset button; subclasses can override it.
     */
    protected void resetEdit() {
    }

    /**
     * The picker activity class is named in a string resource and loaded by reflection; if the
     * class is missing, the stack trace is printed and no screen opens.
     */
    protected void pickMultiplePhotos(int maxNumOfSelected) {
        try {
            Class<?> destClass = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, destClass);
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNumOfSelected);
            activity.startActivityForResult(intent, 1003);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the first image to the crop screen with request code 1004; the cropped file is
     * expected at .crop.jpg in the cache folder, the same file that updateCropPhoto reads.
     */
    private void goCrop() {
        if (activity != null) {
            try {
                Class<?> photoCropActivity = Class.forName(activity.getString(R.string.activity_photo_crop));
                Intent intent = new Intent(activity, photoCropActivity);
                File outputFile = new File(activity.getCacheDir(), ".crop.jpg");
                intent.putExtra("INTENT_IN_PATH", inputPaths.get(0));
                intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
                activity.startActivityForResult(intent, 1004);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like goCrop, but the input goes in as an INTENT_PATHS array, the same extra this constructor
     * reads, with INTENT_DONE_TO_FINISH true and request code 1006; the result goes to .tilt.jpg
     * in the cache folder.
     */
    private void goTilt() {
        if (activity != null) {
            try {
                Class<?> photoTiltActivity = Class.forName(activity.getString(R.string.activity_photo_tilt));
                Intent intent = new Intent(activity, photoTiltActivity);
                File outputFile = new File(activity.getCacheDir(), ".tilt.jpg");
                intent.putExtra("INTENT_PATHS", (new String[]{inputPaths.get(0)}));
                intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                activity.startActivityForResult(intent, 1006);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the crop output file exists; otherwise it points path 0 at that file and
     * rebuilds the overlays from it, leaving orgInputPath unchanged.
     */
    public void updateCropPhoto() {
        File file = new File(activity.getCacheDir(), ".crop.jpg");
        if (file.exists()) {
            inputPaths.set(0, file.getAbsolutePath());
            ((BaseEditorGLSV) mSurfaceView).clearOverlays();
            ((BaseEditorGLSV) mSurfaceView).addOverlays(file.getAbsolutePath());
        }
    }

    /**
     * Same as updateCropPhoto, for the tilt output file.
     */
    public void updateTiltPhoto() {
        File file = new File(activity.getCacheDir(), ".tilt.jpg");
        if (file.exists()) {
            inputPaths.set(0, file.getAbsolutePath());
            ((BaseEditorGLSV) mSurfaceView).clearOverlays();
            ((BaseEditorGLSV) mSurfaceView).addOverlays(file.getAbsolutePath());
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && trimMemoryLevel >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && trimMemoryLevel != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {

        }
        // A position past the end of the menu list is ignored.
        if (position < menus.size()) {
            IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                // Cases 1 to 4 close the current panel and open the matching operation panel once
                // the animation ends, preselecting the current choice; indexOf returns -1 when the
                // current choice is not in the list, which leaves nothing selected.
                case 1: // effect
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = effects;
                            curOpIndex = effects.indexOf(curEffect);
                            showOperationGrid(1);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case 2: // frame
                    AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = frames;
                            curOpIndex = frames.indexOf(curFrame);
                            showOperationGrid(2);
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
                case 3: // resolution
                    AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = resos;
                            curOpIndex = resos.indexOf(curReso);
                            showOperationList(3);
                        }
                    };
                    dismissViewModal(aniAdapter3);
                    break;
                case 4: // tweak
                    AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The tweak seek bar starts at the surface's current split value, and
                            // onProgressChanged writes each change back to the surface.
                            showOperationSb(4, R.string.editor_common_value, mSurfaceView.getSplitV());
                        }
                    };
                    dismissViewModal(aniAdapter4);
                    break;
                case 5: // text
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            goTextEditor(null);
                        }
                    };
                    // Each command that leaves the menu clears curOpType before the close
                    // animation, so the callback runs with no operation panel active.
                    curOpType = -1;
                    dismissViewModal(aniAdapter);
                    break;
                case 10: // sticker
                    AnimatorListenerAdapter aniAdapter7 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Remaining sticker slots, for example 10 - 7 = 3 when seven stickers
                            // are already placed; at 0 or fewer the picker is not opened and a
                            // toast shows the limit.
                            int count = MAX_STICKER_COUNT - ((BaseEditorGLSV)mSurfaceView).getStickerCount();
                            if (count > 0) {
                                // The arguments bundle is created the first time and updated in
                                // place after that, so each opening sees the current remaining
                                // count.
                                Bundle b = stickerFrag.getArguments();
                                if (b == null){
                                    b = new Bundle();
                                    stickerFrag.setArguments(b);
                                }
                                b.putInt("MAX_STICKER_COUNT", count);
                                try {
                                    // The sticker picker uses the support fragment manager, while
                                    // the text editor uses the framework one; onBackPressed checks
                                    // both back stacks.
                                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.full_fl, stickerFrag);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashUtil.report(e);
                                }
                            } else {
                                AppUtils.showToast(activity, activity.getString(R.string.str_max_sticker, MAX_STICKER_COUNT));
                            }
                        }
                    };
                    curOpType = -1;
                    dismissViewModal(aniAdapter7);
                    break;
                case 11: // random
                    AnimatorListenerAdapter aniAdapter9 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            randomOperations();
                        }
                    };
                    curOpType = -1;
                    dismissViewModal(aniAdapter9);
                    break;
                case 12: // crop
                    AnimatorListenerAdapter aniAdapter10 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            goCrop();
                        }
                    };
                    curOpType = -1;
                    dismissViewModal(aniAdapter10);
                    break;
                case 14: // tilt
                    AnimatorListenerAdapter aniAdapter11 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            goTilt();
                        }
                    };
                    curOpType = -1;
                    dismissViewModal(aniAdapter11);
                    break;

                case 8: // background
                    // Background (8) and editor overlays (13) switch part helpers: an active
                    // helper is cancelled, otherwise the open operation panel is closed, and then
                    // the new helper shows its own menu.
                    if (curPartHelper != null) {
                        curPartHelper.onCancel();
                    } else {
                        curOpType = -1;
                        dismissViewModal();
                    }
                    curPartHelper = partBgHelper;
                    curPartHelper.showMenu();
                    break;
                case 13: // editor overlays
                    if (curPartHelper != null) {
                        curPartHelper.onCancel();
                    } else {
                        curOpType = -1;
                        dismissViewModal();
                    }
                    curPartHelper = partEditorHelper;
                    curPartHelper.showMenu();
                    break;
            }
        }
    }

    /**
     * Opens the text editor in the full-screen container, optionally prefilled. Because the
     * arguments bundle is reused, a null text leaves any earlier BUNDLE_INPUT_TEXT value in place.
     */
    public void goTextEditor(String text) {
        Bundle b = textFrag.getArguments();
        if (b == null){
            b = new Bundle();
            textFrag.setArguments(b);
        }
        if (text != null) {
            b.putString("BUNDLE_INPUT_TEXT", text);
        }
        try {
            android.app.FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.replace(R.id.full_fl, textFrag);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            CrashUtil.report(e);
        }
    }

    /**
     * Applies the tapped item of the open grid or list; curOpType tells which kind of item it is,
     * and a position past the end is ignored.
     */
    @Override
    public void onOperationClick(int position) {
        if (position < curOps.size()) {
            IOperation op = curOps.get(position);
            curOpIndex = position;

            switch (curOpType) {
                case 3: // resolution
                    // A resolution item sets curReso, takes its width-to-height ratio and
                    // relayouts through onViewReady, then returns early, so updateOperations does
                    // not run. A non-resolution item in this mode falls through and is stored as
                    // the effect.
                    updateSelectedOp(false);
                    if (op instanceof IResolution)
                    {
                        curReso = op;
                        curOpIndex = resos.indexOf(curReso);
                        updateSelectedOp(false);
                        whRatio = ((IResolution)op).getWHRatio();
                        onViewReady();
                        return;
                    }
                    // falls through
                case 1: // effect
                    curEffect = op;
                    break;
                case 2: // frame
                    curFrame = op;
                    break;
            }

            // For effects and frames, the highlight is refreshed and the surface reapplies the
            // current operations.
            updateSelectedOp(false);
            updateOperations();
        }
    }

    @Override
    public void onColorChanged(int color) {
        super.onColorChanged(color);
    }

    @Override
    public void onProgressChanged(float progress) {
        // The seek bar value becomes the surface split value, and a render is requested so the
        // change shows at once.
        mSurfaceView.setSplitV(progress);
        mSurfaceView.requestRender();
    }

    /**
     * The editor part helper is told that GL is ready before the parent callback runs.
     */
    @Override
    public void onSurfaceCreated() {
        ((PartEditorHelper)partEditorHelper).onGLReady();
        super.onSurfaceCreated();
    }

    @Override
    public void onSurfaceCreatedEnds() {
        // Effect restoring runs only on the first surface-created-end after construction or after
        // onPause.
        if (!isEffectRestored) {
            ((PartEditorHelper)partEditorHelper).restoreEffects();
            isEffectRestored = true;
        }
        super.onSurfaceCreatedEnds();
    }

    @Override
    protected void initUIDelayed() {
        // The toolbar and main menu are built only on the first call; later calls only undo the
        // fading that onPause applied.
        if (!isUIInit) {
            isUIInit = true;

            initToolbar();
            showMenu();
        }
        if (previewRl.getAlpha() != 1) {
            previewRl.setAlpha(1);
        }
        if (menusLl.getAlpha() != 1) {
            menusLl.setAlpha(1);
        }
        if (toolbar.getAlpha() != 1) {
            // The toolbar children are enabled again before it becomes visible, reversing the
            // disable done in onPause.
            enableDisableViewGroup(toolbar, true);
            toolbar.setAlpha(1);
        }
        super.initUIDelayed();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The set used by random operations is reloaded on every resume, so changes made on the
        // settings screen take effect on return.
        randomOpsSet = EditorAndCameraSettingsActivity.getRandomOpsValueSet(settingsMode, activity);
    }

    @Override
    protected void goSettings() {
        // The settings screen receives this editor's mode and the editor type, which select the
        // options it shows.
        Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
        intent.putExtra("INTENT_SETTINGS_MODE", settingsMode);
        intent.putExtra("INTENT_SETTINGS_TYPE", FragmentEditorSettings.TYPE_EDITOR);
        activity.startActivity(intent);
    }

    public void onPause() {
        // Clearing the flag makes onSurfaceCreatedEnds restore effects again after the GL surface
        // is rebuilt on resume.
        isEffectRestored = false;
        // Closes any open fragment, part helper or panel before the preview is detached.
        onBackPressed();
        // The preview is removed from the root layout and the menus and toolbar are faded to 0 and
        // disabled; onResume and initUIDelayed put them back.
        rootRl.removeView(previewRl);
        menusLl.setAlpha(0);
        toolbar.setAlpha(0);
        enableDisableViewGroup(toolbar, false);
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
        }
    }

    public void onResume() {
        if (mSurfaceView != null) {
            mSurfaceView.onResume();
        }
        // The preview is re-added at child index 2 only if onPause removed it, with alpha 0 until
        // initUIDelayed shows it again.
        if (rootRl.indexOfChild(previewRl) == -1) {
            previewRl.setAlpha(0);
            rootRl.addView(previewRl, 2);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Dismisses one layer per call, in order: the framework fragment back stack (text editor),
        // the support back stack (sticker picker), the active part helper, then the open panel.
        boolean anythingDismiss = false;
        if (activity != null && activity.getFragmentManager().getBackStackEntryCount() > 0) {
            activity.getFragmentManager().popBackStack();
        } else if (activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else if (curPartHelper != null) {
            // A part helper's onCancel returning false means it had nothing left to close, so the
            // handles are cleared and the main menu comes back.
            if (!curPartHelper.onCancel()) {
                clearHandlers();
                curPartHelper = null;
                showMenu();
            }
        } else {
            // Returns true only when resetToHome closed nothing; every other path returns false.
            anythingDismiss = resetToHome();
            if (!anythingDismiss) {
                anythingDismiss = true;
            } else {
                anythingDismiss = false;
            }
        }
        return anythingDismiss;
    }

    /**
     * Unlike onBackPressed, this always drops the part helper after cancelling it, whatever
     * onCancel returns.
     */
    private void onOKPressed() {
        if (curOpType != -1) {
            resetToHome();
        } else if (curPartHelper != null) {
            curPartHelper.onCancel();
            clearHandlers();
            curPartHelper = null;
            showMenu();
        }
    }

    /**
     * Hides both handles, clears the surface's overlay selection and redraws.
     */
    protected void clearHandlers() {
        enableHandle = false;
        rotateHandler.setX(-3000);
        removeHandler.setX(-3000);
        ((BaseEditorGLSV) mSurfaceView).clearSelectedOverlay();
        mSurfaceView.requestRender();
    }

    /**
     * Closes the open panel, marks no operation type as active and returns whether
     * dismissViewModal closed anything.
     */
    private boolean resetToHome() {
        boolean anythingDismiss = dismissViewModal();
        curOpType = -1;
        return anythingDismiss;
    }

    /**
     * Opens the single-image picker (ACTION_PICK); the result comes back to the activity with the
     * given request code, for example 1002 from add or change.
     */
    protected void pickPhoto(int requestType) {
        try {
            Class<?> destClass = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, destClass);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // A null bitmap skips the write. When the write throws IOException, the trace is printed
        // and nothing is posted to the UI thread, so the activity neither finishes nor moves on.
        if (bitmap != null) {
            try {
                // The file is written on the calling thread; only the UI follow-up is posted with
                // runOnUiThread.
                AppUtils.getInstance().copyImageToFile(bitmap, outputPath);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetToHome();
                        if (goingToFinish) {
                            // When doneToFinish is set, the path goes back to the caller with
                            // RESULT_OK and the activity ends. Otherwise the gallery opens and a
                            // new timestamped output path is chosen, so the next save does not
                            // overwrite this file.
                            if (doneToFinish) {
                                goingToFinish = false;
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("INTENT_OUT_PATH", outputPath);
                                activity.setResult(Activity.RESULT_OK, returnIntent);
                                activity.finish();
                            } else {
                                goGallery();
                                outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.getTimeStamp() + ".jpg").getAbsolutePath();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The parent is always called with null, whether or not the bitmap was written.
        super.onImageReady(null);
    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
        if (inputPaths != null) {
            // List.remove(Object) drops the first path equal to the overlay's image path; a path
            // that is not in the list is ignored.
            inputPaths.remove(overlay.getImagePath());
        }
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it resizes views. The surface is fitted to the
                // ratio, then the side margin is computed, for example (1080 - 810) / 2 = 135 px.
                mSurfaceView.setWhRatio(whRatio);
                HelperUtils.adjustResolution(activity, mSurfaceView, whRatio);
                int width = mSurfaceView.getLayoutParams().width;
                int screenWidth = CorePhotoApp.getScreenWidth(activity);
                // Overlay rotation is enabled only when the ratio equals 1, a square canvas.
                handlerMarginLeft = (screenWidth - width) / 2;
                ((BaseEditorGLSV) mSurfaceView).setEnableOverlayRotate(1 == whRatio);
                mSurfaceView.requestRender();
            }
        });
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // findNewPartHelper sets enableHandle as a side effect, so it is reset first;
                // otherwise a handle state left from an earlier selection would remain.
                enableHandle = false;
                PartHelper newPartHelper = findNewPartHelper(overlay);
                if (enableHandle) {
                    moveHandlers(overlay);
                } else {
                    rotateHandler.setX(-3000);
                    removeHandler.setX(-3000);
                }

                L.d(TAG, "curHelper:" + curPartHelper + " newHelper:" + newPartHelper);
                if (newPartHelper != null) {
                    // A different helper, or a collage helper even when it is the same one, gets a
                    // fresh menu for the overlay after the old helper is cancelled. The same text,
                    // sticker or blender helper only switches its selected overlay.
                    if (curPartHelper != newPartHelper || curPartHelper instanceof PartCollageHelper) {
                        newPartHelper.dismissViewModal();
                        curOpType = -1;
                        if (curPartHelper != null && curPartHelper != newPartHelper) {
                            curPartHelper.onCancel();
                        }
                        curPartHelper = newPartHelper;
                        curPartHelper.showMenu(overlay);
                    } else {
                        if (curPartHelper instanceof PartTextHelper || curPartHelper instanceof PartStickerHelper || curPartHelper instanceof PartBlenderHelper) {
                            curPartHelper.setSelectedOverlay(overlay);
                        } else {
                            newPartHelper.dismissViewModal();
                            curOpType = -1;
                        }
                    }
                } else {
                    // A selection with no matching helper, including a null overlay, cancels the
                    // active helper and returns to the main menu, or just closes the open panel
                    // when no helper is active.
                    if (curPartHelper != null) {
                        curPartHelper.onCancel();
                        curPartHelper = null;
                        curOpType = -1;
                        showMenu();
                    } else {
                        curOpType = -1;
                        dismissViewModal();
                    }
                }
            }
        });
    }

    /**
     * Only text and sticker overlays map to a helper here, and both turn on the handles; any other
     * overlay returns null and leaves enableHandle false.
     */
    protected PartHelper findNewPartHelper(Overlay overlay) {
        PartHelper newHelper = null;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                newHelper = partTextHelper;
                enableHandle = true;
            } else if (overlay instanceof StickerOverlay) {
                newHelper = partStickerHelper;
                enableHandle = true;
            }
        }
        return newHelper;
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        moveHandlers(overlay);
    }

    /**
     * Places both handles on opposite corners of the rotated overlay box, using the centre
     * offsets, the scaled size and the angle.
     */
    private void moveHandlers(final Overlay overlay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the handles disabled or no overlay, both are parked off screen.
                if (enableHandle && overlay != null) {
                    selectedOverlay = overlay;
                    final int dh = 0;
                    float centerX = overlay.getCenterX();
                    float centerY = overlay.getCenterY();
                    float imgW = overlay.getImageWidth() * overlay.getScaleX();
                    float imgH = overlay.getImageHeight() * overlay.getScaleY();
                    // Half the diagonal of the scaled box: for 300 x 400 px, sqrt(300²/4 + 400²/4)
                    // = sqrt(62500) = 250.
                    double len = Math.sqrt((imgW * imgW) / 4.0f + (imgH * imgH) / 4.0f);
                    // The corner direction is the overlay angle plus the diagonal angle: for 300 x
                    // 400 at angle 0, atan2(400, 300) is about 0.927 rad, so the offset is (cos *
                    // 250, sin * 250) = (150, 200).
                    double angle = overlay.getAngle() + Math.atan2(imgH, imgW);
                    float left = (float)(Math.cos(angle) * len);
                    float top = (float)(Math.sin(angle) * len);
                    // Overlay centres are offsets from the surface centre, so half the surface
                    // size is added, the margin moves the result into screen-wide x, and half the
                    // handle size centres the handle on the corner; the ints divide with
                    // truncation.
                    int x = (int) (handlerMarginLeft + centerX + mSurfaceView.getWidth() / 2 - handlerSize / 2 + left);
                    int y = (int) (mSurfaceView.getHeight() / 2 + centerY - handlerSize / 2 + top + dh);

                    rotateHandler.setX(x);
                    rotateHandler.setY(y);

                    // atan2(-h, -w) points to the diagonally opposite corner, (-150, -200) in the
                    // example above, where the remove handle goes.
                    angle = overlay.getAngle() + (float)Math.atan2(-imgH, -imgW);
                    left = (float)(Math.cos(angle) * len);
                    top = (float)(Math.sin(angle) * len);
                    x = (int) (handlerMarginLeft + centerX + mSurfaceView.getWidth() / 2 - handlerSize / 2 + left);
                    y = (int) (mSurfaceView.getHeight() / 2 + centerY - handlerSize / 2 + top + dh);

                    removeHandler.setX(x);
                    removeHandler.setY(y);
                } else {
                    rotateHandler.setX(-3000);
                    removeHandler.setX(-3000);
                }
            }
        });
    }

    /**
     * Removes the selected overlay through the surface method that matches its type on the first
     * event of any kind. Later events of the same touch find selectedOverlay null and do nothing.
     */
    private boolean onRemoveHandleTouch(MotionEvent event) {
        if (selectedOverlay != null) {
            if (selectedOverlay instanceof TextOverlay) {
                ((BaseEditorGLSV)mSurfaceView).removeTextOverlay(selectedOverlay);
            } else if (selectedOverlay instanceof StickerOverlay) {
                ((BaseEditorGLSV)mSurfaceView).removeStickerOverlay(selectedOverlay);
            } else {
                ((BaseEditorGLSV) mSurfaceView).removeOverlay(selectedOverlay);
            }
            selectedOverlay = null;
        }
        return true;
    }

    private float mLastVectorX, mLastVectorY, mLastDisc;
    private float mCenterX, mCenterY, mLastScaleY;

    private boolean onHandleTouch(MotionEvent event) {
        // The masked action ignores the pointer index bits, so multi-touch variants still compare
        // as DOWN and MOVE.
        int action = MotionEventCompat.getActionMasked(event);
        if (selectedOverlay != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw screen coordinates are used because the handle view moves during the
                    // gesture, which would shift coordinates relative to the handle.
                    mSurfaceView.getLocationOnScreen(surfaceViewCoord);
                    float rawX = event.getRawX() - surfaceViewCoord[0];
                    float rawY = event.getRawY() - surfaceViewCoord[1];
                    // The overlay centre in surface pixels is its centre offset plus half the
                    // surface size, so it can be compared directly with the touch point.
                    mCenterX = selectedOverlay.getCenterX() + mSurfaceView.getWidth() / 2;
                    mCenterY = selectedOverlay.getCenterY() + mSurfaceView.getHeight() / 2;
                    mLastVectorX = rawX - mCenterX;
                    mLastVectorY = rawY - mCenterY;
                    mLastScaleX = selectedOverlay.getScaleX();
                    mLastScaleY = selectedOverlay.getScaleY();
                    // The distance from the centre to the touch at DOWN is the base for scaling; a
                    // touch exactly on the centre makes it 0, and MOVE then divides by zero.
                    mLastDisc = (float) Math.sqrt(mLastVectorX * mLastVectorX + mLastVectorY * mLastVectorY);
                    mLastAngle = selectedOverlay.getAngle();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float rawX = event.getRawX() - surfaceViewCoord[0];
                    float rawY = event.getRawY() - surfaceViewCoord[1];
                    float disc = (float) Math.sqrt((rawX - mCenterX) * (rawX - mCenterX) + (rawY - mCenterY) * (rawY - mCenterY));
                    // Scale follows the distance ratio: from 100 px at DOWN to 150 px now gives
                    // 1.5, so a starting scale of 1.0 becomes 1.5.
                    float scale = disc / mLastDisc;
                    // Updates that would push the x scale to 3.0 or above are dropped entirely,
                    // rotation included; a starting scale of 2.5 times 1.5 gives 3.75, so nothing
                    // changes.
                    if (mLastScaleX * scale < 3.0f) {
                        selectedOverlay.setScaleX(mLastScaleX * scale);
                        selectedOverlay.setScaleY(mLastScaleY * scale);

                        // Rotation is the angle swept by the touch vector since DOWN, added to the
                        // angle saved then.
                        float angle = (float) computeAngle(mLastVectorX, mLastVectorY, rawX - mCenterX, rawY - mCenterY);
                        angle = mLastAngle + angle;
                        // snap to multiples of 90 degrees
                        if (Math.abs(angle % (Math.PI / 2.0f)) <= 0.08) {
                            // Snaps when the remainder after dividing by π/2 is at most 0.08 rad,
                            // and the int cast truncates toward zero: 1.60 leaves 0.029, so it
                            // becomes 1 * π/2 ≈ 1.5708, while 1.55 leaves 1.55 and is not snapped.
                            angle = (float) ((int) (angle / (Math.PI / 2.0f)) * Math.PI / 2.0);
                        }
                        selectedOverlay.setAngle(angle);
                        mSurfaceView.requestRender();
                    }
                    break;
                }
            }
        }
        // Every event is consumed, even with no overlay selected, so the handle never passes
        // touches to the views below it.
        return true;
    }

    /**
     * Signed angle from the first vector to the second, not normalised, so the result lies between
     * -2π and 2π; from (1, 0) to (0, 1) it is π/2.
     */
    private static double computeAngle(float angle1X, float angle1Y, float angle2X, float angle2Y) {
        return Math.atan2(angle2Y, angle2X) - Math.atan2(angle1Y, angle1X);
    }

    /**
     * Enables or disables every descendant recursively, but not the group passed in.
     */
    private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }
}
