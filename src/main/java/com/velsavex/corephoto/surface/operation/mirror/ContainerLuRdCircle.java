/*
 * Builds a shader snippet that, in camera mode, draws the whole image scaled into two circles of
 * radius 0.225 centred at (0.75,0.25) and (0.25,0.75), over a background texel read at coordX,
 * coordY. The non-camera result is an empty string.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerLuRdCircle extends AbstractMirror {

    public ContainerLuRdCircle() {
        super(1,1);
        thumbFileName = "ContainerLuRdCircle";
    }

    @Override
    public String getShaderContent() {

        // 2.222 is about 1/0.45, the circle's diameter, so at the first centre (0.25-0.025)*2.222
        // is about 0.5.
        return isCamera?
                "float radius1= length(textureCoordinate - vec2(0.75,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.25,0.75));\n" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.525)*2.222))).rgb; " + (halfEffect?"texel=effect(texel);":"") +"}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.025)*2.222))).rgb; " + (halfEffect?"texel=effect(texel);":"") +"}" :

                "";
    }
}
