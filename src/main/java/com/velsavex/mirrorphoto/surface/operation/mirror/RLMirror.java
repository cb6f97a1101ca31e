/*
 * Generates GLSL that folds the image about its midline, showing the source range 0 to 0.5 on both
 * sides; the class reports a 1-row, 2-column grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class RLMirror extends AbstractMirror {

	public RLMirror() {
		super(1, 2);
		this.thumbFileName = "rlmirror";
	}

	public String getShaderContent() {
		// The camera path folds t: 0.8 and 0.2 both give 0.3. Stored images fold s instead, and
		// halfEffect applies effect() to the half above 0.5.
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "if(t>0.5){t=t-0.5;}\n" + "else{t=0.5-t;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n"
					+ (halfEffect ? "if(coordY>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			return "float s=textureCoordinate.s;\n" + "float t=textureCoordinate.t;\n"
					+ "if(s>0.5){s=s-0.5;}\n" + "else{s=0.5-s;}\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n"
							: "");
		}
	}
}
