/*
 * Builds a shader, only when isCamera is set and otherwise an empty string, that samples
 * inputImageTexture into two 0.4-wide boxes side by side in s, replaces the rest with blurPixel(),
 * and mixes inputImageTexture7 on top by its alpha. halfEffect adds effect() only inside the
 * boxes.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderCTNLRRect extends Abstract3DBlender {

    public DBlenderCTNLRRect(){
        thumbFileName = "DBlenderCTNLRRect";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            // The first box spans s 0.05–0.45 and t 0.3–0.7; each offset times 2.5 maps to 0..1
            // with s and t swapped, and the second box flips Y. Inside the t band but between the
            // boxes, such as s = 0.5, no branch assigns texel.
            result = "float absS1= abs(textureCoordinate.s-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.75);\n" +
                "float absT= abs(textureCoordinate.t-0.5);\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "if(absT <= 0.2){\n" +
                "     if(absS1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; \n";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "     }else if(absS2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; \n";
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
