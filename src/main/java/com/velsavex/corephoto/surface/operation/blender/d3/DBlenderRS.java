/*
 * Builds a shader, only when isCamera is set, that draws inputImageTexture shrunk into the central
 * square where s and t both lie within 0.3 of 0.5, replaces the surroundings with blurPixel(), and
 * mixes inputImageTexture7 on top.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderRS extends Abstract3DBlender {

    public DBlenderRS(){
        thumbFileName = "DBlenderRS";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            // The 0.6-wide square maps to 0..1 through 1.666 with s and t swapped: t 0.2 becomes 0
            // and t 0.8 about 1.
            result = "float absT= abs(textureCoordinate.t-0.5);\n" +
                "float absS= abs(textureCoordinate.s-0.5);\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(absT > 0.3 || absS>0.3){" +
                "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb; " +
                "texel=blurPixel();" +
                "}\n" +
                "else{ texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.2)*1.666), getCoordY((textureCoordinate.s-0.2)*1.666))).rgb; ";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += " }\ntexel=mix(texel, overlayText.rgb, overlayText.a);\n";
        }

        return result;
    }
}
