/*
 * Generates camera-mode GLSL that draws the full image plus two square insets of the whole image,
 * centred at (0.25,0.25) and (0.75,0.75), the second one mirrored.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class ContainerLdRuRect extends AbstractMirror {

	public ContainerLdRuRect() {
		super(1, 1);
		this.thumbFileName = "containerldrurect";
	}

	public String getShaderContent() {
		// Each box reaches 0.2 from its centre on both axes. The factor 2.5 is 1/0.4, so t=0.05
		// maps to 0 and t=0.45 to 1. s and t go into getCoordY and getCoordX, swapped.
		if (isCamera) {
			return "float absS1= abs(textureCoordinate.s-0.25);\n"
					+ "float absT1= abs(textureCoordinate.t-0.25);\n"
					+ "float absS2= abs(textureCoordinate.s-0.75);\n"
					+ "float absT2= abs(textureCoordinate.t-0.75);\n"
					+ "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ "if(absS1<=0.2 && absT1<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "")
					+ "}else if(absS2<=0.2 && absT2<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "}\n";
		} else {
			return "";
		}
	}

}
