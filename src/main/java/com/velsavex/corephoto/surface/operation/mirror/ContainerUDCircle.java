/*
 * Builds a shader snippet that draws the whole image scaled into two circles of radius 0.225
 * centred at (0.5,0.25) and (0.5,0.75), over a full-frame background. isCamera picks one of two
 * texts, and halfEffect adds effect(texel) inside each circle.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class ContainerUDCircle extends AbstractMirror {

    public ContainerUDCircle() {
        super(1,1);
        thumbFileName = "ContainerUDCircle";
    }

    @Override
    public String getShaderContent() {

        // Each circle's bounding square is 0.45 wide, so 2.222, about 1/0.45, maps it onto 0..1.
        // The first circle spans s 0.275 to 0.725 and t 0.025 to 0.475, and at its centre
        // (0.25-0.025)*2.222 is about 0.5. The camera text swaps axes and flips the second circle
        // with 1.0-; the non-camera text does not flip it.
        return isCamera?
                "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; " +
                (halfEffect?"texel=effect(texel);":"") +
                "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "}\n" :

                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                        "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                        "if(radius1<=0.225){\n" +
                        "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.025)*2.222))).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "}else if(radius2<=0.225){\n" +
                        "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.525)*2.222))).rgb; " +
                        (halfEffect?"texel=effect(texel);":"") +
                        "}else{\n" +
                        "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                        "}\n";
    }
}
