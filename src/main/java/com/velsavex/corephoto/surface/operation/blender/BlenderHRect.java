/*
 * Supplies a camera-mode shader fragment that blurs everything outside a sharp horizontal band
 * where t is between 0.2 and 0.8. Other modes get an empty fragment.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderHRect extends AbstractBlender {
    @Override
    public String getShaderContent() {
        // Example: t=0.85 gives absV 0.35, which is above 0.3, so that pixel is blurred.
        return  isCamera?
                "float absV= abs(textureCoordinate.t-0.5);\n" +
                "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                "if(absV > 0.3){texel=blurPixel();}\n" +
                "else{"+(halfEffect?"texel=effect(texel);":"")+" }\n"
                :""
                ;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/hrect.png";
    }
}
