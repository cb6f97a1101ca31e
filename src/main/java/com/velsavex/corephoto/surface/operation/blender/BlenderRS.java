/*
 * In camera mode, blurs pixels outside a centered square of half-size 0.3 and fills the square
 * with a remapped sample, passing it through effect() when halfEffect is set. When isCamera is
 * false the snippet is empty.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRS extends AbstractBlender{

    public BlenderRS() {
        thumbFileName="BlenderRS";
    }


    @Override
    public String getShaderContent(){
        // The inner sample passes the t offset to getCoordX and the s offset to getCoordY. Scaling
        // by 1.666 stretches the 0.2 to 0.8 span to roughly 0 to 1.
        return isCamera ?
                "float absT= abs(textureCoordinate.t-0.5);\n" +
                        "float absS= abs(textureCoordinate.s-0.5);\n" +
                        "if(absT > 0.3 || absS>0.3){" +
                        "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb; texel=blurPixel();" +
                        "}\n" +
                        "else{ texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.2)*1.666), getCoordY((textureCoordinate.s-0.2)*1.666))).rgb; "+
                        (halfEffect ?"texel=effect(texel);":"")+" }\n" : "";
    }

}
