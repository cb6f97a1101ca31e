/*
 * Drives a grid collage: it picks a layout preset that matches the photo count and lets the user
 * switch layouts, set border width and corner radius, fill empty cells, and randomize layout,
 * background and effect. Layout switches from the menu and from random mode use the same three
 * calls on the GL view: set the layout, resize the overlays, then refresh them. A ZoomController
 * follows the GL view's viewport. It is enabled when a GlFitImageLayer or CollageLayout is
 * selected and reset otherwise, with selection callbacks posted through runOnUiThread.
 */
package app.editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.AppUtils;
import app.main.CameraSettingsActivity;
import app.main.StringIds;
import app.main.ViewIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.EditorPartBase;
import app.editor.menu.PatternPartHelper;
import app.editor.collage.BlurBgGalleryHelper;
import app.editor.collage.PartSwapHelper;
import app.collage.gl.CollageEditorGLView;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.GlFitImageLayer;
import app.gl.op.Texture;
import app.photo.studio.core.gl.op.collage.grid.CollageLayout;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.gl.render.BaseEditorGLSV;
import app.editor.state.RenderState;
import app.photo.studio.core.util.grid.GridPresets;
import app.photo.studio.core.zoom.ZoomController;

import java.util.ArrayList;
import java.util.List;

public class CollageLayoutEditor extends CollageEditor {
    private List<Texture> layouts;
    /**
     * Kept across initHelper, so a layout that is already set is not replaced; null makes
     * initHelper choose one.
     */
    protected Texture currentLayout;
    private ZoomController zoomController;

    public CollageLayoutEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    private void updateViewPort() {
        // Runs on the UI thread and reads the viewport only when it runs, passing the GL view's
        // current size and offsetX to the controller.
        activity.runOnUiThread(() -> {
            RectF viewport = ((CollageEditorGLView) glView).getViewPort();
            zoomController.update(viewport, glView.getWidth(), glView.getHeight(), offsetX);
        });
    }

    private void applyLayout() {
        currentLayout = pickRandomFrom(layouts);
        ((CollageEditorGLView) glView).setLayout(currentLayout);
        ((CollageEditorGLView) glView).updateOverlaySizes(false);
        ((CollageEditorGLView) glView).refreshOverlays();
    }

    @Override
    public void replaceImageUri(Uri uri) {
        ((CollageEditorGLView) glView).fillCurrentOverlay(uri);
    }

    @Override
    protected void resetHandles() {
        zoomController.reset();
        super.resetHandles();
    }

    @Override
    protected void initFilterHelper() {
        filterHelper = new BlurBgGalleryHelper((EditorActivity) activity, this, (BaseEditorGLSV) glView);
        filterHelper.setLocked(finishOnDone);
    }

    @Override
    protected void initOverlayHelper() {
        gridHelper = new PartSwapHelper((EditorActivity) activity, this, (BaseEditorGLSV) glView);
        gridHelper.setLocked(finishOnDone);
        // The same PartSwapHelper serves as the overlay helper and as the helper that helperFor
        // returns for fitted image layers.
        overlayHelper = gridHelper;
    }

    @Override
    protected EditorPartBase helperFor(OverlayLayout layout) {
        EditorPartBase helper = null;
        // Zoom starts disabled and is turned on only for a GlFitImageLayer; a null layout yields
        // no helper, and any other layout defers to the parent.
        zoomController.setEnabled(false);
        if (layout == null) {
            helper = null;
        } else if (layout instanceof GlFitImageLayer) {
            zoomController.setEnabled(true);
            helper = gridHelper;
        } else {
            helper = super.helperFor(layout);
        }
        // The result applies at once: an enabled controller gets a fresh viewport, and a disabled
        // one is reset so no stale zoom remains.
        if (zoomController.isEnabled()) {
            updateViewPort();
        } else {
            zoomController.reset();
        }
        return helper;
    }

    @Override
    protected void buildMenuItems() {
        // Built once, and later calls keep the list. The numbers 101 and 102 given to the layout
        // and border entries are also the cases that onMenuOptionSelected handles locally.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_layout), "menus/menu_layout.png", 101));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_border), "menus/menu_border_adjust.png", 102));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_bg), "menus/menu_bg.png", 8));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_effect), "menus/menu_effect.png", 1));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_draw), "menus/menu_draw.png", 15));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_random), "menus/menu_random.png", 11));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_sticker), "menus/menu_sticker.png", 10));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_text), "menus/menu_text.png", 5));
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_reso), "menus/menu_reso.png", 3));
        }
    }

    /**
     * The slider value is divided by 10 for the GL radius, and onMenuOptionSelected multiplies by
     * 10 when the tool reopens, so a slider value of 5 stores 0.5 and reopens at 5.
     */
    @Override
    public void onRadiusChanged(float scale) {
        ((CollageEditorGLView) glView).setBorderRadius(scale / 10f);
        glView.requestRender();
    }

    @Override
    protected void createGlView() {
        glView = new CollageEditorGLView(activity, this, log);
    }

    @Override
    public void onOverlaySelected(OverlayLayout layout) {
        activity.runOnUiThread(() -> {
            // Selecting a collage layout enables zoom and refreshes its viewport instead of using
            // the parent's handling.
            if (layout instanceof CollageLayout) {
                zoomController.setEnabled(true);
                updateViewPort();
            } else {
                super.onOverlaySelected(layout);
            }
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
        applyOperation();
    }

    @Override
    protected void initHelper() {
        // Layout presets depend on the photo count: the picked image URIs if there are any,
        // otherwise the existing overlays.
        int numOfOverlays = imageUris.size() == 0 ? overlays.size() : imageUris.size();
        layouts = GridPresets.forCount(numOfOverlays);
        int position = 0;
        // A template index from the launching intent wins; otherwise a random index from 0 to
        // size-1 is drawn.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            position = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            position = (int) (Math.random() * layouts.size());
        }
        if (currentLayout == null) {
            // An index past the end of the list falls back to the first preset, so index 7 with 4
            // presets becomes 0.
            if (position >= layouts.size()) {
                position = 0;
            }
            currentLayout = layouts.get(position);
        }
        ((CollageEditorGLView) glView).setLayout(currentLayout);
        // The layout is set on the GL view before the parent setup runs; afterwards the first
        // render operation becomes the starting effect.
        super.initHelper();
        currentOperation = renderOperations.get(0);
    }

    @Override
    public void onMenuSelected(int position) {
        pendingIndex = position;
        enableSwipe(false);
        Texture eg = items.get(position);
        // Dispatch depends on the open menu (currentIndex), and position indexes that menu's
        // items: under 101 the item is a layout, under 1 it is an effect.
        switch (currentIndex) {
            case 101:
                currentLayout = (items.get(position));
                ((CollageEditorGLView) glView).setLayout(currentLayout);
                ((CollageEditorGLView) glView).updateOverlaySizes(false);
                ((CollageEditorGLView) glView).refreshOverlays();
                // Unlike applyLayout, this path requests a render itself.
                glView.requestRender();
                break;
            case 1:
                currentOperation = eg;
                pendingIndex = position;
                applyOperation();
                break;
            default:
                super.onMenuSelected(position);
        }
    }

    /**
     * The slider value is divided by 20 for the border width and multiplied by 20 in
     * onMenuOptionSelected, so 10 stores 0.5, which reopens as 10.
     */
    @Override
    public void setSplitPosition(float scale) {
        ((CollageEditorGLView) glView).setBorderWidth(scale / 20f);
        glView.requestRender();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(31, activity);
    }

    @Override
    public void onActionClick(int id) {
        if (id == ViewIds.action_add) {
            // Made final so the count taken now is the one passed to the picker after the dismiss
            // animation.
            final int numOfEmptyOverlays = ((CollageEditorGLView) glView).getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickPhotos(numOfEmptyOverlays);
                    }
                };
                // Clears the open menu index before the panel is dismissed and the picker opens
                // for exactly that many photos.
                currentIndex = -1;
                dismissAnimated(listener);
            } else {
                AppUtils.showCenteredToast(activity, activity.getString(StringIds.str_all_grids_filled));
            }
        } else {
            super.onActionClick(id);
        }
    }

    @Override
    public void onImageSelected(Uri uri) {
        replaceImageUri(uri);
    }

    @Override
    public void onOverlayChanged(OverlayLayout layout) {
        // Only a CollageLayout with zoom active refreshes the viewport; any other change resets
        // zoom on the UI thread and is forwarded to the parent.
        if (zoomController.isEnabled() && layout instanceof CollageLayout) {
            updateViewPort();
        } else {
            activity.runOnUiThread(() -> zoomController.reset());
            super.onOverlayChanged(layout);
        }
    }

    @Override
    public void onMenuOptionSelected(int index) {
        if (index >= menuItems.size()) {
            return;
        }
        IndexedSource type = (IndexedSource) menuItems.get(index);
        resetMode();
        switch (type.getCount()) {
            case 101:
                dismissAnimated(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Shows the layout list with the current layout preselected; indexOf gives
                        // -1 when the layout is not in the list.
                        items = layouts;
                        pendingIndex = layouts.indexOf(currentLayout);
                        showIndex(101);
                    }
                });
                break;
            case 102:
                dismissAnimated(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Opens the border tool with slider values rebuilt from the GL view, the
                        // inverse of setSplitPosition and onRadiusChanged.
                        openBorderTool(102, ((CollageEditorGLView) glView).getBorderWidth() * 20f, ((CollageEditorGLView) glView).getBorderRadius() * 10f);
                    }
                });
                break;
            default:
                super.onMenuOptionSelected(index);
        }
    }

    @Override
    public boolean isRotatable() {
        return ((CollageEditorGLView) glView).hasOnlyEmptyOverlays();
    }

    @Override
    public void applySelectedModes() {
        // Does not call the parent; each enabled step applies at once, and one render request
        // follows the loop.
        if (enabledModes != null) {
            // "10" randomizes the layout, "11" the background, "0" the effect
            for (String mode : enabledModes) {
                if ("10".equals(mode)) {
                    applyLayout();
                } else if ("11".equals(mode)) {
                    ((PatternPartHelper) filterHelper).applyRandomPart();
                } else if ("0".equals(mode)) {
                    // Draws from the full renderOperations list and applies the result right away.
                    currentOperation = pickRandomFrom(renderOperations);
                    applyOperation();
                }
            }
        }
        glView.requestRender();
    }

    @Override
    protected void applyOperation() {
        // Sets only the effect; no frame is passed, unlike EditorHelper.applyOperation.
        glView.setOperation(currentOperation);
    }

    public CollageLayoutEditor(EditorActivity editorActivity, View view, RenderState savedState) {
        super(editorActivity, view, savedState);
        // The controller is tied to the root view. The layout listener reports the first layout to
        // it and then removes itself, so later layouts do not call onLayout again.
        zoomController = new ZoomController(view);
        glView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                zoomController.onLayout();
                glView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
