/*
 * Builds a shader, only when isCamera is set and otherwise an empty string, that samples
 * inputImageTexture into two 0.4-wide boxes stacked in t, replaces everything else with
 * blurPixel(), and mixes inputImageTexture7 on top by its alpha. halfEffect inserts effect() in
 * each box branch.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderCTNUDRect extends Abstract3DBlender {

    public DBlenderCTNUDRect(){
        thumbFileName = "DBlenderCTNUDRect";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            // The boxes span t 0.05–0.45 and 0.55–0.95 with s 0.3–0.7; each offset times 2.5 gives
            // 0..1, for example t 0.45 becomes 1.0, and the second box flips X rather than Y.
            // Points in the s band between the boxes, like t = 0.5, get no assignment here.
            result = "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "     }"
                    + "}else{"
                    + "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();"
                    + "}"
                    + "\ntexel=mix(texel, overlayText.rgb, overlayText.a);\n";
        }
        return result;
    }
}
