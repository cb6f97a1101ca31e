/*
 * Applies the same level test as StencilOverlay but reads the blue channel, and outputs white with
 * that channel's value as alpha rather than opaque white. Only the fragment shader differs; the
 * bitmap, the level and loading are inherited.
 */
package com.velsavex.corephoto.surface.overlay.pip;

import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

public class TemplateStencilOverlay extends StencilOverlay{

	public static String SHADER_EDIT_FRAG_TEMPLATE =
			"precision mediump float;\n "+
					"varying vec2 textureCoordinate;\n "+
					"uniform sampler2D inputImageTexture;\n "+
					"uniform float iValue;\n"+
					"void main() { \n "+
					"float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).b;\n "+
					"if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0, 1.0, 1.0, stencilAlpha);}else{discard;} \n"+
					"}\n";

	@Override protected String getFragmentShader() {
		return SHADER_EDIT_FRAG_TEMPLATE;
	}
}
