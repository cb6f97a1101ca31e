/*
 * Hosts the collage editor on top of EditorHost and routes photos two ways: several URIs go to the
 * GL view's overlays, and a single URI goes to the filter helper as its photo. When the panel
 * closes, the add action is shown and the random action hidden. When the surface becomes visible,
 * the blur background is rebuilt and the filter helper's view is refreshed. Rotation is off by
 * default and image selection does nothing here, so subclasses override both.
 */
package app.editor.helper;

import android.net.Uri;
import android.view.View;

import app.main.ViewIds;
import app.photo.studio.core.activity.EditorActivity;
import app.photo.studio.core.editor.base.EditorHost;
import app.editor.menu.PatternPartHelper;
import app.editor.collage.BlurBgGalleryHelper;
import app.editor.collage.PartEditorHelper;
import app.gl.render.BaseCollageGLSV;
import app.editor.state.RenderState;

public class CollageEditor extends EditorHost {

    protected PartEditorHelper gridHelper;

    CollageEditor(EditorActivity activity) {
        this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    @Override
    protected void hidePanel() {
        super.hidePanel();
        View addView = contentView.findViewById(ViewIds.action_add);
        View randomView = contentView.findViewById(ViewIds.action_random);
        // Either action view may be missing from contentView, so each is changed only when it is
        // found.
        if (addView != null) {
            addView.setVisibility(View.VISIBLE);
        }
        if (randomView != null) {
            randomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean surfaceVisible) {
        super.onVisibilityChanged(surfaceVisible);
        if (filterHelper != null) {
            ((BlurBgGalleryHelper) filterHelper).initBlurBg();
            ((PatternPartHelper) filterHelper).refreshView();
        }
    }

    public void loadImages(Uri[] uris) {
        ((BaseCollageGLSV) glView).setOverlayUris(uris);
    }

    public void loadImage(Uri uri) {
        if (filterHelper != null) {
            ((BlurBgGalleryHelper) filterHelper).setPhotoUri(uri);
        }
    }

    public void onImageSelected(Uri uri) {

    }

    public boolean isRotatable() {
        return false;
    }

    CollageEditor(EditorActivity editorActivity, View view, RenderState savedState) {
        super(editorActivity, view, savedState);
    }
}
