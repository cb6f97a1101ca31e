package com.velsavex.corephoto.surface.operation.mirror.d3;

import com.velsavex.corephoto.surface.operation.mirror.AbstractMirror;

/**
 * Base class for mirrors that blend a PNG overlay over the mirrored image. Subclasses list the
 * overlay in getTexturePaths().
 */
public abstract class Abstract3DMirror extends AbstractMirror {
    public Abstract3DMirror(int rowCount, int colCount) {
        super(rowCount, colCount);
    }

    // Overlay textures are sampled as inputImageTexture7 in the shaders.
    @Override
    public int getStartTextUnitId() {
        return 7;
    }
}
