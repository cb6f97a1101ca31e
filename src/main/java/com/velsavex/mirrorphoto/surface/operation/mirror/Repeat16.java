/*
 * Generates GLSL that tiles the whole image in a 4 by 4 grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class Repeat16 extends AbstractMirror {

	public Repeat16() {
		super(1, 1);
		this.thumbFileName = "repeat16";
	}

	public String getShaderContent() {
		// mod 0.25 followed by times 4 rescales each tile to 0..1, so coordX 0.3 gives 0.05*4 =
		// 0.2. With halfEffect, tiles in the middle two rows or columns get effect(), leaving the
		// four corner tiles plain. The stored-image path gets the same tiling from fract(x*4.0).
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "s=mod(s,0.25);\n" + "t=mod(t,0.25);\n"
					+ "texel = texture2D(inputImageTexture, vec2(s*4.0,t*4.0)).rgb;\n"
					+ (halfEffect ? "if((coordX>0.25&&coordX<0.75)||(coordY>0.25&&coordY<0.75)){texel=effect(texel);}\n"
							: "");
		} else {
			return "vec2 nCoord=fract(textureCoordinate*4.0);\n"
					+ "float s=nCoord.s;\n"
					+ "float t=nCoord.t;\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n"
							: "");
		}
	}

}
