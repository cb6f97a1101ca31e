/*
 * Generates GLSL that repeats the image in two columns and in bands 0.33 tall; the class reports a
 * 3-row, 2-column grid.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class Repeat61 extends AbstractMirror {

	public Repeat61() {
		super(3, 2);
		this.thumbFileName = "repeat61";
	}

	public String getShaderContent() {
		// In the camera path, coordX 0.7 gives mod 0.2, sampled at 0.4, and coordY 0.5 gives 0.17,
		// sampled at 0.34. The stored-image path skips that doubling and applies effect() where
		// s<0.5 rather than coordX>0.5.
		if (isCamera) {
			return "float s=coordX;\n" + "float t=coordY;\n"
					+ "t=mod(t,0.33);\n" + "s=mod(s,0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(s*2.0,t*2.0)).rgb;\n"
					+ (halfEffect ? "if(coordX>0.5){texel=effect(texel);}\n"
							: "");
		} else {
			return "float s= textureCoordinate.x;\n" + "float t= textureCoordinate.y;\n"
					+ "t=mod(t,0.33);\n" + "s=mod(s,0.5);\n"
					+ "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n"
					+ (halfEffect ? "if(textureCoordinate.s<0.5){texel=effect(texel);}\n"
							: "");
		}
	}

}
