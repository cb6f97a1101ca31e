/*
 * Two-cell mirror that returns a GLSL snippet sampling the image with one half turned by 180
 * degrees. The camera variant reads coordX and coordY directly. The editor variant maps the folded
 * coordinates into the sX, sY, fW and fH crop window. With halfEffect, the effect is applied on
 * the turned half only.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

/**
 * The left half upright and the right half turned by 180 degrees about the centre.
 */
public class LuRd extends AbstractMirror {

	public LuRd() {
		super(1, 2);
		this.thumbFileName = "lurd";
	}

	public String getShaderContent() {
		if (isCamera) {
			// Camera branch: the turn applies where t is above 0.5, and halfEffect tests coordY.
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(t>0.5){t=1.0-t; s=1.0-s;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			// Editor example: s = 0.8, t = 0.3 becomes s = 0.2, t = 0.7, so the right half shows
			// the left half upside down and reversed.
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(s>0.5){s=1.0-s; t=1.0-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n"
							: "");
		}
	}

}
