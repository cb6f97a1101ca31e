/*
 * Builds a shader, only when isCamera is set, like the horizontal variant but measured on s:
 * columns more than 0.3 from center go through blurPixel(), the central band keeps its sample, and
 * inputImageTexture7 is mixed on top.
 */
package com.velsavex.corephoto.surface.operation.blender.d3;

public class DBlenderVRect extends Abstract3DBlender {

    public DBlenderVRect(){
        thumbFileName = "DBlenderVRect";
    }

    @Override
    public String getShaderContent() {
        String result = "";
        if(isCamera){
            result = "float absV= abs(textureCoordinate.s-0.5);\n" +
                    "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                    "if(absV > 0.3){" +
                    "texel=blurPixel();" +
                    "}\n" +
                    "else{";
            if(halfEffect){
                result += "texel=effect(texel);";
            }
            result += " }\ntexel=mix(texel, overlayText.rgb, overlayText.a);\n";
        }

        return result;
    }
}
