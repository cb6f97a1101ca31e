/*
 * Generates GLSL that folds the image about its midline; the class reports a 2-row, 1-column grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class DUMirror extends AbstractMirror {

	public DUMirror() {
		super(2, 1);
		this.thumbFileName = "dumirror";
	}

	public String getShaderContent() {
		// The camera path folds s: 0.7 and 0.3 both sample 0.2, so only the source range 0 to 0.5
		// appears on each side. With halfEffect, the coordX>0.5 half gets effect().
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(s>0.5){s=s-0.5;}\n" + "else{s=0.5-s;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			// Stored images fold t instead, inside the sX, sY, fW, fH sub-rectangle.
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(t>0.5){t=t-0.5;}\n" + "else{t=0.5-t;} \n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n"
							: "");
		}
	}

}
