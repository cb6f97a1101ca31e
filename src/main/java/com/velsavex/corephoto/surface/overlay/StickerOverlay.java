/*
 * Draws an image overlay sized to a quarter of the display width while keeping its aspect ratio.
 * Its shader flips the texture coordinates, rotates them by angle around the centre, and replaces
 * full alpha with the overlay's alpha, so translucent edges keep their own alpha.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class StickerOverlay extends OpenGLOverlay {
	/**
	 * The rotation keeps the centre fixed: at angle 0, coordX = xx and coordY = yy, and at pi/2,
	 * coordX = yy and coordY = 1 - xx.
	 */
	public static String	SHADER_EDITOR_FRAG_TEMPLATE	=
			"precision mediump float;\n" +
					" varying vec2 textureCoordinate;\n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform float flipH;\n" +
					" uniform float flipV;\n" +
					" uniform float angle;\n" +
					" uniform float alpha; \n" +
				"void main() { \n" +
				" float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
				" float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
				" float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
				" float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
				" vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
				" float fAlpha=texel.a==1.0?alpha:texel.a;\n" +
					" gl_FragColor=vec4(texel.rgb, fAlpha); \n" +
				"}\n";

	public StickerOverlay(String imagePath, int textureUnitId) {
		super(imagePath, 1, textureUnitId, 1);
	}

	@Override
	protected void updateParams() {
		// The texture is bound at the overlay's own unit and the sampler is pointed at that same
		// unit, so both must agree.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnitId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureUnitId);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipH"), flipH);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipV"), flipV);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "angle"), fragAngle);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "alpha"), alpha);
	}

	@Override
	protected void computeRatio() {
		// Width is a quarter of the display and height follows the original aspect, e.g. a
		// 1080-wide display and a 400x200 original give 270x135 and a widthRatio of 0.25.
		setImageWidth(getDisplayWidth()/4.0f); // init size
		setImageHeight((getImageWidth() * getImageOrgHeight()) / getImageOrgWidth());

		widthRatio = getImageWidth()/getDisplayWidth();
		heightRatio = getImageHeight()/getDisplayHeight();
	}

	@Override
	protected String getFragmentShader() {
		return SHADER_EDITOR_FRAG_TEMPLATE;
	}
}
