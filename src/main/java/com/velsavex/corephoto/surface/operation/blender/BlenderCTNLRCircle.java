/*
 * Supplies a fragment-shader snippet for camera mode that shows the frame twice, side by side, in
 * two circles of radius 0.225 centred at (0.25, 0.5) and (0.75, 0.5) in texture space, with
 * everything outside the circles blurred. Outside camera mode it contributes an empty snippet.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCTNLRCircle extends AbstractBlender {

    public BlenderCTNLRCircle() {
        thumbFileName = "BlenderCTNLRCircle";
    }
    @Override
    public String getShaderContent() {
        // Each circle's bounding box, 0.45 wide, is scaled by 2.222 onto the full image; s feeds
        // the Y lookup and t the X lookup. At s = 0.25, t = 0.5 both arguments become 0.225 ×
        // 2.222 ≈ 0.5, the image centre. The second circle mirrors its Y lookup.
        return isCamera ? "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"")+
                "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}" : "";

    }
}
