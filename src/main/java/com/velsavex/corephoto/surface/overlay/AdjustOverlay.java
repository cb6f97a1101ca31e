/*
 * Fixed overlay that applies seven adjustments to its input texture. Values stored by setParams
 * reach the shader as uniforms on each updateParams, after the base class has set its own. The
 * fragment shader maps each coordinate through sX, sY, fW and fH before sampling. It then runs the
 * contrast/saturation/brightness, colour balance and vignette steps after whatever code replaces
 * the body placeholder.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class AdjustOverlay extends OpenGLOverlay {

	/**
	 * The body placeholder comes before the three adjustment calls, so inserted code sees the raw
	 * texel and the adjustments act on its result.
	 */
	public static String SHADER_EDIT_FRAG_TEMPLATE =
			"precision mediump float;\n"
					+ " varying vec2 textureCoordinate;\n"
					+ " uniform sampler2D inputImageTexture;\n"
					+ OpenGLESConstants.HEADERS
					+ OpenGLESConstants.SHADER_HEAD_PLACER
					+ " uniform float brightness; \n"
					+ " uniform float contrast;\n"
					+ " uniform float saturation;\n"
					+ " uniform float vignette;\n"
					+ " uniform float redShift;\n"
					+ " uniform float greenShift;\n"
					+ " uniform float blueShift;\n"
					+ OpenGLESConstants.SHADER_PART_METHOD_CSB
					+ OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE
					+ OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE
					+ "void main() { \n"
					+ "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
					+ "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
					+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
					+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
					+ OpenGLESConstants.SHADER_BODY_PLACER
					+ " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n"
					+ " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n"
					+ " texel = doVignette(texel, vignette); \n"
					+ " gl_FragColor= vec4(texel, alpha); \n" + "}\n";

	private float brightness=1.0f;
	private float contrast=1.0f;
	private float saturation=1.0f;
	private float vignette=0;
	private float redShift=0;
	private float greenShift=0;
	private float blueShift=0;


	public AdjustOverlay(String id, int width, int height, int rid) {
		super(id, width, height, rid);

		enableTranslate= false;
		enableRotate=false;
		enableScale=false;
	}

	/**
	 * Returns the template as is; its placeholders are not filled here.
	 */
	protected String getFragmentShader() {
		return SHADER_EDIT_FRAG_TEMPLATE;
	}

	/**
	 * Only stores the values; nothing reaches the GPU until the next updateParams.
	 */
	public void setParams(float brightness, float contrast, float saturation, float vignette, float redShift, float greenShift, float blueShift){
		this.brightness = brightness;
		this.contrast = contrast;
		this.saturation = saturation;
		this.vignette = vignette;
		this.redShift = redShift;
		this.greenShift = greenShift;
		this.blueShift = blueShift;
	}


	protected void updateParams() {
		super.updateParams();

		// set params
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "brightness"), brightness);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "contrast"), contrast);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "saturation"), saturation);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "vignette"), vignette);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "redShift"), redShift);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "greenShift"), greenShift);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "blueShift"), blueShift);

	}


}
