/*
 * Extends the pattern background picker with blurred-photo backgrounds supplied by the collage
 * view. A menu entry with count 101 is put at the head of the inherited menu. Clicking it replaces
 * the menu with the view's blur list, headed by a gallery entry when not locked, or opens the
 * photo picker when that list is empty. setPhotoUri turns a picked photo into a blur texture.
 * currentPart is the shared selection that random picks, initBlurBg and setPhotoUri all write.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;

import app.main.StringIds;
import app.photo.studio.core.activity.EditorActivity;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.editor.menu.PatternPartHelper;
import app.gl.op.Texture;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;
import texture.blur.BlurTexture;
import app.gl.render.BaseCollageGLSV;
import app.gl.render.BaseEditorGLSV;

import java.util.List;

public class BlurBgGalleryHelper extends PatternPartHelper {
    /**
     * Blur texture of the last picked photo, kept as the fallback for a random pick when the view
     * offers no blur backgrounds.
     */
    private BlurTexture photoOp;
    /**
     * Menu entry with count 102 that is inserted at the head of the blur list.
     */
    private IndexedSource galleryItem;
    /**
     * Set once initBlurBg has chosen a blur background, so later calls leave the current part
     * alone.
     */
    private boolean blurBgLoaded;

    private List<Texture> blurBgOps;

    public BlurBgGalleryHelper(EditorActivity activity, BaseEditorHelper menuAdapter, BaseEditorGLSV renderer) {
        super(activity, menuAdapter, renderer);
        galleryItem = new IndexedStringSource(activity.getString(StringIds.editor_collage_gallery), "menus/menu_add_photo.png", 102);
    }

    // one time in four a blurred background is picked instead of a pattern
    @Override
    public void applyRandomPart() {
        // Math.random() is in [0,1), so the cast gives 0..3 and only 0 takes the blur branch; e.g.
        // 0.2 * 4 = 0.8 casts to 0.
        int presets = (int) (Math.random() * 4);
        if (presets == 0) {
            blurBgOps = ((BaseCollageGLSV) viewer).getBlurBgOps();
            int s = blurBgOps.size();

            if (s > 0) {
                // s * random stays below s, so the index is in 0..s-1; with s = 3 and 0.7 the
                // index is 2.
                currentPart = blurBgOps.get((int) (s * Math.random()));
            } else if (photoOp != null) {
                currentPart = photoOp;
            }
            // With neither blur list nor picked photo, currentPart keeps its old value but the
            // view is still refreshed.
            refreshView();
        } else {
            super.applyRandomPart();
        }
    }

    public void initBlurBg() {
        blurBgOps = ((BaseCollageGLSV) viewer).getBlurBgOps();
        int s = blurBgOps.size();

        // An empty list leaves the flag unset, so a later call can still pick once blur
        // backgrounds exist.
        if (s > 0 && !blurBgLoaded) {
            currentPart = blurBgOps.get((int) (s * Math.random()));
            blurBgLoaded = true;
        }
    }

    public void setPhotoUri(Uri uri) {
        currentPart = photoOp = new BlurTexture(uri);
    }

    @Override
    public void selectPattern(int position) {
        // The bounds check keeps get() from throwing on a stale position before the type test.
        if (position>=0 && position<getItems().size() && getItems().get(position) instanceof IndexedStringSource) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The picker opens only after the menu's exit animation has ended.
                    pickPhoto(1005);
                }
            });
        } else {
            super.selectPattern(position);
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) return;

        IndexedSource item = items.get(position);
        if (item.getCount() == 101) {
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    blurBgOps = ((BaseCollageGLSV) viewer).getBlurBgOps();
                    int s = blurBgOps.size();

                    if (s > 0) {
                        // Locked mode shows the blur list without the gallery entry; otherwise the
                        // entry is added to the list returned by getBlurBgOps.
                        if (!locked) blurBgOps.add(0, galleryItem);
                        updateItems(101, blurBgOps);
                    } else {
                        pickPhoto(1005);
                    }
                }
            });
        } else {
            super.onMenuClick(position);
        }
    }

    @Override
    protected void buildMenu() {
        super.buildMenu();
        // The blur entry is added only when the inherited build produced a list, at index 0 so it
        // leads the menu.
        if (items != null) {
            IndexedStringSource blurItem = new IndexedStringSource(null, "menus/menu_bg_blur.png", 101);
            items.add(0, blurItem);
        }
    }
}
