/*
 * Generates GLSL that draws the full image and then two side-by-side square insets, each showing
 * the whole image scaled into a 0.4-wide box; the camera and stored-image paths address the
 * texture differently.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class ContainerLRRect extends AbstractMirror {

	public ContainerLRRect() {
		super(1, 1);
		this.thumbFileName = "containerlrrect";
	}

	public String getShaderContent() {
		// The boxes cover s 0.05 to 0.45 and 0.55 to 0.95, with t 0.3 to 0.7. The factor 2.5 is
		// 1/0.4, so s=0.05 maps to 0 and s=0.45 to 1. The right box is mirrored, and s and t feed
		// getCoordY and getCoordX, swapped.
		if (isCamera) {
			return "float absS1= abs(textureCoordinate.s-0.25);\n"
					+ "float absS2= abs(textureCoordinate.s-0.75);\n"
					+ "float absT= abs(textureCoordinate.t-0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ "if(absT <= 0.2){\n"
					+ "     if(absS1<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "")
					+ "     }else if(absS2<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "     }\n" + "}";
		} else {
			// sX, sY, fW and fH come from the enclosing shader and confine every sample to that
			// sub-rectangle of the texture, so each inset maps 0..1 onto the region rather than
			// onto the whole texture.
			return "float s=textureCoordinate.s;\n"
					+ "float t=textureCoordinate.t;\n"
					+ "float absS1= abs(textureCoordinate.s-0.25);\n"
					+ "float absS2= abs(textureCoordinate.s-0.75);\n"
					+ "float absT= abs(textureCoordinate.t-0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ "if(absT <= 0.2){\n"
					+ "     if(absS1<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(sX+(s-0.05)*2.5*fW, sY+(t-0.3)*2.5*fH )).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "")
					+ "     }else if(absS2<=0.2){\n"
					+ "         texel = texture2D(inputImageTexture,vec2(sX+(s-0.55)*2.5*fW, sY+(t-0.3)*2.5*fH )).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + "     }\n" + "}";
		}
	}

}
