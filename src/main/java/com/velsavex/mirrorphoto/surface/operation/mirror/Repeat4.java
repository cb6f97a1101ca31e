/*
 * Generates GLSL that tiles the whole image in a 2 by 2 grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class Repeat4 extends AbstractMirror {

	public Repeat4() {
		super(1, 1);
		this.thumbFileName = "repeat4";
	}

	public String getShaderContent() {
		// Each half is stretched back to 0..1, so coordY 0.7 gives (0.7-0.5)*2 = 0.4. The
		// halfEffect product is negative only when one coordinate is above 0.5 and the other
		// below, so the two off-diagonal tiles get effect().
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(t>0.5){t=(t-0.5)*2.0;}else{t=t*2.0;}\n"
					+ "if(s>0.5){s=(s-0.5)*2.0;}else{s=s*2.0;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		} else {
			return "vec2 nCoord=fract(textureCoordinate*2.0);\n"
					+ "float s=nCoord.s;\n"
					+ "float t=nCoord.t;\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		}

	}

}
