/*
 * Checks the GLSL text LRMirror builds. In camera mode it folds the row coordinate t and adds no
 * effect call. In editor mode with half effect it folds s, maps into the crop rectangle through
 * sX, sY, fW and fH, and applies the effect only where s is past 0.5.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MirrorShaderTest {

    @Test
    public void cameraFoldsTheRowAndEditorTheColumnWithinTheCrop() {
        LRMirror mirror = new LRMirror();
        mirror.setIsCamera(true);
        String camera = mirror.getShaderContent();
        assertTrue(camera.contains("if(t>0.5){t=1.0-t;}"));
        assertFalse(camera.contains("effect("));

        mirror.setIsCamera(false);
        mirror.setHalfEffect(true);
        String editor = mirror.getShaderContent();
        assertTrue(editor.contains("if(s>0.5){s=1.0-s;}"));
        assertTrue(editor.contains("vec2(sX+s*fW,sY+t*fH)"));
        assertTrue(editor.contains("if(textureCoordinate.s>0.5){texel=effect(texel);}"));
    }
}
