/*
 * Builds a shader, only when isCamera is set and otherwise an empty string, that samples
 * inputImageTexture into two circles of radius 0.225 placed side by side in s, replaces the rest
 * with blurPixel(), and mixes the overlay texture inputImageTexture7 on top by its alpha.
 * halfEffect inserts effect() only inside the circles.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderCTNLRCircle extends Abstract3DBlender {

    public DBlenderCTNLRCircle(){
        thumbFileName = "DBlenderCTNLRCircle";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            // Each circle's 0.45-wide bounding box is stretched to 0..1 by the factor 2.222 with s
            // and t swapped: t from 0.275 to 0.725 maps to 0 to about 1. The second circle flips
            // its Y coordinate.
            result="float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; ";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; ";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += "}else{" +
                    "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();" +
                    "}" +
                    "texel=mix(texel, overlayText.rgb, overlayText.a);\n";
        }
        return result;
    }
}
