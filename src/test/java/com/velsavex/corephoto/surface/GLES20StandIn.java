/*
 * Robolectric shadow for GLES20 that records shader sources and active texture units for the tests
 * to read, and answers the two queried GL limits with fixed values.
 */
package com.velsavex.corephoto.surface;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the device's GL limits, which Robolectric leaves unset: a GPU with 16 texture
 * units and 4096-pixel textures. It keeps the last shader source handed to the GPU and the
 * texture units made active.
 */
@Implements(GLES20.class)
public class GLES20StandIn extends ShadowGLES20 {
    /**
     * Static, so it keeps the value from whichever test composed a shader last; a test that reads
     * it must call setOperations first.
     */
    public static String lastShaderSource;
    /**
     * Grows across tests because it is never cleared here; EffectsTest clears it before the calls
     * it checks.
     */
    public static final List<Integer> activeTextures = new ArrayList<>();

    @Implementation
    protected static void glActiveTexture(int texture) {
        activeTextures.add(texture);
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        lastShaderSource = string;
    }

    /**
     * For any other pname the params array is left untouched.
     */
    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS) {
            params[offset] = 16;
        } else if (pname == GLES20.GL_MAX_TEXTURE_SIZE) {
            params[offset] = 4096;
        }
    }
}
