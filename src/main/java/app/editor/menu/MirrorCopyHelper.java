/*
 * Menu for the selected overlay with horizontal and vertical flip, an opacity slider and a copy
 * action that passes the overlay's path to the menu adapter's text editor. Opacity stays within
 * 0.3..1.0: setOpacity maps slider values into that range, and the slider opens at the inverse of
 * the current alpha. Items are built once, and each overlay change runs canNavigate and resets the
 * current index.
 */
package app.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.main.StringIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import b.g.a.b.editor.base.EditorPartBase;
import app.gl.effect.PathImageFilter;
import app.gl.effect.layer.OverlayLayout;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.gl.render.BaseEditorGLSV;

import java.util.ArrayList;

public class MirrorCopyHelper extends EditorPartBase {
    /**
     * Kept for the copy action, which calls openTextEditor on it.
     */
    private BaseEditorHelper menuAdapter;

    public MirrorCopyHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV renderer) {
        super(activity, menuAdapter, renderer);
        this.menuAdapter = menuAdapter;
    }

    // maps the slider value 0..1 onto an alpha of 0.3..1.0
    @Override
    public void setOpacity(float percent) {
        if (overlay != null) {
            // e.g. a slider value of 0.5 gives 0.3 + 0.35 = 0.65; 0 gives 0.3.
            overlay.setAlpha(0.3f + 0.7f * percent);
            viewer.requestRender();
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) return;
        // Clicks do nothing without an overlay or viewer.
        if (overlay == null || viewer == null) return;

        IndexedSource item = items.get(position);
        switch (item.getCount()) {
            case 207: // mirror horizontally
                if (overlay != null) overlay.toggleHorizontalFlip();
                viewer.requestRender();
                break;
            case 208: // mirror vertically
                overlay.toggleVerticalFlip();
                viewer.requestRender();
                break;
            case 210: // opacity slider
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Inverse of setOpacity, so alpha 0.65 opens the slider at (0.65 - 0.3) /
                        // 0.7 = 0.5.
                        updateProgress(210, StringIds.editor_common_value, (overlay.getAlpha() - 0.3f) / 0.7f);
                    }
                });
                break;
            case 209: // copy
                if (overlay != null) {
                    // The overlay must be a PathImageFilter here, or the cast throws.
                    menuAdapter.openTextEditor(((PathImageFilter) overlay).getPath());
                }
                break;
        }
    }

    @Override
    protected void buildMenu() {
        // Built only while items is null, so the same list is reused afterwards.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_h), "menus/flip_h.png", 207));
            items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_v), "menus/flip_v.png", 208));
            items.add(new IndexedStringSource(activity.getString(StringIds.editor_common_opacity), "menus/menu_adjust.png", 210));
            items.add(new IndexedStringSource(activity.getString(StringIds.editor_copy), "menus/menu_copy.png", 209));
        }
    }

    @Override
    public void onOverlayChanged(OverlayLayout newOverlay) {
        // After the base handling, runs canNavigate and sets the current index to -1 for the new
        // overlay.
        super.onOverlayChanged(newOverlay);
        canNavigate();
        setCurrentIndex(-1);
    }
}
