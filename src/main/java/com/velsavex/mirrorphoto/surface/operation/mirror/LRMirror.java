/*
 * Generates GLSL that reflects one half of the image onto the other; the class reports a 1-row,
 * 2-column grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class LRMirror extends AbstractMirror {

	public LRMirror() {
		super(1, 2);
		this.thumbFileName = "lrmirror";
	}

	public String getShaderContent() {
		// The camera path reflects t: t=0.7 samples 0.3, so the t<0.5 half appears twice. Stored
		// images reflect s instead, inside the sX, sY, fW, fH sub-rectangle.
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(t>0.5){t=1.0-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(s>0.5){s=1.0-s;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n"
							: "");
		}
	}

}
