/*
 * Generates camera-mode GLSL that draws the full image plus circular insets of the whole image,
 * centred at (0.75,0.25) and (0.25,0.75), the second one mirrored.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class ContainerLuRdCircle extends AbstractMirror {

	public ContainerLuRdCircle() {
		super(1, 1);
		this.thumbFileName = "containerlurdcircle";
	}

	public String getShaderContent() {
		// The radius is 0.225 and the factor is 2.222 (1/0.45), so in the first circle s=0.525
		// maps to 0 and s=0.975 to about 1. t feeds getCoordX and s feeds getCoordY.
		if (isCamera) {
			return "float radius1= length(textureCoordinate - vec2(0.75,0.25));\n"
					+ "float radius2= length(textureCoordinate - vec2(0.25,0.75));\n"
					+ "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ "if(radius1<=0.225){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.525)*2.222))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "}"
					+ "else if(radius2<=0.225){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.025)*2.222))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "}";
		} else {
			return "";
		}
	}

}
