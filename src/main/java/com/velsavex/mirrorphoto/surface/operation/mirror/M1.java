/*
 * Single-cell mirror that returns a GLSL snippet sampling the image unchanged. The camera variant
 * uses coordX and coordY; the editor variant goes through the crop window. halfEffect puts the
 * effect on one half only.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

/**
 * The plain image, with no mirroring.
 */
public class M1 extends AbstractMirror {

	public M1() {
		super(1, 1);
		this.thumbFileName = "m1";
	}

	public String getShaderContent() {
		// The image is sampled again, so with halfEffect the effect shows on one half only.
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			// Without folding, s from 0 to 1 spans sX to sX + fW, the whole visible part of the
			// photo.
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n"
							: "");
		}
	}

}
