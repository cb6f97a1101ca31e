/*
 * Four-cell mirror whose GLSL snippet folds each axis by distance from the centre, so the centre
 * of the frame samples coordinate 0 in every quadrant. The editor variant maps the result into the
 * crop window. halfEffect marks the two off-diagonal quadrants, where the offset product is
 * negative.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid, reflected about both centre lines as in RLMirror and DUMirror.
 */
public class R42 extends AbstractMirror {

	public R42() {
		super(2, 2);
		this.thumbFileName = "r42";
	}

	public String getShaderContent() {
		if (isCamera) {
			// Example: s = 0.7 gives 0.2 and s = 0.3 also gives 0.2, so opposite quadrants mirror
			// each other across the centre lines while the lower-left one is flipped relative to
			// the source.
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(s>0.5){s=s-0.5;}\n"
					+ "else{s=0.5-s;}\n"
					+ "if(t>0.5){t=t-0.5;}\n"
					+ "else{t=0.5-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		} else {
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(s>0.5){s=s-0.5;}\n"
					+ "else{s=0.5-s;}\n"
					+ "if(t>0.5){t=t-0.5;}\n"
					+ "else{t=0.5-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n"
							: "");
		}
	}

}
