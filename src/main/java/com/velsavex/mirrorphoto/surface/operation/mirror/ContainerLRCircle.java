/*
 * Generates camera-mode GLSL that draws the full image, then two side-by-side circular insets that
 * show the whole image again, the second one mirrored.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class ContainerLRCircle extends AbstractMirror {

	public ContainerLRCircle() {
		super(1, 1);
		this.thumbFileName = "containerlrcircle";
	}

	public String getShaderContent() {
		// The circles have radius 0.225 and sit at s=0.25 and s=0.75. The factor 2.222 is 1/0.45,
		// so s=0.025 maps to 0 and s=0.475 to about 1. s and t go into getCoordY and getCoordX,
		// swapped.
		if (isCamera) {
			return "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n"
					+ "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n"
					+ "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ "if(radius1<=0.225){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "}"
					+ "else if(radius2<=0.225){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "}";
		} else {
			return "";
		}
	}

}
