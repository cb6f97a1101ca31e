/*
 * Supplies a camera-mode shader snippet that draws the frame in two circles of radius 0.225,
 * centred at (0.75, 0.25) and (0.25, 0.75) in texture space, and blurs all remaining pixels.
 * Outside camera mode it returns an empty snippet.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNLuRdCircle extends AbstractBlender {

    public BlenderCTNLuRdCircle() {
        thumbFileName = "BlenderCTNLuRdCircle";
    }
    @Override
    public String getShaderContent() {
        // Each circle's 0.45-wide bounding box is scaled by 2.222 onto the image; at s = 0.75, t =
        // 0.25 the first lookup becomes ((0.25 - 0.025) × 2.222, (0.75 - 0.525) × 2.222) ≈ (0.5,
        // 0.5). The second circle mirrors its Y lookup.
        return isCamera ? "float radius1= length(textureCoordinate - vec2(0.75,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.25,0.75));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.525)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.025)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}" : "";

    }
}
