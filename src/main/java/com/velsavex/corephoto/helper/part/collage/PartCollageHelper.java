/*
 * Base helper for editing a collage cell. It turns menu commands on the selected overlay into a
 * mirror, a rotate, or the launch of an editor, camera or tilt screen. The editor and camera
 * activity classes are looked up by name from string resources once, in the constructor, while the
 * tilt class is looked up on every launch. Commands that open another screen first dismiss the
 * modal view and act when its animation ends, and each screen is started for a result with its own
 * request code: 2001 for the editor, 1001 for the camera, 1006 for tilt. Subclasses add intent
 * extras through addEditParams and record their current menu set in showingMode. onOK and
 * restoreEffects load each overlay's own effect list into effectOpList before calling the
 * inherited logic.
 */
package com.velsavex.corephoto.helper.part.collage;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.base.BaseEditorActivity;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.part.PartEditorHelper;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.base.BaseEditorGLSV;
import com.velsavex.corephoto.surface.operation.menu.IMenu;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BaseCollageOverlay;

import java.util.List;

public class PartCollageHelper extends PartEditorHelper {

    /**
     * Each stays null when its resource string is empty or names no loadable class.
     */
    private Class<?> editorActivity;
    private Class<?> cameraActivity;

    /**
     * These command ids are shared with subclasses, which build menus from them. Commands not
     * listed here pass to PartEditorHelper.
     */
    protected final static int OP_TYPE_EDIT = 204;
    protected final static int OP_TYPE_CAMERA = 205;
    protected final static int OP_TYPE_FLIP_H = 207;
    protected final static int OP_TYPE_FLIP_V = 208;
    protected final static int OP_TYPE_ROTATE = 209;
    protected final static int OP_TYPE_TILT = 210;
    /**
     * Records which menu set a subclass last built, and 0 means none. PartDPhotoHelper uses 1 for
     * a cell with an image and 2 for an empty cell, and onCancel resets the value to 0.
     */
    int showingMode;

    PartCollageHelper(BaseEditorActivity activity, BaseEditorHelper baseEditorHelper, BaseEditorGLSV surfaceView) {
        super(activity, baseEditorHelper, surfaceView);

        String editorClass = activity.getString(R.string.activity_collage_editor);
        // An empty name leaves editorActivity null, and a class that cannot be found is only
        // logged, so a bad name does not stop construction.
        if (editorClass != null && !"".equals(editorClass)) {
            try {
                editorActivity = Class.forName(editorClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        String cameraClass = activity.getString(R.string.activity_collage_camera);
        if (cameraClass != null && !"".equals(cameraClass)) {
            try {
                cameraActivity = Class.forName(cameraClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOK(){
        // Only a BaseCollageOverlay selection is confirmed. With any other selection, or none,
        // nothing happens, not even the inherited onOK.
        if(selectedOverlay!=null && selectedOverlay instanceof BaseCollageOverlay){
            // The selected overlay's own list is loaded into effectOpList before super.onOK runs.
            effectOpList = ((BaseCollageOverlay) selectedOverlay).getEffectOpList();
            super.onOK();
        }
    }

    @Override
    public boolean onCancel(){
        boolean anythingDismiss = super.onCancel();
        showingMode = 0;
        return anythingDismiss;
    }

    @Override
    public void restoreEffects() {
        L.d("PartHelper", "restoreEffects()");
        // Each overlay that has an image is made the surface's selection in turn, with its effect
        // list loaded, so doRestoreEffects runs once per such overlay. The selection from before
        // the loop is put back afterwards.
        List<Overlay> overlays = ((BaseCollageGLSV) mSurfaceView).getOverlays();
        if(overlays!=null) {
            Overlay tempSelectedOverlay = ((BaseCollageGLSV) mSurfaceView).getSelectedOverlay();
            for (Overlay overlay : overlays) {
                if (overlay != null && overlay instanceof BaseCollageOverlay && ((BaseCollageOverlay) overlay).imageAttached()) {
                    effectOpList = ((BaseCollageOverlay) overlay).getEffectOpList();
                    ((BaseCollageGLSV) mSurfaceView).setSelectedOverlay(overlay);
                    super.doRestoreEffects();
                }
            }
            ((BaseCollageGLSV) mSurfaceView).setSelectedOverlay(tempSelectedOverlay);
        }
    }

    @Override
    public void onMenuClick(int position) {
        L.d("PartHelper", "onMenuClick() position:" + position + " menu.size:" + menus.size());
        if (position < menus.size()) {
            final IMenu menu = (IMenu) menus.get(position);
            switch (menu.getCmd()) {
                case OP_TYPE_EDIT: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The selection is checked when the animation ends, not at click time.
                            if (selectedOverlay != null) {
                                goEditor();
                            }
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                case OP_TYPE_CAMERA: {
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            goCamera();
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                // Mirror and rotate act at once, without dismissing the modal, and do nothing when
                // no overlay is selected.
                case OP_TYPE_FLIP_H: {
                    if(selectedOverlay != null){
                        selectedOverlay.flipH();
                        mSurfaceView.requestRender();
                    }
                    break;
                }
                case OP_TYPE_FLIP_V: {
                    if(selectedOverlay != null){
                        selectedOverlay.flipV();
                        mSurfaceView.requestRender();
                    }
                    break;
                }
                case OP_TYPE_ROTATE: {
                    if(selectedOverlay != null){
                        selectedOverlay.rotate();
                        mSurfaceView.requestRender();
                    }
                    break;
                }
                case OP_TYPE_TILT:{
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (selectedOverlay != null) {
                                goTilt();
                            }
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                }
                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    private void goCamera() {
        // Launching needs both the camera permission and a resolved camera class. If either is
        // missing, a toast is shown instead.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && cameraActivity != null) {
            Intent intent = new Intent(activity, cameraActivity);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, 1001);
        } else {
            AppUtils.showToast(activity, "No permission to open camera.");
        }
    }

    private void goTilt(){
        try {
            // If the class name is missing or wrong, the exception is logged and nothing is
            // launched.
            Class<?> photoTiltActivity = Class.forName(activity.getString(R.string.activity_photo_tilt));
            Intent intent = new Intent(activity, photoTiltActivity);
            addEditParams(intent);
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            activity.startActivityForResult(intent, 1006);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void goEditor() {
        // Extras from addEditParams and the INTENT_DONE_TO_FINISH flag are set before the start
        // with request code 2001.
        Intent intent = new Intent(activity, editorActivity);
        addEditParams(intent);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        activity.startActivityForResult(intent, 2001);
    }

    /**
     * Hook for subclasses to add extras to the editor and tilt intents. It adds nothing here, and
     * it runs before INTENT_DONE_TO_FINISH is put.
     */
    protected void addEditParams(Intent intent){

    }

}
