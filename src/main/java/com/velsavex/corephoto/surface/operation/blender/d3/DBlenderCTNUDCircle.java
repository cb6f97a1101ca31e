/*
 * Builds a shader, only when isCamera is set, that samples inputImageTexture into two circles of
 * radius 0.225 stacked in t, then mixes inputImageTexture7 on top by its alpha. Unlike the
 * side-by-side variant there is no else branch, so outside the circles this code never assigns
 * texel before the mix.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderCTNUDCircle extends Abstract3DBlender {

    public DBlenderCTNUDCircle(){
        thumbFileName = "DBlenderCTNUDCircle";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            result = "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                    "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; ";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; ";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "} texel=mix(texel, overlayText.rgb, overlayText.a);\n";
        }
        return result;
    }
}
