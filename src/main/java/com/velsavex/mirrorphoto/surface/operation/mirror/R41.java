/*
 * Four-cell mirror that returns a GLSL snippet reflecting both axes about 0.5, so every quadrant
 * samples the lower-left one. The editor variant maps the result into the crop window; the camera
 * variant samples directly.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid, reflected about both centre lines as in LRMirror and UDMirror.
 */
public class R41 extends AbstractMirror {

	public R41() {
		super(2, 2);
		this.thumbFileName = "r41";
	}

	public String getShaderContent() {
		if (isCamera) {
			// Example: s = 0.7 becomes 0.3 and t = 0.9 becomes 0.1, so the sampled range per axis
			// is 0 to 0.5.
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(s>0.5){s=1.0-s;}\n"
					+ "if(t>0.5){t=1.0-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		} else {
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(s>0.5){s=1.0-s;}\n"
					+ "if(t>0.5){t=1.0-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		}
	}

}
