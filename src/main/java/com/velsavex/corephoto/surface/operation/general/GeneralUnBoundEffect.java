/*
 * Gives a shared-asset effect a GLSL header that defines `effect`, which the base class's body
 * line calls on every texel.
 */
package com.velsavex.corephoto.surface.operation.general;

public class GeneralUnBoundEffect extends AbstractGeneral {
	public GeneralUnBoundEffect(String name, String path) {
		super(name, path);
	}

	@Override
	public String getShaderHeader() {
		// `effect` reads bbTexel from inputImageTexture2 at the same coordinate. It remaps each
		// channel through inputImageTexture3, indexed by (bbTexel channel, texel channel), then
		// through the rows of inputImageTexture4 at heights 1/6, 1/2 and 5/6. Finally it
		// overlay-blends with bbTexel, branching on bbTexel's luminance (the W weights sum to 1).
		// Example: filter 0.25 and Color 0.5 give 2*0.25*0.5 = 0.25; filter 0.75 and Color 0.5
		// give 1-(1-0.5)*(1-0.5) = 0.75.
		return "  const vec3 W = vec3(0.2125, 0.7154, 0.0721);"
				+ "vec3 ovelayBlender(vec3 Color, vec3 filter){\n"
					+ "    vec3 filter_result;\n"
					+ "    float luminance = dot(filter, W); \n"
					+ "    if(luminance < 0.5)\n"
						+ "        filter_result = 2. * filter * Color;\n"
					+ "    else\n"
						+ "        filter_result = 1. - (1. - (2. *(filter - 0.5)))*(1. - Color); \n"
					+ "    return filter_result;\n"
				+ "} "
				+ "vec3 effect(vec3 texel){\n"
					+ "     vec3 bbTexel = texture2D(inputImageTexture2, vec2(textureCoordinate.s, textureCoordinate.t)).rgb;\n"
					+ "     \n"
					+ "     texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n"
					+ "     texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n"
					+ "     texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n"
					+ "     \n"
					+ "     texel.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n"
					+ "     texel.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n"
					+ "     texel.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n"
				+" texel=ovelayBlender(texel, bbTexel);"
					+ "\t\treturn texel;\n"
				+ "}\n";	}

}
