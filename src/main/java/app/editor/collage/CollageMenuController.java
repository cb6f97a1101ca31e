/*
 * Builds the collage editor's tool menu for whichever overlay layer is selected, and runs the menu
 * actions. onLayerChanged either finishes a pending swap or rebuilds the item list. Part layers
 * get group 1: effect, mirror, change, swap, rotate, tilt and extra effect items. Other image
 * layers get group 2: background colour, camera and gallery. menuGroup records which list is
 * showing, so the list is rebuilt only when the group changes. onMenuClick2 dispatches on the id
 * stored in each item. The swap action arms swapPending, and the next image layer that is picked
 * becomes the swap target.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.common.ActivityRoutes;
import app.common.App;
import b.g.a.b.editor.base.BaseEditorHelper;
import app.gl.effect.layer.OverlayLayout;
import app.gl.overlay.ImageLayer;
import app.gl.render.BaseEditorGLSV;
import app.main.StringIds;
import app.main.activity.EditorActivity;
import app.overlay.indexed.IndexedSource;
import app.overlay.indexed.IndexedStringSource;

public class CollageMenuController extends PartEditorHelper {

    /**
     * Becomes true only after the swap menu finishes animating out. While true, the next image
     * layer selected is used as the swap target instead of refreshing the menu. Cleared by that
     * swap or by cancelEdit.
     */
    private boolean swapPending;

    public CollageMenuController(EditorActivity acvtivity, BaseEditorHelper parent, BaseEditorGLSV gl) {
        super(acvtivity, parent, gl);
    }

    @Override
    public void onLayerChanged(OverlayLayout layer) {
        if (layer instanceof ImageLayer) {
            int partIndex = ((ImageLayer) layer).getIndex();
            // Here this.partIndex still holds the earlier selection and the local partIndex holds
            // the newly tapped layer. For example, with part 0 selected, tapping swap and then
            // part 2 calls swapOverlays(0, 2) and leaves partIndex at 2. currentLayer is not
            // updated on this path.
            if (swapPending) {
                viewer.swapOverlays(this.partIndex, partIndex);
                viewer.requestRender();
                this.partIndex = partIndex;
                swapPending = false;
                return;
            }

            // A normal selection resets the current operation and the highlighted item to -1, so
            // no tool stays active on the new layer.
            this.currentLayer = layer;
            this.currentOp = -1;
            setCurrentIndex(-1);
            this.partIndex = partIndex;

            if (((ImageLayer) layer).isPart()) {
                // The list is kept while moving between part layers, so the locked and route
                // checks below are read only when group 1 is entered.
                if ((menuGroup != 1)) {
                    items.clear();
                    if (((ImageLayer) currentLayer).isPart()) {
                        // The third argument is the menu id that onMenuClick2 reads back with
                        // getCount(). Ids 204, 207, 208, 209 and 210 have no case there and go to
                        // the superclass.
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_common_effect), "menus/menu_effect.png", 204));
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_h), "menus/flip_h.png", 207));
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_mirror_v), "menus/flip_v.png", 208));
                        if (!locked) {
                            items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_change), "menus/part_gallery.png", 203));
                        }
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_swap), "menus/menu_swap.png", 201));
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_action_rright), "menus/menu_rotate_right.png", 209));

                        // Tilt is offered only when the layer is not locked and a tilt route is
                        // registered.
                        if (!locked && ActivityRoutes.tiltRoute != null) {
                            items.add(new IndexedStringSource(activity.getString(StringIds.editor_tilt), "menus/menu_tilt.png", 210));
                        }

                        if (App.isFeatureEnabled(activity)) {
                            items.addAll(effectMenuItems);
                        }
                    }

                    // menuGroup is set before applyConfig, so a later selection in the same group
                    // skips the rebuild.
                    menuGroup = 1;
                    applyConfig();
                }
            } else {
                // The empty-list check forces a rebuild even when menuGroup already reads 2 but
                // nothing has been added yet.
                if (menuGroup != 2 || items.size() == 0) {
                    // clear items
                    items.clear();
                    items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_bgcolor), "menus/menu_color.png", 206));
                    // The camera entry is shown only when a camera route is registered.
                    if (ActivityRoutes.cameraRoute != null) {
                        items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_camera), "menus/part_camera.png", 205));
                    }

                    items.add(new IndexedStringSource(activity.getString(StringIds.editor_collage_gallery), "menus/part_gallery.png", 202));
                    menuGroup = 2;
                    applyConfig();
                }
            }
        } else {
            this.currentLayer = null;
        }
    }

    @Override
    public void onSliderChanged(int progress) {
        ((ImageLayer) currentLayer).setSliderValue(progress);
        // The slider value goes straight to the current layer, which is cast to ImageLayer, and
        // then a redraw is requested.
        viewer.requestRender();
    }

    @Override
    public void onMenuClick2(int position) {
        // Positions past the end of the list are ignored.
        if (position >= items.size()) {
            return;
        }

        IndexedSource item = items.get(position);
        // The menu id is held in the item's count field.
        int menuId = item.getCount();

        switch (menuId) {
            case 201:
                // Each action below runs in onAnimationEnd, so the menu is fully hidden before the
                // caption, slider or picker appears.
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        swapPending = true;
                        setCaption(activity.getString(StringIds.str_select_to_swap));
                    }
                });
                break;

            case 206:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The background colour control opens with id 206, seeded with the layer's
                        // current slider value.
                        int progress = ((ImageLayer) currentLayer).getSliderValue();
                        notifyScrolled(206, progress);
                    }
                });
                break;

            case 202:
            // Filling an empty slot (202) and replacing a part (203) both open the photo picker
            // with request code 1002.
            case 203:
                animateOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pickPhoto(1002);
                    }
                });
                break;

            default:
                super.onMenuClick2(position);
                break;
        }
    }

    @Override
    public boolean cancelEdit() {
        // Cancelling drops a pending swap, so the next layer tap acts as a normal selection.
        swapPending = false;
        return super.cancelEdit();
    }

}
