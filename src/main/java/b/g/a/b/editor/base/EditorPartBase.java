/*
 * A part helper that works through a shared EditorHost, reading and writing its fields (items,
 * pendingIndex, currentIndex) and calling its panel methods. applyConfig installs this part's
 * items and attaches it to the host, while tryDismiss and dismiss reset the host mode and close
 * the open menu. It keeps its own overlay, lock flag and GL viewer, and its ControllerListener
 * callbacks are empty by default.
 */
package b.g.a.b.editor.base;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.photo.common.base.ActivityRoutes;
import app.photo.studio.core.AttrIds;
import app.photo.studio.core.activity.EditorActivity;
import editor.ui.base.view.ViewFactory;
import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;
import app.gl.render.BaseEditorGLSV;

import java.util.ArrayList;
import java.util.List;

public class EditorPartBase implements EditorController.ControllerListener {
    private EditorHost host;
    protected boolean locked;
    protected BaseEditorGLSV viewer;
    protected List<Texture> items;
    protected OverlayLayout currentOverlay;
    protected EditorActivity activity;

    /**
     * Keeps the host so the forwarding methods below can reach it.
     */
    public EditorPartBase(EditorActivity activity, EditorHost host, BaseEditorGLSV viewer) {
        this.activity = activity;
        this.viewer = viewer;
        this.host = host;
    }

    protected void notifyScrolled(int scrollY, int maxY) {
        host.setScroll(scrollY, maxY);
    }

    public void applyConfig() {
        // Clears any pending selection, installs this part's items, attaches the part and sets
        // animation and accent colors; redraw comes last so it sees all of these.
        host.pendingIndex = -1;
        host.items = items;
        host.attach(this);
        host.supportsAnimation = true;
        host.accentColor = AttrIds.colorSecondary;
        host.accentVariantColor = AttrIds.colorSecondaryVariant;
        host.redraw();
    }

    @Override
    public void onRadiusChanged(float radius) {
    }

    @Override
    public void onScaleChanged(float scale) {
    }

    @Override
    public void onIndexChanged(int newIndex) {
    }

    @Override
    public void onMenuSelected(int id) {
    }

    @Override
    public void setSplitPosition(float scale) {
    }

    @Override
    public void onSpacingChanged(float scale) {
    }

    protected void updateItems(int currentIndex, List<Texture> items) {
        // Replaces the host's items before showing the given index.
        host.items = items;
        host.showIndex(currentIndex);
    }

    protected void updateProgress(int index, int progress, float moveX) {
        host.setProgress(index, progress, moveX);
    }

    protected void updateItem(ViewFactory factory, int index, int property, float value) {
        host.updateItemAt(factory, index, property, value);
    }

    protected void setCaption(String caption) {
        host.showCaption(caption);
    }

    @Override
    public void onEnabledChanged(boolean pageMaxed) {
    }

    protected void setSwipeEnabled(boolean enabled) {
        host.enableSwipe(enabled);
    }

    public boolean canNavigate() {
        // Clears the pending index before resetMode runs, and returns its result.
        setPendingIndex(-1);
        return host.resetMode();
    }

    protected boolean animateOut(AnimatorListenerAdapter listener) {
        return host.dismissAnimated(listener);
    }

    protected int getCurrentIndex() {
        return host.currentIndex;
    }

    protected List<Texture> getItems() {
        return host.items;
    }

    protected List<Texture> getHistory() {
        // The host's render operations list is what this part sees as history.
        return host.renderOperations;
    }

    protected Texture pickRandomItem(List<Texture> items) {
        return host.pickRandomFrom(items);
    }

    protected void reset() {
        host.clear();
    }

    protected void prepare() {
        initItems();
    }

    protected void initItems() {
        // Creates the list only when it is absent, so items set earlier are kept.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public boolean tryDismiss() {
        boolean success = canNavigate();
        setCurrentIndex(-1);
        // The overlay is cleared only when resetMode reports false; the menu index is cleared
        // either way.
        if (!success)
            currentOverlay = null;
        return success;
    }

    public void dismiss() {
        // Same as tryDismiss, without the result.
        boolean success = canNavigate();
        setCurrentIndex(-1);
        if (!success)
            currentOverlay = null;
    }

    protected void pickPhoto(int requestCode) {
        Intent intent = new Intent(activity, ActivityRoutes.photoPicker);
        // Limits the picker to exactly one photo; the result arrives with the given request code.
        intent.putExtra("INTENT_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_PICK_MAX_NUM", 1);
        intent.setAction("ACTION_PICK_PHOTO");
        activity.startActivityForResult(intent, requestCode);
    }

    protected void setPendingIndex(int pendingIndex) {
        host.pendingIndex = pendingIndex;
    }

    protected void setCurrentIndex(int currentIndex) {
        host.currentIndex = currentIndex;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCurrentState(OverlayLayout currentOverlay) {
        this.currentOverlay = currentOverlay;
    }

    public void setStateAndApply(OverlayLayout currentOverlay) {
        // Unlike setCurrentState, this also pushes the part's config to the host.
        this.currentOverlay = currentOverlay;
        applyConfig();
    }

    protected void detach() {
        host.release();
    }
}
