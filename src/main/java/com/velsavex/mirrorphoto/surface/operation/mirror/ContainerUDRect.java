/*
 * Generates GLSL that draws the full image and then two insets of the whole image, 0.4 on a side,
 * stacked along t; the camera and stored-image paths address the texture differently.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class ContainerUDRect extends AbstractMirror {

	public ContainerUDRect() {
		super(1, 1);
		this.thumbFileName = "containerudrect";
	}

	public String getShaderContent() {
		// The boxes cover s 0.3 to 0.7 and t 0.05 to 0.45 or 0.55 to 0.95, with factor 2.5 =
		// 1/0.4. In the second box the flip makes t=0.55 give 1.0. t feeds getCoordX and s feeds
		// getCoordY.
		if (isCamera) {
			return "float absT1= abs(textureCoordinate.t-0.25);\n"
					+ "float absT2= abs(textureCoordinate.t-0.75);\n"
					+ "float absS= abs(textureCoordinate.s-0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ "if(absS <= 0.2){\n"
					+ "     if(absT1<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "")
					+ "     }else if(absT2<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "     }\n"
					+ "}";
		} else {
			// Samples stay inside the sX, sY, fW, fH sub-rectangle from the enclosing shader.
			// Unlike the camera path, neither box is flipped, and s and t keep their own axes.
			return "float s=textureCoordinate.s;\n"
					+ "float t=textureCoordinate.t;\n"
					+ "float absT1= abs(textureCoordinate.t-0.25);\n"
					+ "float absT2= abs(textureCoordinate.t-0.75);\n"
					+ "float absS= abs(textureCoordinate.s-0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ "if(absS <= 0.2){\n"
					+ "     if(absT1<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(sX+(s-0.3)*2.5*fW, sY+(t-0.05)*2.5*fH )).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "")
					+ "     }else if(absT2<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(sX+(s-0.3)*2.5*fW, sY+(t-0.55)*2.5*fH )).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "     }\n"
					+ "}";
		}
	}

}
