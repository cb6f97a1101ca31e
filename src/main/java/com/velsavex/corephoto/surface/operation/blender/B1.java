/*
 * Hands AbstractBlender the thumbnail name and the GLSL lines for the plain camera blend; the
 * lines depend on the inherited isCamera and halfEffect flags as they stand when getShaderContent
 * is called.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * The first camera blender: the frame as it is, with nothing blended in.
 */
public class B1 extends AbstractBlender {

    public B1() {
        thumbFileName = "B1";
    }

    @Override
    public String getShaderContent() {
        // Camera only, like the other camera blenders. The frame is sampled again, so with the
        // half effect on, the effect shows only on the right half.
        return isCamera ?
                "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "")
                : "";
    }
}
