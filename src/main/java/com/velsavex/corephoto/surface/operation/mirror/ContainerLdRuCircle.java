/*
 * Builds a single-cell layout with two circles of radius 0.225 on the diagonal, centred at (0.25,
 * 0.25) and (0.75, 0.75), each showing the scaled image, with the second one flipped. Outside
 * camera mode it returns an empty string.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerLdRuCircle extends AbstractMirror {

    public ContainerLdRuCircle() {
        super(1, 1);
        thumbFileName = "ContainerLdRuCircle";
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            // The background reads coordX and coordY rather than getCoordX and getCoordY, so those
            // names must be in scope wherever this text is inserted.
            return "float radius1= length(textureCoordinate - vec2(0.25,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.75));\n" +
                    "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " + (halfEffect ? "texel=effect(texel);" : "") + "}"
                    ;
        }
        return "";
    }
}
