/*
 * Mirror camera screen: it reports its settings mode id and plugs MirrorCameraHelper into the
 * camera base, whose helper field this sets.
 */
package com.velsavex.mirrorphoto;

import com.velsavex.mirrorphoto.helper.MirrorCameraHelper;

/**
 * The mirror camera. Mode id 5 is its settings mode, the id corephoto.helper.MirrorCameraHelper
 * passes to getRandomOpsValueSet.
 */
public class MirrorCameraActivity extends com.velsavex.photolib.CameraBaseActivity {

    public int getModeId() {
        // Must stay equal to the 5 used in corephoto.helper.MirrorCameraHelper.
        return 5;
    }

    @Override
    protected void createHelper() {
        // Overrides photolib's base choice of CameraBaseHelper, so this screen runs the mirror
        // helper.
        helper = new MirrorCameraHelper(this);
    }
}
