package com.velsavex.corephoto;

import com.velsavex.corephoto.fragment.FragmentEditorSettings;

/**
 * Settings screen the cameras' settings button opens. INTENT_CAMERA_SETTINGS names the kind of
 * camera: 1 for the single-photo cameras (mirror, blender, shape), 2 for the collage cameras,
 * whose screen also shows continuous capture and random effect. The collage camera helper of this
 * package passes no extra, so an absent extra reads as 2.
 */
public class CameraSettingsActivity extends EditorAndCameraSettingsActivity {

    @Override
    protected int getSettingsMode() {
        if (getIntent().getIntExtra("INTENT_CAMERA_SETTINGS", 2) == 1) {
            return FragmentEditorSettings.MODE_DEFAULT_CAMERA;
        }
        return FragmentEditorSettings.MODE_COLLAGE_CAMERA;
    }

    @Override
    protected int getSettingsType() {
        return FragmentEditorSettings.TYPE_CAMERA;
    }
}
