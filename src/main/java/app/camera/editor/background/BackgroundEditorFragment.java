/*
 * Runs a collage camera mode in which the user picks a grid preset, a solid color or pattern
 * background, and the border width and radius, then captures one photo per cell. Menu and slider
 * choices are routed through currentMode: 9 is the frame menu, 101 the grid list, 7 the pattern
 * list, 201 and 202 the width and radius sliders. Background values are packed ints whose high
 * byte is 0 for a color and 1 for a pattern index, decoded by
 * CameraGlSurfaceView.updateBackground2. A null bitmap from the view marks one finished cell and
 * can start the next capture automatically.
 */
package app.camera.editor.background;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.camera.preview.CameraGlSurfaceView;
import app.camera.ui.PhotoCameraMode;
import app.editor.util.HelperUtils;
import app.gl.op.Texture;
import app.main.CameraSettingsActivity;
import app.main.StringIds;
import app.main.ViewIds;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;

import app.photo.studio.camera.activity.CameraActivity;
import app.photo.studio.editor.data.grid.GridPresets;
import app.photo.common.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BackgroundEditorFragment extends PhotoCameraMode {
    private List<Texture> gridPresets;
    private List<Texture> patterns;
    private List<Texture> menuItems;
    private Texture selectedGrid;

    public BackgroundEditorFragment(CameraActivity activity) {
        super(activity);
    }

    private List<Texture> buildMenuItems() {
        List<Texture> menuItems = new ArrayList<>();
        // Each entry carries an id (501 to 504) that onItemSelected switches on, so the pattern
        // entry can be left out without shifting what the other positions mean.
        menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_width), "menus/menu_border_width.png", 501));
        menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_radius), "menus/menu_border_radius.png", 502));
        menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_color), "menus/menu_color.png", 504));
        if (this.patterns != null && this.patterns.size() > 0) {
            menuItems.add(new IndexedStringSource(activity.getString(StringIds.editor_common_pattern), "menus/menu_bg.png", 503));
        }
        return menuItems;
    }

    private void randomizeBackground() {
        int color;
        // Casting Math.random() * 2 to int gives 0 or 1 with equal odds, and 1 chooses a pattern.
        if ((int) (Math.random() * 2.0d) == 1) {
            // Pick a random pattern
            color = (int) (Math.random() * this.patterns.size()) + 0x01000000;
        } else {
            Random random = new Random();
            // Masking with 0x00FFFFFF clears the alpha byte, so the high byte is 0 and
            // updateBackground2 treats the value as a solid color.
            color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0x00FFFFFF;
        }

        ((CameraGlSurfaceView) glSurfaceView).updateBackground2(color);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // CameraGlSurfaceView.deliverCapture sends null after storing one cell, so this branch
        // resets state and, when PREF_CAPTURE_N is on, optionally switches to a random effect
        // before capturing the next cell.
        if (bitmap == null) {
            onClear();
            if (AppPrefs.getInstance().getBoolean("PREF_CAPTURE_N", true)) {
                if (AppPrefs.getInstance().getBoolean("PREF_RANDOM_EFFECT", false)) {
                    if (effectList.size() > 0) {
                        currentTexture = pickRandomFrom(effectList);
                    }
                    applyOperation();
                }

                capturePhoto();
            }
        } else {
            // A non-null bitmap is the full collage; drawnCount is reset so the next collage
            // starts again from the first cell.
            super.onBitmapReady(bitmap);
            ((CameraGlSurfaceView) glSurfaceView).resetDrawnCount();
        }
    }

    @Override
    protected void createPreview() {
        glSurfaceView = new CameraGlSurfaceView(activity, this, logBuilder);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        applyOperation();
        ((CameraGlSurfaceView) glSurfaceView).updateBackground2(0x01000010);
    }

    @Override
    public void setColor(int color) {
        // Clears the alpha byte so the value decodes as a color type, for example 0xFF112233
        // becomes 0x00112233.
        color = 0x00FFFFFF & color;
        ((CameraGlSurfaceView) glSurfaceView).updateBackground2(color);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        initialized = false;
        // Patterns must be loaded before buildMenuItems, which adds the pattern entry only when
        // this list is non-empty.
        this.patterns = HelperUtils.loadPatterns(activity);
        this.menuItems = buildMenuItems();

        this.gridPresets = GridPresets.create();
        // The saved grid index defaults to 27 and falls back to 0 when it is beyond the preset
        // list.
        int selectedIndex = AppPrefs.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (selectedIndex >= gridPresets.size()) {
            selectedIndex = 0;
        }
        this.selectedGrid = this.gridPresets.get(selectedIndex);
    }

    @Override
    public void onItemSelected(int idx) {
        if (currentMode == 101) {
            // The chosen grid is saved under the same key that onInitialize reads, so it survives
            // a restart.
            selectedGrid = gridPresets.get(idx);
            AppPrefs.getInstance().setInt("PREF_COLLAGE_CAMERA_GRID_ID", idx);
        } else if (currentMode == 7) {
            ((CameraGlSurfaceView) glSurfaceView).updateBackground2(0x01000000 + idx);
        } else if (currentMode == 9) {
            // Switches on the item's stored id rather than its position, because the pattern entry
            // may be absent.
            switch (((IndexedSource) menuItems.get(idx)).getCount()) {
                case 501:
                    animateSubMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The slider shows the border width scaled by 20, and onSliderChanged
                            // divides by 20 in mode 201, so the default 0.01 appears as 0.2.
                            float width = ((CameraGlSurfaceView) glSurfaceView).getBorderWidth() * 20;
                            onSubMenuSliding(201, StringIds.editor_common_width, width);
                        }
                    });
                    break;
                case 502:
                    animateSubMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The radius is shown scaled by 10 and divided back by 10 in mode 202.
                            float radius = ((CameraGlSurfaceView) glSurfaceView).getBorderRadius() * 10;
                            onSubMenuSliding(202, StringIds.editor_common_radius, radius);
                        }
                    });
                    break;
                case 503:
                    animateSubMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Opening mode 7 makes later selections call updateBackground2 with
                            // 0x01000000 plus the pattern position.
                            subMenuItems = patterns;
                            onSubMenuOpened(7);
                        }
                    });
                    break;
                case 504:
                    animateSubMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            onSubMenuOpening(504, 0x00FFFFFF);
                        }
                    });
                    break;
            }
        }
        super.onItemSelected(idx);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Shows the grid button handled in onControlClick and the resolution button.
        activity.findViewById(ViewIds.camera_r1_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSliderChanged(float value) {
        if (currentMode == 201) {
            ((CameraGlSurfaceView) glSurfaceView).setBorderWidth(value / 20f);
            glSurfaceView.requestRender();
        } else if (currentMode == 202) {
            ((CameraGlSurfaceView) glSurfaceView).setBorderRadius(value / 10f);
        }
    }

    @Override
    public void resumeCamera() {
        super.resumeCamera();
        ((CameraGlSurfaceView) glSurfaceView).resetDrawnCount();
        // The random operation ids fetched here for mode 3 are consumed in applyPreferences.
        enabledModes = CameraSettingsActivity.getRandomOpsForMode(3, activity);
    }

    @Override
    public void onControlClick(int id) {
        if (id == ViewIds.camera_r1_btn) {
            animateSubMenu(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    // Highlights the current grid by its position in the preset list before
                    // opening the grid list as mode 101.
                    selectedIndex = gridPresets.indexOf(selectedGrid);
                    subMenuItems = gridPresets;
                    onSubMenuOpened(101);
                }
            });
        } else if (id == ViewIds.camera_frame_btn) {
            animateSubMenu(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    subMenuItems = menuItems;
                    // The frame menu opens with nothing highlighted, and mode 9 routes later
                    // selections through the id switch in onItemSelected.
                    selectedIndex = -1;
                    onSubMenuClosing(9);
                }
            });
        } else {
            super.onControlClick(id);
        }
    }

    @Override
    public void applyPreferences() {
        Set<String> modes = enabledModes;
        if (modes != null) {
            for (String effect : modes) {
                // Operation "10" picks and saves a random grid, and "11" picks a random color or
                // pattern background.
                if ("10".equals(effect)) {
                    selectedGrid = pickRandomFrom(gridPresets);
                    int idx = gridPresets.indexOf(selectedGrid);
                    AppPrefs.getInstance().setInt("PREF_COLLAGE_CAMERA_GRID_ID", idx);
                } else if ("11".equals(effect)) {
                    randomizeBackground();
                }
            }
        }
        super.applyPreferences();
    }

    @Override
    public void applyOperation() {
        // The grid is passed as the second texture, which CameraGlSurfaceView.setOperation casts
        // to CollageLayout, so every grid preset must be one.
        glSurfaceView.setOperation(currentTexture, selectedGrid);
    }
}
