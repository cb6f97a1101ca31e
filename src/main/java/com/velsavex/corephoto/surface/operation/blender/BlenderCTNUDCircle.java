/*
 * Supplies a camera-mode shader snippet that draws the frame in two circles of radius 0.225,
 * centred at (0.5, 0.25) and (0.5, 0.75) in texture space, and blurs all remaining pixels. Outside
 * camera mode it returns an empty snippet.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNUDCircle extends AbstractBlender {

    public BlenderCTNUDCircle() {
        thumbFileName = "BlenderCTNUDCircle";
    }

    @Override
    public String getShaderContent() {
        // Both circles share the s range 0.275 to 0.725, which the factor 2.222 maps onto 0 to 1
        // for the Y lookup, while t selects the circle and drives X. At s = 0.5, t = 0.75 the
        // second circle reads (0.5, 1.0 - 0.5) = (0.5, 0.5).
        return isCamera ? "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; " +
                (halfEffect ? "texel=effect(texel);" : "") +
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; " +
                (halfEffect ? "texel=effect(texel);" : "") +
                "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}" : "";

    }
}
