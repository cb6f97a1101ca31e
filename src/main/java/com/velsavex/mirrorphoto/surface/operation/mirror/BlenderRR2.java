/*
 * Generates GLSL that blends the plain image with a 2x zoomed copy of its centre, in square bands
 * around a centre point.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

public class BlenderRR2 extends AbstractMirror {

	public BlenderRR2() {
		super(1, 1);
	}

	public String getShaderContent() {
		// absV is the larger of the two axis distances from centre, so the bands are square:
		// beyond 0.35 the sample is plain, inside 0.25 it is zoomed, and in between it is a linear
		// mix; absV 0.3 gives param 1-(0.05/0.1) = 0.5.
		if (isCamera) {
			return "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n"
					+ " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;}\n"
					+ " else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; "
					+ (halfEffect ? "texel=effect(texel);" : "") + " }\n" + " else{"
					+ "       float param= 1.0 - (absV-0.25)/0.1; "
					+ "       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;"
					+ "       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;"
					+ (halfEffect ? "desTexel=effect(desTexel);" : "")
					+ "       texel= mix(srcTexel,desTexel,param); " + " }\n";
		} else {
			// Uses srcTexel, desTexel, splitV and blurV from the enclosing shader; blurV pushes
			// both band edges outward.
			return "float absV= max(abs(textureCoordinate.s-splitV),abs(textureCoordinate.t-splitV));\n"
					+ "if(absV>0.35+blurV){texel=srcTexel;}\n"
					+ "else if(absV<0.25+blurV){texel=desTexel; }\n"
					+ "else{"
					+ "    float param= 1.0 - (absV-0.25-blurV)/0.1; "
					+ "    texel= mix(srcTexel,desTexel,param); " + "}\n";
		}
	}

	@Override
	public String getThumbPath() {
		return THUMB_PATH + "rr2.png";
	}

}
