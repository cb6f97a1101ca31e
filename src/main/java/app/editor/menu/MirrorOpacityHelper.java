/*
 * Menu for the selected overlay with horizontal and vertical flip and an opacity slider, coded 209
 * here. setOpacity keeps alpha in 0.3..1.0, and the slider opens at the inverse of the current
 * alpha. Items are built once, and each overlay change runs canNavigate and resets the current
 * index.
 */
package app.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.main.StringIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import b.g.a.b.editor.base.EditorPartBase;
import app.gl.effect.layer.OverlayLayout;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import app.gl.render.BaseEditorGLSV;

import java.util.ArrayList;

public class MirrorOpacityHelper extends EditorPartBase {
    public MirrorOpacityHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV renderer) {
        super(activity, menuAdapter, renderer);
    }

    // maps the slider value 0..1 onto an alpha of 0.3..1.0
    @Override
    public void setOpacity(float percent) {
        if (overlay != null) {
            // e.g. a slider value of 1 gives 0.3 + 0.7 = 1.0, and 0 gives 0.3.
            overlay.setAlpha(0.3f + 0.7f * percent);
            viewer.requestRender();
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) return;
        if (overlay == null || viewer == null) return;

        IndexedSource item = items.get(position);
        // Runs for every click that passes the checks above, before the chosen action.
        canNavigate();
        switch (item.getCount()) {
            case 207: // mirror horizontally
                if (overlay != null) overlay.toggleHorizontalFlip();
                viewer.requestRender();
                break;
            case 208: // mirror vertically
                overlay.toggleVerticalFlip();
                viewer.requestRender();
                break;
            case 209: // opacity slider
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Inverse of setOpacity, so alpha 1.0 opens the slider at (1.0 - 0.3) /
                        // 0.7 = 1.
                        updateProgress(209, StringIds.editor_common_value, (overlay.getAlpha() - 0.3f) / 0.7f);
                    }
                });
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
            items.add(new IndexedStringSource(activity.getString(StringIds.editor_common_opacity), "menus/menu_adjust.png", 209));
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
